/*
 * Drives the vendor's offer and booking screens and checks the stub server's offers and bookings
 * tables after each action. Some tests then sign a customer in to see the same data on the
 * vendor's details screen. Most tests start from vendorLogin and reach offers through openOffers,
 * with bookings one tap further on. Rows are seeded directly as vendor requests through seedOffer
 * or vendorSends, so the list and edit screens have data on their first load. Dates are chosen
 * through pickDate, and offer dates are compared as text built by slashed.
 */
package com.app.phone2bazaarAndroidApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.phone2bazaarAndroidApp.Details.DetailsActivity;
import com.app.phone2bazaarAndroidApp.Home.VendorHomeActivity;
import com.app.phone2bazaarAndroidApp.Offers.OffersActivity;
import com.app.phone2bazaarAndroidApp.VendorAddAvailability.VendorAddAvailabilityActivity;
import com.app.phone2bazaarAndroidApp.VendorAddNewOffer.VendorAddNewOfferActivity;
import com.app.phone2bazaarAndroidApp.VendorAvailability.VendorAvailabilityActivity;
import com.app.phone2bazaarAndroidApp.VendorOfferAndBook.EditOfferACtivity;
import com.app.phone2bazaarAndroidApp.VendorOfferAndBook.VendorOfferAndBookActivity;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Vendor offers and bookings: offer list, add, edit, delete; booking list, add, edit, delete. */
public class OffersAndBookingsTest extends AppTestBase {

    /**
     * Tomorrow and twenty days ahead in the system zone, fixed once when the class loads, so every
     * chosen offer date lies in the future.
     */
    private static final LocalDate FROM = LocalDate.now().plusDays(1), TO = LocalDate.now().plusDays(20);

    @Test
    public void offerListShowsTheVendorsOffers() {
        VendorHomeActivity home = vendorLogin();
        // Seeded after sign-in but before the list opens, so its first load includes the offer.
        seedOffer("Diwali Sale", "20% off");
        VendorOfferAndBookActivity list = openOffers(home);
        waitFor(() -> shows(list, "Diwali Sale"));
        assertTrue(shows(list, "20% off"));
        // The seeded dates are shown exactly as they were sent.
        assertTrue(shows(list, "Valid From 2030/01/5 To 2030/02/5"));
    }

    @Test
    public void addedOfferIsListedAndCustomersSeeIt() {
        VendorHomeActivity home = vendorLogin();
        click(openOffers(home), R.id.bt_add_offer);
        VendorAddNewOfferActivity form = next(VendorAddNewOfferActivity.class);
        type(form, R.id.et_offers_name, "Festive Combo");
        type(form, R.id.et_discount_offer, "Buy 1 get 1");
        // A picture is required; without one the form refuses to submit.
        pickPicture(form, R.id.tv_browse, false, 40, 30);
        pickDate(form.findViewById(R.id.tv_from_date), FROM);
        click(form, R.id.tv_pick_to_date);
        // Once FROM is chosen, the end-date picker must not allow a day before it.
        long earliestEnd = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMinDate();
        assertEquals(FROM, Instant.ofEpochMilli(earliestEnd).atZone(ZoneId.systemDefault()).toLocalDate());
        // This dialog is dismissed so that pickDate below opens and confirms a fresh one.
        ShadowDialog.getLatestDialog().dismiss();
        pickDate(form.findViewById(R.id.tv_pick_to_date), TO);
        click(form, R.id.bt_submit);
        VendorOfferAndBookActivity list = next(VendorOfferAndBookActivity.class);
        waitFor(() -> shows(list, "Festive Combo"));
        JsonObject offer = onlyRow("offers");
        // Dates are stored in the slashed form, such as 2030/01/5.
        assertEquals(slashed(FROM), offer.get("valid_from").getAsString());
        assertEquals(slashed(TO), offer.get("valid_upto").getAsString());
        // The image is stored as a path under offer/.
        assertTrue(offer.get("image").getAsString().startsWith("offer/"));

        // A customer then signs in and opens this vendor's details, where the offers link appears.
        DetailsActivity details = switchTo(list, () -> openVendor(customerLogin("9123456780")));
        waitFor(() -> details.findViewById(R.id.tv_offers).getVisibility() == View.VISIBLE);
        click(details, R.id.tv_offers);
        OffersActivity offers = next(OffersActivity.class);
        waitFor(() -> shows(offers, "Festive Combo"));
        assertTrue(shows(offers, "valid from " + slashed(FROM) + " To " + slashed(TO)));
    }

