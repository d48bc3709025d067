/*
 * Loading dialog with an animated spinner and an optional message. create applies the custom style
 * and layout, hides the message when it is empty, centres the window and dims what lies behind it.
 * The spinner's frame animation is started from onWindowFocusChanged, so it runs once the dialog's
 * window takes focus.
 */
package com.zalsanor.ordermaster.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;

public class CustomProgress extends Dialog {

    public CustomProgress(Context context) {
        super(context);
    }

    public CustomProgress(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The lookup only finds the spinner after progress_custom is set as content, which create
        // does. This runs on both gaining and losing focus.
        ImageView view = (ImageView) findViewById(R.id.spinnerImageView);
        // 获取ImageView上的动画背景
        AnimationDrawable spinner = (AnimationDrawable) view.getBackground();
        // 开始动画
        spinner.start();
    }

    /**
     * Only non-empty text reveals and sets the message; null or empty leaves the current text and
     * visibility unchanged.
     */
    public void setMessage(CharSequence message) {
        if (message != null && message.length() > 0) {
            findViewById(R.id.message).setVisibility(View.VISIBLE);
            TextView txt = (TextView) findViewById(R.id.message);
            txt.setText(message);
            txt.invalidate();
        }
    }

    public static CustomProgress create(Context context, CharSequence message) {
        CustomProgress dialog = new CustomProgress(context, R.style.Custom_Progress);
        dialog.setTitle("");
        dialog.setContentView(R.layout.progress_custom);
        if (message == null || message.length() == 0) {
            dialog.findViewById(R.id.message).setVisibility(View.GONE);
        } else {
            TextView txt = (TextView) dialog.findViewById(R.id.message);
            txt.setText(message);
        }
        // 设置水平垂直显示
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        // The attributes are fetched again and passed back through setAttributes so that both the
        // gravity and the dim amount take effect.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // 对话框弹出时背景半透明变暗
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }
}
