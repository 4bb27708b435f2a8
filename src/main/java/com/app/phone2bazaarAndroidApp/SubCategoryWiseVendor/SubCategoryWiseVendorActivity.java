/*
 * Wires the subcategory vendor screen: onCreate binds views, titles the screen from
 * AppData.SubCatName and starts the vendor request through the presenter. The presenter later
 * calls back into setAdapter and setBannerAdapter. The presenter and both adapters read and
 * replace this activity's vendorInfoList and gallerylist fields directly, so those fields are the
 * screen's shared state. A bottom bar switches to home or profile or logs out. A search bar
 * filters the loaded vendors locally or reloads them from the server.
 */
package com.app.phone2bazaarAndroidApp.SubCategoryWiseVendor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.phone2bazaarAndroidApp.Home.AdvertisementModel;
import com.app.phone2bazaarAndroidApp.Home.HomeActivity;
import com.app.phone2bazaarAndroidApp.Profile.ProfileActivity;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.Alert;
import com.app.phone2bazaarAndroidApp.Utils.AppData;
import com.app.phone2bazaarAndroidApp.Utils.SettingSharedPreferences;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Lists the vendors of the subcategory in AppData.subcategoryId under an ad slider. The presenter
 * fills vendorInfoList and gallerylist, then calls setAdapter and setBannerAdapter once each
 * response is parsed.
 */