    @Test
    public void offerIsEditedWithAndWithoutANewPicture() {
        VendorHomeActivity home = vendorLogin();
        seedOffer("Old", "5% off");
        // The seeded picture path, kept to tell whether later edits replace it.
        String picture = onlyRow("offers").get("image").getAsString();

        EditOfferACtivity edit = editFirstOffer(openOffers(home));
        // The edit form opens with the stored dates filled in.
        assertEquals("2030/01/5", text(edit, R.id.tv_from_date));
        type(edit, R.id.et_offers_name, "Renamed");
        click(edit, R.id.bt_submit);
        VendorOfferAndBookActivity list = next(VendorOfferAndBookActivity.class);
        waitFor(() -> shows(list, "Renamed"));
        JsonObject offer = onlyRow("offers");
        // Submitting without a new picture keeps both the dates and the stored picture path.
        assertEquals("2030/01/5", offer.get("valid_from").getAsString());
        assertEquals(picture, offer.get("image").getAsString());

        EditOfferACtivity again = editFirstOffer(list);
        pickPicture(again, R.id.tv_browse, false, 40, 30);
        click(again, R.id.bt_submit);
        next(VendorOfferAndBookActivity.class);
        assertEquals("Renamed", onlyRow("offers").get("name").getAsString());
        // A new picture gives a new stored path, while the name stays as edited.
        assertNotEquals(picture, onlyRow("offers").get("image").getAsString());
    }

    @Test
    public void offerIsDeletedOnlyAfterConfirmation() {
        VendorHomeActivity home = vendorLogin();
        seedOffer("Gone", "x");
        VendorOfferAndBookActivity list = openOffers(home);
        row(list.findViewById(R.id.rv), 0).findViewById(R.id.iv_delete).performClick();
        // The delete tap alone removes nothing; the row goes only after confirm().
        assertEquals(1, server.store().table("offers").size());
        confirm();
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
        // Bookings store the date as yyyy-MM-dd, unlike offers.
        assertEquals(today.toString(), onlyRow("bookings").get("booking_date").getAsString());

        DetailsActivity details = switchTo(list, () -> openVendor(customerLogin("9123456780")));
        waitFor(() -> details.findViewById(R.id.tv_calender).getVisibility() == View.VISIBLE);
        // The customer's calendar marks exactly one day, shown as its unpadded day of month, for
        // example "7".
        assertEquals(List.of(String.valueOf(today.getDayOfMonth())), calendarMarks(details));
    }

    @Test
    public void bookingSheetEditsNameAndDateAndDeleteRemovesIt() {
        VendorHomeActivity home = vendorLogin();
        // Seeded with the slashed date 2030/01/5; the list shows it as 05-Jan-2030 and the sheet
        // as 2030-01-05.
        vendorSends("partner/managebookAvailability", "type", "add", "client_name", "Mrs Rao", "booking_date", "2030/01/5");
        click(openOffers(home), R.id.tv_book_avail);
        VendorAvailabilityActivity list = next(VendorAvailabilityActivity.class);
        row(list.findViewById(R.id.rv), 0).findViewById(R.id.iv_edit).performClick();
        assertTrue(shows(list, "05-Jan-2030"));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("2030-01-05", ((TextView) sheet.findViewById(R.id.tv_booking_date)).getText().toString());
        LocalDate moved = LocalDate.now().plusDays(3);
        // The sheet's own date icon opens the picker.
        pickDate(sheet.findViewById(R.id.iv_date), moved);
        ((TextView) sheet.findViewById(R.id.et_name)).setText("Mrs Iyer");
        sheet.findViewById(R.id.bt_submit).performClick();
        VendorAvailabilityActivity reloaded = next(VendorAvailabilityActivity.class);
        assertEquals(moved.toString(), onlyRow("bookings").get("booking_date").getAsString());
        assertEquals("Mrs Iyer", onlyRow("bookings").get("client_name").getAsString());

        // The close icon deletes the booking, again only after confirm().
        row(reloaded.findViewById(R.id.rv), 0).findViewById(R.id.iv_close).performClick();
        confirm();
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
        // Nothing is sent while the picture is missing.
        assertEquals(0, server.store().table("offers").size());
    }

    private static VendorOfferAndBookActivity openOffers(VendorHomeActivity home) {
        click(home, R.id.tv_offers);
        return next(VendorOfferAndBookActivity.class);
    }

    private static EditOfferACtivity editFirstOffer(VendorOfferAndBookActivity list) {
        row(list.findViewById(R.id.rv), 0).findViewById(R.id.iv_edit).performClick();
        return next(EditOfferACtivity.class);
    }

    /** Opens a date picker with the given view and sets the date on it. */
    private static void pickDate(View opener, LocalDate date) {
        opener.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so March (3) is passed as 2. The positive button then
        // fires the date listener, and idling the looper runs whatever it posted.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's date form: yyyy/MM/d. */
    private static String slashed(LocalDate d) {
        // The month is padded to two digits but the day is not: 5 January 2030 gives 2030/01/5.
        return String.format("%d/%02d/%d", d.getYear(), d.getMonthValue(), d.getDayOfMonth());
    }

    private static JsonObject onlyRow(String table) {
        // Fails unless the table holds exactly one row.
        assertEquals(1, server.store().table(table).size());
        return server.store().table(table).get(0).getAsJsonObject();
    }

    /** An offer valid 2030/01/5 to 2030/02/5, as the vendor's other device would add it. */
    private static void seedOffer(String name, String description) {
        // Sent straight to the server as the vendor, bypassing the offer screens.
        vendorSends("partner/manageoffers", "type", "add", "name", name, "description", description,
                "valid_from", "2030/01/5", "valid_upto", "2030/02/5", "image_string", PICTURE);
    }
}
