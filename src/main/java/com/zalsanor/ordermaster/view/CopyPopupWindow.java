/*
 * Shows a small popup above a long-pressed view that copies the trimmed text of a TextView, either
 * to the clipboard with a toast or to a supplied callback. All callers share one instance from
 * getInstance and its fields. init must run first to build the window, then setContectView gives
 * the text source and showPopupWindow registers the long-press hook on the anchor view. A long
 * press with non-blank text toggles the popup, and a tap on its root copies or calls back, then
 * dismisses.
 */
package com.zalsanor.ordermaster.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.expview.ExpDateView;
import com.zalsanor.ordermaster.common.expview.ExpInputView;
import com.zalsanor.ordermaster.common.expview.ExpMuliInputView;
import com.zalsanor.ordermaster.common.expview.ExpSelectInfoView;
import com.zalsanor.ordermaster.common.expview.OnExpLongClickListener;

public class CopyPopupWindow extends PopupWindow {
    /**
     * Text source for the copy; the long-press handlers dereference it, so setContectView must run
     * before a long press.
     */
    private TextView longPressView;
    private LinearLayout rootLayout;
    private Context context;
    private LayoutInflater inflater;
    private View contentView;
    /**
     * Anchor for the popup, always the view from the latest showPopupWindow call.
     */
    private View parentView;

    ClipboardManager clipboardManager;
    private PopOnclickListener popOnclickListener;

    /**
     * The holder class creates the instance on first access, so every caller shares one window,
     * its listener and its text source.
     */
    public static CopyPopupWindow getInstance() {
        return SingleTon.INSTANCE;
    }

    private static class SingleTon {
        private static final CopyPopupWindow INSTANCE = new CopyPopupWindow();
    }

    /**
     * The layout is built only on the first call; later calls replace just context, so the
     * inflater, views and clipboard manager still come from the first Activity. The earlier
     * measure with unspecified specs gives the measured width and height that showView uses for
     * its offsets.
     */
    public CopyPopupWindow init(Activity context) {
        this.context = context;
        if (inflater == null && contentView == null) {
            //导入布局
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //生成对应的view
            contentView = inflater.inflate(R.layout.popupwindow_copy_txt, null);
            //测量pop的大小
            contentView.measure(0, 0);
            //设置布局为pop的布局
            setContentView(contentView);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置宽度
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置高度
            setFocusable(true);// 设置pop可获取焦点
            setBackgroundDrawable(new BitmapDrawable());//是否点击页面其他地方，关闭窗口
            setOutsideTouchable(true);//设置外部可触摸
            this.setAnimationStyle(R.style.PopupAnimation);
            rootLayout = (LinearLayout) contentView.findViewById(R.id.pop_root);
            rootLayout.setOnClickListener(listener);
            clipboardManager = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        return this;
    }

    public CopyPopupWindow setContectView(TextView tv) {
        this.longPressView = tv;
        return this;
    }

    /**
     * The parameter shadows the contentView field and serves only as the anchor. Exp views get the
     * shared longListener through their own hook, while any other view gets a plain long-click
     * listener. Registering another view moves parentView, so the popup then opens over the newest
     * anchor, even after a long press on an earlier view.
     */
    public CopyPopupWindow showPopupWindow(View contentView) {
        this.parentView = contentView;
        if (contentView instanceof ExpInputView) {
            ((ExpInputView) contentView).setOnExpLongClickListener(longListener);
        } else if (contentView instanceof ExpSelectInfoView) {
            ((ExpSelectInfoView) contentView).setOnExpLongClickListener(longListener);
        }else if (contentView instanceof ExpMuliInputView) {
            ((ExpMuliInputView) contentView).setOnExpLongClickListener(longListener);
        }
        else if (contentView instanceof ExpDateView) {
            ((ExpDateView) contentView).setOnExpLongClickListener(longListener);
        }else {
            contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Log.e("tag","CopyPopupWindow==onLongClick");
                    // Blank or whitespace-only text shows nothing, yet returning true still
                    // consumes the long press.
                    if (longPressView.getText().toString().trim().length() > 0) {
                        showView(parentView);
                    }
                    return true;
                }
            });

        }

        return this;
    }

    private void popdismiss() {
        this.dismiss();
    }

    /**
     * Each trigger toggles the popup. The x offset centres it: a 300 px anchor and a 100 px popup
     * give (300-100)/2 = 100. The y offset lifts it from below the anchor to above it: a 50 px
     * anchor and a 40 px popup give -90, so the popup's bottom meets the anchor's top.
     */
    private void showView(View view) {
        if (!this.isShowing()) {
            showAsDropDown(view,
                    (view.getWidth() - contentView.getMeasuredWidth()) / 2,
                    -contentView.getMeasuredHeight() - view.getHeight());
        } else {
            popdismiss();
        }
    }

    /**
     * Once set, taps hand the text to this callback instead of the clipboard, and it stays in
     * place for every later use of the shared instance.
     */
    public CopyPopupWindow setPopOnclickListener(PopOnclickListener onclickListener) {
        this.popOnclickListener = onclickListener;
        return this;
    }

    OnExpLongClickListener longListener = new OnExpLongClickListener() {
        @Override
        public void onExpLongClick(View v) {
            Log.e("tag","CopyPopupWindow==onExpLongClick");
            if (longPressView.getText().toString().trim().length() > 0) {
                showView(parentView);
            }

        }
    };

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The callback takes precedence; without one the text goes to the clipboard with a
            // null label.
            if (popOnclickListener != null && longPressView != null) {
                popOnclickListener.onClick(v, longPressView.getText().toString().trim());
            } else {
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, longPressView.getText().toString().trim()));
                Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
            }
            // Runs after either branch, so each tap closes the popup.
            popdismiss();
        }
    };

    public interface PopOnclickListener {
        void onClick(View v, String msg);
    }
}
