/*
 * Collects a new vendor offer (a name, discount text, a validity range from date pickers and one
 * image), checks that every field is filled, and hands the values to VendorAddNewOfferPresenter
 * for upload. A single Calendar links the pickers: choosing a start date moves it, and the
 * end-date pickers open at it and refuse any earlier day. The end pickers stay closed until a
 * start date has been chosen. The image goes through a permission check, then ImagePickerActivity,
 * then onActivityResult, which keeps an encoded copy in str_offer_pic for the submit.
 */
package com.app.phone2bazaarAndroidApp.VendorAddNewOffer;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.phone2bazaarAndroidApp.BaseClasses.SharedMethods;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.Alert;
import com.app.phone2bazaarAndroidApp.VendorInfo.ImagePickerActivity;
import com.app.phone2bazaarAndroidApp.VendorOfferAndBook.VendorOfferAndBookActivity;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

public class VendorAddNewOfferActivity extends AppCompatActivity {
    EditText et_offers_name;
    ImageView iv_from_date, iv_to_date;
    EditText et_discount_offer;
    TextView tv_from_date, tv_pick_to_date;
    Button bt_submit;
    ImageView iv_menu;
    /**
     * Shared by all four date pickers as the dialog's starting date. They are refilled from
     * calendar each time a picker opens. Picking a start date moves calendar to that date.
     */
    int day, month, year;
    /**
     * Starts at the current moment; only the start-date listeners change it, so once a start date
     * is picked it holds that day.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * fromDate stays empty until a start date is picked, and the end-date handlers test it for
     * emptiness to decide whether to open.
     */
    String fromDate = "", toDate = "";

