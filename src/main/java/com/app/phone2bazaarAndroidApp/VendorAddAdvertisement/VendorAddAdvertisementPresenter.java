/*
 * Drives the add-advertisement screen's two server calls. positionlist fetches three position
 * labels and shows them in a bottom sheet. addAdvertisementService posts the chosen position, the
 * image string and the url. Both calls show the shared progress dialog from BasePresenter, and
 * getJSONResponseResult dismisses it before routing the reply by request code. A tap in the sheet
 * writes into the activity's selectedPosition and et_offers_name fields, which the add request
 * reads at call time. A successful add opens VendorAdvertisementActivity and finishes this screen.
 */
package com.app.phone2bazaarAndroidApp.VendorAddAdvertisement;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.phone2bazaarAndroidApp.BaseClasses.BasePresenter;
import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.VendorAdvertisement.VendorAdvertisementActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the add-advertisement screen. It sends requests through the BasePresenter helpers,
 * and responses come back by request code: 1 for the add request and 2 (POSITION_LIST_NO) for the
 * position list.
 */
public class VendorAddAdvertisementPresenter extends BasePresenter {

    /**
     * The screen this presenter reads input from and writes results and popups into; it is also
     * handed to BasePresenter as the context.
     */
    VendorAddAdvertisementActivity activity;
    private final int POSITION_LIST_NO = 2;
    /**
     * Path appended to the API base in positionlist; the add request passes its path to the POST
     * helper instead.
     */
    private final String positionList  = "customer/positionlist";

    public VendorAddAdvertisementPresenter(VendorAddAdvertisementActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void getJSONResponseResult(String result, int requestcode) {
        // Dismissing before routing closes the dialog on every reply, including codes that match
        // neither branch.
        if (getpDialog().isShowing()) {
            getpDialog().dismiss();
        }
        if(requestcode == 1){
            getResponse(result);

        }
        // Kept as a separate check rather than an else, so a code other than 1 or 2 just falls
        // through with nothing done.
        if(requestcode == POSITION_LIST_NO){
            getPositionListResponse(result);

        }
    }


    /**
     * Sends activity.selectedPosition as the position and activity.url as read at call time.
     * selectedPosition only gets a value from a tap in the position popup.
     */
    void addAdvertisementService(String imageString) {
        if (JSONFunctions.isInternetOn(activity)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "add");
            params.put("position", activity.selectedPosition);
            params.put("image_string", imageString);
            params.put("url", activity.url);
            // Shown before the request is sent; getJSONResponseResult dismisses it when the reply
            // comes back.
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
            // Request code 1 sends the reply to getResponse.
            getJfns().makeHeaderBodyPOSTRequest("partner/manageadvertisement", params, 1, activity);
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles the add reply. Result 1 opens the advertisement list, finishes this screen and shows
     * the server message; any other result only shows the message. A null result is shown as no
     * connection. A reply lacking result or message throws JSONException, which is only logged, so
     * the user sees nothing.
     */
    private void getResponse(String result) {
        System.out.println("Inside getStudentlistResponse method:");
        if (result != null) {
            try {
                JSONObject json = new JSONObject(result);
                int response = json.getInt("result");
                String msg = json.getString("message");
                if (response == 1) {
                    Intent intent = new Intent(activity.getApplicationContext(), VendorAdvertisementActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                    Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    public void positionlist(){

        if (JSONFunctions.isInternetOn(activity)) {
            // A plain GET on the full URL with request code 2, unlike the add request, which uses
            // the header-and-body POST helper.
            getJfns().makeHttpRequest("https://shop.example/backend/api/" + positionList, "GET", POSITION_LIST_NO);
            getpDialog().show();
            getpDialog().setMessage("Please Wait....");
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Handles the position list reply. Result 1 opens the bottom sheet with the three labels;
     * other results show the server message as a short toast. Unlike getResponse, a null result is
     * ignored silently and a JSONException's message is shown.
     */
    private void getPositionListResponse(String result) {
        System.out.println("Inside getStudentlistResponse method:");
        if (result != null) {
            try {
                JSONObject json = new JSONObject(result);
                int response = json.getInt("result");
                String msg = json.getString("message");
                if (response == 1) {

                    // The data object must contain Home, Category and List. If any one is missing,
                    // a JSONException is thrown and its message shown, so no popup appears.
                    JSONObject response_object = json.getJSONObject("data");
                     String Home = response_object.getString("Home");
                    String Category = response_object.getString("Category");
                    String List = response_object.getString("List");
                    popup(Home, Category, List);


                } else {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }

        }

    }





    /**
     * The sheet shows the labels sent by the server. A tap stores a fixed key in selectedPosition
     * and in the field, not the label text.
     */
    private void popup( String Home, String Category, String List) {
        // A new sheet is built for each reply, so each call to positionlist shows a fresh popup.
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.reference_popup, null);
        dialog.setContentView(view);
        final TextView tv_home,tv_category,tv_list;
        // The views tv_self, tv_social_med and tv_employee carry the Home, Category and List
        // labels, in that order.
        tv_home = view.findViewById(R.id.tv_self);
        tv_category = view.findViewById(R.id.tv_social_med);
        tv_list = view.findViewById(R.id.tv_employee);

        dialog.show();
        tv_home.setText(Home);
        tv_category.setText(Category);
        tv_list.setText(List);


        // Each listener closes the sheet first, so one tap picks one position. Choosing again
        // needs another positionlist call.
        tv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                activity.et_offers_name.setText("Home");
                activity.selectedPosition="Home";


            }
        });

        tv_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                activity.et_offers_name.setText("Category");
                activity.selectedPosition="Category";


            }
        });


        tv_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                activity.et_offers_name.setText("List");
                activity.selectedPosition="List";


            }
        });

    }


}
