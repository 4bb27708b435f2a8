/*
 * Loads a vendor's details with a GET request and turns the rating_review array into ReviewModel
 * objects for ReviewActivity. The vendor id in the URL depends on the activity's selection mode.
 * The reply returns through getJSONResponseResult under request code 2. That method hides the
 * progress dialog and then parses the reply. If result is 1, the reviews replace
 * activity.reviewlist and either fill the list or raise a "No Reviews Found" alert. Any other
 * result shows the server's message.
 */
package com.app.phone2bazaarAndroidApp.Review;

import android.widget.Toast;

import com.app.phone2bazaarAndroidApp.BaseClasses.BasePresenter;
import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.Alert;
import com.app.phone2bazaarAndroidApp.Utils.AppData;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewPresenter extends BasePresenter {
    private final int URL_VENDOR_DETAILS = 2;
    private final String vendorDetails = "vendor_details";
    ReviewActivity activity;
    /**
     * Copied once, when the presenter is built; later changes to AppData.vendorID are not seen by
     * this instance.
     */
    String vendorId= AppData.vendorID;

    public ReviewPresenter(ReviewActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void getJSONResponseResult(String jsonresonse, int requestCode) {
        // The dialog is dismissed only if it is showing, and this happens before parsing, so it
        // closes even if parsing fails.
        if (getpDialog().isShowing()) {
            getpDialog().dismiss();
        }
        // Replies with any other request code are ignored.
        if (requestCode == URL_VENDOR_DETAILS) {
            getVendorDetailsResponse(jsonresonse);
        }
    }

    public void callVendorDetailsVenService() {
        // Without a connection no request is sent and no dialog appears; only a toast is shown.
        if (JSONFunctions.isInternetOn(activity)) {
            if (activity.selection.equalsIgnoreCase("vendor")) {
                // The id is appended as a path segment; venID "12" gives a URL ending in
                // "vendor_details/12".
                String url = "https://marketplace.example/backend/api/" + vendorDetails +"/"+ activity.venID;
                getpDialog().show();
                getpDialog().setMessage("Please wait......");
                getJfns().makeHttpRequest(url, "GET", URL_VENDOR_DETAILS);
            } else {
                String url = "https://marketplace.example/backend/api/" + vendorDetails +"/"+ vendorId;
                getpDialog().show();
                getpDialog().setMessage("Please wait......");
                getJfns().makeHttpRequest(url, "GET", URL_VENDOR_DETAILS);

            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    private void getVendorDetailsResponse(String response) {
        JSONObject obj = null;
        System.out.println("Inside getStudentlistResponse method:");
        // A null reply does nothing more; the dialog has already been closed.
        if (response != null) {
            try {
                obj = new JSONObject(response);
                // If "result" or "message" is missing, a JSONException is thrown and the catch
                // block toasts its message.
                int result = obj.getInt("result");
                String message = obj.getString("message");
                if (result == 1) {
                    JSONObject data = obj.getJSONObject("data");
                    JSONArray reviews = data.getJSONArray("rating_review");

                    // Each successful reply builds a fresh list, so reviews from an earlier reply
                    // are dropped.
                    activity.reviewlist = new ArrayList<>();
                    for (int i = 0; i < reviews.length(); i++) {
                        JSONObject review = reviews.getJSONObject(i);
                        // Gson fills ReviewModel by matching each review's JSON keys to field
                        // names.
                        ReviewModel model = new Gson().fromJson(review.toString(), ReviewModel.class);
                        activity.reviewlist.add(model);
                    }


                    // With zero reviews no adapter is attached, so the list stays as it was.
                    if (activity.reviewlist.size() != 0) {
                        activity.setAdapter();
                    } else {
                        Alert.showError(activity, "No Reviews Found");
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
}
