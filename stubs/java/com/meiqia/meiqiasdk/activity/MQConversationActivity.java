// Stand-in for the customer-service chat SDK, which is not on Maven Central:
// a small own replacement with only the members this app calls.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Map;

/**
 * The conversation screen, built in code. With no chat service behind it, it shows the client info
 * the app passed, one "key: value" line each.
 */
public class MQConversationActivity extends Activity {

    public static final String EXTRA_CLIENT_INFO = "clientInfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(this);
        titleView.setText("在线客服");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(0, 0, 0, padding);
        content.addView(titleView);

        @SuppressWarnings("unchecked")
        Map<String, String> clientInfo = (Map<String, String>) getIntent().getSerializableExtra(EXTRA_CLIENT_INFO);
        if (clientInfo != null) {
            for (Map.Entry<String, String> entry : clientInfo.entrySet()) {
                TextView lineView = new TextView(this);
                lineView.setText(entry.getKey() + ": " + entry.getValue());
                lineView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                content.addView(lineView);
            }
        }

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content);
        setContentView(scrollView);
    }
}
