package com.app.phone2bazaarAndroidApp;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.phone2bazaarAndroidApp.Calender.CalenderActivity;
import com.app.phone2bazaarAndroidApp.Details.DetailsActivity;
import com.app.phone2bazaarAndroidApp.Home.HomeActivity;
import com.app.phone2bazaarAndroidApp.Home.VendorHomeActivity;
import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.Login.LoginActivity;
import com.app.phone2bazaarAndroidApp.OTP.OTPActivity;
import com.app.phone2bazaarAndroidApp.Search.SearchActivity;
import com.app.phone2bazaarAndroidApp.Splash.SplashActivity;
import com.app.phone2bazaarAndroidApp.Utils.AppData;
import com.app.phone2bazaarAndroidApp.Utils.SettingSharedPreferences;
import com.app.phone2bazaarAndroidApp.VendorInfo.ImagePickerActivity;
import com.facebook.internal.FacebookInitProvider;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.smarteist.autoimageslider.SliderView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.json.JSONException;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Starts the stand-in backend once, resets its data before each test and points the app at it.
 * The helpers act as a user would and wait for the server's replies on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String VENDOR_EMAIL = "vendor@shop.example";
    protected static final String VENDOR_PASSWORD = "vendor123";
    /** A 1x1 PNG in base64, the picture the vendor sends when a test sets its data up. */
    protected static final String PICTURE =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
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
        // A new app process starts with empty AppData; earlier tests in this JVM may have filled it.
        AppData.CatName = AppData.SubCatName = AppData.categoryId = AppData.subcategoryId = "";
        AppData.openingTime = AppData.closingTime = AppData.descrip = AppData.status = "";
        AppData.address = AppData.locationlat = AppData.locationlong = AppData.select = "";
        AppData.lat = AppData.lon = AppData.vendorID = "";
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
        return Robolectric.buildActivity(type, nextIntent(type)).setup().get();
    }

    /** The next screen the app starts, checked to be of that class; it is not brought up. */
    protected static Intent nextIntent(Class<? extends Activity> type) {
        Intent intent = nextIntent();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The next screen the app starts; the system's permission request is not one of them. */
    protected static Intent nextIntent() {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                started[0] = intent;
            }
            return started[0] != null;
        });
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

    /** The text of a TextView inside the view, a list row for instance. */
    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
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

    /** The row at position once the list has it, laid out. */
    protected static View row(RecyclerView rv, int position) {
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position);
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** How many banners the slider of the activity holds. */
    protected static int slides(Activity activity, int slider) {
        SliderView view = activity.findViewById(slider);
        return view.getSliderAdapter() == null ? 0 : view.getSliderAdapter().getCount();
    }

    /** Opens the calendar from Details; the day numbers it marks with an event, once it marks some. */
    protected static List<String> calendarMarks(DetailsActivity details) {
        click(details, R.id.tv_calender);
        View calendar = next(CalenderActivity.class).findViewById(R.id.calendarView);
        waitFor(() -> !markedDays(calendar).isEmpty());
        return markedDays(calendar);
    }

    private static List<String> markedDays(View view) {
        List<String> days = new ArrayList<>();
        if (view.getId() == R.id.dayIcon) {
            if (view.getVisibility() == View.VISIBLE && ((ImageView) view).getDrawable() != null) {
                days.add(text((View) view.getParent(), R.id.dayLabel));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                days.addAll(markedDays(((ViewGroup) view).getChildAt(i)));
            }
        }
        return days;
    }

    /** Taps the positive button of the confirmation dialog on screen. */
    protected static void confirm() {
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Grants location and gives the device a last known GPS position at lat/lon. */
    protected static void deviceAt(double lat, double lon) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** Starts the app and switches the login screen to the vendor form. */
    protected static LoginActivity vendorForm() {
        launch(SplashActivity.class);
        LoginActivity login = next(LoginActivity.class);
        click(login, R.id.rb_vendor);
        return login;
    }

    /** Starts the app and signs the seeded vendor in on the login screen. */
    protected static VendorHomeActivity vendorLogin() {
        return vendorLogin(VENDOR_EMAIL, VENDOR_PASSWORD);
    }

    /** Starts the app and signs a vendor in with email and password on the login screen. */
    protected static VendorHomeActivity vendorLogin(String email, String password) {
        LoginActivity login = vendorForm();
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, password);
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

    /** Starts the app and signs a customer in with Google, handing back the account as its sign-in screen would. */
    protected static HomeActivity googleLogin(String id, String email, String name) {
        launch(SplashActivity.class);
        LoginActivity login = next(LoginActivity.class);
        click(login, R.id.ll_google_login);
        IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(SignInHubActivity.class.getName(), signIn.intent.getComponent().getClassName());
        GoogleSignInAccount account;
        try {
            account = GoogleSignInAccount.zab("{\"id\":\"" + id + "\",\"email\":\"" + email + "\",\"displayName\":\""
                    + name + "\",\"expirationTime\":\"4102444800000\",\"obfuscatedIdentifier\":\"" + id + "\","
                    + "\"grantedScopes\":[\"email\"]}");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account));
        return next(HomeActivity.class);
    }

    /** Signs whoever is in out on this device and runs the next sign-in. */
    protected static <T> T switchTo(Activity screen, Supplier<T> signIn) {
        new SettingSharedPreferences(screen).logoutUser();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return signIn.get();
    }

    /** Opens a drawer item of the vendor home once the status reply, which unlocks items, has come. */
    protected static void drawer(VendorHomeActivity home, int item) {
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(home, R.id.iv_menu1);
        ((NavigationView) home.findViewById(R.id.nav_view1)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens Search from the customer's home, finds the seeded vendor and opens its details. */
    protected static DetailsActivity openVendor(HomeActivity home) {
        click(home, R.id.tv_search);
        SearchActivity search = next(SearchActivity.class);
        type(search, R.id.et_search, "Sharma");
        row(search.findViewById(R.id.rv_search), 0).performClick();
        DetailsActivity details = next(DetailsActivity.class);
        waitFor(() -> text(details, R.id.tv_name).equals("Sharma Electronics"));
        return details;
    }

    /** Writes a review through the details screen's popup; returns Details reopened with it. */
    protected static DetailsActivity review(DetailsActivity details, int stars, String message) {
        click(details, R.id.tv_write_review);
        Dialog popup = ShadowDialog.getLatestDialog();
        ((RatingBar) popup.findViewById(R.id.rb_rating_bar)).setRating(stars);
        ((TextView) popup.findViewById(R.id.et_message_write)).setText(message);
        popup.findViewById(R.id.bt_send_review).performClick();
        DetailsActivity reopened = next(DetailsActivity.class);
        waitFor(() -> text(reopened, R.id.tv_rating_desc).equals(message));
        return reopened;
    }

    /**
     * Picks a picture as a user would: taps the view (camera and storage granted), chooses the camera
     * or the gallery in the dialog and answers ImagePickerActivity's request with a green width x
     * height JPEG. Returns the finished picker; the screen has not had its result.
     */
    protected static ImagePickerActivity runPicker(Activity screen, int view, boolean camera, int width, int height) {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(screen, view);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int which = camera ? 0 : 1;
        assertEquals(camera ? "Take a picture" : "Choose from gallery", items.getAdapter().getItem(which));
        items.performItemClick(null, which, which);
        ImagePickerActivity picker = next(ImagePickerActivity.class);
        Intent request = nextIntent();
        assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, request.getAction());
        File file = camera ? new File(new File(picker.getCacheDir(), "images"),
                ((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment())
                : new File(picker.getCacheDir(), "gallery.jpg");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK,
                camera ? new Intent() : new Intent().setData(Uri.fromFile(file)));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return picker;
    }

    /** Checks the size of the picture the finished picker returns. */
    protected static void assertSize(ImagePickerActivity picker, int width, int height) throws IOException {
        Uri path = shadowOf(picker).getResultIntent().getParcelableExtra("path");
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(path.getPath())) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    /** Picks a picture as runPicker does and hands the picker's result back to the screen. */
    protected static void pickPicture(Activity screen, int view, boolean camera, int width, int height) {
        ImagePickerActivity picker = runPicker(screen, view, camera, width, height);
        shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
    }

    /** Posts a form (key, value, ...) to the stand-in server, with the token if any; checks result 1. */
    protected static JsonObject post(String token, String path, String... keyValues) {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], UTF_8));
        }
        try {
            URL url = new URL(System.getProperty(JSONFunctions.BACKEND_URL) + path);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setDoOutput(true);
            if (token != null) {
                c.setRequestProperty("Authorization", "Bearer " + token);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(UTF_8));
            }
            String reply = new String(c.getInputStream().readAllBytes(), UTF_8);
            JsonObject json = JsonParser.parseString(reply).getAsJsonObject();
            assertEquals(reply, 1, json.get("result").getAsInt());
            return json;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Posts what the vendor's own screens post, as the seeded vendor signed in on another device. */
    protected static JsonObject vendorSends(String path, String... keyValues) {
        String token = post(null, "partner/login", "email", VENDOR_EMAIL, "password", VENDOR_PASSWORD)
                .getAsJsonObject("data").get("token").getAsString();
        return post(token, path, keyValues);
    }

    /** The stored row of the table whose key has that value. */
    protected static JsonObject rowWhere(String table, String key, String value) {
        for (JsonElement row : server.store().table(table)) {
            if (row.getAsJsonObject().get(key).getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + table + " row with " + key + " " + value);
    }

    /** The code the server sent to the mobile number, as the user reads it from the SMS. */
    protected static String sentOtp(String mobile) {
        return rowWhere("otps", "mobile_number", mobile).get("otp").getAsString();
    }
}
