// Stand-in for MPAndroidChart 3.x (not the library's code): written from the calls the app makes, holding only
// the classes and members the app uses. Charts keep the data they are given and draw it plainly.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** What chart data and the renderers read from any data set. */
public interface IDataSet<E extends Entry> {

    String getLabel();

    List<E> getValues();

    /** Recomputes the x and y bounds from the values. */
    void calcMinMax();

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    int getColor();

    /** Colour of the value at index; the colours repeat when there are fewer colours than values. */
    int getColor(int index);

    boolean isDrawValuesEnabled();

    float getValueTextSize();

    void setValueTextSize(float size);

    int getValueTextColor();

    void setValueTextColor(int color);
}
