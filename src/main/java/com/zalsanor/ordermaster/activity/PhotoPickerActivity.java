/*
 * Lets the user pick photos from the device's media store, browsed by directory, with an optional
 * camera tile, and returns the chosen paths to the caller. init reads the launch extras, then
 * builds a photo grid adapter and a directory popup adapter over one shared directories list,
 * which the MediaStoreHelper callback fills. Picking a popup row switches the grid's directory
 * index, and the check listener enforces maxCount and keeps the Done and Preview labels in step.
 * Previews go through the static previewAttachments list, which is refilled before each preview
 * screen starts. The Done button returns SELECTED_PHOTOS with RESULT_OK.
 */
package com.zalsanor.ordermaster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.PhotoGridAdapter;
import com.zalsanor.ordermaster.adapter.PopupDirectoryListAdapter;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.common.DensityUtils;
import com.zalsanor.ordermaster.common.T;
import com.zalsanor.ordermaster.entity.AttachmentEntity;
import com.zalsanor.ordermaster.entity.Photo;
import com.zalsanor.ordermaster.entity.PhotoDirectory;
import com.zalsanor.ordermaster.subscribers.OnItemCheckListener;
import com.zalsanor.ordermaster.subscribers.OnPhotoClickListener;
import com.zalsanor.ordermaster.utils.ImageCaptureManager;
import com.zalsanor.ordermaster.utils.MediaStoreHelper;
import com.zalsanor.ordermaster.view.TopBarView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图
 */
public class PhotoPickerActivity extends BaseActivity {

