/*
 * Shows a title in the top bar and a body text, both read from intent extras under DETAIL_TITLE
 * and STRING_DETAIL, so callers must put their strings under these keys.
 */
package com.zalsanor.ordermaster.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.view.TopBarView;

public class DetailActivity extends BaseActivity {
    @BindView(R.id.top_bar_view)
    TopBarView topBarView;

    /**
     * Public keys that callers use when they build the intent for this screen.
     */
    public static final String  DETAIL_TITLE="detail_title";
    public static final String STRING_DETAIL="detail";
    private String mDetailTitle;

    private String mDetail;

    @BindView(R.id.text_detail)
    TextView mTextViewDetail;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_detail);
    }

    @Override
    public void init() {
        mDetailTitle=getIntent().getStringExtra(DETAIL_TITLE);
        mDetail=getIntent().getStringExtra(STRING_DETAIL);

        topBarView.setCenterTextView(mDetailTitle);

        mTextViewDetail.setText(mDetail);
    }
}
