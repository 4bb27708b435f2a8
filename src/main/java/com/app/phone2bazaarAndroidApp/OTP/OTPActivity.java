package com.app.phone2bazaarAndroidApp.OTP;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.Alert;
import com.app.phone2bazaarAndroidApp.Utils.AppData;

/**
 * Sends the typed code to the server, which checks it against the OTP sent to the mobile. The
 * right code signs a customer in (AppData.useas "USER") or registers the vendor saved by
 * RegisterActivity ("VENDOR").
 */
public class OTPActivity extends AppCompatActivity {

    TextView tv_mobile;
    EditText et_otp;
    Button bt_verify;
    OTPPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        tv_mobile = findViewById(R.id.tv_mobile);
        et_otp = findViewById(R.id.et_otp);
        bt_verify = findViewById(R.id.bt_verify);
        tv_mobile.setText(AppData.mobileNo);
        presenter = new OTPPresenter(this);

        bt_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String otp = et_otp.getText().toString().trim();
                if (otp.isEmpty()) {
                    Alert.showError(OTPActivity.this, "Please Enter OTP");
                } else if (AppData.useas.equalsIgnoreCase("VENDOR")) {
                    presenter.registerService(otp);
                } else {
                    presenter.loginService(otp);
                }
            }
        });
    }
}
