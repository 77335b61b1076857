// Stand-in for MPAndroidChart 3.x (not the library's code): written from the calls the app makes, holding only
// the classes and members the app uses. Charts keep the data they are given and draw it plainly.
package com.github.mikephil.charting.components;

/** A vertical axis; the chart has one on the left and one on the right of the plot. */
public class YAxis extends AxisBase {
}
