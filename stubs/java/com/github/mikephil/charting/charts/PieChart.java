// Stand-in for the chart library, which is not on Maven Central:
// a small own replacement with only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the entries of its data as slices, each in its share of the full circle, starting at the
 * rotation angle and going clockwise. With the hole enabled a slice is the band between the pie
 * radius and the hole radius (a percent of the pie radius; above 100 the band lies outside it), and
 * the hole is filled with the hole color. The pie leaves room for the data set's selection shift
 * around itself.
 */
public class PieChart extends Chart<PieData> {

    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    // Kept as set, like the next three; nothing here draws a transparent circle, turns or shows
    // value texts.
    private float transparentCircleRadius = 55f;
    private boolean rotationEnabled = true;
    private boolean usePercentValues;
    private float rotationAngle = 270f;

    private final RectF oval = new RectF();
    private final Path path = new Path();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
        invalidate();
    }

    public void setHoleColor(int color) {
        holeColor = color;
        invalidate();
    }

    /** Percent of the pie radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
        invalidate();
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    /** Degrees clockwise from the right (3 o'clock) where the first slice starts. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
        invalidate();
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    @Override
    protected List<String> getLegendLabels() {
        return data.getXVals();
    }

    @Override
    protected List<Integer> getLegendColors() {
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < data.getXValCount(); i++) {
            colors.add(data.getDataSet().getColor(i));
        }
        return colors;
    }

    @Override
    protected void drawChart(Canvas canvas, float left, float top, float right, float bottom) {
        PieDataSet set = data.getDataSet();
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getVal());
        }

        float centerX = (left + right) / 2;
        float centerY = (top + bottom) / 2;
        float room = Math.min(right - left, bottom - top) / 2 - set.getSelectionShift();
        if (room <= 0) return;
        float holeFactor = drawHole ? holeRadius / 100f : 0f;
        // The outer edge of the slices must fit the room, whether it is the pie or the hole radius.
        float radius = room / Math.max(1f, holeFactor);
        float outer = Math.max(radius, radius * holeFactor);
        float inner = Math.min(radius, radius * holeFactor);

        shapePaint.setStyle(Paint.Style.FILL);
        if (total > 0) {
            float angle = rotationAngle;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float sweep = Math.abs(e.getVal()) / total * 360f * phaseY;
                if (sweep > 0) {
                    shapePaint.setColor(set.getColor(i));
                    canvas.drawPath(slicePath(centerX, centerY, inner, outer, angle, sweep), shapePaint);
                }
                angle += sweep;
            }
        }
        if (drawHole && inner > 0) {
            shapePaint.setColor(holeColor);
            canvas.drawCircle(centerX, centerY, inner, shapePaint);
        }
    }

    // The band between inner and outer from startAngle over sweep degrees; a wedge when inner is 0.
    private Path slicePath(float cx, float cy, float inner, float outer, float startAngle, float sweep) {
        path.reset();
        if (sweep >= 360f) {
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addCircle(cx, cy, outer, Path.Direction.CW);
            if (inner > 0) {
                path.addCircle(cx, cy, inner, Path.Direction.CW);
            }
            return path;
        }
        path.setFillType(Path.FillType.WINDING);
        oval.set(cx - outer, cy - outer, cx + outer, cy + outer);
        path.arcTo(oval, startAngle, sweep, true);
        if (inner > 0) {
            oval.set(cx - inner, cy - inner, cx + inner, cy + inner);
            path.arcTo(oval, startAngle + sweep, -sweep);
        } else {
            path.lineTo(cx, cy);
        }
        path.close();
        return path;
    }
}
