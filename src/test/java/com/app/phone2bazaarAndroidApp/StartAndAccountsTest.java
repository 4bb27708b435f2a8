package com.app.phone2bazaarAndroidApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.phone2bazaarAndroidApp.Home.HomeActivity;
import com.app.phone2bazaarAndroidApp.Home.VendorHomeActivity;
import com.app.phone2bazaarAndroidApp.Login.LoginActivity;
import com.app.phone2bazaarAndroidApp.Splash.SplashActivity;
import com.app.phone2bazaarAndroidApp.Utils.SettingSharedPreferences;

import org.junit.Test;

/** Start and accounts: splash, sign-in, registration, passwords and logout. */
public class StartAndAccountsTest extends AppTestBase {

    @Test
    public void appStartsOnLoginWithoutStoredUser() {
        launch(SplashActivity.class);
        LoginActivity login = next(LoginActivity.class);
        assertTrue(login.findViewById(R.id.et_mobile).isShown());
    }

    @Test
    public void vendorLoginStoresSessionAndStartsOnVendorHome() {
        VendorHomeActivity home = vendorLogin();
        SettingSharedPreferences ssp = new SettingSharedPreferences(home);
        assertEquals("Sharma Electronics", ssp.getNAME());
        assertEquals("1", ssp.getNAme());
        assertEquals("100", ssp.getSTATUS());
        launch(SplashActivity.class);
        next(VendorHomeActivity.class);
    }

    @Test
    public void customerLoginByOtpStartsOnHome() {
        customerLogin("9123456780");
        launch(SplashActivity.class);
        next(HomeActivity.class);
    }
}
