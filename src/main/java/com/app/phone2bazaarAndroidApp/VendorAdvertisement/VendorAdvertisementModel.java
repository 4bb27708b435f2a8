/*
 * Mutable bean for one advertisement: an int id plus text for the image, its path, its position
 * and a link. Each value reads back exactly as it was set.
 */
package com.app.phone2bazaarAndroidApp.VendorAdvertisement;

/**
 * One of the vendor's own advertisements.
 */
public class VendorAdvertisementModel {

    /**
     * A primitive int, so it stays 0 until it is set.
     */
    private int id;
    private String image;
    private String imagepath;
    /**
     * Kept as text. Nothing in this class limits it to a fixed set of values.
     */
    private String position;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
