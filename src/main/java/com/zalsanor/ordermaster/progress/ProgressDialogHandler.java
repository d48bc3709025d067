/*
 * Keeps at most one ProgressDialog. SHOW creates it on first use and shows it if it is hidden;
 * DISMISS hides it and forgets it, so the next SHOW builds a fresh dialog with the same message
 * and cancel settings.
 */
package com.zalsanor.ordermaster.progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows (message SHOW_PROGRESS_DIALOG = 1) and dismisses (DISMISS_PROGRESS_DIALOG = 2) a progress
 * dialog on the main thread, so the messages may be sent from any thread. Cancelling the dialog
 * tells the listener, if any.
 */
public class ProgressDialogHandler extends Handler {

    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;

    /**
     * Told when the user cancels the dialog (back key or touch outside).
     */
    public interface ProgressCancelListener {
        void onCancelProgress();
    }

    /**
     * Null whenever no dialog exists, both before the first SHOW and after every DISMISS.
     */
    private ProgressDialog pd;
    private Context context;
    private boolean cancelable;
    private ProgressCancelListener mProgressCancelListener;

    public ProgressDialogHandler(Context context, ProgressCancelListener mProgressCancelListener,
                                 boolean cancelable) {
        // Binding to the main looper makes handleMessage run on the UI thread whichever thread
        // constructs the handler.
        super(Looper.getMainLooper());
        this.context = context;
        this.mProgressCancelListener = mProgressCancelListener;
        this.cancelable = cancelable;
    }

    private void initProgressDialog() {
        // Repeated SHOW messages reuse this one dialog, so dialogs never stack.
        if (pd == null) {
            pd = new ProgressDialog(context);
            pd.setMessage("加载中...");
            pd.setCancelable(cancelable);
            // Touching outside never cancels, even when cancelable is true; only the back key can.
            pd.setCanceledOnTouchOutside(false);
            // The cancel listener is attached only for cancelable dialogs, so a non-cancelable
            // handler never calls onCancelProgress.
            if (cancelable) {
                pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (mProgressCancelListener != null) {
                            mProgressCancelListener.onCancelProgress();
                        }
                    }
                });
            }
        }
        if (!pd.isShowing()) {
            pd.show();
        }
    }

    private void dismissProgressDialog() {
        if (pd != null) {
            if (pd.isShowing()) {
                pd.dismiss();
            }
            // Dropping the reference makes the next SHOW create a new dialog instead of reshowing
            // a dismissed one.
            pd = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other message code is ignored.
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                initProgressDialog();
                break;
            case DISMISS_PROGRESS_DIALOG:
                dismissProgressDialog();
                break;
        }
    }
}
