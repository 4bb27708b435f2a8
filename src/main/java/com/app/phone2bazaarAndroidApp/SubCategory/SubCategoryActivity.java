/*
 * Shows the subcategory screen. The view setup starts a subcategory request through the presenter,
 * which later writes subCatList and gallerylist into this activity and calls back to build the
 * list and the banner. Search narrows subCatList in place through the list adapter, and clearing
 * the search asks the server for the full list again. The bottom bar opens home or profile and
 * records the choice in AppData.selected. Logout signs out of stored preferences, Facebook and
 * Google before closing the screen.
 */
package com.app.phone2bazaarAndroidApp.SubCategory;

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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.phone2bazaarAndroidApp.Home.AdvertisementModel;
import com.app.phone2bazaarAndroidApp.Home.CategoryModel;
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
 * Lists the subcategories of the category held in AppData, with a search filter, a banner slider
 * and a bottom bar for home, profile and logout. The presenter fills subCatList and gallerylist,
 * then calls setAdapter and setBannerAdapter.
 */
public class SubCategoryActivity extends AppCompatActivity {

    /**
     * Replaced as a whole by the presenter on each reply and by the adapter on each search. The
     * list adapter reads it through this field and keeps no copy of its own.
     */
    ArrayList<CategoryModel> subCatList;
    SubCategoryPresenter presenter;
    /**
     * Null until the first successful reply, which is the case filter checks for.
     */
    SubCategoryAdapter adapter;
    TextView tv_home, tv_profile, tv_logout, tv_cat;
    EditText et_search;
    ImageView iv_search_cat, iv_delete_search;
    ImageView iv_search, iv_beauty_back;
    RecyclerView rv;
    SliderView bannerSlider2;
    /**
     * Written by the presenter from the advertisement reply before it calls setBannerAdapter.
     */
    ArrayList<AdvertisementModel> gallerylist;
    JSONObject gallery_jo;
    GoogleSignInClient mGoogleSignInClient;
    String status = "";
    int result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beauty_care);
        // iniUI must run first, because the listeners below are attached to views it looks up, and
        // it also sends the first request.
        iniUI();
        clicklistener();
    }

    private void clicklistener() {
        tv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights home in white and greys the other two tabs before leaving.
                tv_home.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.homewhite, 0, 0);
                tv_home.setTextColor(getResources().getColor(R.color.white));
                AppData.selected = "home";
                tv_profile.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.profilegrey, 0, 0);
                tv_profile.setTextColor(getResources().getColor(R.color.bottom_code));
                tv_logout.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.logoutgrey, 0, 0);
                tv_logout.setTextColor(getResources().getColor(R.color.bottom_code));
                Intent i = new Intent(SubCategoryActivity.this, HomeActivity.class);
                // CLEAR_TOP closes the activities above an existing HomeActivity, this one
                // included, instead of stacking a second home screen.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });
        tv_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_profile.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.profilewhite, 0, 0);
                tv_profile.setTextColor(getResources().getColor(R.color.white));
                AppData.selected = "profile";
                tv_home.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.homegrey, 0, 0);
                tv_home.setTextColor(getResources().getColor(R.color.bottom_code));
                tv_logout.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.logoutgrey, 0, 0);
                tv_logout.setTextColor(getResources().getColor(R.color.bottom_code));
                // Profile opens on top of this screen, so back returns here.
                Intent i = new Intent(SubCategoryActivity.this, ProfileActivity.class);
                startActivity(i);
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
            public void onClick(View v) {
                // Clearing the text alone would not undo a search, because filtering replaced
                // subCatList. The list is fetched again instead, and that also repeats the
                // advertisement request and rebuilds the banner.
                et_search.setText("");
                presenter.callSubCatlistService();
            }
        });
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = et_search.getText().toString();

                // Empty text shows an error instead of filtering.
                if (!text.isEmpty()) {
                    filter(text);
                } else {
                    Alert.showError(SubCategoryActivity.this, "Please Enter Category");
                }

            }
        });
        iv_search_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search field and its clear button appear only after the search icon is
                // tapped.
                et_search.setVisibility(View.VISIBLE);
                iv_delete_search.setVisibility(View.VISIBLE);
            }
        });
        iv_beauty_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // With setCancelable(false) the dialog closes only through its two buttons.
        builder.setTitle(getString(R.string.logout)).setMessage(getString(R.string.logout_text)).setCancelable(false);
        builder.setPositiveButton(getString(R.string.logout), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Local login state is cleared first, so it is already gone before either
                // provider's sign-out runs.
                new SettingSharedPreferences(SubCategoryActivity.this).logoutUser();
                LoginManager.getInstance().logOut();
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build();

                try {
                    // The Google client is built here because signOut below needs it. An exception
                    // from either Google step is printed, and logout carries on.
                    mGoogleSignInClient = GoogleSignIn.getClient(SubCategoryActivity.this, gso);
                    GoogleSignIn.getLastSignedInAccount(SubCategoryActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    mGoogleSignInClient.signOut()
                            .addOnCompleteListener(SubCategoryActivity.this, new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {

                                }
                            });

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("cvhdcvdgvcg", "try " + e.toString());
                }

                // Closes this screen right away, without waiting for the Google sign-out to
                // complete.
                finish();
            }
        });
        builder.setNegativeButton("Not now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Case-sensitive substring match against the current subCatList, so "Hair" matches "Hair Spa"
     * but not "hair cut". A second search narrows the list that is already filtered, because
     * filterList replaces subCatList. Before the first reply there is nothing to filter.
     */
    private void filter(String text) {
        if (adapter == null) {
            return;
        }
        ArrayList<CategoryModel> filteredList = new ArrayList<>();
        for (CategoryModel item : subCatList) {
            if (item.getCategory().contains(text)) {
                filteredList.add(item);
            }
        }
        adapter.filterList(filteredList);
    }

    private void iniUI() {
        // The heading shows the category name held in AppData.
        String catname = AppData.CatName;
        iv_search = findViewById(R.id.iv_search);
        iv_search_cat = findViewById(R.id.iv_search_cat);
        iv_delete_search = findViewById(R.id.iv_delete_search);
        et_search = findViewById(R.id.et_search);
        bannerSlider2 = findViewById(R.id.bannerSlider2);
        iv_beauty_back = findViewById(R.id.iv_beauty_back);
        rv = findViewById(R.id.rv);
        tv_home = findViewById(R.id.tv_home);
        tv_profile = findViewById(R.id.tv_profile);
        tv_logout = findViewById(R.id.tv_logout);
        tv_cat = findViewById(R.id.tv_cat);
        tv_cat.setText(catname);
        // Every view the presenter later touches, such as rv and bannerSlider2, has been looked up
        // before the first request is sent.
        presenter = new SubCategoryPresenter(this);
        presenter.callSubCatlistService();

        hideSoftKeyboard();

    }

    private void hideSoftKeyboard() {
        // Keeps the keyboard hidden when the window opens, even though et_search can take focus.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onBackPressed() {
        // Back finishes this activity, just like the back arrow.
        finish();
    }

    /**
     * Called by the presenter on each successful reply, an empty one included.
     */
    public void setAdapter() {
        // A new adapter is built on each reply, so the rows show the subCatList the presenter has
        // just written.
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SubCategoryAdapter(subCatList, SubCategoryActivity.this);
        rv.setAdapter(adapter);
    }

    public void setBannerAdapter() {
        // This local variable shadows the adapter field, so the field stays the subcategory list
        // adapter that filter uses.
        SubCatGalleryBannerAdapter adapter = new SubCatGalleryBannerAdapter(this, gallerylist);

        bannerSlider2.setSliderAdapter(adapter);
        bannerSlider2.setIndicatorAnimation(IndicatorAnimations.WORM);
        bannerSlider2.setSliderTransformAnimation(SliderAnimations.CLOCK_SPINTRANSFORMATION);
        bannerSlider2.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_RIGHT);
        bannerSlider2.setIndicatorSelectedColor(Color.WHITE);
        bannerSlider2.setIndicatorUnselectedColor(Color.GRAY);
        // The slider moves one ad to the right every four seconds.
        bannerSlider2.setScrollTimeInSec(4); // scroll delay in seconds
        bannerSlider2.startAutoCycle();
    }
}
