/*
 * Mutable bean for one booking: an int id, the client's name and the booking date, each returned
 * as set.
 */
package com.app.phone2bazaarAndroidApp.VendorAvailability;

/**
 * A booking made with the vendor.
 */
public class VendorAvailabilityModel {

    private int id;
    private String client_name;
    /**
     * The date stays an unparsed string, so sorting or comparing bookings needs parsing elsewhere.
     */
    private String booking_date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public String getBooking_date() {
        return booking_date;
    }

    public void setBooking_date(String booking_date) {
        this.booking_date = booking_date;
    }
}
