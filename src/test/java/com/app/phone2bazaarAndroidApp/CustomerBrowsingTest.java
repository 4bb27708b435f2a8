package com.app.phone2bazaarAndroidApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.phone2bazaarAndroidApp.AllService.AllServiceActivity;
import com.app.phone2bazaarAndroidApp.Chat.ChatActivity;
import com.app.phone2bazaarAndroidApp.Details.DetailsActivity;
import com.app.phone2bazaarAndroidApp.Home.HomeActivity;
import com.app.phone2bazaarAndroidApp.Profile.ProfileActivity;
import com.app.phone2bazaarAndroidApp.Search.SearchActivity;
import com.app.phone2bazaarAndroidApp.SubCategory.SubCategoryActivity;
import com.app.phone2bazaarAndroidApp.SubCategoryWiseVendor.SubCategoryWiseVendorActivity;
import com.app.phone2bazaarAndroidApp.Utils.AppData;
import com.app.phone2bazaarAndroidApp.Utils.SettingSharedPreferences;
import com.smarteist.autoimageslider.SliderView;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Customer browsing: home, all services, sub-categories, vendors of a sub-category, search, banners. */
public class CustomerBrowsingTest extends AppTestBase {

    private static final String CUSTOMER = "9123456780";
    /** A 1x1 PNG, the picture of the test ads. */
    private static final String PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=";

    @Test
    public void homeShowsCategoriesAndHomeBannersAndLeadsOn() {
        vendorAd("Home", "");
        HomeActivity home = customerAt(28.5355, 77.3910);
        waitFor(() -> text(home, R.id.tv_name16).equals("Repairs & Services"));
        assertEquals("Electronics", text(home, R.id.tv_name1));
        waitFor(() -> slides(home, R.id.bannerSlider1) == 1);
        assertEquals("28.5355", AppData.lat);
        assertEquals("77.391", AppData.lon);

        click(home, R.id.tv_name2);
        assertEquals("Fashion", text(next(SubCategoryActivity.class), R.id.tv_cat));
        assertOpens(home, R.id.tv_all_service, AllServiceActivity.class);
        assertOpens(home, R.id.tv_search, SearchActivity.class);
        assertOpens(home, R.id.tv_chat, ChatActivity.class);
        assertOpens(home, R.id.tv_profile, ProfileActivity.class);
    }

