/*
 * Edits a vendor's contact details (address, email, website, mobile, WhatsApp, state, city and
 * social links) and submits them with a latitude and longitude. If Google Play Services are
 * available, creation binds the views and makes a VendorContactDetailsPresenter, which loads the
 * saved details and then the state list and coordinates, writing straight into this activity's
 * package-visible fields and lists. State and city are picked in a search dialog whose choice
 * returns through searchEvent. A submit needs non-empty coordinates, which come from the server,
 * from AppData in onResume, or from a location fix requested after location permissions are
 * granted.
 */
package com.app.phone2bazaarAndroidApp.VendorContactDetails;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.phone2bazaarAndroidApp.BaseClasses.SharedMethods;
import com.app.phone2bazaarAndroidApp.Home.VendorHomeActivity;
import com.app.phone2bazaarAndroidApp.Map.MapActivity;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.Alert;
import com.app.phone2bazaarAndroidApp.Utils.AppData;
import com.app.phone2bazaarAndroidApp.Utils.IntentController;
import com.app.phone2bazaarAndroidApp.shared.SearchEventListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.List;

import locationprovider.davidserrano.com.LocationProvider;

public class VendorContactDetailsActivity extends AppCompatActivity implements SearchEventListener {

    /**
     * The views are package-visible because VendorContactDetailsPresenter sets their text directly
     * when the saved details arrive.
     */
    EditText tv_address,et_website,et_whtsaap,et_facebook_link,et_instagram_link;
    TextView tv_city,tv_email,tv_state;
    TextView tv_mobile;
    Button bt_submit,bt_map;
    VendorContactDetailsPresenter presenter;
    /**
     * Holds the id of the view, tv_state or tv_city, that opened the search dialog, so searchEvent
     * knows which list the returned position indexes.
     */
    int selected_view_id;
    ImageView iv_menu;
    /**
     * Needs exactly ten digits, because String.matches tests the whole string, so "98765432100"
     * (eleven digits) or "98765 4321" fails.
     */
    String MobilePattern = "[0-9]{10}";
    /**
     * The name and id lists run in parallel: index i of state_name_list names the id at index i of
     * state_id_list, and the same holds for the city lists. The presenter appends to each pair in
     * the same loop.
     */
    ArrayList<String> state_name_list = new ArrayList<>();
    ArrayList<String> state_id_list = new ArrayList<>();
    ArrayList<String> city_name_list = new ArrayList<>();
    ArrayList<String> city_id_list = new ArrayList<>();
    /**
     * Coordinates are kept as strings, and an empty string means no location is known, which sends
     * submit down the permission path. stateID is the state chosen in the dialog. ResstateID is
     * the state sent on submit, and it is also filled from the saved details.
     */
    String stateID="",cityID="",ResstateID="",latitude="",longitude="";
    private static final String TAG = "MainActivity";
    private static final int ERROR_DIALOG=9001;
    /**
     * These hold a snapshot of the form taken at each submit click. The location callback later
     * submits this snapshot, not what the fields show at that moment.
     */
    String email = "",address="",current_location="",mapaddress = "",addressloc = "",emailaddress = "",website = "",mobile = "",whatsaap = "",state = "",city = "",facebook = "",insta = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_contact_details);
        // Without Play Services no views are bound and no listeners are set, so the view fields
        // stay null for the life of this instance.
        if(isServicesOK()){
            iniUi();
            clicklistener();
        }

    }

    /**
     * Returns true only on ConnectionResult.SUCCESS. For a user-resolvable error it shows the Play
     * Services dialog under request code ERROR_DIALOG, and otherwise it shows a toast. Both of
     * those cases return false.
     */
    public boolean isServicesOK(){
        Log.d(TAG,"isServicesOK: checking google services version");
        int available = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(VendorContactDetailsActivity.this);
        if (available == ConnectionResult.SUCCESS){
            Log.d(TAG,"isServicesOK: Google Play Services is working");
            return true;
        }else if (GoogleApiAvailability.getInstance().isUserResolvableError(available)){
            Log.d(TAG,"isServicesOK: an error occured but we can fix it");
            Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(VendorContactDetailsActivity.this , available , ERROR_DIALOG);
            dialog.show();
        }
        else {
            Toast.makeText(this, "You can't make map requests", Toast.LENGTH_SHORT).show();

        }
        return false;
    }
    private void clicklistener() {

        tv_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(VendorContactDetailsActivity.this, "Your Email ID: "+email, Toast.LENGTH_SHORT).show();
            }
        });


        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the address shared through AppData before going home, so onResume on a
                // later visit does not prefill the field from it.
                AppData.address = "";
                Intent i = new Intent(VendorContactDetailsActivity.this, VendorHomeActivity.class);
                startActivity(i);
                finish();
            }
        });
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                 addressloc = tv_address.getText().toString();
                 emailaddress = tv_email.getText().toString();
                 website = et_website.getText().toString();
                 mobile = tv_mobile.getText().toString();
                 whatsaap = et_whtsaap.getText().toString();
                 state = tv_state.getText().toString();
                 city = tv_city.getText().toString();
                 facebook = et_facebook_link.getText().toString();
                 insta = et_instagram_link.getText().toString();

                // Both coordinates must be non-empty. They can come from the server's saved
                // details, from AppData in onResume, or from an earlier location fix.
                if(!(latitude.equalsIgnoreCase("")) && !(longitude.equalsIgnoreCase("")))
                {
                    // Validation runs before the request, and website, mobile and the social links
                    // are passed on without checks.
                    if(validateEveryField(addressloc,emailaddress,website,mobile,whatsaap,state,city,facebook,insta)) {
                        presenter.vendorContactDetailsSubmitList(addressloc,emailaddress,website,mobile,whatsaap,facebook,insta,stateID,cityID);
                    }
                }
                else {
                    // no location yet: ask for permission and fetch it, submitting once it arrives
                    requestPermission();
                }

            }
        });


        bt_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the map screen without asking for a result, so any values it leaves in
                // AppData are read back only in onResume.
                Intent intent = new Intent(VendorContactDetailsActivity.this,MapActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing one error for it.
     * For example, an empty address together with an empty email reports only the address. The
     * WhatsApp format is matched against et_whtsaap's current text, not the whatsapp argument, and
     * the result is true only when every check passes.
     */
    private boolean validateEveryField(String addressloc, String emailaddress, String website, String mobile,String whatsapp,  String state, String city, String facebook, String insta) {

        if (addressloc.isEmpty()) {
            Alert.showError(VendorContactDetailsActivity.this, "Please Enter Address");
            return false;
        } else if (emailaddress.isEmpty()) {
            Alert.showError(VendorContactDetailsActivity.this, "Please Enter Email");
            return false;
        }else if (whatsapp.isEmpty()) {
            Alert.showError(VendorContactDetailsActivity.this, "Please Enter Whatsaap No");
            return false;
        }else if (!et_whtsaap.getText().toString().matches(MobilePattern)) {
            Alert.showError(VendorContactDetailsActivity.this, "Please enter valid 10 digit phone number starts with 9,8,7");
            return false;
        } else  if (state.isEmpty()) {
            Alert.showError(VendorContactDetailsActivity.this, "Please Choose State");
            return false;
        }

        else if (city.isEmpty()) {
            Alert.showError(VendorContactDetailsActivity.this, "Please Choose City");
            return false;
        }
        else {
            return true;
        }


    }
    /**
     * Asks for fine and coarse location through Dexter. When both are granted, a location fix is
     * requested. If any permission is permanently denied, the activity restarts itself through
     * onvendorClicked. In the rationale case the request simply continues, with no explanation
     * shown.
     */
    public void requestPermission() {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            getCurrentLocation();
                        }


                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // Passing null works because onvendorClicked never reads its view
                            // argument.
                            onvendorClicked(null);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();

                    }
                })
                .onSameThread()
                .check();

    }

    /**
     * When GPS is off this only shows a toast, and the location request below is made either way.
     */
    private void getCurrentLocation() {
        final LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
        if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
            Toast.makeText(this,"Please enable GPS and try again",Toast.LENGTH_LONG).show();
        }
        final LocationProvider.LocationCallback locationcallback = new LocationProvider.LocationCallback() {
            @Override
            public void updateLocationInBackground(float lat, float lng) {
                latitude = String.valueOf(lat);
                longitude = String.valueOf(lng);
                if(validateEveryField(addressloc,emailaddress,website,mobile,whatsaap,state,city,facebook,insta)) {
                    presenter.vendorContactDetailsSubmitList(addressloc,emailaddress,website,mobile,whatsaap,facebook,insta,stateID,cityID);
                }
            }

            @Override
            public void networkListenerInitialised() {
            }

            @Override
            public void locationServicesNotEnabled() {
            }

            @Override
            public void onNewLocationAvailable(float lati, float lon) {
                latitude = String.valueOf(lati);
                longitude = String.valueOf(lon);

            }

            @Override
            public void locationRequestStopped() {
            }
        };
        final LocationProvider locationprovider = new LocationProvider.Builder()
                .setContext(VendorContactDetailsActivity.this)
                .setListener(locationcallback)
                .create();
        locationprovider.requestLocation();
    }

    private void iniUi() {
        tv_address = findViewById(R.id.tv_address);
        bt_submit = findViewById(R.id.bt_submit);
        bt_map = findViewById(R.id.tv_calender);
        iv_menu = findViewById(R.id.iv_menu);
        tv_email = findViewById(R.id.tv_email);
        et_website = findViewById(R.id.et_website);
        tv_mobile = findViewById(R.id.tv_mobile);
        et_whtsaap = findViewById(R.id.et_whtsaap);
        tv_state = findViewById(R.id.tv_state);
        tv_city = findViewById(R.id.tv_city);
        et_facebook_link = findViewById(R.id.et_facebook_link);
        et_instagram_link = findViewById(R.id.et_instagram_link);
        // Creating the presenter and starting the saved-details request here begins the load
        // chain: saved details first, then the state list, then the server coordinates are
        // applied.
        presenter= new VendorContactDetailsPresenter(VendorContactDetailsActivity.this);
        presenter.getContactDetailsService();

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
    /**
     * Remembers the clicked view's id, then opens a search over the state names inside the
     * R.id.constrain container.
     */
    public void onstateClicked(View view) {
        selected_view_id=view.getId();
        SharedMethods.openSearch(this,state_name_list,R.id.constrain,"Select State");
    }

    public void oncityclicked(View view) {
        selected_view_id=view.getId();
        SharedMethods.openSearch(this, city_name_list, R.id.constrain, "Select City");

    }


    @Override
    public void searchEvent(String value, int position) {


        // The position indexes the state lists in step with the names shown. Picking a state
        // clears the city lists and city text, then requests that state's cities. cityID keeps its
        // old value until a city is picked.
        if (selected_view_id==R.id.tv_state) {
            tv_state.setText(value);
            stateID = state_id_list.get(position);
            ResstateID = state_id_list.get(position);
            city_id_list.clear();
            city_name_list.clear();

            presenter.callcitylistService(stateID);
            tv_city.setText("");

        }

        if (selected_view_id==R.id.tv_city) {
            tv_city.setText(value);
            // city_id_list must already hold the chosen state's cities, with position matching
            // city_name_list.
            cityID=city_id_list.get(position);
        }
    }

    @Override
    public void onBackPressed() {
        // Acts like the menu button: clears AppData.address and opens the home screen instead of
        // doing the default back navigation.
        AppData.address = "";
        startActivity(new Intent(VendorContactDetailsActivity.this , VendorHomeActivity.class ));
        finish();
    }

    /**
     * Starts a fresh instance of this screen through IntentController and finishes the current
     * one. The view argument is not read.
     */
    public void onvendorClicked(View view) {

IntentController.sendIntent(VendorContactDetailsActivity.this,VendorContactDetailsActivity.class);
finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Overwrites the coordinates with the AppData values on every resume, including the first.
        // On first load, applySavedLocation later replaces them with the server's values.
        latitude = AppData.locationlat;
        longitude = AppData.locationlong;
        mapaddress = AppData.address;
        // views are only bound when Play Services are available
        if(tv_address != null && tv_address.getText().toString().equalsIgnoreCase(""))
        {
            // The map address fills the field only when it is empty, so typed text is kept.
            tv_address.setText(mapaddress);
        }


    }

}
