/*
 * Requests the vendor's reviews from partner/reviews and writes the reply straight into
 * VendorReviewsActivity's views. The request goes out with ID 2; getJSONResponseResult closes the
 * progress dialog and passes only that ID on to the parser. On success the parser builds
 * reviewlist with Gson and updates the review count after each item. It then sets the average and
 * the five star-level rows, and asks the activity to attach its adapter. Otherwise it shows an
 * error and the empty image.
 */
package com.app.phone2bazaarAndroidApp.VendorReviews;

import android.view.View;
import android.widget.Toast;

import com.app.phone2bazaarAndroidApp.BaseClasses.BasePresenter;
import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Review.ReviewModel;
import com.app.phone2bazaarAndroidApp.Utils.Alert;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorReviewsPresenter extends BasePresenter {

    VendorReviewsActivity activity;

    public VendorReviewsPresenter(VendorReviewsActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void getJSONResponseResult(String result, int requestID) {
        // The dialog is dismissed first, so it closes even for a null reply or a parse failure.
        if(getpDialog().isShowing()){
            getpDialog().dismiss();
        }

        if (requestID == 2) {
            getVendorResponse(result);
        }


    }

    public void getReviewInfoService(){
        // Without a connection only a toast appears; no dialog is shown and no request is made.
        if (JSONFunctions.isInternetOn(activity)) {
            String url = "partner/reviews";
            getJfns().makeHeaderPOSTRequest(url, 2,activity);
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
        } else {
            Toast.makeText(activity,
                    activity.getString(R.string.no_internet),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void getVendorResponse(String result) {
        System.out.println("Inside getLoginResponse method:" + result);
        JSONObject jsonObject;
        if (result != null) {
            try {
                jsonObject = new JSONObject(result);

                // Any status other than 1 shows "No Reviews Found" and the empty image. Missing
                // keys throw and show the exception message instead.
                int status = jsonObject.getInt("result");
                jsonObject.getString("message");

                if (status == 1) {

                    // The average is read as the server wrote it. For example, 4.6 shows as 4.6
                    // on both the rating bar and the text.
                    String string_average = jsonObject.getString("average");
                    // Each star key must hold an integer. Its value is shown with a percent sign
                    // and used directly as bar progress; for example, 40 gives "40 %" and a
                    // progress of 40.
                    int _5_star = jsonObject.getInt("5_star");
                    int _4_star = jsonObject.getInt("4_star");
                    int _3_star = jsonObject.getInt("3_star");
                    int _2_star = jsonObject.getInt("2_star");
                    int _1_star = jsonObject.getInt("1_star");
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    activity.reviewlist = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject object = jsonArray.getJSONObject(i);
                        // Gson converts each item's JSON text into a ReviewModel; fields with no
                        // matching key keep their default values.
                        ReviewModel reviewModel  = new Gson().fromJson(object.toString(), ReviewModel.class);
                        activity.reviewlist.add(reviewModel);
                        // This runs on every pass of the loop, so the final label shows the item
                        // count; with an empty data array the label is left unchanged.
                        setReviewCount(i);

                    }

                    String string_5_star = Integer.toString(_5_star);
                    String string_4_star = Integer.toString(_4_star);
                    String string_3_star = Integer.toString(_3_star);
                    String string_2_star = Integer.toString(_2_star);
                    String string_1_star = Integer.toString(_1_star);

                    activity.rb_rating.setRating(Float.parseFloat(string_average));
                    activity.tv_rating.setText(string_average);
                    activity.tv_rating5.setText(string_5_star+" %");
                    activity.tv_rating4.setText(string_4_star+" %");
                    activity.tv_rating3.setText(string_3_star+" %");
                    activity.tv_rating2.setText(string_2_star+" %");
                    activity.tv_rating1.setText(string_1_star+" %");
                    activity.progressBar5.setProgress(_5_star);
                    activity.progressBar4.setProgress(_4_star);
                    activity.progressBar3.setProgress(_3_star);
                    activity.progressBar2.setProgress(_2_star);
                    activity.progressBar1.setProgress(_1_star);

                    // The adapter is attached even when the data array is empty, which gives an
                    // empty list rather than the empty image.
                    activity.setAdapter();

                } else {
                    Alert.showError(activity,"No Reviews Found");
                    activity.iv_empty.setVisibility(View.VISIBLE);

                }

            } catch (JSONException e) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }

        }
    }

    // Shows the number of reviews read so far; i is the zero-based index of the latest one
    private void setReviewCount(int i) {
        // For example, i = 2 after the third review gives "Reviews (3)".
        String string_i = Integer.toString(i+1);
        activity.tv_reviews.setText("Reviews ("+string_i+")");

    }

}
