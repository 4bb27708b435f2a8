/*
 * Lists the vendor's advertisements and leads to adding, editing or deleting them. On creation it
 * binds the views and asks VendorAdvertisementPresenter for the list. The presenter fills
 * vendorAdvertisementlist and then calls setAdapter, and the adapter reads that field straight
 * from this activity. Deletion goes through deletepopup, which hands the chosen id back to the
 * presenter. Each navigation handler here starts the next screen and finishes this one, so old
 * list screens do not pile up on the back stack.
 */
package com.app.phone2bazaarAndroidApp.VendorAdvertisement;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.phone2bazaarAndroidApp.Home.VendorHomeActivity;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.VendorAddAdvertisement.VendorAddAdvertisementActivity;

import java.util.ArrayList;

public class VendorAdvertisementActivity extends AppCompatActivity {
    RecyclerView rv;
    ImageView iv_menu;
    Button bt_add_offer;
    VendorAdvertisementPresenter presenter;
    /**
     * Set by the presenter's list response and null until then. The adapter reads rows through
     * this field, so it must be filled before setAdapter runs.
     */
    ArrayList<VendorAdvertisementModel> vendorAdvertisementlist;
    String str_ad_pic = "";
    public static final int REQUEST_IMAGE = 100;
    int onClickedImageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_advertisement);
        // iniUI must run before clicklistener because the listeners are attached to the views it
        // looks up. It also starts the list request.
        iniUI();
        clicklistener();
    }

    private void clicklistener() {

        bt_add_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VendorAdvertisementActivity.this, VendorAddAdvertisementActivity.class);
                startActivity(intent);
                finish();
            }
        });
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VendorAdvertisementActivity.this, VendorHomeActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    private void iniUI() {
        iv_menu = findViewById(R.id.iv_menu);
        rv = findViewById(R.id.rv);
        bt_add_offer = findViewById(R.id.bt_add_offer);
        presenter = new VendorAdvertisementPresenter(this);
        // The reply comes back through the presenter's getJSONResponseResult with id 1. That
        // method calls setAdapter only when at least one ad was parsed.
        presenter.getAdvertisementService();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(VendorAdvertisementActivity.this, VendorHomeActivity.class));
        VendorAdvertisementActivity.this.finish();
    }

    /**
     * Called by the presenter once the list is built. Each call creates a new adapter, so calling
     * it again replaces the rows shown.
     */
    public void setAdapter() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        VendorAdvertisementAdapter adapter = new VendorAdvertisementAdapter(vendorAdvertisementlist, this);
        rv.setAdapter(adapter);
    }

    /**
     * Confirms a delete before sending it. setCancelable(false) means the dialog only closes
     * through its buttons, and only the positive button passes the id to the presenter, whose
     * reply restarts this activity.
     */
    public void deletepopup(String id) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.delete)).setMessage(getString(R.string.delete_text)).setCancelable(false);
        builder.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.deleteAdvertisementService(id);

            }
        });
        builder.setNegativeButton("Not now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create();
        builder.show();

    }


}
