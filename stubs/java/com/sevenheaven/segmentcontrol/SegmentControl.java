// Stand-in for the segmented switch library, which is not on Maven Central:
// a small own replacement with only the members this app calls.
package com.sevenheaven.segmentcontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of equal segments, one per text, the selected one filled. A tap selects the segment under
 * it and tells the listener its index (0 for the first text).
 *
 * Layout attributes (app namespace, declared in res/values/attrs.xml): texts (the segment texts
 * separated by '|', e.g. "月|季度"), selectedColor (fill of the selected segment, border, and text
 * of the others), normalColor (fill of the others and text of the selected one), textSize.
 */
public class SegmentControl extends View {

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    private String[] texts = new String[0];
    private int selectedColor = Color.rgb(0x3F, 0x8E, 0xF5);
    private int normalColor = Color.WHITE;
    private float textSize;
    private int selectedIndex;
    private OnSegmentControlClickListener onSegmentControlClickListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SegmentControl(Context context) {
        this(context, null);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        if (attrs != null) {
            TypedArray a = styled(context, attrs, "texts");
            if (a != null) {
                String value = a.getString(0);
                if (value != null && value.length() > 0) {
                    texts = value.split("\\|");
                }
                a.recycle();
            }
            a = styled(context, attrs, "selectedColor");
            if (a != null) {
                selectedColor = a.getColor(0, selectedColor);
                a.recycle();
            }
            a = styled(context, attrs, "normalColor");
            if (a != null) {
                normalColor = a.getColor(0, normalColor);
                a.recycle();
            }
            a = styled(context, attrs, "textSize");
            if (a != null) {
                textSize = a.getDimension(0, textSize);
                a.recycle();
            }
        }
    }

    // The app's attribute of that name, looked up by name since this class has no R of its own.
    private static TypedArray styled(Context context, AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        return id == 0 ? null : context.obtainStyledAttributes(attrs, new int[]{id});
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        onSegmentControlClickListener = listener;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSize);
        float maxText = 0;
        for (String text : texts) {
            maxText = Math.max(maxText, paint.measureText(text));
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        int width = (int) ((maxText + dp(24)) * texts.length) + getPaddingLeft() + getPaddingRight();
        int height = (int) (fm.descent - fm.ascent + dp(12)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (texts.length == 0) return;
        float stroke = dp(1);
        float left = getPaddingLeft() + stroke / 2;
        float top = getPaddingTop() + stroke / 2;
        float right = getWidth() - getPaddingRight() - stroke / 2;
        float bottom = getHeight() - getPaddingBottom() - stroke / 2;
        float radius = dp(4);
        float segmentWidth = (right - left) / texts.length;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(normalColor);
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // The selected segment, rounded only where it meets the outer border.
        paint.setColor(selectedColor);
        float selLeft = left + segmentWidth * selectedIndex;
        int save = canvas.save();
        canvas.clipRect(selLeft, top, selLeft + segmentWidth, bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);
        canvas.restoreToCount(save);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        canvas.drawRoundRect(rect, radius, radius, paint);
        for (int i = 1; i < texts.length; i++) {
            canvas.drawLine(left + segmentWidth * i, top, left + segmentWidth * i, bottom, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = (top + bottom) / 2 - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < texts.length; i++) {
            paint.setColor(i == selectedIndex ? normalColor : selectedColor);
            canvas.drawText(texts[i], left + segmentWidth * (i + 0.5f), baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || texts.length == 0) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                float width = getWidth() - getPaddingLeft() - getPaddingRight();
                int index = (int) ((event.getX() - getPaddingLeft()) / (width / texts.length));
                if (event.getX() >= getPaddingLeft() && index >= 0 && index < texts.length) {
                    selectedIndex = index;
                    invalidate();
                    if (onSegmentControlClickListener != null) {
                        onSegmentControlClickListener.onSegmentControlClick(index);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
