package com.app.phone2bazaarAndroidApp;

import static org.junit.Assert.assertTrue;

import com.app.phone2bazaarAndroidApp.Login.LoginActivity;
import com.app.phone2bazaarAndroidApp.Splash.SplashActivity;

import org.junit.Test;

/** Start and accounts: splash, sign-in, registration, passwords and logout. */
public class StartAndAccountsTest extends AppTestBase {

    @Test
    public void appStartsOnLoginWithoutStoredUser() {
        launch(SplashActivity.class);
        LoginActivity login = next(LoginActivity.class);
        assertTrue(login.findViewById(R.id.et_mobile).isShown());
    }
}
