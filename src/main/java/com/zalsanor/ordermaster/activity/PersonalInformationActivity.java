/*
 * Shows the user's profile and starts its edits. On init it draws the cached
 * AppConfig.userInfoEntity, or fetches the profile through UsersServiceImp when nothing is cached.
 * Each fetch or avatar upload stores its result in AppConfig and posts a UserInfoEvent, which this
 * activity receives through EventBus and uses to redraw its views. Tapping a profile row opens a
 * separate editing screen. Tapping the avatar offers a camera capture (request code 2) or a
 * gallery pick (request code 1), and onActivityResult uploads the chosen image as the new photo.
 */
package com.zalsanor.ordermaster.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalsanor.ordermaster.APIService.UsersServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.common.view.ActionSheetDialog;
import com.zalsanor.ordermaster.common.view.InformationSelectView;
import com.zalsanor.ordermaster.entity.UserInfoEntity;
import com.zalsanor.ordermaster.event.UserInfoEvent;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.TopBarView;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PersonalInformationActivity extends BaseActivity {

    @BindView(R.id.top_bar_view)
    TopBarView topBarView;

    @BindView(R.id.imageView_user)
    ImageView imageViewUser;

    @BindView(R.id.textView_user_name)
    TextView textViewUserName;

    @BindView(R.id.textView_user_company)
    TextView textViewUserCompany;

    @BindView(R.id.view_sex)
    InformationSelectView sexInformationView;

    @BindView(R.id.view_email)
    InformationSelectView emailInformationView;

    @BindView(R.id.view_phone)
    InformationSelectView phoneInformationView;

    private SubscriberOnNextListener userInfoListener;

    private SubscriberOnNextListener userPhotoListener;

    /**
     * The last entity drawn by initViews. It stays null until the first draw and is read when
     * choosing the account passed to the password screen.
     */
    private UserInfoEntity userInfoEntity;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_personal_information);
        // Registered here and unregistered in onDestroy. In between, onEvent runs for every
        // UserInfoEvent posted, including the ones this activity posts itself.
        EventBus.getDefault().register(this);
    }

    @Override
    public void init() {
        // Neither listener touches the views directly. Both cache the entity globally and
        // broadcast it, and the redraw happens in onEvent.
        userInfoListener = new SubscriberOnNextListener<UserInfoEntity>() {
            @Override
            public void onNext(UserInfoEntity userInfoEntity) {
                AppConfig.userInfoEntity = userInfoEntity;
                EventBus.getDefault().post(new UserInfoEvent(userInfoEntity));
            }
        };

        userPhotoListener = new SubscriberOnNextListener<UserInfoEntity>() {
            @Override
            public void onNext(UserInfoEntity userInfoEntity) {
                AppConfig.userInfoEntity = userInfoEntity;
                EventBus.getDefault().post(new UserInfoEvent(userInfoEntity));
            }
        };

        // A cached entity is drawn at once with no network call. Otherwise the fetched result
        // reaches the views only through the posted event and onEvent.
        if (AppConfig.userInfoEntity != null) {
            initViews(AppConfig.userInfoEntity);
        } else {
            UsersServiceImp.getInstance().getUserInfo(new ProgressSubscriber<>(userInfoListener, this));
        }

    }

    private void initViews(UserInfoEntity userInfoEntity) {
        if (userInfoEntity != null) {

            this.userInfoEntity = userInfoEntity;

            Glide.with(this)
                    .load(AppConfig.userInfoEntity.avatar_url_new)
                    .into(imageViewUser);
            textViewUserName.setText(this.userInfoEntity.name);
            textViewUserCompany.setText(this.userInfoEntity.department_name);

            // Only "male" and "female" change the sex row; any other value leaves its previous
            // content in place.
            if (this.userInfoEntity.gender.equals("male")) {
                sexInformationView.setContent("男");
            } else if (this.userInfoEntity.gender.equals("female")) {
                sexInformationView.setContent("女");
            }
            emailInformationView.setContent(this.userInfoEntity.email);
            phoneInformationView.setContent(this.userInfoEntity.phone);

        }
    }

    /**
     * Millisecond timestamp used as the camera file name. 0 means no capture has been started,
     * which onActivityResult checks before looking for the file.
     */
    private long takePhotoTime;

    /**
     * One handler serves five views, and the branch is picked by the clicked view's id.
     */
    @OnClick({R.id.imageView_user, R.id.view_email, R.id.view_phone, R.id.view_sex, R.id.view_update_password})
    public void viewOnClickListener(View view) {
        switch (view.getId()) {
            case R.id.view_update_password:
                Intent intent = new Intent(PersonalInformationActivity.this, UpdatePasswordActivity.class);
                // The password screen gets the phone as "account" when it is non-empty, otherwise
                // the email. If both are empty, or no entity has been drawn yet, no "account"
                // extra is sent.
                if(userInfoEntity != null && !StringUtils.strIsEmpty(userInfoEntity.phone)) {
                    intent.putExtra("account", userInfoEntity.phone);
                }else if(userInfoEntity != null && !StringUtils.strIsEmpty(userInfoEntity.email)) {
                    intent.putExtra("account", userInfoEntity.email);
                }
                intent.putExtra("isUserInfoCenter", true);

                startActivity(intent);
                break;
            case R.id.view_sex:
                startActivity(new Intent(PersonalInformationActivity.this, UpdateSexActivity.class));
                break;
            case R.id.view_email:
                startActivity(new Intent(PersonalInformationActivity.this, AddOrUpdateEmailActivity.class));
                break;
            case R.id.view_phone:
                startActivity(new Intent(PersonalInformationActivity.this, AddOrUpdatePhoneActivity.class));
                break;
            case R.id.imageView_user:
                new ActionSheetDialog(this).builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // Example: a capture started at time t writes to t.jpg
                                        // inside CAMERA_PIC_PATH, and the same t is used to find
                                        // the file when the result arrives.
                                        takePhotoTime = System.currentTimeMillis();

                                        File f = new File(AppConfig.CAMERA_PIC_PATH);

                                        if (!f.exists()) {
                                            f.mkdirs();// 创建文件夹
                                        }

                                        File file = new File(AppConfig.CAMERA_PIC_PATH, takePhotoTime + ".jpg");
                                        try {
                                            // Creates the empty target file before the camera
                                            // writes to it. A failure here is only logged, and the
                                            // capture still starts.
                                            file.createNewFile();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        // Uri.fromFile gives a file URI that the camera app writes
                                        // the full-size image to.
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                                                .fromFile(file));
                                        startActivityForResult(intent, 2);
                                    }
                                })
                        .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent intent = new Intent(PersonalInformationActivity.this, PhotoPickerActivity.class);
                                        // Limits the picker to one photo and allows GIFs. Its
                                        // result comes back under request code 1.
                                        PhotoPickerActivity.setPhotoCount(intent, 1);
                                        PhotoPickerActivity.setShowGif(intent, true);
                                        startActivityForResult(intent, 1);
                                    }
                                })
                        .show();
                break;
        }
    }

    /**
     * 执行结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the gallery picker. Only the first entry of SELECTED_PHOTOS is
        // uploaded, and only if that path names an existing file.
        if (resultCode == RESULT_OK && requestCode == 1) {

            if (data != null) {
                List<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");

                if (!StringUtils.strIsEmpty(selectedPhotos.get(0))) {
                    File file = new File(selectedPhotos.get(0));
                    if (file.exists()) {
                        UsersServiceImp.getInstance().uploadUserPhoto(new ProgressSubscriber<>(userPhotoListener, this), file);
                    }
                }

            }

        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // Request code 2 is the camera. The file is located again from takePhotoTime, and a
            // cancelled capture returns a result other than RESULT_OK, so nothing is uploaded.
            if (takePhotoTime != 0) {

                File file = new File(AppConfig.CAMERA_PIC_PATH + takePhotoTime + ".jpg");
                if (file.exists()) {
                    UsersServiceImp.getInstance().uploadUserPhoto(new ProgressSubscriber<>(userPhotoListener, this), file);
                }
            }
        }
        // Called after local handling so the base class also receives every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onEvent(UserInfoEvent userInfoEvent) {
        // An event with a null entity is ignored, so the views keep what they show.
        if (userInfoEvent.userInfoEntity != null) {
            initViews(userInfoEvent.userInfoEntity);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
