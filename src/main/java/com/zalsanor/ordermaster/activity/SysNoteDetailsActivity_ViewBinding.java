/*
 * Binds the single WebView of SysNoteDetailsActivity from the given view hierarchy and clears that
 * field on unbind. The one-argument constructor searches the window's decor view.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class SysNoteDetailsActivity_ViewBinding implements Unbinder {
    private SysNoteDetailsActivity target;

    public SysNoteDetailsActivity_ViewBinding(SysNoteDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SysNoteDetailsActivity_ViewBinding(SysNoteDetailsActivity target, View source) {
        this.target = target;

        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    }

    @Override
    public void unbind() {
        SysNoteDetailsActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webview = null;
    }
}
