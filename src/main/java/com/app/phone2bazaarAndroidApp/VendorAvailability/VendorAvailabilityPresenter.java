/*
 * Loads, edits and deletes a vendor's availability entries for VendorAvailabilityActivity, all
 * through the partner/managebookAvailability endpoint. Each call tags its request with a code (1
 * for list, 2 for edit, 3 for delete), and getJSONResponseResult closes the progress dialog and
 * then routes the reply by that code. The list handler builds the activity's model list and either
 * attaches the adapter or shows an empty background. The edit and delete handlers restart the
 * activity on success so that the list is fetched again.
 */
package com.app.phone2bazaarAndroidApp.VendorAvailability;

import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.app.phone2bazaarAndroidApp.BaseClasses.BasePresenter;
import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorAvailabilityPresenter extends BasePresenter {
    VendorAvailabilityActivity activity;
    public VendorAvailabilityPresenter(VendorAvailabilityActivity activity) {
        super(activity);
        this.activity=activity;
    }

    @Override
    public void getJSONResponseResult(String result, int reqCode) {
        // Closing the dialog first means it is gone whichever handler runs, even one that then
        // throws or restarts the screen.
        if (getpDialog().isShowing()) {
            getpDialog().dismiss();
        }
        if (reqCode == 1) {
            getVendorResponse(result);
        }
        if (reqCode == 2) {
            getResponse(result);
        }
        if (reqCode == 3) {
            getDeleteResponse(result);
        }

    }

    public void getManageAvailabilityService() {
        if (JSONFunctions.isInternetOn(activity)) {
            // Unlike edit and delete, the list request carries no body, and the dialog is shown
            // after the call is issued.
            getJfns().makeHeaderPOSTRequest("partner/managebookAvailability", 1,activity);
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

    }
    private void getVendorResponse(String result) {
        System.out.println("Inside getLoginResponse method:" + result);
        JSONObject response = null;
        try {
            response = new JSONObject(result);
            int responseResult = response.getInt("result");
            // message is required even on success; a reply without it throws, and the error
            // appears as a toast.
            String message=response.getString("message");
            if (responseResult == 1) {
                JSONArray jsonArray = response.getJSONArray("data");
                // A fresh list replaces any earlier one, so repeated loads do not append
                // duplicates.
                activity.vendorAvailabilityList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    VendorAvailabilityModel model = new VendorAvailabilityModel();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    model.setId(jsonObject.getInt("id"));
                    model.setClient_name(jsonObject.getString("client_name"));
                    model.setBooking_date(jsonObject.getString("booking_date"));
                    activity.vendorAvailabilityList.add(model);
                }

                // An empty data array and a non-1 result both end with the empty image on rv and
                // the server's message.
                if(activity.vendorAvailabilityList.size()!=0)
                {
                    activity.setAdapter();
                }
                else
                {
                    activity.rv.setBackground(ContextCompat.getDrawable(activity,R.mipmap.empty));
                    Toast.makeText(activity,message,Toast.LENGTH_LONG).show();
                }
            }
            else {
                activity.rv.setBackground(ContextCompat.getDrawable(activity,R.mipmap.empty));
                Toast.makeText(activity,message,Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            // A parse error is shown to the user as the exception message.
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void editAvailbilityService(String name, String editdate,String id) {
        if(JSONFunctions.isInternetOn(activity)){
            HashMap<String, String> hashMap=new HashMap<>();
            // The type field chooses the action on the shared endpoint; the name and date are sent
            // as text and the id as a string.
            hashMap.put("type","edit");
            hashMap.put("id",id);
            hashMap.put("client_name",name);
            hashMap.put("booking_date",editdate);
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
            getJfns().makeHeaderBodyPOSTRequest("partner/managebookAvailability", hashMap, 2,activity);

        }
        else
        {
            Toast.makeText(activity,activity.getString(R.string.no_internet),Toast.LENGTH_LONG).show();
        }
    }

    private void getResponse(String result) {
        System.out.println("Inside getLoginResponse method:" + result);
        JSONObject response = null;
        try {
            response = new JSONObject(result);
            int responseResult = response.getInt("result");
            String message = response.getString("message");
            if (responseResult == 1) {
                Toast.makeText(activity,message,Toast.LENGTH_SHORT).show();
                // Finishing and restarting with the same intent runs onCreate again, which
                // requests the list with the edited entry.
                activity.finish();
                activity.startActivity(activity.getIntent());
            }
            else
                {
                    Toast.makeText(activity,message,Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    public void deleteAvailbilityService(String name, String editdate,String id) {
        if(JSONFunctions.isInternetOn(activity)){
            HashMap<String, String> hashMap=new HashMap<>();
            // Sends the same four fields as edit but with type delete, so the row's name and date
            // travel with its id.
            hashMap.put("type","delete");
            hashMap.put("id",id);
            hashMap.put("client_name",name);
            hashMap.put("booking_date",editdate);
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
            getJfns().makeHeaderBodyPOSTRequest("partner/managebookAvailability", hashMap, 3,activity);

        }
        else
        {
            Toast.makeText(activity,activity.getString(R.string.no_internet),Toast.LENGTH_LONG).show();
        }
    }

    private void getDeleteResponse(String result) {
        System.out.println("Inside getLoginResponse method:" + result);
        JSONObject response = null;
        try {
            response = new JSONObject(result);
            int responseResult = response.getInt("result");
            String message = response.getString("message");
            // Only success is handled here; a non-1 result shows no message, unlike in the edit
            // handler.
            if (responseResult == 1) {
                Toast.makeText(activity,message,Toast.LENGTH_SHORT).show();
                activity.finish();
                activity.startActivity(activity.getIntent());
            }
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
