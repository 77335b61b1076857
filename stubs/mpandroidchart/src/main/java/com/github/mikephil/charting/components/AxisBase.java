// Stand-in for MPAndroidChart 3.x (not the library's code): written from the calls the app makes, holding only
// the classes and members the app uses. Charts keep the data they are given and draw it plainly.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

/** Settings shared by the x and y axes, and the range the chart last computed for the axis. */
public abstract class AxisBase extends ComponentBase {

    private boolean drawGridLines = true;
    private int gridColor = Color.rgb(220, 220, 220);
    private float gridLineWidth = 1f;
    private float granularity = 1f;
    private boolean drawLimitLinesBehindData = false;
    private IndexAxisValueFormatter valueFormatter;

    private boolean customAxisMinimum = false;
    private float axisMinimum = 0f;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    /** Width of the grid lines, in dp. */
    public void setGridLineWidth(float width) {
        gridLineWidth = width;
    }

    public float getGranularity() {
        return granularity;
    }

    /** Smallest step between two labels of the axis (1 by default). */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    /** No limit lines are ever added in this stand-in, so the flag is only kept. */
    public void setDrawLimitLinesBehindData(boolean enabled) {
        drawLimitLinesBehindData = enabled;
    }

    public IndexAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /** Turns label values into label texts; without one, labels are the plain numbers. */
    public void setValueFormatter(IndexAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** The fixed minimum if one was set, otherwise the minimum the chart last computed. */
    public float getAxisMinimum() {
        return axisMinimum;
    }

    /** Fixes the lower end of the axis, whatever the smallest value is. */
    public void setAxisMinimum(float min) {
        customAxisMinimum = true;
        axisMinimum = min;
    }

    public boolean isAxisMinCustom() {
        return customAxisMinimum;
    }

    /** Called by the chart with the range it computed from the data. */
    public void setComputedMinimum(float min) {
        if (!customAxisMinimum) {
            axisMinimum = min;
        }
    }

    /** The label text for an axis value. */
    public String getFormattedLabel(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value);
        }
        return formatNumber(value);
    }

    /** Whole numbers without decimals, others with one. */
    public static String formatNumber(float value) {
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.format(java.util.Locale.US, "%.1f", value);
    }
}
