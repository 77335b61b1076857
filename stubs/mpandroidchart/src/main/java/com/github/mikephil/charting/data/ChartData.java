// Stand-in for MPAndroidChart 3.x (not the library's code): written from the calls the app makes, holding only
// the classes and members the app uses. Charts keep the data they are given and draw it plainly.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** The data sets of one chart and their common bounds. A null data set is left out. */
public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    private final List<T> dataSets = new ArrayList<>();

    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    public ChartData(List<T> sets) {
        if (sets != null) {
            for (T set : sets) {
                if (set != null) {
                    dataSets.add(set);
                }
            }
        }
        notifyDataChanged();
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    /** The data set at index, or null when there is none. */
    public T getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    /** The first data set with this label, or null. */
    public T getDataSetByLabel(String label, boolean ignoreCase) {
        for (T set : dataSets) {
            String own = set.getLabel();
            if (own == null ? label == null : (ignoreCase ? own.equalsIgnoreCase(label) : own.equals(label))) {
                return set;
            }
        }
        return null;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    /** Recomputes every set's bounds and the common ones; call it after changing a set's values. */
    public void notifyDataChanged() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        boolean any = false;
        for (T set : dataSets) {
            set.calcMinMax();
            if (set.getValues().isEmpty()) {
                continue;
            }
            any = true;
            xMin = Math.min(xMin, set.getXMin());
            xMax = Math.max(xMax, set.getXMax());
            yMin = Math.min(yMin, set.getYMin());
            yMax = Math.max(yMax, set.getYMax());
        }
        if (!any) {
            xMin = xMax = yMin = yMax = 0f;
        }
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    /** Sets the value-text size (dp) of every data set. */
    public void setValueTextSize(float size) {
        for (T set : dataSets) {
            set.setValueTextSize(size);
        }
    }

    /** Sets the value-text colour of every data set. */
    public void setValueTextColor(int color) {
        for (T set : dataSets) {
            set.setValueTextColor(color);
        }
    }
}
