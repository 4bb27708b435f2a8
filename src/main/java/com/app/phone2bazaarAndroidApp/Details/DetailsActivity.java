/*
 * Shows the detail screen for one vendor and turns its buttons into calls, chats, links, shares, a
 * map view and reviews. onCreate picks the vendor id from the last path segment of a deep link, or
 * else from AppData.vendorID. It then runs iniUI, which binds the views and has a DetailsPresenter
 * start loading the vendor, and then click, which sets every listener. The contact and link fields
 * start as empty strings and this file's own code never sets them, so each handler reads whatever
 * they hold at click time. The selection value taken from AppData.select switches on vendor mode,
 * which hides the contact button, distance and bottom bar, hides the review send button, and sends
 * back navigation to VendorHomeActivity.
 */
package com.app.phone2bazaarAndroidApp.Details;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.app.phone2bazaarAndroidApp.Calender.CalenderActivity;
import com.app.phone2bazaarAndroidApp.Calender.CalenderModel;
import com.app.phone2bazaarAndroidApp.ContactUs.ContactUs_activity;
import com.app.phone2bazaarAndroidApp.Home.HomeActivity;
import com.app.phone2bazaarAndroidApp.Home.VendorHomeActivity;
import com.app.phone2bazaarAndroidApp.Offers.OffersActivity;
import com.app.phone2bazaarAndroidApp.Profile.ProfileActivity;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Review.ReviewActivity;
import com.app.phone2bazaarAndroidApp.Review.ReviewModel;
import com.app.phone2bazaarAndroidApp.Utils.Alert;
import com.app.phone2bazaarAndroidApp.Utils.AppData;
import com.app.phone2bazaarAndroidApp.Utils.IntentController;
import com.app.phone2bazaarAndroidApp.Utils.SettingSharedPreferences;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DetailsActivity extends AppCompatActivity {

    private static final String TAG = "";
    /**
     * The views bound by iniUI; they stay null until it runs, so click must come after it.
     */
    TextView tv_name, tv_opening_time, tv_rating, tv_closing_time, tv_location, tv_whatsaap, tv_calender,
            tv_home, tv_profile, tv_logout, tv_offers, tv_write_review, tv_date, tv_cust_name, tv_desc,
            bt_website, bt_call_us, tv_vendor_name, tv_distance, tv_review_no, tv_view_all, tv_reviews,
            tv_rating_avg, tv_rating_desc, tv_cust_name1, tv_rating1, tv_date1, tv_rating_desc1, tv_time;
    CircleImageView iv_profile_image;
    RatingBar rb_rating, rb_saloon, rb_saloon1;
    ImageView iv_image, iv_image1, iv_fb, iv_insta, iv_details_back;
    DetailsPresenter presenter;
    RecyclerView rv;
    SliderView bannerSlider;
    ArrayList<ReviewModel> reviewlist;
    ArrayList<GalleryModel> gallerylist;
    ArrayList<CalenderModel> calenderlist;
    JSONObject gallery_jo;
    int result;
    /**
     * Empty strings let the handlers test for a missing link with equalsIgnoreCase(""), and let
     * verifyfield detect that no rating was picked; status has no initial value and stays null.
     */
    String rating = "", status, address = "", website = "", mobile_number = "",
            facebook = "", instagram = "", whatsapp_no = "", selection = "", venID = "",
            distan = "", lat = "", lon = "", share_link = "", vendorId="";
    GoogleSignInClient mGoogleSignInClient;
    Button bt_send, bt_contact_us, bt_map;
    EditText et_message;
    ImageView iv_map, iv_share;
    ConstraintLayout cons, bottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        SettingSharedPreferences prefs = new
                SettingSharedPreferences(getApplicationContext());
        // Read once at creation, so a later change to AppData.select has no effect on a screen
        // that is already open.
        selection = AppData.select;

        distan = AppData.distance;
        venID = prefs.getUserId();
        // A deep link carries the vendor id as its last path segment
        Uri uri = getIntent().getData();
        if(uri!=null) {
            List<String> segments = uri.getPathSegments();
            // For a path such as /vendor/42 the segments are [vendor, 42], so vendorId becomes
            // "42".
            vendorId = segments.get((segments.size() - 1));
            // Writing the id back to AppData means other screens that read AppData.vendorID see
            // the deep-linked vendor rather than a stale one.
            AppData.vendorID = vendorId;
        }else{
            vendorId = AppData.vendorID;
        }
        // Order matters: iniUI binds the views that click dereferences, so swapping the two calls
        // would throw NullPointerException on the first setOnClickListener.
        iniUI();
        click();
    }

    private void click() {

        tv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the home tab white and the other two grey, and records the chosen tab in
                // AppData.selected for the screens that read it.
                tv_home.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.homewhite, 0, 0);
                tv_home.setTextColor(getResources().getColor(R.color.white));
                AppData.selected = "home";
                tv_profile.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.profilegrey, 0, 0);
                tv_profile.setTextColor(getResources().getColor(R.color.bottom_code));
                tv_logout.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.logoutgrey, 0, 0);
                tv_logout.setTextColor(getResources().getColor(R.color.bottom_code));

                Intent intent = new Intent(DetailsActivity.this, HomeActivity.class);
                // CLEAR_TOP together with NEW_TASK brings back an existing HomeActivity and
                // removes every activity above it, this one included, instead of stacking a new
                // home screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        tv_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_profile.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.profilewhite, 0, 0);
                tv_profile.setTextColor(getResources().getColor(R.color.white));
                AppData.selected = "profile";
                tv_home.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.homegrey, 0, 0);
                tv_home.setTextColor(getResources().getColor(R.color.bottom_code));
                tv_logout.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.logoutgrey, 0, 0);
                tv_logout.setTextColor(getResources().getColor(R.color.bottom_code));
                // Opened with no flags, so this screen stays underneath and Back from the profile
                // returns here.
                Intent intent = new Intent(DetailsActivity.this, ProfileActivity.class);
                startActivity(intent);
            }
        });
        tv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                logout();
            }
        });

        tv_view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(DetailsActivity.this, ReviewActivity.class);
                startActivity(intent);
            }
        });

        tv_write_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                writeReview();
            }
        });

        iv_share.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                try {
                    // When share_link is still empty the text is just "Please Check from ", with
                    // nothing after it.
                    String shareText="Please Check from "+share_link;

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                    shareIntent.putExtra(Intent.EXTRA_TEXT,shareText);
                    // The chooser is titled with the app name, and any failure to start it is
                    // reported through Alert instead of crashing.
                    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.app_name)));
                } catch (Exception e) {
                    Alert.showError(DetailsActivity.this, e.getMessage());
                }
            }
        });

        tv_calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DetailsActivity.this, CalenderActivity.class);
                startActivity(intent);
            }
        });

        tv_whatsaap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // For example whatsapp_no "+98765 43210" becomes "91+98765 43210", and then
                    // "919876543210" once the plus sign and the spaces are removed.
                    String toNumber = "91" + whatsapp_no;
                    toNumber = toNumber.replace("+", "").replace(" ", "");

                    Intent sendIntent = new Intent("android.intent.action.MAIN");
                    sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                    // The cleaned number plus "@s.whatsapp.net" goes in the "jid" extra, and the
                    // intent is aimed directly at the Conversation component of the com.whatsapp
                    // package.
                    sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(toNumber) + "@s.whatsapp.net");
                    // The presenter is told about the click before startActivity, so it has
                    // already been notified even when the app is not installed and the launch
                    // throws.
                    presenter.whatsaapClick();
                    startActivity(sendIntent);
                } catch (Exception e) {
                    // The launch exception is only printed, so the user gets no message when the
                    // chat cannot open.
                    e.printStackTrace();
                }
            }
        });

        iv_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (facebook.equalsIgnoreCase("")) {
                    Alert.showError(DetailsActivity.this, "No Facebook Link Available");
                } else {
                    try {
                        if (facebook != null) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + facebook));
                            startActivity(intent);
                        } else {
                            Toast.makeText(DetailsActivity.this, "No Facebook Link Available", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // Reached when no installed app can handle the VIEW intent, for example
                        // when startActivity throws ActivityNotFoundException.
                        Toast.makeText(DetailsActivity.this, "No Facebook Link Available", Toast.LENGTH_SHORT).show();

                        e.printStackTrace();
                    }
                }
            }
        });

        iv_insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (instagram.equalsIgnoreCase("")) {
                    Alert.showError(DetailsActivity.this, "No Instagram Link Available");
                } else {
                    try {
                        if (instagram != null) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + instagram));
                            startActivity(intent);
                        } else {
                            Toast.makeText(DetailsActivity.this, "No Instagram Link Available", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(DetailsActivity.this, "No Instagram Link Available", Toast.LENGTH_SHORT).show();

                        e.printStackTrace();
                    }
                }
            }
        });
        tv_offers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DetailsActivity.this, OffersActivity.class);
                startActivity(intent);
                // Finishing here means Back from the offers screen does not return to this vendor.
                finish();
            }
        });
        bt_call_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The call always goes through the CALL_PHONE request first; see requestPermission
                // for each outcome.
                requestPermission();
            }
        });
        iv_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // In vendor mode the vendor home screen is restarted with the stack above it
                // cleared; otherwise the screen just finishes and the previous one shows again.
                if (selection.equalsIgnoreCase("vendor")) {

                    Intent myIntent = new Intent(DetailsActivity.this, VendorHomeActivity.class);
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(myIntent);
                    finish();
                }
                finish();
            }
        });

        bt_contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(DetailsActivity.this, ContactUs_activity.class);
                startActivity(intent);
            }
        });

        iv_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String location_url="http://maps.google.com/maps?q=loc:"+lat+","+lon;
                    Intent myIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(location_url));
                    startActivity(myIntent);
                } catch (Exception e) {
                    Toast.makeText(DetailsActivity.this, "No Location Available", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }
        });
        bt_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (website.equalsIgnoreCase("")) {
                    Alert.showError(DetailsActivity.this, "No Website Available");
                } else {
                    try {
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"+website));
                        startActivity(myIntent);

                    } catch (Exception e) {

                        Toast.makeText(DetailsActivity.this, "No Website Available", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void logout() {
        // Asks for confirmation first; setCancelable(false) stops Back and outside taps from
        // closing the dialog, so only one of the two buttons closes it.
        AlertDialog.Builder adb = new AlertDialog.Builder(DetailsActivity.this);
        adb.setTitle(getString(R.string.logout));
        adb.setMessage(getString(R.string.logout_text)).setCancelable(false);
        adb.setPositiveButton(getString(R.string.logout), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                SettingSharedPreferences session = new SettingSharedPreferences(DetailsActivity.this);
                // Sign-out happens in order: the app session first, then the Facebook login, then
                // Google.
                session.logoutUser();
                LoginManager.getInstance().logOut();
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .build();
                try {
                    // The client is built here with DEFAULT_SIGN_IN options plus email;
                    // mGoogleSignInClient is set nowhere else in this class.
                    mGoogleSignInClient = GoogleSignIn.getClient(DetailsActivity.this, gso);
                    GoogleSignIn.getLastSignedInAccount(DetailsActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // This sits in its own try block, so a signOut failure is caught and logged,
                    // including the null client left behind when getClient failed just above.
                    mGoogleSignInClient.signOut()
                            .addOnCompleteListener(DetailsActivity.this, new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("cvhdcvdgvcg", "try " + e.toString());
                }
                // The screen closes right away, without waiting for the Google sign-out to finish;
                // the completion listener does nothing.
                finish();
            }
        });

        // "Not now" only closes the dialog and keeps the user signed in.
        adb.setNegativeButton("Not now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        adb.create();
        adb.show();
    }

    private void writeReview() {
        // Opens a bottom sheet holding a text box, a rating bar and a send button; in vendor mode
        // the sheet opens with no send button, so there is no way to submit.
        BottomSheetDialog dialog = new BottomSheetDialog(DetailsActivity.this);
        View view = getLayoutInflater().inflate(R.layout.review_popup, null);
        dialog.setContentView(view);
        EditText et_message_write = view.findViewById(R.id.et_message_write);
        RatingBar rb_rating_bar = view.findViewById(R.id.rb_rating_bar);
        Button bt_send_review = view.findViewById(R.id.bt_send_review);

        if (selection.equalsIgnoreCase("vendor")) {
            bt_send_review.setVisibility(View.GONE);
        } else {
            bt_send_review.setVisibility(View.VISIBLE);
        }
        dialog.show();

        rb_rating_bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating1, boolean fromUser) {
                // A pick of 3.5 stars stores "3.5" in the activity field. The field is never
                // reset, so a rating chosen in an earlier sheet still passes verifyfield in a
                // later one.
                rating = String.valueOf(rating1);
            }
        });

        bt_send_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String reviews = et_message_write.getText().toString();
                if (verifyfield(reviews, rating)) {

                    // Only the text is passed; the rating stays in the rating field.
                    presenter.submitReview(reviews);
                }
            }
        });
    }
    private void requestSMSpermission() {
        // Asks for SEND_SMS. The two checks are independent: a grant calls getwhatsaap, and a
        // permanent denial calls onWhatsaapClicked(null).
        Dexter.withActivity(this).withPermissions(Manifest.permission.SEND_SMS).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    getwhatsaap();
                }
                if (report.isAnyPermissionPermanentlyDenied()) {
                    onWhatsaapClicked(null);
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                // Goes on to the system permission dialog without showing a rationale of its own.
                permissionToken.continuePermissionRequest();
            }
        }).onSameThread().check();
    }
    private void getwhatsaap() {


    }
    private void requestPermission() {
        // onSameThread makes Dexter run the listener on the thread that called check(), here the
        // UI thread, so the listener can start activities directly.
        Dexter.withActivity(this).withPermissions(Manifest.permission.CALL_PHONE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    // A grant calls at once and a permanent denial opens the dialer; a denial that
                    // is not permanent places no call.
                    callVendor();
                }
                if (report.isAnyPermissionPermanentlyDenied()) {
                    // ACTION_DIAL needs no permission; it only opens the dialer with the number
                    // filled in, and the user must press call.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile_number)));
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                permissionToken.continuePermissionRequest();
            }
        }).onSameThread().check();
    }


    private void callVendor() {
        // ACTION_CALL dials at once and needs CALL_PHONE, so it is reached only from the granted
        // branch of requestPermission.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + mobile_number));
        startActivity(intent);
    }

    /**
     * The message is checked before the rating, so only one error shows at a time. Empty text with
     * no rating reports "Please Enter Message". A user pick of zero stars gives "0.0", which is
     * not empty and passes.
     */
    private boolean verifyfield(String message, String rating) {
        if (message.isEmpty()) {
            Alert.showError(DetailsActivity.this, "Please Enter Message");
            return false;
        }
        if (rating.isEmpty()) {
            Alert.showError(DetailsActivity.this, "Please Give Rating");
            return false;
        }
        return true;
    }

    private void iniUI() {
        iv_profile_image = findViewById(R.id.iv_profile_image);
        rb_rating = findViewById(R.id.rb_rating);
        tv_desc = findViewById(R.id.tv_desc);
        tv_review_no = findViewById(R.id.tv_review_no);
        tv_cust_name = findViewById(R.id.tv_cust_name);
        tv_date = findViewById(R.id.tv_date);
        rb_saloon = findViewById(R.id.rb_saloon);
        tv_rating_desc = findViewById(R.id.tv_rating_desc);
        tv_write_review = findViewById(R.id.tv_write_review);
        tv_view_all = findViewById(R.id.tv_view_all);
        tv_name = findViewById(R.id.tv_name);
        tv_opening_time = findViewById(R.id.tv_opening_time);
        tv_rating = findViewById(R.id.tv_rating);
        tv_closing_time = findViewById(R.id.tv_closing_time);
        tv_location = findViewById(R.id.tv_location);
        tv_whatsaap = findViewById(R.id.tv_whatsaap);
        tv_rating_avg = findViewById(R.id.tv_rating_avg);
        tv_calender = findViewById(R.id.tv_calender);
        tv_home = findViewById(R.id.tv_home);
        tv_profile = findViewById(R.id.tv_profile);
        tv_logout = findViewById(R.id.tv_logout);
        tv_offers = findViewById(R.id.tv_offers);
        iv_details_back = findViewById(R.id.iv_details_back);
        iv_fb = findViewById(R.id.iv_fb);
        iv_insta = findViewById(R.id.iv_insta);
        iv_share = findViewById(R.id.iv_share);
        tv_calender = findViewById(R.id.tv_calender);
        bt_website = findViewById(R.id.bt_website);
        bt_call_us = findViewById(R.id.bt_call_us);
        tv_distance = findViewById(R.id.tv_distance);
        bt_contact_us = findViewById(R.id.bt_contact_us);
        et_message = findViewById(R.id.et_message_write);
        bannerSlider = findViewById(R.id.banner_slider);
        tv_vendor_name = findViewById(R.id.tv_vendor_name);
        // The distance comes from AppData as it was at creation, so "3.2" shows as "3.2 km"; in
        // vendor mode the view is hidden just below.
        tv_distance.setText(distan + " km");
        tv_vendor_name.setText(AppData.vendorname);
        tv_reviews = findViewById(R.id.tv_reviews);
        iv_map = findViewById(R.id.iv_map);
        iv_image = findViewById(R.id.iv_image);
        iv_image1 = findViewById(R.id.iv_image1);
        tv_cust_name1 = findViewById(R.id.tv_cust_name1);
        rb_saloon1 = findViewById(R.id.rb_saloon1);
        tv_rating1 = findViewById(R.id.tv_rating1);
        tv_date1 = findViewById(R.id.tv_date1);
        cons = findViewById(R.id.cons);
        bottom = findViewById(R.id.bottom);
        tv_rating_desc1 = findViewById(R.id.tv_rating_desc1);

        // Vendor mode hides the contact button, the distance and the bottom navigation bar.
        if (selection.equalsIgnoreCase("vendor")) {
            bt_contact_us.setVisibility(View.GONE);
            tv_distance.setVisibility(View.GONE);
            bottom.setVisibility(View.GONE);
        }
        // The presenter is created only after every view is bound, and it is asked for the vendor
        // details right away, once per onCreate.
        presenter = new DetailsPresenter(DetailsActivity.this);
        presenter.callVendorDetailsVenService();
    }

    @Override
    public void onBackPressed() {
        // Back works the same way as the back arrow: vendor mode returns to a cleared
        // VendorHomeActivity, and otherwise the screen just finishes.
        if (selection.equalsIgnoreCase("vendor")) {
            Intent myIntent = new Intent(DetailsActivity.this, VendorHomeActivity.class);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(myIntent);
            finish();

        }
        finish();
    }
    /**
     * The View parameter is not used. The method passes this activity and its own class to
     * IntentController.sendIntent and then finishes this instance.
     */
    public void onWhatsaapClicked(View view) {
        IntentController.sendIntent(DetailsActivity.this, DetailsActivity.class);
        finish();
    }
    public void setAdapter() {

    }
    public void setBannerAdapter() {
        // gallerylist must be filled before this runs, because the adapter is built from that
        // list.
        GalleryBannerAdapter mAdapter = new GalleryBannerAdapter(DetailsActivity.this, gallerylist);
        bannerSlider.setSliderAdapter(mAdapter);

        bannerSlider.setIndicatorAnimation(IndicatorAnimations.WORM);
        bannerSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        bannerSlider.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_RIGHT);
        bannerSlider.setIndicatorSelectedColor(Color.WHITE);
        bannerSlider.setIndicatorUnselectedColor(Color.GRAY);
        // The slider moves right on its own every 4 seconds, with the current page's indicator in
        // white and the others in grey; startAutoCycle comes after this setup.
        bannerSlider.setScrollTimeInSec(4);

        bannerSlider.startAutoCycle();
    }
}
