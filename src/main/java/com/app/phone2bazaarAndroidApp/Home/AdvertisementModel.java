package com.app.phone2bazaarAndroidApp.Home;

/**
 * A banner advertisement, filled by Gson; url may be "" or "null" when the ad has no link.
 */
public class AdvertisementModel {

    private String image;
    private String partner_id;
    private String partner_name;
    private String distance;
    private String url;

    public String getImage() {
        return image;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public String getPartner_name() {
        return partner_name;
    }

    public String getDistance() {
        return distance;
    }

    public String getUrl() {
        return url;
    }
}
