/*
 * Shows one image, loading it with Glide from the URL in the intent's "imageID" extra, as set by
 * GalleryBannerAdapter.
 */
package com.app.phone2bazaarAndroidApp.Details;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.phone2bazaarAndroidApp.R;
import com.bumptech.glide.Glide;

public class ImageActivity extends AppCompatActivity {
ImageView iv_image;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        iniUI();

    }

    private void iniUI() {
        iv_image= findViewById(R.id.iv_image);
        // getExtras() returns null when the intent has no extras, so this screen must be started
        // with the extra set.
        String imageUrl = getIntent().getExtras().getString("imageID");
        Glide.with(this).load(imageUrl).into(iv_image);
    }


}
