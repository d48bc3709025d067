/*
 * Screen for writing a follow-up entry with text, image attachments, an optional related task and
 * people to remind, then posting it through ActivitiesServiceImp. Attachment state comes from
 * BaseAttachmentActivity: the list, the in-progress upload count, picking images and adding them.
 * init hands this screen's add button and image row to that base class. Picker screens return
 * their choices through onActivityResult, which updates entity and remindMens. The right top-bar
 * button reads those fields, the text and the attachment list, joins ids into comma-separated
 * strings and submits. On success it posts a RefreshDataEvent tagged with DocuBreifActivity's
 * class name and closes.
 */
package com.zalsanor.ordermaster.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsanor.ordermaster.APIService.ActivitiesServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.common.BaseAttachmentActivity;
import com.zalsanor.ordermaster.common.DialogUtils;
import com.zalsanor.ordermaster.common.T;
import com.zalsanor.ordermaster.common.view.InformationSelectView;
import com.zalsanor.ordermaster.common.view.UpLoadImageView;
import com.zalsanor.ordermaster.entity.AttachmentEntity;
import com.zalsanor.ordermaster.entity.ProgressTaskEntity;
import com.zalsanor.ordermaster.entity.RemindMenEntity;
import com.zalsanor.ordermaster.event.RefreshDataEvent;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberNextErrorListener;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.KeyboardUtils;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.TopBarView;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.OnClick;

public class WriteFollowUpActivity extends BaseAttachmentActivity {

    @BindView(R.id.top_bar_view)
    TopBarView topBarView;
    @BindView(R.id.tv_label)
    TextView labelView;
    @BindView(R.id.edit_follow_up)
    EditText mEditText;
    @BindView(R.id.ll_images)
    LinearLayout imagesLayout;
    @BindView(R.id.iv_add)
    UpLoadImageView addImageView;
    @BindView(R.id.isv_related_tasks)
    InformationSelectView relatedTasksView;
    @BindView(R.id.isv_remind_men)
    InformationSelectView remindMenView;

    private String followUpContent; //跟进内容
    /**
     * Rebuilt on every submit and sent as the comma-joined attachment ids.
     */
    private StringBuffer attachmentIds;
    /**
     * Rebuilt on every submit and sent as the comma-joined member ids of the people to remind.
     */
    private StringBuffer remindMenIds;
    private SubscriberOnNextListener nextListener;
    private SubscriberNextErrorListener<AttachmentEntity> nextErrorListener;

