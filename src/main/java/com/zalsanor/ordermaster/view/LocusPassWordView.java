package com.zalsanor.ordermaster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.common.SPUtils;
import com.zalsanor.ordermaster.db.PasswordTable;
import com.zalsanor.ordermaster.model.Password;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 gesture pattern pad. Cells are numbered 0..8 row by row, and a drawn pattern is passed on as
 * the comma-separated cell numbers in drawing order, e.g. "0,4,8". What happens to a finished
 * pattern depends on the step set by the screen: first compares it (OnCompareListener), second
 * takes a new pattern (onCheckListener) and third takes its confirmation (OnCompleteListener, with
 * the pattern of the second step). The stored pattern is the one PasswordTable keeps for
 * AppConfig.userId.
 */
public class LocusPassWordView extends View {
    // Patterns with fewer cells are reported as short.
    private static final int MIN_LENGTH = 4;
    // A finished pattern stays on screen this long.
    private static final long CLEAR_DELAY = 500;

    private final float[] centerX = new float[9];
    private final float[] centerY = new float[9];
    private float radius;
    private final List<Integer> selected = new ArrayList<>();
    private boolean isTouching;
    private float moveX, moveY;

    private boolean isFirst;
    private boolean isSecond;
    private boolean isThird;
    private boolean isShort;
    private String firstPassword = "";

    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnCompareListener onCompareListener;
    private onCheckListener onCheckListener;
    private OnCompleteListener onCompleteListener;

    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearPassword();
        }
    };

    public LocusPassWordView(Context context) {
        this(context, null);
    }

    public LocusPassWordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocusPassWordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        int selectedColor = getResources().getColor(R.color.main_tone);
        normalPaint.setStyle(Paint.Style.STROKE);
        normalPaint.setStrokeWidth(density);
        normalPaint.setColor(getResources().getColor(R.color.text_gray));
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeWidth(2 * density);
        selectedPaint.setColor(selectedColor);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(selectedColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3 * density);
        linePaint.setColor(selectedColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A centered square split into 3x3 cells, one circle per cell.
        float side = Math.min(w, h);
        float cell = side / 3;
        float left = (w - side) / 2;
        float top = (h - side) / 2;
        for (int i = 0; i < 9; i++) {
            centerX[i] = left + cell * (i % 3 + 0.5f);
            centerY[i] = top + cell * (i / 3 + 0.5f);
        }
        radius = cell * 0.3f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 1; i < selected.size(); i++) {
            int from = selected.get(i - 1);
            int to = selected.get(i);
            canvas.drawLine(centerX[from], centerY[from], centerX[to], centerY[to], linePaint);
        }
        if (isTouching && !selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX[last], centerY[last], moveX, moveY, linePaint);
        }
        for (int i = 0; i < 9; i++) {
            if (selected.contains(i)) {
                canvas.drawCircle(centerX[i], centerY[i], radius, selectedPaint);
                canvas.drawCircle(centerX[i], centerY[i], radius / 3, dotPaint);
            } else {
                canvas.drawCircle(centerX[i], centerY[i], radius, normalPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        moveX = event.getX();
        moveY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(clearRunnable);
                selected.clear();
                isTouching = true;
                hit(moveX, moveY);
                break;
            case MotionEvent.ACTION_MOVE:
                hit(moveX, moveY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                if (!selected.isEmpty()) {
                    finishPattern();
                }
                break;
        }
        invalidate();
        return true;
    }

    // Adds the cell under the finger, each cell at most once.
    private void hit(float x, float y) {
        for (int i = 0; i < 9; i++) {
            if (!selected.contains(i)) {
                float dx = x - centerX[i];
                float dy = y - centerY[i];
                if (dx * dx + dy * dy <= radius * radius) {
                    selected.add(i);
                }
            }
        }
    }

    private void finishPattern() {
        String password = TextUtils.join(",", selected);
        isShort = selected.size() < MIN_LENGTH;
        if (isFirst) {
            if (onCompareListener != null) {
                onCompareListener.onCompare(password);
            }
        } else if (isSecond) {
            firstPassword = password;
            if (onCheckListener != null) {
                onCheckListener.onCheck(password);
            }
        } else if (isThird) {
            if (onCompleteListener != null) {
                onCompleteListener.onComplete(firstPassword, password);
            }
        }
        postDelayed(clearRunnable, CLEAR_DELAY);
    }

    /**
     * Removes the drawn pattern at once.
     */
    public void clearPassword() {
        removeCallbacks(clearRunnable);
        selected.clear();
        invalidate();
    }

    /**
     * True when the last finished pattern had fewer than MIN_LENGTH cells.
     */
    public boolean isShort() {
        return isShort;
    }

    /**
     * True when password equals the pattern stored for the signed-in user.
     */
    public boolean verifyPassword(String password) {
        // The stored user id, as SplashActivity reads it: on a fresh start nothing has set AppConfig.userId yet.
        Password pwd = PasswordTable.queryPassword((String) SPUtils.get(getContext(), AppConfig.USER_ID, ""));
        return pwd != null && !TextUtils.isEmpty(pwd.getPassword()) && pwd.getPassword().equals(password);
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setSecond(boolean second) {
        isSecond = second;
    }

    public void setThird(boolean third) {
        isThird = third;
    }

    public void setOnCompareListener(OnCompareListener onCompareListener) {
        this.onCompareListener = onCompareListener;
    }

    public void setOnCheckListener(onCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    /**
     * A pattern finished in the first step.
     */
    public interface OnCompareListener {
        void onCompare(String password);
    }

    /**
     * A new pattern finished in the second step.
     */
    public interface onCheckListener {
        void onCheck(String password);
    }

    /**
     * The confirmation finished in the third step, with the pattern of the second step first.
     */
    public interface OnCompleteListener {
        void onComplete(String password, String confirmPassword);
    }
}
