package com.app.phone2bazaarAndroidApp.Splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.phone2bazaarAndroidApp.Chat.ChatActivity;
import com.app.phone2bazaarAndroidApp.Home.HomeActivity;
import com.app.phone2bazaarAndroidApp.Home.VendorHomeActivity;
import com.app.phone2bazaarAndroidApp.Login.LoginActivity;
import com.app.phone2bazaarAndroidApp.Utils.SettingSharedPreferences;

/**
 * The launcher. Opens login when no user is stored, otherwise the home screen of the stored user
 * type, or the chat when a push notification sent "ChatActivity" under "activity_name".
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingSharedPreferences ssp = new SettingSharedPreferences(this);
        Class<?> next;
        if (ssp.getToken().isEmpty()) {
            next = LoginActivity.class;
        } else if ("ChatActivity".equals(getIntent().getStringExtra("activity_name"))) {
            next = ChatActivity.class;
        } else if ("partner".equalsIgnoreCase(ssp.getUserType())) {
            next = VendorHomeActivity.class;
        } else {
            next = HomeActivity.class;
        }
        startActivity(new Intent(this, next));
        finish();
    }
}
