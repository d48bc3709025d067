/*
 * Base for the app's screens: onCreate runs loadLayout, status bar tinting, ButterKnife binding
 * and init in that order, and the class also supplies a loading overlay, account logout and
 * runtime permission requests. Static AppConfig flags are shared with other code: onRestart reads
 * the disabled state to show a forced-logout dialog, and onResume reads the time the app went to
 * the background to send the user to a password screen. Logout calls the server first and clears
 * stored ids and tokens only in its success handler. Permission requests report back through
 * PerCallBack with true or false.
 */
package com.zalsanor.ordermaster.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.zalsanor.ordermaster.APIService.AuthServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.activity.HomeLoginActivity;
import com.zalsanor.ordermaster.activity.LoginActivity;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.app.IApplication;
import com.zalsanor.ordermaster.db.PasswordTable;
import com.zalsanor.ordermaster.event.LogoutEvent;
import com.zalsanor.ordermaster.event.OnlineExceptionEvent;
import com.zalsanor.ordermaster.http.HttpMethods;
import com.zalsanor.ordermaster.model.Password;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.BadgeUtil;
import com.zalsanor.ordermaster.utils.Logger;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.LoadingDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Created while the activity is constructed, so posted work runs on the main thread that owns
     * the views.
     */
    private Handler mHandler = new Handler();
    /**
     * Set by startLoadingProgress; while it is null, dismissLoadingprogress does nothing.
     */
    private LoadingDialog mLoadingBar;
    /**
     * Static, so one value is seen by every screen; while true, each onResume clears the launcher
     * badge and resets IApplication.count to 0.
     */
    public static boolean hasBadge = false;
    protected WindowManager windowManager;

    /**
     * 开始加载进度条
     */
    public void startLoadingProgress() {
        if (this instanceof Activity) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    //找到activity的根布局
                    ViewGroup decorate = (ViewGroup) getWindow()
                            .getDecorView();
                    ViewGroup childView = (ViewGroup) decorate
                            .findViewById(android.R.id.content);
                    //如果根布局里的最后一个元素是LoadingBar元素则不重新添加
                    if (childView.getChildAt(childView.getChildCount() - 1) instanceof LoadingDialog) {
                        return;
                    } else {
                        //重新添加LoadingBar
                        mLoadingBar = new LoadingDialog(BaseActivity.this);
                        mLoadingBar.getBackground().setAlpha(0);
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        // Added last and at full size, so it is drawn over the whole content area.
                        childView.addView(mLoadingBar, params);
                        mLoadingBar.hideSoftInput();
                    }
                }
            });
        }
    }

    /**
     * 关闭进度条
     */
    public void dismissLoadingprogress() {
        if (mLoadingBar != null && this instanceof Activity) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup decorate = (ViewGroup) getWindow()
                            .getDecorView();
                    ViewGroup childView = (ViewGroup) decorate
                            .findViewById(android.R.id.content);
                    // Runs through the handler like the add step, so removal is queued after any
                    // add that is still pending.
                    mLoadingBar.dismiss();
                    childView.removeView(mLoadingBar);
                }
            });
        }
    }

    /**
     * 加载控件布局
     */
    public abstract void loadLayout();

    /**
     * 初始化控件
     */
    public abstract void init();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must exist before ButterKnife.bind looks up views, and init
        // runs last so subclasses see bound fields.
        loadLayout();
        setStatusStyle();//设置沉浸式状态栏
        Logger.e("csh", "==>" + this.getClass().getName());
        windowManager = getWindowManager();
        ButterKnife.bind(this);
        init();
    }

    @SuppressWarnings("deprecation")
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    /**
     * Created in setStatusStyle during onCreate; setStatusColor and setStatusResource need it, so
     * they must not be called before onCreate.
     */
    private SystemBarTintManager tintManager;//设置沉浸式状态栏

    /**
     * 设置沉浸式状态栏
     */
    @SuppressLint("NewApi")
    protected void setStatusStyle() {
        //设置沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);

        // The tint is chosen by the runtime simple class name, so a renamed or subclassed screen
        // falls through to the main tone.
        if ("SplashActivity".equals(getClass().getSimpleName())) {
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.splash_bg));
        } else if ("GuideActivity".equals(getClass().getSimpleName())) {
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.guide_bg));
        } else if ("LoginActivity".equals(getClass().getSimpleName())) {
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.white));
        } else {
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.main_tone));
        }

    }

    /**
     * Takes a color resource id and resolves it to a color value before tinting.
     */
    protected void setStatusColor(int color) {
        tintManager.setStatusBarTintColor(getResources().getColor(color));
    }

    protected void setStatusResource(int color) {
        tintManager.setStatusBarTintResource(color);
    }

    /**
     * 动态获取权限后回调
     */
    public interface PerCallBack {
        void onResult(boolean isPass);
    }

    /**
     * Builds full-screen window parameters anchored at the top-left corner, with the window type
     * chosen by SDK level.
     */
    protected WindowManager.LayoutParams getWindowParams() {
        // 窗口对应的属性对象
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= 26) {
            params.type = 2038;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;//该类型的窗口始终出现在应用程序窗口之上。
        }
        params.format = PixelFormat.RGBA_8888;//设置像素格式
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = ScreenUtils.getScreenWidth(this);
        params.height = ScreenUtils.getScreenHeight(this);

        return params;

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Checked each time the screen comes back; an unknown disabledType leaves msg empty, no
        // dialog is shown, and the flag stays set for the next restart.
        if (AppConfig.isDisabled) {
            String msg = "";
            if (AppConfig.disabledType.equals(HttpMethods.CODE_DISABLED)) {
                msg = "你的帐号已被禁用,请联系公司管理员。";

            } else if (AppConfig.disabledType.equals(HttpMethods.CODE_DELETED)) {
                msg = "你的帐号已被删除,请联系公司管理员。";
            } else if (AppConfig.disabledType.equals(HttpMethods.CODE_SIGNED_ELSEWHERE)) {
                msg = "你的帐号已在其他地方登录,本地已经下线。";
            }
            if (!StringUtils.strIsEmpty(msg)) {
                // The flags are reset only after the user taps the button, so the dialog appears
                // again on every restart until then.
                DialogUtils.showDialog_OneB(this, msg, "知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logout();
                        AppConfig.isDisabled=false;
                        AppConfig.disabledType="";
                    }
                }).setCanceledOnTouchOutside(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasBadge) {
            BadgeUtil.resetBadgeCount(getApplicationContext());
            IApplication.count = 0;
        }
        // The lock setting is looked up by the stored user id; with no user, an empty id is
        // passed.
        Password password = PasswordTable.queryPassword((String) SPUtils.get(this, AppConfig.USER_ID, ""));
        if (password != null && password.isOpen()) {
            if (AppConfig.isHome) {
                // Whole minutes since going to the background, using integer division: 119,999 ms
                // gives 1 and nothing happens; 120,000 ms gives 2 and the password screen opens.
                if ((System.currentTimeMillis() - AppConfig.goBackgroundTime) / (1000 * 60) >= 2) {
                    // Cleared before launching so the next resume does not open the password
                    // screen a second time.
                    AppConfig.isHome = false;
                    startActivity(new Intent(this, HomeLoginActivity.class));
                    AppConfig.isShowPassed = true;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * EventBus calls this only on instances registered with it; a false flag is ignored.
     */
    @Subscribe
    public void onEvent(OnlineExceptionEvent event) {
        if (event.isFlag()) {
            showLogoutAction();
        }
    }

    /**
     * Style 1 makes the login screen receive the LogoutKEY extra.
     */
    public void showLogoutAction() {
        logout(1);
        AppConfig.isHome = false;

    }

    public void logout() {
        logout(0);
    }

    /**
     * Style 0 is a plain logout and style 1 a forced one. Nothing local changes until onNext runs;
     * it then clears the stored user id, token and org id and the cached user globals, posts
     * LogoutEvent so other listeners can react, opens the login screen and finishes this one, in
     * that order.
     */
    public void logout(final int style) {
        ProgressSubscriber loginRequestDProgressSubscriber = new ProgressSubscriber(new SubscriberOnNextListener() {
            @Override
            public void onNext(Object orderBaseEntity) {
                SPUtils.put(BaseActivity.this, AppConfig.USER_ID, "");
                SPUtils.put(BaseActivity.this, AppConfig.USER_TOKE, "");
                SPUtils.put(BaseActivity.this, AppConfig.ORG_ID, "");
                AppConfig.userInfoEntity = null;
                AppConfig.orgId = null;
                EventBus.getDefault().post(new LogoutEvent(true));
                Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                if (style == 1) {
                    intent.putExtra(LoginActivity.LogoutKEY, "1");
                }
                startActivity(intent);
                finish();
            }
        }, BaseActivity.this);

        AuthServiceImp.getInstance().logout(loginRequestDProgressSubscriber, AppConfig.client_id);

    }

    /**
     * Holds the most recently requested permission set so onActivityResult can check it again.
     */
    private String[] permissions = null;

    /**
     * 封装动态获取权限的方法
     */
    protected void methodRequiresPermission(final String[] permissions, final PerCallBack callBack) {
        this.permissions = permissions;
        if (AndPermission.hasPermissions(this, permissions)) {
            if (null != callBack) {
                callBack.onResult(true);
            }
        } else {
            Rationale rationale = new Rationale<List<String>>() {
                @Override
                public void showRationale(Context context, List<String> data, final RequestExecutor executor) {
                    // The rationale does not resume the request through the executor; it shows a
                    // dialog that offers to open the app settings.
                    showNormalDialog(BaseActivity.this);
                }
            };
            AndPermission.with(this)
                    .runtime()
                    .permission(permissions)
                    .rationale(rationale)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            if (null != callBack) {
                                callBack.onResult(true);
                            }
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            if (null != callBack) {
                                callBack.onResult(false);
                            }
                        }
                    })
                    .start();
        }
    }


    private void showNormalDialog(final Context context) {
        /* @setIcon 设置对话框图标
         * @setTitle 设置对话框标题
         * @setMessage 设置对话框消息提示
         * setXXX方法返回Dialog对象，因此可以链式设置属性
         */
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(context);
        normalDialog.setIcon(R.mipmap.icon);
        normalDialog.setTitle("去申请权限");
        normalDialog.setMessage("部分权限被你禁止了，可能误操作，可能会影响部分功能，是否去要去重新设置？");
        normalDialog.setPositiveButton("是",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getAppDetailSettingIntent(context);
                    }
                });
        normalDialog.setNegativeButton("否",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing no runs init again, so subclass init code must be able to run
                        // more than once.
                        init();
                    }
                });
        // 显示
        normalDialog.show();
    }

    /**
     * 打开应用详情设置页面
     */
    private static void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent();
        // NEW_TASK lets this start from any Context, not only from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * Only this request code triggers the permission check in onActivityResult.
     */
    private static final int REQ_CODE_PERMISSION = 111;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_PERMISSION) {
            AndPermission.hasPermissions(this, permissions);
        }
    }
}
