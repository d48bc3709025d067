/*
 * Queries the external image MediaStore through a CursorLoader and turns the resulting cursor into
 * a list of PhotoDirectory objects for a callback. getPhotoDirs registers PhotoDirLoaderCallbacks
 * with the activity's LoaderManager. onCreateLoader builds the MIME-type filter and the
 * newest-first order. onLoadFinished walks the rows once, adding each picture both to its bucket's
 * folder and to the all-pictures folder. Because every list is filled in cursor order, the first
 * picture added to a folder is its newest, and that picture becomes its cover.
 */
package com.zalsanor.ordermaster.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.zalsanor.ordermaster.activity.PhotoPickerActivity;
import com.zalsanor.ordermaster.entity.PhotoDirectory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the pictures of the MediaStore, newest first, grouped into folders (buckets). The first
 * folder holds all pictures.
 */
public class MediaStoreHelper {

    /**
     * Id given to the all-pictures folder, which has no MediaStore bucket of its own.
     */
    private static final String ALL_PHOTOS_ID = "ALL";
    private static final String ALL_PHOTOS_NAME = "所有图片";
    /**
     * Fixed loader id: a second getPhotoDirs call on the same activity reuses the existing loader,
     * and initLoader then ignores the new args bundle.
     */
    private static final int LOADER_ID = 0;

    /**
     * Columns read by onLoadFinished; DATE_ADDED is not read there and only matters to the sort
     * order.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED
    };

    private MediaStoreHelper() {
    }

    /**
     * Starts loading in the background through the activity's LoaderManager; args may hold
     * PhotoPickerActivity.EXTRA_SHOW_GIF to include GIF pictures. The result comes to
     * resultCallback on the main thread, and again whenever the MediaStore changes.
     */
    public static void getPhotoDirs(FragmentActivity activity, Bundle args, PhotosResultCallback resultCallback) {
        activity.getSupportLoaderManager().initLoader(LOADER_ID, args, new PhotoDirLoaderCallbacks(activity, resultCallback));
    }

    /**
     * One instance per getPhotoDirs call; it builds the query and folds each result into folders.
     */
    private static class PhotoDirLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        private Context context;
        private PhotosResultCallback resultCallback;

        PhotoDirLoaderCallbacks(Context context, PhotosResultCallback resultCallback) {
            this.context = context;
            this.resultCallback = resultCallback;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // A null args bundle or a missing flag both leave GIFs out.
            boolean showGif = args != null && args.getBoolean(PhotoPickerActivity.EXTRA_SHOW_GIF, false);
            // MIME types are passed as arguments of the selection.
            String selection;
            String[] selectionArgs;
            if (showGif) {
                // One placeholder per entry of selectionArgs; the selection and the array must
                // keep the same count, four here and three below.
                selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";
                selectionArgs = new String[]{"image/jpeg", "image/png", "image/webp", "image/gif"};
            } else {
                selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?";
                selectionArgs = new String[]{"image/jpeg", "image/png", "image/webp"};
            }
            // Sorted by DATE_ADDED descending, so the first row of each bucket is its newest
            // picture, which onLoadFinished uses as that folder's cover.
            return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                    selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC");
        }

        /**
         * Runs after every load, including reloads after MediaStore changes, and builds all
         * folders anew each time instead of updating the previous result.
         */
        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            PhotoDirectory allPhotos = new PhotoDirectory();
            allPhotos.setId(ALL_PHOTOS_ID);
            allPhotos.setName(ALL_PHOTOS_NAME);
            // Folders keep the order in which their newest picture appears.
            Map<String, PhotoDirectory> folders = new LinkedHashMap<>();
            // The loader owns the cursor; it is read from the start and not closed here.
            if (data != null && data.moveToFirst()) {
                do {
                    // Column indices are looked up on each row; getColumnIndexOrThrow throws
                    // IllegalArgumentException if a projected column were absent.
                    int imageId = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    String bucketId = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                    String name = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

                    // Example: rows in buckets A, B, A give folder A with 2 pictures and its first
                    // row as cover, folder B with 1, and the all-pictures folder with all 3 in row
                    // order.
                    PhotoDirectory folder = folders.get(bucketId);
                    if (folder == null) {
                        folder = new PhotoDirectory();
                        folder.setId(bucketId);
                        folder.setName(name);
                        folder.setCoverPath(path);
                        folders.put(bucketId, folder);
                    }
                    folder.addPhoto(imageId, path);
                    allPhotos.addPhoto(imageId, path);
                } while (data.moveToNext());
            }
            // With no matching pictures, the all-pictures folder gets no cover but is still passed
            // on, empty.
            if (allPhotos.getPhotos().size() > 0) {
                allPhotos.setCoverPath(allPhotos.getPhotos().get(0).getPath());
            }
            // The callback always gets at least one entry, with the all-pictures folder at index
            // 0.
            List<PhotoDirectory> directories = new ArrayList<>();
            directories.add(allPhotos);
            directories.addAll(folders.values());
            resultCallback.onResultCallback(directories);
        }

        /**
         * Nothing to release: the folders hold ids and paths copied out of the cursor, not the
         * cursor itself.
         */
        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    }

    /**
     * Receives the all-pictures folder followed by one folder per bucket.
     */
    public interface PhotosResultCallback {
        void onResultCallback(List<PhotoDirectory> dirs);
    }
}
