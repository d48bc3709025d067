// Stand-in for the chart library, which is not on Maven Central:
// a small own replacement with only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of bars per x label, with one bar per data set side by side in set order. The y axes
 * label evenly spaced values with the axis formatter; the x labels stand under their groups. zoom()
 * scales the view of the bars about a point and fitScreen() undoes it; a zoomed chart pans with a
 * drag. A tap on a bar of a set with highlighting enabled shows the marker view above it.
 */
public class BarChart extends Chart<BarData> {

    private static final int Y_LABEL_COUNT = 6;
    // Share of a group's width that is space, half on each side.
    private static final float GROUP_SPACE = 0.3f;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    // Kept as set; this chart has no pinch zoom.
    private boolean scaleEnabled = true;
    private MarkerView markerView;
    private Highlight highlight;

    // The view of the bars: a content point p is drawn at zoom * p + pan (content coordinates).
    private float zoomX = 1f;
    private float zoomY = 1f;
    private float panX;
    private float panY;

    // The content area of the last draw, in view pixels.
    private float contentLeft;
    private float contentTop;
    private float contentRight;
    private float contentBottom;

    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    private final Paint gridPaint = new Paint();

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDataChanged() {
        highlight = null;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setMarkerView(MarkerView view) {
        markerView = view;
    }

    /**
     * Multiplies the current scale by scaleX and scaleY about the view point (x, y). The chart is
     * never shown smaller than its area.
     */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        float px = x - contentLeft;
        float py = y - contentTop;
        panX = px + (panX - px) * scaleX;
        panY = py + (panY - py) * scaleY;
        zoomX *= scaleX;
        zoomY *= scaleY;
        limitView();
        invalidate();
    }

    /** Back to the unzoomed view. */
    public void fitScreen() {
        zoomX = 1f;
        zoomY = 1f;
        panX = 0f;
        panY = 0f;
        invalidate();
    }

    // Keeps the scaled content covering the content area.
    private void limitView() {
        float width = contentRight - contentLeft;
        float height = contentBottom - contentTop;
        if (zoomX < 1f) zoomX = 1f;
        if (zoomY < 1f) zoomY = 1f;
        panX = Math.min(0f, Math.max(width * (1f - zoomX), panX));
        panY = Math.min(0f, Math.max(height * (1f - zoomY), panY));
    }

    private float toViewX(float contentX) {
        return contentLeft + zoomX * contentX + panX;
    }

    private float toViewY(float contentY) {
        return contentTop + zoomY * contentY + panY;
    }

    @Override
    protected List<String> getLegendLabels() {
        List<String> labels = new ArrayList<>();
        for (IBarDataSet set : data.getDataSets()) {
            labels.add(set.getLabel());
        }
        return labels;
    }

    @Override
    protected List<Integer> getLegendColors() {
        List<Integer> colors = new ArrayList<>();
        for (IBarDataSet set : data.getDataSets()) {
            colors.add(set.getColor(0));
        }
        return colors;
    }

