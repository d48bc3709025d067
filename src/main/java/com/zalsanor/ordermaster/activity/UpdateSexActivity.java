/*
 * Lets the user choose male or female and save it as the profile gender. init marks the current
 * choice from AppConfig.userInfoEntity. Tapping a row switches the check marks and the gender
 * value, and the top bar's right action sends gender to updateUserInfo. On success, the returned
 * user info replaces AppConfig.userInfoEntity and is posted on the default EventBus as a
 * UserInfoEvent, then the screen closes.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalsanor.ordermaster.APIService.UsersServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.entity.UserInfoEntity;
import com.zalsanor.ordermaster.event.UserInfoEvent;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.view.TopBarView;

import org.greenrobot.eventbus.EventBus;

public class UpdateSexActivity extends BaseActivity implements View.OnClickListener{
    TopBarView topBarView;
    RelativeLayout manRelativeLayout;
    ImageView manSelectedImageView;
    RelativeLayout womanRelativeLayout;
    ImageView womanSelectedImageView;

    /**
     * Holds "male" or "female"; it stays null when no user info is stored or the stored value is
     * neither, and is sent as it is.
     */
    private String gender;
    private SubscriberOnNextListener userInfoListener;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_update_sex);
    }

    @Override
    public void init() {
        // A stored gender other than the two strings leaves both check marks untouched.
        if (AppConfig.userInfoEntity!=null){
            if (AppConfig.userInfoEntity.gender.equals("male")){
                gender = "male";
                manSelectedImageView.setVisibility(View.VISIBLE);
            }else if (AppConfig.userInfoEntity.gender.equals("female")){
                gender = "female";
                womanSelectedImageView.setVisibility(View.VISIBLE);
            }
        }

        userInfoListener = new SubscriberOnNextListener<UserInfoEntity>() {
            @Override
            public void onNext(UserInfoEntity userInfoEntity) {
                // The shared copy is updated before the event is posted, so code that reads
                // AppConfig.userInfoEntity on receiving it sees the new value.
                AppConfig.userInfoEntity = userInfoEntity;
                EventBus.getDefault().post(new UserInfoEvent(userInfoEntity));
                finish();
            }
        };

        // Both rows share this activity's onClick, which tells them apart by view id.
        manRelativeLayout.setOnClickListener(this);
        womanRelativeLayout.setOnClickListener(this);
        topBarView.setRightCallback(new TopBarView.TopBarRightCallback() {
            @Override
            public void setRightOnClickListener() {
                // 3 selects the gender field in the user info update
                UsersServiceImp.getInstance().updateUserInfo(new ProgressSubscriber<>(userInfoListener,UpdateSexActivity.this),gender,3);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the two rows registered in init reach this method; any other id changes nothing.
        switch (view.getId()){
            case R.id.relayout_man:
                manSelectedImageView.setVisibility(View.VISIBLE);
                womanSelectedImageView.setVisibility(View.GONE);
                gender = "male";
                break;
            case R.id.relayout_woman:
                manSelectedImageView.setVisibility(View.GONE);
                womanSelectedImageView.setVisibility(View.VISIBLE);
                gender = "female";
                break;
        }
    }
}
