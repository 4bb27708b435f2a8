/*
 * Sends the offer edit to the server and handles its reply. uploadOfferService checks
 * connectivity, builds form values with type "edit" and the activity's offer id, shows the
 * progress dialog and posts to partner/manageoffers as request type 2. BasePresenter then calls
 * getJSONResponseResult, which closes the dialog and passes type 2 replies to getResponse. On
 * success the picked image is cleared, the server message is shown and the app returns to the
 * offer list.
 */
package com.app.phone2bazaarAndroidApp.VendorOfferAndBook;

import android.content.Intent;
import android.widget.Toast;

import com.app.phone2bazaarAndroidApp.BaseClasses.BasePresenter;
import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EditOfferPresenter extends BasePresenter {
    EditOfferACtivity activity;

    public EditOfferPresenter(EditOfferACtivity activity) {
        super(activity);
        this.activity=activity;
    }

    @Override
    public void getJSONResponseResult(String response, int RequestType) {
        if (getpDialog().isShowing())
            getpDialog().dismiss();
        // 2 matches the request type passed to makeHeaderBodyPOSTRequest in uploadOfferService;
        // other types are ignored here.
        if (RequestType == 2) {
            getResponse(response);
        }
    }
    public void uploadOfferService(String offer_name, String discount_offer, String pickToDate, String fromDate,
                                   String str_offer_pic) {
        if (JSONFunctions.isInternetOn(activity)) {
            // The branch reads the activity's str_offer_pic field, not the parameter; when a new
            // image exists it is sent as image_string, otherwise that key is left out of the
            // request.
            if(activity.str_offer_pic!=""){
                HashMap<String, String> mapValues = new HashMap<>();
                mapValues.put("type", "edit");
                mapValues.put("offerid",activity.id);
                mapValues.put("name", offer_name);
                mapValues.put("image_string", str_offer_pic);
                mapValues.put("description", discount_offer);
                mapValues.put("valid_from", fromDate);
                mapValues.put("valid_upto", pickToDate);
                getpDialog().show();
                getpDialog().setMessage("Please wait......");
                getJfns().makeHeaderBodyPOSTRequest("partner/manageoffers", mapValues, 2, activity);
            }else {
                HashMap<String, String> mapValues = new HashMap<>();
                mapValues.put("type", "edit");
                mapValues.put("offerid",activity.id);
                mapValues.put("name", offer_name);
                mapValues.put("description", discount_offer);
                mapValues.put("valid_from", fromDate);
                mapValues.put("valid_upto", pickToDate);
                getpDialog().show();
                getpDialog().setMessage("Please wait......");
                getJfns().makeHeaderBodyPOSTRequest("partner/manageoffers", mapValues, 2, activity);
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }
    private void getResponse(String response) {
        System.out.println("Inside getLoginResponse method:" + response);
        // A null reply is ignored and the dialog has already been closed, so the user stays on the
        // form.
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int code = jsonObject.getInt("result");
                String message = jsonObject.getString("message");
                // Only result 1 leads anywhere; any other code shows nothing, and a reply that is
                // not valid JSON or lacks result or message shows the parse error instead.
                if (code == 1) {
                    activity.str_offer_pic="";
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    // Starts the offer list as a new activity and closes the edit screen.
                    Intent intent=new Intent(activity.getApplicationContext(),VendorOfferAndBookActivity.class);
                    activity.startActivity(intent);
                    activity.finish();

                }
            } catch (JSONException je) {
                Toast.makeText(activity, je.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
