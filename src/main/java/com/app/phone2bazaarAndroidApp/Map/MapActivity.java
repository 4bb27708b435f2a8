/*
 * Location permission is requested, or the lookup starts at once; each fix overwrites latitude and
 * longitude and is shown in tv_location. AppData is written only on confirm, and only when a fix
 * and a non-empty address both exist; the screen then finishes. Leaving any other way changes
 * nothing in AppData. The address box is prefilled from AppData.address.
 */
package com.app.phone2bazaarAndroidApp.Map;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.Alert;
import com.app.phone2bazaarAndroidApp.Utils.AppData;

import locationprovider.davidserrano.com.LocationProvider;

/**
 * Picks the shop's location for the contact details: the device's position and the address the
 * user types. Confirming puts them in AppData.locationlat, locationlong and address, which
 * VendorContactDetailsActivity reads when it resumes. No map is drawn.
 */
public class MapActivity extends AppCompatActivity {

    /**
     * Request code that onRequestPermissionsResult checks to recognise this screen's location
     * prompt.
     */
    private static final int REQUEST_LOCATION = 12;

    TextView tv_location;
    EditText et_address;
    Button bt_confirm;
    /**
     * Empty until the first fix. Both are set together, so the confirm check tests only latitude.
     */
    String latitude = "", longitude = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        tv_location = findViewById(R.id.tv_location);
        et_address = findViewById(R.id.et_address);
        bt_confirm = findViewById(R.id.bt_confirm);
        // Prefills the last confirmed address, so reopening the screen keeps it.
        et_address.setText(AppData.address);

        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so an address of only spaces counts as empty.
                String address = et_address.getText().toString().trim();
                // Checked before the address, so without a fix the GPS message shows even when the
                // address is also empty.
                if (latitude.isEmpty()) {
                    Alert.showError(MapActivity.this, "Location not found yet, please enable GPS");
                } else if (address.isEmpty()) {
                    Alert.showError(MapActivity.this, "Please Enter Address");
                } else {
                    AppData.locationlat = latitude;
                    AppData.locationlong = longitude;
                    AppData.address = address;
                    finish();
                }
            }
        });

        // If permission is denied, no fix ever arrives and confirm keeps stopping at the GPS
        // message.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locate();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
    }

    private void locate() {
        new LocationProvider.Builder()
                .setContext(this)
                .setListener(new LocationProvider.LocationCallback() {
                    @Override
                    public void updateLocationInBackground(float lat, float lng) {
                    }

                    @Override
                    public void networkListenerInitialised() {
                    }

                    @Override
                    public void locationServicesNotEnabled() {
                        // Only a message is shown; the lookup is not retried here.
                        tv_location.setText("Please enable GPS and try again");
                    }

                    @Override
                    public void onNewLocationAvailable(float lat, float lon) {
                        // Later fixes replace earlier ones, so confirm stores the latest.
                        latitude = String.valueOf(lat);
                        longitude = String.valueOf(lon);
                        tv_location.setText(latitude + ", " + longitude);
                    }

                    @Override
                    public void locationRequestStopped() {
                    }
                })
                .create()
                .requestLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, for fine location, decides whether the lookup starts.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locate();
        }
    }
}
