/*
 * Shows a month calendar that marks each booked date with a circle labelled "B". onCreate reads
 * the user id and the role, then asks CalenderPresenter to fetch bookings. The presenter fills
 * calenderlist and calls setEvendates, which turns every booking date into an EventDay.
 */
package com.app.phone2bazaarAndroidApp.Calender;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.phone2bazaarAndroidApp.R;
import com.app.phone2bazaarAndroidApp.Utils.AppData;
import com.app.phone2bazaarAndroidApp.Utils.DrawableUtils;
import com.app.phone2bazaarAndroidApp.Utils.SettingSharedPreferences;
import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalenderActivity extends AppCompatActivity {

    /**
     * CalenderPresenter reads both fields to pick the id for the request path, so they must be set
     * before callCalenderBookedService runs.
     */
    String venID = "",selection = "";
    CalendarView calendarView;
    CalenderPresenter presenter;
    ArrayList<CalenderModel> calenderlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calender);
        SettingSharedPreferences settingSharedPreferences=new SettingSharedPreferences(getApplicationContext());
        venID=settingSharedPreferences.getUserId();

        selection= AppData.select;
        calendarView = findViewById(R.id.calendarView);
        presenter = new CalenderPresenter(this);
        presenter.callCalenderBookedService();

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Needs calenderlist filled first. booking_date is split on "-" into year, month and day. The
     * month drops by one because Calendar months start at zero, so a month part of "05" becomes 4,
     * which is Calendar.MAY.
     */
    public void setEvendates() {
        List<EventDay> events = new ArrayList<>();
        for (CalenderModel booking : calenderlist) {
            String date  = booking.getBooking_date();
            int year     = Integer.parseInt(date.split("-")[0]);
            int month    = Integer.parseInt(date.split("-")[1]) -1;
            int day      = Integer.parseInt(date.split("-")[2]);

            // getInstance starts at the current moment and set replaces only the date fields, so
            // each event keeps the time of day of this call.
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, day);
            events.add(new EventDay(calendar,DrawableUtils.getCircleDrawableWithText(this, "B")));
        }
        calendarView.setEvents(events);
    }
}
