package com.app.phone2bazaarAndroidApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.phone2bazaarAndroidApp.Calender.CalenderActivity;
import com.app.phone2bazaarAndroidApp.ContactUs.ContactUs_activity;
import com.app.phone2bazaarAndroidApp.Details.DetailsActivity;
import com.app.phone2bazaarAndroidApp.Details.ImageActivity;
import com.app.phone2bazaarAndroidApp.Home.HomeActivity;
import com.app.phone2bazaarAndroidApp.Home.VendorHomeActivity;
import com.app.phone2bazaarAndroidApp.Login.LoginActivity;
import com.app.phone2bazaarAndroidApp.Offers.OffersActivity;
import com.app.phone2bazaarAndroidApp.Profile.ProfileActivity;
import com.app.phone2bazaarAndroidApp.Review.ReviewActivity;
import com.app.phone2bazaarAndroidApp.Search.SearchActivity;
import com.app.phone2bazaarAndroidApp.Splash.SplashActivity;
import com.app.phone2bazaarAndroidApp.Utils.AppData;
import com.app.phone2bazaarAndroidApp.Utils.SettingSharedPreferences;
import com.app.phone2bazaarAndroidApp.VendorContactList.VendorContactListsActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The vendor page customers see: details, gallery, reviews, offers, bookings, contact, links. */
public class VendorPageTest extends AppTestBase {

    private static final String CUSTOMER = "9123456780";
    private static final String PICTURE =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    @Test
    public void detailsShowVendorAndGalleryPictureOpensFullSize() {
        String vendor = vendorToken();
        vendorSends(vendor, "partner/uploadMoreImage", "image_string", PICTURE);
        vendorSends(vendor, "partner/partnerInfo", "openning_time", "", "closing_time", "");
        DetailsActivity details = openVendor(customerLogin(CUSTOMER));
        assertEquals("12 MG Road", text(details, R.id.tv_location));
        assertEquals("Phones, laptops and repairs", text(details, R.id.tv_desc));
        assertEquals("24 hour Open", text(details, R.id.tv_opening_time));
        assertEquals("0", text(details, R.id.tv_rating_avg));
        assertEquals(View.GONE, details.findViewById(R.id.tv_offers).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.tv_calender).getVisibility());

