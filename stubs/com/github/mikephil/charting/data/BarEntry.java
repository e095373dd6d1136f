/*
 * Stand-in for MPAndroidChart (not served here): only the members that the app calls. It keeps what it
 * is given and draws it plainly.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
