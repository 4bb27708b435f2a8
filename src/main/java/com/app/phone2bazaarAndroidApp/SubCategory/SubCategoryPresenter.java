/*
 * Loads the subcategory list and then the category banner ads for SubCategoryActivity. It writes
 * the parsed models into the activity's fields and calls the activity's setAdapter and
 * setBannerAdapter. Both requests go through the shared JSON helper with a request code, and
 * getJSONResponseResult routes each reply by that code. The ad request is sent only after a
 * subcategory reply with result 1 has been parsed, so banners never load by themselves.
 */
package com.app.phone2bazaarAndroidApp.SubCategory;

import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.app.phone2bazaarAndroidApp.BaseClasses.BasePresenter;
import com.app.phone2bazaarAndroidApp.Home.AdvertisementModel;
import com.app.phone2bazaarAndroidApp.Home.CategoryModel;
import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.Alert;
import com.app.phone2bazaarAndroidApp.Utils.AppData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCategoryPresenter extends BasePresenter {

    /**
     * Request codes: 2 tags the subcategory request and 1 the advertisement request, as the switch
     * below expects.
     */
    private final int URL_SUB_CAT = 2;
    private final String subcat = "categorysubcategorylist";
    private final int URL_ADVERTISEMENT = 1;
    private final String advertisementList = "customer/advertisementlist";

    SubCategoryActivity activity;

    public SubCategoryPresenter(SubCategoryActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void getJSONResponseResult(String responseData, int requestCode) {
        // Only the subcategory request shows the progress dialog, but any reply dismisses it if it
        // is still showing.
        if (getpDialog().isShowing()) {
            getpDialog().dismiss();
        }

        switch (requestCode) {
            case URL_ADVERTISEMENT:
                getAdvertisementResponse(responseData);
                break;
            case URL_SUB_CAT:
                getsubCatResponse(responseData);

                break;

        }
    }

    public void callSubCatlistService() {

        if (JSONFunctions.isInternetOn(activity)) {
            // The category id from AppData becomes the last path segment.
            String url = "https://marketplace.example/backend/api/" + subcat + "/" + AppData.categoryId;
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
            // A GET sent with code URL_SUB_CAT, whose reply is routed back through
            // getJSONResponseResult.
            getJfns().makeHttpRequest(url, "GET", URL_SUB_CAT);

        } else {
            // When offline nothing is requested, and the current list stays as it was.
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();

        }

    }

    private void getsubCatResponse(String responseData) {
        System.out.println("Inside getStudentlistResponse method:");
        // A null reply is ignored without any message.
        if (responseData != null) {

            try {
                JSONObject jsonObj = new JSONObject(responseData);
                int result = jsonObj.getInt("result");
                String msg = jsonObj.getString("message");
                // Only result 1 is accepted. Any other value shows the server's message and leaves
                // subCatList unchanged.
                if (result == 1) {

                    JSONArray subcategories = jsonObj.getJSONArray("data");
                    // A fresh list replaces the old one, so fetching again after a search brings
                    // back every subcategory.
                    activity.subCatList = new ArrayList<CategoryModel>();

                    for (int i = 0; i < subcategories.length(); i++) {
                        JSONObject productObj = subcategories.getJSONObject(i);
                        Gson gson = new Gson();
                        // Gson maps each JSON object's fields onto CategoryModel by name.
                        CategoryModel model = gson.fromJson(productObj.toString(), CategoryModel.class);
                        activity.subCatList.add(model);
                    }
                    // The ad request is sent before setAdapter runs, and its reply is handled
                    // later, after the list is shown.
                    advertisementbanner();
                    activity.setAdapter();
                    // An empty list still gets an adapter, followed by a toast with the server
                    // message appended directly.
                    if (activity.subCatList.size() == 0) {
                        Toast.makeText(activity, "No List Available" + msg, Toast.LENGTH_LONG).show();

                    }

                } else {
                    Alert.showError(activity, msg);
                }

            } catch (JSONException e) {
                // Malformed JSON or a missing key ends parsing here with only a stack trace, and
                // setAdapter is not called.
                e.printStackTrace();
            }


        }

    }

    private void advertisementbanner() {
        if (JSONFunctions.isInternetOn(activity)) {

            HashMap<String, String> map = new HashMap<String, String>();
            // The position "Category" and AppData's latitude and longitude are sent as the form
            // fields of the ad request.
            map.put("position", "Category");
            map.put("latitude", AppData.lat);
            map.put("longitude", AppData.lon);


            String url = "https://marketplace.example/backend/api/" + advertisementList;
            getJfns().makeHttpRequest(url, "POST", map, false, URL_ADVERTISEMENT);

        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();

        }

    }

    private void getAdvertisementResponse(String responseData) {

        if (responseData != null) {
            System.out.println("Inside getStudentlistResponse method:");
            if (responseData != null) {

                try {
                    JSONObject jsonObj = new JSONObject(responseData);
                    int result = jsonObj.getInt("result");
                    String msg = jsonObj.getString("message");

                    if (result == 1) {
                        JSONArray ads = jsonObj.getJSONArray("data");
                        activity.gallerylist = new ArrayList<>();

                        for (int i = 0; i < ads.length(); i++) {
                            JSONObject productObj = ads.getJSONObject(i);
                            Gson gson = new Gson();
                            AdvertisementModel model = gson.fromJson(productObj.toString(), AdvertisementModel.class);
                            activity.gallerylist.add(model);
                        }
                        // Only a non-empty list builds the slider. An empty one leaves the slider
                        // unchanged and shows a toast.
                        if (activity.gallerylist.size() != 0) {
                            activity.setBannerAdapter();
                        } else {
                            Toast.makeText(activity, "No List Available" + msg, Toast.LENGTH_LONG).show();

                        }

                    } else {

                        // no advertisements: show the default banner image
                        activity.bannerSlider2.setBackground(ContextCompat.getDrawable(activity, R.mipmap.banner_launcher));


                    }

                } catch (JSONException e) {
                    // A parse failure leaves the banner untouched.
                    e.printStackTrace();
                }


            }
        }

    }
}