public class SubCategoryWiseVendorActivity extends AppCompatActivity {
    ImageView iv_beauty_back;
    RecyclerView rv;
    TextView tv_subcat;
    ImageView iv_search;
    ImageView iv_delete_search;
    ImageView iv_search_subcat;
    EditText et_search;
    /**
     * Set by the presenter from each server reply and replaced by filterList on a search. The row
     * adapter reads it on every bind, so whatever list sits here is what the rows show.
     */
    ArrayList<VendorInfoModel> vendorInfoList;
    /**
     * Ads for the slider, rebuilt by the presenter from each ad reply before setBannerAdapter is
     * called.
     */
    ArrayList<AdvertisementModel> gallerylist;
    SliderView bannerSlider3;
    JSONObject gallery_jo;
    int result;
    String status = "";
    SubCategoryWiseVendorPresenter presenter;
    /**
     * Stays null until the first successful vendor reply calls setAdapter, and filter() returns
     * early while it is null.
     */
    SubCategoryWiseVendorAdapter adapter;
    TextView tv_home;
    TextView tv_profile;
    TextView tv_logout;
    GoogleSignInClient mGoogleSignInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category_wise_vendor);
        iniUI();
        clicklistener();

    }

    private void clicklistener() {
        tv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights home, greys the other two tabs and stores the choice in
                // AppData.selected before leaving.
                tv_home.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.homewhite, 0, 0);
                tv_home.setTextColor(getResources().getColor(R.color.white));
                AppData.selected="home";
                tv_profile.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.profilegrey, 0, 0);
                tv_profile.setTextColor(getResources().getColor(R.color.bottom_code));
                tv_logout.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.logoutgrey, 0, 0);
                tv_logout.setTextColor(getResources().getColor(R.color.bottom_code));
                Intent intent = new Intent(SubCategoryWiseVendorActivity.this, HomeActivity.class);
                // If HomeActivity is already in the task, CLEAR_TOP closes the activities above
                // it, this one included, instead of stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        tv_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_profile.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.profilewhite, 0, 0);
                tv_profile.setTextColor(getResources().getColor(R.color.white));
                AppData.selected="profile";
                tv_home.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.homegrey, 0, 0);
                tv_home.setTextColor(getResources().getColor(R.color.bottom_code));
                tv_logout.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.logoutgrey, 0, 0);
                tv_logout.setTextColor(getResources().getColor(R.color.bottom_code));
                // Unlike home, profile is pushed on top of this screen, so back returns here.
                Intent intent = new Intent(SubCategoryWiseVendorActivity.this, ProfileActivity.class);
                startActivity(intent);
            }
        });
        tv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        iv_delete_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text alone does not undo a search, because filter() has already
                // replaced vendorInfoList. The new request rebuilds the full list from the server,
                // and the ads with it.
                et_search.setText("");
                presenter.callSubCatlistVenService();
            }
        });
        iv_search_subcat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only reveals the search field and its clear icon; the search itself runs from
                // iv_search.
                iv_delete_search.setVisibility(View.VISIBLE);
                et_search.setVisibility(View.VISIBLE);
            }
        });
        iv_beauty_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String search=et_search.getText().toString();
                // An empty query is refused with an error instead of showing every vendor.
                if (!search.isEmpty()){
                    filter(search);
                } else {
                    Alert.showError(SubCategoryWiseVendorActivity.this, "Search Cannot Be Empty");
                }

            }
        });
    }

    /**
     * Asks for confirmation before logging out. Confirming clears the stored login, then the
     * Facebook session and the Google session, and then closes this screen.
     */
    private void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SubCategoryWiseVendorActivity.this);
        builder.setTitle(getString(R.string.logout)).setMessage(getString(R.string.logout_text)).setCancelable(false);
        builder.setPositiveButton(getString(R.string.logout), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SettingSharedPreferences pref=new SettingSharedPreferences(SubCategoryWiseVendorActivity.this);
                pref.logoutUser();
                LoginManager.getInstance().logOut();
                // Google Logout
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build();
                try {
                    // If getClient throws, mGoogleSignInClient keeps its earlier value, possibly
                    // null. Any exception from signOut is caught by the second block, so finish
                    // still runs.
                    mGoogleSignInClient = GoogleSignIn.getClient(SubCategoryWiseVendorActivity.this, gso);
                    GoogleSignIn.getLastSignedInAccount(SubCategoryWiseVendorActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The completion listener is empty, so finish below does not wait for the
                    // sign-out to complete.
                    mGoogleSignInClient.signOut()
                            .addOnCompleteListener(SubCategoryWiseVendorActivity.this, new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("cvhdcvdgvcg", "try " + e.toString());
                }
                finish();
            }
        });
        builder.setNegativeButton("Not now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });


        builder.create();
        builder.show();
    }

    /**
     * This is a case-sensitive substring match on company name over the current vendorInfoList.
     * The adapter then replaces that list, so searches narrow each other: "Mobile" followed by
     * "Shop" keeps only names that contain both. Before the first reply there is nothing to filter.
     */
    private void filter(String text) {
        if (adapter == null) {
            return;
        }
        ArrayList<VendorInfoModel> filterdNames = new ArrayList<>();
        for (VendorInfoModel vendor : vendorInfoList) {
            if (vendor.getCompany_name().contains(text)) {
                filterdNames.add(vendor);
            }
        }

        adapter.filterList(filterdNames);
    }

    private void iniUI() {
        // Reads the name chosen on the previous screen from AppData; the presenter reads the id
        // the request needs from AppData.subcategoryId.
        String subcatname = AppData.SubCatName;
        iv_search = findViewById(R.id.iv_search);
        iv_delete_search = findViewById(R.id.iv_delete_search);
        iv_search_subcat = findViewById(R.id.iv_search_subcat);
        et_search = findViewById(R.id.et_search);
        bannerSlider3 = findViewById(R.id.bannerSlider3);
        iv_beauty_back = findViewById(R.id.iv_beauty_back);
        tv_subcat = findViewById(R.id.tv_subcat);
        rv = findViewById(R.id.rv);
        tv_subcat.setText(subcatname);
        tv_home = findViewById(R.id.tv_home);
        tv_profile = findViewById(R.id.tv_profile);
        tv_logout = findViewById(R.id.tv_logout);
        // The request starts at the end of view binding, so every view that setAdapter and
        // setBannerAdapter touch is already found when the replies arrive.
        presenter = new SubCategoryWiseVendorPresenter(this);
        presenter.callSubCatlistVenService();
        hideSoftKeyboard();
    }

    private void hideSoftKeyboard() {
        // ALWAYS_HIDDEN keeps the keyboard closed when the window gains focus, even though
        // et_search is on screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onBackPressed() {
        // Back only closes this screen, the same as the back arrow.
        finish();
    }

    public void setAdapter() {
        // Runs again on each vendor reply, so every reload gets a fresh layout manager and adapter
        // bound to the current vendorInfoList.
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SubCategoryWiseVendorAdapter(vendorInfoList, SubCategoryWiseVendorActivity.this);
        rv.setAdapter(adapter);
    }

    public void setBannerAdapter() {
        // This local adapter shadows the field, so the field keeps pointing at the vendor list
        // adapter that filter() needs.
        SubCatVenGalleryBannerAdapter adapter = new SubCatVenGalleryBannerAdapter(SubCategoryWiseVendorActivity.this, gallerylist);
        bannerSlider3.setSliderAdapter(adapter);
        bannerSlider3.setIndicatorAnimation(IndicatorAnimations.WORM);
        bannerSlider3.setSliderTransformAnimation(SliderAnimations.VERTICALSHUTTRANSFORMATION);
        bannerSlider3.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_RIGHT);
        bannerSlider3.setIndicatorSelectedColor(Color.WHITE);
        bannerSlider3.setIndicatorUnselectedColor(Color.GRAY);
        bannerSlider3.setScrollTimeInSec(4); // set scroll delay in seconds
        // Cycling starts only after the adapter, animations and indicator colours are set above,
        // moving right every four seconds.
        bannerSlider3.startAutoCycle();
    }
}
