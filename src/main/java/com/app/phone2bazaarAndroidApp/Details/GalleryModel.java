package com.app.phone2bazaarAndroidApp.Details;

/**
 * A vendor gallery image, filled by Gson.
 */
public class GalleryModel {

    private String image;

    public String getImage() {
        return image;
    }
}
