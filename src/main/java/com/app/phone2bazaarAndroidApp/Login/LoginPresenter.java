/*
 * Sends the login screen's four backend requests and routes each reply. Each request method checks
 * connectivity, builds POST parameters, calls getJfns().makeHttpRequest with an int code, and
 * shows the progress dialog, or shows a no-internet toast if offline. Replies come back through
 * getJSONResponseResult with that same code, which closes the dialog and passes the reply to the
 * matching parser. Each parser reads "result" and "message". When result is 1, it saves session
 * values through getSsp(), opens the next screen and finishes the login activity; otherwise it
 * shows the message as a toast.
 */
package com.app.phone2bazaarAndroidApp.Login;

import android.content.Intent;
import android.widget.Toast;

import com.app.phone2bazaarAndroidApp.BaseClasses.BasePresenter;
import com.app.phone2bazaarAndroidApp.Home.HomeActivity;
import com.app.phone2bazaarAndroidApp.Home.VendorHomeActivity;
import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.OTP.OTPActivity;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.AppData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter extends BasePresenter {
    /**
     * Used as the context for toasts, string lookups and starting the next screen.
     */
    LoginActivity activity;
    /**
     * The four codes (1, 5, 3, 4) are the only link between a request and its parser, so they must
     * stay distinct. The Google and Facebook requests share one path and are told apart by their
     * code here and by login_type on the server.
     */
    private final int LOGIN_LIST = 1;
    private final String login = "partner/login";
    private final int OTPCUST = 5;
    private final String otpcust = "getUserOTP";
    private final int SOCIAL_URL_GOOGLE = 3;
    private final String socialgoogle = "customer/sociallogin";
    private final int SOCIAL_URL_FB = 4;
    private final String socialfb = "customer/sociallogin";

    public LoginPresenter(LoginActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void getJSONResponseResult(String jsonResponse, int urlType) {
        // The dialog is dismissed before dispatch, so it closes even when the code is unknown or
        // parsing fails.
        if (getpDialog().isShowing()) {
            getpDialog().dismiss();
        }
        // A code that matches no case is ignored after the dialog closes.
        switch (urlType) {
            case LOGIN_LIST:
                getlistResponse(jsonResponse);
                break;
            case OTPCUST:
                getotplistResponse(jsonResponse);
                break;
            case SOCIAL_URL_GOOGLE:
                getsociallistResponse(jsonResponse);
                break;
            case SOCIAL_URL_FB:
                getsocialfblistResponse(jsonResponse);
                break;
        }
    }

    void loginList(String email, String password) {
        if (JSONFunctions.isInternetOn(this.activity)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("email", email);
            params.put("password", password);
            String url = "https://shop.example/backend/api/" + login;
            getJfns().makeHttpRequest(url, "POST", params, false, LOGIN_LIST);
            // The dialog is shown right after the request is handed off, and its message is set
            // after show.
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
        }else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A null reply does nothing. A JSONException, such as a missing key or non-JSON text, is only
     * printed, and the screen stays. The method always returns false, and the dispatcher ignores
     * that value.
     */
    private boolean getlistResponse(String jsonResponse) {
        System.out.println("Inside getStudentlistResponse method:");
        if (jsonResponse != null) {
            try {
                JSONObject jsonRootObject = new JSONObject(jsonResponse);
                int result = jsonRootObject.getInt("result");
                // message is read before result is checked, so a reply without "message" fails
                // even when result is 1.
                String message = jsonRootObject.getString("message");
                // On success, saves the token, company_name as the name, profile_percentage,
                // user_type and id, then opens VendorHomeActivity.
                if (result == 1) {
                    JSONObject data = jsonRootObject.getJSONObject("data");
                    getSsp().setToken(data.getString("token"));
                    JSONObject user = data.getJSONObject("user");
                    String textpassword = user.getString("textpassword");
                    getSsp().setName(user.getString("company_name"));
                    getSsp().setProfilePercentage(user.getString("profile_percentage"));
                    getSsp().setUserType(user.getString("user_type"));
                    getSsp().setUserId(user.getString("id"));
                    Toast.makeText(activity, "Login Successful", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(activity.getApplicationContext(), VendorHomeActivity.class);
                    activity.startActivity(intent);
                    // Finishing here means going back from the vendor home does not return to
                    // login.
                    activity.finish();
                } else {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }



    public void userloginList(String mobile) {
        if (JSONFunctions.isInternetOn(this.activity)) {
            HashMap<String, String> params = new HashMap<>();
            // Only the mobile number is sent. This request's code routes its reply to
            // getotplistResponse.
            params.put("mobile_number", mobile);
            String url = "https://shop.example/backend/api/" + otpcust;
            getJfns().makeHttpRequest(url, "POST", params, false, OTPCUST);
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
        }else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    private void getotplistResponse(String jsonResponse) {
        System.out.println("Inside getStudentlistResponse method:");
        if (jsonResponse != null) {
            try {
                JSONObject jsonRootObject = new JSONObject(jsonResponse);
                int result = jsonRootObject.getInt("result");
                String message = jsonRootObject.getString("message");
                // Set whenever the reply parses this far, whether or not result is 1.
                AppData.useas="USER";
                if (result == 1) {
                    // On success the OTP screen opens with no extras. The number is already kept
                    // in AppData.mobileNo by the activity.
                    Intent intent = new Intent(activity.getApplicationContext(), OTPActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void loginWithGoogleService(String uid, String email, String name) {
        if (JSONFunctions.isInternetOn(this.activity)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("uid", uid);
            params.put("email", email);
            params.put("name", name);
            // Social logins send an empty mobile number, plus the stored refreshed token as
            // fcm_token.
            params.put("mobile_number", "");
            params.put("fcm_token", getSsp().getRefreshedToken());
            params.put("login_type", "google");
            String url = "https://shop.example/backend/api/" + socialgoogle;
            getJfns().makeHttpRequest(url, "POST", params, false, SOCIAL_URL_GOOGLE);
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
        }else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Parses the Google reply. On success it saves the token, user_type and id, then opens
     * HomeActivity rather than the vendor home. The name and email were already saved by the
     * activity before the request.
     */
    private void getsociallistResponse(String jsonResponse) {
        System.out.println("Inside getStudentlistResponse method:");
        if (jsonResponse != null) {
            try {
                JSONObject jsonRootObject = new JSONObject(jsonResponse);
                int result = jsonRootObject.getInt("result");
                String message = jsonRootObject.getString("message");
                if (result == 1) {
                    JSONObject data = jsonRootObject.getJSONObject("data");
                    getSsp().setToken(data.getString("token"));
                    JSONObject user = data.getJSONObject("user");
                    getSsp().setUserType(user.getString("user_type"));
                    getSsp().setUserId(user.getString("id"));
                    Toast.makeText(activity, "Login Successful", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(activity.getApplicationContext(), HomeActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The parameter order is uid, name, email, while loginWithGoogleService takes uid, email,
     * name. The map keys make the request body the same either way.
     */
    public void loginWithFacebookService(String uid, String name, String email) {
        if (JSONFunctions.isInternetOn(this.activity)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("uid", uid);
            params.put("email", email);
            params.put("name", name);
            params.put("mobile_number", "");
            params.put("fcm_token", getSsp().getRefreshedToken());
            params.put("login_type", "facebook");
            String url = "https://shop.example/backend/api/" + socialfb;
            getJfns().makeHttpRequest(url, "POST", params, false, SOCIAL_URL_FB);
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
        }else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Parses the Facebook reply with the same steps as the Google parser: on success it saves the
     * token, user_type and id, then opens HomeActivity.
     */
    private void getsocialfblistResponse(String jsonResponse) {
        System.out.println("Inside getStudentlistResponse method:");
        if (jsonResponse != null) {
            try {
                JSONObject jsonRootObject = new JSONObject(jsonResponse);
                int result = jsonRootObject.getInt("result");
                String message = jsonRootObject.getString("message");
                if (result == 1) {
                    JSONObject data = jsonRootObject.getJSONObject("data");
                    getSsp().setToken(data.getString("token"));
                    JSONObject user = data.getJSONObject("user");
                    getSsp().setUserType(user.getString("user_type"));
                    getSsp().setUserId(user.getString("id"));
                    Toast.makeText(activity, "Login Successful", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(activity.getApplicationContext(), HomeActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
