/*
 * Shows and edits the signed-in customer's profile and hosts a bottom bar for home, profile and
 * logout. On create it binds views, styles the profile tab from AppData.selected, asks
 * ProfilePresenter for customer info and locks every field; the edit icon unlocks them and reveals
 * the submit button, which validates and sends name, email and address. Tapping the photo requests
 * camera and storage permissions, opens ImagePickerActivity for camera or gallery, and
 * onActivityResult encodes the returned image, shows it and uploads it. Logout, after a
 * confirmation dialog, clears saved preferences and signs out of Facebook and Google.
 */
package com.app.phone2bazaarAndroidApp.Profile;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.phone2bazaarAndroidApp.BaseClasses.SharedMethods;
import com.app.phone2bazaarAndroidApp.Home.HomeActivity;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.Alert;
import com.app.phone2bazaarAndroidApp.Utils.AppData;
import com.app.phone2bazaarAndroidApp.Utils.SettingSharedPreferences;
import com.app.phone2bazaarAndroidApp.VendorInfo.ImagePickerActivity;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.List;

public class ProfileActivity extends AppCompatActivity {

    CircleImageView iv_profile_image;
    ImageView iv_edit;
    /**
     * Request code passed to startActivityForResult by both picker launchers and checked in
     * onActivityResult.
     */
    public static final int REQUEST_IMAGE = 100;
    EditText et_name,et_email_id,et_address;
    Button bt_profile_submit;

    ImageView iv_profile_back;
    /**
     * Id of the tapped image view; setImage displays and uploads only when it equals the profile
     * image's id.
     */
    int onClickedImageId;
    /**
     * str_profile_pic keeps the last encoded image. mobile starts empty and is set from the phone
     * field on submit; while it is empty the edit icon also unlocks the phone field.
     */
    String str_profile_pic = "",mobile="";

    TextView tv_home,tv_profile,tv_logout;

    ProfilePresenter presenter;
    EditText tv_phone_no;

