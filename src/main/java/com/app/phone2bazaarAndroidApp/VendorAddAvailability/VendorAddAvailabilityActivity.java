/*
 * Lets a vendor enter a client name and pick a booking date, then asks
 * VendorAddAvailabilityPresenter to submit them. The picked date is kept in the date field, which
 * the presenter reads directly when it builds the request. Submit goes ahead only after
 * validityfield finds both the name and the date non-empty. Back, from the toolbar icon or the
 * system button, opens VendorAvailabilityActivity and finishes this screen.
 */
package com.app.phone2bazaarAndroidApp.VendorAddAvailability;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.Alert;
import com.app.phone2bazaarAndroidApp.VendorAvailability.VendorAvailabilityActivity;

import java.util.Calendar;

public class VendorAddAvailabilityActivity extends AppCompatActivity {

    TextView et_name;
    TextView tv_date;
    Button bt_submit;
    ImageView iv_avail_back;
    VendorAddAvailabilityPresenter presenter;


    /**
     * Empty until a date is picked. validityfield relies on that to detect that no date was
     * chosen, and the presenter sends it as booking_date.
     */
    String date = "";
    /**
     * Created once with the screen and never changed, so the picker always opens on the day the
     * screen was created, not on the last pick.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Day, zero-based month and year read from calendar to set the picker's starting date.
     */
    int dd, mm, yy;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_availability);

        // The views and the presenter must exist before the listeners that use them are attached.
        iniUI();
        clicklistener();

    }

    private void clicklistener() {

        iv_avail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(VendorAddAvailabilityActivity.this, VendorAvailabilityActivity.class);
                startActivity(i);
                finish();
            }
        });

        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dd = calendar.get(Calendar.DAY_OF_MONTH);
                mm = calendar.get(Calendar.MONTH);
                yy = calendar.get(Calendar.YEAR);

                DatePickerDialog.OnDateSetListener setListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // The picker's month is zero-based, hence the +1. Months below ten get a
                        // leading zero and the day is not padded: month 2, day 5 gives yyyy/03/5.
                        if ((month + 1) < 10) {
                            date = year + "/0" + (month + 1) + "/" + dayOfMonth;
                            tv_date.setText(date);
                        } else {
                            date = year + "/" + (month + 1) + "/" + dayOfMonth;
                            tv_date.setText(date);
                        }

                    }
                };
                DatePickerDialog datePickerDialog = new DatePickerDialog(VendorAddAvailabilityActivity.this, setListener, yy, mm, dd);
                datePickerDialog.setTitle("Select Date");
                // Days before today cannot be chosen.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();

            }
        });

        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String name = et_name.getText().toString();
                // Only the name is passed; the presenter reads date straight from this activity.
                if (validityfield(name, date)) {
                    presenter.calladdAvailabilityService(name);
                }

            }
        });
    }

    /**
     * Checks the name before the date, so at most one error shows. Returns true only when both are
     * non-empty; a name of spaces passes, since only isEmpty is checked.
     */
    private boolean validityfield(String name, String selectedDate) {
        boolean flag = false;
        if (name.isEmpty()) {
            Alert.showError(this, "Please Enter Client Name");
            flag = false;
        } else {
            if (selectedDate.isEmpty()) {
                Alert.showError(this, "Please Choose Date");
                flag = false;
            } else {
                flag = true;
            }
        }
        return flag;
    }

    private void iniUI() {
        iv_avail_back = findViewById(R.id.iv_avail_back);
        et_name = findViewById(R.id.et_name);
        tv_date = findViewById(R.id.tv_date);
        bt_submit = findViewById(R.id.bt_submit);

        presenter = new VendorAddAvailabilityPresenter(VendorAddAvailabilityActivity.this);
    }


    /**
     * Opens the availability list explicitly instead of relying on the back stack.
     */
    @Override
    public void onBackPressed() {

        startActivity(new Intent(VendorAddAvailabilityActivity.this, VendorAvailabilityActivity.class));
        finish();
    }
}
