// Stand-in for the MPAndroidChart library (not served by any registry here):
// a ready-made set of slice colours, dark enough for white text.
package com.github.mikephil.charting.utils;

public final class ColorTemplate {

    public static final int[] COLORFUL_COLORS = {
            0xFF2E7D32, // green
            0xFFC62828, // red
            0xFFE65100, // orange
            0xFF424242, // dark grey
            0xFF6A1B9A, // purple
    };

    private ColorTemplate() {
    }
}
