/*
 * Screen that lists reviews for one vendor. onCreate stores the selection mode and the logged-in
 * user id before iniUI builds the presenter, because the presenter requests reviews right away and
 * reads both fields. The presenter fills reviewlist and then calls setAdapter. The back icon
 * closes the screen.
 */
package com.app.phone2bazaarAndroidApp.Review;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.AppData;
import com.app.phone2bazaarAndroidApp.Utils.SettingSharedPreferences;

import java.util.ArrayList;

public class ReviewActivity extends AppCompatActivity {

    ImageView iv_beauty_back;
    RecyclerView rv;
    /**
     * Set by ReviewPresenter on each successful response and read directly by DetailsAdapter.
     */
    ArrayList<ReviewModel> reviewlist;
    ReviewPresenter presenter;
    String venID="";
    /**
     * When this equals "vendor" (case ignored), the presenter requests reviews for venID; any
     * other value uses AppData.vendorID.
     */
    String selection="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);

        SettingSharedPreferences shared = new SettingSharedPreferences(getApplicationContext());
        // These must be assigned before iniUI, since creating the presenter there immediately
        // starts the request that reads them.
        selection= AppData.select;
        venID = shared.getUserId();
        iniUI();
        clicklistener();
    }

    private void clicklistener() {
        iv_beauty_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void iniUI() {
        iv_beauty_back=findViewById(R.id.iv_beauty_back);
        rv=findViewById(R.id.rv);
        presenter = new ReviewPresenter(this);
        presenter.callVendorDetailsVenService();
    }

    /**
     * Called by the presenter only when at least one review was parsed. Each call creates a new
     * layout manager and a new adapter.
     */
    public void setAdapter() {
        rv.setLayoutManager(new LinearLayoutManager(this));

        DetailsAdapter adapter = new DetailsAdapter(reviewlist, ReviewActivity.this);
        rv.setAdapter(adapter);
    }
}
