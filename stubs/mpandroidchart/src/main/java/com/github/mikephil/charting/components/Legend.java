// Stand-in for MPAndroidChart 3.x (not the library's code): written from the calls the app makes, holding only
// the classes and members the app uses. Charts keep the data they are given and draw it plainly.
package com.github.mikephil.charting.components;

/** The legend: when enabled, the chart draws each data set's colour and label along its bottom. */
public class Legend extends ComponentBase {
}