    /** The axis values to label, from the axis minimum up to a round value at or above the data. */
    private float[] axisValues() {
        float min = 0f;
        float max = 0f;
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                float val = set.getEntryForIndex(i).getVal();
                min = Math.min(min, val);
                max = Math.max(max, val);
            }
        }
        if (axisLeft.isAxisMinCustom()) {
            min = axisLeft.getAxisMinValue();
        }
        if (max <= min) {
            max = min + 1f;
        }
        double rawStep = (max - min) / (Y_LABEL_COUNT - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(rawStep)));
        double normalized = rawStep / magnitude;
        double step = (normalized <= 1 ? 1 : normalized <= 2 ? 2 : normalized <= 5 ? 5 : 10) * magnitude;
        int count = (int) Math.ceil((max - min) / step) + 1;
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            values[i] = (float) (min + i * step);
        }
        return values;
    }

    @Override
    protected void drawChart(Canvas canvas, float left, float top, float right, float bottom) {
        float[] values = axisValues();
        float axisMin = values[0];
        float axisMax = values[values.length - 1];
        float margin = dp(8);

        textPaint.setTextSize(dp(axisLeft.getTextSize()));
        float leftLabelWidth = axisLeft.isEnabled() ? maxLabelWidth(axisLeft, values) + margin : 0;
        textPaint.setTextSize(dp(axisRight.getTextSize()));
        float rightLabelWidth = axisRight.isEnabled() ? maxLabelWidth(axisRight, values) + margin : 0;
        textPaint.setTextSize(dp(xAxis.getTextSize()));
        Paint.FontMetrics xfm = textPaint.getFontMetrics();
        float xLabelHeight = xAxis.isEnabled() ? xfm.descent - xfm.ascent + margin / 2 : 0;

        contentLeft = left + margin + leftLabelWidth;
        contentRight = right - margin - rightLabelWidth;
        contentTop = top + margin;
        contentBottom = bottom - xLabelHeight;
        if (contentRight <= contentLeft || contentBottom <= contentTop) return;
        limitView();
        float width = contentRight - contentLeft;
        float height = contentBottom - contentTop;
        int groupCount = Math.max(1, data.getXValCount());
        float groupWidth = width / groupCount;
        int setCount = data.getDataSetCount();
        float barWidth = groupWidth * (1f - GROUP_SPACE) / Math.max(1, setCount);

        // Grid lines and labels of the y axes.
        gridPaint.setStrokeWidth(dp(0.5f));
        gridPaint.setColor(Color.GRAY);
        for (float value : values) {
            float y = toViewY(height - (value - axisMin) / (axisMax - axisMin) * height);
            if (y < contentTop - 1 || y > contentBottom + 1) continue;
            if (axisLeft.isDrawGridLinesEnabled() || axisRight.isDrawGridLinesEnabled()) {
                canvas.drawLine(contentLeft, y, contentRight, y, gridPaint);
            }
            drawYLabel(canvas, axisLeft, value, contentLeft - margin / 2, y, Paint.Align.RIGHT);
            drawYLabel(canvas, axisRight, value, contentRight + margin / 2, y, Paint.Align.LEFT);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(contentLeft, contentTop, contentLeft, contentBottom, gridPaint);
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(contentRight, contentTop, contentRight, contentBottom, gridPaint);
        }
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(contentLeft, contentBottom, contentRight, contentBottom, gridPaint);
        }

        // Bars and x labels lie in the content width only.
        int save = canvas.save();
        canvas.clipRect(contentLeft, 0, contentRight, getHeight());
        int shownGroups = (int) Math.ceil(groupCount * phaseX);
        float zeroY = height - (Math.max(0f, axisMin) - axisMin) / (axisMax - axisMin) * height;
        shapePaint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < setCount; s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (e.getXIndex() >= shownGroups) continue;
                float x = e.getXIndex() * groupWidth + groupWidth * GROUP_SPACE / 2 + s * barWidth;
                float y = height - (e.getVal() - axisMin) / (axisMax - axisMin) * height;
                y = zeroY + (y - zeroY) * phaseY;
                shapePaint.setColor(set.getColor(i));
                canvas.drawRect(toViewX(x), Math.max(contentTop, toViewY(Math.min(y, zeroY))), toViewX(x + barWidth),
                        Math.min(contentBottom, toViewY(Math.max(y, zeroY))), shapePaint);
            }
        }
        if (xAxis.isEnabled()) {
            textPaint.setTextSize(dp(xAxis.getTextSize()));
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            List<String> xVals = data.getXVals();
            for (int i = 0; i < xVals.size(); i += xAxis.getLabelsToSkip() + 1) {
                if (xAxis.isDrawGridLinesEnabled()) {
                    float gx = toViewX(i * groupWidth);
                    canvas.drawLine(gx, contentTop, gx, contentBottom, gridPaint);
                }
                canvas.drawText(xVals.get(i), toViewX((i + 0.5f) * groupWidth), contentBottom + margin / 2 - xfm.ascent,
                        textPaint);
            }
        }
        canvas.restoreToCount(save);

        // The marker of the tapped bar, its offsets measured from the top centre of the bar.
        if (highlight != null && markerView != null && highlight.getDataSetIndex() < setCount) {
            IBarDataSet set = data.getDataSetByIndex(highlight.getDataSetIndex());
            BarEntry e = entryForXIndex(set, highlight.getXIndex());
            if (e != null && set.isHighlightEnabled()) {
                float x = e.getXIndex() * groupWidth + groupWidth * GROUP_SPACE / 2
                        + (highlight.getDataSetIndex() + 0.5f) * barWidth;
                float y = height - (e.getVal() - axisMin) / (axisMax - axisMin) * height;
                markerView.draw(canvas, e, highlight, toViewX(x), toViewY(Math.min(y, zeroY)));
            }
        }
    }

    private float maxLabelWidth(YAxis axis, float[] values) {
        float max = 0;
        for (float value : values) {
            max = Math.max(max, textPaint.measureText(axis.getFormattedLabel(value)));
        }
        return max;
    }

    private void drawYLabel(Canvas canvas, YAxis axis, float value, float x, float y, Paint.Align align) {
        if (!axis.isEnabled()) return;
        textPaint.setTextSize(dp(axis.getTextSize()));
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(align);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(axis.getFormattedLabel(value), x, y - (fm.ascent + fm.descent) / 2, textPaint);
    }

    private static BarEntry entryForXIndex(IBarDataSet set, int xIndex) {
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getXIndex() == xIndex) {
                return set.getEntryForIndex(i);
            }
        }
        return null;
    }

    /**
     * Highlights the bar under a tap at view x when its set allows it; anything else clears the
     * highlight.
     */
    private void highlightAt(float viewX, float viewY) {
        Highlight tapped = null;
        if (data != null && data.getDataSetCount() > 0 && viewY >= contentTop && viewY <= contentBottom) {
            float width = contentRight - contentLeft;
            int groupCount = Math.max(1, data.getXValCount());
            float groupWidth = width / groupCount;
            float barWidth = groupWidth * (1f - GROUP_SPACE) / data.getDataSetCount();
            float x = (viewX - contentLeft - panX) / zoomX;
            int xIndex = (int) Math.floor(x / groupWidth);
            float inGroup = x - xIndex * groupWidth - groupWidth * GROUP_SPACE / 2;
            int setIndex = (int) Math.floor(inGroup / barWidth);
            if (x >= 0 && xIndex < groupCount && inGroup >= 0 && setIndex < data.getDataSetCount()) {
                IBarDataSet set = data.getDataSetByIndex(setIndex);
                if (set.isHighlightEnabled() && entryForXIndex(set, xIndex) != null) {
                    tapped = new Highlight(xIndex, setIndex);
                }
            }
        }
        highlight = tapped;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!dragging && (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop)) {
                    dragging = true;
                    // A zoomed chart keeps the drag from its scrolling parent.
                    if ((zoomX > 1f || zoomY > 1f) && getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    panX += dx;
                    panY += dy;
                    limitView();
                    invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    highlightAt(event.getX(), event.getY());
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

}
