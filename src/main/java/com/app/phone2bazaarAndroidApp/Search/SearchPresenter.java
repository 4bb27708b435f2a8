/*
 * Sends the typed search text, together with the latitude and longitude stored in AppData, as a
 * POST to customer/search. The reply comes back through getJSONResponseResult under request code
 * 1, which closes the dialog and parses it. If result is 1, each vendor in the data array becomes
 * a SearchModel with image, id, company name, address and distance. The list replaces
 * activity.searchlist and the results are shown. Any other result shows "No Result Found", and a
 * parse error shows the exception message.
 */
package com.app.phone2bazaarAndroidApp.Search;

import android.widget.Toast;

import com.app.phone2bazaarAndroidApp.BaseClasses.BasePresenter;
import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.AppData;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchPresenter extends BasePresenter {
    private final int URL_SEARCH = 1;
    private final String search = "customer/search";

    SearchActivity activity;

    public SearchPresenter(SearchActivity activity) {
        super(activity);
        this.activity = activity;
    }
    @Override
    public void getJSONResponseResult(String response, int requestCode) {
        if (getpDialog().isShowing()) {
            getpDialog().dismiss();
        }

        // Replies with other request codes are ignored.
        if (requestCode == URL_SEARCH) {
            getVendorResponse(response);
        }
    }

    public void getSearchInfoService(String searchStr) {


        if (JSONFunctions.isInternetOn(activity)) {
            // The coordinates are whatever AppData holds when the search starts; they are sent as
            // strings.
            String lati=AppData.lat;
            String longi=AppData.lon;

            HashMap<String, String> params = new HashMap<>();
            params.put("search_string", searchStr);
            params.put("latitude", lati);
            params.put("longitude", longi);

            getJfns().makeHttpRequest("https://marketplace.example/backend/api/" + search, "POST", params, false, URL_SEARCH);
            // The dialog is shown after the request has been issued, and it is dismissed when any
            // reply arrives.
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    private void getVendorResponse(String response) {
        System.out.println("Inside getLoginResponse method:" + response);
        JSONObject obj1=null;
        try {
            obj1 = new JSONObject(response);
            int result = obj1.getInt("result");
            String msg = obj1.getString("message");

            if (result == 1) {
                // Here data must be an array of vendors, unlike the vendor-details reply, where
                // data is an object.
                JSONArray data = obj1.getJSONArray("data");
                activity.searchlist = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    SearchModel model = new SearchModel();
                    JSONObject vendor = data.getJSONObject(i);
                    // If a vendor lacks any of these five keys, getString throws. That ends the
                    // loop, skips setAdapter, and shows the exception message.
                    model.setImage(vendor.getString("image"));
                    model.setId(vendor.getString("id"));
                    model.setCompany_name(vendor.getString("company_name"));
                    model.setAddress(vendor.getString("address"));
                    model.setDistance(vendor.getString("distance"));
                    activity.searchlist.add(model);
                }
                // The adapter is attached even when the array is empty, which clears the
                // previously shown results.
                activity.setAdapter();
            } else {
                Toast.makeText(activity, "No Result Found", Toast.LENGTH_SHORT).show();

            }

        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
