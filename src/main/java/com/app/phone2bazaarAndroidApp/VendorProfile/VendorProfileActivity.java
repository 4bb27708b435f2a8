/*
 * Shows the vendor profile screen by inflating activity_vendor_profile, with no behaviour beyond
 * standard activity creation.
 */
package com.app.phone2bazaarAndroidApp.VendorProfile;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.phone2bazaarAndroidApp.R;

public class VendorProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_profile);
    }
}
