package com.app.phone2bazaarAndroidApp.VendorInfo;

/**
 * A category or subcategory the vendor can pick, filled by Gson.
 */
public class CategorySubCategoryListModel {

    private String id;
    private String category;
    private String image;
    private String imagepath;

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getImage() {
        return image;
    }

    public String getImagepath() {
        return imagepath;
    }
}