    VendorAddNewOfferPresenter presenter;
    TextView tv_browse;
    ImageView iv_offer_image;
    /**
     * View id of the control that began an image pick; setImage stores the result only when this
     * equals the browse button's id.
     */
    int onClickedImageId;
    /**
     * Encoded offer image; it is empty until a pick succeeds, and validateEveryField rejects the
     * submit while it is empty.
     */
    String str_offer_pic = "";
    /**
     * Request code shared by the camera and gallery launches, so onActivityResult handles both the
     * same way.
     */
    public static final int REQUEST_IMAGE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_add_new_offer);
        // Views must be bound before listeners are attached, since clicklistener dereferences
        // every field that iniUI fills.
        iniUI();
        clicklistener();
    }

    private void clicklistener() {
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Values are read from the views at tap time, so the dates sent are the texts
                // shown in the two date labels, in the year/month/day form the pickers write.
                String et_offers_name_ = et_offers_name.getText().toString();
                String et_discount_offer_ = et_discount_offer.getText().toString();
                String tv_pick_to_date_ = tv_pick_to_date.getText().toString();
                String tv_from_date_ = tv_from_date.getText().toString();

                // Upload starts only when every field passes; otherwise validateEveryField has
                // already shown the reason.
                if (validateEveryField(et_offers_name_, et_discount_offer_, tv_pick_to_date_, tv_from_date_, str_offer_pic)) {
                    presenter.uploadOfferService(et_offers_name_, et_discount_offer_, tv_pick_to_date_, tv_from_date_, str_offer_pic);

                }
            }
        });

        tv_from_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the dialog at whatever calendar holds: today at first, or the last chosen
                // start date.
                day = calendar.get(Calendar.DATE);
                month = calendar.get(Calendar.MONTH);
                year = calendar.get(Calendar.YEAR);

                DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Moving calendar here is what lets the end-date pickers start at this
                        // start day and be bounded by it.
                        calendar.set(year, month, dayOfMonth);
                        // The parameters shadow the fields, so this only shifts the zero-based
                        // month to a 1-based one for display: index 2 becomes 3 and is written as
                        // 03, while index 9 becomes 10 and needs no pad. The day is written as
                        // given.
                        month = month + 1;
                        if (month < 10) {
                            fromDate = year + "/" + "0" + month + "/" + dayOfMonth;

                            tv_from_date.setText(fromDate);
                        } else {
                            fromDate = year + "/" + month + "/" + dayOfMonth;
                            tv_from_date.setText(fromDate);
                        }
                    }
                };

                DatePickerDialog dialog = new DatePickerDialog(VendorAddNewOfferActivity.this,
                        dateSetListener, year, month, day);
                dialog.setTitle("Select Date");
                // Days before today cannot be picked as the start.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis());
                dialog.show();

            }
        });
        // Behaves the same as tapping the start-date label, so either the icon or the text opens
        // the picker.
        iv_from_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                day = calendar.get(Calendar.DATE);
                month = calendar.get(Calendar.MONTH);
                year = calendar.get(Calendar.YEAR);

                DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        calendar.set(year, month, dayOfMonth);
                        month = month + 1;
                        if (month < 10) {
                            fromDate = year + "/" + "0" + month + "/" + dayOfMonth;

                            tv_from_date.setText(fromDate);
                        } else {
                            fromDate = year + "/" + month + "/" + dayOfMonth;
                            tv_from_date.setText(fromDate);
                        }
                    }
                };

                DatePickerDialog dialog = new DatePickerDialog(VendorAddNewOfferActivity.this,
                        dateSetListener, year, month, day);
                dialog.setTitle("Select Date");
                dialog.getDatePicker().setMinDate(System.currentTimeMillis());
                dialog.show();

            }
        });

        iv_to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An end date needs a start date first, and only the start-date listeners fill
                // fromDate.
                if (fromDate.equals("")) {
                    Toast.makeText(VendorAddNewOfferActivity.this, "Please Choose From Date", Toast.LENGTH_SHORT).show();
                } else {
                    day = calendar.get(Calendar.DATE);
                    month = calendar.get(Calendar.MONTH);
                    year = calendar.get(Calendar.YEAR);

                    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            // Unlike the start picker, this does not touch calendar, so a second
                            // end-date pick still opens at the start day.
                            month = month + 1;
                            if (month < 10) {
                                toDate = year + "/" + "0" + month + "/" + dayOfMonth;
                                tv_pick_to_date.setText(toDate);
                            } else {
                                toDate = year + "/" + month + "/" + dayOfMonth;
                                tv_pick_to_date.setText(toDate);
                            }
                        }
                    };

                    DatePickerDialog dialog = new DatePickerDialog(VendorAddNewOfferActivity.this,
                            dateSetListener, year, month, day);
                    dialog.setTitle("Select Date");
                    // The lowest selectable end day is the start day.
                    dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                    dialog.show();
                }

            }
        });
        // Mirrors the end-date icon so that the label and the icon behave alike.
        tv_pick_to_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fromDate.equals("")) {
                    Toast.makeText(VendorAddNewOfferActivity.this, "Please Choose From Date", Toast.LENGTH_SHORT).show();
                } else {

                    day = calendar.get(Calendar.DATE);
                    month = calendar.get(Calendar.MONTH);
                    year = calendar.get(Calendar.YEAR);

                    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            month = month + 1;
                            if (month < 10) {
                                toDate = year + "/" + "0" + month + "/" + dayOfMonth;
                                tv_pick_to_date.setText(toDate);
                            } else {
                                toDate = year + "/" + month + "/" + dayOfMonth;
                                tv_pick_to_date.setText(toDate);
                            }
                        }
                    };

                    DatePickerDialog dialog = new DatePickerDialog(VendorAddNewOfferActivity.this,
                            dateSetListener, year, month, day);
                    dialog.setTitle("Select Date");
                    dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                    dialog.show();

                }

            }
        });
        tv_browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records which view began the pick; setImage later matches the result against
                // tv_browse's id.
                onClickedImageId = 0;
                onClickedImageId = v.getId();
                onImageClick();
            }
        });
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the offers list and calls finish, which removes this form from the back
                // stack.
                Intent i = new Intent(VendorAddNewOfferActivity.this, VendorOfferAndBookActivity.class);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Checks the fields in a fixed order (name, discount, image, start, end) and shows an error
     * for the first empty one only, then returns false. Only isEmpty is tested, so text made only
     * of spaces counts as filled.
     */
    private boolean validateEveryField(String et_offers_name_,
                                       String et_discount_offer_,
                                       String tv_pick_to_date_,
                                       String tv_from_date_,
                                       String str_offer_pic) {

        if (et_offers_name_.isEmpty()) {
            Alert.showError(this, "Please Enter Offer Name");
            return false;
        }
        if (et_discount_offer_.isEmpty()) {
            Alert.showError(this, "Please Enter Discount");
            return false;
        }
        if (str_offer_pic.isEmpty()) {
            Alert.showError(this, "Please Upload Image");
            return false;
        }
        if (tv_from_date_.isEmpty()) {
            Alert.showError(this, "Please Enter From Date");
            return false;
        }
        if (tv_pick_to_date_.isEmpty()) {
            Alert.showError(this, "Please Enter To Date");
            return false;
        }
        return true;
    }

    /**
     * Asks for camera and storage-write permissions together; the picker options appear only if
     * both are granted, and a denial does nothing further here.
     */
    private void onImageClick() {
        Dexter.withActivity(VendorAddNewOfferActivity.this)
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
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight on with the system request without showing an
                        // explanation first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    private void showImagePickerOptions() {
        // Lets the user choose camera or gallery; each path launches ImagePickerActivity with a
        // different option code.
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
        Intent intent = new Intent(VendorAddNewOfferActivity.this, ImagePickerActivity.class);
        // Option 0 selects the camera path; the extras ask for a square crop and cap the bitmap at
        // 1000 by 1000.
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
        Intent intent = new Intent(VendorAddNewOfferActivity.this, ImagePickerActivity.class);
        // Option 1 selects the gallery path; the crop is still locked square, but no size cap is
        // passed.
        intent.putExtra("image_picker_option", 1);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap = null;
        // A cancelled or failed pick returns without changing the current image.
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            // The picker returns the chosen image's content Uri under the key "path".
            Uri uri = data.getParcelableExtra("path");
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                // The encoded text is what the presenter uploads; the bitmap is used only for the
                // preview.
                String encodedImage = SharedMethods.encodeImageBitmap(bitmap);
                setImage(bitmap, encodedImage);
            } catch (IOException e) {
                e.printStackTrace();
                // A read failure shows the exception message and leaves str_offer_pic as it was,
                // so if no image was set before, validation still reports a missing image.
                Toast.makeText(VendorAddNewOfferActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void setImage(Bitmap bitmap, String encodedImage) {

        // Only a pick started from tv_browse updates the preview and the stored image.
        if (onClickedImageId == R.id.tv_browse) {
            iv_offer_image.setVisibility(View.VISIBLE);
            iv_offer_image.setImageBitmap(bitmap);
            str_offer_pic = encodedImage;
        }
    }


    private void iniUI() {

        et_offers_name = findViewById(R.id.et_offers_name);
        iv_from_date = findViewById(R.id.iv_from_date);
        iv_to_date = findViewById(R.id.iv_to_date);
        et_discount_offer = findViewById(R.id.et_discount_offer);
        tv_from_date = findViewById(R.id.tv_from_date);
        tv_pick_to_date = findViewById(R.id.tv_pick_to_date);
        bt_submit = findViewById(R.id.bt_submit);
        iv_menu = findViewById(R.id.iv_menu);
        tv_browse = findViewById(R.id.tv_browse);
        iv_offer_image = findViewById(R.id.iv_offer_image);
        // Hidden until an image has been picked, at which point setImage shows it.
        iv_offer_image.setVisibility(View.GONE);
        // The presenter keeps this activity so it can show dialogs and toasts and close the form
        // after a successful upload.
        presenter = new VendorAddNewOfferPresenter(this);
    }

    @Override
    public void onBackPressed() {
        // Back opens the offers list and finishes this screen rather than returning through the
        // back stack.
        Intent i = new Intent(VendorAddNewOfferActivity.this, VendorOfferAndBookActivity.class);
        startActivity(i);
        finish();
    }
}
