/*
 * Drives the profile screen's network work: it loads the customer's details into the screen's
 * fields, uploads a new profile image, and submits an edited name, email and address. Each
 * outgoing call shows the shared progress dialog and passes a request code: 1 for the image
 * upload, 2 for loading details and 4 for submitting. The base presenter's callback
 * getJSONResponseResult routes each reply back by that code. The loaded mobile number is kept in
 * the activity's mobile field and reused on submit, so details must be loaded before a submit can
 * send the right number.
 */
package com.app.phone2bazaarAndroidApp.Profile;

import android.content.Intent;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.app.phone2bazaarAndroidApp.BaseClasses.BasePresenter;
import com.app.phone2bazaarAndroidApp.Home.HomeActivity;
import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.R;
import com.bumptech.glide.Glide;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfilePresenter extends BasePresenter {

    /**
     * Screen whose views this presenter reads and fills, and which it finishes or restarts after a
     * successful reply.
     */
    ProfileActivity activity;

    public ProfilePresenter(ProfileActivity activity) {
        super(activity);
        this.activity=activity;
    }

    @Override
    public void getJSONResponseResult(String responseResult, int request) {
        // The dialog is closed before any dispatch, so it goes away for every request code,
        // including codes not handled below.
        if(getpDialog().isShowing())
            getpDialog().dismiss();

        // The codes are checked one after another rather than as an else chain; each call site
        // uses its own code, so one handler runs per reply.
        if (request == 1) {
            getResponse(responseResult);
        }
        if (request == 2) {
            getCustomerInfoResponse(responseResult);
        }
        if (request == 4) {
            getSubmitResponse(responseResult);
        }
    }

    /**
     * Sends the image as a base64 string under "image_string", and the reply comes back with code
     * 1 to getResponse. Without a connection only a toast is shown and no dialog opens.
     */
    void calluploadImageService(String base64String) {
        if (JSONFunctions.isInternetOn(activity)) {
            HashMap<String, String> param = new HashMap<>();
            param.put("image_string", base64String);
            getpDialog().show();
            getpDialog().setMessage("Please wait......");

            getJfns().makeHeaderBodyPOSTRequest("customer/update_profile_image", param, 1,activity);
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet),Toast.LENGTH_LONG).show();
        }
    }

    private void getResponse(String responseResult) {
        System.out.println("Inside getStudentlistResponse method:");
        // A null reply is reported as no internet rather than parsed.
        if(responseResult != null){
            try {
                JSONObject job = new JSONObject(responseResult);

                int result=job.getInt("result");
                String message=job.getString("message");

                // A result of 1 means success: the activity is finished and started again from its
                // own intent, so the screen reloads and fetches the new image. Any other value
                // only shows the server's message.
                if(result==1){

                    activity.finish();
                    activity.startActivity(activity.getIntent());
                    Toast.makeText(activity,message,Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(activity,message,Toast.LENGTH_LONG).show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads the current profile with no body; the reply arrives with code 2.
     */
    public void getCustomerInfoService() {
        if (JSONFunctions.isInternetOn(activity)) {
            getJfns().makeHeaderPOSTRequest("customer/update_profile",2,activity);
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet),Toast.LENGTH_SHORT).show();
        }
    }

    private void getCustomerInfoResponse(String responseResult) {

        System.out.println("Inside getLoginResponse method:"+responseResult);
        // A missing "data" object or any missing key throws JSONException, whose message is shown
        // as a toast while the fields stay as they were.
        try {
            JSONObject job = new JSONObject(responseResult);
            int result=job.getInt("result");
            String message=job.getString("message");

            JSONObject jsonObject = job.getJSONObject("data");
            String name = jsonObject.getString("name");
            String email = jsonObject.getString("email");
            // Kept on the activity rather than in a local, because customerInfoSubmitList sends it
            // back as mobile_number.
            activity.mobile = jsonObject.getString("mobile");
            String image = jsonObject.getString("image");
            String address = jsonObject.getString("address");

            activity.et_name.setText(name);
            activity.et_email_id.setText(email);
            activity.tv_phone_no.setText(activity.mobile);
            activity.et_address.setText(address);
            // An empty image string falls back to the bundled placeholder as the view's
            // background; otherwise Glide loads the URL into the image view.
            if (image.equalsIgnoreCase("")) {
                activity.iv_profile_image.setBackground(ContextCompat.getDrawable(activity,R.mipmap.image));
            }else {
                Glide.with(activity)
                        .load(image)
                        .into(activity.iv_profile_image);
            }
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the update body from the edited fields plus the stored mobile; the reply arrives with
     * code 4 and goes to getSubmitResponse.
     */
    public void customerInfoSubmitList(String name, String email, String address) {
        if (JSONFunctions.isInternetOn(activity)) {
            HashMap<String, String> param = new HashMap<>();
            param.put("name", name);
            param.put("mobile_number", activity.mobile);
            param.put("email", email);
            param.put("address", address);

            getpDialog().show();
            getpDialog().setMessage("Please wait......");

            getJfns().makeHeaderBodyPOSTRequest("customer/update_profile", param, 4,activity);
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet),Toast.LENGTH_LONG).show();
        }
    }

    private void getSubmitResponse(String responseResult) {
        System.out.println("Inside getStudentlistResponse method:");
        if(responseResult != null){
            try {
                JSONObject job = new JSONObject(responseResult);

                int result=job.getInt("result");
                String message=job.getString("message");

                // On success the user is sent to HomeActivity and this screen is finished, so Back
                // does not return to the edit form. A failure keeps the screen open and shows the
                // server's message.
                if(result==1){

                    Intent intent = new Intent(activity.getApplicationContext(), HomeActivity.class);
                    activity.startActivity(intent);
                    activity.finish();

                    Toast.makeText(activity,message,Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(activity,message,Toast.LENGTH_LONG).show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }
}
