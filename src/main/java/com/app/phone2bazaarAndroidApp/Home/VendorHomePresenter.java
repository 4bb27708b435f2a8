/*
 * Fetches the vendor's profile status and applies it to VendorHomeActivity. getStatusService posts
 * to "partner/profile_status" with request code 2 and shows a progress dialog;
 * getJSONResponseResult closes the dialog and passes code 2 responses to getVendorResponse, which
 * stores the status on the activity, caches the percentage and shows or hides the approval banner
 * and contact tile. Offline, only a toast appears and nothing is changed.
 */
package com.app.phone2bazaarAndroidApp.Home;

import android.view.View;
import android.widget.Toast;

import com.app.phone2bazaarAndroidApp.BaseClasses.BasePresenter;
import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class VendorHomePresenter extends BasePresenter {

    VendorHomeActivity activity;

    public VendorHomePresenter(VendorHomeActivity activity) {
        super(activity);
        this.activity = activity;
    }


    /**
     * The dialog is shown after the request is issued; the response handler dismisses it only if
     * it is showing.
     */
    public void getStatusService() {
        if (JSONFunctions.isInternetOn(activity)) {
            // request code 2 identifies the profile status response
            getJfns().makeHeaderPOSTRequest("partner/profile_status", 2, this.activity);

            getpDialog().show();
            getpDialog().setMessage("Please wait......");
        } else {
            Toast.makeText(this.activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null response is ignored. On result 1: "100" with status 1 shows "Approved" and
     * constraintLayout3; "100" with status 0 shows the waiting text with the layout hidden; "75"
     * hides both and shows the contact tile; "40" hides all three. Any other result toasts the
     * server message.
     */
    private void getVendorResponse(String response) {
        System.out.println("Inside getLoginResponse method:" + response);
        if (response != null) {
            try {
                JSONObject jObj = new JSONObject(response);
                int result = jObj.getInt("result");
                String message = jObj.getString("message");
                if (result == 1) {
                    JSONObject data = jObj.getJSONObject("data");
                    activity.vendorstatus = data.getInt("status");
                    String per=data.getString("profile_percentage");
                    getSsp().setProfilePercentage(data.getString("profile_percentage"));
                    // Integer.parseInt throws NumberFormatException for non-integer text, which
                    // the JSONException handler below does not catch; the percentage is already
                    // saved by then.
                    int percentage = Integer.parseInt(per);
                    // Text comparison, so only the exact string "100" enables the banner; other
                    // status values at 100 leave the views as they were.
                    if (per.equalsIgnoreCase("100")){
                        if (activity.vendorstatus == 0) {
                            activity.tv_status.setVisibility(View.VISIBLE);
                            activity.constraintLayout3.setVisibility(View.GONE);
                            activity.tv_status.setText("Waiting For The Approval From Admin");
                        } else if (activity.vendorstatus == 1) {
                            activity.tv_status.setVisibility(View.VISIBLE);
                            activity.constraintLayout3.setVisibility(View.VISIBLE);
                            activity.tv_status.setText("Your Profile is Approved");
                        }
                    }else {
                        activity.tv_status.setVisibility(View.GONE);
                        activity.constraintLayout3.setVisibility(View.GONE);
                    }
                    if (percentage>=50){
                        activity.tv_contact_info.setVisibility(View.VISIBLE);
                    }else {
                        activity.tv_contact_info.setVisibility(View.GONE);
                    }

                } else {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                Toast.makeText(activity,e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void getJSONResponseResult(String response, int requestCode) {
        // Dismissed before dispatching so the dialog closes for every request code, not only 2.
        if (getpDialog().isShowing()) {
            getpDialog().dismiss();
        }

        if (requestCode == 2) {
            getVendorResponse(response);
        }

    }
}
