/*
 * Shows short banner alerts through the Alerter library. Each method first hides any banner
 * already on screen, so a new call replaces the current alert. It then builds a new banner for the
 * given activity. Plain messages stay for one second, in green with a title or in the primary
 * colour with the logo icon. Errors use the error colour and stay for ten seconds.
 */
package com.app.phone2bazaarAndroidApp.Utils;

import android.app.Activity;

import com.app.phone2bazaarAndroidApp.R;
import com.tapadoo.alerter.Alerter;

public class Alert {

    public static void showMessage(Activity activity, String title, String message) {
        if (Alerter.isShowing()) {
            Alerter.hide();
        }

        Alerter.create(activity)
                .setTitle(title)
                .setText(message)
                .setBackgroundColorRes(android.R.color.holo_green_light)
                .setDuration(1000)
                .show();
    }

    public static void showMessage(Activity activity, String message) {
        if (Alerter.isShowing()) {
            Alerter.hide();
        }

        Alerter.create(activity)
                .setText(message)
                .setIcon(R.mipmap.logo)
                .setBackgroundColorRes(R.color.colorPrimary)
                .setDuration(1000)
                .show();
    }

    public static void showError(Activity activity, String message) {
        if (Alerter.isShowing()) {
            Alerter.hide();
        }

        Alerter.create(activity)
                .setText(message)
                .setIcon(R.mipmap.logo)
                .setBackgroundColorRes(R.color.errorAlert)
                .setDuration(10000)
                .show();
    }
}
