/*
 * Loads the plan list and submits purchases for VendorSubscriptionActivity. Both requests show the
 * wait dialog and run only when the device is online; otherwise they show a toast.
 * getJSONResponseResult closes the dialog and dispatches by request code. SUB_LIST (1) parses the
 * GET reply into the activity's subscripList and builds the adapter. Code 2 handles the purchase
 * POST and opens VendorPurchasedSubscripActivity when it succeeds.
 */
package com.app.phone2bazaarAndroidApp.VendorSubscription;

import android.content.Intent;
import android.widget.Toast;

import com.app.phone2bazaarAndroidApp.BaseClasses.BasePresenter;
import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorSubscriptionPresenter extends BasePresenter {

    VendorSubscriptionActivity activity;
    /**
     * This request code for the plan list must differ from 2, which getJSONResponseResult uses for
     * purchase replies.
     */
    private final int SUB_LIST = 1;
    /**
     * The endpoint name appended to the base address in subscriptionListService.
     */
    private final String subscrip = "getsubscriiption";

    public VendorSubscriptionPresenter(VendorSubscriptionActivity activity) {
        super(activity);
        this.activity=activity;
    }
    @Override
    public void getJSONResponseResult(String jSonReponse, int requestCode) {
        if (getpDialog().isShowing()) {
            getpDialog().dismiss();
        }
        if (requestCode == SUB_LIST) {
              getlistResponse(jSonReponse);
        }
        else if (requestCode == 2) {
            getPurchaselistResponse(jSonReponse);
        }
    }

    void subscriptionListService(){
        if (JSONFunctions.isInternetOn(activity)) {
            String url = "https://api.example/backend/api/" + subscrip;
            // Unlike the purchase call, this is a plain GET built from a full address, not a
            // header request with a relative path.
            getJfns().makeHttpRequest(url, "GET", SUB_LIST);
getpDialog().show();
            getpDialog().setMessage("Please wait......");
        }
        else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }
    private boolean getlistResponse(String responce){
       System.out.println("Inside getStudentlistResponse method:");
       // A null reply is skipped, so nothing is shown and subscripList keeps its earlier value.
       if (responce != null) {
        try {
            JSONObject jObjMain = new JSONObject(responce);
            int result = jObjMain.getInt("result");
            String message = jObjMain.getString("message");
 // A missing data array throws JSONException, which is caught below with only a stack trace, so
 // the list stays empty on screen.
 JSONArray jArray = jObjMain.getJSONArray("data");
            // A fresh list replaces any earlier one, so a repeated load does not append duplicate
            // plans.
            activity.subscripList = new ArrayList<VendorSubscriptionModel>();
            // Each array element becomes one model, and every field is read with getString, so a
            // numeric price 499 is stored as "499".
            for (int i = 0; i < jArray.length(); i++) {
                VendorSubscriptionModel plan = new VendorSubscriptionModel();
                JSONObject jobj = jArray.getJSONObject(i);
                plan.setName(jobj.getString("name"));
                plan.setId(jobj.getString("id"));
                plan.setDescription(jobj.getString("description"));
                plan.setNo_of_advertisement(jobj.getString("no_of_advertisement"));
                plan.setDuration(jobj.getString("duration"));
                plan.setPrice(jobj.getString("price"));
                activity.subscripList.add(plan);
            }
            // The adapter is built only when at least one plan was parsed; an empty data array
            // shows a toast instead.
            if (activity.subscripList.size() != 0) {
                activity.setAdapter();
            } else {
                Toast.makeText(activity, "No Gallery Picture Available", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException je) {
            je.printStackTrace();
        }
    }
        return false;
}
    public void purchasesubscriptionService(String subscription_id) {
        if (JSONFunctions.isInternetOn(activity)) {
            HashMap<String,String> map=new HashMap<>();
            // The chosen plan id goes in the request body under the key subscription_id.
            map.put("subscription_id",subscription_id);
getpDialog().show();
            getpDialog().setMessage("Please wait......");
            // Request code 2 routes the reply to getPurchaselistResponse.
            getJfns().makeHeaderBodyPOSTRequest("partner/purchase_subscription", map,2,activity);
        }
        else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }
    private void getPurchaselistResponse(String responce){
        System.out.println("Inside getStudentlistResponse method:");
        if (responce != null) {
            try {
                JSONObject jObjMain = new JSONObject(responce);
                int result = jObjMain.getInt("result");
                String message = jObjMain.getString("message");
             // When result is 1, the purchased-plan screen opens and this one finishes; the
             // server's message is shown as a toast in both branches.
             if(result==1){
                 Intent intent=new Intent(activity.getApplicationContext(), VendorPurchasedSubscripActivity.class);
                 activity.startActivity(intent);
                 activity.finish();
                 Toast.makeText(activity,message,Toast.LENGTH_LONG).show();
             }else{
            Toast.makeText(activity,message,Toast.LENGTH_LONG).show();
            }
            } catch (JSONException je) {
                // Malformed JSON is only logged, so the user sees nothing beyond the dialog
                // closing.
                je.printStackTrace();
            }
        }
    else{
         Toast.makeText(activity,responce,Toast.LENGTH_LONG).show();
        }
    }
}