    /**
     * Related task; it stays null when none was passed in or chosen, and then an empty task id is
     * sent.
     */
    private ProgressTaskEntity entity;
    private String gid;
    /**
     * Filled from RemindMenActivity's reply and sent back to that screen so it can show the
     * current choice; null until the first reply.
     */
    private ArrayList<RemindMenEntity> remindMens;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_write_follow_up);
        // Registers this screen with the default EventBus.
        EventBus.getDefault().register(this);
    }

    @Override
    public void init() {
        gid = getIntent().getStringExtra("gid");
        entity = (ProgressTaskEntity) getIntent().getSerializableExtra("ProgressTaskEntity");
        // Shares this screen's inner add image view and image row with the base class through its
        // fields.
        super.addImageView = addImageView.getImageView();
        super.imagesLayout = imagesLayout;
        if (entity != null) {
            relatedTasksView.setContent(entity.name);
        }
        setListener();

        // Runs with the server's reply once the post succeeds; the reply object itself is not
        // used.
        nextListener = new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                T.showShort(WriteFollowUpActivity.this,"发布成功");
                EventBus.getDefault().post(new RefreshDataEvent(true, DocuBreifActivity.class.getName()));
                finish();
            }
        };
    }

    public void setListener() {
        topBarView.setLeftCallback(new TopBarView.TopBarLeftCallback() {
            @Override
            public void setLeftOnClickListener() {
                followUpContent = mEditText.getText().toString();
                // Asks for confirmation before leaving only when text was typed or the attachment
                // list holds more than one entry. Otherwise it closes at once, and the dialog's
                // listener also just finishes the screen.
                if(!StringUtils.strIsEmpty(followUpContent) || attachmentList.size() > 1) {
                    DialogUtils.showDialog(WriteFollowUpActivity.this, "温馨提示", "确定放弃发布？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    },"取消");
                }else
                    finish();
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The label shrinks to 12sp while the box holds text and goes back to 16sp when
                // the box is empty.
                followUpContent = mEditText.getText().toString();
                if (!StringUtils.strIsEmpty(followUpContent)) {
                    labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                } else {
                    labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            }
        });

        topBarView.setRightCallback(new TopBarView.TopBarRightCallback() {
            @Override
            public void setRightOnClickListener() {
                followUpContent = mEditText.getText().toString();
                // First it checks for nothing to send: empty text and allFail() returning true.
                // Next it checks for uploads still running (inDealCount not zero). The request is
                // built only when both checks pass.
                if (StringUtils.strIsEmpty(followUpContent) && allFail()) {
                    T.showShort(WriteFollowUpActivity.this, "您未填写跟进内容或上传相关照片，请完善后再保存");
                } else if(inDealCount != 0) {
                    T.showShort(WriteFollowUpActivity.this, "还有附件正在上传，请稍后保存");
                } else {
                    KeyboardUtils.closeSoftInput(WriteFollowUpActivity.this, mEditText);
                    attachmentIds = new StringBuffer();
                    // Joins non-empty attachment ids with commas and drops the trailing comma, so
                    // ids 12 and 34 give "12,34". Entries without an id are skipped, and the
                    // string stays empty when none has one.
                    if (attachmentList != null && attachmentList.size() > 0) {
                        for (AttachmentEntity entity : attachmentList) {
                            if (!StringUtils.strIsEmpty(entity.attachment_id)) {
                                attachmentIds.append(entity.attachment_id).append(",");
                            }
                        }
                        if (!StringUtils.strIsEmpty(attachmentIds.toString()))
                            attachmentIds.deleteCharAt(attachmentIds.length() - 1);
                    }

                    remindMenIds = new StringBuffer();
                    if (remindMens != null && remindMens.size() > 0) {
                        for (RemindMenEntity entity : remindMens) {
                            if (!StringUtils.strIsEmpty(entity.member_id)) {
                                remindMenIds.append(entity.member_id).append(",");
                            }
                        }
                        // The trailing comma is removed the same way. When no member has an id the
                        // buffer is already empty, so the else branch leaves it empty.
                        if (remindMenIds.length() > 0)
                            remindMenIds.deleteCharAt(remindMenIds.length() - 1);
                        else
                            remindMenIds = new StringBuffer("");
                    }

                    // With a related task, its progress_task_id is sent; without one, an empty
                    // string is sent.
                    if (entity != null) {
                        ActivitiesServiceImp.getInstance().activities(new ProgressSubscriber(nextListener,
                                        WriteFollowUpActivity.this), gid, followUpContent, attachmentIds.toString(),
                                remindMenIds.toString(), entity.progress_task_id);
                    } else {
                        ActivitiesServiceImp.getInstance().activities(new ProgressSubscriber(nextListener,
                                        WriteFollowUpActivity.this), gid, followUpContent, attachmentIds.toString(),
                                remindMenIds.toString(), "");
                    }
                }
            }
        });
    }

    @OnClick(R.id.iv_add)
    public void addImageView() {
        // Hides the keyboard before showing the base class's image-source action sheet.
        KeyboardUtils.closeSoftInput(this, mEditText);
        showActionSheetDialog();
    }

    @OnClick(R.id.isv_related_tasks)
    public void relatedTasks() {
        Intent intent = new Intent(this, RelatedTasksActivity.class);
        intent.putExtra("gid", gid);
        intent.putExtra("ProgressTaskEntity", entity);
        // The reply is handled in onActivityResult by result code 200, not by this request code.
        startActivityForResult(intent, 200);
    }

    @OnClick(R.id.isv_remind_men)
    public void remindMens() {
        Intent intent = new Intent(this, RemindMenActivity.class);
        intent.putExtra("gid", gid);
        intent.putExtra("RemindMenEntityList", remindMens);
        // As with related tasks, the reply is matched in onActivityResult by result code 300.
        startActivityForResult(intent, 300);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 1 with RESULT_OK, each path in SELECTED_PHOTOS becomes an AttachmentEntity
        // of type 1 and goes through dealSelectedImage.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (data != null) {
                ArrayList<String> photoList = data.getStringArrayListExtra("SELECTED_PHOTOS");
                for (String filePath : photoList) {
                    AttachmentEntity attachmentEntity = new AttachmentEntity(filePath, 1);
                    dealSelectedImage(attachmentEntity);
                }
            }
        } else if (requestCode == 2) {
            // Request 2 is handled whatever the result code. The photo path is rebuilt from
            // takePhotoTime, so 42 gives CAMERA_PIC_PATH + "42.jpg". The photo is added only if
            // that file has non-zero length, and File.length() is 0 for a missing file.
            if (takePhotoTime != 0) {
                String filePath = AppConfig.CAMERA_PIC_PATH + takePhotoTime + ".jpg";
                if (new File(filePath).length() != 0) {
                    AttachmentEntity attachmentEntity = new AttachmentEntity(filePath, 1);
                    dealSelectedImage(attachmentEntity);
                }
            }
        } else if (resultCode == 200) {
            entity = (ProgressTaskEntity) data.getSerializableExtra("ProgressTaskEntity");
            relatedTasksView.setContent(entity.name);
        } else if (resultCode == 300) {
            remindMens = (ArrayList<RemindMenEntity>) data.getSerializableExtra("RemindMenEntityList");
            // Shows the chosen names joined by commas, so names A and B give "A,B". A null or
            // empty list shows an empty string.
            StringBuffer sb = new StringBuffer();
            if (remindMens != null && remindMens.size() > 0) {
                for (RemindMenEntity entity : remindMens) {
                    sb.append(entity.name).append(",");
                }
                if (sb.length() > 0)
                    sb.deleteCharAt(sb.length() - 1);
                else
                    sb = new StringBuffer("");
            }
            remindMenView.setContent(new String(sb));
        }
        // The base class still receives every result after the branches above.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
