/*
 * Robolectric tests that drive the vendor side of the app screen by screen, then check both the
 * views and the rows kept in the test server's store. Each test signs a vendor in, either the
 * seeded one or a new one registered through the same calls the OTP screen makes. It then moves on
 * by taking the next started activity or intent and asserts on labels, visibility and the partners
 * or gallery rows. The helpers below wait for server replies before returning and drain the main
 * looper after clicks that post work. openContactDetails also installs the Play services packages
 * before the contact tile is tapped, so the contact screen is created with them present.
 */
package com.app.phone2bazaarAndroidApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.phone2bazaarAndroidApp.ChangePassword.ChangePasswordActivity;
import com.app.phone2bazaarAndroidApp.Details.DetailsActivity;
import com.app.phone2bazaarAndroidApp.Home.VendorHomeActivity;
import com.app.phone2bazaarAndroidApp.Map.MapActivity;
import com.app.phone2bazaarAndroidApp.VendorContactDetails.VendorContactDetailsActivity;
import com.app.phone2bazaarAndroidApp.VendorInfo.CategorySubCategoryListActivity;
import com.app.phone2bazaarAndroidApp.VendorInfo.CategorySubCategoryListModel;
import com.app.phone2bazaarAndroidApp.VendorInfo.VendorInfoActivity;
import com.app.phone2bazaarAndroidApp.VendorProfile.VendorProfileActivity;
import com.app.phone2bazaarAndroidApp.VendorWallet.VendorWalletActivity;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Vendor dashboard: home, vendor info, profile picture, gallery, contact details, view as customer. */
public class VendorDashboardTest extends AppTestBase {

    /**
     * Email of the partner that newVendorLogin registers; tests find that partner's row in the
     * partners table by it, apart from the seeded VENDOR_EMAIL row.
     */
    private static final String NEW_EMAIL = "newshop@shop.example";

    @Test
    public void approvedVendorHomeShowsStatusAndOpensTilesAndDrawer() {
        VendorHomeActivity home = vendorLogin();
        // The status label is filled after login, so it is polled before the other labels are
        // read; a fully filled seeded vendor shows 100, and the expected text keeps the label's
        // trailing space.
        waitFor(() -> text(home, R.id.tv_status).equals("Your Profile is Approved"));
        assertEquals("Sharma Electronics", text(home, R.id.tv_vendor_name));
        assertEquals("100 % ", text(home, R.id.tv_percentage));
        assertTrue(home.findViewById(R.id.tv_contact_info).isShown());
        // Each tile or drawer tap is checked against the activity it starts, in order, so every
        // click must start its screen before the next click is made.
        click(home, R.id.tv_vendor_info);
        nextIntent(VendorInfoActivity.class);
        click(home, R.id.tv_contact_info);
        nextIntent(VendorContactDetailsActivity.class);
        drawer(home, R.id.nav_wallet);
        nextIntent(VendorWalletActivity.class);
    }

