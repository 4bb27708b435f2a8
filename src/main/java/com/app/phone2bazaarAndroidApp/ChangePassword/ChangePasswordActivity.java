/*
 * Lets a signed-in user change the password. Submit reads the three fields, and validateEveryField
 * rejects the first empty one with an error alert. A mismatch between the new and confirm values
 * raises another alert, and only then does ChangePasswordPresenter send the request. The back icon
 * and system back both open VendorHomeActivity and close this screen.
 */
package com.app.phone2bazaarAndroidApp.ChangePassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.phone2bazaarAndroidApp.Home.VendorHomeActivity;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.Alert;

public class ChangePasswordActivity extends AppCompatActivity {
    ChangePasswordPresenter presenter;
    ImageView iv_pass_back;
    EditText  et_new_pass, et_confirm_pass,et_old_password;
    Button bt_submit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // iniUI must run first because the listeners are attached to the views it looks up.
        iniUI();
        clicklistener();
    }

    private void clicklistener() {
        iv_pass_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the home screen explicitly instead of only finishing, so the user lands
                // there whichever screen opened this one.
                Intent i = new Intent(ChangePasswordActivity.this, VendorHomeActivity.class);
                startActivity(i);
                finish();
            }
        });

        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String new_password = et_new_pass.getText().toString();
                String confirm_password = et_confirm_pass.getText().toString();
                String old_password = et_old_password.getText().toString();

                if(validateEveryField(new_password,confirm_password, old_password)){
                    // The comparison is exact, including case and spaces, because the fields are
                    // never trimmed.
                    if (new_password.equals(confirm_password)){
                        // The new and old passwords go to the server. The confirm value is
                        // checked here and never sent.
                        presenter.changepasswordService(new_password,old_password);
                    }
                    else {
                        Alert.showError(ChangePasswordActivity.this, "New Password and Confirm Password Must Be Same");
                    }
                }

            }
        });

    }

    /**
     * Checks old, then new, then confirm, and reports only the first empty one, so each tap shows
     * at most one alert. Emptiness is tested without trimming, so a field holding only spaces
     * passes.
     */
    private boolean validateEveryField(String new_password, String confirm_password, String old_password) {
        if (old_password.isEmpty()) {
            Alert.showError(ChangePasswordActivity.this, "Please Enter Old Password");
            return false;
        }
        else if (new_password.isEmpty()) {
            Alert.showError(ChangePasswordActivity.this, "Please Enter Password");
            return false;
        }
        else if (confirm_password.isEmpty()) {
            Alert.showError(ChangePasswordActivity.this, "Please Enter Consfirm Password");
            return false;
        }
        return true;
    }

    private void iniUI() {
        iv_pass_back = findViewById(R.id.iv_pass_back);
        et_new_pass = findViewById(R.id.et_new_pass);
        et_confirm_pass = findViewById(R.id.et_confirm_pass);
        bt_submit = findViewById(R.id.bt_submit);
        et_old_password = findViewById(R.id.et_old_password);
        // The presenter is created here, and the submit listener relies on it being set before any
        // tap.
        presenter = new ChangePasswordPresenter(this);
    }

    @Override
    public void onBackPressed() {
        // Same path as the back icon, so both exits lead to VendorHomeActivity.
        Intent i = new Intent(ChangePasswordActivity.this, VendorHomeActivity.class);
        startActivity(i);
        finish();
    }
}
