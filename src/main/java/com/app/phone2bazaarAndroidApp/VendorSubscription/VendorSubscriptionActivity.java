/*
 * Lists the subscription plans a vendor can buy and confirms a purchase. iniUi binds the views and
 * asks the presenter to load plans; the presenter fills subscripList and then calls setAdapter. A
 * row's purchase button calls confimationpopup with that plan's id, and confirming passes the id
 * to the presenter's purchase request. The menu icon and the back key both open
 * VendorPurchasedSubscripActivity and finish this screen.
 */
package com.app.phone2bazaarAndroidApp.VendorSubscription;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.phone2bazaarAndroidApp.R;

import java.util.ArrayList;

public class VendorSubscriptionActivity extends AppCompatActivity {

    ImageView iv_menu;
    VendorSubscriptionPresenter presenter;
    RecyclerView rv;
    /**
     * The adapter reads this field directly on every bind and count, so it stays null until the
     * presenter assigns it, and setAdapter must run only after that.
     */
    ArrayList<VendorSubscriptionModel> subscripList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_subscription);
        iniUi();
        clicklistener();
    }

    private void clicklistener() {
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(VendorSubscriptionActivity.this, VendorPurchasedSubscripActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void iniUi() {
        iv_menu=findViewById(R.id.iv_menu);
        rv=findViewById(R.id.rv);
        // The presenter is created only after rv is bound, because its response handler calls
        // setAdapter, which uses rv.
        presenter = new VendorSubscriptionPresenter(this);
        presenter.subscriptionListService();
    }
    /**
     * Builds a new vertical layout manager and a new adapter each time it is called.
     */
    public void setAdapter() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(mLayoutManager);
        RecyclerView.Adapter mAdapter = new VendorSubscriptionAdapter(subscripList,this);
        rv.setAdapter(mAdapter);
    }
    public void confimationpopup(String id) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // setCancelable(false) means the dialog cannot be dismissed by the back key or an outside
        // tap, only through its buttons.
        builder.setTitle(getString(R.string.purchase)).setMessage(getString(R.string.purchase_text))
                .setCancelable(false);
        builder.setPositiveButton(getString(R.string.purchase), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The id is the one passed in by the plan row the user tapped in
                // VendorSubscriptionAdapter.
                presenter.purchasesubscriptionService(id);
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
    @Override
    public void onBackPressed(){
        Intent intent=new Intent(this, VendorPurchasedSubscripActivity.class);
        startActivity(intent);
        finish();

    }
}
