package com.app.phone2bazaarAndroidApp.VendorOfferAndBook;

import com.app.phone2bazaarAndroidApp.Offers.OffersModel;

/**
 * One of the vendor's own offers: the offer customers see, with the id that edit and delete send.
 */
public class VendorOfferModel extends OffersModel {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
