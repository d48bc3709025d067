/*
 * Settings screen that shows the gesture lock state, the number of downloaded files and the cache
 * size. viewOnClick opens the organisation, download, notification and gesture screens. init reads
 * every value again and also runs from onResume, so changes made on other screens appear when the
 * user comes back. The gesture toggle's checked state is kept in isOpen and passed to
 * SetGesturePasswordActivity as password_type. The screen registers with EventBus in loadLayout,
 * unregisters in onDestroy, and finishes on a LogoutEvent whose isLogout is true.
 */
package com.zalsanor.ordermaster.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.common.DialogUtils;
import com.zalsanor.ordermaster.common.T;
import com.zalsanor.ordermaster.common.view.InformationSelectView;
import com.zalsanor.ordermaster.common.view.LineView;
import com.zalsanor.ordermaster.db.PasswordTable;
import com.zalsanor.ordermaster.event.LogoutEvent;
import com.zalsanor.ordermaster.model.Password;
import com.zalsanor.ordermaster.progress.ProgressDialogHandler;
import com.zalsanor.ordermaster.utils.DataCleanManager;
import com.zalsanor.ordermaster.utils.FileUtils;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.TopBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingActivity extends BaseActivity {

    InformationSelectView changeOrgView;
    ToggleButton tbGesturePassword;
    TextView textviewCacheFile;
    TextView textviewDownloadFile;
    TopBarView topBarView;
    LineView lineView;

    /**
     * Holds the checked state of the gesture toggle as last reported by its listener; it stays
     * false until that listener first fires.
     */
    private boolean isOpen;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_setting);
        EventBus.getDefault().register(this);
    }

    @Override
    public void init() {

        Password pwd = PasswordTable.queryPassword(AppConfig.userId);
        // A record that is switched off (open false) shows the toggle off, the same as a missing
        // record.
        if (pwd != null && pwd.isOpen()) {
            tbGesturePassword.setChecked(true);
        } else {
            tbGesturePassword.setChecked(false);
        }

        //已下载
        try {
            textviewDownloadFile.setText(getDownLoadFileNumber() + "个文件");
            textviewCacheFile.setText(DataCleanManager.getTotalSize(SettingActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The organisation entry is shown only when isChioceOrg is exactly "1"; init does not hide
        // it again.
        if (!StringUtils.strIsEmpty(AppConfig.isChioceOrg) && AppConfig.isChioceOrg.equals("1")) {
            changeOrgView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        }

        // The listener is attached after the setChecked above, so on the first init that call does
        // not reach isOpen. On later runs from onResume the previous listener is still attached
        // and updates isOpen.
        tbGesturePassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isOpen = true;
                } else {
                    isOpen = false;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        init();
    }

    //获取下载文件个数
    private int getDownLoadFileNumber() {
        List<File> list = new ArrayList<>();
        File download = new File(FileUtils.getmDownLoadFile());
        if (download.exists() && download.isDirectory()) {
            if (download.listFiles().length > 0) {
                for (File file : download.listFiles()) {
                    list.add(file);
                }
            }
        }
        return list.size();
    }

    public void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.isv_change_org:
                Intent intent = new Intent(SettingActivity.this, ChooseOrgActivity.class);
                intent.putExtra("userId", AppConfig.userId);
                intent.putExtra("isChangeOrg", true);
                startActivity(intent);
                break;
            case R.id.rl_download_file:
                startActivity(new Intent(this, DownloadFileActivity.class));
                break;
            case R.id.isv_notification:
                startActivity(new Intent(this, SetNotificationActivity.class));
                break;
            case R.id.rl_cache_file:
                DialogUtils.showDialog(SettingActivity.this, "温馨提示:", "确定清理缓存？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The handler receives message 1 before the cleanup, and message 2 from a
                        // background thread after a 100 ms sleep. The cleanup itself runs on the
                        // main thread in between.
                        final ProgressDialogHandler mProgressDialogHandler =
                                new ProgressDialogHandler(SettingActivity.this, null, true);
                        mProgressDialogHandler.obtainMessage(1).sendToTarget();
                        DataCleanManager.cleanApplicationData(SettingActivity.this);
                        T.showShort(SettingActivity.this, "缓存清理完毕！");
                        try {
                            textviewCacheFile.setText(DataCleanManager.getTotalSize(SettingActivity.this));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(100);
                                    mProgressDialogHandler
                                            .obtainMessage(2)
                                            .sendToTarget();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }, "取消");
                break;
            case R.id.isv_logout:
                DialogUtils.showDialog(this, "温馨提示", "你确定要退出当前应用？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logout();
                    }
                }, "取消");
                break;
            // When a tap on the toggle leads here, the toggle has already flipped, so isOpen holds
            // the state the user asked for. true opens pattern setup; false opens verification
            // followed by switch-off. When this screen resumes, init resets the toggle from
            // storage.
            case R.id.tb_gesture_password:
                Intent intent1 = new Intent(this, SetGesturePasswordActivity.class);
                intent1.putExtra("password_type", isOpen);
                startActivity(intent1);
                break;

        }
    }

    @Subscribe
    public void onEvent(LogoutEvent event) {
        // SetGesturePasswordActivity.forgetPassword posts this event with true after the server
        // logout.
        if (event.isLogout) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
