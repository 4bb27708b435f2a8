/*
 * Sends the forgot-password request and handles its reply. forgotpasswordservice posts the mobile
 * number as "login" with request code FORGOT_PASSWORD_REQUEST and shows a progress dialog.
 * getJSONResponseResult dismisses the dialog and, for that code, calls getResponse only when
 * SharedMethods.isSuccess accepts the result. getResponse toasts the server's message, opens
 * LoginActivity and finishes the forgot-password screen.
 */
package com.app.phone2bazaarAndroidApp.VendorForgotPassword;

import android.content.Intent;
import android.widget.Toast;

import com.app.phone2bazaarAndroidApp.BaseClasses.BasePresenter;
import com.app.phone2bazaarAndroidApp.BaseClasses.SharedMethods;
import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.Login.LoginActivity;
import com.app.phone2bazaarAndroidApp.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VendorForgotPasswordPresenter extends BasePresenter {
    /**
     * Ties the request sent in forgotpasswordservice to the matching branch in
     * getJSONResponseResult.
     */
    private final int FORGOT_PASSWORD_REQUEST = 1;
    private final String forgotpassword="partner/forgotpassword";
    VendorForgotPasswordActivity activity;
    public VendorForgotPasswordPresenter(VendorForgotPasswordActivity activity){
        super(activity);
        this.activity = activity;
    }
    void forgotpasswordservice(String mobile_no) {
        if (JSONFunctions.isInternetOn(activity)) {
            final HashMap<String, String> params = new HashMap<>();
            params.put("login",mobile_no);
            // The endpoint URL is the API base joined with the forgotpassword path, sent as a POST
            // with the single login parameter.
            getJfns().makeHttpRequest("https://shop.example/backend/api/" + forgotpassword, "POST", params,false, FORGOT_PASSWORD_REQUEST);
            getpDialog().show();
            getpDialog().setMessage("Please Wait.....");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void getJSONResponseResult(String result, int id_request_code) {
        // The dialog closes before the code and success checks, so it does not stay open when the
        // response is rejected.
        if (getpDialog().isShowing()){
            getpDialog().dismiss();
        }
        if(id_request_code==FORGOT_PASSWORD_REQUEST){
            if (SharedMethods.isSuccess(result, activity)) {
                getResponse(result);
            }
        }
    }
    private void getResponse(String result) {
        System.out.println("Inside getLoginResponse method:" + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // "result" is read only so that a missing key throws and lands in the catch block.
            jsonObject.getInt("result");
            String message=jsonObject.getString("message");
            // Prefixing with "" turns the message into a CharSequence for the toast.
            Toast.makeText(activity, "" + message, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(activity.getBaseContext(), LoginActivity.class);
            // CLEAR_TOP removes any activities above an existing LoginActivity in the task.
            // Finishing here keeps the forgot-password screen out of the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            activity.finish();
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