    @Test
    public void newVendorIsNotApprovedAndGetsOnlyUngatedDrawerItems() {
        VendorHomeActivity home = newVendorLogin();
        // Waits for the latest dialog to close before reading labels; with no vendor info saved
        // the percentage is 0 and both the contact tile and the status label stay hidden.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0 % ", text(home, R.id.tv_percentage));
        assertFalse(home.findViewById(R.id.tv_contact_info).isShown());
        assertFalse(home.findViewById(R.id.tv_status).isShown());
        // Analytics is gated by admin approval: tapping it only shows a message, and the null next
        // activity proves nothing was started, while change password is not gated and still opens.
        drawer(home, R.id.nav_analytics);
        assertTrue(shows(home, "You Are Not Approved By The Admin"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        drawer(home, R.id.nav_changepassword);
        nextIntent(ChangePasswordActivity.class);
    }

    @Test
    public void vendorInfoSubmitStoresCategoryTimesAndRaisesPercentage() {
        VendorInfoActivity info = openVendorInfo(newVendorLogin());
        // Picking a profile picture restarts VendorInfoActivity, so the new instance is taken and
        // awaited before the category tile is used.
        pickPicture(info, R.id.iv_profile_image, false, 64, 48);
        info = loaded(next(VendorInfoActivity.class));
        click(info, R.id.tv_category);
        // Typing "Fash" and then an empty search checks that clearing the search brings back the
        // full list before "Electronics" is tapped.
        info = pickFromList("Electronics", "Fash", "");
        click(info, R.id.tv_sub_category);
        VendorInfoActivity screen = pickFromList("Laptops & Computers");
        click(screen, R.id.sw_status);
        // Times are set on the picker in 24-hour form; 9:30 is stored as 09:30 AM and 20:00 as
        // 08:00 PM, as asserted below.
        setTime(screen, R.id.tv_opening_time, 9, 30);
        setTime(screen, R.id.tv_closing_time, 20, 0);
        type(screen, R.id.et_desc, "Laptops and repairs");
        click(screen, R.id.bt_submit);
        VendorHomeActivity home = next(VendorHomeActivity.class);
        JsonObject me = rowWhere("partners", "email", NEW_EMAIL);
        // Category 1 and sub-category 102 are the ids of the rows picked above by name.
        assertEquals("1", me.get("category_id").getAsString());
        assertEquals("102", me.get("sub_cat_id").getAsString());
        assertEquals("09:30 AM", me.get("openning_time").getAsString());
        assertEquals("08:00 PM", me.get("closing_time").getAsString());
        assertEquals("Laptops and repairs", me.get("description").getAsString());
        // Saving vendor info alone takes the new vendor from 0 to 50 percent, and the contact tile
        // then appears.
        assertEquals("50 % ", text(home, R.id.tv_percentage));
        waitFor(() -> home.findViewById(R.id.tv_contact_info).isShown());
    }

    @Test
    public void profilePictureIsUploadedAndShown() {
        VendorInfoActivity info = openVendorInfo(vendorLogin());
        ImageView picture = info.findViewById(R.id.iv_profile_image);
        Drawable before = picture.getDrawable();
        pickPicture(info, R.id.iv_profile_image, false, 64, 48);
        // assertNotSame shows the picked image is put on the view at once, before the upload reply
        // restarts the screen.
        assertNotSame(before, picture.getDrawable());
        next(VendorInfoActivity.class);
        String stored = rowWhere("partners", "email", VENDOR_EMAIL).get("profile_image").getAsString();
        // The server stores a generated file name, so only its "partner/" prefix and ".jpg" suffix
        // are checked; the stored value doubles as the failure message.
        assertTrue(stored, stored.startsWith("partner/") && stored.endsWith(".jpg"));
    }

    @Test
    public void galleryPictureIsAddedAndDeleted() {
        VendorInfoActivity info = openVendorInfo(vendorLogin());
        pickPicture(info, R.id.tv_browse, false, 64, 48);
        RecyclerView list = next(VendorInfoActivity.class).findViewById(R.id.horizontalrv);
        // The table count is read straight from the server store, while the RecyclerView is polled
        // because its rows fill after the reply.
        assertEquals(1, server.store().table("gallery").size());
        waitFor(() -> list.getChildCount() == 1);
        // confirm() answers the dialog the delete button opens; the delete then restarts
        // VendorInfoActivity and empties the gallery table.
        list.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        confirm();
        next(VendorInfoActivity.class);
        assertEquals("Gallery Image Successfully Updated", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store().table("gallery").size());
    }

    @Test
    public void contactDetailsTakeStateCityAndMapLocation() throws Exception {
        ActivityController<VendorContactDetailsActivity> screen = openContactDetails();
        VendorContactDetailsActivity contact = screen.get();
        // The seeded vendor starts in New Delhi; picking Maharashtra and then Mumbai replaces them
        // and is stored as state 2 and city 4.
        assertEquals("New Delhi", text(contact, R.id.tv_city));
        click(contact, R.id.tv_state);
        tapRow(contact, "Maharashtra");
        // The city list is opened only once the state dialog has closed, so the next tapRow reads
        // the city rows.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(contact, R.id.tv_city);
        tapRow(contact, "Mumbai");
        // The address is cleared so the value checked later can only come from the map screen.
        type(contact, R.id.tv_address, "");
        type(contact, R.id.et_whtsaap, "9988776655");

        click(contact, R.id.tv_calender);
        // The device location is set before MapActivity is taken; the map labels it as latitude
        // and longitude joined by a comma and returns the typed address on confirm.
        deviceAt(19.076, 72.8777);
        MapActivity map = next(MapActivity.class);
        assertEquals("19.076, 72.8777", text(map, R.id.tv_location));
        type(map, R.id.et_address, "5 Marine Drive");
        click(map, R.id.bt_confirm);
        assertTrue(map.isFinishing());
        // The contact screen picks up the confirmed address on resume, so it is paused and resumed
        // before the address is read.
        screen.pause().resume();
        assertEquals("5 Marine Drive", text(contact, R.id.tv_address));

        click(contact, R.id.bt_submit);
        next(VendorHomeActivity.class);
        JsonObject me = rowWhere("partners", "email", VENDOR_EMAIL);
        assertEquals("5 Marine Drive", me.get("address").getAsString());
        assertEquals("9988776655", me.get("whatsapp_number").getAsString());
        assertEquals("2", me.get("state_id").getAsString());
        assertEquals("4", me.get("city_id").getAsString());
        // Latitude 19.076 and longitude 72.8777 are the device location carried through the map
        // screen.
        assertEquals("19.076", me.get("latitude").getAsString());
        assertEquals("72.8777", me.get("longitude").getAsString());
    }

    @Test
    public void contactDetailsWithoutSavedPlaceTakeTheDeviceLocation() throws Exception {
        VendorHomeActivity home = newVendorLogin();
        // A separate API login gives the token the partner calls need; partnerInfo with empty
        // times and a profile image fill the vendor info without the screens, so the contact tile
        // shows once home is reopened through the drawer.
        String token = post(null, "partner/login", "email", NEW_EMAIL, "password", "secret1")
                .getAsJsonObject("data").get("token").getAsString();
        post(token, "partner/partnerInfo", "company_name", "New Shop", "category_id", "1", "sub_cat_id", "102",
                "openning_time", "", "closing_time", "", "desc", "Laptops");
        post(token, "partner/profileimageupdate", "image_string", PICTURE);
        drawer(home, R.id.nav_home);
        VendorContactDetailsActivity contact = openContactDetails(next(VendorHomeActivity.class), NEW_EMAIL).get();
        type(contact, R.id.tv_address, "7 Park Street");
        type(contact, R.id.et_whtsaap, "9000000001");
        click(contact, R.id.tv_state);
        tapRow(contact, "Maharashtra");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(contact, R.id.tv_city);
        tapRow(contact, "Mumbai");
        // No map is opened here: with no saved place, submit takes latitude and longitude from the
        // device location set just before it.
        deviceAt(19.076, 72.8777);
        click(contact, R.id.bt_submit);
        next(VendorHomeActivity.class);
        JsonObject me = rowWhere("partners", "email", NEW_EMAIL);
        assertEquals("19.076", me.get("latitude").getAsString());
        assertEquals("72.8777", me.get("longitude").getAsString());
        assertEquals("7 Park Street", me.get("address").getAsString());
    }

    @Test
    public void whatsAppNumberOfNineDigitsIsRefused() throws Exception {
        VendorContactDetailsActivity contact = openContactDetails().get();
        // Nine digits is one short of ten; the row keeping the seeded 9876543210 shows nothing was
        // saved.
        type(contact, R.id.et_whtsaap, "998877665");
        click(contact, R.id.bt_submit);
        assertTrue(shows(contact, "Please enter valid 10 digit phone number"));
        assertEquals("9876543210", rowWhere("partners", "email", VENDOR_EMAIL).get("whatsapp_number").getAsString());
    }

    @Test
    public void viewAsCustomerShowsTheVendorsOwnPage() {
        VendorHomeActivity home = vendorLogin();
        waitFor(() -> text(home, R.id.tv_status).equals("Your Profile is Approved"));
        // View as customer opens the customer details page for the signed-in vendor, and the
        // contact-us button stays hidden on it.
        drawer(home, R.id.nav_view_as_cust);
        DetailsActivity details = next(DetailsActivity.class);
        waitFor(() -> text(details, R.id.tv_name).equals("Sharma Electronics"));
        assertEquals("12 MG Road", text(details, R.id.tv_location));
        assertFalse(details.findViewById(R.id.bt_contact_us).isShown());
    }

    @Test
    public void vendorProfileScreenStarts() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // getActivityInfo throws NameNotFoundException for an activity missing from the manifest,
        // so this line checks the declaration before the launch.
        app.getPackageManager().getActivityInfo(new ComponentName(app, VendorProfileActivity.class), 0);
        ViewGroup content = launch(VendorProfileActivity.class).findViewById(android.R.id.content);
        // The content frame holds exactly one child, the inflated layout.
        assertEquals(1, content.getChildCount());
    }

    // ---------------- helpers ----------------

    /** Registers a partner as OTPActivity does (getOTP, then partner/register), then signs in. */
    private static VendorHomeActivity newVendorLogin() {
        // The same number goes to getOTP and to register; sentOtp reads the code issued for it, so
        // getOTP must run first.
        String mobile = "9000000001";
        post(null, "getOTP", "mobile_number", mobile, "email", NEW_EMAIL);
        post(null, "partner/register", "mobile_number", mobile, "company_name", "New Shop", "email", NEW_EMAIL,
                "password", "secret1", "reference", "Self", "reference_mobile", "", "otp", sentOtp(mobile));
        return vendorLogin(NEW_EMAIL, "secret1");
    }

    private static VendorInfoActivity openVendorInfo(VendorHomeActivity home) {
        click(home, R.id.tv_vendor_info);
        return loaded(next(VendorInfoActivity.class));
    }

    /** Waits until the screen has shown the partnerInfo reply (the percentage label is filled). */
    private static VendorInfoActivity loaded(VendorInfoActivity info) {
        waitFor(() -> !text(info, R.id.tv_progress_percent).isEmpty());
        return info;
    }

    /** Types each search on the category list screen, then taps the row, which starts VendorInfoActivity again. */
    private static VendorInfoActivity pickFromList(String name, String... searches) {
        CategorySubCategoryListActivity list = next(CategorySubCategoryListActivity.class);
        ListView lv = list.findViewById(R.id.lv_list);
        // The adapter is set only after the list reply, so it is awaited before any search is
        // typed.
        waitFor(() -> lv.getAdapter() != null);
        // Each search replaces the previous text in turn; the rows are then scanned on the
        // filtered adapter and matched by category name.
        for (String text : searches) {
            type(list, R.id.et_search, text);
        }
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (((CategorySubCategoryListModel) lv.getAdapter().getItem(i)).getCategory().equals(name)) {
                // performItemClick needs a row view, so one is built with getView; the item is
                // matched by position, and 0 is passed as its id.
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, 0);
                return loaded(next(VendorInfoActivity.class));
            }
        }
        // Reached only when no row left after filtering has that name.
        throw new AssertionError("no row " + name);
    }

    /** Taps the row with that text in the SharedMethods.openSearch overlay. */
    private static void tapRow(Activity screen, String value) {
        ListView lv = screen.findViewById(R.id.lv_search_list);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (lv.getAdapter().getItem(i).equals(value)) {
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                // Idling the main looper runs the work the click posted, so the overlay closes and
                // the chosen value shows before the caller goes on.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + value);
    }

    private static void setTime(Activity screen, int id, int hour, int minute) {
        click(screen, id);
        // The click opens a TimePickerDialog as the latest dialog; updateTime sets the picker and
        // the positive button hands the time to the screen.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs the seeded vendor in and opens the contact tile with Play services on the device. */
    private static ActivityController<VendorContactDetailsActivity> openContactDetails() throws Exception {
        return openContactDetails(vendorLogin(), VENDOR_EMAIL);
    }

    /** Opens the contact tile with Play services on the device, once the saved details have shown. */
    private static ActivityController<VendorContactDetailsActivity> openContactDetails(VendorHomeActivity home,
            String email) throws Exception {
        // The packages go in before the tile is tapped, so they exist when the contact screen is
        // created.
        installPlayServices();
        waitFor(() -> home.findViewById(R.id.tv_contact_info).isShown());
        click(home, R.id.tv_contact_info);
        Intent intent = nextIntent(VendorContactDetailsActivity.class);
        // The started intent is built into a real activity and taken through setup (create, start,
        // resume); the controller is returned so a test can pause and resume it.
        ActivityController<VendorContactDetailsActivity> screen =
                Robolectric.buildActivity(VendorContactDetailsActivity.class, intent).setup();
        // A matching email label shows that the given partner's saved details have loaded.
        waitFor(() -> text(screen.get(), R.id.tv_email).equals(email));
        return screen;
    }

    /**
     * Installs Play services and the Play Store as a device has them. GoogleApiAvailability accepts
     * them only when both carry Google's release key, so that key is taken from the library's own
     * list of trusted keys.
     */
    private static void installPlayServices() throws ReflectiveOperationException {
        // Reads the static array zza of zzm, takes its first element and calls zzf on it for the
        // key bytes; both members are private, hence setAccessible.
        Field known = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza");
        known.setAccessible(true);
        Method keyBytes = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf");
        keyBytes.setAccessible(true);
        Signature googleKey = new Signature((byte[]) keyBytes.invoke(((Object[]) known.get(null))[0]));
        for (String name : new String[] {"com.google.android.gms", "com.android.vending"}) {
            PackageInfo pkg = new PackageInfo();
            pkg.packageName = name;
            // Uses the version code the client library was built against, so the installed version
            // is not reported as too old.
            pkg.versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            pkg.signatures = new Signature[] {googleKey};
            pkg.applicationInfo = new ApplicationInfo();
            pkg.applicationInfo.packageName = name;
            // Disabled Play services are reported as unavailable, so the package is marked
            // enabled.
            pkg.applicationInfo.enabled = true;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg);
        }
    }
}
