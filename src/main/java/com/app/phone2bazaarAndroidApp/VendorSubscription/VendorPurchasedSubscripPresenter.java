/*
 * Fetches the vendor's subscribed plan and writes it into VendorPurchasedSubscripActivity's views.
 * When the device is online, mysubscriptionService shows the wait dialog and posts to
 * partner/my_subscribed_plan with request code 2; offline, it only shows a toast.
 * getJSONResponseResult closes the dialog and passes code 2 to getPurchaselistResponse. That
 * method either reveals the plan views or shows an error alert and the empty image.
 */
package com.app.phone2bazaarAndroidApp.VendorSubscription;

import android.view.View;
import android.widget.Toast;

import com.app.phone2bazaarAndroidApp.BaseClasses.BasePresenter;
import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.Alert;
import com.bumptech.glide.Glide;

import org.json.JSONException;
import org.json.JSONObject;

public class VendorPurchasedSubscripPresenter extends BasePresenter {
    VendorPurchasedSubscripActivity activity;
    public VendorPurchasedSubscripPresenter(VendorPurchasedSubscripActivity activity) {
        super(activity);
        this.activity=activity;
    }

    @Override
    public void getJSONResponseResult(String jSonReponse, int requestCode) {
        // The dialog is dismissed only if it is still showing when the reply arrives.
        if (getpDialog().isShowing()) {
            getpDialog().dismiss();
        }
        // Only code 2 is handled here, matching the code passed in mysubscriptionService.
        if (requestCode == 2) {
            getPurchaselistResponse(jSonReponse);
        }

    }
    public void mysubscriptionService() {

        if (JSONFunctions.isInternetOn(activity)) {
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
            getJfns().makeHeaderPOSTRequest("partner/my_subscribed_plan",2,activity);
        }
        else{
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }

    }

    private void getPurchaselistResponse(String response) {
        System.out.println("Inside getLoginResponse method:"+response);
        try {
            JSONObject jResult = new JSONObject(response);
            // getInt and getString throw JSONException when a key is missing, which jumps to the
            // toast in the catch block and leaves every view hidden.
            int result=jResult.getInt("result");
            String message=jResult.getString("message");
            if(result==1){
                JSONObject jobj=jResult.getJSONObject("data");
                String active_from=jobj.getString("active_from");
                String image=jobj.getString("image");
                String subscription_name=jobj.getString("subscription_name");
                String expire_on=jobj.getString("expire_on");
                String no_of_advertisement=jobj.getString("no_of_advertisement");

                // iv_empty is not touched on success, so it stays hidden behind the revealed plan
                // details.
                activity.iv_image.setVisibility(View.VISIBLE);
                activity.tv_name.setVisibility(View.VISIBLE);
                activity.tv_validity.setVisibility(View.VISIBLE);
                activity.tv_ads.setVisibility(View.VISIBLE);

                activity.tv_name.setText(subscription_name);
                activity.tv_ads.setText("No of Ads: "+no_of_advertisement);
                // With active_from A and expire_on B, this line reads "Validity From A To B".
                activity.tv_validity.setText("Validity From "+active_from+" To "+expire_on);
                // Glide loads the image address string into iv_image in the background.
                Glide.with(activity).load(image).into(activity.iv_image);
            }
            else{
                // Any result other than 1 counts as no plan: an error alert appears, the empty
                // image is revealed and the detail views stay hidden.
                Alert.showError(activity,"You Have Not Purchased Any Subscription");
                activity.iv_empty.setVisibility(View.VISIBLE);

            }


        } catch (JSONException je) {
            Toast.makeText(activity,je.getMessage(),Toast.LENGTH_LONG).show();
        }


    }
}
