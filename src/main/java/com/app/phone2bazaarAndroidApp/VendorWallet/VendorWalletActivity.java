/*
 * Shows a vendor's wallet as a current balance plus a scrolling list of transactions. On creation
 * it binds its views and asks VendorWalletPresenter to fetch the wallet. The presenter later fills
 * vendorWalletList, sets the balance text and calls setAdapter. The menu icon and the back key
 * both open VendorHomeActivity and finish this screen.
 */
package com.app.phone2bazaarAndroidApp.VendorWallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.phone2bazaarAndroidApp.Home.VendorHomeActivity;
import com.app.phone2bazaarAndroidApp.R;

import java.util.ArrayList;

public class VendorWalletActivity extends AppCompatActivity {
    ImageView iv_menu;
    TextView tv_current_balance;
    RecyclerView rv;
    VendorWalletPresenter presenter;
    /**
     * Null until the presenter parses a successful response; the adapter reads rows straight from
     * this field, so it must be assigned before setAdapter runs.
     */
    ArrayList<VendorWalletModel> vendorWalletList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_wallet);
        // Views are bound first because clicklistener dereferences iv_menu; iniUI also starts the
        // wallet request.
        iniUI();
        clicklistener();
    }

    private void clicklistener() {
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent logt = new Intent(VendorWalletActivity.this, VendorHomeActivity.class);
                startActivity(logt);
                finish();
            }

        });
    }


    private void iniUI() {
        iv_menu = findViewById(R.id.iv_menu);
        tv_current_balance = findViewById(R.id.tv_current_balance);
        rv = findViewById(R.id.rv);
        presenter = new VendorWalletPresenter(this);
        presenter.getManageWalletService();

    }


    @Override
    public void onBackPressed() {

        Intent goBack = new Intent(this, VendorHomeActivity.class);
        startActivity(goBack);
        finish();

    }

    /**
     * The presenter calls this only after building a non-empty list; each call installs a fresh
     * adapter in place of any earlier one.
     */
    public void setAdapter() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        VendorWalletAdapter adapter = new VendorWalletAdapter(vendorWalletList, this);
        rv.setAdapter(adapter);

    }
}
