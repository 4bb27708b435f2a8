/*
 * Fetches the vendor's wallet from the server and pushes the result into VendorWalletActivity.
 * getManageWalletService posts to the wallet endpoint with request code 2 and shows a progress
 * dialog. The base class later calls getJSONResponseResult, which closes the dialog and routes
 * code 2 to getVendorResponse. That parser builds the activity's transaction list, then either
 * shows it or raises an alert, and sets the balance text.
 */
package com.app.phone2bazaarAndroidApp.VendorWallet;

import android.widget.Toast;

import com.app.phone2bazaarAndroidApp.BaseClasses.BasePresenter;
import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.Alert;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorWalletPresenter extends BasePresenter {
    VendorWalletActivity activity;

    public VendorWalletPresenter(VendorWalletActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void getJSONResponseResult(String json_data, int request_code) {
        // The dialog is closed before routing, so it goes away for every response code, including
        // ones this presenter ignores.
        if (getpDialog().isShowing()) getpDialog().dismiss();

        if (request_code == 2) {
            getVendorResponse(json_data);

        }
    }



    public void getManageWalletService() {
        // With no connection nothing is sent and only a toast appears, so the list and balance
        // stay empty.
        if (JSONFunctions.isInternetOn(activity)) {
            getJfns().makeHeaderPOSTRequest(
                    "partner/my_wallet", 2, activity);
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
        } else
            Toast.makeText(activity, activity.getString(R.string.no_internet),
                    Toast.LENGTH_SHORT).show();
    }



    private void getVendorResponse(String response) {

        System.out.println("Inside getLoginResponse method:" + response);

        try {
            JSONObject object = new JSONObject(response);

            int result = object.getInt("result");
            // message is read before result is checked, so a response lacking it ends in the
            // JSONException toast even when result is 1.
            String message = object.getString("message");

            if (result == 1) {

                int current_balance = object.getInt("current_balance");
                JSONArray dataArr = object.getJSONArray("data");

                // A new list replaces any earlier one. Any entry missing amount, remark,
                // trans_type or created_at throws, which skips both the adapter and the balance
                // update for the whole response.
                activity.vendorWalletList = new ArrayList<>();
                for (int i = 0; i < dataArr.length(); i++) {

                    VendorWalletModel revenueModel = new VendorWalletModel();
                    JSONObject dataObject = dataArr.getJSONObject(i);

                    revenueModel.setAmount(dataObject.getInt("amount"));
                    revenueModel.setRemark(dataObject.getString("remark"));
                    revenueModel.setTrans_type(dataObject.getString("trans_type"));
                    revenueModel.setCreated_at(dataObject.getString("created_at"));

                    activity.vendorWalletList.add(revenueModel);
                }

                // An empty data array still sets the balance below, but raises an alert instead of
                // attaching an adapter.
                if(activity.vendorWalletList.size()!=0)
                {
                    activity.setAdapter();
                }
                else {
                    Alert.showError(activity,"No Transaction Available");
                }

                activity.tv_current_balance.setText(Integer.toString(current_balance));

            }else
                {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }

        }
            catch (JSONException exception) {
            Toast.makeText(activity, exception.getMessage(), Toast.LENGTH_LONG).show();
        }

    }
}
