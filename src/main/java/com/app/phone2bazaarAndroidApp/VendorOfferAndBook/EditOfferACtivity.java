/*
 * Edits an existing offer. onCreate copies the offer's id, description, name, validity dates and
 * image address from static AppData fields, and iniUI prefills the form with them and loads the
 * current image with Glide. clicklistener then wires the date pickers, image browsing, submit and
 * back navigation. The shared calendar links the From and To pickers: picking a From date moves
 * it, and the To picker takes its minimum from it. Submit validates the visible text and hands it,
 * with str_offer_pic, to EditOfferPresenter, which also reads this activity's id and str_offer_pic
 * fields directly.
 */
package com.app.phone2bazaarAndroidApp.VendorOfferAndBook;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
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
import com.app.phone2bazaarAndroidApp.Utils.AppData;
import com.app.phone2bazaarAndroidApp.VendorInfo.ImagePickerActivity;
import com.bumptech.glide.Glide;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

public class EditOfferACtivity extends AppCompatActivity {

    EditText et_offers_name;
    ImageView iv_from_date, iv_to_date;
    EditText et_discount_offer;
    TextView tv_from_date, tv_pick_to_date;
    Button bt_submit;
    /**
     * Starts on the day the activity is created. Picking a From date moves it to that date, and
     * the pickers open on it.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Starts empty and is set only by the From pickers, so the iv_to_date handler shows a toast
     * until a From date is picked in this session, even when tv_from_date already shows the
     * offer's stored date.
     */
    String fromDate = "";
    String toDate = "";
    /**
     * Scratch values read from calendar just before each picker opens, used only as that dialog's
     * starting day, month and year.
     */
    int dd, mm, yy;
    ImageView iv_menu;
    EditOfferPresenter presenter;
    TextView tv_browse;
    public static final int REQUEST_IMAGE = 100;
    ImageView iv_offer_image, iv_upload_image;
    /**
     * Set to the id of the clicked view by the tv_browse handler; setImage applies a picked image
     * only when this equals R.id.tv_browse.
     */
    int onClickedImageId;
    /**
     * Encoded form of the newly picked image; empty means no new image, and EditOfferPresenter
     * then leaves image_string out of the request. It is reset to empty after a successful save.
     */
    String str_offer_pic = "";
    /**
     * Copies of the selected offer taken in onCreate; EditOfferPresenter sends id as offerid.
     */
    String id = "";String descrip = "";
    String name = "";String valid_from = "";
    String validUpto="";String showImage="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_offer_activity);
        // The offer comes from static AppData fields rather than from the Intent, so those fields
        // must already hold the chosen offer when this activity is created.
        id = AppData.offerId;
        descrip=AppData.offerdesc;
        name=AppData.offername;
        valid_from=AppData.offervalid_from;
        validUpto=AppData.offervalid_to;
        showImage=AppData.offerImage;
        // iniUI must run before clicklistener, because the listeners are attached to views that
        // iniUI looks up.
        iniUI();
        clicklistener();
    }

    private void clicklistener() {
        iv_from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on calendar's date, which is today until a From date is picked
                // and the last picked From date after that.
                dd = calendar.get(Calendar.DAY_OF_MONTH);
                mm = calendar.get(Calendar.MONTH);
                yy = calendar.get(Calendar.YEAR);

                DatePickerDialog.OnDateSetListener datePickerListener
                        = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear,
                                          int selectedMonth, int selectedDay) {
                        // Moving calendar to the picked day is what raises the To picker's minimum
                        // to this date; calendar.set leaves the time of day unchanged.
                        calendar.set(selectedYear, selectedMonth, selectedDay);
                        // DatePicker months are zero-based, so selectedMonth 2 becomes 3 and is
                        // written as "/03/". Months below 10 get a leading zero but the day does
                        // not, so day 5 stays "5".
                        int actualMonthNumber = selectedMonth + 1;
                        if (actualMonthNumber < 10) {
                            fromDate = selectedYear + "/0" + actualMonthNumber + "/" + selectedDay;
                            tv_from_date.setText(fromDate);
                        } else {
                            fromDate = selectedYear + "/" + actualMonthNumber + "/" + selectedDay;
                            tv_from_date.setText(fromDate);
                        }
                    }
                };

                DatePickerDialog datePickerDialog = new DatePickerDialog(EditOfferACtivity.this,
                        datePickerListener, yy, mm, dd);
                datePickerDialog.setTitle("Select Date");
                // Days before today cannot be chosen as the start of the offer.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        iv_to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks the To picker until fromDate has been set by a From picker in this
                // session.
                if (fromDate.equals("")) {
                    Toast.makeText(EditOfferACtivity.this, "Please Choose From Date", Toast.LENGTH_SHORT).show();
                } else {
                    dd = calendar.get(Calendar.DAY_OF_MONTH);
                    mm = calendar.get(Calendar.MONTH);
                    yy = calendar.get(Calendar.YEAR);

                    DatePickerDialog.OnDateSetListener datePickerListener
                            = new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int selectedYear,
                                              int selectedMonth, int selectedDay) {
                            int actualMonthNumber = selectedMonth + 1;
                            if (actualMonthNumber < 10) {
                                toDate = selectedYear + "/0" + actualMonthNumber + "/" + selectedDay;
                                tv_pick_to_date.setText(toDate);
                            } else {
                                toDate = selectedYear + "/" + actualMonthNumber + "/" + selectedDay;
                                tv_pick_to_date.setText(toDate);
                            }
                        }
                    };

                    DatePickerDialog datePickerDialog = new DatePickerDialog(EditOfferACtivity.this,
                            datePickerListener, yy, mm, dd);
                    datePickerDialog.setTitle("Select Date");
                    // The earliest selectable To date is the picked From date held in calendar.
                    datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                    datePickerDialog.show();
                }
            }
        });
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String offer_name = et_offers_name.getText().toString();
                String discount_offer = et_discount_offer.getText().toString();
                // The values are read from the TextViews, not from fromDate and toDate, so the
                // offer's prefilled dates are sent when no picker was used.
                String pick_ToDate = tv_pick_to_date.getText().toString();
                String from_Date = tv_from_date.getText().toString();
                Log.d("ggd", "from" + from_Date);
                // Nothing is sent unless every field passes validateEveryField; the failing check
                // shows its own alert.
                if (validateEveryField(offer_name, discount_offer, pick_ToDate, from_Date)) {
                    presenter.uploadOfferService(offer_name, discount_offer, pick_ToDate, from_Date,
                            str_offer_pic);
                }
            }
        });

        // Same flow as the iv_from_date handler, so tapping the date text or the icon behaves
        // alike.
        tv_from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dd = calendar.get(Calendar.DAY_OF_MONTH);
                mm = calendar.get(Calendar.MONTH);
                yy = calendar.get(Calendar.YEAR);

                DatePickerDialog.OnDateSetListener datePickerListener
                        = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear,
                                          int selectedMonth, int selectedDay) {
                        calendar.set(selectedYear, selectedMonth, selectedDay);
                        int actualMonthNumber = selectedMonth + 1;
                        if (actualMonthNumber < 10) {
                            fromDate = selectedYear + "/0" + actualMonthNumber + "/" + selectedDay;
                            tv_from_date.setText(fromDate);
                        } else {
                            fromDate = selectedYear + "/" + actualMonthNumber + "/" + selectedDay;
                            tv_from_date.setText(fromDate);
                        }
                    }
                };

                DatePickerDialog datePickerDialog = new DatePickerDialog(EditOfferACtivity.this,
                        datePickerListener, yy, mm, dd);
                datePickerDialog.setTitle("Select Date");
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        // Same as the iv_to_date handler except that it has no check on fromDate; before any From
        // pick, calendar is still today, so the minimum is today.
        tv_pick_to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dd = calendar.get(Calendar.DAY_OF_MONTH);
                mm = calendar.get(Calendar.MONTH);
                yy = calendar.get(Calendar.YEAR);

                DatePickerDialog.OnDateSetListener datePickerListener
                        = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear,
                                          int selectedMonth, int selectedDay) {
                        int actualMonthNumber = selectedMonth + 1;
                        if (actualMonthNumber < 10) {
                            toDate = selectedYear + "/0" + actualMonthNumber + "/" + selectedDay;
                            tv_pick_to_date.setText(toDate);
                        } else {
                            toDate = selectedYear + "/" + actualMonthNumber + "/" + selectedDay;
                            tv_pick_to_date.setText(toDate);
                        }
                    }
                };

                DatePickerDialog datePickerDialog = new DatePickerDialog(EditOfferACtivity.this,
                        datePickerListener, yy, mm, dd);
                datePickerDialog.setTitle("Select Date");
                datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                datePickerDialog.show();

            }
        });
        tv_browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {onClickedImageId = 0;
                onClickedImageId = v.getId();
                onImageClick();
            }
        });
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EditOfferACtivity.this, VendorOfferAndBookActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Checks in the order name, discount, From date, To date, and stops at the first empty value
     * with an alert. Only emptiness is tested, not the date order or the format of the discount.
     */
    private boolean validateEveryField(String offer_name, String discount_offer, String pickToDate, String fromDate) {
        if (offer_name.isEmpty()) {
            Alert.showError(this, "Please Enter Offer Name");
            return false;
        } else if (discount_offer.isEmpty()) {
            Alert.showError(this, "Please Enter Discount");
            return false;
        } else if (fromDate.isEmpty()) {
            Alert.showError(this, "Please Enter From Date");
            return false;
        }else if (pickToDate.isEmpty()) {
            Alert.showError(this, "Please Enter To Date");
            return false;
        }
        return true;
    }

    /**
     * Requests CAMERA and WRITE_EXTERNAL_STORAGE; the picker choice is offered only when all are
     * granted, and if any is denied nothing happens.
     */
    private void onImageClick() {
        Dexter.withActivity(EditOfferACtivity.this)
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            showImagePickerOptions();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues the system request at once without showing any explanation
                        // first.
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
     * Option 0 asks ImagePickerActivity for a camera shot cropped square and limited to 1000 by
     * 1000, and the result returns to onActivityResult under REQUEST_IMAGE.
     */
    private void launchCameraIntent() {
        Intent intent = new Intent(EditOfferACtivity.this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 0);
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);
        intent.putExtra("set_bitmap_max_width_height", true);
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * Option 1 picks from the gallery with the square crop but sets no maximum size.
     */
    private void launchGalleryIntent() {
        Intent intent = new Intent(EditOfferACtivity.this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 1);
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful REQUEST_IMAGE result is handled; cancelled or other results are
        // ignored.
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            // ImagePickerActivity returns the image as a Uri under the "path" extra; it is loaded
            // into a Bitmap and also encoded for upload.
            Uri uri = data.getParcelableExtra("path");
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                setImage(bitmap, SharedMethods.encodeImageBitmap(bitmap));
            } catch (IOException e) {
                e.printStackTrace();
                // A failed load shows the exception message and leaves str_offer_pic unchanged.
                Toast.makeText(EditOfferACtivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void setImage(Bitmap bitmap, String encodedImageBitmap) {
        // The new image replaces the stored one on screen, and its encoded form is kept for the
        // next submit.
        if (onClickedImageId == R.id.tv_browse) {
            iv_upload_image.setVisibility(View.VISIBLE);
            iv_offer_image.setVisibility(View.GONE);
            iv_upload_image.setImageBitmap(bitmap);
            str_offer_pic = encodedImageBitmap;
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
        iv_offer_image = findViewById(R.id.iv_offer_image);
        iv_upload_image = findViewById(R.id.iv_upload_image);
        // The upload preview stays hidden until a new image is picked; until then iv_offer_image
        // shows the stored image from AppData.
        iv_upload_image.setVisibility(View.GONE);
        et_discount_offer.setText(descrip);
        et_offers_name.setText(name);   tv_from_date.setText(valid_from);
        tv_pick_to_date.setText(validUpto);
       Glide.with(this).load(showImage).into(iv_offer_image);
        // The presenter keeps a reference to this activity and reads its fields when a request is
        // sent.
        presenter = new EditOfferPresenter(this);
    }

    /**
     * Back opens the offer list as a new activity and closes this one instead of only popping this
     * screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, VendorOfferAndBookActivity.class));
        finish();
    }
}
