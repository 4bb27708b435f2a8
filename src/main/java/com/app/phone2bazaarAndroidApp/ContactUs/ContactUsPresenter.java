/*
 * Drives the contact-us screen's two network calls and applies their JSON replies to the activity.
 * getCustomerInfoService asks for the customer's profile under request code 2, and its reply fills
 * the activity's name, email and mobile fields and views. submitContactUsService later sends those
 * same fields with the typed message under code 1. Both calls show a progress dialog, which
 * getJSONResponseResult dismisses before routing each reply by its request code.
 */
package com.app.phone2bazaarAndroidApp.ContactUs;

import android.content.Intent;
import android.widget.Toast;

import com.app.phone2bazaarAndroidApp.BaseClasses.BasePresenter;
import com.app.phone2bazaarAndroidApp.Details.DetailsActivity;
import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.Profile.ProfileActivity;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.AppData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsPresenter extends BasePresenter {
    /**
     * Request code that getJSONResponseResult matches to route the submit reply, so it must stay
     * different from the profile lookup's code 2.
     */
    private final int SUBMIT_CONTACT = 1;
    private final String contact = "customer/contactus";
    ContactUs_activity activity;

    public ContactUsPresenter(ContactUs_activity activity) {
        super(activity);
        this.activity = activity;
    }


    @Override
    public void getJSONResponseResult(String result, int request) {
        // Dismissed before dispatch for every request code, so the dialog also clears when the
        // reply later fails to parse.
        if (getpDialog().isShowing()) getpDialog().dismiss();
        if (request == SUBMIT_CONTACT)
            getContactUSResponse(result);
        // request 2 is the customer profile lookup
        if (request == 2)
            getCustomerInfoResponse(result);
    }

    public void getCustomerInfoService() {
        if (JSONFunctions.isInternetOn(activity)) {
            String url = "customer/update_profile";
            getJfns().makeHeaderPOSTRequest(url, 2, activity);
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
        } else Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
    }

    private void getCustomerInfoResponse(String result) {
        System.out.println("Inside getLoginResponse method:" + result);
        try {
            JSONObject jObj = new JSONObject(result);
            // These reads discard their values but throw JSONException when result or message is
            // missing, and the catch then shows a toast before any activity field is changed.
            jObj.getInt("result");
            jObj.getString("message");

            JSONObject jObjData = jObj.getJSONObject("data");

            // Stored on the activity so submitContactUsService can send them; if this reply never
            // arrives they stay the empty strings the activity starts with.
            activity.name = jObjData.getString("name");
            activity.email = jObjData.getString("email");
            activity.mobile = jObjData.getString("mobile");
            activity.tv_name.setText(activity.name);
            activity.et_email.setText(activity.email);
            activity.tv_mobile.setText(activity.mobile);
            activity.et_email.setText(activity.email);
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void submitContactUsService(String message) {
        if (JSONFunctions.isInternetOn(activity)) {
            String id = AppData.vendorID;
            String url = "https://shop.example/backend/api/" + contact;
            // Every value comes from activity fields filled by the profile reply, except name,
            // which the send button copies from tv_name just before this call.
            HashMap<String, String> params = new HashMap<String, String>();

            params.put("mobile_number", activity.mobile);
            params.put("name", activity.name);
            params.put("email", activity.email);
            params.put("partner_id", id);
            params.put("message", message);


            getJfns().makeHttpRequest(url, "POST", params, false, SUBMIT_CONTACT);

            getpDialog().show();
            getpDialog().setMessage("Please wait......");
        } else Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
    }


    private void getContactUSResponse(String result) {
        System.out.println("Inside getStudentlistResponse method:");
        // A null reply is dropped without a message; getJSONResponseResult has already dismissed
        // the dialog.
        if (result != null) {
            try {
                JSONObject jobj = new JSONObject(result);
                int res = jobj.getInt("result");
                String msg = jobj.getString("message");
                // Only result 1 counts as success, and the contact screen is then finished so the
                // details screen replaces it.
                if (res == 1) {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(activity.getApplicationContext(), DetailsActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else if (msg.equalsIgnoreCase("The mobile number field is required.")) {
                    Toast.makeText(activity, msg + "Please Submit Profile Details", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(activity.getApplicationContext(), ProfileActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }
}
