package com.zalsanor.ordermaster.activity;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.event.RefreshMainPointEvent;
import com.zalsanor.ordermaster.fragment.MessageFragment;

import org.greenrobot.eventbus.EventBus;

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The lists and mark-all keep AppConfig.is_all_read; the main screen's dot follows it on leaving.
        EventBus.getDefault().post(new RefreshMainPointEvent(true));
    }
}
