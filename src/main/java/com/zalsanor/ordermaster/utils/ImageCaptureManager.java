package com.zalsanor.ordermaster.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.zalsanor.ordermaster.app.AppConfig;
import com.zhy.base.fileprovider.FileProvider7;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes a photo with the camera app into a new file and adds it to the gallery afterwards.
 */
public class ImageCaptureManager {

    private Context mContext;
    private String mCurrentPhotoPath;

    public ImageCaptureManager(Context context) {
        this.mContext = context;
    }

    /**
     * Creates an empty file named by the current time in the camera folder
     * (AppConfig.CAMERA_PIC_PATH) and remembers its path.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File storageDir = new File(AppConfig.CAMERA_PIC_PATH);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File image = new File(storageDir, "IMG_" + timeStamp + ".jpg");
        image.createNewFile();
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Intent for the camera app that writes the photo into a new file; its path is then
     * getCurrentPhotoPath().
     */
    public Intent dispatchTakePictureIntent() throws IOException {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = createImageFile();
        Uri uri = FileProvider7.getUriForFile(mContext, photoFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return takePictureIntent;
    }

    /**
     * Asks the media scanner to add the taken photo, so it shows in the gallery.
     */
    public void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(new File(mCurrentPhotoPath)));
        mContext.sendBroadcast(mediaScanIntent);
    }

    public String getCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }
}
