/*
 * Builds a bottom-anchored, full-width dialog with three actions: share the link through the
 * system chooser, copy it to the clipboard, or cancel. Each action dismisses the dialog before
 * doing its work. builder() creates the dialog that setCancelable, setCanceledOnTouchOutside and
 * show all use, so calling any of them before builder() fails on a null dialog.
 */
package com.zalsanor.ordermaster.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.socialize.UMShareAPI;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.T;

/**
 * Bottom sheet for sharing a tracking's link: send it to another app, or copy it. Sending goes
 * through the share API of the activity, whose onActivityResult forwards the result to it. Call
 * builder() first, then the setters, then show().
 */
public class ShareDialog {
    // Request code of the share chooser, returned to the activity's onActivityResult.
    private static final int REQUEST_SHARE = 0x5A;

    private Activity mActivity;
    private String mUrl;
    /**
     * Null until builder() runs. The click listeners read this field only when clicked, by which
     * time builder() has assigned it.
     */
    private Dialog dialog;

    public ShareDialog(Activity activity, String url) {
        mActivity = activity;
        mUrl = url;
    }

    public ShareDialog builder() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.view_share_dialog, null);
        view.findViewById(R.id.tv_share_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first so it is not left open behind the chooser.
                dialog.dismiss();
                shareToApp();
            }
        });
        view.findViewById(R.id.tv_copy_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip holds mUrl as plain text; "url" is only the clip's label.
                clipboard.setPrimaryClip(ClipData.newPlainText("url", mUrl));
                T.showShort(mActivity, "链接已复制");
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Created after the listeners are attached. That order works because each listener reads
        // the field at click time, not when it is set.
        dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // The window is null-checked because the styling below needs one.
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the inflated layout draw its own shape; bottom
            // gravity with MATCH_PARENT width makes the sheet span the screen's lower edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public ShareDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ShareDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    // Opens the system chooser with the link as plain text.
    private void shareToApp() {
        UMShareAPI.get(mActivity);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, mUrl);
        // The chooser's result comes back to the activity's onActivityResult under REQUEST_SHARE.
        mActivity.startActivityForResult(Intent.createChooser(intent, "分享到"), REQUEST_SHARE);
    }
}
