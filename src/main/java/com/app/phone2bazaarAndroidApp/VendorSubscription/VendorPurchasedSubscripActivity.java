/*
 * Shows the vendor's current subscription. On creation it hides every detail view and asks its
 * presenter to load the purchased plan; the presenter then either fills and reveals the views or
 * shows the empty image. The add button opens the plan list, while the menu icon and the back key
 * return to the vendor home screen, each finishing this screen.
 */
package com.app.phone2bazaarAndroidApp.VendorSubscription;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.phone2bazaarAndroidApp.Home.VendorHomeActivity;
import com.app.phone2bazaarAndroidApp.R;

public class VendorPurchasedSubscripActivity extends AppCompatActivity {

    Button bt_add;
    /**
     * These are package-private so VendorPurchasedSubscripPresenter can write the fetched plan
     * straight into them.
     */
    ImageView iv_menu,iv_image,iv_empty;
    TextView tv_validity,tv_name,tv_ads;
    VendorPurchasedSubscripPresenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_purchased_subscrip);
        // Views must be bound before clicklistener runs, because it attaches listeners to bt_add
        // and iv_menu.
        iniUI();
        clicklistener();
    }

    private void clicklistener() {
        bt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(VendorPurchasedSubscripActivity.this,VendorSubscriptionActivity.class);
                startActivity(intent);
                finish();
            }
        });
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(VendorPurchasedSubscripActivity.this, VendorHomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void iniUI() {
        bt_add=findViewById(R.id.bt_add);
        iv_menu=findViewById(R.id.iv_menu);
        tv_validity=findViewById(R.id.tv_validity);
        tv_name=findViewById(R.id.tv_name);
        iv_image=findViewById(R.id.iv_image);
        iv_empty=findViewById(R.id.iv_empty);
        tv_ads=findViewById(R.id.tv_ads);
        // Every detail view starts hidden, so nothing shows until the response decides between
        // plan details and the empty image.
        iv_image.setVisibility(View.GONE);
        iv_empty.setVisibility(View.GONE);
        tv_name.setVisibility(View.GONE);
        tv_validity.setVisibility(View.GONE);
        tv_ads.setVisibility(View.GONE);

        // The presenter is created only after the views are bound, since its response handler
        // writes to these fields.
        presenter = new VendorPurchasedSubscripPresenter(VendorPurchasedSubscripActivity.this);
        presenter.mysubscriptionService();

    }

    @Override
    public void onBackPressed(){
        // Back goes to the vendor home screen instead of the previous screen, and finish removes
        // this one from the stack.
        Intent intent=new Intent(this, VendorHomeActivity.class);
        startActivity(intent);
        finish();

    }
}
