/*
 * Fetches the category list, or the subcategories of AppData.categoryId, with an HTTP GET and
 * loads the parsed items into the activity. Each call shows a progress dialog and tags the request
 * with a code. getJSONResponseResult receives that code, dismisses the dialog and sends the body
 * to the matching parser. Both parsers build activity.catlist from the data array with Gson, then
 * have the activity set its adapter, or show a toast when the list is empty or the result is not
 * 1. Without internet, a toast appears and no request is made.
 */
package com.app.phone2bazaarAndroidApp.VendorInfo;

import android.widget.Toast;

import com.app.phone2bazaarAndroidApp.BaseClasses.BasePresenter;
import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.AppData;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategorySubCategoryListPresenter extends BasePresenter {
    CategorySubCategoryListActivity activity;
    /**
     * The request codes tell the two replies apart in getJSONResponseResult, so they must differ.
     */
    private final int URL_CAT = 1;
    private final String category = "categorysubcategorylist";
    private final int URL_SUB_CAT = 2;
    private final String subcat = "categorysubcategorylist";

    public CategorySubCategoryListPresenter(CategorySubCategoryListActivity activity) {
        super(activity);
        this.activity = activity;

    }

    @Override
    public void getJSONResponseResult(String response, int requestCode) {
        // The dialog is dismissed before parsing, so it does not stay up when parsing fails or
        // ends in a toast.
        if (getpDialog().isShowing()) {
            getpDialog().dismiss();
        }
        // A reply with any other code is ignored once the dialog has been dismissed.
        switch (requestCode) {
            case URL_CAT:
                getResponse(response);
                break;
            case URL_SUB_CAT:
                getsubCatResponse(response);
                break;

        }
    }

    void callCatlistService() {
        if (JSONFunctions.isInternetOn(activity)) {
            String url = "https://shop.example/backend/api/categorysubcategorylist";
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
            // The reply comes back through getJSONResponseResult with the code URL_CAT.
            getJfns().makeHttpRequest(url, "GET", URL_CAT);
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * The reply is expected as {"result": int, "message": string, "data": [objects]}. A missing
     * key or malformed JSON shows the parse error, and no adapter is set.
     */
    private void getResponse(String response) {
        System.out.println("Inside getStudentlistResponse method:");
        // A null body leaves catlist and the list as they were, and no message is shown.
        if (response != null) {
            try {
                JSONObject mJsonObject = new JSONObject(response);
                int result = mJsonObject.getInt("result");
                String message = mJsonObject.getString("message");
                // Any result other than 1 shows the server's message and changes nothing.
                if (result == 1) {
                    JSONArray jsonArray = mJsonObject.getJSONArray("data");
                    // A new list replaces the old one, so a repeated fetch does not append
                    // duplicates.
                    activity.catlist = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        Gson gson = new Gson();
                        // Gson maps each object's fields onto the model by name.
                        CategorySubCategoryListModel model = gson.fromJson(obj.toString(), CategorySubCategoryListModel.class);
                        activity.catlist.add(model);
                    }
                    // An empty data array shows a toast with the server message appended, and no
                    // adapter is built.
                    if (activity.catlist.size() != 0) {
                        activity.setAdapter();
                    } else {
                        Toast.makeText(activity, "No Order List Available" + message, Toast.LENGTH_LONG).show();
                    }


                } else {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }


        }

    }

    public void callSubCatlistService() {
        if (JSONFunctions.isInternetOn(activity)) {
            // The category id is appended as a path segment. For example, the id 7 gives the list
            // URL followed by /7.
            String url = "https://shop.example/backend/api/categorysubcategorylist/" + AppData.categoryId;
            getpDialog().show();
            getpDialog().setMessage("Please wait......");

            // The reply comes back through getJSONResponseResult with the code URL_SUB_CAT.
            getJfns().makeHttpRequest(url, "GET", URL_SUB_CAT);
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }

    }
    /**
     * The same parsing as getResponse, except a non-empty result calls setSubCategoryAdapter, so
     * taps store subcategory fields, and a parse error shows no toast.
     */
    private void getsubCatResponse(String response) {
        System.out.println("Inside getStudentlistResponse method:");
        if (response != null) {
            try {
                JSONObject mJsonObject = new JSONObject(response);
                int result = mJsonObject.getInt("result");
                String message = mJsonObject.getString("message");
                if (result == 1) {
                    JSONArray jsonArray = mJsonObject.getJSONArray("data");
                    activity.catlist = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        Gson gson = new Gson();
                        CategorySubCategoryListModel model = gson.fromJson(obj.toString(), CategorySubCategoryListModel.class);
                        activity.catlist.add(model);
                    }
                    if (activity.catlist.size() != 0) {
                        activity.setSubCategoryAdapter();
                    } else {
                        Toast.makeText(activity, "No Order List Available" + message, Toast.LENGTH_LONG).show();
                    }


                } else {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

   }

}
