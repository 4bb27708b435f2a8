/*
 * Vendor dashboard: shows the stored vendor name and profile percentage, asks the presenter for
 * the live profile status, and routes taps on tiles and drawer items to other screens, finishing
 * itself on each move. VendorHomePresenter writes back into this class's package-visible fields
 * (vendorstatus, tv_status, constraintLayout3, tv_contact_info) when the server answers, so those
 * views must be bound before getStatusService runs. Drawer items that need admin approval read
 * vendorstatus, which stays at its default 0 until a successful response sets it. Back first
 * closes an open drawer and otherwise asks before exiting; logout clears the stored user only
 * after confirmation.
 */
package com.app.phone2bazaarAndroidApp.Home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.app.phone2bazaarAndroidApp.ChangePassword.ChangePasswordActivity;
import com.app.phone2bazaarAndroidApp.Details.DetailsActivity;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.Alert;
import com.app.phone2bazaarAndroidApp.Utils.AppData;
import com.app.phone2bazaarAndroidApp.Utils.IntentController;
import com.app.phone2bazaarAndroidApp.Utils.SettingSharedPreferences;
import com.app.phone2bazaarAndroidApp.VendorAdvertisement.VendorAdvertisementActivity;
import com.app.phone2bazaarAndroidApp.VendorAnalytics.VendorAnalyticsActivity;
import com.app.phone2bazaarAndroidApp.VendorContactDetails.VendorContactDetailsActivity;
import com.app.phone2bazaarAndroidApp.VendorContactList.VendorContactListsActivity;
import com.app.phone2bazaarAndroidApp.VendorInfo.VendorInfoActivity;
import com.app.phone2bazaarAndroidApp.VendorOfferAndBook.VendorOfferAndBookActivity;
import com.app.phone2bazaarAndroidApp.VendorReviews.VendorReviewsActivity;
import com.app.phone2bazaarAndroidApp.VendorSubscription.VendorPurchasedSubscripActivity;
import com.app.phone2bazaarAndroidApp.VendorWallet.VendorWalletActivity;
import com.google.android.material.navigation.NavigationView;