    @Test
    public void allServicesListsEveryCategoryAndOpensItsSubCategories() {
        HomeActivity home = customerAt(28.5355, 77.3910);
        click(home, R.id.tv_all_service);
        AllServiceActivity all = next(AllServiceActivity.class);
        RecyclerView rv = all.findViewById(R.id.rv);
        View fashion = row(rv, 1);
        assertEquals(18, rv.getAdapter().getItemCount());
        assertEquals("Fashion", ((TextView) fashion.findViewById(R.id.tv_name)).getText().toString());

        fashion.performClick();
        SubCategoryActivity sub = next(SubCategoryActivity.class);
        assertEquals("Fashion", text(sub, R.id.tv_cat));
        View mens = row(sub.findViewById(R.id.rv), 0);
        assertEquals("Men's Clothing", ((TextView) mens.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void subCategoriesFilterShowCategoryBannersAndOpenVendors() {
        vendorAd("Category", "");
        SubCategoryActivity sub = electronics(customerAt(28.5355, 77.3910));
        RecyclerView rv = sub.findViewById(R.id.rv);
        row(rv, 0);
        assertEquals(3, rv.getAdapter().getItemCount());
        waitFor(() -> slides(sub, R.id.bannerSlider2) == 1);

        click(sub, R.id.iv_search_cat);
        click(sub, R.id.iv_search);
        assertTrue(shows(sub, "Please Enter Category"));
        type(sub, R.id.et_search, "Laptops");
        click(sub, R.id.iv_search);
        View laptops = row(rv, 0);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Laptops & Computers", ((TextView) laptops.findViewById(R.id.tv_title)).getText().toString());

        laptops.performClick();
        assertEquals("Laptops & Computers", text(next(SubCategoryWiseVendorActivity.class), R.id.tv_subcat));
    }

    @Test
    public void vendorsOfSubCategoryShowDistanceFilterListBannersAndOpenDetails() {
        vendorAd("List", "");
        SubCategoryActivity sub = electronics(customerAt(28.5355, 77.3910));
        row(sub.findViewById(R.id.rv), 0).performClick();
        SubCategoryWiseVendorActivity vendors = next(SubCategoryWiseVendorActivity.class);
        RecyclerView rv = vendors.findViewById(R.id.rv);
        View sharma = row(rv, 0);
        assertEquals("Sharma Electronics", ((TextView) sharma.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("19.80 km", ((TextView) sharma.findViewById(R.id.tv_distance)).getText().toString());
        waitFor(() -> slides(vendors, R.id.bannerSlider3) == 1);

        click(vendors, R.id.iv_search_subcat);
        type(vendors, R.id.et_search, "Sharma");
        click(vendors, R.id.iv_search);
        row(rv, 0).performClick();
        assertEquals(DetailsActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertEquals("1", AppData.vendorID);

        type(vendors, R.id.et_search, "Gupta");
        click(vendors, R.id.iv_search);
        assertTrue(shows(vendors, "No Data Found"));
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void searchListsMatchesFromThreeCharactersAndOpensDetails() throws InterruptedException {
        HomeActivity home = customerAt(28.5355, 77.3910);
        click(home, R.id.tv_search);
        SearchActivity search = next(SearchActivity.class);
        RecyclerView rv = search.findViewById(R.id.rv_search);
        type(search, R.id.et_search, "sh");
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(rv.getAdapter());

        type(search, R.id.et_search, "sha");
        View sharma = row(rv, 0);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Sharma Electronics", ((TextView) sharma.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("19.80 km", ((TextView) sharma.findViewById(R.id.tv_distance)).getText().toString());
        sharma.performClick();
        assertEquals(DetailsActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertEquals("1", AppData.vendorID);
    }

    @Test
    public void bannerWithoutUrlOpensAdvertiserDetailsAndWithUrlOpensBrowser() {
        vendorAd("Home", "");
        vendorAd("Category", "sharma.example/sale");
        HomeActivity home = customerAt(28.5355, 77.3910);
        waitFor(() -> slides(home, R.id.bannerSlider1) == 1);
        slide(home, R.id.bannerSlider1).performClick();
        assertEquals(DetailsActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertEquals("1", AppData.vendorID);

        SubCategoryActivity sub = electronics(home);
        waitFor(() -> slides(sub, R.id.bannerSlider2) == 1);
        slide(sub, R.id.bannerSlider2).performClick();
        Intent browser = nextIntent();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://sharma.example/sale", browser.getDataString());
    }

    // ---------------- helpers ----------------

    /** Signs the customer in on a device whose last known position is lat/lon, location granted. */
    private static HomeActivity customerAt(double lat, double lon) {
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
        // AppData statics outlive a test; a fresh process starts with them blank.
        AppData.lat = AppData.lon = AppData.vendorID = "";
        return customerLogin(CUSTOMER);
    }

    /** The seeded vendor adds an ad as its ad screen would send it, with its token; then signs out. */
    private static void vendorAd(String position, String url) {
        SettingSharedPreferences ssp = new SettingSharedPreferences(vendorLogin());
        String token = ssp.getUSERID();
        ssp.logoutUser();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
                    + "/backend/api/partner/manageadvertisement").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Authorization", "Bearer " + token);
            String form = "type=add&position=" + position + "&url=" + URLEncoder.encode(url, "UTF-8")
                    + "&image_string=" + URLEncoder.encode(PNG, "UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(reply, reply.contains("\"result\":1"));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the first home tile, Electronics, once the categories are in. */
    private static SubCategoryActivity electronics(HomeActivity home) {
        waitFor(() -> text(home, R.id.tv_name1).equals("Electronics"));
        click(home, R.id.tv_name1);
        return next(SubCategoryActivity.class);
    }

    private static void assertOpens(Activity from, int id, Class<? extends Activity> screen) {
        click(from, id);
        assertEquals(screen.getName(), nextIntent().getComponent().getClassName());
    }

    private static int slides(Activity activity, int slider) {
        SliderView view = activity.findViewById(slider);
        return view.getSliderAdapter() == null ? 0 : view.getSliderAdapter().getCount();
    }

    private static View slide(Activity activity, int slider) {
        return activity.findViewById(slider).findViewById(R.id.home_ad_image);
    }

    /** The row at position once the list has it, laid out. */
    private static View row(RecyclerView rv, int position) {
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position);
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
