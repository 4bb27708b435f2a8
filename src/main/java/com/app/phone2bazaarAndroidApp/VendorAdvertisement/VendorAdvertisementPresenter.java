/*
 * Loads, shows and deletes the vendor's advertisements for VendorAdvertisementActivity. The list
 * request uses id 1 and the delete request id 3, and getJSONResponseResult routes each reply after
 * closing the progress dialog. A list reply is parsed into VendorAdvertisementModel objects,
 * stored straight into the activity's list field before the activity builds its adapter. A delete
 * reply restarts the activity, which fetches the list again.
 */
package com.app.phone2bazaarAndroidApp.VendorAdvertisement;

import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.app.phone2bazaarAndroidApp.BaseClasses.BasePresenter;
import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.Alert;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorAdvertisementPresenter extends BasePresenter {
    VendorAdvertisementActivity activity;

    public VendorAdvertisementPresenter(VendorAdvertisementActivity activity) {
        super(activity);
        this.activity = activity;

    }

    @Override
    public void getJSONResponseResult(String response, int responseId) {
        if (getpDialog().isShowing())
            getpDialog().dismiss();

        if (responseId == 1) {
            getVendorResponse(response);
        }
        if (responseId == 3) {
            getDeleteResponse(response);
        }
    }

    /**
     * Get advertisement list
     */

    public void getAdvertisementService() {
        if (JSONFunctions.isInternetOn(activity)) {
            // A header-only POST with no body parameters. It goes to the same endpoint as delete
            // and edit, which are told apart by their type parameter.
            getJfns().makeHeaderPOSTRequest("partner/manageadvertisement", 1, activity);
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

//    getVendorResponse : Process server response in this method
    private void getVendorResponse(String response) {
        System.out.println("Inside getLoginResponse method:" + response);
        try {
            JSONObject jobj = new JSONObject(response);
            int responseCode = jobj.getInt("result");
            String message = jobj.getString("message");


            if (responseCode == 1) {

                JSONArray data = jobj.getJSONArray("data");
                // A fresh list replaces any earlier one, so repeated loads do not append.
                activity.vendorAdvertisementlist = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    VendorAdvertisementModel model = new VendorAdvertisementModel();
                    JSONObject object = data.getJSONObject(i);
                    // Each entry must have id, image, imagepath, position and url. A missing key
                    // throws JSONException, and then no adapter is set and the error is toasted.
                    model.setId(object.getInt("id"));
                    model.setImage(object.getString("image"));
                    model.setImagepath(object.getString("imagepath"));
                    model.setPosition(object.getString("position"));
                    model.setUrl(object.getString("url"));
                    activity.vendorAdvertisementlist.add(model);
                }
                // Result 1 with an empty array shows the server message instead of an empty list.
                if (activity.vendorAdvertisementlist.size() != 0) {
                    activity.setAdapter();
                } else {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }
            } else {
                // Any other result shows the empty background and an error alert.
                activity.rv.setBackground(ContextCompat.getDrawable(activity, R.mipmap.empty));
                Alert.showError(activity, "No Advertisement Available!");
            }
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Delete Advertisement
     */

    public void deleteAdvertisementService(String adId) {
        if (JSONFunctions.isInternetOn(activity)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "delete");
            params.put("adverid", adId);
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
            getJfns().makeHeaderBodyPOSTRequest("partner/manageadvertisement", params, 3, activity);

        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    private void getDeleteResponse(String response) {
        System.out.println("Inside getLoginResponse method:" + response);
        try {
            JSONObject jobj = new JSONObject(response);
            int responseCode = jobj.getInt("result");
            String message = jobj.getString("message");
            // The message is shown and the activity restarts whatever the result value is.
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            // Finishing and then starting getIntent() replaces this instance with a new one whose
            // onCreate fetches the list again.
            activity.finish();
            activity.startActivity(activity.getIntent());
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
