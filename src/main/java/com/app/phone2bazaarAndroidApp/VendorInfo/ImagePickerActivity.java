/*
 * showImagePickerOptions offers the two choices in a dialog and passes the user's pick to the
 * caller's listener. The activity itself starts the camera or gallery request once in onCreate.
 * onActivityResult decodes the returned picture, runs it through shape, saves it as a JPEG in the
 * app cache and finishes with a result. cameraFile is the only state shared between these steps:
 * onCreate sets it and onActivityResult reads it for camera results.
 */
package com.app.phone2bazaarAndroidApp.VendorInfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Takes a picture with the camera (option 0) or picks one from the gallery (option 1), crops it to
 * the requested aspect ratio, limits its size when asked, and returns the saved picture's Uri under
 * "path".
 */
public class ImagePickerActivity extends AppCompatActivity {

    /**
     * The listener is given to showImagePickerOptions. Its methods only report the user's choice
     * and start nothing themselves.
     */
    public interface PickerOptionListener {
        void onTakeCameraSelected();

        void onChooseGallerySelected();
    }

    /**
     * These request codes are also the values of the "image_picker_option" extra that onCreate
     * reads.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 0;
    private static final int REQUEST_GALLERY_IMAGE = 1;

    /**
     * The file the camera app writes the full picture into.
     */
    private File cameraFile;

    public static void showImagePickerOptions(Context context, final PickerOptionListener listener) {
        new AlertDialog.Builder(context)
                .setTitle("Set picture")
                .setItems(new String[]{"Take a picture", "Choose from gallery"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the first item, "Take a picture". Any other index goes to the
                        // gallery.
                        if (which == 0) {
                            listener.onTakeCameraSelected();
                        } else {
                            listener.onChooseGallerySelected();
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity already has its request outstanding, so starting it again would
        // open a second camera or gallery.
        if (savedInstanceState != null) {
            return;
        }
        // Any value other than 0, including a missing extra (which defaults to 1), opens the
        // gallery.
        if (getIntent().getIntExtra("image_picker_option", REQUEST_GALLERY_IMAGE) == REQUEST_IMAGE_CAPTURE) {
            cameraFile = newImageFile("camera_");
            // The camera app cannot write into this app's private cache directly. It gets a
            // content Uri from the FileProvider whose authority is the package name plus
            // ".fileprovider".
            Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            // Without this grant the camera app could not write to the provider Uri it was given.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri source = null;
        if (resultCode == RESULT_OK) {
            // A camera result carries no data because EXTRA_OUTPUT was set, so the picture is read
            // back from cameraFile. A gallery result carries the chosen item's Uri.
            source = requestCode == REQUEST_IMAGE_CAPTURE ? Uri.fromFile(cameraFile) : data.getData();
        }
        try {
            // A cancelled request leaves source null and is reported as RESULT_CANCELED.
            if (source == null) {
                setResult(RESULT_CANCELED);
            } else {
                File picked = newImageFile("picked_");
                try (OutputStream out = new FileOutputStream(picked)) {
                    // JPEG at quality 90. The try-with-resources closes the stream before the Uri
                    // is handed back.
                    shape(MediaStore.Images.Media.getBitmap(getContentResolver(), source)).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                // The result is a file Uri to the shaped copy, not the original picture.
                setResult(RESULT_OK, new Intent().putExtra("path", Uri.fromFile(picked)));
            }
        } catch (IOException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
        }
        // The activity finishes on every path, whether the result is OK or cancelled.
        finish();
    }

    /**
     * Centre-crops to aspect_ratio_x:aspect_ratio_Y when lock_aspect_ratio is set, then scales down
     * to fit max_width by max_height when set_bitmap_max_width_height is set.
     */
    private Bitmap shape(Bitmap bitmap) {
        Intent intent = getIntent();
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        if (intent.getBooleanExtra("lock_aspect_ratio", false)) {
            int x = intent.getIntExtra("aspect_ratio_x", 1), y = intent.getIntExtra("aspect_ratio_Y", 1);
            // Integer division truncates. For example, 400x300 with ratio 1:1 gives cropWidth
            // min(400,300)=300 and cropHeight min(300,400)=300, so the crop is 300x300 taken from
            // offset (50,0).
            int cropWidth = Math.min(width, height * x / y), cropHeight = Math.min(height, width * y / x);
            bitmap = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
            width = cropWidth;
            height = cropHeight;
        }
        if (intent.getBooleanExtra("set_bitmap_max_width_height", false)) {
            // For example, 1000x500 with max_width and max_height of 500 gives min(1, min(0.5,
            // 1.0)) = 0.5. A missing max extra defaults to the current size, which gives 1 for
            // that side.
            float scale = Math.min(1f, Math.min(intent.getIntExtra("max_width", width) / (float) width,
                    intent.getIntExtra("max_height", height) / (float) height));
            // The scale is capped at 1, so smaller pictures are never enlarged.
            if (scale < 1f) {
                // Rounding the 0.5 example gives 500x250. The true flag asks for filtered scaling.
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
            }
        }
        return bitmap;
    }

    private File newImageFile(String prefix) {
        File dir = new File(getCacheDir(), "images");
        // Creates the images folder under the cache the first time and does nothing when it
        // already exists.
        dir.mkdirs();
        // The prefix and the millisecond timestamp keep the camera file and the shaped copy
        // separate.
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }
}
