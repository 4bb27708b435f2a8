/*
 * Loads the home screen's categories and banner ads from the backend and writes the results
 * straight into HomeActivity's fields and views. callCatlistService sends a GET tagged URL_CAT,
 * and getJSONResponseResult receives every reply, dismisses the shared progress dialog and routes
 * the reply by its code. A successful category reply fills sixteen name slots and sixteen icon
 * slots. Between them it sends the advertisement POST tagged URL_ADVERTISEMENT, so banners are
 * only requested when the category reply has result 1 and at least sixteen entries. The banner
 * reply fills activity.gallerylist and, if it is non-empty, asks the activity to set up the
 * slider.
 */
package com.app.phone2bazaarAndroidApp.Home;

import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.app.phone2bazaarAndroidApp.BaseClasses.BasePresenter;
import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.AppData;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePresenter extends BasePresenter {

    /**
     * Held as the concrete HomeActivity, apart from the base presenter, because the parsers write
     * its public fields (catModelList, tv_name1..16, iv_icon1..16, gallerylist, bannerSlider1)
     * directly.
     */
    HomeActivity activity;
    /**
     * Request codes route the replies in getJSONResponseResult, so URL_CAT and URL_ADVERTISEMENT
     * must stay distinct.
     */
    private final int URL_CAT = 1;
    /**
     * Path appended to the backend base URL for the category GET.
     */
    private final String category = "categorysubcategorylist";

    private final int URL_ADVERTISEMENT = 2;
    /**
     * Path appended to the backend base URL for the banner POST.
     */
    private final String advertisementList = "customer/advertisementlist";

    public HomePresenter(HomeActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void getJSONResponseResult(String result, int responcecode) {
        // Runs for every reply, including codes the switch ignores, so a reply always closes a
        // dialog left open by either request.
        if (getpDialog().isShowing()) {
            getpDialog().dismiss();
        }
        // The code given to makeHttpRequest comes back as responcecode. Codes other than URL_CAT
        // and URL_ADVERTISEMENT are ignored.
        switch (responcecode) {
            case URL_CAT:
                getResponse(result);
                break;


            case URL_ADVERTISEMENT:
                getAdvertisementResponse(result);
                break;
        }
    }

    /**
     * Offline, only a toast is shown and no request or dialog starts. Online, the dialog is shown
     * before its message is set.
     */
    void callCatlistService() {
        if (JSONFunctions.isInternetOn(activity)) {
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
            getJfns().makeHttpRequest("https://marketplace.example/backend/api/" + category, "GET", URL_CAT);

        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Expects a JSON object with an int "result" and a string "message", plus an array "data" when
     * result is 1. A missing "message" throws JSONException before result is checked, so nothing
     * is updated. A null response does nothing, and the dialog has already been dismissed.
     */
    private void getResponse(String response) {
        System.out.println("Inside getStudentlistResponse method:");
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int result = jsonObject.getInt("result");
                String message = jsonObject.getString("message");
                if (result == 1) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // A fresh list on each reply, so repeated calls replace the categories instead
                    // of appending duplicates.
                    activity.catModelList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        Gson gson = new Gson();
                        // Each array element is re-serialised and mapped by field name onto
                        // CategoryModel.
                        CategoryModel categoryModel = gson.fromJson(jsonObject1.toString(), CategoryModel.class);
                        activity.catModelList.add(categoryModel);
                    }
                    // The next sixteen lines assume "data" holds at least 16 categories. Fewer
                    // throws IndexOutOfBoundsException, caught below, which leaves the later
                    // slots and all icons empty. Categories past the 16th get no slot.
                    activity.tv_name1.setText(activity.catModelList.get(0).getCategory());
                    activity.tv_name2.setText(activity.catModelList.get(1).getCategory());
                    activity.tv_name3.setText(activity.catModelList.get(2).getCategory());
                    activity.tv_name4.setText(activity.catModelList.get(3).getCategory());
                    activity.tv_name5.setText(activity.catModelList.get(4).getCategory());
                    activity.tv_name6.setText(activity.catModelList.get(5).getCategory());
                    activity.tv_name7.setText(activity.catModelList.get(6).getCategory());
                    activity.tv_name8.setText(activity.catModelList.get(7).getCategory());
                    activity.tv_name9.setText(activity.catModelList.get(8).getCategory());
                    activity.tv_name10.setText(activity.catModelList.get(9).getCategory());
                    activity.tv_name11.setText(activity.catModelList.get(10).getCategory());
                    activity.tv_name12.setText(activity.catModelList.get(11).getCategory());
                    activity.tv_name13.setText(activity.catModelList.get(12).getCategory());
                    activity.tv_name14.setText(activity.catModelList.get(13).getCategory());
                    activity.tv_name15.setText(activity.catModelList.get(14).getCategory());
                    activity.tv_name16.setText(activity.catModelList.get(15).getCategory());

                    // image
                    String url1 = activity.catModelList.get(0).getImagepath() + "/" + activity.catModelList.get(0).getIcon();

                    // With an empty icon name, the fashion mipmap becomes the view's background
                    // and no load is started. The same rule repeats for all sixteen slots.
                    if (activity.catModelList.get(0).getIcon().equals("")) {
                        activity.iv_icon1.setBackground(ContextCompat.getDrawable(activity, R.mipmap.fashion));
                    } else {
                        Glide.with(activity).load(url1).into(activity.iv_icon1);
                    }


                    String url2 = activity.catModelList.get(1).getImagepath() + "/" + activity.catModelList.get(1).getIcon();

                    if (activity.catModelList.get(1).getIcon().equals("")) {
                        activity.iv_icon2.setBackground(ContextCompat.getDrawable(activity, R.mipmap.fashion));

                    } else {
                        Glide.with(activity).load(url2).into(activity.iv_icon2);
                    }

                    String url3 = activity.catModelList.get(2).getImagepath() + "/" + activity.catModelList.get(2).getIcon();

                    if (activity.catModelList.get(2).getIcon().equals("")) {
                        activity.iv_icon3.setBackground(ContextCompat.getDrawable(activity, R.mipmap.fashion));

                    } else {
                        Glide.with(activity).load(url3).into(activity.iv_icon3);
                    }

                    String url4 = activity.catModelList.get(3).getImagepath() + "/" + activity.catModelList.get(3).getIcon();
                    if (activity.catModelList.get(3).getIcon().equals("")) {
                        activity.iv_icon4.setBackground(ContextCompat.getDrawable(activity, R.mipmap.fashion));

                    } else {
                        Glide.with(activity).load(url4).into(activity.iv_icon4);
                    }

                    String url5 = activity.catModelList.get(4).getImagepath() + "/" + activity.catModelList.get(4).getIcon();
                    if (activity.catModelList.get(4).getIcon().equals("")) {
                        activity.iv_icon5.setBackground(ContextCompat.getDrawable(activity, R.mipmap.fashion));

                    } else {
                        Glide.with(activity).load(url5).into(activity.iv_icon5);
                    }

                    String url6 = activity.catModelList.get(5).getImagepath() + "/" + activity.catModelList.get(5).getIcon();

                    if (activity.catModelList.get(5).getIcon().equals("")) {
                        activity.iv_icon6.setBackground(ContextCompat.getDrawable(activity, R.mipmap.fashion));
                    } else {
                        Glide.with(activity).load(url6).into(activity.iv_icon6);
                    }

                    String url7 = activity.catModelList.get(6).getImagepath() + "/" + activity.catModelList.get(6).getIcon();

                    if (activity.catModelList.get(6).getIcon().equals("")) {
                        activity.iv_icon7.setBackground(ContextCompat.getDrawable(activity, R.mipmap.fashion));
                    } else {
                        Glide.with(activity).load(url7).into(activity.iv_icon7);
                    }


                    // Sent after icon seven and before icon eight, so the banner request goes out
                    // before the remaining icons are set. Its reply comes back through
                    // getJSONResponseResult with code URL_ADVERTISEMENT.
                    advertisement();

                    String url8 = activity.catModelList.get(7).getImagepath() + "/" + activity.catModelList.get(7).getIcon();
                    if (activity.catModelList.get(7).getIcon().equals("")) {
                        activity.iv_icon8.setBackground(ContextCompat.getDrawable(activity, R.mipmap.fashion));
                    } else {
                        Glide.with(activity).load(url8).into(activity.iv_icon8);
                    }

                    String url9 = activity.catModelList.get(8).getImagepath() + "/" + activity.catModelList.get(8).getIcon();

                    if (activity.catModelList.get(8).getIcon().equals("")) {
                        activity.iv_icon9.setBackground(ContextCompat.getDrawable(activity, R.mipmap.fashion));

                    } else {
                        Glide.with(activity).load(url9).into(activity.iv_icon9);
                    }

                    String url10 = activity.catModelList.get(9).getImagepath() + "/" + activity.catModelList.get(9).getIcon();

                    if (activity.catModelList.get(9).getIcon().equals("")) {
                        activity.iv_icon10.setBackground(ContextCompat.getDrawable(activity, R.mipmap.fashion));
                    } else {
                        Glide.with(activity).load(url10).into(activity.iv_icon10);
                    }

                    String url11 = activity.catModelList.get(10).getImagepath() + "/" + activity.catModelList.get(10).getIcon();
                    if (activity.catModelList.get(10).getIcon().equals("")) {
                        activity.iv_icon11.setBackground(ContextCompat.getDrawable(activity, R.mipmap.fashion));
                    } else {
                        Glide.with(activity).load(url11).into(activity.iv_icon11);
                    }

                    String url12 = activity.catModelList.get(11).getImagepath() + "/" + activity.catModelList.get(11).getIcon();
                    if (activity.catModelList.get(11).getIcon().equals("")) {
                        activity.iv_icon12.setBackground(ContextCompat.getDrawable(activity, R.mipmap.fashion));
                    } else {
                        Glide.with(activity).load(url12).into(activity.iv_icon12);
                    }


                    String url13 = activity.catModelList.get(12).getImagepath() + "/" + activity.catModelList.get(12).getIcon();
                    if (activity.catModelList.get(12).getIcon().equals("")) {
                        activity.iv_icon13.setBackground(ContextCompat.getDrawable(activity, R.mipmap.fashion));
                    } else {
                        Glide.with(activity).load(url13).into(activity.iv_icon13);
                    }

                    String url14 = activity.catModelList.get(13).getImagepath() + "/" + activity.catModelList.get(13).getIcon();
                    if (activity.catModelList.get(13).getIcon().equals("")) {
                        activity.iv_icon14.setBackground(ContextCompat.getDrawable(activity, R.mipmap.fashion));
                    } else {
                        Glide.with(activity).load(url14).into(activity.iv_icon14);
                    }


                    String url15 = activity.catModelList.get(14).getImagepath() + "/" + activity.catModelList.get(14).getIcon();
                    if (activity.catModelList.get(14).getIcon().equals("")) {
                        activity.iv_icon15.setBackground(ContextCompat.getDrawable(activity, R.mipmap.fashion));
                    } else {
                        Glide.with(activity).load(url15).into(activity.iv_icon15);
                    }

                    String url16 = activity.catModelList.get(15).getImagepath() + "/" + activity.catModelList.get(15).getIcon();
                    if (activity.catModelList.get(15).getIcon().equals("")) {
                        activity.iv_icon16.setBackground(ContextCompat.getDrawable(activity, R.mipmap.fashion));
                    } else {
                        Glide.with(activity).load(url16).into(activity.iv_icon16);
                    }

                } else {
                    // A result other than 1 only toasts the server's message: the views stay as
                    // they were and no banner request is sent.
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException | IndexOutOfBoundsException e) {
                // Only JSON and index errors are caught here, so any slots already filled stay
                // filled.
                e.printStackTrace();
            }

        }
    }

    /**
     * Requests banners for the "Home" position near AppData.lat and AppData.lon. The reply arrives
     * with code URL_ADVERTISEMENT.
     */
    private void advertisement() {
        if (JSONFunctions.isInternetOn(activity)) {

            HashMap<String, String> map = new HashMap<>();

            // The request asks for banners for the "Home" position.
            map.put("position", "Home");

            // Latitude and longitude are read from AppData at call time, so they must be set
            // before the category reply arrives, and whatever they hold is sent as-is.
            map.put("latitude", AppData.lat);
            map.put("longitude", AppData.lon);

            getJfns().makeHttpRequest("https://marketplace.example/backend/api/" + advertisementList, "POST", map, false, URL_ADVERTISEMENT);

            // The dialog is shown after the request is issued and keeps the message set by
            // callCatlistService. The banner reply dismisses it.
            getpDialog().show();
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    private void getAdvertisementResponse(String response) {
        if (response != null) {
            System.out.println("Inside getStudentlistResponse method:");
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int result = jsonObject.getInt("result");
                    String message = jsonObject.getString("message");
                    if (result == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Replaced on each successful reply, so earlier ads are dropped.
                        activity.gallerylist = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            Gson gson = new Gson();
                            // Each element is mapped by field name onto AdvertisementModel, whose
                            // partner, distance and url fields the banner adapter later copies
                            // into AppData.
                            AdvertisementModel ad = gson.fromJson(jsonObject1.toString(), AdvertisementModel.class);
                            activity.gallerylist.add(ad);
                        }
                        // With result 1 but an empty "data" array, the toast joins "No List
                        // Available" and the message with no separator; for example message "ok"
                        // shows "No List Availableok".
                        if (activity.gallerylist.size() != 0) {
                            activity.setBannerAdapter();
                        } else {
                            Toast.makeText(activity, "No List Available" + message, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // When result is not 1, the slider shows the default banner drawable as
                        // its background, and the server's message is not shown.
                        activity.bannerSlider1.setBackground(ContextCompat.getDrawable(activity, R.mipmap.banner_launcher));
                    }
                } catch (JSONException e) {
                    // A malformed reply leaves gallerylist and the slider unchanged, except that
                    // gallerylist is already replaced when the error comes from an element inside
                    // "data".
                    e.printStackTrace();
                }
            }
        }
    }
}
