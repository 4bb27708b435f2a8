package com.app.phone2bazaarAndroidApp.Home;

/**
 * A category or subcategory, filled by Gson from the category list endpoints.
 */
public class CategoryModel {

    private int id;
    private String category;
    private String imagepath;
    private String icon;

    public int getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getImagepath() {
        return imagepath;
    }

    public String getIcon() {
        return icon;
    }
}
