/*
 * Shows a screen whose label text comes from the launching intent's "description" extra. It turns
 * the call_phone text view into a button that starts a phone call straight to whatever number that
 * view displays.
 */
package com.zalsanor.ordermaster.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.view.TopBarView;

public class OverDueActivity extends BaseActivity {

    @BindView(R.id.top_bar_view)
    TopBarView topBarView;

    @BindView(R.id.textView_label)
    TextView textLabel;

    @BindView(R.id.call_phone)
    TextView callPhone;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_over_due);
    }

    @Override
    public void init() {
        // If the extra is absent, getStringExtra returns null and the TextView shows empty text.
        textLabel.setText(getIntent().getStringExtra("description"));

       callPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read at click time, so it always matches the current text.
                // ACTION_CALL places the call directly instead of opening the dialer.
                Intent intentCall = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callPhone.getText().toString()));
                startActivity(intentCall);
            }
        });
    }
}
