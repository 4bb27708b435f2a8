/*
 * Submits a new booking availability for the add-availability screen and handles the server's
 * reply. calladdAvailabilityService posts the client name and the activity's date field under
 * request code 1 and shows the BasePresenter progress dialog. getJSONResponseResult dismisses that
 * dialog and passes code 1 replies to getResponse. On result 1 the server message is shown and the
 * app returns to VendorAvailabilityActivity.
 */
package com.app.phone2bazaarAndroidApp.VendorAddAvailability;

import android.content.Intent;
import android.widget.Toast;

import com.app.phone2bazaarAndroidApp.BaseClasses.BasePresenter;
import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.VendorAvailability.VendorAvailabilityActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VendorAddAvailabilityPresenter extends BasePresenter {

    VendorAddAvailabilityActivity activity;
    public VendorAddAvailabilityPresenter(VendorAddAvailabilityActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void getJSONResponseResult(String result, int requestcode) {
        if (getpDialog().isShowing()) {
            getpDialog().dismiss();
        }
        // Replies with any other request code are dropped once the dialog is closed.
        if (requestcode == 1) {
            getResponse(result);
        }
    }

    void calladdAvailabilityService(String name) {

        if (JSONFunctions.isInternetOn(activity)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("type","add");
            params.put("client_name",name);
            // Read at call time; the activity's validation has already made sure it is not empty.
            params.put("booking_date",activity.date);
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
            getJfns().makeHeaderBodyPOSTRequest("partner/managebookAvailability", params, 1,activity);
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A null result is shown as no connection, and a reply lacking result or message shows the
     * JSONException message. Any result other than 1 keeps the user on this screen with the
     * server's message.
     */
    private void getResponse(String result) {
        System.out.println("Inside getStudentlistResponse method:");
        if (result != null) {
            try {
                JSONObject json = new JSONObject(result);
                int response = json.getInt("result");
                String msg = json.getString("message");
                if (response == 1) {
                    Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(activity.getApplicationContext(), VendorAvailabilityActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }
}
