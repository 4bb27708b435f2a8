/*
 * Fetches a partner's offers over HTTP and turns the JSON reply into OffersModel objects held on
 * the activity. offerList checks connectivity, picks the partner id, starts a POST through the
 * base class's JSON helper and shows a progress dialog. The helper later calls
 * getJSONResponseResult with the same control code; that callback hides the dialog and routes
 * OFFER_LIST replies to getlistResponse. The parser fills activity.offerslist and either calls
 * setAdapter or sets an empty-state background with a toast.
 */
package com.app.phone2bazaarAndroidApp.Offers;

import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.app.phone2bazaarAndroidApp.BaseClasses.BasePresenter;
import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.AppData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OffersPresenter extends BasePresenter {

    /**
     * Control code sent with the request and matched in getJSONResponseResult to route the reply.
     */
    private final int OFFER_LIST = 1;
    private final String offers = "customer/partnerofferlist";

    OffersActivity activity;

    public OffersPresenter(OffersActivity offersActivity) {
        super(offersActivity);
        activity = offersActivity;
    }

    @Override
    public void getJSONResponseResult(String response, int controlCode) {
        // Checked before dismissing because every reply passes through here, whether or not the
        // dialog is still up.
        if (getpDialog().isShowing())
            getpDialog().dismiss();
        if (controlCode == OFFER_LIST) {
            getlistResponse(response);
        }
    }

    void offerList() {
        if (JSONFunctions.isInternetOn(activity)) {

            String vendorID = AppData.vendorID;
            HashMap<String, String> params = new HashMap<>();
            // When selection is "vendor" in any letter case, the id saved in preferences is sent;
            // otherwise the id held in AppData.vendorID.
            if (activity.selection.equalsIgnoreCase("vendor")) {
                params.put("partner_id", activity.venID);
            } else {
                params.put("partner_id", vendorID);
            }
            // The reply arrives later through getJSONResponseResult tagged with OFFER_LIST.
            getJfns().makeHttpRequest("https://api.example/backend/api/customer/partnerofferlist", "POST", params, false, OFFER_LIST);
            // Stays up until getJSONResponseResult dismisses it.
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
        } else {
            // Without a connection no request is made and offerslist keeps its previous value,
            // null on first load.
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Always returns false. A null response leaves the screen unchanged, and a JSONException shows
     * its message.
     */
    private boolean getlistResponse(String response) {
        System.out.println("Inside getStudentlistResponse method:");

        if (response != null) {
            try {
                JSONObject job = new JSONObject(response);
                // A missing "result" or "message" key throws JSONException, which is caught below
                // and shown as a toast.
                int status = job.getInt("result");
                String message = job.getString("message");
                if (status == 1) {

                    JSONArray data = job.getJSONArray("data");

                    // A new list replaces any earlier one before it is filled.
                    activity.offerslist = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        OffersModel offersModel = new OffersModel();
                        JSONObject obj = data.getJSONObject(i);

                        // Every key is required; a missing one in any item aborts the loop,
                        // leaving a partly filled list and no adapter set.
                        offersModel.setImage(obj.getString("image"));
                        offersModel.setName(obj.getString("name"));
                        offersModel.setDescription(obj.getString("description"));
                        offersModel.setValid_from(obj.getString("valid_from"));
                        offersModel.setValid_upto(obj.getString("valid_upto"));
                        offersModel.setImagepath(obj.getString("imagepath"));
                        activity.offerslist.add(offersModel);
                    }
                    // Result 1 with an empty data array shows the server's message; any other
                    // result shows a fixed "No Offers Found" text.
                    if (activity.offerslist.size() != 0) {
                        activity.setAdapter();
                    } else {
                        // The empty image is drawn as the list's background so the blank list area
                        // shows it.
                        activity.rv.setBackground(ContextCompat.getDrawable(activity, R.mipmap.empty));
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    }
                } else {
                    activity.rv.setBackground(ContextCompat.getDrawable(activity, R.mipmap.empty));
                    Toast.makeText(activity, "No Offers Found", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }

        }
        return false;
    }
}
