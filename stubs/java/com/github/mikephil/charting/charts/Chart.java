// Stand-in for the chart library, which is not on Maven Central:
// a small own replacement with only the members this app calls.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

import java.util.List;

/**
 * What the pie and the bar chart share. It keeps the data it is given, draws a no-data text while
 * there is none, the legend below the chart and the description at the bottom right; subclasses
 * draw the chart itself in the area above the legend.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    protected T data;
    private String description = "";
    private String noDataText = "No chart data available.";
    private String noDataTextDescription;
    protected boolean touchEnabled = true;
    protected final Legend legend = new Legend();

    /** Animation phases from 0 to 1; subclasses draw that share of their data. */
    protected float phaseX = 1f;
    protected float phaseY = 1f;

    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        this.data = data;
        onDataChanged();
        invalidate();
    }

    /** Called after new data is set. */
    protected void onDataChanged() {
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setNoDataTextDescription(String text) {
        noDataTextDescription = text;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Replays the drawing: x from the left over durationMillisX, y from zero over durationMillisY.
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
        ValueAnimator animX = ValueAnimator.ofFloat(0f, 1f);
        animX.setDuration(durationMillisX);
        animX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        ValueAnimator animY = ValueAnimator.ofFloat(0f, 1f);
        animY.setDuration(durationMillisY);
        animY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        phaseX = 0f;
        phaseY = 0f;
        animX.start();
        animY.start();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Labels and colors the legend shows, one entry each. */
    protected abstract List<String> getLegendLabels();

    protected abstract List<Integer> getLegendColors();

    /** Draws the chart inside the given area. */
    protected abstract void drawChart(Canvas canvas, float left, float top, float right, float bottom);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();

        if (data == null || data.getEntryCount() == 0) {
            drawNoData(canvas, (left + right) / 2, (top + bottom) / 2);
            return;
        }
        bottom -= drawLegend(canvas, left, right, bottom);
        drawDescription(canvas, right, bottom);
        drawChart(canvas, left, top, right, bottom);
    }

    private void drawNoData(Canvas canvas, float centerX, float centerY) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp(12));
        textPaint.setColor(Color.rgb(247, 189, 51));
        boolean hasDescription = noDataTextDescription != null && noDataTextDescription.length() > 0;
        if (noDataText != null && noDataText.length() > 0) {
            canvas.drawText(noDataText, centerX, hasDescription ? centerY - textPaint.getTextSize() / 2 : centerY,
                    textPaint);
        }
        if (hasDescription) {
            canvas.drawText(noDataTextDescription, centerX, centerY + textPaint.getTextSize(), textPaint);
        }
    }

    /**
     * Draws the legend on one line centred at the bottom and returns the height it takes.
     */
    private float drawLegend(Canvas canvas, float left, float right, float bottom) {
        if (!legend.isEnabled()) return 0;
        List<String> labels = getLegendLabels();
        List<Integer> colors = getLegendColors();
        if (labels.isEmpty()) return 0;

        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(dp(legend.getTextSize()));
        float formSize = dp(legend.getFormSize());
        float formToText = dp(5);
        float entrySpace = dp(legend.getXEntrySpace());
        float margin = dp(5);

        float width = 0;
        for (int i = 0; i < labels.size(); i++) {
            if (i > 0) width += entrySpace;
            width += formSize + formToText + textPaint.measureText(labels.get(i));
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float lineHeight = Math.max(formSize, fm.descent - fm.ascent);
        float centerY = bottom - margin - lineHeight / 2;
        float x = (left + right - width) / 2;
        for (int i = 0; i < labels.size(); i++) {
            shapePaint.setStyle(Paint.Style.FILL);
            shapePaint.setColor(colors.get(i));
            canvas.drawRect(x, centerY - formSize / 2, x + formSize, centerY + formSize / 2, shapePaint);
            x += formSize + formToText;
            textPaint.setColor(legend.getTextColor());
            canvas.drawText(labels.get(i), x, centerY - (fm.ascent + fm.descent) / 2, textPaint);
            x += textPaint.measureText(labels.get(i)) + entrySpace;
        }
        return lineHeight + margin * 2;
    }

    private void drawDescription(Canvas canvas, float right, float bottom) {
        if (description == null || description.length() == 0) return;
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setTextSize(dp(8));
        textPaint.setColor(Color.BLACK);
        canvas.drawText(description, right - dp(5), bottom - dp(5), textPaint);
    }
}
