/*
 * Shows the vendor's offers and routes to the other vendor screens. iniUI binds the views, creates
 * VendorOfferAndBookPresenter and asks it for the offer list right away. setAdapter and
 * deletepopup are public so that code outside this class can fill the list and confirm deletions.
 * The booking, add-offer and menu controls start their target activity and finish this one, so the
 * back stack does not grow as the user moves between these screens.
 */
package com.app.phone2bazaarAndroidApp.VendorOfferAndBook;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.phone2bazaarAndroidApp.Home.VendorHomeActivity;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.VendorAddNewOffer.VendorAddNewOfferActivity;
import com.app.phone2bazaarAndroidApp.VendorAvailability.VendorAvailabilityActivity;

import java.util.ArrayList;

public class VendorOfferAndBookActivity extends AppCompatActivity {

    Button bt_add_offer;
    ImageView iv_menu;
    VendorOfferAndBookPresenter presenter;
    RecyclerView rv;
    TextView tv_book_avail;
    TextView tv_offers;
    /**
     * Not assigned in this class; whoever calls setAdapter must fill it first, since the adapter
     * is built from it.
     */
    ArrayList<VendorOfferModel> vendorOfferList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_and_book);
        iniUI();
        clicklistener();
    }

    private void clicklistener() {
        tv_book_avail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VendorOfferAndBookActivity.this, VendorAvailabilityActivity.class);
                startActivity(intent);
                finish();
            }
        });
        bt_add_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VendorOfferAndBookActivity.this, VendorAddNewOfferActivity.class);
                startActivity(intent);
                finish();
            }
        });

        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VendorOfferAndBookActivity.this, VendorHomeActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    private void iniUI() {
        bt_add_offer = findViewById(R.id.bt_add_offer);
        iv_menu = findViewById(R.id.iv_menu);
        rv = findViewById(R.id.rv);
        tv_book_avail=findViewById(R.id.tv_book_avail);
        presenter = new VendorOfferAndBookPresenter(this);
        // The offer fetch starts as soon as the presenter exists, before clicklistener attaches
        // the listeners.
        presenter.getManageOfferService();
    }
    public void setAdapter() {
        // Each call builds a new layout manager and adapter from the current vendorOfferList,
        // replacing whatever the list showed before.
        rv.setLayoutManager(new LinearLayoutManager(this));
        VendorOfferAndBookAdapter mAdapter = new VendorOfferAndBookAdapter(vendorOfferList, this);
        rv.setAdapter(mAdapter);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, VendorHomeActivity.class));
        finish();
    }
    /**
     * Asks for confirmation before deleting the offer with the given id. The dialog cannot be
     * cancelled by touching outside it, so only Delete or "Not now" closes it, and only Delete
     * calls presenter.deleteOfferService.
     */
    public void deletepopup(String offerId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.delete))
                .setMessage(getString(R.string.delete_text))
                .setCancelable(false);

        builder.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                presenter.deleteOfferService(offerId);
            }
        });

        builder.setNegativeButton("Not now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.create();
        builder.show();

    }
}
