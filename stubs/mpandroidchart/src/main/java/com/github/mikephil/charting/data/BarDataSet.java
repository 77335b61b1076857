// Stand-in for MPAndroidChart 3.x (not the library's code): written from the calls the app makes, holding only
// the classes and members the app uses. Charts keep the data they are given and draw it plainly.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/** Entries drawn as bars; a highlighted bar is painted over in the highlight colour at its alpha. */
public class BarDataSet extends DataSet<BarEntry> {

    private int highLightColor = Color.BLACK;
    private int highLightAlpha = 120;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    public int getHighLightColor() {
        return highLightColor;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    public int getHighLightAlpha() {
        return highLightAlpha;
    }

    /** 0 (invisible) to 255 (opaque). */
    public void setHighLightAlpha(int alpha) {
        highLightAlpha = alpha;
    }
}
