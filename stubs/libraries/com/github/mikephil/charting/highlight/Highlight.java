// Stand-in for the MPAndroidChart library (not served by any registry here):
// which value was selected (entry index, value, data set index).
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final int index;
    private final float value;
    private final int dataSetIndex;

    public Highlight(int index, float value, int dataSetIndex) {
        this.index = index;
        this.value = value;
        this.dataSetIndex = dataSetIndex;
    }
}
