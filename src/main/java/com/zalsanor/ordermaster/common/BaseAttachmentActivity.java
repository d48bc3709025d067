/*
 * Screen base for attaching up to maxCount images: a sheet offers camera or gallery, and each
 * chosen image is added to attachmentList and to imagesLayout at the same index. dealSelectedImage
 * uploads a new image, shows its percent progress and writes the server id and URL back into the
 * entity on success, or turns the image into a retry button on failure. inDealCount counts uploads
 * in flight, and subscriberList collects every upload subscription so onDestroy can cancel them. A
 * DeleteFileEvent removes the entry whose url_new matches, from both the list and the layout.
 */
package com.zalsanor.ordermaster.common;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalsanor.ordermaster.activity.PhotoPickerActivity;
import com.zalsanor.ordermaster.activity.ZoomViewPagerActivity;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.common.expview.ExpUpLoadView;
import com.zalsanor.ordermaster.common.view.ActionSheetDialog;
import com.zalsanor.ordermaster.common.view.UpLoadImageView;
import com.zalsanor.ordermaster.entity.AttachmentEntity;
import com.zalsanor.ordermaster.event.DeleteFileEvent;
import com.zalsanor.ordermaster.progress.ProgressRequestBody;
import com.zalsanor.ordermaster.subscribers.NoProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberNextErrorListener;
import com.zalsanor.ordermaster.utils.ImageUtils;
import com.zalsanor.ordermaster.utils.Logger;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.google.gson.Gson;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.zhy.base.fileprovider.FileProvider7;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseAttachmentActivity extends BaseActivity {
    /**
     * Kept aligned with the attachment views in imagesLayout: entry i corresponds to view i, and
     * the delete handler depends on this.
     */
    protected ArrayList<AttachmentEntity> attachmentList = new ArrayList<>();
    /**
     * When the list reaches this size the add button is hidden, and the gallery picker is limited
     * to the remaining slots, e.g. 1 attached gives 2.
     */
    protected int maxCount = 3;
    protected LinearLayout imagesLayout;
    protected ImageView addImageView;
    /**
     * Incremented when an upload starts or is retried, decremented on success or error, so zero
     * means nothing is uploading.
     */
    protected int inDealCount;
    /**
     * Time the capture started, in milliseconds, which also names the photo file.
     */
    protected long takePhotoTime;
    /**
     * Replaced by each dealSelectedImage call; each upload keeps its own listener through its
     * closure.
     */
    private SubscriberNextErrorListener<AttachmentEntity> nextErrorListener;
    /**
     * Grows with every upload and retry and is never pruned; onDestroy cancels each entry.
     */
    protected List<NoProgressSubscriber> subscriberList = new ArrayList<>();

    /**
     * The gallery is started with request code 1 and the camera with request code 2, which the
     * result handler must tell apart.
     */
    protected ActionSheetDialog showActionSheetDialog() {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(BaseAttachmentActivity.this)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        actionCapture();
                    }
                })
                .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        Intent intent = new Intent(BaseAttachmentActivity.this, PhotoPickerActivity.class);
                        PhotoPickerActivity.setPhotoCount(intent, maxCount - attachmentList.size());
                        PhotoPickerActivity.setShowGif(intent, true);
                        startActivityForResult(intent, 1);
                    }
                });
        actionSheetDialog.show();
        return actionSheetDialog;
    }

    private void actionCapture() {
        // Without camera permission the request is made, and on grant this method runs again; a
        // denial ends silently.
        String[] permissions = Permission.Group.CAMERA;
        if (!AndPermission.hasPermissions(BaseAttachmentActivity.this, permissions)) {
            methodRequiresPermission(permissions, new BaseActivity.PerCallBack() {
                @Override
                public void onResult(boolean isPass) {
                    if (isPass) {
                        actionCapture();
                    }
                }
            });
            return;
        }
        takePhotoTime = System.currentTimeMillis();
        File cameraFileDir = new File(AppConfig.CAMERA_PIC_PATH);
        if (!cameraFileDir.exists()){
            cameraFileDir.mkdirs();
        }
        //生成拍照文件路径，以拍照时间作为文件名
        File cameraFileZ = new File(AppConfig.CAMERA_PIC_PATH, takePhotoTime + ".jpg");

        try {
            // The empty file is created ahead of time so a content URI can be handed to the camera
            // app, which writes the photo into it.
            cameraFileZ.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri contentUri = FileProvider7.getUriForFile(BaseAttachmentActivity.this, cameraFileZ);
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        startActivityForResult(takePhotoIntent, 2);
    }

    protected boolean allFail() {
        // True when no attachment has a server attachment_id, including when the list is empty.
        boolean isAllFail = true;
        for (AttachmentEntity a : attachmentList) {
            if (!StringUtils.strIsEmpty(a.attachment_id)) {
                isAllFail = false;
            }
        }
        return isAllFail;
    }

    protected boolean hasDelete;

    /**
     * Shows an attachment that needs no upload, e.g. one already on the server; no progress or
     * upload is started.
     */
    protected void showImage(final AttachmentEntity a) {
        // position is fixed when the view is created; the click handler looks up the current index.
        final int position = attachmentList.size();
        attachmentList.add(position, a);
        if (attachmentList.size() >= maxCount) {
            addImageView.setVisibility(View.GONE);
        }
        ExpUpLoadView upLoadImageView = new ExpUpLoadView(BaseAttachmentActivity.this);

        upLoadImageView.setAttaEntity(a);
        upLoadImageView.setPadding(0, 0, DensityUtils.dp2px(BaseAttachmentActivity.this, 16), 0);
        upLoadImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseAttachmentActivity.this, ZoomViewPagerActivity.class);
                intent.putExtra("Attachments", attachmentList);
                intent.putExtra("position", attachmentList.indexOf(a));
                intent.putExtra("hasDelete", hasDelete);
                startActivity(intent);
            }
        });
        // Inserted at the same index as the list entry so the two stay aligned.
        imagesLayout.addView(upLoadImageView, position);
    }


    /**
     * Adds a new image and starts its upload at once; the view shows 0% until the progress
     * listener updates it.
     */
    protected void dealSelectedImage(final AttachmentEntity a) {
        final int position = attachmentList.size();
        attachmentList.add(position, a);
        inDealCount++;
        if (attachmentList.size() >= maxCount) {
            addImageView.setVisibility(View.GONE);
        }
        final UpLoadImageView imageView = new UpLoadImageView(this);
        imageView.setAttachmentEntity(a);
        imageView.setPadding(0, 0, DensityUtils.dp2px(BaseAttachmentActivity.this, 16), 0);
        imageView.setProgressBgLayout(View.VISIBLE);
        imageView.setProgressDesc("0%");
        final View.OnClickListener zoomListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseAttachmentActivity.this, ZoomViewPagerActivity.class);
                intent.putExtra("Attachments", attachmentList);
                intent.putExtra("position", attachmentList.indexOf(a));
                intent.putExtra("hasDelete", hasDelete);
                startActivity(intent);
            }
        };
        imageView.setOnClickListener(zoomListener);
        imagesLayout.addView(imageView, position);
        final AttachmentEntity entity = a;

        final ProgressRequestBody.OkHttpProgressListener progressListener = new ProgressRequestBody.OkHttpProgressListener() {
            @Override
            public void onProgress(long currentBytes, long totalBytes) {
                // Example: 512 of 2048 bytes shows "25.0%", because the result is a double turned
                // into text.
                imageView.setProgressDesc(currentBytes * 100.0 / totalBytes + "%");
            }
        };
        nextErrorListener = new SubscriberNextErrorListener<AttachmentEntity>() {
            @Override
            public void onNext(AttachmentEntity attachmentInfoEntity) {
                Logger.e("csh","==>"+new Gson().toJson(attachmentInfoEntity));
                // Server ids and URL are written into the entity that was uploaded.
                entity.id = attachmentInfoEntity.attachment_id;
                entity.attachment_id = attachmentInfoEntity.attachment_id;
                entity.url_new = attachmentInfoEntity.url_new;
                // Restoring the zoom listener matters after a retry, which had replaced it with
                // the retry handler.
                imageView.setProgressBgLayout(View.GONE);
                imageView.setOnClickListener(zoomListener);
                inDealCount--;
            }

            @Override
            public void onError() {
                T.showShort(BaseAttachmentActivity.this, "附件上传失败");
                imageView.setProgressDesc("重新上传");
                // A retry reuses this same listener, so success after retrying updates the same
                // entity and view.
                final SubscriberNextErrorListener<AttachmentEntity> self = this;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageView.setProgressDesc("0%");
                        List<NoProgressSubscriber> noProgressSubscribers = ImageUtils.uploadImage(BaseAttachmentActivity.this, entity, self, progressListener);
                        subscriberList.addAll(noProgressSubscribers);
                        // Counted again because onError had already decremented for the failed
                        // attempt.
                        inDealCount++;
                    }
                });
                inDealCount--;
            }
        };
        List<NoProgressSubscriber> noProgressSubscribers = ImageUtils.uploadImage(BaseAttachmentActivity.this, entity, nextErrorListener, progressListener);
        subscriberList.addAll(noProgressSubscribers);
    }

    @Subscribe
    public void onEvent(DeleteFileEvent event) {
        if (!StringUtils.strIsEmpty(event.getUrl())) {
            for (int i = 0; i < attachmentList.size(); i++) {
                AttachmentEntity attachmentEntity = attachmentList.get(i);
                if (!StringUtils.strIsEmpty(attachmentEntity.url_new)) {
                    if (attachmentEntity.url_new.equals(event.getUrl())) {
                        attachmentList.remove(attachmentEntity);
                        imagesLayout.removeViewAt(i);
                        if (attachmentList.size() < 3) {
                            addImageView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both cleanup steps run after super.onDestroy; every collected subscription, including
        // finished and retried ones, gets onCancelProgress.
        EventBus.getDefault().unregister(this);
        if (subscriberList.size() > 0) {
            for (NoProgressSubscriber subscriber : subscriberList) {
                subscriber.onCancelProgress();
            }
        }
    }

    /**
     * Passed to the zoom viewer with every image click.
     */
    public void setHasDelete(boolean hasDelete) {
        this.hasDelete = hasDelete;
    }
}
