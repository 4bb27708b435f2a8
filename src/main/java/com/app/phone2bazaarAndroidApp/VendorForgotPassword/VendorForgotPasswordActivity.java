/*
 * Collects a vendor's mobile number for password recovery. The number must be non-empty and
 * exactly ten digits before the presenter is asked to send the request. The back icon and the back
 * button both open LoginActivity and finish this activity.
 */
package com.app.phone2bazaarAndroidApp.VendorForgotPassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.phone2bazaarAndroidApp.Login.LoginActivity;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.Alert;

public class VendorForgotPasswordActivity extends AppCompatActivity {
    EditText et_mobile_no;
    Button bt_send_password;
    ImageView iv_forgot_pass_back;
    VendorForgotPasswordPresenter presenter;
    /**
     * String.matches must match the whole input, so "1234567890" passes while "12345" or the same
     * digits with a leading "+" fail.
     */
    String MobilePattern= "[0-9]{10}";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_forgot_password);
        iniUI();
        click();
    }

    private void click() {
        iv_forgot_pass_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(VendorForgotPasswordActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        bt_send_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile_no=et_mobile_no.getText().toString();
                // Invalid input shows an alert and sends no request.
                if(verifyFields(mobile_no)){
                    presenter.forgotpasswordservice(mobile_no);
                }
            }
        });
    }

    private boolean verifyFields(String mobile_no) {
        // Emptiness is checked first so an empty field gets its own message. The pattern check
        // below reads the field again rather than using the parameter.
        if(mobile_no.isEmpty()){
            Alert.showError(VendorForgotPasswordActivity.this,"Please Enter Mobile No");
            return false;
        }else if(!et_mobile_no.getText().toString().matches(MobilePattern)){
            Alert.showError(VendorForgotPasswordActivity.this,"Please enter valid 10 digit phone number starts with 9,8,7");
            return false;
        }
        return true;
    }

    private void iniUI() {
        et_mobile_no=findViewById(R.id.et_mobile_no);
        bt_send_password=findViewById(R.id.bt_send_password);
        iv_forgot_pass_back = findViewById(R.id.iv_forgot_pass_back);
        // One presenter serves the activity for its whole lifetime and holds it to show dialogs,
        // toasts and the next screen.
        presenter = new VendorForgotPasswordPresenter(VendorForgotPasswordActivity.this);
    }

    @Override
    public void onBackPressed() {
        Intent intent=new Intent(VendorForgotPasswordActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
