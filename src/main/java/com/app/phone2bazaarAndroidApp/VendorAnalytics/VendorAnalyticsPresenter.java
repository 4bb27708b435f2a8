/*
 * Fetches the vendor analytics report and writes it into VendorAnalyticsActivity.
 * callAnalyticsService shows the progress dialog and posts a form with request code 1 through the
 * JSONFunctions helper from BasePresenter. The reply comes back through getJSONResponseResult,
 * which closes the dialog and passes code 1 to getResponse. getResponse parses the JSON, sets
 * every count text and weekday progress bar on the activity, then builds the pie chart from the
 * three click totals.
 */
package com.app.phone2bazaarAndroidApp.VendorAnalytics;

import android.widget.Toast;

import com.app.phone2bazaarAndroidApp.BaseClasses.BasePresenter;
import com.app.phone2bazaarAndroidApp.Loaders.JSONFunctions;
import com.app.phone2bazaarAndroidApp.R;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VendorAnalyticsPresenter extends BasePresenter {
    VendorAnalyticsActivity activity;
    public VendorAnalyticsPresenter(VendorAnalyticsActivity activity) {
        super(activity);
        this.activity=activity;
    }

    @Override
    public void getJSONResponseResult(String result, int reqCode) {
        // The dialog is dismissed before parsing, so it closes whatever the outcome, including a
        // failed parse.
        if (getpDialog().isShowing()) {
            getpDialog().dismiss();
        }
        // This presenter issues only request code 1, so replies with any other code are ignored.
        if (reqCode == 1) {
            getResponse(result);
        }
    }
    void callAnalyticsService() {
        // Without a connection no request is sent and no dialog is shown; the user only sees a
        // toast.
        if (JSONFunctions.isInternetOn(activity)) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("type", "7");
            getpDialog().show();
            getpDialog().setMessage("Please wait......");
            getJfns().makeHeaderBodyPOSTRequest("partner/analytics_report", hashMap, 1, activity);
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }
    private void getResponse(String result) {
        System.out.println("Inside getStudentlistResponse method:");
        // A null result is handled like a missing connection and shows the same no-internet
        // message.
        if (result != null) {
            JSONObject response = null;
            try {
                response = new JSONObject(result);
                // Both keys are read before the code is checked. A reply without result or message
                // throws JSONException, which is only printed, and the screen stays unchanged.
                int responseCode = response.getInt("result");
                String message = response.getString("message");

                if (responseCode == 1) {
                    int Offer = response.getInt("Offer");
                    int Whatsapp = response.getInt("Whatsapp");
                    int PartnerDetails = response.getInt("PartnerDetails");
                    int Monday = response.getInt("Monday");
                    int Tuesday = response.getInt("Tuesday");
                    int Wednesday = response.getInt("Wednesday");
                    int Thursday = response.getInt("Thursday");
                    int Friday = response.getInt("Friday");
                    int Saturday = response.getInt("Saturday");
                    int Sunday = response.getInt("Sunday");
                    activity.tv_whatsaap_click.setText(Integer.toString(Whatsapp)); //For Whatsapp
                    activity.tv_offer_click.setText(Integer.toString(Offer));
                    activity.tv_part_details.setText(Integer.toString(PartnerDetails));

                    activity.tv_monday_count.setText(Integer.toString(Monday));
                    activity.tv_tues_count.setText(Integer.toString(Tuesday));
                    activity.tv_wed_count.setText(Integer.toString(Wednesday));
                    activity.tv_thurs_count.setText(Integer.toString(Thursday));
                    activity.tv_friday_count.setText(Integer.toString(Friday));
                    activity.tv_sat_count.setText(Integer.toString(Saturday));
                    activity.tv_sunday_count.setText(Integer.toString(Sunday));

                    // The progress bars receive the raw weekday counts without scaling, so how
                    // full each bar looks depends on that bar's maximum.
                    activity.pb_mon.setProgress(Monday);
                    activity.pb_tues.setProgress(Tuesday);
                    activity.pb_wed.setProgress(Wednesday);
                    activity.pb_thursday.setProgress(Thursday);
                    activity.pb_friday.setProgress(Friday);
                    activity.pb_sat.setProgress(Saturday);
                    activity.pb_sun.setProgress(Sunday);


                    // The argument order fixes the slice order: WhatsApp at x-index 0, Offer at 1
                    // and part details at 2.
                    setPieChart(Whatsapp,Offer,PartnerDetails);


                } else {
                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Because percent mode is on, counts of 2, 3 and 5 are shown as 20%, 30% and 50%.
     */
    private void setPieChart(int whatsapp, int offer, int partnerDetails) {
        // Each Entry pairs a count with its x-index, and the three indexes must match the three
        // labels added below.
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        yVals1.add(new Entry(whatsapp, 0));
        yVals1.add(new Entry(offer, 1));
        yVals1.add(new Entry(partnerDetails, 2));


        PieDataSet dataSet = new PieDataSet(yVals1, "Result");

        // The labels are empty strings, one per entry, so the slices show no name text.
        ArrayList<String> xVals = new ArrayList<>();
        xVals.add("");
        xVals.add("");
        xVals.add("");


        PieData data = new PieData(xVals, dataSet);
        activity.pieChart.setData(data);
        // Colours come from the library's VORDIPLOM template and are applied to the slices in
        // entry order.
        dataSet.setColors(ColorTemplate.VORDIPLOM_COLORS);
    }

}
