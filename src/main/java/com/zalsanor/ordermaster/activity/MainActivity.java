/*
 * Main tabbed screen after login. init copies the session saved by LoginActivity into static
 * AppConfig fields, builds a four-page pager, starts push setup, and sends three background
 * requests: permissions, app version and notice history. It then opens the tab saved as
 * first_page. The activity registers with EventBus in loadLayout and unregisters in onDestroy; in
 * between it gets RefreshMainPointEvent, which its own notice request posts, and LogoutEvent.
 * Leaving with the back key needs two presses within two seconds.
 */
package com.zalsanor.ordermaster.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsanor.ordermaster.APIService.AuthServiceImp;
import com.zalsanor.ordermaster.APIService.NotificationsServiceImp;
import com.zalsanor.ordermaster.APIService.OrdersServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.ViewPagerFragmentAdapter;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.common.DialogUtils;
import com.zalsanor.ordermaster.common.SPUtils;
import com.zalsanor.ordermaster.common.T;
import com.zalsanor.ordermaster.entity.AppVersionEntity;
import com.zalsanor.ordermaster.entity.NoticeEntity;
import com.zalsanor.ordermaster.entity.SystemPopedomEntity;
import com.zalsanor.ordermaster.event.LogoutEvent;
import com.zalsanor.ordermaster.event.RefreshMainPointEvent;
import com.zalsanor.ordermaster.fragment.ChartFragment;
import com.zalsanor.ordermaster.fragment.GDWFragment;
import com.zalsanor.ordermaster.fragment.HomeFragment;
import com.zalsanor.ordermaster.fragment.UCenterFragment;
import com.zalsanor.ordermaster.model.TabIndicator;
import com.zalsanor.ordermaster.service.AppUpgradeService;
import com.zalsanor.ordermaster.service.OrmIntentService;
import com.zalsanor.ordermaster.service.PushvcService;
import com.zalsanor.ordermaster.subscribers.NoProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.PackageUtils;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.utils.ViewPagerUtils;
import com.zalsanor.ordermaster.view.NotSlideViewPager;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {

    /**
     * ViewPagerUtils.changeBottomTab styles these labels for the current page index.
     */
    TextView[] tabViews;//下栏文字
    NotSlideViewPager viewPager;
    RelativeLayout headerLayout;
    TextView pointView;
    /**
     * Index into fragmentList, from 0 to 3, kept in step with the pager and bottom tabs.
     */
    private int fragmentPosition = 0;

    /**
     * Time of the last back press; the starting 0 makes the first press always show the hint.
     */
    private long mExitTime = 0;

    private SubscriberOnNextListener popedomListener, versionListener;

    private List<TabIndicator> tabIndicatorList;
    private List<Fragment> fragmentList;
    private ViewPagerFragmentAdapter viewPagerFragmentAdapter;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
    }

    @Override
    public void init() {

        // A missing key gives "". For example, when LoginActivity took the choose-organization
        // path, it did not write ORG_ID itself.
        AppConfig.userId = (String) SPUtils.get(this, AppConfig.USER_ID, "");
        AppConfig.userToken = (String) SPUtils.get(this, AppConfig.USER_TOKE, "");
        AppConfig.orgId = (String) SPUtils.get(this, AppConfig.ORG_ID, "");
        AppConfig.orgName = (String) SPUtils.get(this, AppConfig.ORG_NAME, "");
        AppConfig.orgSerialNumber = (String) SPUtils.get(this, AppConfig.ORG_SERIAL_NUBER, "");
        AppConfig.isChioceOrg = (String) SPUtils.get(this, AppConfig.IS_CHIOCE_ORG, "");
        AppConfig.isAdmin = (String) SPUtils.get(this, AppConfig.IS_ADMIN, "");

        // A limit of 4 with four pages keeps every fragment alive when switching tabs.
        viewPager.setOffscreenPageLimit(4);
        tabIndicatorList = ViewPagerUtils.getTabIndicator(4);
        fragmentList = new ArrayList<Fragment>();
        // This order sets each page's index: 0 ChartFragment, 1 GDWFragment, 2 HomeFragment, 3
        // UCenterFragment.
        fragmentList.add(new ChartFragment());
        fragmentList.add(new GDWFragment());
        fragmentList.add(new HomeFragment());
        fragmentList.add(new UCenterFragment());
        viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), tabIndicatorList, fragmentList);
        viewPager.setAdapter(viewPagerFragmentAdapter);

        PackageManager packageManager = getPackageManager();
        boolean permission1 = (PackageManager.PERMISSION_GRANTED ==
                packageManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()));
        boolean permission2 = (PackageManager.PERMISSION_GRANTED ==
                packageManager.checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !permission1 || !permission2) {
            requestPermission();
        } else {
            PushManager.getInstance().initialize(this, userPushService);
        }
        // The intent service is registered whatever the permission state is.
        PushManager.getInstance().registerPushIntentService(this, OrmIntentService.class);
        initSystemPopedom();
        checkUpdate();
        requestHistoryNotify();
        // The default is 1; any value above 3 falls back to 1, so a saved 5 opens page 1 and a
        // saved 2 opens page 2.
        AppConfig.first_page = (Integer) SPUtils.get(this, "first_page", 1);

        if (AppConfig.first_page > 3) fragmentPosition = 1;
        else fragmentPosition = AppConfig.first_page;

        viewPager.setCurrentItem(fragmentPosition, false);
        ViewPagerUtils.changeBottomTab(this, fragmentPosition, tabViews);
    }

    private static final int REQUEST_PERMISSION = 0;

    /**
     * REQUEST_PERMISSION lets onRequestPermissionsResult pick out this request's answer.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSION);
    }

    private Class userPushService = PushvcService.class;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Push is initialized once the user answers, with either outcome; other request codes go
        // to the superclass.
        if (requestCode == REQUEST_PERMISSION) {
            if ((grantResults.length == 2) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                PushManager.getInstance().initialize(this, userPushService);
            } else {
                PushManager.getInstance().initialize(this, userPushService);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void initSystemPopedom() {
        popedomListener = new SubscriberOnNextListener<SystemPopedomEntity>() {
            @Override
            public void onNext(SystemPopedomEntity entity) {
                // Stores the order and customer creation rights in static AppConfig fields.
                AppConfig.createOrderPopedom = entity.popedom_create;
                AppConfig.createCustomerPopedom = entity.create_customer_popedom;
                // precision is replaced only when the reply has one, so an earlier value stays
                // otherwise.
                if (entity.precision != null) {
                    AppConfig.precisionEntity = entity.precision;
                }
            }
        };
        OrdersServiceImp.getInstance().getSystemPopedom(
                new NoProgressSubscriber<SystemPopedomEntity>(popedomListener, this));
    }

    private void checkUpdate() {
        versionListener = new SubscriberOnNextListener<AppVersionEntity>() {
            @Override
            public void onNext(final AppVersionEntity versionEntity) {
                // An empty app_version skips the check with no dialog.
                if (!StringUtils.strIsEmpty(versionEntity.app_version)) {
                    String currentVersionCode = String.valueOf(PackageUtils.getVersionCode(MainActivity.this));
                    // Versions are compared as integers; a server "42" against an installed code
                    // of 41 shows the upgrade dialog, while 41 against 41 does not.
                    if (Integer.parseInt(versionEntity.app_version) > Integer.parseInt(currentVersionCode)) {
                        DialogUtils.showDialog(MainActivity.this, "发现新版本:" + versionEntity.version_name,
                                versionEntity.changelogs, "现在升级", "以后再说", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent updateIntent = new Intent(MainActivity.this, AppUpgradeService.class);
                                        updateIntent.putExtra("downloadUrl", versionEntity.download_url);
                                        updateIntent.putExtra("versionCode", versionEntity.app_version);
                                        // From API 26 the service is started as a foreground
                                        // service; below that, startService is used.
                                        if (Build.VERSION.SDK_INT >= 26) {
                                            // 8.0以上需要startForegroundService
                                            if (Build.VERSION.SDK_INT >= 26) {
                                                startForegroundService(updateIntent);
                                            }
                                        } else {
                                            startService(updateIntent);
                                        }
                                    }
                                });
                    }
                }

            }
        };
        AuthServiceImp.getInstance().apkVersionInfo(
                new NoProgressSubscriber<AppVersionEntity>(versionListener, this));
    }

    private SubscriberOnNextListener<NoticeEntity> noticeListener;

    private void requestHistoryNotify() {
        noticeListener = new SubscriberOnNextListener<NoticeEntity>() {
            @Override
            public void onNext(NoticeEntity entity) {
                // Posts true when is_all_read is "0"; onEvent below then decides whether the dot
                // shows.
                EventBus.getDefault().post(new RefreshMainPointEvent(TextUtils.equals(entity.is_all_read, "0")));
            }
        };
        NotificationsServiceImp.getInstance().historyNotify(new NoProgressSubscriber<>(noticeListener, this));
    }

    /**
     * 点击Tab进行切换
     */
    public void onClickTab(View view) {
        // An id not listed here keeps the previous fragmentPosition, so the pager and tabs are
        // simply redrawn at the same page.
        switch (view.getId()) {
            case R.id.ll_home:
                fragmentPosition = 0;
                break;
            case R.id.ll_documentary:
                fragmentPosition = 1;
                break;
            case R.id.ll_message:
                fragmentPosition = 2;
                break;
            case R.id.ll_chart:
                fragmentPosition = 3;
                break;
        }
        viewPager.setCurrentItem(fragmentPosition, false);
        ViewPagerUtils.changeBottomTab(this, fragmentPosition, tabViews);
    }

    /**
     * Opens the message center.
     */
    public void onMessageClick(View view) {
        startActivity(new Intent(this, SmsCenterActivity.class));
    }

    /**
     * 监听返回--是否退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and other keys return false. A press at 10000 ms sets the mark
        // and shows the hint. A press at 11500 ms (1500 ms later) finishes; one at 12500 ms would
        // show the hint again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                mExitTime = System.currentTimeMillis();
                T.showShort(this, "再按一次退出程序");
            } else {
                finish();
            }
            return true;
        }
        return false;
    }

    /**
     * 收到消息刷新界面UI
     */
    @Subscribe
    public void onEvent(RefreshMainPointEvent event) {
        // The dot shows only when the event asks for a refresh and the static
        // AppConfig.is_all_read is "0"; otherwise it is GONE.
        if (event.isRefresh) {
            if (AppConfig.is_all_read.equals("0")) pointView.setVisibility(View.VISIBLE);
            else pointView.setVisibility(View.GONE);
        } else {
            pointView.setVisibility(View.GONE);
        }
    }

    /**
     * 收到退出登录事件时关闭界面
     */
    @Subscribe
    public void onEvent(LogoutEvent event) {
        // Closes this screen only when the event's isLogout is true.
        if (event.isLogout) finish();
    }

    /**
     * Pairs with the registration in loadLayout so EventBus stops holding this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
