package com.app.phone2bazaarAndroidApp.Splash.versionutils;

/**
 * Callback that receives the raw text of a version check response.
 */
public interface VersionListener {

    /**
     * @param response the version check response
     */
    void onGetResponse(String response);
}
