package com.app.phone2bazaarAndroidApp.shared;

/**
 * Callback for a pick in the search list, carrying the picked value and its position in the full
 * list.
 */
public interface SearchEventListener {
    public void searchEvent(String value, int position);

}
