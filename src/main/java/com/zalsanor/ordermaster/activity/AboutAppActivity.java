/*
 * Shows the installed version name, opens the store page for rating, and checks the server for a
 * newer build. The check result goes to onNextListener, which compares the server's app_version
 * with the installed version code as integers. If the server build is newer, it shows the
 * new-version label and icon and offers a dialog that starts AppUpgradeService with the download
 * URL and version. Otherwise it shows a toast. onResume calls init again, so the labels are hidden
 * and the listener is rebuilt on every resume.
 */
package com.zalsanor.ordermaster.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsanor.ordermaster.APIService.AuthServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.common.DialogUtils;
import com.zalsanor.ordermaster.common.T;
import com.zalsanor.ordermaster.entity.AppVersionEntity;
import com.zalsanor.ordermaster.service.AppUpgradeService;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.PackageUtils;
import com.zalsanor.ordermaster.utils.StringUtils;

public class AboutAppActivity extends BaseActivity {
    TextView textVersion;
    TextView textviewNewversion;
    ImageView imageNew;

    private SubscriberOnNextListener onNextListener;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_about);
    }

    @Override
    public void init() {
        // Both "new" markers stay hidden until a check finds a higher version code.
        textviewNewversion.setVisibility(View.GONE);
        imageNew.setVisibility(View.GONE);
        textVersion.setText("版本号:" + "    " + "V" + PackageUtils.getVersionName(this));
        onNextListener = new SubscriberOnNextListener<AppVersionEntity>() {
            @Override
            public void onNext(final AppVersionEntity updateInfpBean) {
                // An empty app_version leaves the screen unchanged and shows no toast at all.
                if (!StringUtils.strIsEmpty(updateInfpBean.app_version)) {
                    String currentVersionCode = String.valueOf(PackageUtils.getVersionCode(AboutAppActivity.this));
                    // The server value is parsed as a whole number and compared with the installed
                    // code: "12" against 10 shows the update offer, and "10" against 10 shows the
                    // toast; a non-numeric value would throw NumberFormatException.
                    if (Integer.parseInt(updateInfpBean.app_version) > Integer.parseInt(currentVersionCode)) {
                        textviewNewversion.setVisibility(View.VISIBLE);
                        textviewNewversion.setText("V" + updateInfpBean.app_version);
                        imageNew.setVisibility(View.VISIBLE);
                        DialogUtils.showDialog(AboutAppActivity.this, "发现新版本:" + updateInfpBean.version_name, updateInfpBean.changelogs,
                                "现在升级", "以后再说", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(AboutAppActivity.this, AppUpgradeService.class);
                                        intent.putExtra("downloadUrl", updateInfpBean.download_url);
                                        intent.putExtra("versionCode", updateInfpBean.app_version);
                                        // From Android 8.0 a service started from the app has to
                                        // be started as a foreground service, so
                                        // startForegroundService is used there and startService
                                        // below that level.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                startForegroundService(intent);
                                            }
                                        } else {
                                            startService(intent);
                                        }
                                    }
                                });
                    } else {
                        T.showShort(AboutAppActivity.this, "暂无新版本");
                    }
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-running init on each resume resets the new-version markers and replaces
        // onNextListener.
        this.init();
    }

    /**
     * Both clickable rows reach this method through the view binding, and the view id selects the
     * action.
     */
    public void viewOnClickListener(View view) {
        switch (view.getId()) {
            case R.id.rl_check_version:
                updateAppVersion();
                break;
            case R.id.relayout_score:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(intent);
                } catch (Exception e) {
                    T.showShort(this, "未找到评分市场。");
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 更新App
     */
    public void updateAppVersion() {
        // The ProgressSubscriber passes the result to the onNextListener that init built.
        AuthServiceImp.getInstance().apkVersionInfo(new ProgressSubscriber<AppVersionEntity>(onNextListener, this));
    }
}
