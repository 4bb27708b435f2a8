/*
 * Tests the vendor's business screens: advertisements, subscription plans, wallet, analytics,
 * reviews received and the contact list. Several tests cross roles: the vendor signs in, switchTo
 * hands over to a customer who acts on the vendor's page, and the vendor signs in again to see
 * what was counted. The picture tests run native graphics with a media store shadow so that picked
 * images are really decoded and scaled. Server store tables confirm what was saved, and the static
 * StubServer.billingPaid flag decides whether a plan payment succeeds.
 */
package com.app.phone2bazaarAndroidApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.app.phone2bazaarAndroidApp.ContactUs.ContactUs_activity;
import com.app.phone2bazaarAndroidApp.Details.DetailsActivity;
import com.app.phone2bazaarAndroidApp.Home.HomeActivity;
import com.app.phone2bazaarAndroidApp.Home.VendorHomeActivity;
import com.app.phone2bazaarAndroidApp.Offers.OffersActivity;
import com.app.phone2bazaarAndroidApp.VendorAddAdvertisement.VendorAddAdvertisementActivity;
import com.app.phone2bazaarAndroidApp.VendorAdvertisement.VendorAdvertisementActivity;
import com.app.phone2bazaarAndroidApp.VendorAdvertisement.VendorAdvertisementEditActivity;
import com.app.phone2bazaarAndroidApp.VendorAnalytics.VendorAnalyticsActivity;
import com.app.phone2bazaarAndroidApp.VendorContactList.VendorContactListsActivity;
import com.app.phone2bazaarAndroidApp.VendorReviews.VendorReviewsActivity;
import com.app.phone2bazaarAndroidApp.VendorSubscription.VendorPurchasedSubscripActivity;
import com.app.phone2bazaarAndroidApp.VendorSubscription.VendorSubscriptionActivity;
import com.app.phone2bazaarAndroidApp.VendorWallet.VendorWalletActivity;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Vendor business screens: ads, plan, wallet, analytics, reviews received and contact list. */
public class VendorBusinessTest extends AppTestBase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = CustomerAccountTest.DeviceMediaStore.class)
    public void addedHomeAdIsListedAndShowsInTheCustomersHomeSlider() throws IOException {
        drawer(vendorLogin(), R.id.nav_advertisement);
        click(next(VendorAdvertisementActivity.class), R.id.bt_add_offer);
        VendorAddAdvertisementActivity form = next(VendorAddAdvertisementActivity.class);
        choosePosition(form, R.id.et_offers_name, R.id.tv_self);
        // A 132 by 30 picture comes back as 66 by 30, and in the edit test a 66 by 60 picture also
        // comes back as 66 by 30.
        assertSize(runPicker(form, R.id.tv_browse, false, 132, 30), 66, 30);
        pickPicture(form, R.id.tv_browse, false, 66, 30);
        type(form, R.id.et_url, "sharma.example/sale");
        click(form, R.id.bt_submit);
        VendorAdvertisementActivity list = next(VendorAdvertisementActivity.class);
        View ad = row(list.findViewById(R.id.rv), 0);
        // The list reuses its offer views: tv_offer_percent shows the position and tv_offer_title
        // the URL.
        assertEquals("Home", text(ad, R.id.tv_offer_percent));
        assertEquals("sharma.example/sale", text(ad, R.id.tv_offer_title));

        HomeActivity home = switchTo(list, () -> customerLogin("9123456780"));
        // The customer's first home slider gains exactly one slide, the ad just placed at the Home
        // position.
        waitFor(() -> slides(home, R.id.bannerSlider1) == 1);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = CustomerAccountTest.DeviceMediaStore.class)
    public void adIsEditedAndThenDeletedAfterConfirmation() throws IOException {
        VendorHomeActivity home = vendorLogin();
        // The ad is created by a direct request instead of the form, so this test starts from one
        // listed ad.
        vendorSends("partner/manageadvertisement", "type", "add", "position", "Home", "url", "", "image_string", PICTURE);
        drawer(home, R.id.nav_advertisement);
        VendorAdvertisementActivity list = next(VendorAdvertisementActivity.class);
        row(list.findViewById(R.id.rv), 0).findViewById(R.id.iv_edit).performClick();
        VendorAdvertisementEditActivity edit = next(VendorAdvertisementEditActivity.class);
        assertEquals("Home", text(edit, R.id.tv_offers_name));
        // The entry with id tv_social_med is stored as position Category, as the store row checked
        // below shows.
        choosePosition(edit, R.id.tv_offers_name, R.id.tv_social_med);
        assertSize(runPicker(edit, R.id.tv_browse, false, 66, 60), 66, 30);
        type(edit, R.id.et_url, "sharma.example/new");
        click(edit, R.id.bt_edit_submit);
        VendorAdvertisementActivity edited = next(VendorAdvertisementActivity.class);
        // The list reloads from the server, so the test waits for the new URL to appear.
        waitFor(() -> shows(edited, "sharma.example/new"));
        JsonObject ad = server.store().table("ads").get(0).getAsJsonObject();
        assertEquals("Category", ad.get("position").getAsString());

        row(edited.findViewById(R.id.rv), 0).findViewById(R.id.iv_delete).performClick();
        // Deletion happens only once the dialog is accepted; the store's ads table is then empty.
        confirm();
        next(VendorAdvertisementActivity.class);
        assertEquals(0, server.store().table("ads").size());
    }

    @Test
    public void planPurchaseIsRefusedUnpaidAndBecomesCurrentOncePaid() {
        click(vendorLogin(), R.id.tv_subscription);
        VendorPurchasedSubscripActivity current = next(VendorPurchasedSubscripActivity.class);
        // A vendor with no plan sees this message before any purchase.
        waitFor(() -> shows(current, "You Have Not Purchased Any Subscription"));
        click(current, R.id.bt_add);
        VendorSubscriptionActivity plans = next(VendorSubscriptionActivity.class);
        RecyclerView rv = plans.findViewById(R.id.rv);
        // Three plans are listed, and row 1 is Standard with a duration of 3 months.
        View standard = row(rv, 1);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("Standard", text(standard, R.id.tv_plan_name));
        assertEquals("3 months", text(standard, R.id.tv_duration));

        // While billingPaid is false, the purchase ends with the payment toast and no
        // subscriptions row is created.
        purchase(standard);
        waitFor(() -> "Payment not completed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.store().table("subscriptions").size());

        StubServer.billingPaid = true;
        purchase(standard);
        VendorPurchasedSubscripActivity bought = next(VendorPurchasedSubscripActivity.class);
        waitFor(() -> text(bought, R.id.tv_name).equals("Standard"));
        assertEquals("No of Ads: 3", text(bought, R.id.tv_ads));
        LocalDate today = LocalDate.now();
        // Validity runs from today to today plus three months; plusMonths clamps to the month's
        // end, so a start on the 31st ends on the 30th of a 30-day month.
        assertEquals("Validity From " + today + " To " + today.plusMonths(3), text(bought, R.id.tv_validity));
    }

    @Test
    public void walletShowsTheBalanceAndTransactions() {
        drawer(vendorLogin(), R.id.nav_wallet);
        VendorWalletActivity wallet = next(VendorWalletActivity.class);
        RecyclerView rv = wallet.findViewById(R.id.rv);
        View newest = row(rv, 0);
        assertEquals("400", text(wallet, R.id.tv_current_balance));
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("Advertisement", text(newest, R.id.tv_desc));
        assertEquals("₹ 200", text(newest, R.id.tv_amount));
        // Row 0 shows the Advertisement entry, with its amount given the rupee sign and a space.
        assertEquals("2024-02-01", text(newest, R.id.tv_date));
    }

    @Test
    public void analyticsCountTheCustomersVisits() {
        VendorHomeActivity vendor = vendorLogin();
        // A current offer is needed so the details page shows its offers button.
        vendorSends("partner/manageoffers", "type", "add", "name", "Sale", "description", "x", "valid_from", "2030/01/5",
                "valid_upto", "2030/02/5", "image_string", PICTURE);
        DetailsActivity details = switchTo(vendor, () -> openVendor(customerLogin("9123456780")));
        // Two WhatsApp taps are counted as 2, and opening the offers once counts 1.
        click(details, R.id.tv_whatsaap);
        click(details, R.id.tv_whatsaap);
        waitFor(() -> details.findViewById(R.id.tv_offers).getVisibility() == View.VISIBLE);
        click(details, R.id.tv_offers);
        OffersActivity offers = next(OffersActivity.class);
        waitFor(() -> shows(offers, "Sale"));

        drawer(switchTo(offers, AppTestBase::vendorLogin), R.id.nav_analytics);
        VendorAnalyticsActivity analytics = next(VendorAnalyticsActivity.class);
        PieChart pie = analytics.findViewById(R.id.pieChart);
        waitFor(() -> pie.getData() != null);
        List<Float> slices = new ArrayList<>();
        pie.getData().getDataSet().getYVals().forEach(e -> slices.add(e.getVal()));
        // The slices hold WhatsApp clicks, offer clicks and detail views in that order, matching
        // the three counters below; they total 4 visits.
        assertEquals(List.of(2f, 1f, 1f), slices);
        assertEquals("2", text(analytics, R.id.tv_whatsaap_click));
        assertEquals("1", text(analytics, R.id.tv_offer_click));
        assertEquals("1", text(analytics, R.id.tv_part_details));
        int[] bars = {R.id.pb_mon, R.id.pb_tues, R.id.pb_wed, R.id.pb_thursday, R.id.pb_friday, R.id.pb_sat, R.id.pb_sun};
        // getValue gives Monday as 1 through Sunday as 7, so subtracting 1 indexes the bars; a
        // Wednesday gives 2, which is pb_wed.
        int today = LocalDate.now().getDayOfWeek().getValue() - 1;
        for (int day = 0; day < 7; day++) {
            // All four visits happened today, so only today's bar shows 4 and the other six show
            // 0.
            assertEquals(day == today ? 4 : 0, ((ProgressBar) analytics.findViewById(bars[day])).getProgress());
        }
    }

    @Test
    public void reviewsReceivedShowAverageStarSharesAndList() {
        VendorHomeActivity vendor = vendorLogin();
        // Two different customers review, one with 5 stars and one with 3.
        DetailsActivity first = review(switchTo(vendor, () -> openVendor(customerLogin("9123456780"))), 5, "Great service");
        DetailsActivity second = review(switchTo(first, () -> openVendor(customerLogin("9123456781"))), 3, "Slow delivery");

        click(switchTo(second, AppTestBase::vendorLogin), R.id.tv_reviews);
        VendorReviewsActivity reviews = next(VendorReviewsActivity.class);
        RecyclerView rv = reviews.findViewById(R.id.rv);
        View newest = row(rv, 0);
        // The average of 5 and 3 is 4, and each of the two star values holds one of two reviews,
        // so 50 %.
        assertEquals("4", text(reviews, R.id.tv_rating));
        assertEquals("50 %", text(reviews, R.id.tv_rating5));
        assertEquals("50 %", text(reviews, R.id.tv_rating3));
        assertEquals("Reviews (2)", text(reviews, R.id.tv_reviews));
        // Row 0 is the later review, the 3-star one.
        assertEquals("Slow delivery", text(newest, R.id.tv_description));
        assertEquals(3f, ((RatingBar) newest.findViewById(R.id.ratingBar)).getRating(), 0f);
    }

    @Test
    public void contactListShowsTheCustomersEnquiries() {
        VendorHomeActivity vendor = vendorLogin();
        DetailsActivity details = switchTo(vendor, () -> openVendor(customerLogin("9123456780")));
        click(details, R.id.bt_contact_us);
        ContactUs_activity contact = next(ContactUs_activity.class);
        // The contact form fills in the signed-in customer's mobile once loaded, so the test waits
        // for it.
        waitFor(() -> text(contact, R.id.tv_mobile).equals("9123456780"));
        type(contact, R.id.et_message_write, "Do you repair tablets?");
        click(contact, R.id.bt_send);

        // Sending returns to the details page, and from there the vendor signs in again to open
        // the contact list.
        drawer(switchTo(next(DetailsActivity.class), AppTestBase::vendorLogin), R.id.nav_contact_lists);
        VendorContactListsActivity list = next(VendorContactListsActivity.class);
        View enquiry = row(list.findViewById(R.id.rv), 0);
        assertEquals("Do you repair tablets?", text(enquiry, R.id.tv_description));
        assertEquals("9123456780", text(enquiry, R.id.tv_phone));
        assertEquals(LocalDate.now().toString(), text(enquiry, R.id.tv_date));
    }

    @Test
    public void adWithoutPositionOrPictureIsRefused() {
        drawer(vendorLogin(), R.id.nav_advertisement);
        click(next(VendorAdvertisementActivity.class), R.id.bt_add_offer);
        VendorAddAdvertisementActivity form = next(VendorAddAdvertisementActivity.class);
        click(form, R.id.bt_submit);
        // The position is checked before the picture, so each click reports only the first missing
        // item and nothing is stored.
        assertEquals("Please Select Advertisement Position", ShadowToast.getTextOfLatestToast());
        choosePosition(form, R.id.et_offers_name, R.id.tv_employee);
        click(form, R.id.bt_submit);
        assertEquals("Please Upload Picture", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store().table("ads").size());
    }

    /** Taps the position field and picks an entry of the bottom sheet it opens. */
    private static void choosePosition(Activity form, int field, int entry) {
        click(form, field);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(entry).performClick();
        // Idling the main looper runs the sheet's dismissal before checking that it has closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
    }

    private static void purchase(View plan) {
        plan.findViewById(R.id.bt_purchase).performClick();
        // Each purchase needs the confirmation dialog accepted before any payment is attempted.
        confirm();
    }
}
