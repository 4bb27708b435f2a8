/*
 * Runs the network calls behind the edit screen: it submits an edit to the manage-advertisement
 * endpoint and fetches the position choices shown in a bottom sheet. Both requests show the
 * progress dialog from BasePresenter, and getJSONResponseResult dismisses it before dispatching by
 * response id. A successful edit clears the activity's pending image and returns to the list. A
 * successful position fetch opens a chooser that writes the picked label back into the activity's
 * position field.
 */
package com.app.phone2bazaarAndroidApp.VendorAdvertisement;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.phone2bazaarAndroidApp.BaseClasses.BasePresenter;
import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the edit and loads the position choices. Response id 2 is the edit result and
 * POSITION_LIST_NO (1) is the position list.
 */
public class VendorAdvertisementEditPresenter extends BasePresenter {
    VendorAdvertisementEditActivity activity;
    private final int POSITION_LIST_NO = 1;
    /**
     * Relative path that positionlist appends to the base URL.
     */
    private final String positionList = "customer/positionlist";

    public VendorAdvertisementEditPresenter(VendorAdvertisementEditActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void getJSONResponseResult(String response, int responseId) {
        // Dismissed before dispatch, so the dialog closes for any response id. Ids other than 1
        // and 2 are otherwise ignored.
        if (getpDialog().isShowing())
            getpDialog().dismiss();
        if (responseId == 2) {
            getResponse(response);
        }
        if (responseId == POSITION_LIST_NO) {
            getPositionListResponse(response);
        }
    }

    /**
     * Edit Advertisement
     */
    public void editAdvertisementService(String adId, String position, String url, String image_string) {
        // Without connectivity no request is sent and only a toast appears.
        if (JSONFunctions.isInternetOn(activity)) {

            // The two branches differ only in whether image_string is put into the parameters.
            if (activity.str_ad_pic != "") {
                HashMap<String, String> params = new HashMap<>();
                params.put("type", "edit");
                params.put("adverid", adId);
                params.put("position", position);
                params.put("image_string", image_string);
                params.put("url", url);
                // Shown before the request and closed again in getJSONResponseResult.
                getpDialog().show();
                getpDialog().setMessage("Please wait......");
                getJfns().makeHeaderBodyPOSTRequest("partner/manageadvertisement", params, 2, activity);

            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("type", "edit");
                params.put("adverid", adId);
                params.put("position", position);
                params.put("url", url);
                getpDialog().show();
                getpDialog().setMessage("Please wait......");
                getJfns().makeHeaderBodyPOSTRequest("partner/manageadvertisement", params, 2, activity);
            }

        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Acts only when result is 1. Any other result leaves the screen open with its input and shows
     * nothing, while a JSON parse failure toasts the exception message.
     */
    private void getResponse(String response) {
        System.out.println("Inside getLoginResponse method:" + response);
        try {
            JSONObject jobj = new JSONObject(response);
            int responseCode = jobj.getInt("result");
            String message = jobj.getString("message");
            if (responseCode == 1) {
                // Cleared before leaving so the pending encoded image is not kept.
                activity.str_ad_pic = "";
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(activity.getApplicationContext(), VendorAdvertisementActivity.class);
                activity.startActivity(intent);
                activity.finish();

            }
        } catch (JSONException e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void positionlist() {
        // Builds a full URL here, unlike the edit call, which passes a relative path.
        String url = "https://marketplace.example/backend/api/" + positionList;
        if (JSONFunctions.isInternetOn(activity)) {
            getJfns().makeHttpRequest(url, "GET", POSITION_LIST_NO);
            getpDialog().show();
            getpDialog().setMessage("Please Wait....");

        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();

        }
    }

    /**
     * A null response is ignored. Otherwise result must be 1 and data must hold the Home, Category
     * and List labels; if not, the server message or the parse error is toasted.
     */
    private void getPositionListResponse(String response) {
        System.out.println("Inside getStudentlistResponse method:");
        if (response != null) {
            try {
                JSONObject jo = new JSONObject(response);
                int statusCode = jo.getInt("result");
                String message = jo.getString("message");
                if (statusCode == 1) {
                    JSONObject data = jo.getJSONObject("data");
                    String home = data.getString("Home");
                    String category = data.getString("Category");
                    String list = data.getString("List");
                    popup(home,category,list);


                } else {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The layout's ids keep the names tv_self, tv_social_med and tv_employee; here they hold the
     * home, category and list labels.
     */
    private void popup(String home, String category,String list) {

        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.reference_popup, null);
        dialog.setContentView(view);
        TextView tv_home = view.findViewById(R.id.tv_self);
        TextView tv_category = view.findViewById(R.id.tv_social_med);
        TextView tv_list = view.findViewById(R.id.tv_employee);
        dialog.show();

        tv_home.setText(home);
        tv_category.setText(category);
        tv_list.setText(list);

        tv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Writes the fixed key, not the server label shown, so the submitted position is
                // always Home, Category or List, whatever text was displayed.
                activity.tv_offers_name.setText("Home");

            }
        });

        tv_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.tv_offers_name.setText("Category");

            }
        });

        tv_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.tv_offers_name.setText("List");

            }
        });
    }
}
