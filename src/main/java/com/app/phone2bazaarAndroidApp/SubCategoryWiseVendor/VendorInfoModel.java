/*
 * Read-only holder with no setters, so it is filled only by reflection such as Gson.
 */
package com.app.phone2bazaarAndroidApp.SubCategoryWiseVendor;

/**
 * A vendor in a subcategory list, filled by Gson.
 */
public class VendorInfoModel {

    /**
     * A primitive int, so a reply without an id leaves 0 here rather than null.
     */
    private int id;
    private String company_name;
    private String address;
    private String distance;
    private String image;

    public int getId() {
        return id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getImage() {
        return image;
    }
}
