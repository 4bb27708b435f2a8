/*
 * Click handlers are wired before any data exists, then location is requested and HomePresenter is
 * asked for categories. The presenter fills catModelList and gallerylist and calls
 * setBannerAdapter. Tile i always opens catModelList entry i, passing its id and name to
 * SubCategoryActivity through AppData. Location fixes arrive later and only overwrite AppData.lat
 * and AppData.lon; nothing here waits for them, so a request sent before the first fix uses
 * whatever AppData already held.
 */
package com.app.phone2bazaarAndroidApp.Home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.phone2bazaarAndroidApp.AllService.AllServiceActivity;
import com.app.phone2bazaarAndroidApp.Chat.ChatActivity;
import com.app.phone2bazaarAndroidApp.Profile.ProfileActivity;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Search.SearchActivity;
import com.app.phone2bazaarAndroidApp.SubCategory.SubCategoryActivity;
import com.app.phone2bazaarAndroidApp.Utils.AppData;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;

import locationprovider.davidserrano.com.LocationProvider;

/**
 * The customer's home: sixteen category tiles and the banner slider, both filled by HomePresenter,
 * and the ways to all services, search, chat and the profile. It also sets AppData.lat and
 * AppData.lon from the device location, which the customer screens send with their requests.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Request code that onRequestPermissionsResult checks to recognise this screen's location
     * prompt.
     */
    private static final int REQUEST_LOCATION = 11;

    /**
     * Null until the presenter delivers categories; openCategory guards against that.
     */
    ArrayList<CategoryModel> catModelList;
    /**
     * Source list for the banner slider, read only in setBannerAdapter.
     */
    ArrayList<AdvertisementModel> gallerylist;
    /**
     * Sixteen tiles; the nth name and icon form tile n, which maps to catModelList index n minus
     * one.
     */
    TextView tv_name1, tv_name2, tv_name3, tv_name4, tv_name5, tv_name6, tv_name7, tv_name8, tv_name9, tv_name10, tv_name11, tv_name12, tv_name13, tv_name14, tv_name15, tv_name16;
    ImageView iv_icon1, iv_icon2, iv_icon3, iv_icon4, iv_icon5, iv_icon6, iv_icon7, iv_icon8, iv_icon9, iv_icon10, iv_icon11, iv_icon12, iv_icon13, iv_icon14, iv_icon15, iv_icon16;
    TextView tv_all_service, tv_search, tv_chat, tv_profile;
    SliderView bannerSlider1;
    HomePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Views must be bound before clicklistener, otherwise its arrays would hold nulls and
        // setOnClickListener would throw.
        iniUI();
        clicklistener();
        // Only fine location is checked. If it is already granted, location starts now; otherwise
        // onRequestPermissionsResult starts it after the prompt.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locate();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
        // Created after the views are bound, because setBannerAdapter, which the presenter calls,
        // uses bannerSlider1.
        presenter = new HomePresenter(this);
        // Categories load whether or not location permission is granted.
        presenter.callCatlistService();
    }

    private void iniUI() {
        tv_name1 = findViewById(R.id.tv_name1);
        iv_icon1 = findViewById(R.id.iv_icon1);
        tv_name2 = findViewById(R.id.tv_name2);
        iv_icon2 = findViewById(R.id.iv_icon2);
        tv_name3 = findViewById(R.id.tv_name3);
        iv_icon3 = findViewById(R.id.iv_icon3);
        tv_name4 = findViewById(R.id.tv_name4);
        iv_icon4 = findViewById(R.id.iv_icon4);
        tv_name5 = findViewById(R.id.tv_name5);
        iv_icon5 = findViewById(R.id.iv_icon5);
        tv_name6 = findViewById(R.id.tv_name6);
        iv_icon6 = findViewById(R.id.iv_icon6);
        tv_name7 = findViewById(R.id.tv_name7);
        iv_icon7 = findViewById(R.id.iv_icon7);
        tv_name8 = findViewById(R.id.tv_name8);
        iv_icon8 = findViewById(R.id.iv_icon8);
        tv_name9 = findViewById(R.id.tv_name9);
        iv_icon9 = findViewById(R.id.iv_icon9);
        tv_name10 = findViewById(R.id.tv_name10);
        iv_icon10 = findViewById(R.id.iv_icon10);
        tv_name11 = findViewById(R.id.tv_name11);
        iv_icon11 = findViewById(R.id.iv_icon11);
        tv_name12 = findViewById(R.id.tv_name12);
        iv_icon12 = findViewById(R.id.iv_icon12);
        tv_name13 = findViewById(R.id.tv_name13);
        iv_icon13 = findViewById(R.id.iv_icon13);
        tv_name14 = findViewById(R.id.tv_name14);
        iv_icon14 = findViewById(R.id.iv_icon14);
        tv_name15 = findViewById(R.id.tv_name15);
        iv_icon15 = findViewById(R.id.iv_icon15);
        tv_name16 = findViewById(R.id.tv_name16);
        iv_icon16 = findViewById(R.id.iv_icon16);
        tv_all_service = findViewById(R.id.tv_all_service);
        tv_search = findViewById(R.id.tv_search);
        tv_chat = findViewById(R.id.tv_chat);
        tv_profile = findViewById(R.id.tv_profile);
        bannerSlider1 = findViewById(R.id.bannerSlider1);
    }

    private void clicklistener() {
        TextView[] names = {tv_name1, tv_name2, tv_name3, tv_name4, tv_name5, tv_name6, tv_name7, tv_name8, tv_name9, tv_name10, tv_name11, tv_name12, tv_name13, tv_name14, tv_name15, tv_name16};
        ImageView[] icons = {iv_icon1, iv_icon2, iv_icon3, iv_icon4, iv_icon5, iv_icon6, iv_icon7, iv_icon8, iv_icon9, iv_icon10, iv_icon11, iv_icon12, iv_icon13, iv_icon14, iv_icon15, iv_icon16};
        for (int i = 0; i < names.length; i++) {
            // A final copy for the listener to capture; the tile's name and icon share one
            // listener, so both open the same position.
            final int position = i;
            View.OnClickListener open = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCategory(position);
                }
            };
            names[i].setOnClickListener(open);
            icons[i].setOnClickListener(open);
        }
        // In these lambdas this is the activity, which serves as the Intent's context.
        tv_all_service.setOnClickListener(v -> startActivity(new Intent(this, AllServiceActivity.class)));
        tv_search.setOnClickListener(v -> startActivity(new Intent(this, SearchActivity.class)));
        tv_chat.setOnClickListener(v -> startActivity(new Intent(this, ChatActivity.class)));
        tv_profile.setOnClickListener(v -> startActivity(new Intent(this, ProfileActivity.class)));
    }

    /**
     * Does nothing until the categories have arrived.
     */
    private void openCategory(int position) {
        // Ignores taps before the list arrives, and taps on tiles past the end of a short list.
        // For example, with 12 categories, tiles 13 to 16 do nothing.
        if (catModelList == null || position >= catModelList.size()) {
            return;
        }
        CategoryModel category = catModelList.get(position);
        // The id is stored as text, for example 7 becomes "7".
        AppData.categoryId = Integer.toString(category.getId());
        AppData.CatName = category.getCategory();
        startActivity(new Intent(this, SubCategoryActivity.class));
    }

    /**
     * Builds a new provider on each call, which happens once per onCreate or permission grant.
     */
    private void locate() {
        new LocationProvider.Builder()
                .setContext(this)
                .setListener(new LocationProvider.LocationCallback() {
                    @Override
                    public void updateLocationInBackground(float lat, float lng) {
                    }

                    @Override
                    public void networkListenerInitialised() {
                    }

                    @Override
                    public void locationServicesNotEnabled() {
                    }

                    @Override
                    public void onNewLocationAvailable(float lat, float lon) {
                        // Each fix replaces the previous one, so the last fix wins. The floats
                        // become text, for example 12.5f becomes "12.5".
                        AppData.lat = String.valueOf(lat);
                        AppData.lon = String.valueOf(lon);
                    }

                    @Override
                    public void locationRequestStopped() {
                    }
                })
                .create()
                .requestLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, for fine location, decides. If it is denied, no lookup runs and
        // AppData.lat and AppData.lon keep their earlier values.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locate();
        }
    }

    /**
     * Called by the presenter once gallerylist holds at least one Home banner.
     */
    public void setBannerAdapter() {
        // Uses gallerylist as it is at the moment of the call, so the presenter must fill it
        // first.
        HomeGalleryBannerAdapter adapter = new HomeGalleryBannerAdapter(this, gallerylist);
        bannerSlider1.setSliderAdapter(adapter);
        bannerSlider1.setIndicatorAnimation(IndicatorAnimations.WORM);
        bannerSlider1.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        bannerSlider1.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_RIGHT);
        bannerSlider1.setIndicatorSelectedColor(Color.WHITE);
        bannerSlider1.setIndicatorUnselectedColor(Color.GRAY);
        // Four seconds per slide; auto-cycling starts only after every setting above is applied.
        bannerSlider1.setScrollTimeInSec(4);
        bannerSlider1.startAutoCycle();
    }
}
