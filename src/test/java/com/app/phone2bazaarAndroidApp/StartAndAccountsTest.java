/*
 * Drives the splash, login, OTP, registration, password and logout screens the way a user would,
 * by typing into views and clicking buttons. Each test then checks the screen opened next, toasts
 * or messages, the session in SettingSharedPreferences and rows in the server's store tables. The
 * splash picks the start screen from the stored session, so tests relaunch it after logging in or
 * out. The Facebook test swaps the JVM-wide https handler for one that answers the Graph /me call
 * locally, and a static field holds the profile it serves.
 */
package com.app.phone2bazaarAndroidApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.app.phone2bazaarAndroidApp.ChangePassword.ChangePasswordActivity;
import com.app.phone2bazaarAndroidApp.Home.HomeActivity;
import com.app.phone2bazaarAndroidApp.Home.VendorHomeActivity;
import com.app.phone2bazaarAndroidApp.Login.LoginActivity;
import com.app.phone2bazaarAndroidApp.OTP.OTPActivity;
import com.app.phone2bazaarAndroidApp.Profile.ProfileActivity;
import com.app.phone2bazaarAndroidApp.Register.RegisterActivity;
import com.app.phone2bazaarAndroidApp.Splash.SplashActivity;
import com.app.phone2bazaarAndroidApp.Utils.SettingSharedPreferences;
import com.app.phone2bazaarAndroidApp.VendorForgotPassword.VendorForgotPasswordActivity;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start and accounts: splash, sign-in, registration, passwords and logout. */
public class StartAndAccountsTest extends AppTestBase {

    @Test
    public void appStartsOnLoginWithoutStoredUser() {
        // With no session stored, the splash routes to the login screen with the mobile field
        // shown.
        launch(SplashActivity.class);
        LoginActivity login = next(LoginActivity.class);
        assertTrue(login.findViewById(R.id.et_mobile).isShown());
    }

    @Test
    public void vendorLoginStoresSessionAndStartsOnVendorHome() {
        VendorHomeActivity home = vendorLogin();
        SettingSharedPreferences ssp = new SettingSharedPreferences(home);
        assertEquals("Sharma Electronics", ssp.getName());
        assertEquals("1", ssp.getUserId());
        assertEquals("100", ssp.getProfilePercentage());
        // Relaunching the splash after vendor sign-in shows that the stored session chooses the
        // vendor home, not the customer home.
        launch(SplashActivity.class);
        next(VendorHomeActivity.class);
    }

    @Test
    public void customerLoginByOtpStartsOnHome() {
        customerLogin("9123456780");
        // A customer session leads the splash to HomeActivity instead.
        launch(SplashActivity.class);
        next(HomeActivity.class);
    }

