// Small stand-in for the Android Auto Image Slider library (com.smarteist.autoimageslider).
package com.smarteist.autoimageslider;

/** Indicator animation styles; the stand-in records the choice but draws plain dots. */
public enum IndicatorAnimations {
    NONE, WORM, FILL, SLIDE
}
