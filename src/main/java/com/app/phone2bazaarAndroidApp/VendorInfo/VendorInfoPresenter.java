/*
 * Drives the vendor profile screen by sending five kinds of requests: profile image upload,
 * profile info fetch, gallery image upload, profile submit and gallery image delete. Each request
 * carries its own request code, and the shared callback uses that code to pass the reply to the
 * matching parser. The parsers write straight into the activity's fields and views, into shared
 * preferences through getSsp, and into static AppData fields that hold category, description and
 * status between screens. A progress dialog is shown around each request and closed when any reply
 * arrives. Successful replies either reopen this screen or, after a submit, move on to
 * VendorHomeActivity.
 */
package com.app.phone2bazaarAndroidApp.VendorInfo;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.app.phone2bazaarAndroidApp.BaseClasses.BasePresenter;
import com.app.phone2bazaarAndroidApp.Home.VendorHomeActivity;
import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.AppData;
import com.app.phone2bazaarAndroidApp.Utils.SettingSharedPreferences;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorInfoPresenter extends BasePresenter {
    /**
     * Request code for gallery deletes; codes 1 to 4 are passed as literals by the other request
     * methods.
     */
    private final int URL_GALL_IMAGE = 5;
    /**
     * Endpoint for gallery management; deleteGalleryImage posts to it with type "delete".
     */
    private final String galImage = "partner/managegallery";
    /**
     * The presenter reads and writes this activity's package-visible fields and views directly, so
     * renaming any of them there breaks this class.
     */
    VendorInfoActivity activity;

    public VendorInfoPresenter(VendorInfoActivity context) {
        super(context);
        this.activity = context;
    }

    // Routes each response to its handler by the request code it was sent with
    @Override
    public void getJSONResponseResult(String result, int urlCode) {
        // The dialog is closed before dispatch, so it also closes when a parser throws or the code
        // matches no branch.
        if (getpDialog().isShowing())
            getpDialog().dismiss();
        // Codes map as 1 profile image, 2 info fetch, 3 gallery upload, 4 submit, 5 gallery
        // delete; the codes are distinct, so at most one branch runs, and an unknown code is
        // ignored.
        if (urlCode == 1) {
            getResponse(result);
        }
        if (urlCode == 2) {
            getVendorResponse(result);
        }

        if (urlCode == 3) {
            getGalleryResponse(result);
        }
        if (urlCode == 4) {
            getSubmitResponse(result);
        }

        if (urlCode == URL_GALL_IMAGE) {
            getGalleryDeleteResponse(result);
        }
    }

    /**
     * Posts the encoded image under "image_string" with code 1, so getResponse handles the reply;
     * nothing is sent when offline, only a toast is shown.
     */
    void calluploadImageService(String partner_image) {
        if (JSONFunctions.isInternetOn(activity)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("image_string", partner_image);
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
            getJfns().makeHeaderBodyPOSTRequest("partner/profileimageupdate", params, 1, activity);
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles the profile image upload reply; a null result is reported with the no-internet
     * message.
     */
    private void getResponse(String result) {
        System.out.println("Inside getStudentlistResponse method:");
        if (result != null) {
            try {
                JSONObject jObj = new JSONObject(result);
                int responce = jObj.getInt("result");
                String message = jObj.getString("message");
                if (responce == 1) {
                    JSONObject jsonObject = jObj.getJSONObject("data");
                    JSONObject user = jsonObject.getJSONObject("user");
                    // The new percentage is stored before the restart so the recreated screen can
                    // read it from preferences.
                    getSsp().setProfilePercentage(user.getString("profile_percentage"));
                    activity.finish();
                    // Finishing and then starting the activity's own intent recreates the screen
                    // with the same extras.
                    activity.startActivity(activity.getIntent());
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A missing key or malformed body shows the exception text to the user.
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends a header-only request with code 2; the reply fills the whole screen through
     * getVendorResponse.
     */
    public void getVendorInfoService() {
        if (JSONFunctions.isInternetOn(activity)) {
            getJfns().makeHeaderPOSTRequest("partner/partnerInfo", 2, activity);
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
        } else
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();

    }

    /**
     * Parses the profile info, rebuilds the gallery list, then sets the views, where values
     * already held by the activity or AppData can override server values.
     */
    private void getVendorResponse(String result) {

        System.out.println("Inside getLoginResponse method:" + result);
        try {
            JSONObject jObj = new JSONObject(result);
            int responce = jObj.getInt("result");
            String message = jObj.getString("message");
            // Any missing key makes getString or getJSONObject throw, which jumps to the catch and
            // skips every view update below.
            JSONObject jsonObject = jObj.getJSONObject("data");
            String company_name = jsonObject.getString("company_name");
            getSsp().setProfilePercentage(jsonObject.getString("profile_percentage"));
            activity.profile_image = jsonObject.getString("profile_image");
            String category_name = jsonObject.getString("category_name");
            String sub_cat_name = jsonObject.getString("sub_cat_name");
            activity.openning_time = jsonObject.getString("openning_time");
            activity.closing_time = jsonObject.getString("closing_time");
            String category_id = jsonObject.getString("category_id");
            String sub_cat_id = jsonObject.getString("sub_cat_id");
            String description = jsonObject.getString("description");

            JSONArray jsonArray = jsonObject.getJSONArray("more_image");
            // A fresh list replaces any previous gallery, with one model per entry of
            // "more_image", each holding its image and id.
            activity.galleryModel = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                GalleryModel galleryModel = new GalleryModel();
                JSONObject objInfo = jsonArray.getJSONObject(i);
                galleryModel.setImage(objInfo.getString("image"));
                galleryModel.setId(objInfo.getString("id"));
                activity.galleryModel.add(galleryModel);
            }

            // An empty opening time is treated as closed: both time rows hide, the switch turns
            // off and the off label shows; any other value shows the times with the switch on.
            if (activity.openning_time.equals("")) {
                activity.textView24.setVisibility(View.GONE);
                activity.textView25.setVisibility(View.GONE);
                activity.tv_opening_time.setVisibility(View.GONE);
                activity.tv_closing_time.setVisibility(View.GONE);
                activity.sw_status.setChecked(false);
                activity.tv_open_close_status.setText("OFF");
                activity.tv_status_off.setVisibility(View.VISIBLE);
            } else {
                activity.textView24.setVisibility(View.VISIBLE);
                activity.textView25.setVisibility(View.VISIBLE);
                activity.tv_opening_time.setVisibility(View.VISIBLE);
                activity.tv_closing_time.setVisibility(View.VISIBLE);
                activity.sw_status.setChecked(true);
                activity.tv_open_close_status.setText("ON");
                activity.tv_status_off.setVisibility(View.GONE);
            }

            // The server's category, subcategory and description fill the views and seed AppData
            // only when cate and descript are both the empty literal.
            if (activity.cate == "" && activity.descript == "") {
                activity.tv_vendor_name.setText(company_name);
                activity.tv_category.setText(category_name);
                activity.et_desc.setText(description);
                activity.tv_opening_time.setText(activity.openning_time);
                activity.tv_closing_time.setText(activity.closing_time);
                activity.tv_sub_category.setText(sub_cat_name);
                AppData.categoryId = category_id;
                AppData.descrip = description;
                AppData.subcategoryId = sub_cat_id;
                AppData.CatName = category_name;
                AppData.SubCatName = sub_cat_name;
            } else {
                activity.tv_vendor_name.setText(company_name);
                activity.tv_opening_time.setText(activity.openning_time);
                activity.tv_closing_time.setText(activity.closing_time);
                activity.et_desc.setText(activity.descript);
                activity.tv_category.setText(activity.cate);
                activity.et_desc.setText(AppData.descrip);
                activity.tv_sub_category.setText(activity.subcat);
                if (AppData.status.equalsIgnoreCase("ON")) {
                    activity.sw_status.setChecked(true);
                    activity.tv_open_close_status.setText("ON");
                    activity.textView24.setVisibility(View.VISIBLE);
                    activity.textView25.setVisibility(View.VISIBLE);
                    activity.tv_opening_time.setVisibility(View.VISIBLE);
                    activity.tv_closing_time.setVisibility(View.VISIBLE);
                    activity.tv_status_off.setVisibility(View.GONE);
                } else if (AppData.status.equalsIgnoreCase("OFF")) {
                    activity.sw_status.setChecked(false);
                    activity.tv_open_close_status.setText("OFF");
                    activity.textView24.setVisibility(View.GONE);
                    activity.textView25.setVisibility(View.GONE);
                    activity.tv_status_off.setVisibility(View.VISIBLE);
                    activity.tv_opening_time.setVisibility(View.GONE);
                    activity.tv_closing_time.setVisibility(View.GONE);
                    activity.tv_opening_time.setText("");
                    activity.tv_closing_time.setText("");

                }
            }
            // The percentage is read back from preferences, where it was stored at the top of this
            // method.
            SettingSharedPreferences settinsg = new SettingSharedPreferences(activity.getApplicationContext());
            String st = settinsg.getProfilePercentage();
            activity.tv_progress_percent.setText(settinsg.getProfilePercentage() + " % ");
            // Progress parses the stored string as a whole number, so a value of "60" sets the bar
            // to 60 and the label to "60 % ".
            activity.progressbar.setProgress(Integer.parseInt(st));
            // A closing time already picked on the activity takes the place of the server value
            // and hides the off label.
            if( activity.closeTime !="")
            {

                activity.tv_closing_time.setText(activity.closeTime );
                activity.tv_status_off.setVisibility(View.GONE);
            }

            // The same rule applies to a picked opening time.
            if( activity.openTime !="")
            {

                activity.tv_opening_time.setText(activity.openTime);
                activity.tv_status_off.setVisibility(View.GONE);
            }

            // An empty image URL shows the placeholder as the view background; otherwise Glide
            // loads the URL into the view.
            if (activity.profile_image.equalsIgnoreCase("")) {
                activity.iv_profile_image.setBackground(ContextCompat.getDrawable(activity, R.mipmap.image));

            } else {
                Glide.with(activity)

                        .load(activity.profile_image)
                        .into(activity.iv_profile_image);

            }

            // The adapter is only attached when there is at least one gallery image.
            if (activity.galleryModel.size() != 0)
            activity.setAdapter();
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Posts one encoded gallery image with code 3; getGalleryResponse handles the reply.
     */
    public void uploadgalleryImage(String image) {
        if (JSONFunctions.isInternetOn(activity)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("image_string", image);
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
            getJfns().makeHeaderBodyPOSTRequest("partner/uploadMoreImage", params, 3, activity);
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * On success the screen is recreated from its own intent; a JSON error is only printed, and no
     * toast is shown.
     */
    private void getGalleryResponse(String result) {
        System.out.println("Inside getStudentlistResponse method:");
        if (result != null) {
            try {
                JSONObject jObj = new JSONObject(result);
                int responce = jObj.getInt("result");
                String message = jObj.getString("message");
                if (responce == 1) {
                    activity.finish();
                    activity.startActivity(activity.getIntent());
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the submit body from the two arguments plus the activity's category id, subcategory
     * id and times, which getVendorResponse or the user's picks have set, then posts to the fetch
     * endpoint with code 4.
     */
    public void vendorInfoSubmitList(String vendor_name, String descri) {
        if (JSONFunctions.isInternetOn(activity)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("company_name", vendor_name);
            params.put("category_id", activity.categoryID);
            params.put("sub_cat_id", activity.subCategoryID);
            params.put("openning_time", activity.openning_time);
            params.put("closing_time", activity.closing_time);
            params.put("desc", descri);
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
            getJfns().makeHeaderBodyPOSTRequest("partner/partnerInfo", params, 4, activity);
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * On success stores the returned percentage and company name, then leaves for the home screen.
     */
    private void getSubmitResponse(String result) {
        System.out.println("Inside getStudentlistResponse method:");
        if (result != null) {
            try {
                JSONObject jObj = new JSONObject(result);
                int responce = jObj.getInt("result");
                String message = jObj.getString("message");
                if (responce == 1) {
                    JSONObject jsonObject = jObj.getJSONObject("data");
                    getSsp().setProfilePercentage(jsonObject.getString("profile_percentage"));
                    getSsp().setName(jsonObject.getString("company_name"));
                    Intent intent = new Intent(activity.getApplicationContext(), VendorHomeActivity.class);
                    // Clears the cached category names and description in AppData; categoryId,
                    // subcategoryId and status keep their values.
                    AppData.CatName = "";
                    AppData.SubCatName = "";
                    AppData.descrip = "";
                    // The home screen is started before this one finishes, so the user lands there
                    // and this screen leaves the back stack.
                    activity.startActivity(intent);
                    activity.finish();
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Posts the gallery id with type "delete" under code 5; here the request is made before the
     * dialog is shown.
     */
    public void deleteGalleryImage(String id) {
        if (JSONFunctions.isInternetOn(activity)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "delete");
            params.put("galleryid", id);
            getJfns().makeHeaderBodyPOSTRequest(galImage, params, URL_GALL_IMAGE, activity);
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Handles the delete reply; a null result gets the no-internet message and a JSON error is
     * only printed.
     */
    private void getGalleryDeleteResponse(String result) {
        System.out.println("Inside getStudentlistResponse method:");
        if (result != null) {
            try {
                JSONObject jObj = new JSONObject(result);
                int responce = jObj.getInt("result");
                String message = jObj.getString("message");
                if (responce == 1) {
                    // Success starts a new VendorInfoActivity from a bare intent, so extras on the
                    // old intent are not carried over, and it shows a fixed message in place of
                    // the server's.
                    Intent intent = new Intent(activity.getApplicationContext(),VendorInfoActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                    Toast.makeText(activity, "Gallery Image Successfully Updated", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

}
