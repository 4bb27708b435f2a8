/*
 * Collects sign-up details for a chosen account type and, for vendors, validates them and asks the
 * presenter to send an OTP. The two radio buttons set login and switch which inputs are visible.
 * The reference field opens a presenter popup that sets refId, and refId decides whether the
 * employee phone number is also required. On sign-in the typed values are copied into AppData
 * before validation. One of two validators then checks the fields in a fixed order, and the OTP
 * request goes out only when every check passes and both passwords match.
 */
package com.app.phone2bazaarAndroidApp.Register;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.phone2bazaarAndroidApp.Login.LoginActivity;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.Alert;
import com.app.phone2bazaarAndroidApp.Utils.AppData;

public class RegisterActivity extends AppCompatActivity {
    /**
     * login holds "user" or "vendor" once a radio button is clicked. refId holds the popup choice
     * and starts empty, so until the popup is used the validation without the employee phone runs.
     */
    String login,company,email,ref,employeephn="",refId="",password="",confirmpassword="";
    /**
     * matches() needs the whole string to fit, so the entry must be exactly ten digits:
     * "9876543210" passes, while "98765 43210" and "987654321" fail.
     */
    String mobile,MobilePattern = "[0-9]{10}";
    RadioButton rb_user, rb_vendor;
    EditText et_mobile, et_company_name, et_email, et_reference, et_empl_mobile,et_password,et_conf_password;
    Button bt_sign_in;
    ImageView iv_facebook, iv_google;
    TextView tv_login,textView4;
    ConstraintLayout constraintLayout2;
    /**
     * Created at the end of iniUI, before any listener can fire.
     */
    RegisterPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Views must be bound before clicklistener attaches handlers to them.
        iniUI();
        clicklistener();

    }

    private void clicklistener() {
        // Tapping the reference field fetches the reference options from the server, and the
        // presenter then shows them in a bottom sheet.
        et_reference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.referencelist();
            }
        });

        bt_sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobile = et_mobile.getText().toString();
                company = et_company_name.getText().toString();
                email = et_email.getText().toString();
                ref = et_reference.getText().toString();
                employeephn = et_empl_mobile.getText().toString();
                password = et_password.getText().toString();
                confirmpassword = et_conf_password.getText().toString();

                // The values go into AppData on every tap and before validation, so they are
                // stored even when a later check fails.
                AppData.mobileNo=mobile;
                AppData.companyName=company;
                AppData.emailID=email;
                AppData.reference=ref;
                AppData.refmobileNo=employeephn;
                AppData.password=password;

                // Only the vendor path validates and sends the OTP; a "user" selection passes
                // through without a request.
                if (!(login.equalsIgnoreCase("user"))) {
                    if (login.equalsIgnoreCase("vendor")) {
                        // refId is set by the presenter's popup; choosing "Reference ID" adds the
                        // employee phone to the required fields.
                        if (refId.equalsIgnoreCase("Reference ID")) {
                            if (validateWithReferenceMobile(mobile, company, email, ref, employeephn,password,confirmpassword)) {

                                // Passwords are compared only after every field is non-empty, and
                                // the comparison is case-sensitive, unlike the refId check.
                                if (password.equals(confirmpassword)) {
                                    presenter.otpService(mobile, email);
                                } else {
                                    Alert.showError(RegisterActivity.this,"Password and Confirm Password Must Be Same");
                                }

                            }

                        } else {

                            if (validateEveryField(mobile, company, email, ref,password,confirmpassword)) {
                                if (password.equals(confirmpassword)) {
                                    presenter.otpService(mobile, email);
                                } else {
                                    Alert.showError(RegisterActivity.this,"Password and Confirm Password Must Be Same");
                                }

                            }

                        }

                    }
                }
            }
        });

        // Switches to the user form: clears the shared inputs and shows only the phone entry, the
        // social icons and the sign-in button. refId and the employee phone field keep their
        // previous state, because only the popup changes them.
        rb_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_user.setChecked(true);
                login = "user";
                mobile = "";
                company = "";
                email = "";
                ref = "";
                et_company_name.setText("");
                et_email.setText("");
                et_reference.setText("");
                et_mobile.setText("");
                AppData.user_Type=login;
                constraintLayout2.setVisibility(View.VISIBLE);
                et_company_name.setVisibility(View.GONE);
                et_email.setVisibility(View.GONE);
                et_password.setVisibility(View.GONE);
                et_conf_password.setVisibility(View.GONE);
                et_reference.setVisibility(View.GONE);
                bt_sign_in.setVisibility(View.VISIBLE);
                textView4.setVisibility(View.VISIBLE);
                iv_facebook.setVisibility(View.VISIBLE);
                iv_google.setVisibility(View.VISIBLE);
                tv_login.setTextColor(Color.parseColor("#000000"));
            }
        });
        // Switches to the vendor form: clears the same inputs, shows the company, email, password
        // and reference entries, and hides the social icons.
        rb_vendor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb_vendor.setChecked(true);
                login = "vendor";
                mobile = "";
                company = "";
                email = "";
                ref = "";
                et_company_name.setText("");
                et_email.setText("");
                et_reference.setText("");
                et_mobile.setText("");
                AppData.user_Type=login;
                constraintLayout2.setVisibility(View.VISIBLE);
                et_company_name.setVisibility(View.VISIBLE);
                et_email.setVisibility(View.VISIBLE);
                et_password.setVisibility(View.VISIBLE);
                et_conf_password.setVisibility(View.VISIBLE);
                et_reference.setVisibility(View.VISIBLE);
                bt_sign_in.setVisibility(View.VISIBLE);
                textView4.setVisibility(View.INVISIBLE);
                iv_facebook.setVisibility(View.GONE);
                iv_google.setVisibility(View.GONE);
                tv_login.setTextColor(Color.parseColor("#000000"));
            }
        });
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Checks the fields in order and stops at the first problem, showing a single alert. For
     * example, a phone entry of "12345" fails the pattern check, and the company field is never
     * looked at. The employee phone is checked last, and only on this path.
     */
    private boolean validateWithReferenceMobile(String mobile, String company, String email, String ref, String employeephn, String password, String confirmpassword) {

        if(mobile.isEmpty()){
            Alert.showError(RegisterActivity.this, "Please Enter Phone No");
            return false;
        }else if (!et_mobile.getText().toString().matches(MobilePattern)) {
            Alert.showError(RegisterActivity.this, "Please enter valid 10 digit phone number starts with 9,8,7");
            return false;
        } else
        if(company.isEmpty()){
            Alert.showError(RegisterActivity.this, "Please Enter Company Name");
            return false;
        } else
        if(email.isEmpty()){
            Alert.showError(RegisterActivity.this, "Please Enter Email ID");
            return false;
        } else
        if(password.isEmpty()){
            Alert.showError(RegisterActivity.this, "Please Enter Password");
            return false;
        } else
        if(confirmpassword.isEmpty()){
            Alert.showError(RegisterActivity.this, "Please Enter Confirm Password");
            return false;
        }else
        if(ref.isEmpty()){
            Alert.showError(RegisterActivity.this, "Please Enter Reference");
            return false;
        } else
        if(employeephn.isEmpty()){
            Alert.showError(RegisterActivity.this, "Please Enter Reference Id");
            return false;
        } else
        return true;
    }

    /**
     * Same order as validateWithReferenceMobile but without the employee phone check. It is used
     * when the reference is anything other than "Reference ID", including an empty refId.
     */
    private boolean validateEveryField(String mobile, String company, String email, String ref, String password, String confirmpassword) {
        if(mobile.isEmpty()){
            Alert.showError(RegisterActivity.this, "Please Enter Phone No");
            return false;
        }else if (!et_mobile.getText().toString().matches(MobilePattern)) {
            Alert.showError(RegisterActivity.this, "Please enter valid 10 digit phone number starts with 9,8,7");
            return false;
        } else
        if(company.isEmpty()){
            Alert.showError(RegisterActivity.this, "Please Enter Company Name");
            return false;
        } else
        if(email.isEmpty()){
            Alert.showError(RegisterActivity.this, "Please Enter Email ID");
            return false;
        } else
        if(password.isEmpty()){
            Alert.showError(RegisterActivity.this, "Please Enter Password");
            return false;
        } else
        if(confirmpassword.isEmpty()){
            Alert.showError(RegisterActivity.this, "Please Enter Confirm Password");
            return false;
        } else
        if(ref.isEmpty()){
            Alert.showError(RegisterActivity.this, "Please Enter Reference");
            return false;
        } else
        return true;
    }

    private boolean validateMobile(String mobile) {
        if(mobile.isEmpty()){
            Alert.showError(RegisterActivity.this, "Please Enter Phone No");
            return false;
        }else if (!et_mobile.getText().toString().matches(MobilePattern)) {
            Alert.showError(RegisterActivity.this, "Please enter valid 10 digit phone number starts with 9,8,7");
            return false;
        } else
        return true;
    }

    /**
     * Binds the views and hides the form, the sign-in button and the social icons until an account
     * type is picked. The login link starts in white text and turns black once a radio button is
     * clicked.
     */
    private void iniUI() {
        rb_user = findViewById(R.id.rb_user);
        et_password = findViewById(R.id.et_password);
        et_conf_password = findViewById(R.id.et_conf_password);
        et_empl_mobile = findViewById(R.id.et_empl_mobile);
        rb_vendor = findViewById(R.id.rb_vendor);
        constraintLayout2 = findViewById(R.id.constraintLayout2);
        et_mobile = findViewById(R.id.et_mobile);
        et_company_name = findViewById(R.id.et_company_name);
        et_email = findViewById(R.id.et_email);
        et_reference = findViewById(R.id.et_reference);
        bt_sign_in = findViewById(R.id.bt_sign_in);
        iv_facebook = findViewById(R.id.iv_facebook);
        iv_google = findViewById(R.id.iv_google);
        tv_login = findViewById(R.id.tv_login);
        textView4 = findViewById(R.id.textView4);

        constraintLayout2.setVisibility(View.GONE);
        textView4.setVisibility(View.INVISIBLE);
        iv_facebook.setVisibility(View.GONE);
        iv_google.setVisibility(View.GONE);
        bt_sign_in.setVisibility(View.GONE);
        tv_login.setTextColor(Color.parseColor("#ffffff"));
        et_empl_mobile.setVisibility(View.GONE);

        presenter=new RegisterPresenter(this);
    }

    /**
     * Back opens the login screen and closes this one, rather than returning to the screen below.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(RegisterActivity.this,LoginActivity.class));
        finish();
    }
}
