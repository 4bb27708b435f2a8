/*
 * Mutable bean for one enquiry: id, sender's name, email, mobile number, message and creation
 * time. The text fields read back exactly as set.
 */
package com.app.phone2bazaarAndroidApp.VendorContactList;

/**
 * A customer enquiry sent to the vendor.
 */
public class VendorContactListModel {

    private int id;
    private String name;
    private String email;
    /**
     * Kept as text, so a leading plus sign or zero survives as sent.
     */
    private String mobile_number;
    private String message;
    /**
     * Stored unparsed, with no time zone or format applied in this class.
     */
    private String created_at;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
