/*
 * Handles the registration screen's two server calls: fetching the reference options and
 * requesting an OTP. referencelist issues a GET tagged REFERENCE_LIST_NO, and its reply fills a
 * bottom sheet where the user picks how they were referred. That pick is written back into the
 * activity's refId and reference field. otpService posts the phone and email tagged OTP_NO, and a
 * successful reply moves on to the OTP screen. getJSONResponseResult dismisses the progress dialog
 * and routes each reply by its code.
 */
package com.app.phone2bazaarAndroidApp.Register;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.phone2bazaarAndroidApp.BaseClasses.BasePresenter;
import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.OTP.OTPActivity;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.Alert;
import com.app.phone2bazaarAndroidApp.Utils.AppData;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPresenter extends BasePresenter {

    RegisterActivity activity;
    /**
     * Request codes passed with each call and matched in getJSONResponseResult; they must stay
     * distinct.
     */
    private final int REFERENCE_LIST_NO = 1;
    /**
     * Endpoint name appended to the base address for the reference list.
     */
    private final String referenceList="getreference" ;

    private final int OTP_NO = 2;
    private final String otp="getOTP" ;

    public RegisterPresenter(RegisterActivity activity) {
        super(activity);
        this.activity=activity;
    }

    @Override
    public void getJSONResponseResult(String responseResult, int request) {
        if(getpDialog().isShowing())
            getpDialog().dismiss();

        // Codes other than the two defined here are ignored once the dialog has closed.
        switch (request){
            case REFERENCE_LIST_NO :
                getlistResponse(responseResult);
                break;
            case OTP_NO:
                getotpResponse(responseResult);
                break;
        }
    }

    void referencelist() {
        if (JSONFunctions.isInternetOn(activity)) {

            getJfns().makeHttpRequest("https://api.example/backend/api/" + referenceList,"GET",REFERENCE_LIST_NO);
            getpDialog().show();
            getpDialog().setMessage("Please Wait....");


        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads the server's labels from "data" under the keys "Self", "Socail_Media" and "Reference
     * ID"; a result other than 1 shows the server's message instead. A parse failure or a null
     * reply only prints a stack trace, so no popup appears.
     */
    private boolean getlistResponse(String responseResult) {
        System.out.println("Inside getStudentlistResponse method:");
        if(responseResult != null){
            try {
                JSONObject job = new JSONObject(responseResult);

                int result=job.getInt("result");
                String message=job.getString("message");

                if(result==1){

                    JSONObject data=job.getJSONObject("data");

                    String self=data.getString("Self");
                    String socialMedia=data.getString("Socail_Media");
                    String reference=data.getString("Reference ID");

                    popup(self,socialMedia,reference);

                }
                else {
                    Toast.makeText(activity,message,Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * The labels shown come from the server, but each tap writes a fixed string into refId.
     * RegisterActivity compares refId against "Reference ID", so that literal must match there.
     * Only the employee option shows the employee phone field; the other two options hide it
     * again.
     */
    private void popup(String self,String socialMedia,String reference) {
        TextView tv_self,tv_social_med,tv_employee;

        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.reference_popup,  null);

        dialog.setContentView(view);

        tv_self = view.findViewById(R.id.tv_self);
        tv_social_med = view.findViewById(R.id.tv_social_med);
        tv_employee = view.findViewById(R.id.tv_employee);

        dialog.show();
        tv_self.setText(self);
        tv_social_med.setText(socialMedia);
        tv_employee.setText(reference);

        tv_self.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.et_reference.setText("Self");
                activity.et_empl_mobile.setVisibility(View.GONE);
                activity.refId="Self";
            }
        });

        tv_social_med.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.et_reference.setText("Social Media");
                activity.et_empl_mobile.setVisibility(View.GONE);
                activity.refId="Social Media";
            }
        });

        tv_employee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.et_reference.setText("Reference ID");
                activity.et_empl_mobile.setVisibility(View.VISIBLE);
                activity.refId="Reference ID";
            }
        });
    }

    /**
     * Sends mobile_number and email; the reply arrives under OTP_NO and is handled by
     * getotpResponse.
     */
    public void otpService(String mobile,String emailId) {
        if (JSONFunctions.isInternetOn(activity)) {
            HashMap<String, String> param = new HashMap<>();
            param.put("mobile_number",mobile);
            param.put("email",emailId);

            getpDialog().show();

            getJfns().makeHttpRequest("https://api.example/backend/api/" + otp,"POST",param,false,OTP_NO);
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet),Toast.LENGTH_LONG).show();
        }
    }

    private void getotpResponse(String responseResult) {

        System.out.println("Inside getStudentlistResponse method:");
        if(responseResult != null){
            try {
                JSONObject job = new JSONObject(responseResult);

                int result=job.getInt("result");
                String message=job.getString("message");

                // On success the account type is marked as vendor and the register screen is
                // replaced by OTPActivity. The form values were already placed in AppData by the
                // sign-in click. Errors show the server's message in an alert.
                if(result==1){

                    AppData.useas="VENDOR";

                    Intent intent = new Intent(activity.getApplicationContext(), OTPActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }else {
                    Alert.showError(activity,message);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



}
