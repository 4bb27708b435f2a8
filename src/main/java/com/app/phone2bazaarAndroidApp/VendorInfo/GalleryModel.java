/*
 * Mutable bean for one gallery picture: its image name and a text id, each returned as set.
 */
package com.app.phone2bazaarAndroidApp.VendorInfo;

/**
 * One of the vendor's own gallery images.
 */
public class GalleryModel {

    private String image;
    private String id;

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
}
