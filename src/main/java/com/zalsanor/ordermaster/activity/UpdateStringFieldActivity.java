/*
 * Lets the user edit and save the email held in the shared user profile. init reads an integer
 * "Code" extra from the launching intent, focuses the input and opens the keyboard, and prefills
 * the input from AppConfig.userInfoEntity when that profile has an email. Tapping the top bar's
 * right item runs updateUserInfo, which sends the validated text and the code through
 * UsersServiceImp. On success the listener replaces the shared profile, posts a UserInfoEvent for
 * other screens, shows a toast and closes the screen.
 */
package com.zalsanor.ordermaster.activity;

import android.content.Intent;
import android.widget.EditText;

import com.zalsanor.ordermaster.APIService.UsersServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.common.T;
import com.zalsanor.ordermaster.entity.UserInfoEntity;
import com.zalsanor.ordermaster.event.UserInfoEvent;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.CommonUtils;
import com.zalsanor.ordermaster.utils.KeyboardUtils;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.TopBarView;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;

public class UpdateStringFieldActivity extends BaseActivity {

    @BindView(R.id.top_bar_view)
    TopBarView topBarView;
    @BindView(R.id.et_field)
    EditText fieldEditText;

    private SubscriberOnNextListener userInfoListener;
    /**
     * Passed to updateUserInfo unchanged; it is 0 when the launching intent has no "Code" extra.
     */
    private int code;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_update_string_field);
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        code = intent.getIntExtra("Code", 0);
        topBarView.setCenterTextView(R.string.email);
        topBarView.setRightTextViewEnabled(true);
        fieldEditText.requestFocus();
        KeyboardUtils.openKeybord(this, fieldEditText);

        // Built in init before any tap can run updateUserInfo, so updateUserInfo always has a
        // listener to wrap in a ProgressSubscriber.
        userInfoListener = new SubscriberOnNextListener<UserInfoEntity>() {
            @Override
            public void onNext(UserInfoEntity entity) {
                AppConfig.userInfoEntity = entity;
                EventBus.getDefault().post(new UserInfoEvent(entity));
                T.showShort(UpdateStringFieldActivity.this, "保存成功！");
                finish();
            }

        };

        topBarView.setRightCallback(new TopBarView.TopBarRightCallback() {
            @Override
            public void setRightOnClickListener() {
                updateUserInfo();
            }
        });

        if (AppConfig.userInfoEntity != null && !StringUtils.strIsEmpty(AppConfig.userInfoEntity.email)) {
            fieldEditText.setText(AppConfig.userInfoEntity.email);
            // Puts the cursor after the prefilled text: a 15-character email gives selection index
            // 15, and empty text keeps index 0.
            int index = 0;
            if (!StringUtils.strIsEmpty(fieldEditText.getText().toString())) {
                index = fieldEditText.getText().toString().length();
            }
            fieldEditText.setSelection(index);
        }

    }

    private void updateUserInfo() {
        String text = fieldEditText.getText().toString();
        // Empty input and an address rejected by CommonUtils.checkEmail each only show a toast.
        // The request is sent only when checkEmail accepts the text.
        if (StringUtils.strIsEmpty(text)) {
            T.showShort(this,"请输入邮箱地址");
        } else if (CommonUtils.checkEmail(text)) {
            UsersServiceImp.getInstance().updateUserInfo(new ProgressSubscriber(userInfoListener, this),text, code);
        } else
            T.showShort(this, "邮箱格式不正确！");
    }
}
