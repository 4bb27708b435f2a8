/*
 * Builds drawables for calendar decoration. One stacks text from the calendar library on top of a
 * circle resource. The other pads the three-dots resource with horizontal insets. The private
 * constructor keeps the class from being instantiated.
 */
package com.app.phone2bazaarAndroidApp.Utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;

import androidx.core.content.ContextCompat;

import com.app.phone2bazaarAndroidApp.R;
import com.applandeo.materialcalendarview.CalendarUtils;

public final class DrawableUtils {

    private DrawableUtils() {
    }

    public static Drawable getCircleDrawableWithText(Context context, String text) {
        // LayerDrawable draws its layers in array order, so the white 12-size text is painted over
        // the circle.
        return new LayerDrawable(new Drawable[]{ContextCompat.getDrawable(context, R.drawable.sample_circle),
                CalendarUtils.getDrawableText(context, text, null, android.R.color.white, 12)});
    }

    public static Drawable getThreeDots(Context context) {
        Drawable drawable = ContextCompat.getDrawable(context,
                R.drawable.sample_three_icons);
        // The insets are in pixels: 100 on the left and right and none on the top or bottom. This
        // narrows the drawn area of the icon.
        return new InsetDrawable(drawable, 100, 0, 100, 0);
    }
}
