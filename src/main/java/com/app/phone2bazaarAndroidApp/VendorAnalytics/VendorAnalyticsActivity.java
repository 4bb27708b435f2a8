/*
 * Shows a vendor's analytics screen: offer, WhatsApp and part-detail counts, a count and progress
 * bar for each weekday, and a pie chart of the three click totals. onCreate binds the views and
 * starts the request through VendorAnalyticsPresenter, which writes the results straight into
 * these package-visible fields when the reply arrives. The menu icon and the back button both
 * replace this screen with VendorHomeActivity.
 */
package com.app.phone2bazaarAndroidApp.VendorAnalytics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.phone2bazaarAndroidApp.Home.VendorHomeActivity;
import com.app.phone2bazaarAndroidApp.R;
import com.github.mikephil.charting.charts.PieChart;

public class VendorAnalyticsActivity extends AppCompatActivity {
    TextView tv_offer_click,tv_whatsaap_click,tv_part_details,tv_friday_count,tv_thurs_count,tv_wed_count,tv_tues_count,tv_monday_count,tv_sat_count,tv_sunday_count;
    PieChart pieChart;
    ImageView iv_menu;
    VendorAnalyticsPresenter presenter;
    ProgressBar pb_friday,pb_thursday,pb_wed,pb_tues,pb_mon,pb_sat,pb_sun;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_analytics);
        // iniUI must run before click because it assigns iv_menu. It also starts the network call,
        // so every view the presenter writes is bound before any reply can arrive.
        iniUI();
        click();
    }

    private void click() {
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(VendorAnalyticsActivity.this, VendorHomeActivity.class);
                startActivity(i);
                // finish removes this screen so the home activity is not stacked on top of it.
                finish();
            }
        });
    }

    private void iniUI() {
    tv_offer_click=findViewById(R.id.tv_offer_click);
    tv_whatsaap_click=findViewById(R.id.tv_whatsaap_click);
    tv_part_details=findViewById(R.id.tv_part_details);
    tv_friday_count=findViewById(R.id.tv_friday_count);
    tv_thurs_count=findViewById(R.id.tv_thurs_count);
    tv_wed_count=findViewById(R.id.tv_wed_count);
    tv_tues_count=findViewById(R.id.tv_tues_count);
    tv_monday_count=findViewById(R.id.tv_monday_count);
    tv_sat_count=findViewById(R.id.tv_sat_count);
    pieChart=findViewById(R.id.pieChart);
    tv_sunday_count=findViewById(R.id.tv_sunday_count);
    pb_friday=findViewById(R.id.pb_friday);
    pb_thursday=findViewById(R.id.pb_thursday);
    pb_wed=findViewById(R.id.pb_wed);
    pb_tues=findViewById(R.id.pb_tues);
    pb_mon=findViewById(R.id.pb_mon);
    pb_sat=findViewById(R.id.pb_sat);
    pb_sun=findViewById(R.id.pb_sun);
    iv_menu=findViewById(R.id.iv_menu);
        // Percent mode is set before any data exists, so once setPieChart supplies the three
        // counts they are drawn as shares of their sum.
        pieChart.setUsePercentValues(true);
        presenter=new VendorAnalyticsPresenter(this);
        presenter.callAnalyticsService();

    }

    @Override
    public void onBackPressed() {
        Intent in=new Intent(this, VendorHomeActivity.class);
        startActivity(in);
        finish();
    }
}
