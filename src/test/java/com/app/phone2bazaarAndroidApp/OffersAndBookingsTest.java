package com.app.phone2bazaarAndroidApp;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.phone2bazaarAndroidApp.Calender.CalenderActivity;
import com.app.phone2bazaarAndroidApp.Details.DetailsActivity;
import com.app.phone2bazaarAndroidApp.Home.HomeActivity;
import com.app.phone2bazaarAndroidApp.Home.VendorHomeActivity;
import com.app.phone2bazaarAndroidApp.Offers.OffersActivity;
import com.app.phone2bazaarAndroidApp.Search.SearchActivity;
import com.app.phone2bazaarAndroidApp.Utils.SettingSharedPreferences;
import com.app.phone2bazaarAndroidApp.VendorAddAvailability.VendorAddAvailabilityActivity;
import com.app.phone2bazaarAndroidApp.VendorAddNewOffer.VendorAddNewOfferActivity;
import com.app.phone2bazaarAndroidApp.VendorAvailability.VendorAvailabilityActivity;
import com.app.phone2bazaarAndroidApp.VendorInfo.ImagePickerActivity;
import com.app.phone2bazaarAndroidApp.VendorOfferAndBook.EditOfferACtivity;
import com.app.phone2bazaarAndroidApp.VendorOfferAndBook.VendorOfferAndBookActivity;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Vendor offers and bookings: offer list, add, edit, delete; booking list, add, edit, delete. */
public class OffersAndBookingsTest extends AppTestBase {

    private static final LocalDate FROM = LocalDate.now().plusDays(1), TO = LocalDate.now().plusDays(20);

    @Test
    public void offerListShowsTheVendorsOffers() throws IOException {
        VendorHomeActivity home = vendorLogin();
        seedOffer("Diwali Sale", "20% off");
        VendorOfferAndBookActivity list = openOffers(home);
        waitFor(() -> shows(list, "Diwali Sale"));
        assertTrue(shows(list, "20% off"));
        assertTrue(shows(list, "Valid From 2030/01/5 To 2030/02/5"));
    }

    @Test
    public void addedOfferIsListedAndCustomersSeeIt() throws IOException {
        VendorHomeActivity home = vendorLogin();
        click(openOffers(home), R.id.bt_add_offer);
        VendorAddNewOfferActivity form = next(VendorAddNewOfferActivity.class);
        type(form, R.id.et_offers_name, "Festive Combo");
        type(form, R.id.et_discount_offer, "Buy 1 get 1");
        pickPicture(form);
        pickDate(form.findViewById(R.id.tv_from_date), FROM);
        pickDate(form.findViewById(R.id.tv_pick_to_date), TO);
        click(form, R.id.bt_submit);
        VendorOfferAndBookActivity list = next(VendorOfferAndBookActivity.class);
        waitFor(() -> shows(list, "Festive Combo"));
        JsonObject offer = onlyRow("offers");
        assertEquals(slashed(FROM), offer.get("valid_from").getAsString());
        assertEquals(slashed(TO), offer.get("valid_upto").getAsString());
        assertTrue(offer.get("image").getAsString().startsWith("offer/"));

        DetailsActivity details = vendorAsCustomer(list);
        waitFor(() -> details.findViewById(R.id.tv_offers).getVisibility() == View.VISIBLE);
        click(details, R.id.tv_offers);
        OffersActivity offers = next(OffersActivity.class);
        waitFor(() -> shows(offers, "Festive Combo"));
        assertTrue(shows(offers, "valid from " + slashed(FROM) + " To " + slashed(TO)));
    }

