/*
 * Lists a vendor's booked availability and lets the vendor add, edit or delete entries. onCreate
 * binds the views and asks VendorAvailabilityPresenter for the list; the presenter stores the
 * parsed rows in vendorAvailabilityList and then calls setAdapter. Each row's edit and delete
 * icons call back into editBookingpopup and deletepopup, which send the change through the
 * presenter. On success the presenter finishes and restarts this activity, which reloads the list.
 * The menu icon, the back button, the offers link and the add button each replace this screen with
 * another activity.
 */
package com.app.phone2bazaarAndroidApp.VendorAvailability;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.phone2bazaarAndroidApp.Home.VendorHomeActivity;
import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.VendorAddAvailability.VendorAddAvailabilityActivity;
import com.app.phone2bazaarAndroidApp.VendorOfferAndBook.VendorOfferAndBookActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class VendorAvailabilityActivity extends AppCompatActivity {
    TextView tv_offers;
    ImageView iv_menu;
    RecyclerView rv;
    /**
     * The presenter fills this before calling setAdapter. The adapter reads its rows from this
     * field, not from its constructor argument.
     */
    ArrayList<VendorAvailabilityModel> vendorAvailabilityList;
    VendorAvailabilityPresenter presenter;
    Button bt_add_avail;
    /**
     * Day, month and year read from calendar each time the date picker opens.
     */
    int yy, mm, dd;
    /**
     * The date the edit popup will submit. It is set from the row's date when the popup opens and
     * replaced when a date is picked.
     */
    String editdate="";
    /**
     * Captured when the activity is created and never moved forward, so the picker always opens on
     * the date of that moment.
     */
    Calendar calendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_availability);
        iniUI();
        clicklistener();
    }

    private void clicklistener() {
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(VendorAvailabilityActivity.this, VendorHomeActivity.class);
                startActivity(i);
                finish();
            }
        });
        tv_offers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(VendorAvailabilityActivity.this,VendorOfferAndBookActivity.class);
                startActivity(intent);
                finish();
            }
        });
        bt_add_avail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent storeIntent = new Intent(VendorAvailabilityActivity.this, VendorAddAvailabilityActivity.class);
                startActivity(storeIntent);
                finish();
            }
        });
    }

    private void iniUI() {
        tv_offers=findViewById(R.id.tv_offers);
        iv_menu=findViewById(R.id.iv_menu);
        rv=findViewById(R.id.rv);
        bt_add_avail = findViewById(R.id.bt_add_avail);

        presenter=new VendorAvailabilityPresenter(this);
        // The request starts only after the views are bound, because the response handler writes
        // to rv.
        presenter.getManageAvailabilityService();
    }

    @Override
    public void onBackPressed() {
        Intent in=new Intent(this, VendorHomeActivity.class);
        startActivity(in);
        finish();
    }

    /**
     * The presenter calls this only when the parsed list is non-empty; an empty list gets a
     * background image on rv instead.
     */
    public void setAdapter() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        VendorAvailabilityAdapter adapter = new VendorAvailabilityAdapter(vendorAvailabilityList,this);
        rv.setAdapter(adapter);
    }

    /**
     * The editdate parameter shadows the field, so the assignment below copies it into the field
     * that the picker and the submit button share.
     */
    public void editBookingpopup(final String id, final String name, String editdate) {
        BottomSheetDialog dialog= new BottomSheetDialog(VendorAvailabilityActivity.this);
        View view =getLayoutInflater().inflate(R.layout.edit_booking_popup,null);
        dialog.setContentView(view);
        Button bt_submit=view.findViewById(R.id.bt_submit);
        EditText et_name=view.findViewById(R.id.et_name);
        ImageView iv_date=view.findViewById(R.id.iv_date);
        TextView tv_booking_date=view.findViewById(R.id.tv_booking_date);
        et_name.setText(name);
        tv_booking_date.setText(editdate);
        this.editdate=editdate;

        dialog.show();
        iv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // The picker is seeded from calendar, not from the date already shown in the
                 // popup.
                 dd = calendar.get(Calendar.DAY_OF_MONTH);
                 mm = calendar.get(Calendar.MONTH);
                 yy = calendar.get(Calendar.YEAR);

                DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {

                        // DatePicker months start at 0, so one is added. The month is zero-padded
                        // but the day is not: monthOfYear 2 with day 7 gives year/03/7, and
                        // monthOfYear 10 with day 15 gives year/11/15.
                        int month=monthOfYear+1;
                        if(month<10) {
                            VendorAvailabilityActivity.this.editdate = year+ "/" +"0"+ month + "/" + dayOfMonth;
                            tv_booking_date.setText(VendorAvailabilityActivity.this.editdate);
                        }
                        else
                        {
                            VendorAvailabilityActivity.this.editdate = year+ "/" + month + "/" + dayOfMonth;
                            tv_booking_date.setText(VendorAvailabilityActivity.this.editdate);
                        }
                    }
                };
                // set date picker as current date
                DatePickerDialog datePickerDialog = new DatePickerDialog(VendorAvailabilityActivity.this, myDateListener,  yy, mm, dd);
                datePickerDialog.setTitle("Select Date");
                // The minimum is the current time, so past days cannot be picked.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();

            }
        });
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the current name text and editdate with the row id. The sheet is not
                // dismissed here; the presenter's success path restarts the activity.
                presenter.editAvailbilityService(et_name.getText().toString(),VendorAvailabilityActivity.this.editdate,id);
            }
        });

    }

    public void deletepopup(final String id, final String name, final String date) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Not cancelable, so only the two buttons close the dialog.
        builder.setTitle(getString(R.string.delete)).setMessage(getString(R.string.delete_text)).setCancelable(false);

        builder.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The row's name and date go with the id because the presenter sends all three
                // fields to the server.
                presenter.deleteAvailbilityService(name,date,id);
            }
        });

        builder.setNegativeButton("Not now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();
    }
}
