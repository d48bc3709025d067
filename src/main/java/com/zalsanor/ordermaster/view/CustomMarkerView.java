/*
 * MPAndroidChart marker that shows the highlighted entry's attached data object in a bubble
 * centred above the touched point. The chart calls refreshContent to fill the text and pick the
 * background, then uses the two offset methods to position the marker.
 */
package com.zalsanor.ordermaster.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class CustomMarkerView extends MarkerView {

    private LinearLayout rootLayout;
    private TextView valueView;

    public CustomMarkerView(Context context) {
        super(context, R.layout.view_custom_marker);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        valueView = (TextView) findViewById(R.id.tv_value);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Concatenating with an empty string turns a null data object into the text "null" instead
        // of throwing.
        valueView.setText(e.getData() + "");
        // Highlights in the dataset at index 1 get the second background; every other dataset
        // index, including 0, gets the first.
        if (highlight.getDataSetIndex() == 1) {
            rootLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_marker_view2));
        } else {
            rootLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_marker_view1));
        }
    }

    @Override
    public int getXOffset(float xpos) {
        // center the marker horizontally
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        // A negative full height puts the marker's bottom edge at the touch point, and the x
        // offset centres it horizontally.
        return -getHeight();
    }
}
