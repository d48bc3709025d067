// Stand-in for the chart library, which is not on Maven Central:
// a small own replacement with only the members this app calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * What axes and the legend share. Text sizes are in dp; the chart turns them into pixels when it
 * draws.
 */
public abstract class ComponentBase {

    private boolean enabled = true;
    private float textSize = 10f;
    private int textColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
