package com.app.phone2bazaarAndroidApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.phone2bazaarAndroidApp.Home.HomeActivity;
import com.app.phone2bazaarAndroidApp.Home.VendorHomeActivity;
import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.Login.LoginActivity;
import com.app.phone2bazaarAndroidApp.OTP.OTPActivity;
import com.app.phone2bazaarAndroidApp.Splash.SplashActivity;
import com.facebook.internal.FacebookInitProvider;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Starts the stand-in backend once, resets its data before each test and points the app at it.
 * The helpers act as a user would and wait for the server's replies on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String VENDOR_EMAIL = "vendor@shop.example";
    protected static final String VENDOR_PASSWORD = "vendor123";
    protected static StubServer server;

    @Before
    public void startBackend() {
        if (server == null) {
            server = StubServer.start(0);
        }
        server.reset();
        StubServer.billingPaid = false;
        System.setProperty(JSONFunctions.BACKEND_URL, "http://127.0.0.1:" + server.port() + "/backend/api/");
        // On a device the SDK's init provider starts Facebook; Robolectric starts no providers.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
    }

    /** Runs the main looper until the condition holds, while replies arrive from the server. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Waits for the next started activity, checks its class, and brings it up with its intent. */
    protected static <T extends Activity> T next(Class<T> type) {
        Intent intent = nextIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static Intent nextIntent() {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** True when some TextView on the activity's window (an alert banner too) contains the text. */
    protected static boolean shows(Activity activity, String text) {
        return contains(activity.getWindow().getDecorView(), text);
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Starts the app and signs the seeded vendor in on the login screen. */
    protected static VendorHomeActivity vendorLogin() {
        launch(SplashActivity.class);
        LoginActivity login = next(LoginActivity.class);
        click(login, R.id.rb_vendor);
        type(login, R.id.et_email, VENDOR_EMAIL);
        type(login, R.id.et_password, VENDOR_PASSWORD);
        click(login, R.id.bt_sign_in);
        return next(VendorHomeActivity.class);
    }

    /** Starts the app and signs a customer in with the mobile number and the OTP it was sent. */
    protected static HomeActivity customerLogin(String mobile) {
        launch(SplashActivity.class);
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.et_mobile, mobile);
        click(login, R.id.bt_sign_in);
        OTPActivity otp = next(OTPActivity.class);
        type(otp, R.id.et_otp, sentOtp(mobile));
        click(otp, R.id.bt_verify);
        return next(HomeActivity.class);
    }

    /** The code the server sent to the mobile number, as the user reads it from the SMS. */
    protected static String sentOtp(String mobile) {
        for (JsonElement row : server.store().table("otps")) {
            JsonObject otp = row.getAsJsonObject();
            if (otp.get("mobile_number").getAsString().equals(mobile)) {
                return otp.get("otp").getAsString();
            }
        }
        throw new AssertionError("no OTP sent to " + mobile);
    }
}
