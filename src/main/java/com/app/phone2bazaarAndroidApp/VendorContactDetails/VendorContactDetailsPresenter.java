/*
 * Handles the backend calls for the contact-details screen and writes the results straight into
 * VendorContactDetailsActivity's fields. Each request carries a request code, and
 * getJSONResponseResult dispatches the reply by that code: 5 for saved details, 1 for the state
 * list, 2 for one state's cities and 3 for the submit. The saved-details reply triggers the
 * state-list request, and that reply then applies the stored address and the coordinates held in
 * lat and lon. A successful submit stores the profile percentage, clears the shared location in
 * AppData and returns to the home screen.
 */
package com.app.phone2bazaarAndroidApp.VendorContactDetails;

import android.content.Intent;
import android.widget.Toast;

import com.app.phone2bazaarAndroidApp.BaseClasses.BasePresenter;
import com.app.phone2bazaarAndroidApp.BaseClasses.SharedMethods;
import com.app.phone2bazaarAndroidApp.Home.VendorHomeActivity;
import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.AppData;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorContactDetailsPresenter extends BasePresenter {


    /**
     * These request codes are passed with each HTTP call and matched in getJSONResponseResult,
     * where 3 and 5 appear as literals.
     */
    private final int URL_STATE=1;
    private final String state = "statecitylist";
    private final int URL_CITY=2;
    private final String city = "statecitylist";
    VendorContactDetailsActivity activity;
    /**
     * Holds the coordinates from the saved details until the state list loads, and stays empty
     * before that.
     */
    String lat = "",lon = "";
    public VendorContactDetailsPresenter(VendorContactDetailsActivity activity) {
        super(activity);
        this.activity=activity;
    }
    @Override
    public void getJSONResponseResult(String response, int requestCode)
    {
        // The shared progress dialog is dismissed for every reply before parsing, so a parse
        // failure does not leave it on screen.
        if (getpDialog().isShowing())
            getpDialog().dismiss();

        switch (requestCode)
        {
            case URL_STATE:
                getStateResponse(response);
                break;
            case URL_CITY:
                getCityResponse(response);
                break;

            case 3:
                getSubmitResponse(response);
                break;

            case 5:
                getVendorContactResponse(response);
                break;

        }

    }

    /**
     * Called only after the saved details arrive, so applySavedLocation() sees the server
     * coordinates.
     */
    void getStateListService() {



        // Checks connectivity first. When offline it only shows a toast, and the chain stops with
        // the state list and server coordinates unset.
        if (JSONFunctions.isInternetOn(activity))
        {
            //API CALL
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
            getJfns().makeHttpRequest("https://vendor-portal.example/backend/api/statecitylist","GET",URL_STATE);

        }
        else
        {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }

    }
    private void getStateResponse(String response) {

        try {
            // When SharedMethods.getDataArray returns null, the method returns without filling the
            // lists or applying the saved location.
            JSONArray dataArray = SharedMethods.getDataArray(response,activity);
            if (dataArray == null)
                return;
            // Entries lacking either key are skipped, which keeps names and ids aligned. The lists
            // are appended to without being cleared first.
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject dataObject = dataArray.getJSONObject(i);
                if (dataObject.has("state") && dataObject.has("state_id")) {
                    activity.state_name_list.add(dataObject.getString("state"));
                    activity.state_id_list.add(dataObject.getString("state_id"));
                }
            }
            applySavedLocation();
        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void applySavedLocation() {
        // Replaces any coordinates read from AppData in onResume with the server's values, and
        // resets the address field to the saved address.
        activity.tv_address.setText(activity.address);
        activity.latitude = lat;
        activity.longitude = lon;
    }


    public void callcitylistService(String id) {

        if (JSONFunctions.isInternetOn(activity))
        {
            // Appends the state id as a path segment, so for example id "12" gives
            // .../statecitylist/12.
            String url= "https://vendor-portal.example/backend/api/statecitylist/" + id;

            getJfns().makeHttpRequest(url,"GET",URL_CITY);
            getpDialog().show();
            getpDialog().setMessage("Please wait......");

        } else
        {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }

    }
    private void getCityResponse(String response) {

        try {
            JSONArray dataArray = SharedMethods.getDataArray(response,activity);
            if (dataArray == null)
                return;
            // Uses the same key filtering as the state list. The activity clears both city lists
            // before calling, so each reply holds only the chosen state's cities.
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject dataObject = dataArray.getJSONObject(i);
                if (dataObject.has("city_id") && dataObject.has("city_name")) {
                    activity.city_name_list.add(dataObject.getString("city_name"));
                    activity.city_id_list.add(dataObject.getString("city_id"));
                }
            }
        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The stateID argument is not sent. The "state" key takes activity.ResstateID, and the
     * coordinates are read from the activity's fields rather than passed in. Request code 3 routes
     * the reply to getSubmitResponse.
     */
    public void vendorContactDetailsSubmitList(String address, String email, String website, String mobile, String whatsapp, String facebook, String insta, String stateID, String cityID)
    {

        if (JSONFunctions.isInternetOn(activity))
        {
            HashMap<String, String> params = new HashMap<>();
            params.put("address", address);
            params.put("email", email);
            params.put("web_link", website);
            params.put("mobile_number", mobile);
            params.put("whatsapp_number", whatsapp);
            params.put("latitude",activity.latitude );
            params.put("longitude",activity.longitude );
            params.put("facebook", facebook);
            params.put("instagram", insta);
            params.put("state", activity.ResstateID);
            params.put("city", cityID);
            getpDialog().show();
            getpDialog().setMessage("Please wait......");

            getJfns().makeHeaderBodyPOSTRequest("partner/partnerContactdetails", params, 3,activity);

        }
        else{
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }

    }

    private void getSubmitResponse(String response) {
        System.out.println("Inside getStudentlistResponse method:" );

        // A null response is reported with the no-internet message.
        if (response != null) {
            try {
                JSONObject jos=new JSONObject(response);
                int flag=jos.getInt("result");
                String message=jos.getString("message");

                // A result of 1 means success, and any other value only shows the server's
                // message.
                if (flag == 1) {
                    JSONObject data = jos.getJSONObject("data");
                    // Stores the returned profile_percentage through getSsp() before leaving the
                    // screen.
                    getSsp().setProfilePercentage(data.getString("profile_percentage"));
                        Intent intent = new Intent(activity.getApplicationContext(), VendorHomeActivity.class);
                        activity.startActivity(intent);
                        // Clearing AppData stops onResume on a later visit from reusing this
                        // location and address.
                        AppData.locationlat = "";
                        AppData.locationlong = "";
                        AppData.address = "";
                        activity.finish();

                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();

                }

                else
                {
                    Toast.makeText(activity,message,Toast.LENGTH_LONG).show();

                }
            } catch ( JSONException e) {
                e.printStackTrace();
            }

        }
        else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();

        }
    }

    public void getContactDetailsService() {

        if (JSONFunctions.isInternetOn(activity))
        {
            // Sends a header-only POST under code 5, and its reply starts the chain that loads the
            // states and coordinates.
            getJfns().makeHeaderPOSTRequest("partner/partnerContactdetails",5,activity);
            getpDialog().show();
            getpDialog().setMessage("Please wait......");

        }
        else
        {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();

        }

    }

    private void getVendorContactResponse(String response) {

        System.out.println("Inside getLoginResponse method:" + response);
            try {

                // Every key read below must exist, because getString throws JSONException on a
                // missing one. That stops the rest of the method, including the state-list
                // request, and the exception message is shown.
                JSONObject jos = new JSONObject(response);
                int flag = jos.getInt("result");
                String message = jos.getString("message");
                JSONObject data = jos.getJSONObject("data");
                activity.address = data.getString("address");
                String state = data.getString("state_id");
                String state_name = data.getString("state_name");
                String city = data.getString("city_id");
                String city_name = data.getString("city_name");
                activity.email = data.getString("email");
                String mobile_number = data.getString("mobile_number");
                String whatsapp = data.getString("whatsapp_number");
                String web_link = data.getString("website");
                String facebook = data.getString("facebook");
                lat = data.getString("latitude");
                lon = data.getString("longitude");
                String insta = data.getString("instagram");
                activity.tv_state.setText(state_name);
                activity.tv_city.setText(city_name);
                activity.tv_email.setText(activity.email);
                activity.et_whtsaap.setText(whatsapp);
                activity.et_website.setText(web_link);
                activity.et_facebook_link.setText(facebook);
                activity.et_instagram_link.setText(insta);
                activity.tv_mobile.setText(mobile_number);
                // ResstateID and cityID receive the saved ids, so a submit with no new picks
                // resends them. stateID stays empty until a state is chosen.
                activity.ResstateID = state;
                activity.cityID = city;
                // AppData.address is set to the saved address, so onResume's prefill matches it.
                AppData.address = activity.address;
                activity.tv_address.setText(activity.address);

                getStateListService();

            } catch (JSONException ex) {
                Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
            }

    }
}
