/*
 * Edits one advertisement. It shows the ad's current position, link and image, lets the vendor
 * choose another position or image, and submits the changes through
 * VendorAdvertisementEditPresenter. The selected ad arrives through static AppData fields that the
 * list adapter sets before starting this screen. Picking an image goes through a runtime
 * permission check, a picker dialog and ImagePickerActivity; the result is decoded, previewed and
 * kept as an encoded string in str_ad_pic. The presenter reads str_ad_pic to decide whether the
 * edit request carries an image, and a successful edit returns to the list.
 */
package com.app.phone2bazaarAndroidApp.VendorAdvertisement;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.phone2bazaarAndroidApp.BaseClasses.SharedMethods;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.AppData;
import com.app.phone2bazaarAndroidApp.VendorInfo.ImagePickerActivity;
import com.bumptech.glide.Glide;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.IOException;
import java.util.List;

public class VendorAdvertisementEditActivity extends AppCompatActivity {
    ImageView iv_menu, iv_offer_image, iv_upload_pic;
    TextView tv_offers_name, tv_browse;
    EditText et_url;
    Button bt_edit_submit;
    VendorAdvertisementEditPresenter presenter;
    /**
     * Empty until setImage stores an encoded pick. The presenter reads this field directly to
     * choose between the request with an image and the one without.
     */
    String str_ad_pic = "";
    /**
     * Request code that onActivityResult matches, so only the picker's result is accepted.
     */
    public static final int REQUEST_IMAGE = 100;
    /**
     * Id of the view that started the current pick. setImage applies the result only when it is
     * the browse text view.
     */
    int onClickedImageId;
    String addId="",addName="",addurl="",showImage="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_advertisement_edit);
        // Copied once here, so later changes to AppData do not affect this screen.
        addId = AppData.Addid;
        addName = AppData.Addname;
        addurl = AppData.Addurl;
        showImage = AppData.AddshowImage;
        // iniUI reads these copied fields, so they must be set first.
        iniUI();
        clicklistener();

    }

    private void clicklistener() {
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VendorAdvertisementEditActivity.this, VendorAdvertisementActivity.class);
                startActivity(intent);
                finish();
            }
        });

        tv_offers_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the position choices. When the presenter opens its chooser, the choice is
                // written into tv_offers_name, which submit sends.
                presenter.positionlist();

            }
        });

        tv_browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickedImageId = 0;
                // Recorded so setImage can tell which control asked for the image.
                onClickedImageId = v.getId();
                Toast.makeText(VendorAdvertisementEditActivity.this, "Image size should be 660X300 Pixel", Toast.LENGTH_SHORT).show();
                onImageClick();
            }
        });

        bt_edit_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the label text. It is the original name unless the
                // chooser replaced it.
                String position = tv_offers_name.getText().toString();
                String url = et_url.getText().toString();
                // str_ad_pic is still empty unless a new image was picked; after a pick it holds
                // the encoded image.
                presenter.editAdvertisementService(addId,position,url,str_ad_pic);

            }
        });

    }

    private void iniUI() {
        iv_menu = findViewById(R.id.iv_menu);
        iv_offer_image = findViewById(R.id.iv_offer_image);
        tv_offers_name = findViewById(R.id.tv_offers_name);
        et_url = findViewById(R.id.et_url);
        tv_browse = findViewById(R.id.tv_browse);
        iv_upload_pic = findViewById(R.id.iv_upload_pic);
        bt_edit_submit = findViewById(R.id.bt_edit_submit);
        // The upload preview stays hidden until a new image is chosen. Until then the current
        // image shows in iv_offer_image.
        iv_upload_pic.setVisibility(View.GONE);
        presenter = new VendorAdvertisementEditPresenter(this);
        tv_offers_name.setText(addName);
        // Same "null" convention as the list rows: the literal string means no link, so the field
        // starts empty.
        if(addurl.equalsIgnoreCase("null")){
            et_url.setText("");
        }
        else
        {
            et_url.setText(addurl);
        }
        // showImage is the full image URL that the adapter built from imagepath and image.
        Glide.with(this).load(showImage).into(iv_offer_image);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(VendorAdvertisementEditActivity.this, VendorAdvertisementActivity.class));
        VendorAdvertisementEditActivity.this.finish();
    }

    private void onImageClick() {
        // Camera and storage permissions are requested together. The picker opens only if all are
        // granted; any denial ends the flow with no message.
        Dexter.withActivity(VendorAdvertisementEditActivity.this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            showImagePickerOptions();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues the request without showing any rationale.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    private void showImagePickerOptions() {
        ImagePickerActivity.showImagePickerOptions(this, new ImagePickerActivity.PickerOptionListener() {
            @Override
            public void onTakeCameraSelected() {
                launchCameraIntent();
            }

            @Override
            public void onChooseGallerySelected() {
                launchGalleryIntent();
            }
        });
    }

    /**
     * Camera launch passes picker option 0, locks the crop to the same 660 by 300 proportions
     * shown in the toast, and caps the bitmap at 1000 pixels per side.
     */
    private void launchCameraIntent() {
        Intent intent = new Intent(VendorAdvertisementEditActivity.this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 0);
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 660);
        intent.putExtra("aspect_ratio_Y", 300);

        intent.putExtra("set_bitmap_max_width_height", true);
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * Gallery launch passes option 1 with the same locked ratio but sets no size cap.
     */
    private void launchGalleryIntent() {
        Intent intent = new Intent(VendorAdvertisementEditActivity.this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 1);
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 660);
        intent.putExtra("aspect_ratio_Y", 300);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from this request is used. A cancel keeps the current image and
        // str_ad_pic unchanged.
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            // The picker returns the image location under the "path" extra.
            Uri uri = data.getParcelableExtra("path");
            try {
                // An IOException while loading the bitmap is only logged, which leaves the earlier
                // image and str_ad_pic in place.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                setImage(bitmap, SharedMethods.encodeImageBitmap(bitmap));

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void setImage(Bitmap bitmap, String encodedImageBitmap) {

        // Applies the pick only for the browse control. It swaps the remote image for the local
        // preview and keeps the encoded copy for submit.
        if (onClickedImageId == R.id.tv_browse) {
            iv_offer_image.setVisibility(View.GONE);
            iv_upload_pic.setVisibility(View.VISIBLE);
            iv_upload_pic.setImageBitmap(bitmap);
            this.str_ad_pic = encodedImageBitmap;
        }
    }
}