    /**
     * View fields assigned by PhotoPickerActivity_ViewBinding. A click on layerLayout, the layer
     * shown while the popup is open, closes the popup.
     */
    TopBarView topBarView;
    LinearLayout layerLayout;
    RecyclerView recyclerView;
    TextView btSwitchDirectory;
    TextView previewView;
    private ListPopupWindow listPopupWindow;
    private PhotoGridAdapter photoGridAdapter;
    private PopupDirectoryListAdapter listAdapter;
    private List<PhotoDirectory> directories;
    /**
     * Static, so it outlives this instance. previewPhotos clears and refills it before starting
     * the preview screen with read_static set.
     */
    public static List<AttachmentEntity> previewAttachments = new ArrayList<>();
    /**
     * Caps how many rows set the popup height: six directories give 4 * 96dp = 384dp.
     */
    public static int COUNT_MAX = 4;
    /**
     * True while the directory popup is open. chooseDir uses it to toggle, and closePop resets it.
     */
    private boolean isShowing;
    /**
     * Vertical pixels per onScrolled call above which Glide image requests are paused.
     */
    private int SCROLL_THRESHOLD = 30;

    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public static final String EXTRA_SHOW_GIF = "SHOW_GIF";
    public static final String EXTRA_GRID_COLUMN = "column";
    public static final String SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public static final int DEFAULT_MAX_COUNT = 9;
    public static final int DEFAULT_COLUMN_NUMBER = 3;
    private boolean showGif;
    private boolean showCamera;
    private int maxCount = DEFAULT_MAX_COUNT;
    private int columnNumber = DEFAULT_COLUMN_NUMBER;
    private ImageCaptureManager captureManager;

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_photo_picker);
    }

    @Override
    public void init() {
        // Each missing extra falls back to its default, for example 9 photos and 3 columns.
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, DEFAULT_MAX_COUNT);
        showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        showGif = getIntent().getBooleanExtra(EXTRA_SHOW_GIF, false);
        columnNumber = getIntent().getIntExtra(EXTRA_GRID_COLUMN, DEFAULT_COLUMN_NUMBER);

        // Done and Preview stay disabled until the check listener sees at least one selected
        // photo.
        topBarView.setRightTextViewEnabled(false);
        previewView.setEnabled(false);

        captureManager = new ImageCaptureManager(this);
        // Both adapters receive this same list object, so the media callback refills it in place
        // with clear/addAll rather than assigning a new list.
        directories = new ArrayList<>();
        photoGridAdapter = new PhotoGridAdapter(this, directories, columnNumber);
        photoGridAdapter.setShowCamera(showCamera);
        listAdapter = new PopupDirectoryListAdapter(Glide.with(this), directories);

        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_SHOW_GIF, showGif);
        // showGif travels to MediaStoreHelper in a Bundle. The loaded directories arrive later
        // through the callback.
        MediaStoreHelper.getPhotoDirs(this, bundle, new MediaStoreHelper.PhotosResultCallback() {
            @Override
            public void onResultCallback(List<PhotoDirectory> dirs) {
                directories.clear();
                directories.addAll(dirs);
                photoGridAdapter.notifyDataSetChanged();
                listAdapter.notifyDataSetChanged();
                // Recomputes the popup height now that the directory count is known.
                adjustHeight();
            }
        });

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(columnNumber, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(photoGridAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setWidth(ListPopupWindow.MATCH_PARENT);
        listPopupWindow.setAnchorView(btSwitchDirectory);
        listPopupWindow.setAdapter(listAdapter);
        listPopupWindow.setModal(false);
        listPopupWindow.setForceIgnoreOutsideTouch(true);
        listPopupWindow.setDropDownGravity(Gravity.BOTTOM);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row i is used directly as an index into directories, so popup rows must stay in
                // the same order as that list.
                closePop();
                PhotoDirectory directory = directories.get(i);
                listAdapter.setSelectedDirName(directory.getName());
                btSwitchDirectory.setText(directory.getName());
                photoGridAdapter.setCurrentDirectoryIndex(i);
                photoGridAdapter.notifyDataSetChanged();
            }
        });



        photoGridAdapter.setOnPhotoClickListener(new OnPhotoClickListener() {
            @Override
            public void onClick(View v, int position, boolean showCamera) {
                // With the camera tile shown, grid position 0 is the camera, so grid position 3
                // maps to photo index 2.
                final int index = showCamera ? position - 1 : position;
                List photoPaths = photoGridAdapter.getCurrentPhotoPaths();
                previewPhotos(photoPaths, index);
            }
        });

        photoGridAdapter.setOnItemCheckListener(new OnItemCheckListener() {
            @Override
            public boolean OnItemCheck(int position, Photo photo, boolean isCheck, int selectedItemCount) {

                final int total = maxCount;
                // isCheck is the state before the tap, so count is the total after it: with 2
                // selected, tapping an unchecked photo gives 3.
                int count = isCheck ? selectedItemCount - 1 : selectedItemCount + 1;

                topBarView.setRightTextViewEnabled(count > 0);
                previewView.setEnabled(count > 0);

                // Single-select mode: tapping a photo not already selected clears the previous
                // selection so the new one replaces it. The labels are not updated on this path.
                if (total <= 1) {
                    List photos = photoGridAdapter.getSelectedPhotos();
                    if (!photos.contains(photo)) {
                        photos.clear();
                        photoGridAdapter.notifyDataSetChanged();
                    }
                    return true;
                }

                // With maxCount 9 and 9 selected, a tenth tap gives count 10, shows the toast and
                // returns false. Both buttons stay enabled because count is still above 0.
                if (count > total) {
                    T.showShort(PhotoPickerActivity.this, "你最多只能选择" + total + "张照片");
                    return false;
                } else {
                    if (count > 0) {
                        // For example "完成(3/9)" and "预览(3/9)", with the Preview text turned white
                        // while anything is selected.
                        topBarView.setRightTextView("完成(" + count + "/" + total + ")");
                        previewView.setText("预览(" + count + "/" + total + ")");
                        previewView.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        topBarView.setRightTextView("完成");
                        previewView.setText("预览");
                        previewView.setTextColor(getResources().getColor(R.color.text_gray));
                    }
                }
                return true;
            }
        });

        photoGridAdapter.setOnCameraClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                try {
                    // Request code 1 is matched in onActivityResult. If preparing the capture
                    // throws IOException, the trace is printed and no camera is started.
                    Intent intent = captureManager.dispatchTakePictureIntent();
                    startActivityForResult(intent, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        //快速滑动时暂停图片加载
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A scroll step of 45px pauses loading, and a step of 10px resumes it.
                if (Math.abs(dy) > SCROLL_THRESHOLD) {
                    Glide.with(PhotoPickerActivity.this).pauseRequests();
                } else {
                    Glide.with(PhotoPickerActivity.this).resumeRequests();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Resumes at rest even when the last onScrolled step was fast and left requests
                // paused.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(PhotoPickerActivity.this).resumeRequests();
                }
            }
        });

        topBarView.setRightCallback(new TopBarView.TopBarRightCallback() {
            @Override
            public void setRightOnClickListener() {
                // Returns the selected paths under SELECTED_PHOTOS and finishes.
                closePop();
                Intent intent = new Intent();
                ArrayList<String> selectedPhotos = photoGridAdapter.getSelectedPhotoPaths();
                intent.putStringArrayListExtra(SELECTED_PHOTOS, selectedPhotos);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 选择文件夹跳转
     */
    public void chooseDir() {
        // Toggles the popup. The isFinishing check skips showing a window for an activity that is
        // already finishing.
        if (isShowing) {
            closePop();
        } else {
            if (isFinishing()) {
                return;
            }
            // Height is recomputed before each show so it matches the current directory count.
            adjustHeight();
            listPopupWindow.show();
            layerLayout.setVisibility(View.VISIBLE);
            isShowing = true;
        }
    }

    /**
     * 预览已选图片
     */
    public void preview() {
        List<String> selectedPhotos = photoGridAdapter.getSelectedPhotoPaths();
        // Does nothing when nothing is selected; otherwise previews the selection starting at its
        // first photo.
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            closePop();
            previewPhotos(selectedPhotos, 0);
        }
    }

    /**
     * 相册图层处理
     */
    public void layer() {
        closePop();
    }

    /**
     * 关闭弹出
     */
    private void closePop() {
        listPopupWindow.dismiss();
        layerLayout.setVisibility(View.GONE);
        isShowing = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the camera request (code 1). The new photo is put at the front of the first
        // directory and becomes its cover, with path.hashCode() as its id. If no directories have
        // loaded yet, the grid is left unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            captureManager.galleryAddPic();
            if (directories.size() > 0) {
                String path = captureManager.getCurrentPhotoPath();
                PhotoDirectory directory = directories.get(0);
                directory.getPhotos().add(0, new Photo(path.hashCode(), path));
                directory.setCoverPath(path);
                photoGridAdapter.notifyDataSetChanged();
            }
        }
    }

    public void adjustHeight() {
        // Guards against calls before init has created the adapter and popup.
        if (listAdapter == null) {
            return;
        }
        int count = listAdapter.getCount();
        // Two directories give a height of 2 * 96dp = 192dp.
        count = count < COUNT_MAX ? count : COUNT_MAX;
        if (listPopupWindow != null) {
            listPopupWindow.setHeight(count * DensityUtils.dp2px(this, 96));
        }
    }

    private void previewPhotos(List<String> photos, int position) {
        // Each path becomes an AttachmentEntity(path, 0). position selects the starting page, and
        // onlyLook marks the preview as view-only.
        previewAttachments.clear();
        for (String path : photos) {
            AttachmentEntity attachment = new AttachmentEntity(path, 0);
            previewAttachments.add(attachment);
        }
        Intent intent = new Intent(this, ZoomViewPagerActivity.class);
        intent.putExtra("read_static", true);
        intent.putExtra("position", position);
        intent.putExtra("onlyLook", true);
        startActivity(intent);
    }

    /**
     * Static helpers that write the extras init reads, for callers building the launch Intent.
     */
    public static void setPhotoCount(Intent intent, int count) {
        intent.putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, count);
    }

    public static void setShowCamera(Intent intent, boolean showCamera) {
        intent.putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
    }

    public static void setShowGif(Intent intent, boolean showGif) {
        intent.putExtra(PhotoPickerActivity.EXTRA_SHOW_GIF, showGif);
    }

    public static void setColumn(Intent intent, int columnNumber) {
        intent.putExtra(PhotoPickerActivity.EXTRA_GRID_COLUMN, columnNumber);
    }

}