    /**
     * Created during logout and used there to sign out of Google.
     */
    GoogleSignInClient mGoogleSignInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Passed to both setup steps; final so the anonymous listeners can capture it.
        final SettingSharedPreferences settingSharedPreferences = new SettingSharedPreferences(getApplicationContext());
        iniUI(settingSharedPreferences);
        clicklistener(settingSharedPreferences);
    }

    private void clicklistener(final SettingSharedPreferences settingSharedPreferences) {
        tv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights home and greys the other two tabs before leaving, so the bar matches
                // the recorded selection.
                tv_home.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.homewhite, 0, 0);

                tv_home.setTextColor(ProfileActivity.this.getResources().getColor(R.color.white));
                AppData.selected = "home";
                tv_profile.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.profilegrey, 0, 0);
                tv_profile.setTextColor(ProfileActivity.this.getResources().getColor(R.color.bottom_code));
                tv_logout.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.logoutgrey, 0, 0);
                tv_logout.setTextColor(ProfileActivity.this.getResources().getColor(R.color.bottom_code));

                Intent intent = new Intent(ProfileActivity.this, HomeActivity.class);
                // CLEAR_TOP brings an existing HomeActivity forward and closes the activities
                // above it instead of stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }

        });

        tv_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_profile.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.profilewhite, 0, 0);

                tv_profile.setTextColor(ProfileActivity.this.getResources().getColor(R.color.white));
                // Recorded so setBottom highlights the profile tab when this screen is rebuilt
                // below.
                AppData.selected = "profile";
                tv_home.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.homegrey, 0, 0);
                tv_home.setTextColor(ProfileActivity.this.getResources().getColor(R.color.bottom_code));
                tv_logout.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.logoutgrey, 0, 0);
                tv_logout.setTextColor(ProfileActivity.this.getResources().getColor(R.color.bottom_code));

                // Finishing and relaunching with the same intent reruns onCreate, which fetches
                // the profile again and relocks the fields.
                finish();
                startActivity(getIntent());

            }

        });

        tv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        bt_profile_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et_name.getText().toString();
                String email_id = et_email_id.getText().toString();
                String address = et_address.getText().toString();
                // The phone text is stored in mobile but is not validated or passed to the
                // presenter here.
                mobile = tv_phone_no.getText().toString();

                boolean validation = verifyValidationField(name,  email_id, address);
                if (validation) {
                    // The presenter is called only when all three required fields are filled.
                    presenter.customerInfoSubmitList(name, email_id, address);
                }
            }
        });

        iv_profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks a profile upload in progress; setImage clears it once the upload starts.
                AppData.upload = "profile";
                // The id saved here is compared in setImage after the picker returns.
                onClickedImageId = 0;
                onClickedImageId = v.getId();
                onProfileImageClick();
            }
        });

        iv_profile_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the selection means the next visit shows the profile tab greyed unless
                // it is set again.
                AppData.selected = "";
                finish();
            }
        });

        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name, address and email become editable and underlined; the submit button
                // appears only through this path.
                et_name.setEnabled(true);
                et_address.setEnabled(true);

                bt_profile_submit.setVisibility(View.VISIBLE);

                et_name.setPaintFlags(et_name.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                et_email_id.setPaintFlags(et_email_id.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                et_address.setPaintFlags(et_address.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                et_email_id.setEnabled(true);

                // The phone field is unlocked, underlined and turned black only while mobile is
                // empty, so a number captured at submit stays read-only.
                if (mobile.equalsIgnoreCase("")) {
                    tv_phone_no.setEnabled(true);
                    tv_phone_no.setPaintFlags(tv_phone_no.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    tv_phone_no.setTextColor(Color.parseColor("#000000"));
                }
            }
        });
    }

    private void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivity.this);
        builder.setTitle(getString(R.string.logout))
                .setMessage(getString(R.string.logout_text))
                .setCancelable(false);
                builder.setPositiveButton(getString(R.string.logout), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SettingSharedPreferences preferences = new SettingSharedPreferences(ProfileActivity.this);
                        // Saved login data is cleared first, then the Facebook and Google
                        // sessions. Each Google step has its own try block, so a failure there is
                        // logged and the screen still finishes.
                        preferences.logoutUser();
                        LoginManager.getInstance().logOut();

                        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                .requestEmail()
                                .build();
                        try {
                            mGoogleSignInClient = GoogleSignIn.getClient(ProfileActivity.this, gso);
                            GoogleSignIn.getLastSignedInAccount(ProfileActivity.this);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try {
                            mGoogleSignInClient.signOut()
                                    .addOnCompleteListener(ProfileActivity.this, new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(Task<Void> task) {

                                        }
                                    });
                        }catch (Exception e){
                            e.printStackTrace();
                            Log.e("cvhdcvdgvcg","try "+e.toString());
                        }
                        // Runs right after the sign-out calls start, without waiting for the
                        // Google sign-out to complete.
                        finish();

                    }
                });

                // Dismissing leaves every session and preference untouched.
                builder.setNegativeButton("Not now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create();
                builder.show();

    }

    /**
     * Checks email, then name, then address, and shows one error for the first empty field; with
     * name and address both empty, only "Please Enter Name" appears. Text made only of spaces
     * counts as filled, since only isEmpty is tested.
     */
    private boolean verifyValidationField(String name,  String email_id, String address) {
        if (email_id.isEmpty()) {
            Alert.showError(ProfileActivity.this,"Please Enter Email");
            return false;
        } else if (name.isEmpty()) {
            Alert.showError(ProfileActivity.this,"Please Enter Name");
            return false;
        } else if (address.isEmpty()) {
            Alert.showError(ProfileActivity.this,"Please Enter Address");
            return false;
        }
        return true;
    }

    private void iniUI(SettingSharedPreferences settingSharedPreferences) {
        iv_profile_image = findViewById(R.id.iv_profile_image);
        iv_edit = findViewById(R.id.iv_edit);
        et_name = findViewById(R.id.tv_name);
        et_email_id = findViewById(R.id.et_email_id);
        iv_profile_back = findViewById(R.id.iv_profile_back);
        et_address = findViewById(R.id.et_address);
        tv_phone_no = findViewById(R.id.tv_phone_no);
        bt_profile_submit = findViewById(R.id.bt_profile_submit);
        tv_home = findViewById(R.id.tv_home);
        tv_profile = findViewById(R.id.tv_profile);
        tv_logout = findViewById(R.id.tv_logout);

        setBottom();

        presenter = new ProfilePresenter(ProfileActivity.this);
        // The fetch starts before the fields are locked below, so the screen opens read-only and
        // only the edit icon enables editing.
        presenter.getCustomerInfoService();

        et_name.setEnabled(false);
        et_email_id.setEnabled(false);
        et_address.setEnabled(false);
        // The phone field begins locked like the rest; the edit icon may unlock it depending on
        // mobile.
        tv_phone_no.setEnabled(false);

        bt_profile_submit.setVisibility(View.GONE);
        // The email stored in preferences is shown when present; otherwise the field keeps the
        // layout's text.
        if (settingSharedPreferences.getEmail() != null) {
            et_email_id.setText(settingSharedPreferences.getEmail());
        }
    }

    private void setBottom() {

        // Only the profile tab is styled here; home and logout keep their layout defaults.
        if (AppData.selected.equalsIgnoreCase("profile")) {
            tv_profile.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.profilewhite, 0, 0);

            tv_profile.setTextColor(ProfileActivity.this.getResources().getColor(R.color.white));
        } else {
            tv_profile.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.profilegrey, 0, 0);

            tv_profile.setTextColor(ProfileActivity.this.getResources().getColor(R.color.bottom_code));
        }
    }

    void onProfileImageClick() {
        // Camera and external storage are requested together; the picker opens only if both are
        // granted, and a denial of either does nothing further.
        Dexter.withActivity(ProfileActivity.this)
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
                        // Continues the request without showing a rationale to the user.
                        token.continuePermissionRequest();
                    }
                }).
                check();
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
        Intent intent = new Intent(ProfileActivity.this, ImagePickerActivity.class);
        // This launcher passes option 0 and the gallery launcher option 1; both lock a 1:1 crop.
        intent.putExtra("image_picker_option", 0);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);

        // setting maximum bitmap width and height
        intent.putExtra("set_bitmap_max_width_height", true);
        // Camera images are capped at 1000 by 1000 pixels; the gallery launcher sets no such cap.
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    private void launchGalleryIntent() {
        Intent intent = new Intent(ProfileActivity.this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 1);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // The picker returns the image's Uri in the "path" extra; it is read as a bitmap,
            // encoded to a string by SharedMethods and handed to setImage.
            Uri uri = data.getParcelableExtra("path");
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                String encodedImage = SharedMethods.encodeImageBitmap(bitmap);
                setImage(bitmap, encodedImage);
            } catch (IOException e) {
                // A failure to read the image shows its message and leaves the current photo and
                // upload state unchanged.
                e.printStackTrace();
                Toast.makeText(ProfileActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void setImage(Bitmap bitmap, String str_profile_pic) {
        // Only a tap that started on the profile image leads to display and upload.
        if (onClickedImageId == R.id.iv_profile_image) {
            iv_profile_image.setImageBitmap(bitmap);

            this.str_profile_pic = str_profile_pic;
            // Clears the upload marker set when the photo was tapped.
            AppData.upload = "";
            presenter.calluploadImageService(str_profile_pic);
        }
    }

    @Override
    public void onBackPressed() {
        // Back clears the tab selection and simply finishes, returning to whatever screen is
        // below.
        AppData.selected = "";
        finish();
    }
}
