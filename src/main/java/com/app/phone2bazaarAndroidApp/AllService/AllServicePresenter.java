/*
 * Fetches the category list over HTTP and hands it to AllServiceActivity. callCatlistService
 * checks connectivity, shows the blocking dialog and issues a GET tagged URL_CAT. The
 * JSONFunctions callback getJSONResponseResult closes the dialog and routes URL_CAT replies to
 * getResponse. getResponse parses each data element with Gson into a CategoryModel, stores the
 * list on the activity and asks it to build the grid.
 */
package com.app.phone2bazaarAndroidApp.AllService;

import android.widget.Toast;

import com.app.phone2bazaarAndroidApp.BaseClasses.BasePresenter;
import com.app.phone2bazaarAndroidApp.Home.CategoryModel;
import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.R;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllServicePresenter extends BasePresenter {
    /**
     * Request tag that comes back in the callback, so a response can be matched to the request
     * that produced it.
     */
    private final int URL_CAT = 1;
    AllServiceActivity activity;
    private final String category = "categorysubcategorylist";
    public AllServicePresenter(AllServiceActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void getJSONResponseResult(String JSONResponse, int urlType) {
        // The dialog is dismissed before the tag check, so a response with any tag clears the
        // progress display.
        if (getpDialog().isShowing()) {
            getpDialog().dismiss();
        }
        if (urlType == URL_CAT) {
            getResponse(JSONResponse);
        }
    }

    void callCatlistService() {
        // When offline, no request is sent and only a toast is shown, so the dialog is never
        // opened.
        if (JSONFunctions.isInternetOn(activity)) {
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
            getJfns().makeHttpRequest( "https://shop.example/backend/api/categorysubcategorylist", "GET", URL_CAT);
        } else
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
    }
    /**
     * Expects an object with result, message and a data array; result 1 means success. A null
     * response shows nothing, and malformed JSON shows the parse error.
     */
    private void getResponse(String jSONResponse) {
        System.out.println("Inside getStudentlistResponse method:");

        if (jSONResponse != null) {
            try {
                JSONObject jsonObject = new JSONObject(jSONResponse);
                int result = jsonObject.getInt("result");
                String message = jsonObject.getString("message");
                if (result == 1) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // A fresh list replaces any earlier one, so calling the service again does not
                    // append duplicates.
                    activity.catModelList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json_data = jsonArray.getJSONObject(i);
                        CategoryModel categoryModel = new Gson().fromJson(json_data.toString(), CategoryModel.class);
                        activity.catModelList.add(categoryModel);
                    }

                    // An empty data array produces a toast with the server message appended
                    // directly after "No List Available", with no separator.
                    if (activity.catModelList.size() != 0) {
                        activity.setAdapter();
                    } else
                        Toast.makeText(activity, "No List Available" + message, Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
