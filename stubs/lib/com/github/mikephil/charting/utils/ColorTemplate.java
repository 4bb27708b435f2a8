// Small stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API).
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/** Predefined colour sets for charts. */
public class ColorTemplate {

    /** Five pastel colours. */
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(186, 240, 150), Color.rgb(250, 240, 150), Color.rgb(250, 205, 150),
            Color.rgb(150, 220, 245), Color.rgb(245, 160, 175)
    };

    private ColorTemplate() {
    }
}
