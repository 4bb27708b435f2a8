/*
 * Shows the vendor's contact-list screen. onCreate inflates the layout, binds the views and asks
 * the presenter to fetch the contact list. When the response arrives, the presenter fills
 * vendorContactList and calls setAdapter to show it in the RecyclerView. The menu icon and the
 * back button both open VendorHomeActivity and finish this activity.
 */
package com.app.phone2bazaarAndroidApp.VendorContactList;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.phone2bazaarAndroidApp.Home.VendorHomeActivity;
import com.app.phone2bazaarAndroidApp.R;

import java.util.ArrayList;

public class VendorContactListsActivity extends AppCompatActivity {
    ImageView iv_menu;
    RecyclerView rv;
    VendorContactListsPresenter presenter;
    /**
     * Stays null until the presenter parses a successful response and assigns it. The adapter
     * reads rows and the item count straight from this field.
     */
    ArrayList<VendorContactListModel> vendorContactList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_contact_lists);
        iniUI();
        clicklistener();
    }

    private void clicklistener() {
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(VendorContactListsActivity.this, VendorHomeActivity.class);
                startActivity(intent);
                // Finishing keeps this screen out of the back stack, so going back from the home
                // screen does not return here.
                finish();
            }
        });
    }

    private void iniUI() {
        iv_menu = findViewById(R.id.iv_menu);
        rv = findViewById(R.id.rv);
        // The presenter keeps this activity so it can later write vendorContactList and touch rv.
        // For that reason the request starts only after both views are bound.
        presenter=new VendorContactListsPresenter(this);
        presenter.getManageContactListService();
    }

    @Override
    public void onBackPressed() {
        Intent intent=new Intent(VendorContactListsActivity.this, VendorHomeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The presenter calls this only when vendorContactList has at least one entry. Each call
     * builds a new vertical layout manager and a new adapter.
     */
    public void setAdapter() {
        rv.setLayoutManager(new LinearLayoutManager(VendorContactListsActivity.this));
        VendorContactListsAdapter adapter=new VendorContactListsAdapter(vendorContactList,this);
        rv.setAdapter(adapter);
    }
}
