/*
 * Shows the contact form and loads the customer's profile through ContactUsPresenter as soon as
 * the views are bound. It sends the typed message when the send button passes a non-empty check.
 */
package com.app.phone2bazaarAndroidApp.ContactUs;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.Alert;

public class ContactUs_activity extends AppCompatActivity {
    ImageView iv_contact_back;
    Button bt_send;
    ContactUsPresenter presenter;
    TextView tv_name, et_email, tv_mobile;
    EditText et_message;
    /**
     * These start empty and are overwritten by the presenter's profile reply; the presenter reads
     * them when building the submit request.
     */
    String name = "", email = "", mobile = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact_us_activity);
        // iniUI has to follow setContentView because findViewById needs the layout, and click has
        // to follow iniUI because the listeners use the bound views and presenter.
        iniUI();
        click();

    }

    private void click() {
        iv_contact_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

        bt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String msg = et_message.getText().toString();
                // Refreshes name from the shown text, so the submitted name is whatever tv_name
                // displays at send time.
                name = tv_name.getText().toString();
                boolean result = verifyField(msg);
                if (result) {
                    presenter.submitContactUsService(msg);
                }
            }
        });
    }

    private boolean verifyField(String msg) {
        // Only an empty string fails, so a message of just spaces still passes.
        if (msg.isEmpty()) {
            Alert.showError(this, "Please Enter Your Message");
            return false;
        }

        return true;
    }

    private void iniUI() {
        tv_name = findViewById(R.id.tv_name);
        et_email = findViewById(R.id.et_email);
        et_message = findViewById(R.id.et_message_write);
        tv_mobile = findViewById(R.id.tv_mobile);
        bt_send = findViewById(R.id.bt_send);
        iv_contact_back = findViewById(R.id.iv_contact_back);
        // Created after all views are bound because the profile reply writes straight into them.
        presenter = new ContactUsPresenter(this);
        presenter.getCustomerInfoService();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
