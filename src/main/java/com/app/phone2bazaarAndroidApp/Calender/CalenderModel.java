/*
 * A booking record with an id and a booking date; only the date can be read back.
 */
package com.app.phone2bazaarAndroidApp.Calender;

/**
 * A booked date; booking_date is "yyyy-MM-dd".
 */
public class CalenderModel {

    private String id;
    private String booking_date;

    public void setId(String id) {
        this.id = id;
    }

    public String getBooking_date() {
        return booking_date;
    }

    public void setBooking_date(String booking_date) {
        this.booking_date = booking_date;
    }
}