        ViewGroup slider = details.findViewById(R.id.banner_slider);
        waitFor(() -> slider.getChildCount() > 0);
        slider.findViewById(R.id.home_ad_image).performClick();
        Intent picture = nextIntent();
        assertEquals(ImageActivity.class.getName(), picture.getComponent().getClassName());
        String stored = server.store().table("gallery").get(0).getAsJsonObject().get("image").getAsString();
        assertTrue(picture.getStringExtra("imageID").endsWith("/backend/uploads/" + stored));
    }

    @Test
    public void allReviewsListsEveryReviewOrSaysNone() {
        DetailsActivity details = openVendor(customerLogin(CUSTOMER));
        click(details, R.id.tv_view_all);
        ReviewActivity none = next(ReviewActivity.class);
        waitFor(() -> shows(none, "No Reviews Found"));

        details = review(details, 5, "First visit");
        details = review(details, 4, "Second visit");
        details = review(details, 3, "Third visit");
        assertEquals("Second visit", text(details, R.id.tv_rating_desc1));
        click(details, R.id.tv_view_all);
        ReviewActivity all = next(ReviewActivity.class);
        RecyclerView list = all.findViewById(R.id.rv);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void writtenReviewIsStoredAndShownWithNewAverage() {
        DetailsActivity details = openVendor(customerLogin(CUSTOMER));
        click(details, R.id.tv_write_review);
        Dialog popup = ShadowDialog.getLatestDialog();
        ((RatingBar) popup.findViewById(R.id.rb_rating_bar)).setRating(4);
        popup.findViewById(R.id.bt_send_review).performClick();
        assertTrue(shows(details, "Please Enter Message"));
        assertEquals(0, server.store().table("reviews").size());

        details = review(details, 4, "Quick repair, fair price");
        assertEquals("Quick repair, fair price", text(details, R.id.tv_rating_desc));
        assertEquals("4", text(details, R.id.tv_rating_avg));
        JsonObject stored = server.store().table("reviews").get(0).getAsJsonObject();
        assertEquals(1, stored.get("partner_id").getAsInt());
        assertEquals(4.0, stored.get("rating").getAsDouble(), 0);
    }

    @Test
    public void offersButtonListsTheVendorsOffers() {
        vendorSends(vendorToken(), "partner/manageoffers", "type", "add", "name", "Diwali Sale", "description", "20% off phones",
                "valid_from", "2024/10/1", "valid_upto", "2030/11/1", "image_string", PICTURE);
        DetailsActivity details = openVendor(customerLogin(CUSTOMER));
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_offers).getVisibility());
        click(details, R.id.tv_offers);
        OffersActivity offers = next(OffersActivity.class);
        waitFor(() -> shows(offers, "Diwali Sale"));
        assertTrue(shows(offers, "20% off phones"));
    }

    @Test
    public void calendarMarksEachBookedDate() {
        LocalDate day = LocalDate.now();
        vendorSends(vendorToken(), "partner/managebookAvailability", "type", "add", "client_name", "Ravi",
                "booking_date", day.getYear() + "/" + day.getMonthValue() + "/" + day.getDayOfMonth());
        DetailsActivity details = openVendor(customerLogin(CUSTOMER));
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_calender).getVisibility());
        click(details, R.id.tv_calender);
        CalenderActivity calendar = next(CalenderActivity.class);
        waitFor(() -> !markedDays(calendar.findViewById(R.id.calendarView)).isEmpty());
        assertEquals(List.of(String.valueOf(day.getDayOfMonth())), markedDays(calendar.findViewById(R.id.calendarView)));
    }

    /** The day numbers the calendar draws with an event mark. */
    private static List<String> markedDays(View view) {
        List<String> days = new ArrayList<>();
        if (view.getId() == R.id.dayIcon) {
            if (view.getVisibility() == View.VISIBLE && ((ImageView) view).getDrawable() != null) {
                days.add(((TextView) ((View) view.getParent()).findViewById(R.id.dayLabel)).getText().toString());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                days.addAll(markedDays(((ViewGroup) view).getChildAt(i)));
            }
        }
        return days;
    }

    @Test
    public void contactMessageReachesTheVendorsContactList() {
        DetailsActivity details = openVendor(customerLogin(CUSTOMER));
        click(details, R.id.bt_contact_us);
        ContactUs_activity contact = next(ContactUs_activity.class);
        waitFor(() -> text(contact, R.id.tv_mobile).equals(CUSTOMER));
        type(contact, R.id.et_message_write, "Do you repair tablets?");
        click(contact, R.id.bt_send);
        next(DetailsActivity.class);
        assertEquals(1, server.store().table("contacts").get(0).getAsJsonObject().get("partner_id").getAsInt());

        new SettingSharedPreferences(details).logoutUser();
        VendorHomeActivity vendor = vendorLogin();
        waitFor(() -> shows(vendor, "Your Profile is Approved"));
        ((NavigationView) vendor.findViewById(R.id.nav_view1)).getMenu()
                .performIdentifierAction(R.id.nav_contact_lists, 0);
        VendorContactListsActivity list = next(VendorContactListsActivity.class);
        waitFor(() -> shows(list, "Do you repair tablets?"));
        assertTrue(shows(list, CUSTOMER));
        // The vendor answers by email from the list.
        ((RecyclerView) list.findViewById(R.id.rv)).getChildAt(0).findViewById(R.id.et_email).performClick();
        Intent email = nextIntent();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("Feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void contactWithoutMobileAsksForProfile() {
        DetailsActivity details = openVendor(googleCustomerLogin("asha@mail.example"));
        click(details, R.id.bt_contact_us);
        ContactUs_activity contact = next(ContactUs_activity.class);
        waitFor(() -> text(contact, R.id.et_email).equals("asha@mail.example"));
        type(contact, R.id.et_message_write, "Do you repair tablets?");
        click(contact, R.id.bt_send);
        next(ProfileActivity.class);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The mobile number field is required."));
        assertEquals(0, server.store().table("contacts").size());
    }

    @Test
    public void outboundActionsStartTheirIntents() {
        vendorSends(vendorToken(), "partner/partnerContactdetails",
                "facebook", "facebook.com/sharma", "instagram", "instagram.com/sharma");
        DetailsActivity details = openVendor(customerLogin(CUSTOMER));

        click(details, R.id.tv_whatsaap);
        Intent whatsapp = nextIntent();
        assertEquals("com.whatsapp", whatsapp.getComponent().getPackageName());
        assertEquals("919876543210@s.whatsapp.net", whatsapp.getStringExtra("jid"));
        waitFor(() -> server.store().table("events").toString().contains("whatsapp"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(details, R.id.bt_call_us);
        assertEquals(Uri.parse("tel:9876543210"), nextIntent().getData());
        click(details, R.id.iv_map);
        assertEquals("http://maps.google.com/maps?q=loc:28.6139,77.2090", nextIntent().getDataString());
        click(details, R.id.bt_website);
        assertEquals("http://sharma.example", nextIntent().getDataString());
        click(details, R.id.iv_fb);
        assertEquals("http://facebook.com/sharma", nextIntent().getDataString());
        click(details, R.id.iv_insta);
        assertEquals("http://instagram.com/sharma", nextIntent().getDataString());
    }

    @Test
    public void sharedLinkOpensDetailsOfItsVendor() {
        DetailsActivity details = openVendor(customerLogin(CUSTOMER));
        click(details, R.id.iv_share);
        Intent shared = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = shared.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("Please Check from "));
        Uri link = Uri.parse(text.substring("Please Check from ".length()));

        Intent view = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(DetailsActivity.class.getName(), target.activityInfo.name);
        // A link opened from outside starts a fresh process: no vendor was picked in the app.
        AppData.vendorID = "";
        AppData.select = "";
        DetailsActivity opened = Robolectric.buildActivity(DetailsActivity.class, view).setup().get();
        waitFor(() -> text(opened, R.id.tv_name).equals("Sharma Electronics"));
    }

    /** Opens Search from the customer's home, finds the seeded vendor and taps it. */
    private static DetailsActivity openVendor(HomeActivity home) {
        click(home, R.id.tv_search);
        SearchActivity search = next(SearchActivity.class);
        type(search, R.id.et_search, "Sharma");
        RecyclerView results = search.findViewById(R.id.rv_search);
        waitFor(() -> results.getChildCount() > 0);
        results.getChildAt(0).findViewById(R.id.cons).performClick();
        DetailsActivity details = next(DetailsActivity.class);
        waitFor(() -> text(details, R.id.tv_name).equals("Sharma Electronics"));
        return details;
    }

    /** Signs a customer in with Google, handing over the account as Google's sign-in screen would. */
    private static HomeActivity googleCustomerLogin(String email) {
        launch(SplashActivity.class);
        LoginActivity login = next(LoginActivity.class);
        click(login, R.id.ll_google_login);
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        Intent account = new Intent()
                .putExtra("googleSignInAccount", GoogleSignInAccount.fromAccount(new Account(email, "com.google")))
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, account);
        return next(HomeActivity.class);
    }

    /** Writes a review on the details screen; the screen then reopens with it. */
    private static DetailsActivity review(DetailsActivity details, int stars, String message) {
        click(details, R.id.tv_write_review);
        Dialog popup = ShadowDialog.getLatestDialog();
        ((RatingBar) popup.findViewById(R.id.rb_rating_bar)).setRating(stars);
        ((TextView) popup.findViewById(R.id.et_message_write)).setText(message);
        popup.findViewById(R.id.bt_send_review).performClick();
        DetailsActivity reopened = next(DetailsActivity.class);
        waitFor(() -> text(reopened, R.id.tv_rating_desc).equals(message));
        return reopened;
    }

    /** Signs the seeded vendor in through the app, keeps its token and clears the app's session. */
    private static String vendorToken() {
        SettingSharedPreferences session = new SettingSharedPreferences(vendorLogin());
        String token = session.getUSERID();
        session.logoutUser();
        return token;
    }

    /** Posts what the vendor's own screens post, with the vendor's token, to the stand-in server. */
    private static void vendorSends(String token, String path, String... form) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < form.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
            HttpURLConnection http = (HttpURLConnection) new URL(
                    "http://127.0.0.1:" + server.port() + "/backend/api/" + path).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("Authorization", "Bearer " + token);
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            String reply = new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertEquals(reply, 1, JsonParser.parseString(reply).getAsJsonObject().get("result").getAsInt());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
