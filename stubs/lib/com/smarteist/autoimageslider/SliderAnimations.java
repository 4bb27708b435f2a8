// Small stand-in for the Android Auto Image Slider library (com.smarteist.autoimageslider).
package com.smarteist.autoimageslider;

/** Page transition styles; the stand-in records the choice but switches pages plainly. */
public enum SliderAnimations {
    SIMPLETRANSFORMATION, CLOCK_SPINTRANSFORMATION, VERTICALSHUTTRANSFORMATION
}
