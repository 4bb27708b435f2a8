/*
 * Fetches the vendor contact list and loads it into the activity. getManageContactListService
 * sends a header POST with request code 1 and shows a progress dialog. getJSONResponseResult
 * closes the dialog and, for code 1, hands the response to getVendorResponse. That method parses
 * "result" and "data" into VendorContactListModel entries stored on the activity. A non-empty list
 * goes to setAdapter; an empty list or a result other than 1 sets an empty-state background, and a
 * result other than 1 also shows an error alert.
 */
package com.app.phone2bazaarAndroidApp.VendorContactList;

import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.app.phone2bazaarAndroidApp.BaseClasses.BasePresenter;
import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.Alert;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorContactListsPresenter extends BasePresenter {
    VendorContactListsActivity activity;
    public VendorContactListsPresenter(VendorContactListsActivity activity){
        super(activity);
        this.activity=activity;
    }

    @Override
    public void getJSONResponseResult(String result, int id_request_code) {
        // The dialog is dismissed before the request code is checked, so it closes for every
        // response.
        if (getpDialog().isShowing()) {
            getpDialog().dismiss();
        }
        // Code 1 is the code passed to makeHeaderPOSTRequest in getManageContactListService.
        if (id_request_code == 1) {
            getVendorResponse(result);
        }
    }
    public void getManageContactListService(){
        // When offline, only a toast appears: no request is sent and no dialog is shown.
        if (JSONFunctions.isInternetOn(activity)) {
            getJfns().makeHeaderPOSTRequest("partner/contactlist", 1,activity);
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }
    private void getVendorResponse(String result) {
        System.out.println("Inside getLoginResponse method:" + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getInt and getString throw JSONException if a key is missing. The "message" value is
            // read but unused, yet its absence still ends in the catch block.
            int resultCode = jsonObject.getInt("result");
            jsonObject.getString("message");
            if (resultCode == 1) {
                JSONArray jsonArray=jsonObject.getJSONArray("data");
                // Each successful response replaces the activity's list rather than appending to
                // it.
                activity.vendorContactList=new ArrayList<>();
                for(int i=0;i<jsonArray.length();i++){
                    VendorContactListModel vendorContactListModel=new VendorContactListModel();
                    // Every item must have all six keys. If one is missing, the loop stops with a
                    // JSONException before setAdapter is reached.
                    JSONObject jsonObject1=jsonArray.getJSONObject(i);
                    vendorContactListModel.setId(jsonObject1.getInt("id"));
                    vendorContactListModel.setName(jsonObject1.getString("name"));
                    vendorContactListModel.setEmail(jsonObject1.getString("email"));
                    vendorContactListModel.setMobile_number(jsonObject1.getString("mobile_number"));
                    vendorContactListModel.setMessage(jsonObject1.getString("message"));
                    vendorContactListModel.setCreated_at(jsonObject1.getString("created_at"));
                    activity.vendorContactList.add(vendorContactListModel);
                }
                if(activity.vendorContactList.size()!=0) {
                    activity.setAdapter();
                }else {
                    activity.rv.setBackground(ContextCompat.getDrawable(activity, R.mipmap.empty));
                }
            } else {
                Alert.showError(activity,"No Contact List Available!");
                activity.rv.setBackground(ContextCompat.getDrawable(activity, R.mipmap.empty));
            }
        } catch (JSONException e) {
            // Parse errors are shown to the user as a long toast with the exception message.
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
