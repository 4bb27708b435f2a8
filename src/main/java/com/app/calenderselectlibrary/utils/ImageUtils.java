/*
 * Sets an ImageView's drawable from either a Drawable or an Integer resource id. A null image, any
 * other type, or a resource that resolves to null leaves the view unchanged.
 */
package com.app.calenderselectlibrary.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

public class ImageUtils {
    private ImageUtils() {
    }

    public static void loadImage(ImageView imageView, Object image) {
        if (image == null)
            return;
        Drawable drawable = null;
        if (image instanceof Drawable)
            drawable = (Drawable) image;
        else if (image instanceof Integer) {
            // The Integer is unboxed and resolved against the view's own context.
            drawable = ContextCompat.getDrawable(imageView.getContext(), (int) image);
        }

        if (drawable == null)
            return;

        imageView.setImageDrawable(drawable);
    }
}
