/*
 * Lets a vendor add an advertisement. The vendor picks a position through the presenter and then
 * picks an image from the camera or gallery. Permissions are requested first, and
 * ImagePickerActivity returns a content URI. The image is decoded to a bitmap, encoded to a string
 * and kept in str_ad_pic. Submit sends it to the presenter only when both a position and a picture
 * are set. The menu icon and the back button both open the advertisement list and close this
 * screen.
 */
package com.app.phone2bazaarAndroidApp.VendorAddAdvertisement;

import android.Manifest;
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
import com.app.phone2bazaarAndroidApp.VendorAdvertisement.VendorAdvertisementActivity;
import com.app.phone2bazaarAndroidApp.VendorInfo.ImagePickerActivity;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.IOException;
import java.util.List;

public class VendorAddAdvertisementActivity extends AppCompatActivity {
    ImageView iv_menu;
    Button bt_submit;
    String url = "";
    /**
     * Submit refuses to proceed while this is still empty.
     */
    String selectedPosition = "";
    /**
     * This holds the encoded picture string set by setImage. It stays empty until an image result
     * is accepted.
     */
    String str_ad_pic = "";
    ImageView iv_offer_image;
    /**
     * This holds the id of the view that started image picking. setImage accepts a result only
     * when it equals R.id.tv_browse.
     */
    int onClickedImageId;
    VendorAddAdvertisementPresenter presenter;
    /**
     * This request code ties the picker launches to the check in onActivityResult.
     */
    public static final int REQUEST_IMAGE = 100;
    TextView tv_browse;
    EditText et_url;
    TextView et_offers_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_add_advertisement);
        // iniUI must run before clicklistener, because the listeners are attached to views that
        // iniUI looks up. In the other order, they would be set on null references.
        iniUI();
        clicklistener();

    }

    private void clicklistener() {
        et_offers_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the position field passes control to the presenter's positionlist.
                presenter.positionlist();
            }
        });

        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens the list screen and finishes this one, so this screen does not stay
                // on the back stack.
                Intent gotoAdvertisement = new Intent(VendorAddAdvertisementActivity.this, VendorAdvertisementActivity.class);
                startActivity(gotoAdvertisement);
                finish();
            }
        });

        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url = et_url.getText().toString();
                // Position is checked before picture. Whichever is missing first shows its toast,
                // and nothing is sent.
                if (selectedPosition != "") {
                    if (str_ad_pic != "") {
                        presenter.addAdvertisementService(str_ad_pic);
                    } else {
                        Toast.makeText(VendorAddAdvertisementActivity.this, "Please Upload Picture", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(VendorAddAdvertisementActivity.this, "Please Select Advertisement Position", Toast.LENGTH_SHORT).show();

                }
            }
        });

        tv_browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickedImageId = 00000;
                // Recording the tapped view's id lets setImage tell that the later result belongs
                // to this browse action.
                onClickedImageId = v.getId();
                Toast.makeText(VendorAddAdvertisementActivity.this, "Image size should be 660X300 Pixel", Toast.LENGTH_SHORT).show();
                onImageClick();
            }
        });

    }

    private void onImageClick() {
        // The picker options appear only if both camera and storage permissions are granted. If
        // either is denied, the code does nothing and shows no message.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            showImagePickerOptions();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                   PermissionToken token) {
                        // This continues straight to the system permission dialog without showing
                        // any rationale first.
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

    private void launchCameraIntent() {
        Intent intent = new Intent(VendorAddAdvertisementActivity.this, ImagePickerActivity.class);
        // Option 0 is used for the camera path and option 1 for the gallery path.
        intent.putExtra("image_picker_option", 0);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        // The 660:300 ratio matches the size given in the browse toast.
        intent.putExtra("aspect_ratio_x", 660);
        intent.putExtra("aspect_ratio_Y", 300);

        // setting maximum bitmap width and height
        intent.putExtra("set_bitmap_max_width_height", true);
        // Camera results are capped at 1000 by 1000 pixels, with the ratio locked at 660:300.
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    private void launchGalleryIntent() {
        Intent intent = new Intent(VendorAddAdvertisementActivity.this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 1);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 660);
        intent.putExtra("aspect_ratio_Y", 300);
        // Unlike the camera path, no maximum bitmap size is set here, so gallery images are not
        // capped at 1000 pixels.
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results for other request codes are ignored.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            Uri uri = data.getParcelableExtra("path");
            try {
                // This loads the full image behind the returned URI. SharedMethods then encodes it
                // into the string form that is submitted.
                Bitmap bm = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                String image_Convertedto_String = SharedMethods.encodeImageBitmap(bm);
                setImage(bm, image_Convertedto_String);
            } catch (IOException e) {
                // A failed read is only logged, and str_ad_pic keeps its previous value.
                e.printStackTrace();
            }
        }
    }

    private void setImage(Bitmap bm, String image_string) {
        // A result that arrives when browse was not the trigger is dropped, and the preview is not
        // changed.
        if (onClickedImageId == R.id.tv_browse) {
            iv_offer_image.setVisibility(View.VISIBLE);
            iv_offer_image.setImageBitmap(bm);
            str_ad_pic = image_string;
        }
    }

    private void iniUI() {
        iv_menu = findViewById(R.id.iv_menu);
        bt_submit = findViewById(R.id.bt_submit);
        iv_offer_image = findViewById(R.id.iv_offer_image);
        et_offers_name = findViewById(R.id.et_offers_name);
        et_url = findViewById(R.id.et_url);
        tv_browse = findViewById(R.id.tv_browse);
        // The preview stays hidden until a picture has been accepted.
        iv_offer_image.setVisibility(View.GONE);
        presenter = new VendorAddAdvertisementPresenter(VendorAddAdvertisementActivity.this);
    }

    @Override
    public void onBackPressed() {
        // Back does not simply pop this screen. It starts the advertisement list activity and
        // finishes this one, the same as the menu icon.
        Intent back = new Intent(VendorAddAdvertisementActivity.this, VendorAdvertisementActivity.class);
        startActivity(back);
        finish();

    }
}
