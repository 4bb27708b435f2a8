// Small stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API).
package com.github.mikephil.charting.data;

import java.util.List;

/** The data of a pie chart: the x labels and a single data set. */
public class PieData {

    private final List<String> xVals;
    private final PieDataSet dataSet;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
