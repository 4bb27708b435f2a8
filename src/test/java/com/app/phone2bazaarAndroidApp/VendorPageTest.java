/*
 * Robolectric tests of DetailsActivity, the page customers see for a vendor, checked against the
 * test server's store. Most tests first set vendor data through vendorSends, sign a customer in
 * and open the vendor. They then follow a button to the next screen or started intent and compare
 * views with stored rows. Contact messages are also checked from the vendor's side by switching
 * accounts, and the last test resolves the shared link back to DetailsActivity from outside the
 * app.
 */
package com.app.phone2bazaarAndroidApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.app.phone2bazaarAndroidApp.ContactUs.ContactUs_activity;
import com.app.phone2bazaarAndroidApp.Details.DetailsActivity;
import com.app.phone2bazaarAndroidApp.Details.ImageActivity;
import com.app.phone2bazaarAndroidApp.Home.VendorHomeActivity;
import com.app.phone2bazaarAndroidApp.Offers.OffersActivity;
import com.app.phone2bazaarAndroidApp.Profile.ProfileActivity;
import com.app.phone2bazaarAndroidApp.Review.ReviewActivity;
import com.app.phone2bazaarAndroidApp.Utils.AppData;
import com.app.phone2bazaarAndroidApp.VendorContactList.VendorContactListsActivity;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The vendor page customers see: details, gallery, reviews, offers, bookings, contact, links. */
public class VendorPageTest extends AppTestBase {

    /**
     * Mobile number the customer signs in with; the contact screen shows it and the vendor's
     * contact list must show it too.
     */
    private static final String CUSTOMER = "9123456780";

    @Test
    public void detailsShowVendorAndGalleryPictureOpensFullSize() {
        // A gallery upload gives the slider an image, and empty opening and closing times make the
        // page show "24 hour Open".
        vendorSends("partner/uploadMoreImage", "image_string", PICTURE);
        vendorSends("partner/partnerInfo", "openning_time", "", "closing_time", "");
        DetailsActivity details = openVendor(customerLogin(CUSTOMER));
        assertEquals("12 MG Road", text(details, R.id.tv_location));
        assertEquals("Phones, laptops and repairs", text(details, R.id.tv_desc));
        assertEquals("24 hour Open", text(details, R.id.tv_opening_time));
        // With no reviews the average reads 0, and with no offers or bookings both the offers and
        // calendar buttons are gone.
        assertEquals("0", text(details, R.id.tv_rating_avg));
        assertEquals(View.GONE, details.findViewById(R.id.tv_offers).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.tv_calender).getVisibility());