public class VendorHomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Not private because the presenter, in the same package, shows or hides tv_status and
     * tv_contact_info and sets tv_status's text.
     */
    TextView tv_vendor_info, tv_contact_info, tv_percentage, tv_vendor_name, tv_status,tv_offers
            ,tv_reviews,tv_subscription;
    ImageView iv_menu1;
    ProgressBar progressBar;
    /**
     * Hidden in iniUI; the presenter makes it visible only when the percentage is exactly "100"
     * and the status is 1.
     */
    ConstraintLayout constraintLayout3;
    private Context mContext;
    private Activity mActivity;
    VendorHomePresenter presenter;
    /**
     * Approval state copied from the status response; only 1 unlocks the gated drawer items, so a
     * failed, offline or not-yet-returned request leaves them blocked at the default 0.
     */
    int vendorstatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_home);
        mContext = getApplicationContext();
        mActivity = this;
        // Order matters: iniUI binds iv_menu1 and the tiles that initDrawer and clicklistener
        // attach listeners to, so running either of those first would throw NullPointerException.
        iniUI();
        initDrawer();
        clicklistener();
    }

    /**
     * Each tile opens its screen and finishes this one so it leaves the back stack. Unlike the
     * drawer, these tiles do not check vendorstatus; the contact tile is reachable only once the
     * presenter has made it visible.
     */
    private void clicklistener() {
        tv_vendor_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(VendorHomeActivity.this,VendorInfoActivity.class);
                startActivity(i);
                finish();
            }
        });
        tv_offers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(VendorHomeActivity.this,VendorOfferAndBookActivity.class);
                startActivity(i);
                finish();
            }
        });
        tv_contact_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(VendorHomeActivity.this,VendorContactDetailsActivity.class);
                startActivity(i);
                finish();
            }
        });
        tv_reviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(VendorHomeActivity.this,VendorReviewsActivity.class);
                startActivity(i);
                finish();
            }
        });
        tv_subscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i =new Intent(VendorHomeActivity.this,VendorPurchasedSubscripActivity.class);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Ties an ActionBarDrawerToggle to the drawer and routes item taps to
     * onNavigationItemSelected; the custom iv_menu1 image is the visible button that opens and
     * closes the drawer.
     */
    private void initDrawer() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout1);
        NavigationView navigationView = findViewById(R.id.nav_view1);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list makes the menu icons draw in their own colours instead of the default
        // tint.
        navigationView.setItemIconTintList(null);
        iv_menu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrCloseDrawer();
            }
        });
    }

    /**
     * Fills the views from SettingSharedPreferences, hides what depends on the server answer, and
     * starts the status request last so every view the response touches already exists.
     */
    private void iniUI() {
        final SettingSharedPreferences ssp = new SettingSharedPreferences(getApplicationContext());
        iv_menu1 = findViewById(R.id.iv_menu1);
        tv_offers = findViewById(R.id.tv_offers);
        tv_reviews = findViewById(R.id.tv_reviews);
        tv_status = findViewById(R.id.tv_status);
        constraintLayout3 = findViewById(R.id.constraintLayout3);
        progressBar = findViewById(R.id.progressbar);
        tv_vendor_info = findViewById(R.id.tv_vendor_info);
        tv_contact_info = findViewById(R.id.tv_contact_info);
        tv_percentage = findViewById(R.id.tv_percentage);
        tv_vendor_name = findViewById(R.id.tv_vendor_name);
        tv_subscription = findViewById(R.id.tv_subscription);
        // Both stay hidden until the response reports a percentage of exactly "100".
        constraintLayout3.setVisibility(View.GONE);
        tv_status.setVisibility(View.GONE);
        tv_vendor_name.setText(ssp.getName());
        // Shows the percentage cached by the last status response. The presenter saves the new
        // value with setProfilePercentage but does not touch these views.
        tv_percentage.setText(ssp.getProfilePercentage() + " % ");

        // Hidden until the response reports a percentage of at least 50.
        tv_contact_info.setVisibility(View.GONE);
        // Integer.parseInt throws NumberFormatException if the stored percentage is not a plain
        // integer. ProgressBar clamps values outside its range.
        int per = Integer.parseInt(ssp.getProfilePercentage());
        // For example, a stored "60" sets the bar to 60.
        progressBar.setProgress(per);
        // The presenter keeps this activity as its target, so it is built only after every view is
        // bound.
        presenter = new VendorHomePresenter(this);
        presenter.getStatusService();

    }

    /**
     * GravityCompat.START is the left edge in left-to-right layouts and the right edge in
     * right-to-left ones.
     */
    private void openOrCloseDrawer() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout1);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            drawer.openDrawer(GravityCompat.START);
        }
    }

    /**
     * An open drawer is closed first; only when it is closed does back ask for exit confirmation
     * instead of leaving at once.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout1);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            popup();
        }
    }

    /**
     * Non-cancelable dialog: back or an outside tap does not close it, so the user must pick Exit,
     * which finishes the activity, or Not now, which only dismisses.
     */
    private void popup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.Exit))
                .setMessage(getString(R.string.exit_text))
                .setCancelable(false);
        builder.setPositiveButton(getString(R.string.Exit),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        finish();
                    }
                });
        builder.setNegativeButton("Not now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                di.dismiss();
            }
        });
        builder.create();
        builder.show();
    }


    /**
     * Home hands this class to IntentController.sendIntent and finishes the current instance.
     * Analytics, contact lists, view-as-customer, advertisement and wallet open only when
     * vendorstatus is 1 and otherwise show an error while staying here; change password is never
     * gated, and logout only opens a confirmation. In every case the drawer is closed and true is
     * returned so the tap counts as handled.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.nav_home) {
            IntentController.sendIntent(this, VendorHomeActivity.class);
            finish();

        } else if (id == R.id.nav_analytics) {
            if (vendorstatus == 1) {
                Intent intent = new Intent(this, VendorAnalyticsActivity.class);
                startActivity(intent);
                finish();

            } else {
                Alert.showError(this, "You Are Not Approved By The Admin ");
            }

        } else if (id == R.id.nav_contact_lists) {
            if (vendorstatus == 1) {
                Intent intent = new Intent(this, VendorContactListsActivity.class);
                startActivity(intent);
                finish();

            } else {
                Alert.showError(this, "You Are Not Approved By The Admin ");
            }

        } else if (id == R.id.nav_view_as_cust) {
            if (vendorstatus == 1) {
                // Written to the shared static field before startActivity, so the value is already
                // there when DetailsActivity is created.
                AppData.select = "vendor";
                Intent intent = new Intent(this, DetailsActivity.class);
                startActivity(intent);
                finish();

            } else {
                Alert.showError(this, "You Are Not Approved By The Admin ");
            }

        } else if (id == R.id.nav_advertisement) {
            if (vendorstatus == 1) {
                Intent intent = new Intent(this, VendorAdvertisementActivity.class);
                startActivity(intent);
                finish();

            } else {
                Alert.showError(this, "You Are Not Approved By The Admin ");
            }

        } else if (id == R.id.nav_changepassword) {
            Intent intent = new Intent(this, ChangePasswordActivity.class);
            startActivity(intent);
            finish();

        } else if (id == R.id.nav_wallet) {
            if (vendorstatus == 1) {
                Intent intent = new Intent(this, VendorWalletActivity.class);
                startActivity(intent);
                finish();

            } else {
                Alert.showError(this, "You Are Not Approved By The Admin ");
            }
        } else if (id == R.id.nav_ven_logout) {
            logout();
        }
        // Runs after every branch, including denied items and the logout prompt, so the drawer
        // never stays open behind a dialog or an error.
        DrawerLayout drawer = findViewById(R.id.drawer_layout1);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Nothing is cleared until the positive button is pressed; then
     * SettingSharedPreferences.logoutUser runs and this activity finishes without this method
     * opening any other screen.
     */
    private void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.logout))
                .setMessage(getString(R.string.logout_text))
                .setCancelable(false);
        builder.setPositiveButton(getString(R.string.logout),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        SettingSharedPreferences ssp = new SettingSharedPreferences(VendorHomeActivity.this);
                        ssp.logoutUser();
                        finish();
                    }
                });
        builder.setNegativeButton("Not now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                di.dismiss();
            }
        });
        builder.create();
        builder.show();


    }
}
