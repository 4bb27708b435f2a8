// Small stand-in for the Alerter library (com.tapadoo.alerter): only the members this app calls.
package com.tapadoo.alerter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Builds a coloured banner with an optional icon and shows it at the top of an activity for a while. */
public class Alerter {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Alerter current;

    private final Activity activity;
    private CharSequence title;
    private CharSequence text;
    private int backgroundColorRes;
    private int iconRes;
    private long duration = 3000;
    private View banner;
    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            remove();
        }
    };

    private Alerter(Activity activity) {
        this.activity = activity;
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public static boolean isShowing() {
        return current != null && current.banner != null && current.banner.getParent() != null;
    }

    public static void hide() {
        if (current != null) {
            current.remove();
        }
    }

    public Alerter setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public Alerter setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public Alerter setBackgroundColorRes(int colorRes) {
        this.backgroundColorRes = colorRes;
        return this;
    }

    public Alerter setIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public Alerter setDuration(long millis) {
        this.duration = millis;
        return this;
    }

    /**
     * Returns nothing here, while the library's show returns the alert view it displays, and the
     * banner appears and disappears at once, without the library's slide-in and slide-out
     * animations.
     */
    @SuppressWarnings("deprecation")
    public void show() {
        hide();
        View decor = activity.getWindow().getDecorView();
        if (!(decor instanceof ViewGroup)) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        int statusId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = statusId > 0 ? activity.getResources().getDimensionPixelSize(statusId) : 0;

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad + statusBar, pad, pad);
        layout.setBackgroundColor(backgroundColorRes != 0
                ? activity.getResources().getColor(backgroundColorRes) : Color.DKGRAY);
        layout.setElevation(8 * density);
        if (iconRes != 0) {
            ImageView icon = new ImageView(activity);
            icon.setImageResource(iconRes);
            int size = (int) (40 * density);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = pad;
            layout.addView(icon, lp);
        }
        TextView message = new TextView(activity);
        message.setTextColor(Color.WHITE);
        message.setTextSize(15);
        StringBuilder sb = new StringBuilder();
        if (title != null) {
            sb.append(title);
        }
        if (text != null) {
            sb.append(sb.length() > 0 ? "\n" : "").append(text);
        }
        message.setText(sb.toString());
        layout.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });

        ((ViewGroup) decor).addView(layout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        banner = layout;
        current = this;
        HANDLER.postDelayed(dismiss, duration);
    }

    private void remove() {
        HANDLER.removeCallbacks(dismiss);
        if (banner != null && banner.getParent() instanceof ViewGroup) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        banner = null;
        if (current == this) {
            current = null;
        }
    }
}
