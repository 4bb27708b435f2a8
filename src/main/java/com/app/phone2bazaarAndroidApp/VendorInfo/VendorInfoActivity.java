/*
 * Vendor profile screen for editing category, subcategory, description, open/closed status with
 * hours, a profile image and gallery images. Values that must survive leaving the screen live in
 * static AppData fields, which onCreate copies into instance fields before the views are filled.
 * Submit reads the views, picks one of four validators by open/closed status and by whether
 * profile_image is empty, then calls the presenter. An image pick runs from a Dexter permission
 * check, to the picker options, to ImagePickerActivity for a result, to onActivityResult, which
 * Base64-encodes the bitmap. setImage then uses onClickedImageId, which must be set before the
 * pick starts, to choose the profile or gallery upload.
 */
package com.app.phone2bazaarAndroidApp.VendorInfo;

import android.Manifest;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.phone2bazaarAndroidApp.BaseClasses.SharedMethods;
import com.app.phone2bazaarAndroidApp.Home.VendorHomeActivity;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.Alert;
import com.app.phone2bazaarAndroidApp.Utils.AppData;
import com.app.phone2bazaarAndroidApp.Utils.SettingSharedPreferences;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VendorInfoActivity extends AppCompatActivity {
    /**
     * Request code passed to startActivityForResult for both picker launches; onActivityResult
     * handles only results carrying this code.
     */
    public static final int REQUEST_IMAGE = 100;
    RecyclerView horizontalrv;
    Switch sw_status;
    ProgressBar progressbar;
    ImageView iv_profile_image, iv_gallery_image;
    ArrayList<View> viewList = new ArrayList<>();
    /**
     * View id that started the current image pick; setImage compares it with R.id.iv_profile_image
     * and R.id.tv_browse, and 0 matches neither, so the picked image would be dropped.
     */
    int onClickedImageId;
    String cat = "";
    TextView textView24, tv_status_off, textView25;
    ImageView iv_menu;
    /**
     * List shown by setAdapter; it must be assigned before setAdapter runs, since the adapter is
     * built straight from it.
     */
    ArrayList<GalleryModel> galleryModel;
    TextView tv_progress_percent;
    TextView tv_category, tv_sub_category, tv_open_close_status, tv_opening_time, tv_closing_time, tv_browse, tv_vendor_name;
    Button bt_submit;
    /**
     * Initial hour (0-23) and minute handed to each time picker, read from calendar on every
     * click.
     */
    int m_hour, m_min;
    TimePickerDialog picker;
    EditText et_desc;
    /**
     * Calendar.getInstance() captures the time at construction, so every time picker opens at the
     * time this activity was created, not the time of the click.
     */
    Calendar calendar = Calendar.getInstance();
    VendorInfoPresenter presenter;
    /**
     * str_profile_pic holds the Base64 of the last picked profile image; an empty profile_image
     * selects the validators that demand that new image.
     */
    String str_profile_pic = "", str_gallery_pic = "", profile_image = "";
    String cate = "", subcat = "";
    SettingSharedPreferences ssp;
    String categoryID = "", subCategoryID = "";
    String closeTime = "";
    String openTime = "";
    String openning_time = "";
    String closing_time = "";
    String desc = "";
    String descript = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_info);
        // AppData holds the selections because the category and subcategory clicks finish this
        // activity, so a fresh instance can show them again from here.
        cate = AppData.CatName;
        subcat = AppData.SubCatName;
        categoryID = AppData.categoryId;
        subCategoryID = AppData.subcategoryId;
        closeTime = AppData.closingTime;
        openTime = AppData.openingTime;
        descript = AppData.descrip;
        // iniUI must run first: clicklistener and settingData dereference the views it binds.
        iniUI();
        clicklistener();
        settingData();
    }

    private void settingData() {
        tv_category.setText(cate);
        tv_sub_category.setText(subcat);
        et_desc.setText(descript);
    }

    private void clicklistener() {
        tv_browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the typed description in AppData.descrip so it is still there after a
                // later restart of this screen.
                if (et_desc.toString().length() != 0) {
                    desc = et_desc.getText().toString();
                    AppData.descrip = desc;
                }
                onClickedImageId = 0;
                Toast.makeText(VendorInfoActivity.this, "Image Size Should Be 660X300 Pixel", Toast.LENGTH_SHORT).show();
                // Recording R.id.tv_browse here sends the picked image down the gallery-upload
                // branch of setImage.
                onClickedImageId = v.getId();
                onImageClick();
            }
        });
        tv_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Category" in AppData.category is read by the list activity; this screen then
                // finishes, so its state survives only through the AppData fields read in
                // onCreate.
                cat = "Category";
                AppData.category = cat;
                Intent i = new Intent(VendorInfoActivity.this, CategorySubCategoryListActivity.class);
                startActivity(i);
                finish();
            }
        });
        tv_sub_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subcategory list opens only when a category name was loaded and
                // AppData.categoryId is set; otherwise a toast explains which is missing.
                if (cate != "") {
                    if (AppData.categoryId != "") {
                        cat = "SubCategory";
                        AppData.category = cat;
                        Intent i = new Intent(VendorInfoActivity.this, CategorySubCategoryListActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                        Toast.makeText(VendorInfoActivity.this, "Please Select Category", Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(VendorInfoActivity.this, "For Edit Please Select Category First", Toast.LENGTH_SHORT).show();
            }
        });

        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears category name, subcategory name and description in AppData before going
                // home; the ids and the opening and closing times in AppData are left as they are.
                Intent i = new Intent(VendorInfoActivity.this, VendorHomeActivity.class);
                AppData.CatName = "";
                AppData.SubCatName = "";
                AppData.descrip = "";
                startActivity(i);
                finish();
            }
        });
        tv_opening_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_hour = calendar.get(Calendar.HOUR_OF_DAY);
                m_min = calendar.get(Calendar.MINUTE);

                TimePickerDialog timePickerDialog = new TimePickerDialog(VendorInfoActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hour, int min) {
                                String seletHour;
                                // Converts the 24-hour value to 12-hour form: 0 and 12 both give
                                // 12, e.g. hour 0, min 5 gives "12:05 AM", hour 12 gives "12:00
                                // PM", hour 13, min 30 gives "01:30 PM".
                                if (hour % 12 == 0) {
                                    seletHour = String.valueOf(12);
                                } else {
                                    seletHour = String.valueOf(hour % 12);
                                }
                                tv_opening_time.setText(String.format("%02d:%02d %s", Integer.parseInt(seletHour), min, hour < 12 ? "AM" : "PM"));
                                // AppData keeps the formatted text, not the raw hour and minute.
                                AppData.openingTime = tv_opening_time.getText().toString();
                            }
                        }, m_hour, m_min, false);
                timePickerDialog.setTitle("Select time");
                timePickerDialog.show();
            }
        });
        tv_closing_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_hour = calendar.get(Calendar.HOUR_OF_DAY);
                m_min = calendar.get(Calendar.MINUTE);

                TimePickerDialog timePickerDialog = new TimePickerDialog(VendorInfoActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hour, int min) {
                                String seletHour;
                                // Same 24-to-12-hour conversion as the opening time; e.g. hour 23,
                                // min 0 gives "11:00 PM".
                                if (hour % 12 == 0) {
                                    seletHour = String.valueOf(12);
                                } else {
                                    seletHour = String.valueOf(hour % 12);
                                }
                                tv_closing_time.setText(String.format("%02d:%02d %s", Integer.parseInt(seletHour), min, hour < 12 ? "AM" : "PM"));
                                AppData.closingTime = tv_closing_time.getText().toString();
                            }
                        }, m_hour, m_min, false);
                timePickerDialog.setTitle("Select time");
                timePickerDialog.show();
            }
        });
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String vendorName = tv_vendor_name.getText().toString();
                String category = tv_category.getText().toString();
                String subCategory = tv_sub_category.getText().toString();
                openning_time = tv_opening_time.getText().toString();
                closing_time = tv_closing_time.getText().toString();
                String description = et_desc.getText().toString();
                String open_close_status = tv_open_close_status.getText().toString();

                // The preference flag is written before validation, so it is set even when a check
                // below fails and nothing is submitted.
                ssp.setVendorInfo("vendorinfo");
                // Refreshes the ids from AppData, since the list screens write them there rather
                // than into this instance.
                categoryID = AppData.categoryId;
                subCategoryID = AppData.subcategoryId;
                // The status text is "ON" or "OFF" once onStatusClicked has run; any other text
                // makes the click do nothing.
                if (open_close_status.equals("ON")) {
                    // With no saved profile image, the validator also requires the newly picked
                    // image in str_profile_pic.
                    if (profile_image.equalsIgnoreCase("")) {
                        if (validateOpenWithNewImage(vendorName, category, subCategory, openning_time, closing_time, description, str_profile_pic)) {
                            // Only the name and description are passed; the other checked values
                            // are not part of this call.
                            presenter.vendorInfoSubmitList(vendorName, description);
                        }
                    } else {
                        if (validateOpenWithSavedImage(vendorName, category, subCategory, openning_time, closing_time, description)) {
                            presenter.vendorInfoSubmitList(vendorName, description);
                        }
                    }

                } else if (open_close_status.equals("OFF")) {
                    if (profile_image.equalsIgnoreCase("")) {
                        if (validateClosedWithNewImage(vendorName, category, subCategory, description, str_profile_pic)) {
                            presenter.vendorInfoSubmitList(vendorName, description);
                        }
                    } else {
                        if (validateClosedWithSavedImage(vendorName, category, subCategory, description)) {
                            presenter.vendorInfoSubmitList(vendorName, description);
                        }
                    }


                }
            }
        });
    }

    /**
     * Validators check fields in a fixed order and stop at the first failure, so only one error
     * shows; e.g. empty name and empty description report only "Please Enter Company Name". This
     * variant skips times and image.
     */
    private boolean validateClosedWithSavedImage(String vendor, String category, String subcategory, String description) {
        if (vendor.isEmpty()) {
            Alert.showError(VendorInfoActivity.this, "Please Enter Company Name");
            return false;
        }
        if (category.isEmpty()) {
            Alert.showError(VendorInfoActivity.this, "Please Choose Category");
            return false;
        }
        if (subcategory.isEmpty()) {
            Alert.showError(VendorInfoActivity.this, "Please Choose SubCategory");
            return false;
        }

        if (description.isEmpty()) {
            Alert.showError(VendorInfoActivity.this, "Please Enter Description");
            return false;
        }
        return true;

    }

    /**
     * Open-status variant: same order as the closed one, then opening and closing time; the image
     * is not required because one is already saved.
     */
    private boolean validateOpenWithSavedImage(String vendor, String category, String subcategory, String opening, String closing, String description) {

        if (vendor.isEmpty()) {
            Alert.showError(VendorInfoActivity.this, "Please Enter Company Name");
            return false;
        }
        if (category.isEmpty()) {
            Alert.showError(VendorInfoActivity.this, "Please Choose Category");
            return false;
        }
        if (subcategory.isEmpty()) {
            Alert.showError(VendorInfoActivity.this, "Please Choose SubCategory");
            return false;
        }

        if (description.isEmpty()) {
            Alert.showError(VendorInfoActivity.this, "Please Enter Description");
            return false;
        }

        if (opening.isEmpty()) {
            Alert.showError(VendorInfoActivity.this, "Please Choose Opening Time");
            return false;
        }
        if (closing.isEmpty()) {
            Alert.showError(VendorInfoActivity.this, "Please Choose Closing Time");
            return false;
        }


        return true;
    }

    /**
     * The profile_image parameter shadows the field and receives str_profile_pic, so here it means
     * the newly picked image.
     */
    private boolean validateOpenWithNewImage(String vendor, String category, String subcategory, String opening, String closing, String description, String profile_image) {
        if (vendor.isEmpty()) {
            Alert.showError(VendorInfoActivity.this, "Please Enter Company Name");
            return false;
        }
        if (category.isEmpty()) {
            Alert.showError(VendorInfoActivity.this, "Please Choose Category");
            return false;
        }
        if (subcategory.isEmpty()) {
            Alert.showError(VendorInfoActivity.this, "Please Choose SubCategory");
            return false;
        }

        if (description.isEmpty()) {
            Alert.showError(VendorInfoActivity.this, "Please Enter Description");
            return false;
        }

        if (opening.isEmpty()) {
            Alert.showError(VendorInfoActivity.this, "Please Choose Opening Time");
            return false;
        }
        if (closing.isEmpty()) {
            Alert.showError(VendorInfoActivity.this, "Please Choose Closing Time");
            return false;
        }

        if (profile_image.isEmpty()) {
            Alert.showError(VendorInfoActivity.this, "Please Upload Profile Image");
            return false;
        }
        return true;
    }

    /**
     * Closed-status variant that still requires a new image; times are skipped because they are
     * hidden and cleared while OFF.
     */
    private boolean validateClosedWithNewImage(String vendor, String category, String subcategory, String description, String profile_image) {
        if (vendor.isEmpty()) {
            Alert.showError(VendorInfoActivity.this, "Please Enter Company Name");
            return false;
        }
        if (category.isEmpty()) {
            Alert.showError(VendorInfoActivity.this, "Please Choose Category");
            return false;
        }
        if (subcategory.isEmpty()) {
            Alert.showError(VendorInfoActivity.this, "Please Choose SubCategory");
            return false;
        }

        if (description.isEmpty()) {
            Alert.showError(VendorInfoActivity.this, "Please Enter Description");
            return false;
        }


        if (profile_image.isEmpty()) {
            Alert.showError(VendorInfoActivity.this, "Please Upload Profile Image");
            return false;
        }
        return true;

    }

    private void iniUI() {
        textView24 = findViewById(R.id.textView24);
        tv_status_off = findViewById(R.id.tv_status_off);
        textView25 = findViewById(R.id.textView25);
        iv_profile_image = findViewById(R.id.iv_profile_image);
        iv_menu = findViewById(R.id.iv_menu);
        tv_vendor_name = findViewById(R.id.et_vendor_name);
        tv_category = findViewById(R.id.tv_category);
        tv_sub_category = findViewById(R.id.tv_sub_category);
        tv_open_close_status = findViewById(R.id.tv_open_close_status);
        tv_opening_time = findViewById(R.id.tv_opening_time);
        et_desc = findViewById(R.id.et_desc);
        tv_closing_time = findViewById(R.id.tv_closing_time);
        tv_browse = findViewById(R.id.tv_browse);
        bt_submit = findViewById(R.id.bt_submit);
        sw_status = findViewById(R.id.sw_status);
        progressbar = findViewById(R.id.progressbar);
        horizontalrv = findViewById(R.id.horizontalrv);
        tv_progress_percent = findViewById(R.id.tv_progress_percent);

        // Preferences helper used by submit to record the vendor-info flag.
        ssp = new SettingSharedPreferences(VendorInfoActivity.this);

        // Initial visibility matches the OFF state: time labels and pickers hidden, the off notice
        // shown.
        textView24.setVisibility(View.GONE);
        textView25.setVisibility(View.GONE);
        tv_opening_time.setVisibility(View.GONE);
        tv_closing_time.setVisibility(View.GONE);
        tv_status_off.setVisibility(View.VISIBLE);


        // The presenter is created after all views are bound and fetches vendor info at once, so
        // its callbacks can safely write to the views.
        presenter = new VendorInfoPresenter(this);
        presenter.getVendorInfoService();
        // Keeps the keyboard from opening on entry even though the layout has an editable
        // description.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onBackPressed() {
        // Same as the menu icon: clears the same three AppData values, opens home and finishes.
        Intent i = new Intent(VendorInfoActivity.this, VendorHomeActivity.class);
        AppData.CatName = "";
        AppData.SubCatName = "";
        AppData.descrip = "";
        startActivity(i);
        finish();
    }

    public void setAdapter() {

        // Three-column vertical grid; each call builds a new adapter over the current
        // galleryModel.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        GalleryAdapter galleryAdapter = new GalleryAdapter(galleryModel, VendorInfoActivity.this);

        horizontalrv.setLayoutManager(gridLayoutManager);
        horizontalrv.setAdapter(galleryAdapter);

    }


    /**
     * Marks the pick as a profile upload in AppData.upload (cleared again in setImage) and records
     * the view id, so setImage takes the profile branch when that id is R.id.iv_profile_image.
     */
    public void onImageClick(View view) {
        if (et_desc.toString().length() != 0) {
            desc = et_desc.getText().toString();
            AppData.descrip = desc;
        }
        AppData.upload = "profile";
        onClickedImageId = 0;
        onClickedImageId = view.getId();

        onImageClick();
    }

    void onImageClick() {

        // Camera and storage write permission are both required; the picker opens only if all are
        // granted, and a denial ends the flow with no message.
        Dexter.withActivity(VendorInfoActivity.this)
                .withPermissions(Manifest.permission.CAMERA,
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
                        // Continues straight to the system request without showing the user any
                        // rationale.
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
        // Option 0 makes ImagePickerActivity use the camera; the crop is locked to 1:1 and the
        // bitmap capped at 1000 by 1000.
        Intent intent = new Intent(VendorInfoActivity.this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 0);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);

        // setting maximum bitmap width and height
        intent.putExtra("set_bitmap_max_width_height", true);
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);

        startActivityForResult(intent, REQUEST_IMAGE);
    }

    private void launchGalleryIntent() {
        Intent intent = new Intent(VendorInfoActivity.this, ImagePickerActivity.class);
        // Option 1 picks from the gallery with the same 1:1 crop lock but without the maximum
        // width and height extras.
        intent.putExtra("image_picker_option", 1);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored; a successful one carries the image Uri in the
        // "path" extra.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            Uri uri = data.getParcelableExtra("path");
            try {
                // The bitmap is loaded through the content resolver and Base64-encoded; an
                // IOException is only logged, so no image is set or uploaded.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                String strBase64 = SharedMethods.encodeImageBitmap(bitmap);
                setImage(bitmap, strBase64);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void setImage(Bitmap bitmap, String str_pic) {

        // Profile branch: shows the bitmap at once, keeps the Base64 for validateOpenWithNewImage
        // and validateClosedWithNewImage, clears the upload marker and uploads.
        if (onClickedImageId == R.id.iv_profile_image) {
            iv_profile_image.setImageBitmap(bitmap);
            str_profile_pic = str_pic;
            AppData.upload = "";
            presenter.calluploadImageService(str_pic);
        } else if (onClickedImageId == R.id.tv_browse) {
            str_gallery_pic = str_pic;
            presenter.uploadgalleryImage(str_gallery_pic);
        }
    }

    public void confirmDeleteGalleryImage(String id) {
        String positiveText = getString(R.string.delete);
        String negativeText = "Not now";
        // Not cancelable, so the dialog closes only through one of its two buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(VendorInfoActivity.this);
        builder.setTitle(getString(R.string.delete));
        builder.setMessage(getString(R.string.delete_text))
                .setCancelable(false);

        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletion goes through the presenter with the gallery image id given to this
                // method.
                presenter.deleteGalleryImage(id);
            }
        });
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        builder.show();
    }

    /**
     * Keeps three things in step with the switch: the ON/OFF text that submit reads,
     * AppData.status, and the visibility of the time fields.
     */
    public void onStatusClicked(View view) {
        boolean on = ((Switch) view).isChecked();
        if (on) {
            tv_open_close_status.setText("ON");
            AppData.status = "ON";
            textView24.setVisibility(View.VISIBLE);
            textView25.setVisibility(View.VISIBLE);
            tv_opening_time.setVisibility(View.VISIBLE);
            tv_closing_time.setVisibility(View.VISIBLE);
            tv_status_off.setVisibility(View.GONE);
        } else {
            tv_open_close_status.setText("OFF");
            AppData.status = "OFF";
            textView24.setVisibility(View.GONE);
            textView25.setVisibility(View.GONE);
            tv_opening_time.setVisibility(View.GONE);
            tv_closing_time.setVisibility(View.GONE);
            tv_status_off.setVisibility(View.VISIBLE);
            // Clearing the times means switching back ON requires both times to be chosen again
            // before the open validators pass; AppData.openingTime and closingTime keep their old
            // text.
            tv_opening_time.setText("");
            tv_closing_time.setText("");
        }
    }
}
