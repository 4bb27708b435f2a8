/*
 * Runs the two network calls behind the subcategory vendor screen and writes their parsed results
 * into the activity. callSubCatlistVenService posts the location and subcategory id with the
 * progress dialog shown. getJSONResponseResult dismisses the dialog and dispatches on the urlType
 * tag. A successful vendor reply fills vendorInfoList, fires the ad request and then calls
 * setAdapter; the ad reply fills gallerylist and calls setBannerAdapter. Ads are therefore
 * requested only after each vendor load with result 1.
 */
package com.app.phone2bazaarAndroidApp.SubCategoryWiseVendor;

import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.app.phone2bazaarAndroidApp.BaseClasses.BasePresenter;
import com.app.phone2bazaarAndroidApp.Home.AdvertisementModel;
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

public class SubCategoryWiseVendorPresenter extends BasePresenter {
    SubCategoryWiseVendorActivity activity;
    /**
     * URL_SUB_CAT_VEN and URL_ADVERTISEMENT are the urlType tags that route responses in
     * getJSONResponseResult, so they must stay distinct.
     */
    private final int URL_SUB_CAT_VEN = 2;
    private final String subcatven="vendor_by_subcategory";
    private final int URL_ADVERTISEMENT=1;
    private final String advertisementList="customer/advertisementlist";
    public SubCategoryWiseVendorPresenter(SubCategoryWiseVendorActivity activity) {
        super(activity);
        this.activity=activity;
    }

    @Override
    public void getJSONResponseResult(String reponseString, int urlType) {
        // Runs for either reply; the ad request never shows the dialog, so this only hides the one
        // opened by the vendor request.
        if (getpDialog().isShowing()) {
            getpDialog().dismiss();
        }
        // Tags other than the two constants fall through the switch and are ignored.
        switch (urlType){
            case URL_SUB_CAT_VEN:
                getsubCatResponse(reponseString);
                break;
            case URL_ADVERTISEMENT:
                getAdvertisementResponse(reponseString);
                break;
        }
    }

    public void callSubCatlistVenService() {
        if (JSONFunctions.isInternetOn(activity)) {
            String subcatid = AppData.subcategoryId;
            HashMap<String, String> params = new HashMap<>();
            // Location and subcategory id are read from AppData at call time, so a reload after
            // clearing the search uses their current values.
            params.put("latitude", AppData.lat);
            params.put("longitude", AppData.lon);
            params.put("subcategory_id",subcatid);
            // The dialog opens before the request and closes in getJSONResponseResult. With no
            // connection only a toast appears, and no dialog opens.
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
            getJfns().makeHttpRequest("https://api.example/backend/api/" + subcatven, "POST", params, false, URL_SUB_CAT_VEN);
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    private void getsubCatResponse(String reponseString) {
        System.out.println("Inside getStudentlistResponse method:");
        // A null reply is ignored, leaving any earlier list on screen.
        if (reponseString != null) {
            try {
                JSONObject jobj = new JSONObject(reponseString);
                // If "result" or "message" is missing, getInt or getString throws JSONException.
                // It is caught below, and its message is shown.
                int result = jobj.getInt("result");
                String message = jobj.getString("message");
                if (result == 1) {
                    JSONArray subcatjArray = jobj.getJSONArray("data");
                    // A new list is assigned instead of clearing the old one, so a list narrowed
                    // by a search is replaced, not merged into.
                    activity.vendorInfoList=new ArrayList<>();
                    for (int i = 0; i < subcatjArray.length(); i++) {
                        JSONObject jsonObject = subcatjArray.getJSONObject(i);
                        // Each element's JSON text goes through Gson, which fills VendorInfoModel
                        // fields by matching names.
                        VendorInfoModel model = new Gson().fromJson(jsonObject.toString(), VendorInfoModel.class);
                        activity.vendorInfoList.add(model);
                    }
                    // Fired from inside the vendor handler, so the ad request goes out only when
                    // the vendor reply had result 1.
                    advertisementservice();

                    // An empty list also gets its adapter, so no earlier rows stay, and the
                    // message is shown.
                    activity.setAdapter();
                    if (activity.vendorInfoList.size() == 0) {
                        Toast.makeText(activity, "No List Available"+message, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Alert.showError(activity, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Parse errors appear as a toast with the exception message.
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void advertisementservice() {
        if (JSONFunctions.isInternetOn(activity)) {
            HashMap<String, String> params = new HashMap<>();
            // Sends the fixed position value "List" with the same AppData location as the vendor
            // request.
            params.put("position", "List");
            params.put("latitude", AppData.lat);
            params.put("longitude", AppData.lon);
            getJfns().makeHttpRequest("https://api.example/backend/api/" + advertisementList, "POST", params, false, URL_ADVERTISEMENT);
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    // Parses the response of the advertisement list service
    private void getAdvertisementResponse(String reponseString) {
        if (reponseString != null) {
            System.out.println("Inside getStudentlistResponse method:");
            if (reponseString != null) {
                try {
                    JSONObject jobj = new JSONObject(reponseString);
                    int result = jobj.getInt("result");
                    String message =jobj.getString("message");
                    if (result == 1) {
                        JSONArray subcatjArray = jobj.getJSONArray("data");
                        // A fresh list is built each time. setBannerAdapter is called only when at
                        // least one ad was parsed.
                        activity.gallerylist=new ArrayList<>();
                        for (int i = 0; i < subcatjArray.length(); i++) {
                            JSONObject jsonObject = subcatjArray.getJSONObject(i);
                            AdvertisementModel model = new Gson().fromJson(jsonObject.toString(), AdvertisementModel.class);
                            activity.gallerylist.add(model);
                        }

                        if (activity.gallerylist.size()!=0){
                            activity.setBannerAdapter();
                        }else {
                            Toast.makeText(activity, "No List Available"+message, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A result other than 1 shows a placeholder background on the slider. A
                        // result of 1 with empty data shows only a toast.
                        activity.bannerSlider3.setBackground(ContextCompat.getDrawable(activity, R.mipmap.banner_launcher));
                    }

                } catch (JSONException e) {
                    // A malformed ad reply is only logged, and the slider keeps whatever it showed
                    // before.
                    e.printStackTrace();
                }
            }
        }
    }
}
