// Stand-in for MPAndroidChart 3.x (not the library's code): written from the calls the app makes, holding only
// the classes and members the app uses. Charts keep the data they are given and draw it plainly.
package com.github.mikephil.charting.components;

/** The chart's description; the app only switches it off, and with no text set nothing is drawn. */
public class Description extends ComponentBase {
}
