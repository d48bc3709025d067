/*
 * Feeds a RecyclerView with photo tiles from one directory of the list at a time, chosen by
 * currentDirectoryIndex. When the camera tile is shown, both the item count and the
 * position-to-photo mapping shift by one. Tiles are sized once from the screen width, and Glide
 * loads each photo at that size. The selection lives in one list, which the check tap,
 * getSelectedPhotos and getSelectedPhotoPaths all share. The setters change the index or the
 * camera flag without redrawing, so the caller must notify the adapter after calling them.
 */
package com.zalsanor.ordermaster.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.entity.Photo;
import com.zalsanor.ordermaster.entity.PhotoDirectory;
import com.zalsanor.ordermaster.subscribers.OnItemCheckListener;
import com.zalsanor.ordermaster.subscribers.OnPhotoClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Square photo tiles of the current directory, optionally after a camera tile at position 0. A tap
 * on a photo goes to OnPhotoClickListener; a tap on its check mark asks OnItemCheckListener and
 * toggles the selection when it agrees. The directory list is the caller's and is read live.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {
    /**
     * Two view types, and the camera type only ever takes position 0.
     */
    private static final int ITEM_TYPE_CAMERA = 100;
    private static final int ITEM_TYPE_PHOTO = 101;

    private Activity mActivity;
    private List<PhotoDirectory> photoDirectories;
    private List<Photo> selectedPhotos = new ArrayList<>();
    /**
     * Index into photoDirectories that getCurrentPhotos reads unchecked, so it must stay in range
     * whenever the list is non-empty.
     */
    private int currentDirectoryIndex = 0;
    private boolean showCamera = true;
    /**
     * Width of one column in pixels, used for both the tile height and the Glide decode size.
     */
    private int imageSize;

    private OnItemCheckListener onItemCheckListener;
    private OnPhotoClickListener onPhotoClickListener;
    private View.OnClickListener onCameraClickListener;

    public PhotoGridAdapter(Activity activity, List<PhotoDirectory> photoDirectories, int columnNumber) {
        mActivity = activity;
        this.photoDirectories = photoDirectories;
        // Integer division: 1080 px over 3 columns gives 360, and any remainder is dropped;
        // columnNumber must be positive or this throws.
        imageSize = activity.getResources().getDisplayMetrics().widthPixels / columnNumber;
    }

    @Override
    public int getItemViewType(int position) {
        return showCamera && position == 0 ? ITEM_TYPE_CAMERA : ITEM_TYPE_PHOTO;
    }

    @Override
    public int getItemCount() {
        // An empty directory list yields zero photos instead of calling get(0).
        int count = photoDirectories.isEmpty() ? 0 : getCurrentPhotos().size();
        // With the camera shown, 10 photos make 11 items, and an empty list still shows the camera
        // tile alone.
        return showCamera ? count + 1 : count;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_photo_grid, parent, false);
        PhotoViewHolder holder = new PhotoViewHolder(itemView);
        // Square tiles: as tall as a column is wide.
        holder.photoView.getLayoutParams().height = imageSize;
        // The camera icon and the hidden check mark are set once at creation, because RecyclerView
        // reuses a holder only for the same view type.
        if (viewType == ITEM_TYPE_CAMERA) {
            holder.selectedView.setVisibility(View.GONE);
            holder.photoView.setScaleType(ImageView.ScaleType.CENTER);
            holder.photoView.setImageResource(android.R.drawable.ic_menu_camera);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_TYPE_CAMERA) {
            holder.photoView.setOnClickListener(onCameraClickListener);
            // Return early, because the camera tile has no photo behind it.
            return;
        }
        List<Photo> photos = getCurrentPhotos();
        // With the camera at position 0, adapter position 1 maps to photo 0.
        final Photo photo = photos.get(showCamera ? position - 1 : position);
        Glide.with(mActivity)
                .load(new File(photo.getPath()))
                .centerCrop()
                .override(imageSize, imageSize)
                .placeholder(R.mipmap.loading)
                .error(R.mipmap.load_failure)
                .into(holder.photoView);
        // The check mark is re-derived from the selection list on every bind, so recycled tiles
        // never keep a stale mark.
        boolean isChecked = selectedPhotos.contains(photo);
        holder.selectedView.setImageResource(isChecked ? R.mipmap.check_mark1 : R.mipmap.uncheck_mark1);
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPhotoClickListener != null) {
                    // Passes the raw adapter position together with showCamera, leaving the camera
                    // offset to the listener.
                    onPhotoClickListener.onClick(v, holder.getAdapterPosition(), showCamera);
                }
            }
        });
        holder.selectedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than bind time, so it stays correct
                // after items have moved.
                int pos = holder.getAdapterPosition();
                boolean isCheck = selectedPhotos.contains(photo);
                // The listener sees the state before the tap and may refuse it.
                boolean allow = onItemCheckListener == null
                        || onItemCheckListener.OnItemCheck(pos, photo, isCheck, selectedPhotos.size());
                if (allow) {
                    if (isCheck) {
                        selectedPhotos.remove(photo);
                    } else {
                        selectedPhotos.add(photo);
                    }
                    // Only the tapped tile is redrawn, since no other tile's mark depends on this
                    // change.
                    notifyItemChanged(pos);
                }
            }
        });
    }

    /**
     * Photos of the selected directory; this throws if the index is out of range.
     */
    private List<Photo> getCurrentPhotos() {
        return photoDirectories.get(currentDirectoryIndex).getPhotos();
    }

    /**
     * Does not redraw, so call notifyDataSetChanged after switching directory.
     */
    public void setCurrentDirectoryIndex(int currentDirectoryIndex) {
        this.currentDirectoryIndex = currentDirectoryIndex;
    }

    /**
     * Paths of the photos in the current directory, in grid order.
     */
    public List<String> getCurrentPhotoPaths() {
        return photoDirectories.get(currentDirectoryIndex).getPhotoPaths();
    }

    /**
     * The live selection; the caller may change it and then call notifyDataSetChanged.
     */
    public List<Photo> getSelectedPhotos() {
        return selectedPhotos;
    }

    /**
     * Copies the paths in selection order into a new list, so later toggles leave the returned
     * list unchanged.
     */
    public ArrayList<String> getSelectedPhotoPaths() {
        ArrayList<String> paths = new ArrayList<>(selectedPhotos.size());
        for (Photo photo : selectedPhotos) {
            paths.add(photo.getPath());
        }
        return paths;
    }

    /**
     * Toggling this shifts every photo's position by one, so the whole grid needs a refresh
     * afterwards.
     */
    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        this.onPhotoClickListener = onPhotoClickListener;
    }

    public void setOnCameraClickListener(View.OnClickListener onCameraClickListener) {
        this.onCameraClickListener = onCameraClickListener;
    }

    /**
     * Holds the tile image and its check mark, each looked up once per inflated view.
     */
    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView photoView;
        ImageView selectedView;

        PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.iv_image);
            selectedView = (ImageView) itemView.findViewById(R.id.iv_selected);
        }
    }
}
