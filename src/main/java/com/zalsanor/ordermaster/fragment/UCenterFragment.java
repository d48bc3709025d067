/*
 * Shows the signed-in user's avatar, name and department, and its rows open the profile, settings,
 * first-page, about and customer-chat screens. User data comes from the static
 * AppConfig.userInfoEntity when it is already cached; otherwise a one-off request fetches it and
 * caches the result there too. Later UserInfoEvent posts on the default EventBus refresh the
 * header, and the fragment stays registered from onCreate to onDestroy. The chat entry first needs
 * WRITE_EXTERNAL_STORAGE: conversationWrapper either asks for it or opens the chat, and
 * onRequestPermissionsResult runs it again once the permission is granted.
 */
package com.zalsanor.ordermaster.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zalsanor.ordermaster.APIService.UsersServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.activity.AboutAppActivity;
import com.zalsanor.ordermaster.activity.PersonalInformationActivity;
import com.zalsanor.ordermaster.activity.SetFirstPageActivity;
import com.zalsanor.ordermaster.activity.SettingActivity;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.entity.UserInfoEntity;
import com.zalsanor.ordermaster.event.UserInfoEvent;
import com.zalsanor.ordermaster.subscribers.NoProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.meiqia.meiqiasdk.util.MQUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人中心
 */

public class UCenterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These views stay null until ButterKnife.bind runs in onCreateView.
     */
    RelativeLayout rlay_user_info;
    TextView txt_user_name;
    TextView txt_user_department;
    ImageView iv_user_header;
    TextView txt_server;
    TextView txt_setting;
    TextView txt_page;
    TextView txt_about;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the default EventBus stops delivering
        // UserInfoEvent to this fragment once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_user_center, container, false);
        // Binding must come before the setOnClickListener calls below, which dereference the bound
        // views.
        ButterKnife.bind(this, root);

        rlay_user_info.setOnClickListener(this);
        txt_server.setOnClickListener(this);
        txt_setting.setOnClickListener(this);
        txt_about.setOnClickListener(this);
        txt_page.setOnClickListener(this);

        // On success the entity is cached in AppConfig, so later views and conversationWrapper can
        // reuse it without another request.
        SubscriberOnNextListener<UserInfoEntity> userInfoEntityOnNext = new SubscriberOnNextListener<UserInfoEntity>() {
            @Override
            public void onNext(UserInfoEntity userInfoEntity) {
                AppConfig.userInfoEntity = userInfoEntity;
                setUserInfo(userInfoEntity);
            }
        };
        // Uses the cached entity when present; only a null cache triggers getUserInfo, so each
        // view recreated after the first success skips the network.
        if (AppConfig.userInfoEntity != null) {
            setUserInfo(AppConfig.userInfoEntity);
        } else {
            UsersServiceImp.getInstance().getUserInfo(new NoProgressSubscriber<UserInfoEntity>(userInfoEntityOnNext, getActivity()));
        }

        return root;
    }

    @Override
    public void requestDatas() {

    }

    @Override
    public void onClick(View view) {
        // One Intent serves every branch, and only the setClass target differs; ids outside the
        // switch do nothing.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.rlay_user_info:
                intent.setClass(getActivity(), PersonalInformationActivity.class);
                startActivity(intent);
                break;
            // The service row starts no activity directly, because it may first need a permission
            // request.
            case R.id.txt_server:
                conversationWrapper();
                break;
            case R.id.txt_setting:
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_page:
                intent.setClass(getActivity(), SetFirstPageActivity.class);
                startActivity(intent);
                break;
            case R.id.txt_about:
                intent.setClass(getActivity(), AboutAppActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Subscribe
    public void onEvent(UserInfoEvent event) {
        setUserInfo(event.userInfoEntity);
    }

    private void setUserInfo(UserInfoEntity userInfoEntity) {
        // Skips a null entity and a fragment that has no activity, since getActivity() is then
        // null and Glide.with needs it.
        if (userInfoEntity != null && getActivity() != null) {
            Glide.with(getActivity()).load(userInfoEntity.avatar_url_new).into(iv_user_header);
            txt_user_name.setText(userInfoEntity.name);
            txt_user_department.setText(userInfoEntity.department_name);
        }
    }

    /**
     * 权限审核回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only answers request code 19 from conversationWrapper; an empty grantResults takes the
        // else branch and shows the no-permission message, just like a denial.
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //用户同意使用WRITE_EXTERNAL_STORAGE
                conversationWrapper();
            } else {
                //用户不同意，向用户展示该权限作用
                MQUtils.show(getActivity(), R.string.mq_sdcard_no_permission);
            }
        }
    }

    /**
     * 检查用户是否已经授予我们WRITE_EXTERNAL_STORAGE权限。
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 19;

    private void conversationWrapper() {
        // Without the permission this only asks for it and returns; the chat opens on a later
        // call, either from onRequestPermissionsResult or from the next tap.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 没有WRITE_EXTERNAL_STORAGE权限，向用户申请
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        } else {
            // With no cached user the tap does nothing, since the client info below reads the
            // name, phone and email from that entity.
            if (AppConfig.userInfoEntity != null) {
                // 有权限，直接打开聊天界面
                Map<String, String> info = new HashMap<>();
                // The client info pairs the company serial number and name from AppConfig with the
                // user's contact fields, and MQIntentBuilder attaches this map to the chat intent
                // it builds.
                info.put("公司ID", AppConfig.orgSerialNumber);
                info.put("公司名称", AppConfig.orgName);            //公司名称
                info.put("name", AppConfig.userInfoEntity.name);      //顾客姓名
                info.put("tel", AppConfig.userInfoEntity.phone);       //电话
                info.put("email", AppConfig.userInfoEntity.email);     //邮箱

                Intent intent = new MQIntentBuilder(getActivity())
                        .setClientInfo(info)    //设置顾客资料
                        .build();
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
