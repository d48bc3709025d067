/*
 * Connects SettingActivity to its layout. The constructor looks up each required view in the
 * source hierarchy, stores typed references in the activity's fields and routes clicks on six
 * views to the activity's single viewOnClick method. The clickable views are also kept in this
 * object's own fields so unbind can later detach their listeners. Binding must happen after the
 * activity's content view is set, and unbind may run only once.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.view.InformationSelectView;
import com.zalsanor.ordermaster.common.view.LineView;
import com.zalsanor.ordermaster.view.TopBarView;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
     */
    private SettingActivity target;

    /**
     * Views that carry click listeners. Four of them (notification, download, cache, logout) have
     * no field in the activity, yet their listeners still need removing.
     */
    private View viewGesturePassword;
    private View viewChangeOrg;
    private View viewNotification;
    private View viewDownloadFile;
    private View viewCacheFile;
    private View viewLogout;

    /**
     * Uses the window's decor view as the search root, so every id must be found somewhere in the
     * activity's window.
     */
    public SettingActivity_ViewBinding(SettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an exception quoting the description string when the id is
        // missing or, for typed lookups, when the view has another type.
        target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
        view = Utils.findRequiredView(source, R.id.tb_gesture_password, "field 'tbGesturePassword' and method 'viewOnClick'");
        target.tbGesturePassword = Utils.castView(view, R.id.tb_gesture_password, "field 'tbGesturePassword'", ToggleButton.class);
        viewGesturePassword = view;
        // Debouncing listeners drop a click that follows another too closely. Every bound view
        // forwards to the same viewOnClick, which has to tell them apart by the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewOnClick(v);
            }
        });
        target.textviewDownloadFile = Utils.findRequiredViewAsType(source, R.id.textview_download_file, "field 'textviewDownloadFile'", TextView.class);
        target.textviewCacheFile = Utils.findRequiredViewAsType(source, R.id.textview_cache_file, "field 'textviewCacheFile'", TextView.class);
        view = Utils.findRequiredView(source, R.id.isv_change_org, "field 'changeOrgView' and method 'viewOnClick'");
        target.changeOrgView = Utils.castView(view, R.id.isv_change_org, "field 'changeOrgView'", InformationSelectView.class);
        viewChangeOrg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewOnClick(v);
            }
        });
        target.lineView = Utils.findRequiredViewAsType(source, R.id.line, "field 'lineView'", LineView.class);
        // From here on the views are bound only for clicks, so the plain View is kept without a
        // cast.
        view = Utils.findRequiredView(source, R.id.isv_notification, "method 'viewOnClick'");
        viewNotification = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewOnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_download_file, "method 'viewOnClick'");
        viewDownloadFile = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewOnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_cache_file, "method 'viewOnClick'");
        viewCacheFile = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewOnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.isv_logout, "method 'viewOnClick'");
        viewLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewOnClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying and then clearing target first means a second call hits the null check and
        // throws instead of touching released views.
        SettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields lets its views be released while the activity object lives
        // on.
        target.topBarView = null;
        target.tbGesturePassword = null;
        target.textviewDownloadFile = null;
        target.textviewCacheFile = null;
        target.changeOrgView = null;
        target.lineView = null;

        // Removing each listener drops the anonymous object that holds the activity.
        viewGesturePassword.setOnClickListener(null);
        viewGesturePassword = null;
        viewChangeOrg.setOnClickListener(null);
        viewChangeOrg = null;
        viewNotification.setOnClickListener(null);
        viewNotification = null;
        viewDownloadFile.setOnClickListener(null);
        viewDownloadFile = null;
        viewCacheFile.setOnClickListener(null);
        viewCacheFile = null;
        viewLogout.setOnClickListener(null);
        viewLogout = null;
    }
}
