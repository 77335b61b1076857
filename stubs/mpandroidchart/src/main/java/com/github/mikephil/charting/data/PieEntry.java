// Stand-in for MPAndroidChart 3.x (not the library's code): written from the calls the app makes, holding only
// the classes and members the app uses. Charts keep the data they are given and draw it plainly.
package com.github.mikephil.charting.data;

/**
 * One pie slice: its value is the entry's y; x is unused (a pie is indexed by slice position). The
 * caller's data object is accepted for the call form the app uses; nothing here reads it back.
 */
public class PieEntry extends Entry {

    public PieEntry(float value, Object data) {
        super(0f, value);
    }
}
