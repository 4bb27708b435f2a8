/*
 * Takes a signed-in customer through browsing: the home tiles and banners, the full category list,
 * sub-categories with their search filter, the vendors of a sub-category, vendor search, and where
 * banner taps lead. Each test sets the device position with customerAt before sign-in. Any ad is
 * added through vendorAd before that, so the screens find it on their first load. Navigation is
 * checked through the next started activity or intent. One test swaps in a second stub server
 * built from a reduced copy of the default seed, then restores the shared one.
 */
package com.app.phone2bazaarAndroidApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.phone2bazaarAndroidApp.AllService.AllServiceActivity;
import com.app.phone2bazaarAndroidApp.Chat.ChatActivity;
import com.app.phone2bazaarAndroidApp.Details.DetailsActivity;
import com.app.phone2bazaarAndroidApp.Home.HomeActivity;
import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.Profile.ProfileActivity;
import com.app.phone2bazaarAndroidApp.Search.SearchActivity;
import com.app.phone2bazaarAndroidApp.SubCategory.SubCategoryActivity;
import com.app.phone2bazaarAndroidApp.SubCategoryWiseVendor.SubCategoryWiseVendorActivity;
import com.app.phone2bazaarAndroidApp.Utils.AppData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import stubserver.StubServer;

/** Customer browsing: home, all services, sub-categories, vendors of a sub-category, search, banners. */
public class CustomerBrowsingTest extends AppTestBase {

    /**
     * Customer number used for every sign-in in this class.
     */
    private static final String CUSTOMER = "9123456780";

    @Test
    public void homeShowsCategoriesAndHomeBannersAndLeadsOn() {
        // Added before sign-in so the home screen's first banner load includes it.
        vendorAd("Home", "");
        HomeActivity home = customerAt(28.5355, 77.3910);
        // The label of the last tile shows that the full category list has arrived before anything
        // else is read.
        waitFor(() -> text(home, R.id.tv_name16).equals("Repairs & Services"));
        assertEquals("Electronics", text(home, R.id.tv_name1));
        waitFor(() -> slides(home, R.id.bannerSlider1) == 1);
        // The position is kept as strings; 77.3910 becomes "77.391" because a double's text form
        // drops the trailing zero.
        assertEquals("28.5355", AppData.lat);
        assertEquals("77.391", AppData.lon);

        click(home, R.id.tv_name2);
        // In the default seed the second tile is Fashion.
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
        // The Fashion row is fetched before the count, so the list has its rows when the count is
        // read; the default seed has 18 top-level categories.
        View fashion = row(rv, 1);
        assertEquals(18, rv.getAdapter().getItemCount());
        assertEquals("Fashion", text(fashion, R.id.tv_name));

        fashion.performClick();
        SubCategoryActivity sub = next(SubCategoryActivity.class);
        assertEquals("Fashion", text(sub, R.id.tv_cat));
        // Men's Clothing is the first sub-category of Fashion.
        View mens = row(sub.findViewById(R.id.rv), 0);
        assertEquals("Men's Clothing", text(mens, R.id.tv_title));
    }

    @Test
    public void subCategoriesFilterShowCategoryBannersAndOpenVendors() {
        vendorAd("Category", "");
        SubCategoryActivity sub = electronics(customerAt(28.5355, 77.3910));
        RecyclerView rv = sub.findViewById(R.id.rv);
        // The first row is fetched only so the list has loaded before its count is read;
        // Electronics has three sub-categories.
        row(rv, 0);
        assertEquals(3, rv.getAdapter().getItemCount());
        waitFor(() -> slides(sub, R.id.bannerSlider2) == 1);

        // Opening the search box and submitting it empty gives a prompt instead of filtering.
        click(sub, R.id.iv_search_cat);
        click(sub, R.id.iv_search);
        assertTrue(shows(sub, "Please Enter Category"));
        type(sub, R.id.et_search, "Laptops");
        click(sub, R.id.iv_search);
        View laptops = row(rv, 0);
        // "Laptops" matches a single sub-category, and tapping that row opens the vendor screen
        // titled with its name.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Laptops & Computers", text(laptops, R.id.tv_title));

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
        assertEquals("Sharma Electronics", text(sharma, R.id.tv_title));
        // The distance from the device position to the vendor is shown with two decimals and a km
        // suffix.
        assertEquals("19.80 km", text(sharma, R.id.tv_distance));
        waitFor(() -> slides(vendors, R.id.bannerSlider3) == 1);

        // Filtering by name and tapping the remaining row opens details and sets AppData.vendorID
        // to that vendor's id.
        click(vendors, R.id.iv_search_subcat);
        type(vendors, R.id.et_search, "Sharma");
        click(vendors, R.id.iv_search);
        row(rv, 0).performClick();
        nextIntent(DetailsActivity.class);
        assertEquals("1", AppData.vendorID);
    }

