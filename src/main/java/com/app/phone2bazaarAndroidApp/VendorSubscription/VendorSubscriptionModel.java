/*
 * Mutable bean for one subscription plan: id, name, description, advertisement count, duration and
 * price, all as text. Each value reads back as set.
 */
package com.app.phone2bazaarAndroidApp.VendorSubscription;

/**
 * A subscription plan.
 */
public class VendorSubscriptionModel {

    private String name;
    private String id;
    private String description;
    /**
     * Kept as a string, so it must be parsed before it is used as a count.
     */
    private String no_of_advertisement;
    private String duration;
    /**
     * Stored as text. Nothing here parses or formats the price, and no currency is attached.
     */
    private String price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNo_of_advertisement() {
        return no_of_advertisement;
    }

    public void setNo_of_advertisement(String no_of_advertisement) {
        this.no_of_advertisement = no_of_advertisement;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
