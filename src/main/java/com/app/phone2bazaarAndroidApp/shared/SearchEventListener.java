package com.app.phone2bazaarAndroidApp.shared;

/**
 * Callback for a search action, carrying the query text and an int event code.
 */
public interface SearchEventListener {
    public void searchEvent(String query, int searchClickEvent);

}