    @Test
    public void filtersWithNoMatchLeaveNoRowsOnScreen() {
        SubCategoryActivity sub = electronics(customerAt(28.5355, 77.3910));
        RecyclerView subRows = sub.findViewById(R.id.rv);
        row(subRows, 0).performClick();
        SubCategoryWiseVendorActivity vendors = next(SubCategoryWiseVendorActivity.class);
        RecyclerView vendorRows = vendors.findViewById(R.id.rv);
        row(vendorRows, 0);
        // A filter that matches no vendor shows a toast and leaves the list with no child views.
        click(vendors, R.id.iv_search_subcat);
        type(vendors, R.id.et_search, "Zenith");
        click(vendors, R.id.iv_search);
        assertTrue(shows(vendors, "No Data Found"));
        waitFor(() -> vendorRows.getChildCount() == 0);

        // The sub-category screen underneath still filters correctly after the vendor screen was
        // opened over it.
        click(sub, R.id.iv_search_cat);
        type(sub, R.id.et_search, "Zenith");
        click(sub, R.id.iv_search);
        assertTrue(shows(sub, "No Data Found"));
        waitFor(() -> subRows.getChildCount() == 0);
    }

    @Test
    public void homeTabClearsTheScreensAboveHome() {
        HomeActivity home = customerAt(28.5355, 77.3910);
        SubCategoryActivity sub = electronics(home);
        row(sub.findViewById(R.id.rv), 0).performClick();
        SubCategoryWiseVendorActivity vendors = next(SubCategoryWiseVendorActivity.class);
        row(vendors.findViewById(R.id.rv), 0).performClick();
        DetailsActivity details = next(DetailsActivity.class);
        // The profile is opened from home, not from details, so the loop checks four different
        // screens.
        click(home, R.id.tv_profile);
        ProfileActivity profile = next(ProfileActivity.class);
        for (Activity screen : new Activity[] {sub, vendors, details, profile}) {
            click(screen, R.id.tv_home);
            // Each home tab has to start HomeActivity with FLAG_ACTIVITY_CLEAR_TOP, so the screens
            // above home are dropped.
            assertTrue((nextIntent(HomeActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
    }

    @Test
    public void fewCategoriesAndEmptyListsKeepScreensWorking() throws IOException {
        JsonObject seed = JsonParser.parseString(Files.readString(Path.of(StubServer.DEFAULT_SEED))).getAsJsonObject();
        JsonArray categories = seed.getAsJsonArray("categories");
        // Walks backwards so that removing an entry never shifts one that has not been visited
        // yet.
        for (int i = categories.size() - 1; i >= 0; i--) {
            JsonObject c = categories.get(i).getAsJsonObject();
            String parent = c.get("parent_id").getAsString();
            // Keeps top-level categories with an id of 2 or less and drops every child of category
            // 2: a top-level id 3 goes, a child of 1 stays, and any child of 2 goes.
            if (parent.equals("0") ? c.get("id").getAsInt() > 2 : parent.equals("2")) {
                categories.remove(i);
            }
        }
        Path fewCategories = Files.createTempFile("seed", ".json");
        Files.writeString(fewCategories, seed.toString());
        StubServer shared = server;
        // A second server serves the reduced seed, and the backend property points the app at its
        // port.
        server = StubServer.start(0, fewCategories.toString());
        System.setProperty(JSONFunctions.BACKEND_URL, "http://127.0.0.1:" + server.port() + "/backend/api/");
        try {
            fewCategoriesAndEmptyLists();
        } finally {
            server.stop();
            server = shared;
        }
    }

    /**
     * Runs against the reduced seed: only two tiles are filled, Fashion has no sub-categories
     * left, and searching for Sharma among the vendors of Electronics' second sub-category finds
     * none.
     */
    private static void fewCategoriesAndEmptyLists() {
        HomeActivity home = customerAt(28.5355, 77.3910);
        waitFor(() -> text(home, R.id.tv_name2).equals("Fashion"));
        // Tile three stays blank because only ids 1 and 2 remain at the top level.
        assertEquals("", text(home, R.id.tv_name3));

        click(home, R.id.tv_name2);
        SubCategoryActivity fashion = next(SubCategoryActivity.class);
        // With no sub-categories there is no row to fetch, so a set adapter marks the end of the
        // load.
        waitFor(() -> ((RecyclerView) fashion.findViewById(R.id.rv)).getAdapter() != null);
        click(fashion, R.id.iv_search_cat);
        type(fashion, R.id.et_search, "Shoes");
        click(fashion, R.id.iv_search);
        assertTrue(shows(fashion, "No Data Found"));

        SubCategoryActivity sub = electronics(home);
        row(sub.findViewById(R.id.rv), 1).performClick();
        SubCategoryWiseVendorActivity laptops = next(SubCategoryWiseVendorActivity.class);
        waitFor(() -> ((RecyclerView) laptops.findViewById(R.id.rv)).getAdapter() != null);
        click(laptops, R.id.iv_search_subcat);
        type(laptops, R.id.et_search, "Sharma");
        click(laptops, R.id.iv_search);
        assertTrue(shows(laptops, "No Data Found"));
    }

    @Test
    public void searchListsMatchesFromThreeCharactersAndOpensDetails() throws InterruptedException {
        HomeActivity home = customerAt(28.5355, 77.3910);
        click(home, R.id.tv_search);
        SearchActivity search = next(SearchActivity.class);
        RecyclerView rv = search.findViewById(R.id.rv_search);
        type(search, R.id.et_search, "sh");
        // Ten 30 ms pauses, each followed by draining the main looper, give any delayed search
        // about 300 ms to run; with two letters none does.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(rv.getAdapter());

        // The third letter starts a search, which finds the one matching vendor.
        type(search, R.id.et_search, "sha");
        View sharma = row(rv, 0);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("Sharma Electronics", text(sharma, R.id.tv_name));
        assertEquals("19.80 km", text(sharma, R.id.tv_distance));
        sharma.performClick();
        nextIntent(DetailsActivity.class);
        assertEquals("1", AppData.vendorID);
    }

    @Test
    public void bannerWithoutUrlOpensAdvertiserDetailsAndWithUrlOpensBrowser() {
        vendorAd("Home", "");
        // A category banner whose URL has no scheme.
        vendorAd("Category", "sharma.example/sale");
        HomeActivity home = customerAt(28.5355, 77.3910);
        waitFor(() -> slides(home, R.id.bannerSlider1) == 1);
        slide(home, R.id.bannerSlider1).performClick();
        // A banner with an empty URL opens the details of the advertising vendor.
        nextIntent(DetailsActivity.class);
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
        deviceAt(lat, lon);
        return customerLogin(CUSTOMER);
    }

    /** The seeded vendor adds an ad as its ad screen would send it. */
    private static void vendorAd(String position, String url) {
        // Sends the ad as the seeded vendor with the shared PICTURE; an empty url makes the banner
        // open the vendor instead of a page.
        vendorSends("partner/manageadvertisement", "type", "add", "position", position, "url", url, "image_string", PICTURE);
    }

    /** Taps the first home tile, Electronics, once the categories are in. */
    private static SubCategoryActivity electronics(HomeActivity home) {
        // Waits for the first tile's label so the tap lands on a loaded tile.
        waitFor(() -> text(home, R.id.tv_name1).equals("Electronics"));
        click(home, R.id.tv_name1);
        return next(SubCategoryActivity.class);
    }

    private static void assertOpens(Activity from, int id, Class<? extends Activity> screen) {
        click(from, id);
        nextIntent(screen);
    }

    private static View slide(Activity activity, int slider) {
        // Each slider holds its slide under the same home_ad_image id, so the lookup starts from
        // the given slider.
        return activity.findViewById(slider).findViewById(R.id.home_ad_image);
    }
}
