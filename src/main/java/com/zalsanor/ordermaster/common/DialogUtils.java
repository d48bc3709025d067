package com.zalsanor.ordermaster.common;

import android.content.Context;
import android.view.View;

import com.zalsanor.ordermaster.view.MaterialDialog;

/**
 * Builds and shows a MaterialDialog. Every button closes the dialog and then runs the listener
 * the caller gave for it, if any.
 */
public class DialogUtils {

    private static final String OK = "确定";

    private DialogUtils() {
    }

    /**
     * Message with a single OK button.
     */
    public static MaterialDialog showDialog(Context context, String msg) {
        return show(context, null, msg, null, OK, null, null, null);
    }

    /**
     * Title and message with a single OK button.
     */
    public static MaterialDialog showDialog(Context context, String title, String msg) {
        return show(context, title, msg, null, OK, null, null, null);
    }

    /**
     * Message, OK runs listener, plus a cancel button.
     */
    public static MaterialDialog showDialog(Context context, String msg, View.OnClickListener listener, String cancelText) {
        return show(context, null, msg, null, OK, listener, cancelText, null);
    }

    /**
     * Title and message with a single OK button that runs listener.
     */
    public static MaterialDialog showDialog(Context context, String title, String msg, View.OnClickListener listener) {
        return show(context, title, msg, null, OK, listener, null, null);
    }

    /**
     * Title and message, OK runs listener, plus a cancel button.
     */
    public static MaterialDialog showDialog(Context context, String title, String msg, View.OnClickListener listener, String cancelText) {
        return show(context, title, msg, null, OK, listener, cancelText, null);
    }

    /**
     * Title, message and a content view such as an input field; OK runs listener, plus a cancel
     * button.
     */
    public static MaterialDialog showDialog(Context context, String title, String msg, View contentView,
                                            View.OnClickListener listener, String cancelText) {
        return show(context, title, msg, contentView, OK, listener, cancelText, null);
    }

    /**
     * Title and message with named buttons; the OK button runs listener.
     */
    public static MaterialDialog showDialog(Context context, String title, String msg, String okText,
                                            String cancelText, View.OnClickListener listener) {
        return show(context, title, msg, null, okText, listener, cancelText, null);
    }

    /**
     * Title (none when null) and a content view such as a picker; OK runs listener, the second
     * button shows otherText and runs otherListener.
     */
    public static MaterialDialog showDialog(Context context, String title, View contentView, View.OnClickListener listener,
                                            String otherText, View.OnClickListener otherListener) {
        return show(context, title, null, contentView, OK, listener, otherText, otherListener);
    }

    /**
     * Title, message, content view and named buttons, each with its own listener.
     */
    public static MaterialDialog showDialog(Context context, String title, String msg, View contentView, String okText,
                                            String cancelText, View.OnClickListener listener,
                                            View.OnClickListener cancelListener) {
        return show(context, title, msg, contentView, okText, listener, cancelText, cancelListener);
    }

    /**
     * Message with one button of the given text that runs listener.
     */
    public static MaterialDialog showDialog_OneB(Context context, String msg, String btnText, View.OnClickListener listener) {
        return show(context, null, msg, null, btnText, listener, null, null);
    }

    /**
     * The negative button is hidden when it has neither text nor listener.
     */
    private static MaterialDialog show(Context context, String title, String msg, View contentView,
                                       String okText, final View.OnClickListener okListener,
                                       String cancelText, final View.OnClickListener cancelListener) {
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        if (contentView != null) {
            dialog.setContentView(contentView);
        }
        dialog.setPositiveButton(okText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (okListener != null) {
                    okListener.onClick(v);
                }
            }
        });
        if (cancelText == null && cancelListener == null) {
            dialog.setNegativeButton(null, null);
        } else {
            dialog.setNegativeButton(cancelText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                }
            });
        }
        return dialog;
    }
}
