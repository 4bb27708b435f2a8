/*
 * Sends the OTP to one of two endpoints and handles the reply by request code. LOGIN_NO stores the
 * token, user type and user id through the inherited preferences, then opens HomeActivity.
 * REGISTER_NO shows the server's message and returns to LoginActivity. Both finish OTPActivity on
 * success. A result other than 1 shows the server's message, while a null reply or malformed JSON
 * only closes the dialog.
 */
package com.app.phone2bazaarAndroidApp.OTP;

import android.content.Intent;
import android.widget.Toast;

import com.app.phone2bazaarAndroidApp.BaseClasses.BasePresenter;
import com.app.phone2bazaarAndroidApp.Home.HomeActivity;
import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.Login.LoginActivity;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.Alert;
import com.app.phone2bazaarAndroidApp.Utils.AppData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OTPPresenter extends BasePresenter {

    OTPActivity activity;
    /**
     * JSONFunctions returns this code with the reply, and it picks the login branch.
     */
    private final int LOGIN_NO = 1;
    private final String login = "customer/otplogin";
    private final int REGISTER_NO = 2;
    private final String register = "partner/register";

    public OTPPresenter(OTPActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void getJSONResponseResult(String response, int requestCode) {
        // The dialog is closed first, so it closes on every reply, including null and failures.
        if (getpDialog().isShowing()) {
            getpDialog().dismiss();
        }
        // Null means no reply arrived; the user sees nothing beyond the dialog closing.
        if (response == null) {
            return;
        }
        try {
            JSONObject job = new JSONObject(response);
            // getInt and getString throw when a key is missing, which ends in the catch with no
            // alert, so the reply must carry both result and message even on success.
            int result = job.getInt("result");
            String message = job.getString("message");
            if (result != 1) {
                Alert.showError(activity, message);
            } else if (requestCode == LOGIN_NO) {
                JSONObject data = job.getJSONObject("data");
                // The stored token is what makeHeaderPOSTRequest later sends as the Bearer header.
                getSsp().setToken(data.getString("token"));
                JSONObject user = data.getJSONObject("user");
                getSsp().setUserType(user.getString("user_type"));
                getSsp().setUserId(user.getString("id"));
                Toast.makeText(activity, "Login Successful", Toast.LENGTH_SHORT).show();
                activity.startActivity(new Intent(activity, HomeActivity.class));
                activity.finish();
            } else {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void loginService(String otp) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile_number", AppData.mobileNo);
        params.put("otp", otp);
        params.put("fcm_token", getSsp().getRefreshedToken());
        // The URL passes through JSONFunctions.resolve, so the backend.url property can redirect
        // it.
        send("https://shop.example/backend/api/" + login, params, LOGIN_NO);
    }

    void registerService(String otp) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile_number", AppData.mobileNo);
        params.put("company_name", AppData.companyName);
        params.put("email", AppData.emailID);
        params.put("password", AppData.password);
        params.put("reference", AppData.reference);
        params.put("reference_mobile", AppData.refmobileNo);
        params.put("otp", otp);
        send("https://api.example/backend/api/" + register, params, REGISTER_NO);
    }

    private void send(String url, HashMap<String, String> params, int requestCode) {
        if (JSONFunctions.isInternetOn(activity)) {
            // The reply is posted to the main thread, which is running this code, so show below
            // always runs before the reply's dismiss.
            getJfns().makeHttpRequest(url, "POST", params, false, requestCode);
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
        } else {
            // Offline: no request is sent and no dialog is shown.
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }
}
