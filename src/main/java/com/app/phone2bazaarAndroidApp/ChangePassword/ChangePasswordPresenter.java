/*
 * Sends the password change for ChangePasswordActivity and handles the reply.
 * changepasswordService posts the new and old passwords with request code 1. getJSONResponseResult
 * dismisses the progress dialog and routes code 1 to getResponse. On success the user is taken to
 * VendorHomeActivity and the password screen closes; otherwise the server's message is shown.
 */
package com.app.phone2bazaarAndroidApp.ChangePassword;

import android.content.Intent;
import android.widget.Toast;

import com.app.phone2bazaarAndroidApp.BaseClasses.BasePresenter;
import com.app.phone2bazaarAndroidApp.Home.VendorHomeActivity;
import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.Alert;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordPresenter extends BasePresenter {
    ChangePasswordActivity activity;

    public ChangePasswordPresenter(ChangePasswordActivity activity) {
        super(activity);
        this.activity=activity;
    }

    @Override
    public void getJSONResponseResult(String results, int urlValue) {
        if (getpDialog().isShowing())
            getpDialog().dismiss();
        // Code 1 must match the code given to makeHeaderBodyPOSTRequest below; any other code is
        // ignored after the dialog closes.
        switch (urlValue) {

            case 1:
                getResponse(results);
                break;
        }

    }
    void changepasswordService(String new_password, String old_password) {
        if (JSONFunctions.isInternetOn(activity)) {
            HashMap<String, String> param = new HashMap<String, String>();
            // The new value is sent as "password" and the current one as "old_password".
            param.put("password", new_password);
            param.put("old_password", old_password);

            // The dialog stays up until getJSONResponseResult dismisses it, and it is never shown
            // when the device is offline.
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
            getJfns().makeHeaderBodyPOSTRequest("partner/changepassword", param, 1,activity);
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    private void getResponse(String results) {
        System.out.println("Inside getStudentlistResponse method:");
        if (results != null) {
            JSONObject jObj;
            try {
                jObj = new JSONObject(results);
                final int result = jObj.getInt("result");
                final String message = jObj.getString("message");
                // Result 1 means success. The message is toasted and the home screen starts before
                // this activity finishes, so back does not return to the form.
                if (result == 1)
                {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    Intent intent=new Intent(activity.getApplicationContext(), VendorHomeActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    // A failed change keeps the user on the form, with the server's message in an
                    // error alert.
                    Alert.showError(activity, message);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        else {
            // A null reply shows the same no-internet text used when the device is offline.
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

}
