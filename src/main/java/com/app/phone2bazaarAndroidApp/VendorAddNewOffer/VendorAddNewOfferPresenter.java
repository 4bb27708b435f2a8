/*
 * Sends the offer to the server as a POST and reacts to the reply. A progress dialog shows while
 * the request is pending. On a result of 1 it opens the offers list and finishes the form
 * activity; any other reply is shown as a toast.
 */
package com.app.phone2bazaarAndroidApp.VendorAddNewOffer;

import android.content.Intent;
import android.widget.Toast;

import com.app.phone2bazaarAndroidApp.BaseClasses.BasePresenter;
import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.VendorOfferAndBook.VendorOfferAndBookActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VendorAddNewOfferPresenter extends BasePresenter {
    VendorAddNewOfferActivity activity;

    public VendorAddNewOfferPresenter(VendorAddNewOfferActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void getJSONResponseResult(String result, int requestCode) {
        // The dialog opened in uploadOfferService is closed before any result is handled.
        if (getpDialog().isShowing()) {
            getpDialog().dismiss();
        }
        // 1 is the request code that uploadOfferService passes, so only that reply is parsed here.
        if (requestCode == 1) {
            getResponse(result);
        }
    }

    void uploadOfferService(String et_offers_name_,
                            String et_discount_offer_,
                            String tv_pick_to_date_,
                            String tv_from_date_,
                            String str_offer_pic) {
        if (JSONFunctions.isInternetOn(activity)) {
            HashMap<String, String> parms = new HashMap<>();
            parms.put("type", "add");
            parms.put("name", et_offers_name_);
            // The discount text is sent under the key "description".
            parms.put("description", et_discount_offer_);
            parms.put("valid_upto", tv_pick_to_date_);
            parms.put("valid_from", tv_from_date_);
            parms.put("image_string", str_offer_pic);
            // Shown before the request starts so that it covers the whole wait;
            // getJSONResponseResult dismisses it.
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
            getJfns().makeHeaderBodyPOSTRequest("partner/manageoffers", parms, 1, activity);
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    private void getResponse(String result) {
        System.out.println("Inside getStudentlistResponse method:");
        // A null result is reported with the no-internet message.
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A reply without "result" or "message" throws JSONException, whose message is
                // shown in a toast.
                int result_ = jsonObject.getInt("result");
                String msg = jsonObject.getString("message");
                // A result of 1 means the offer was accepted; any other value leaves the form open
                // and shows the server's message.
                if (result_ == 1) {
                    Intent i = new Intent(activity.getApplicationContext(), VendorOfferAndBookActivity.class);
                    activity.startActivity(i);
                     activity.finish();
                    Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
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