    @Test
    public void offerIsEditedWithAndWithoutANewPicture() throws IOException {
        VendorHomeActivity home = vendorLogin();
        seedOffer("Old", "5% off");
        String picture = onlyRow("offers").get("image").getAsString();

        EditOfferACtivity edit = editFirstOffer(openOffers(home));
        assertEquals("2030/01/5", text(edit, R.id.tv_from_date));
        type(edit, R.id.et_offers_name, "Renamed");
        click(edit, R.id.bt_submit);
        VendorOfferAndBookActivity list = next(VendorOfferAndBookActivity.class);
        waitFor(() -> shows(list, "Renamed"));
        JsonObject offer = onlyRow("offers");
        assertEquals("2030/01/5", offer.get("valid_from").getAsString());
        assertEquals(picture, offer.get("image").getAsString());

        EditOfferACtivity again = editFirstOffer(list);
        pickPicture(again);
        click(again, R.id.bt_submit);
        next(VendorOfferAndBookActivity.class);
        assertEquals("Renamed", onlyRow("offers").get("name").getAsString());
        assertNotEquals(picture, onlyRow("offers").get("image").getAsString());
    }

    @Test
    public void offerIsDeletedOnlyAfterConfirmation() throws IOException {
        VendorHomeActivity home = vendorLogin();
        seedOffer("Gone", "x");
        VendorOfferAndBookActivity list = openOffers(home);
        firstRow(list.findViewById(R.id.rv)).findViewById(R.id.iv_delete).performClick();
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, server.store().table("offers").size());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(VendorOfferAndBookActivity.class);
        assertEquals(0, server.store().table("offers").size());
    }

    @Test
    public void addedBookingIsListedAndMarkedOnTheCustomersCalendar() {
        VendorHomeActivity home = vendorLogin();
        click(openOffers(home), R.id.tv_book_avail);
        click(next(VendorAvailabilityActivity.class), R.id.bt_add_avail);
        VendorAddAvailabilityActivity form = next(VendorAddAvailabilityActivity.class);
        type(form, R.id.et_name, "Mr Gupta");
        LocalDate today = LocalDate.now();
        pickDate(form.findViewById(R.id.tv_date), today);
        click(form, R.id.bt_submit);
        VendorAvailabilityActivity list = next(VendorAvailabilityActivity.class);
        waitFor(() -> shows(list, "Mr Gupta"));
        assertEquals(today.toString(), onlyRow("bookings").get("booking_date").getAsString());

        DetailsActivity details = vendorAsCustomer(list);
        waitFor(() -> details.findViewById(R.id.tv_calender).getVisibility() == View.VISIBLE);
        click(details, R.id.tv_calender);
        CalenderActivity calendar = next(CalenderActivity.class);
        List<String> marked = new ArrayList<>();
        waitFor(() -> !markedDays(calendar.getWindow().getDecorView(), marked).isEmpty());
        assertEquals(List.of(String.valueOf(today.getDayOfMonth())), marked);
    }

    @Test
    public void bookingSheetEditsNameAndDateAndDeleteRemovesIt() throws IOException {
        VendorHomeActivity home = vendorLogin();
        seed("partner/managebookAvailability", "type=add&client_name=Mrs+Rao&booking_date=2030/01/5");
        click(openOffers(home), R.id.tv_book_avail);
        VendorAvailabilityActivity list = next(VendorAvailabilityActivity.class);
        firstRow(list.findViewById(R.id.rv)).findViewById(R.id.iv_edit).performClick();
        assertTrue(shows(list, "05-Jan-2030"));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("2030-01-05", ((TextView) sheet.findViewById(R.id.tv_booking_date)).getText().toString());
        LocalDate moved = LocalDate.now().plusDays(3);
        pickDate(sheet.findViewById(R.id.iv_date), moved);
        ((TextView) sheet.findViewById(R.id.et_name)).setText("Mrs Iyer");
        sheet.findViewById(R.id.bt_submit).performClick();
        VendorAvailabilityActivity reloaded = next(VendorAvailabilityActivity.class);
        assertEquals(moved.toString(), onlyRow("bookings").get("booking_date").getAsString());
        assertEquals("Mrs Iyer", onlyRow("bookings").get("client_name").getAsString());

        firstRow(reloaded.findViewById(R.id.rv)).findViewById(R.id.iv_close).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(VendorAvailabilityActivity.class);
        assertEquals(0, server.store().table("bookings").size());
    }

    @Test
    public void offerWithoutPictureIsRefused() {
        VendorHomeActivity home = vendorLogin();
        click(openOffers(home), R.id.bt_add_offer);
        VendorAddNewOfferActivity form = next(VendorAddNewOfferActivity.class);
        type(form, R.id.et_offers_name, "No picture");
        type(form, R.id.et_discount_offer, "10%");
        click(form, R.id.bt_submit);
        assertTrue(shows(form, "Please Upload Image"));
        assertEquals(0, server.store().table("offers").size());
    }

    private static VendorOfferAndBookActivity openOffers(VendorHomeActivity home) {
        click(home, R.id.tv_offers);
        return next(VendorOfferAndBookActivity.class);
    }

    private static EditOfferACtivity editFirstOffer(VendorOfferAndBookActivity list) {
        firstRow(list.findViewById(R.id.rv)).findViewById(R.id.iv_edit).performClick();
        return next(EditOfferACtivity.class);
    }

    private static View firstRow(RecyclerView rv) {
        waitFor(() -> rv.getChildCount() > 0);
        return rv.getChildAt(0);
    }

    /** Logs the vendor out, signs a customer in and opens the vendor's details from search. */
    private static DetailsActivity vendorAsCustomer(Activity vendorScreen) {
        new SettingSharedPreferences(vendorScreen).logoutUser();
        HomeActivity home = customerLogin("9123456780");
        click(home, R.id.tv_search);
        SearchActivity search = next(SearchActivity.class);
        type(search, R.id.et_search, "Sharma");
        firstRow(search.findViewById(R.id.rv_search)).performClick();
        return next(DetailsActivity.class);
    }

    /** Picks a small JPEG through the screen's flow: permissions, options, ImagePickerActivity. */
    private static void pickPicture(Activity screen) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(screen, R.id.tv_browse);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent toPicker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), toPicker.getComponent().getClassName());
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, toPicker).setup().get();
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
        Files.write(jpeg.toPath(), jpeg());
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        shadowOf(screen).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Opens a date picker with the given view and sets the date on it. */
    private static void pickDate(View opener, LocalDate date) {
        opener.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's date form: yyyy/MM/d. */
    private static String slashed(LocalDate d) {
        return String.format("%d/%02d/%d", d.getYear(), d.getMonthValue(), d.getDayOfMonth());
    }

    private static JsonObject onlyRow(String table) {
        assertEquals(1, server.store().table(table).size());
        return server.store().table(table).get(0).getAsJsonObject();
    }

    /** Day labels of calendar cells that carry an event picture. */
    private static List<String> markedDays(View view, List<String> out) {
        if (view instanceof ViewGroup) {
            View label = view.findViewById(com.applandeo.materialcalendarview.R.id.dayLabel);
            ImageView icon = view.findViewById(com.applandeo.materialcalendarview.R.id.dayIcon);
            if (label != null && label.getParent() == view && icon.getDrawable() != null) {
                out.add(((TextView) label).getText().toString());
                return out;
            }
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                markedDays(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** An offer valid 2030/01/5 to 2030/02/5, as the vendor's other device would add it. */
    private static void seedOffer(String name, String description) throws IOException {
        seed("partner/manageoffers", "type=add&name=" + URLEncoder.encode(name, UTF_8) + "&description="
                + URLEncoder.encode(description, UTF_8) + "&valid_from=2030/01/5&valid_upto=2030/02/5&image_string="
                + Base64.getUrlEncoder().withoutPadding().encodeToString(jpeg()));
    }

    /** Stores a row as another device of the signed-in vendor would, with its token. */
    private static void seed(String path, String form) throws IOException {
        String token = new SettingSharedPreferences(RuntimeEnvironment.getApplication()).getUSERID();
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/backend/api/" + path)
                .openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Bearer " + token);
        c.getOutputStream().write(form.getBytes(UTF_8));
        assertTrue(new String(c.getInputStream().readAllBytes(), UTF_8).contains("\"result\":1"));
    }

    /** A small picture, as a camera or gallery would give it. */
    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
