/*
 * Wraps an AlertDialog with a custom layout that has a title, a message, a container for
 * caller-supplied content and two buttons. The constructor creates and shows the dialog at once,
 * swaps in the layout and caches its views. The chainable setters then change those cached views
 * on the dialog that is already visible. Empty text hides the matching view.
 */
package com.zalsanor.ordermaster.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;

public class MaterialDialog {

    private Context mContext;
    private AlertDialog mAlertDialog;
    private LinearLayout layCustomer;

    private TextView txt_title;
    private TextView txt_message;
    private Button mPositiveButton;
    private Button mNegativeButton;
    private LayoutInflater inflater;

    private View.OnClickListener pListener;
    private View.OnClickListener nListener;

    /**
     * The title feature is requested before show(), and show() comes before the window's
     * setContentView, so the custom layout replaces the content the AlertDialog installs when
     * shown.
     */
    public MaterialDialog(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        mAlertDialog = new AlertDialog.Builder(mContext).create();
        final Window window = mAlertDialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        mAlertDialog.show();
        // Let the dialog's input fields receive focus and bring up the soft keyboard
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setContentView(R.layout.layout_material_dialog);

        txt_title = (TextView) window.findViewById(R.id.txt_title);
        txt_message = (TextView) window.findViewById(R.id.txt_message);
        layCustomer = (LinearLayout) window.findViewById(R.id.layCustomer);
        // The custom area starts empty until setContentView adds a view.
        layCustomer.removeAllViews();

        mPositiveButton = (Button) window.findViewById(R.id.btn_p);
        mNegativeButton = (Button) window.findViewById(R.id.btn_n);
    }

    public MaterialDialog setContentView(int layoutId) {
        // The null root means the layout's root layout params are not resolved against
        // layCustomer.
        View localView = inflater.inflate(layoutId, null);
        setContentView(localView);
        return this;
    }

    public MaterialDialog setContentView(View localView) {
        if (localView != null) {
            // addView needs a view with no parent, so the view is detached by clearing every child
            // of its current parent.
            if (localView.getParent() != null) {
                ((ViewGroup) localView.getParent()).removeAllViews();
            }
        }
        // A null view still leaves the container visible but empty.
        layCustomer.setVisibility(View.VISIBLE);
        layCustomer.removeAllViews();
        if (localView != null) {
            layCustomer.addView(localView);
        }
        return this;
    }

    /**
     * The guard makes repeated or early calls do nothing.
     */
    public void dismiss() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    private static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= 21;
    }

    public MaterialDialog setTitle(int resId) {
        setTitle(mContext.getString(resId));
        return this;
    }

    public MaterialDialog setTitle(CharSequence title) {
        txt_title.setText(title);
        // GONE rather than INVISIBLE, so an empty or null title takes up no space.
        txt_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public MaterialDialog setMessage(int resId) {
        setMessage(mContext.getString(resId));
        return this;
    }

    public MaterialDialog setMessage(CharSequence message) {
        txt_message.setText(message);
        txt_message.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
        pListener = listener;
        // The button is hidden only when both are missing; for example, text "OK" with a null
        // listener still shows a button that does nothing when clicked.
        if (pListener == null && TextUtils.isEmpty(text)) {
            mPositiveButton.setVisibility(View.GONE);
        } else {
            mPositiveButton.setVisibility(View.VISIBLE);
            mPositiveButton.setText(text);
            mPositiveButton.setOnClickListener(pListener);
            if (isLollipop()) {
                // setElevation exists only from API 21, so the version check guards the call.
                mPositiveButton.setElevation(0);
            }
        }
        return this;
    }

    public MaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
        nListener = listener;
        if (nListener == null && TextUtils.isEmpty(text)) {
            mNegativeButton.setVisibility(View.GONE);
        } else {
            mNegativeButton.setVisibility(View.VISIBLE);
            mNegativeButton.setText(text);
            mNegativeButton.setOnClickListener(nListener);
            if (isLollipop()) {
                mNegativeButton.setElevation(0);
            }
        }
        return this;
    }


    /**
     * A single flag controls both outside-touch and back-key cancellation.
     */
    public MaterialDialog setCanceledOnTouchOutside(boolean cancel) {
        mAlertDialog.setCanceledOnTouchOutside(cancel);
        mAlertDialog.setCancelable(cancel);
        return this;
    }
}