        ViewGroup slider = details.findViewById(R.id.banner_slider);
        waitFor(() -> slider.getChildCount() > 0);
        // Tapping the slider image opens ImageActivity with a URL that must end in the uploads
        // path plus the stored gallery file name.
        slider.findViewById(R.id.home_ad_image).performClick();
        Intent picture = nextIntent(ImageActivity.class);
        String stored = server.store().table("gallery").get(0).getAsJsonObject().get("image").getAsString();
        assertTrue(picture.getStringExtra("imageID").endsWith("/backend/uploads/" + stored));
    }

    @Test
    public void allReviewsListsEveryReviewOrSaysNone() {
        DetailsActivity details = openVendor(customerLogin(CUSTOMER));
        click(details, R.id.tv_view_all);
        ReviewActivity none = next(ReviewActivity.class);
        // Before any review the list screen shows "No Reviews Found".
        waitFor(() -> shows(none, "No Reviews Found"));

        details = review(details, 5, "First visit");
        details = review(details, 4, "Second visit");
        details = review(details, 3, "Third visit");
        // The second review sits in the page's second review slot, while the full list counts all
        // three.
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
        // Sending a rating with no message is refused with "Please Enter Message" and stores
        // nothing.
        popup.findViewById(R.id.bt_send_review).performClick();
        assertTrue(shows(details, "Please Enter Message"));
        assertEquals(0, server.store().table("reviews").size());

        details = review(details, 4, "Quick repair, fair price");
        assertEquals("Quick repair, fair price", text(details, R.id.tv_rating_desc));
        // A single rating of 4 makes the average 4, and the stored row points at partner 1, the
        // vendor opened here.
        assertEquals("4", text(details, R.id.tv_rating_avg));
        JsonObject stored = server.store().table("reviews").get(0).getAsJsonObject();
        assertEquals(1, stored.get("partner_id").getAsInt());
        assertEquals(4.0, stored.get("rating").getAsDouble(), 0);
    }

    @Test
    public void offersButtonListsTheVendorsOffers() {
        // Once the vendor has an offer, the offers button shows and opens a list with its name and
        // description.
        vendorSends("partner/manageoffers", "type", "add", "name", "Diwali Sale", "description", "20% off phones",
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
        // The booking is for today, written year/month/day without zero padding, so the calendar
        // must mark just today's day number.
        vendorSends("partner/managebookAvailability", "type", "add", "client_name", "Ravi",
                "booking_date", day.getYear() + "/" + day.getMonthValue() + "/" + day.getDayOfMonth());
        DetailsActivity details = openVendor(customerLogin(CUSTOMER));
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_calender).getVisibility());
        assertEquals(List.of(String.valueOf(day.getDayOfMonth())), calendarMarks(details));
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
        // The message is stored for partner 1, the vendor being viewed.
        assertEquals(1, server.store().table("contacts").get(0).getAsJsonObject().get("partner_id").getAsInt());

        // switchTo signs in as the seeded vendor from the details screen, so the same message can
        // be looked up in the vendor's contact list.
        VendorHomeActivity vendor = switchTo(details, AppTestBase::vendorLogin);
        waitFor(() -> shows(vendor, "Your Profile is Approved"));
        drawer(vendor, R.id.nav_contact_lists);
        VendorContactListsActivity list = next(VendorContactListsActivity.class);
        waitFor(() -> shows(list, "Do you repair tablets?"));
        assertTrue(shows(list, CUSTOMER));
        // The vendor answers by email from the list.
        row(list.findViewById(R.id.rv), 0).findViewById(R.id.et_email).performClick();
        // The email answer is an ACTION_SEND intent with the subject "Feedback".
        Intent email = nextIntent();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("Feedback", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void contactWithoutMobileAsksForProfile() {
        // A Google sign-in gives an email but no mobile number; sending then leads to
        // ProfileActivity with the server's validation message, and no contact row is stored.
        DetailsActivity details = openVendor(googleLogin("g-1001", "asha@mail.example", "Asha Verma"));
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
        vendorSends("partner/partnerContactdetails", "facebook", "facebook.com/sharma", "instagram", "instagram.com/sharma");
        DetailsActivity details = openVendor(customerLogin(CUSTOMER));

        click(details, R.id.tv_whatsaap);
        Intent whatsapp = nextIntent();
        // WhatsApp is opened directly with a jid made of country code 91 and the number, and the
        // tap is also logged as a server event.
        assertEquals("com.whatsapp", whatsapp.getComponent().getPackageName());
        assertEquals("919876543210@s.whatsapp.net", whatsapp.getStringExtra("jid"));
        waitFor(() -> server.store().table("events").toString().contains("whatsapp"));

        // CALL_PHONE is granted first so the call button starts a tel: intent for the vendor's
        // number.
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
        // The share chooser wraps the real share intent in EXTRA_INTENT; its text is a fixed
        // prefix followed by the vendor link.
        Intent shared = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = shared.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("Please Check from "));
        Uri link = Uri.parse(text.substring("Please Check from ".length()));

        Intent view = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE);
        // A browsable VIEW of the link must resolve to DetailsActivity, which shows the manifest
        // declares the link for it.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(DetailsActivity.class.getName(), target.activityInfo.name);
        // A link opened from outside starts a fresh process: no vendor was picked in the app.
        AppData.vendorID = "";
        AppData.select = "";
        // With vendorID and select cleared, the page must find the vendor from the link alone, and
        // a review written there is stored for partner 1.
        DetailsActivity opened = Robolectric.buildActivity(DetailsActivity.class, view).setup().get();
        waitFor(() -> text(opened, R.id.tv_name).equals("Sharma Electronics"));
        review(opened, 5, "Found through a link");
        assertEquals(1, rowWhere("reviews", "message", "Found through a link").get("partner_id").getAsInt());
    }
}
