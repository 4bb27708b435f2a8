/*
 * Shows a partner's offers in a list. onCreate reads the user id from saved preferences and the
 * shared AppData.select value, then builds the screen, which asks OffersPresenter to fetch the
 * offers. The presenter fills offerslist and calls setAdapter back, so the activity, presenter and
 * adapter all share that field. Both back routes open DetailsActivity and finish this screen.
 */
package com.app.phone2bazaarAndroidApp.Offers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.phone2bazaarAndroidApp.Details.DetailsActivity;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.AppData;
import com.app.phone2bazaarAndroidApp.Utils.SettingSharedPreferences;

import java.util.ArrayList;

public class OffersActivity extends AppCompatActivity {

    ImageView iv_offer_back;
    /**
     * Both start empty; OffersPresenter uses selection to choose between venID and
     * AppData.vendorID as the partner id.
     */
    String selection="",venID="";

    OffersPresenter presenter;
    /**
     * Set by OffersPresenter only after a reply with result 1 and read directly by OffersAdapter,
     * so it is null until then.
     */
    ArrayList<OffersModel> offerslist;
    RecyclerView rv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);
        SettingSharedPreferences settingSharedPreferences = new SettingSharedPreferences(getApplicationContext());
        // venID and selection must be set before iniUI, because iniUI starts the request that
        // reads them at once.
        venID = settingSharedPreferences.getUserId();
        selection = AppData.select;
        iniUI();
        click();
    }

    private void click() {
        iv_offer_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a new DetailsActivity rather than only going back, then finishes so this
                // screen leaves the stack.
                Intent i = new Intent(OffersActivity.this, DetailsActivity.class);
                startActivity(i);
                finish();
            }
        });
    }

    private void iniUI() {
        iv_offer_back = findViewById(R.id.iv_offer_back);
        rv = findViewById(R.id.rv);

            presenter = new OffersPresenter(OffersActivity.this);
            // The request is asynchronous; rows appear only when the reply arrives and the
            // presenter calls setAdapter.
            presenter.offerList();


    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(OffersActivity.this, DetailsActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Called by the presenter only when at least one offer was parsed; each call sets a fresh
     * layout manager and adapter.
     */
    public void setAdapter() {
        rv.setLayoutManager(new LinearLayoutManager(OffersActivity.this));
        OffersAdapter adapter = new OffersAdapter(offerslist, OffersActivity.this);
        rv.setAdapter(adapter);
    }
}
