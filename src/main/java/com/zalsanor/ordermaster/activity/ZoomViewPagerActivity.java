/*
 * Shows a swipeable, zoomable gallery of attachments passed in by intent, with a page counter and
 * the current item's name. Page changes update the shared position field, and initOrFreshView
 * rebuilds the header, name and download row from the attachment at that position. A top-bar
 * action sheet offers permission editing, delayed deletion announced through EventBus, and saving
 * remote pictures to the gallery. Remote files that aren't pictures can be downloaded and then
 * opened, and the last download started is cancelled in onDestroy.
 */
package com.zalsanor.ordermaster.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.ZoomViewPagerAdapter;
import com.zalsanor.ordermaster.callback.DProgressCallback;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.common.T;
import com.zalsanor.ordermaster.common.view.ActionSheetDialog;
import com.zalsanor.ordermaster.entity.AttachmentEntity;
import com.zalsanor.ordermaster.event.DeleteFileEvent;
import com.zalsanor.ordermaster.http.DHttpUtils;
import com.zalsanor.ordermaster.utils.FileUtils;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.TopBarView;
import com.zalsanor.ordermaster.view.ZoomViewPager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class ZoomViewPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

    @BindView(R.id.top_bar_view)
    TopBarView topBarView;
    @BindView(R.id.zoom_view_pager)
    ZoomViewPager zoomViewPager;
    @BindView(R.id.tv_name)
    TextView nameTextView;
    @BindView(R.id.line)
    View lineView;
    @BindView(R.id.tv_download_file)
    TextView downloadFileView;
    /**
     * Items shown by the pager and shared with the adapter, so every removal here must be followed
     * by notifyDataSetChanged.
     */
    private List<AttachmentEntity> attachments;
    private ZoomViewPagerAdapter adapter;
    /**
     * Index of the page on screen; initOrFreshView reads it, so it must lie inside attachments
     * before that call.
     */
    private int position;
    private boolean onlyLook;
    private boolean hasDelete;
    /**
     * Item at position, cached by initOrFreshView; the action sheet, download and save handlers
     * all act on it.
     */
    private AttachmentEntity attachmentEntity;
    /**
     * Handle of the latest file download, kept so onDestroy can cancel it.
     */
    private Callback.Cancelable cancelable1;
    /**
     * When true, the list comes from PhotoPickerActivity's static field instead of the intent
     * extra.
     */
    private boolean read_static;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_zoom_view_pager);
    }

    @Override
    public void init() {
        attachments = (List<AttachmentEntity>) getIntent().getSerializableExtra("Attachments");
        position = getIntent().getIntExtra("position",0);
        onlyLook = getIntent().getBooleanExtra("onlyLook", false);
        hasDelete = getIntent().getBooleanExtra("hasDelete", false);
        read_static = getIntent().getBooleanExtra("read_static",false);
        // This replaces the intent list even when the extra was present.
        if (read_static){
            attachments = PhotoPickerActivity.previewAttachments;
        }
        // With no list, nothing is bound and the pager stays empty, but setListener still runs.
        if (attachments != null) {
            // Reads position straight from the extra, so the caller must pass an index inside the
            // list.
            initOrFreshView();
            adapter = new ZoomViewPagerAdapter(this, attachments);
            zoomViewPager.setAdapter(adapter);
            float density = getResources().getDisplayMetrics().density;
            // The margin is 10dp, converted to pixels: a density of 2.75 gives a 27px margin.
            zoomViewPager.setPageMargin((int) (density * 10));
            zoomViewPager.setCurrentItem(position);
        }
        setListener();
    }

    private void initOrFreshView() {
        // The counter is one-based: position 0 of 3 items shows 1/3.
        topBarView.setCenterTextView((position + 1) + "/" + attachments.size());
        attachmentEntity = attachments.get(position);
        nameTextView.setText(attachmentEntity.name);
        topBarView.setRightTextViewEnabled(true);
        topBarView.setRightTextViewVisibility(View.VISIBLE);
        // The download row appears only for a remote item that is not a picture and whose popedom
        // is "1"; remote pictures are saved through the action sheet instead.
        if (TextUtils.equals(attachmentEntity.popedom, "1") && !attachmentEntity.isLocal && !FileUtils.isPicture(attachmentEntity.content_type)) {
            lineView.setVisibility(View.VISIBLE);
            downloadFileView.setVisibility(View.VISIBLE);
            String fileName = FileUtils.getSingleFileName(attachmentEntity.name, attachmentEntity.attachment_id);
            // The label tells whether a click will open a file already in the download folder or
            // fetch it first.
            if (FileUtils.isExistFile(fileName)) {
                downloadFileView.setText("打开");
            } else {
                downloadFileView.setText("下载");
            }
        } else {
            lineView.setVisibility(View.GONE);
            downloadFileView.setVisibility(View.GONE);
        }
    }

    public void setListener() {
        topBarView.setRightCallback(new TopBarView.TopBarRightCallback() {
            @Override
            public void setRightOnClickListener() {
                // The sheet is rebuilt on each tap, so its items follow whichever attachment is
                // current.
                ActionSheetDialog sheetDialog = new ActionSheetDialog(ZoomViewPagerActivity.this).builder().setCancelable(true).setCanceledOnTouchOutside(true);
                if (attachmentEntity.is_permission.equals("1") && !StringUtils.strIsEmpty(attachmentEntity.attachment_id)) {
                    sheetDialog.addSheetItem("编辑查看权限", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int id) {
                            Intent intent = new Intent(ZoomViewPagerActivity.this, EditLookRightActivity.class);
                            intent.putExtra("AttachmentId", attachmentEntity.attachment_id);
                            startActivity(intent);
                        }
                    });
                }
                if (hasDelete) {
                    sheetDialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int id) {
                            T.showShort(ZoomViewPagerActivity.this, "删除成功");
                            // Captured now because attachmentEntity changes if the user swipes
                            // during the one-second delay.
                            final AttachmentEntity deleteEntity = attachmentEntity;
                            // The toast shows at once, but the list change waits 1000 ms.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The event and the removal use the item chosen when delete
                                    // was tapped; a second tap on the same item finds it gone.
                                    int deletePosition = attachments.indexOf(deleteEntity);
                                    if (deletePosition < 0) return;
                                    EventBus.getDefault().post(new DeleteFileEvent(deleteEntity.url_new));
                                    attachments.remove(deletePosition);
                                    if (attachments.size() == 0) {
                                        finish();
                                    } else {
                                        // Moves to the previous page: deleting index 2 shows index
                                        // 1, while deleting index 0 stays at 0, which is now the
                                        // former second item.
                                        position = deletePosition > 0 ? (deletePosition - 1) : 0;
                                        // The adapter must learn of the removal before the pager
                                        // is moved and the header is reread.
                                        adapter.notifyDataSetChanged();
                                        zoomViewPager.setCurrentItem(position);
                                        initOrFreshView();
                                    }
                                }
                            }, 1000);
                        }
                    });
                }
                // Only remote pictures get this item, since saving fetches them from url_new.
                if (!attachmentEntity.isLocal && FileUtils.isPicture(attachmentEntity.content_type))
                    sheetDialog.addSheetItem("保存到相册", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int id) {
                            saveImageToGallery();
                        }
                    });
                sheetDialog.show();
            }
        });
        zoomViewPager.setOnPageChangeListener(this);
        downloadFileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks again at click time, so a file downloaded after the label was set opens
                // directly.
                String fileName = FileUtils.getSingleFileName(attachmentEntity.name, attachmentEntity.attachment_id);
                if (FileUtils.isExistFile(fileName)) {
                    FileUtils.openFile(ZoomViewPagerActivity.this, FileUtils.getFileByFileName(fileName));
                } else {
                    downloadFileView.setText("正在下载...");
                    downloadFile();
                }
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // This guard keeps initOrFreshView from indexing an absent or empty list.
        if (attachments == null || attachments.isEmpty())
            return;
        this.position = position;
        initOrFreshView();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void saveImageToGallery() {
        File cameraDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/camera/");
        File saveFile = new File(cameraDir, attachmentEntity.name);
        // A name that resolves outside the camera folder, such as "../x.jpg", makes the save
        // quietly do nothing.
        if (!isInsideDir(cameraDir, saveFile)) {
            return;
        }
        RequestParams params = new RequestParams(attachmentEntity.url_new);
        params.setSaveFilePath(saveFile.getPath());
        DHttpUtils.get_File(null, true, params, new DProgressCallback<File>() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onSuccess(File result) {
                try {
                    // If the image can't be inserted, the error is only printed; the scan
                    // broadcast and the success toast still follow.
                    MediaStore.Images.Media.insertImage(getContentResolver(), result.getAbsolutePath(), attachmentEntity.name, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // Asks the media scanner to index the saved file so gallery apps can see it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(result)));
                T.showShort(ZoomViewPagerActivity.this, "保存成功");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // The trailing separator stops a sibling folder such as camera2 from matching the
            // camera prefix.
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            // A path that can't be resolved counts as outside the folder.
            return false;
        }
    }

    public void downloadFile() {
        String state = Environment.getExternalStorageState();
        // Without mounted external storage, only a toast is shown.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File fileDir = new File(FileUtils.getmDownLoadFile());
            // If the folder can't be created, nothing is downloaded and no message appears.
            if (fileDir.exists() || fileDir.mkdirs()) {
                RequestParams params = new RequestParams(attachmentEntity.url_new);
                String fileName = FileUtils.getSingleFileName(attachmentEntity.name, attachmentEntity.attachment_id);
                // Uses the same file name as the existence checks, so after the download the row
                // opens this file.
                params.setSaveFilePath(FileUtils.getmDownLoadFile() + fileName);
                DProgressCallback<File> callback = new DProgressCallback<File>() {
                    @Override
                    public void onStarted() {
                        downloadFileView.setText("正在下载...(0%)");
                    }

                    @Override
                    public void onWaiting() {

                    }

                    @Override
                    public void onSuccess(File result) {
                        downloadFileView.setText("打开");
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {
                        // Percent of bytes received: 512 of 2048 gives 25.
                        int f = (int) (current * 100 / total);
                        downloadFileView.setText("正在下载...(" + f + "%)");
                    }
                };

                // Only the latest handle is kept; a handle from an earlier download is
                // overwritten.
                cancelable1 = DHttpUtils.get_File(null, false, params, callback);
            }
        } else {
            T.showShort(ZoomViewPagerActivity.this, "无SD卡，无法下载");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the last download started here, if there was one.
        DHttpUtils.cancelRequest(cancelable1);
    }
}
