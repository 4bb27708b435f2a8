/*
 * Fetches a vendor's booked dates and hands them to CalenderActivity. callCalenderBookedService
 * builds a GET url from the activity's role and ids and sends it with request code URL_BOOKED_CAL.
 * The reply comes back through getJSONResponseResult, which dismisses the progress dialog and
 * routes that code to getBookedResponse. A successful reply becomes CalenderModel objects stored
 * on the activity, which then draws them.
 */
package com.app.phone2bazaarAndroidApp.Calender;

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

public class CalenderPresenter extends BasePresenter {

    CalenderActivity activity;
    /**
     * This request code is passed to makeHttpRequest and matched in getJSONResponseResult, so
     * changing it in one place only leaves the reply unhandled.
     */
    private final int URL_BOOKED_CAL = 2;
    private final String bookedList = "booked_list";
/**
 * Read once when the presenter is built, so a later change to AppData.vendorID is not seen by this
 * instance.
 */
String vendorId = AppData.vendorID;
    String url;

    public CalenderPresenter(CalenderActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void getJSONResponseResult(String results, int urlValue) {
        if (getpDialog().isShowing())
            getpDialog().dismiss();
        switch (urlValue) {
            case URL_BOOKED_CAL:
                getBookedResponse(results);
                break;
        }
    }

    public void callCalenderBookedService() {

        if (JSONFunctions.isInternetOn(activity)) {
            // With the role "vendor" in any case, the signed-in user's own id from preferences
            // goes in the path. Any other role uses the vendor id held in AppData.
            if (activity.selection.equalsIgnoreCase("vendor")) {
                url = "https://shop.example/backend/api/" + bookedList  + "/" + activity.venID;
            } else {
                url = "https://shop.example/backend/api/" + bookedList  + "/" + vendorId;
            }
            // The dialog is shown only when a request is actually sent, and getJSONResponseResult
            // dismisses it.
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
            getJfns().makeHttpRequest(url, "GET", URL_BOOKED_CAL);
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet),
                    Toast.LENGTH_LONG).show();
        }
    }

    private void getBookedResponse(String results) {
        System.out.println("Inside getStudentlistResponse method:");
        // A null reply does nothing beyond the dialog dismissal already done.
        if (results != null) {
            JSONObject jObj;
            try {
                jObj = new JSONObject(results);
                final int result = jObj.getInt("result");
                final String message = jObj.getString("message");
                // Any result other than 1 shows the server's message and leaves the calendar as it
                // was.
                if (result == 1) {
                    JSONArray jsonArray = jObj.getJSONArray("data");
                    // A new list replaces any earlier one, so a repeated fetch adds no duplicates.
                    // Gson maps each array element into a CalenderModel.
                    activity.calenderlist = new ArrayList<CalenderModel>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        CalenderModel c = new Gson().fromJson(obj.toString(), CalenderModel.class);
                        activity.calenderlist.add(c);
                    }
                    activity.setEvendates();
                } else {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

}
