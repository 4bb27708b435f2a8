/*
 * Mutable bean for one search hit: a vendor's image, id, company name, address and distance, all
 * as text. Each getter returns exactly what its setter stored.
 */
package com.app.phone2bazaarAndroidApp.Search;

/**
 * A vendor found by search.
 */
public class SearchModel {

    private String image;
    /**
     * A String here, unlike the int id in VendorInfoModel, so it keeps whatever form the source
     * gave.
     */
    private String id;
    private String company_name;
    private String address;
    /**
     * Stored as given. No unit and no numeric check are applied in this class.
     */
    private String distance;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
