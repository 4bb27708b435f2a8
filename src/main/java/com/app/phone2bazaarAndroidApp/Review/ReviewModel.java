/*
 * Read-only holder with no setters, so its seven fields are filled only by reflection such as
 * Gson's. A key missing from the reply leaves its field null.
 */
package com.app.phone2bazaarAndroidApp.Review;

/**
 * A review, filled by Gson. Customer-side lists use message/partner_image, the partner list uses review/image.
 */
public class ReviewModel {

    private String name;
    private String created_at;
    private String message;
    /**
     * The rating arrives as text and is not parsed here, so a number has to be read out of it
     * before any arithmetic.
     */
    private String rating;
    private String partner_image;
    private String review;
    private String image;

    public String getName() {
        return name;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getMessage() {
        return message;
    }

    public String getRating() {
        return rating;
    }

    public String getPartner_image() {
        return partner_image;
    }

    public String getReview() {
        return review;
    }

    public String getImage() {
        return image;
    }
}
