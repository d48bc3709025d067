package com.zalsanor.ordermaster.activity;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.fragment.MessageFragment;

/**
 * 消息中心: hosts MessageFragment (task notices, activity notices, system notes).
 */
public class SmsCenterActivity extends BaseActivity {

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_sms_center);
    }

    @Override
    public void init() {
        // After a re-creation the fragment manager restores the fragment itself.
        if (getSupportFragmentManager().findFragmentById(R.id.sms_center_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.sms_center_container, new MessageFragment())
                    .commit();
        }
    }
}