    @Test
    public void wrongVendorPasswordShowsServerMessage() {
        LoginActivity login = vendorForm();
        type(login, R.id.et_email, VENDOR_EMAIL);
        type(login, R.id.et_password, "wrong");
        click(login, R.id.bt_sign_in);
        // The refusal comes back from the server asynchronously, so the test waits for the toast
        // carrying the server's own wording.
        waitFor(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        // No started activity means the user stays on the login screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The token keeps its unset value, so a refused login stores no session.
        assertEquals("", new SettingSharedPreferences(login).getToken());
    }

    @Test
    public void emptyVendorFieldsAreRefused() {
        LoginActivity login = vendorForm();
        // Email is checked before password: the first click reports the email, and the second one,
        // after an email is typed, reports the password.
        click(login, R.id.bt_sign_in);
        assertTrue(shows(login, "Please Enter Email"));
        type(login, R.id.et_email, VENDOR_EMAIL);
        click(login, R.id.bt_sign_in);
        assertTrue(shows(login, "Please Enter Password"));
        // An empty tokens table shows neither refused attempt reached the login request.
        assertTrue(server.store().table("tokens").isEmpty());
    }

    @Test
    public void wrongOtpShowsMessageAndSignsNobodyIn() {
        launch(SplashActivity.class);
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.et_mobile, "9123456780");
        click(login, R.id.bt_sign_in);
        OTPActivity otp = next(OTPActivity.class);
        // Appending a digit guarantees a code that differs from the one the server sent.
        type(otp, R.id.et_otp, sentOtp("9123456780") + "1");
        click(otp, R.id.bt_verify);
        assertTrue(shows(otp, "Invalid OTP"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("", new SettingSharedPreferences(otp).getToken());
    }

    @Test
    public void forgotPasswordSendsNewPasswordAndRefusesUnknownMobile() {
        LoginActivity login = vendorForm();
        click(login, R.id.tv_forgot_password);
        VendorForgotPasswordActivity forgot = next(VendorForgotPasswordActivity.class);
        type(forgot, R.id.et_mobile_no, "9000000001");
        click(forgot, R.id.bt_send_password);
        // The unknown number is refused with the server's message; 9876543210 succeeds and the
        // password read from partners row 0 is quoted, so that row holds this mobile.
        waitFor(() -> shows(forgot, "Mobile number not registered"));
        type(forgot, R.id.et_mobile_no, "9876543210");
        click(forgot, R.id.bt_send_password);
        next(LoginActivity.class);
        // The new password is generated on the server, so it is read back from the store, and the
        // toast must quote it exactly.
        String password = server.store().table("partners").get(0).getAsJsonObject().get("password").getAsString();
        assertEquals("Your new password is " + password, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordShowsServerRefusalAndChecksConfirmation() {
        drawer(vendorLogin(), R.id.nav_changepassword);
        ChangePasswordActivity change = next(ChangePasswordActivity.class);
        type(change, R.id.et_old_password, "wrong");
        type(change, R.id.et_new_pass, "fresh123");
        type(change, R.id.et_confirm_pass, "fresh123");
        click(change, R.id.bt_submit);
        // A wrong old password is refused by the server, so the test waits for its message.
        waitFor(() -> shows(change, "Old password is incorrect"));
        // The old password is now correct, so only the mismatched confirmation blocks the change.
        type(change, R.id.et_old_password, VENDOR_PASSWORD);
        type(change, R.id.et_confirm_pass, "fresh124");
        click(change, R.id.bt_submit);
        assertTrue(shows(change, "New Password and Confirm Password Must Be Same"));
        type(change, R.id.et_confirm_pass, "fresh123");
        click(change, R.id.bt_submit);
        // Success returns to the vendor home, and the store then holds the new password.
        next(VendorHomeActivity.class);
        assertEquals("fresh123", server.store().table("partners").get(0).getAsJsonObject().get("password").getAsString());
    }

    @Test
    public void vendorRegistersByOtpThenWaitsForApproval() {
        launch(SplashActivity.class);
        click(next(LoginActivity.class), R.id.tv_register);
        RegisterActivity register = next(RegisterActivity.class);
        click(register, R.id.rb_vendor);
        type(register, R.id.et_mobile, "9811122233");
        type(register, R.id.et_company_name, "Gupta Sweets");
        type(register, R.id.et_email, "gupta@sweets.example");
        type(register, R.id.et_password, "sweet123");
        type(register, R.id.et_conf_password, "sweet123");
        // The reference field opens a bottom sheet of choices, and the test waits until that sheet
        // is the latest dialog.
        click(register, R.id.et_reference);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Social Media", ((TextView) sheet.findViewById(R.id.tv_social_med)).getText().toString());
        // The employee choice is saved as reference "Reference ID", together with the mobile typed
        // into the employee mobile field, as asserted below.
        sheet.findViewById(R.id.tv_employee).performClick();
        type(register, R.id.et_empl_mobile, "9876543210");
        click(register, R.id.bt_sign_in);
        OTPActivity otp = next(OTPActivity.class);
        type(otp, R.id.et_otp, sentOtp("9811122233"));
        click(otp, R.id.bt_verify);
        LoginActivity login = next(LoginActivity.class);
        // Row 1 is read because row 0 is the partner the other vendor tests sign in as.
        JsonObject partner = server.store().table("partners").get(1).getAsJsonObject();
        assertEquals("Gupta Sweets", partner.get("company_name").getAsString());
        assertEquals("Reference ID", partner.get("reference").getAsString());
        assertEquals("9876543210", partner.get("reference_mobile").getAsString());

        // The new vendor can sign in straight after registering, but analytics are refused because
        // the admin has not approved the account.
        click(login, R.id.rb_vendor);
        type(login, R.id.et_email, "gupta@sweets.example");
        type(login, R.id.et_password, "sweet123");
        click(login, R.id.bt_sign_in);
        VendorHomeActivity home = next(VendorHomeActivity.class);
        assertEquals("Gupta Sweets", text(home, R.id.tv_vendor_name));
        drawer(home, R.id.nav_analytics);
        assertTrue(shows(home, "You Are Not Approved By The Admin"));
    }

    @Test
    public void googleSignInLogsCustomerInThroughSocialLogin() {
        // Google sign-in stores login_type, the Google id as social_uid and the display name on a
        // new customer row.
        HomeActivity home = googleLogin("g-1001", "asha@mail.example", "Asha Verma");
        JsonObject customer = server.store().table("customers").get(0).getAsJsonObject();
        assertEquals("google", customer.get("login_type").getAsString());
        assertEquals("g-1001", customer.get("social_uid").getAsString());
        assertEquals("Asha Verma", customer.get("name").getAsString());
        assertEquals("customer", new SettingSharedPreferences(home).getUserType());
    }

    @Test
    public void facebookTokenLeadsThroughGraphMeToSocialLogin() {
        // This JSON is the /me reply; first and last name are joined with no space into the stored
        // name, giving RaviKumar.
        serveGraph("{\"id\":\"fb-2002\",\"first_name\":\"Ravi\",\"last_name\":\"Kumar\",\"email\":\"ravi@mail.example\"}");
        launch(SplashActivity.class);
        LoginActivity login = next(LoginActivity.class);
        // What Facebook's login hands over on success: a new current access token.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", FacebookSdk.getApplicationId(), "fb-2002",
                List.of("email", "public_profile"), null, null, AccessTokenSource.WEB_VIEW, null, null, null));
        try {
            next(HomeActivity.class);
        } finally {
            // The SDK's current token is process-wide, so clearing it in finally keeps a failed
            // wait from leaving a signed-in Facebook user for later tests.
            AccessToken.setCurrentAccessToken(null);
        }
        JsonObject customer = server.store().table("customers").get(0).getAsJsonObject();
        assertEquals("facebook", customer.get("login_type").getAsString());
        assertEquals("fb-2002", customer.get("social_uid").getAsString());
        assertEquals("RaviKumar", customer.get("name").getAsString());
        assertEquals("customer", new SettingSharedPreferences(login).getUserType());
    }

    @Test
    public void logoutFromCustomerProfileAndVendorDrawerLeadsToLoginOnNextStart() {
        HomeActivity customerHome = customerLogin("9123456780");
        click(customerHome, R.id.tv_profile);
        ProfileActivity profile = next(ProfileActivity.class);
        click(profile, R.id.tv_logout);
        // Logout asks for confirmation first, and only after accepting is the token cleared.
        confirm();
        assertEquals("", new SettingSharedPreferences(profile).getToken());
        launch(SplashActivity.class);
        next(LoginActivity.class);

        VendorHomeActivity vendorHome = vendorLogin();
        drawer(vendorHome, R.id.nav_ven_logout);
        confirm();
        // The vendor home finishes itself on logout, and the next start lands on login again.
        assertTrue(vendorHome.isFinishing());
        assertEquals("", new SettingSharedPreferences(vendorHome).getToken());
        launch(SplashActivity.class);
        next(LoginActivity.class);
    }

    /**
     * Null means the handler is not installed yet. The field is volatile because it is written by
     * the test thread and read by whichever thread the SDK opens the connection on.
     */
    private static volatile String graphMe;

    /**
     * Facebook's Graph server is not here. The SDK opens its https connections with
     * URL.openConnection(), so the JVM's https handler is replaced once: it answers Graph /me with
     * the given profile and reports every other https host as unknown, as with no network.
     */
    private static void serveGraph(String me) {
        // URL.setURLStreamHandlerFactory throws an Error if called a second time in one JVM, so it
        // is installed once and later calls only swap the profile.
        if (graphMe == null) {
            // Returning null for every protocol other than https leaves the JVM's built-in
            // handlers for http, file and jar in place.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) {
                    return new HttpURLConnection(url) {
                        @Override
                        public void connect() {
                        }

                        @Override
                        public int getResponseCode() {
                            // Every request reports 200, including ones whose body read then
                            // fails.
                            return HTTP_OK;
                        }

                        @Override
                        public InputStream getInputStream() throws IOException {
                            // A host such as graph.facebook.com with a path ending in /me is
                            // served, while any other https request fails on reading its body, as
                            // it would with no network.
                            if (!url.getHost().startsWith("graph.") || !url.getPath().endsWith("/me")) {
                                throw new UnknownHostException(url.getHost());
                            }
                            // graphMe is read when the body is requested, not when the handler is
                            // made, so a later serveGraph changes the reply without reinstalling.
                            return new ByteArrayInputStream(graphMe.getBytes(StandardCharsets.UTF_8));
                        }

                        @Override
                        public void disconnect() {
                        }

                        @Override
                        public boolean usingProxy() {
                            return false;
                        }
                    };
                }
            });
        }
        // Assigned after the install, so a non-null value also records that the factory is in
        // place.
        graphMe = me;
    }
}
