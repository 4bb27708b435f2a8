/*
 * Fetches and deletes the vendor's offers through the shared partner/manageoffers endpoint and
 * feeds the results back into VendorOfferAndBookActivity. Both calls go through the base class's
 * JSON helper with a request ID, and getJSONResponseResult uses that ID to route the reply: 2 goes
 * to the list parser and 3 to the delete handler. The list parser replaces
 * activity.vendorOfferList and asks the activity to build its adapter, or shows an empty
 * background. A delete reply replaces the screen with a new instance of the same activity.
 */
package com.app.phone2bazaarAndroidApp.VendorOfferAndBook;

import android.content.Intent;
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

public class VendorOfferAndBookPresenter extends BasePresenter {

    VendorOfferAndBookActivity activity;

    public VendorOfferAndBookPresenter(VendorOfferAndBookActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void getJSONResponseResult(String result, int requestID) {
        // The progress dialog is closed before any routing, so it goes away even when the reply is
        // null or parsing later fails.
        if(getpDialog().isShowing()){
            getpDialog().dismiss();
        }

        // These IDs must match the ones passed in getManageOfferService (2) and deleteOfferService
        // (3); a reply with any other ID only closes the dialog.
        if (requestID == 2) {
            getVendorResponse(result);
        }
        if (requestID == 3) {
            getDeleteResponse(result);
        }


    }

    public void getManageOfferService(){
        if (JSONFunctions.isInternetOn(activity)) {
            // This is the same path as the delete call, but it is sent without a body, whereas
            // deletion adds the type and offerid parameters.
            String url = "partner/manageoffers";
            getJfns().makeHeaderPOSTRequest(url, 2,activity);
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
        } else {
            // Without a connection no request is made and the dialog is never shown.
            Toast.makeText(activity,
                    activity.getString(R.string.no_internet),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void getVendorResponse(String result) {
        System.out.println("Inside getLoginResponse method:" + result);
        JSONObject jsonObject;
        // A null reply leaves the screen unchanged apart from the dismissed dialog.
        if (result != null) {
            try {
                jsonObject = new JSONObject(result);

                // A result of 1 means success; any other value shows the server's message over the
                // empty background. A missing "result" or "message" key throws and ends in the
                // exception toast.
                int status = jsonObject.getInt("result");
                String message = jsonObject.getString("message");

                if (status == 1) {

                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // A fresh list replaces the old one before it is filled, so entries never
                    // build up across calls.
                    activity.vendorOfferList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {

                        VendorOfferModel model = new VendorOfferModel();

                        // Every item must carry all seven keys. One missing key throws, which
                        // skips setAdapter and shows the exception text instead.
                        JSONObject object = jsonArray.getJSONObject(i);
                        model.setImage(object.getString("image"));
                        model.setId(object.getString("id"));
                        model.setName(object.getString("name"));
                        model.setDescription(object.getString("description"));
                        model.setValid_from(object.getString("valid_from"));
                        model.setValid_upto(object.getString("valid_upto"));
                        model.setImagepath(object.getString("imagepath"));
                        activity.vendorOfferList.add(model);

                    }
                    // A successful reply with an empty data array is handled like having no
                    // offers: the empty background is set and an error alert is shown.
                    if (activity.vendorOfferList.size() != 0) {
                        activity.setAdapter();
                    }else {
                        activity.rv.setBackground(ContextCompat.getDrawable(activity,R.mipmap.empty));
                        Alert.showError(activity,"No Advertisement Available!");
                    }
                } else {
                    activity.rv.setBackground(ContextCompat.getDrawable(activity,R.mipmap.empty));
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }

        }
    }

    public void deleteOfferService(String offerId){
        if (JSONFunctions.isInternetOn(activity)) {
            HashMap<String, String> params = new HashMap<>();
            // The body tells the shared endpoint which action to take; for example, offerId "12"
            // sends type=delete and offerid=12.
            params.put("type", "delete");
            params.put("offerid", offerId);
            String url = "partner/manageoffers";
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
            getJfns().makeHeaderBodyPOSTRequest(url, params, 3,activity);
        } else {
            Toast.makeText(activity,
                    activity.getString(R.string.no_internet),
                    Toast.LENGTH_LONG).show();
        }
    }

    private void getDeleteResponse(String result) {
        System.out.println("Inside getLoginResponse method:" + result);
        JSONObject jsonObject;
        if (result != null) {
            try {
                jsonObject = new JSONObject(result);

                jsonObject.getInt("result");
                String message = jsonObject.getString("message");

                // The server's message is shown whatever value result holds, and a reply that
                // parses always restarts the screen.
                Toast.makeText(activity,message,Toast.LENGTH_SHORT).show();
                // Starting a new VendorOfferAndBookActivity and finishing this one replaces the
                // screen with a new instance of the same activity.
                Intent intent = new Intent(activity.getApplicationContext(),VendorOfferAndBookActivity.class);
                activity.startActivity(intent);
                activity.finish();

            } catch (JSONException e) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }

        }
    }

}
