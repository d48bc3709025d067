package com.zalsanor.ordermaster.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.T;
import com.zhy.base.fileprovider.FileProvider7;

import org.xutils.x;

import java.io.File;
import java.util.Locale;

/**
 * Downloaded attachments: the download folder, file names, type icons and opening a file.
 * Content types come either as a MIME type ("image/png") or as a file extension ("png").
 */
public class FileUtils {

    private static final String DOWNLOAD_DIR = "download";

    private FileUtils() {
    }

    /**
     * 下载文件夹, ending with a separator so a file name can be appended. It lies in the app's
     * external cache while external storage is mounted, otherwise in the internal cache, so
     * clearing the cache (DataCleanManager) also removes downloads.
     */
    public static String getmDownLoadFile() {
        Context context = x.app();
        File base;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && context.getExternalCacheDir() != null) {
            base = context.getExternalCacheDir();
        } else {
            base = context.getCacheDir();
        }
        return new File(base, DOWNLOAD_DIR).getAbsolutePath() + File.separator;
    }

    /**
     * Local name of a downloaded attachment: the attachment id goes before the extension, so two
     * attachments with the same name do not overwrite each other, e.g. "a.pdf" with id "12" gives
     * "a_12.pdf".
     */
    public static String getSingleFileName(String name, String attachmentId) {
        int point = name.lastIndexOf(".");
        if (point < 0) {
            return name + "_" + attachmentId;
        }
        return name.substring(0, point) + "_" + attachmentId + name.substring(point);
    }

    public static boolean isExistFile(String fileName) {
        return getFileByFileName(fileName).exists();
    }

    public static File getFileByFileName(String fileName) {
        return new File(getmDownLoadFile() + fileName);
    }

    /**
     * 是否为图片
     */
    public static boolean isPicture(String contentType) {
        if (StringUtils.strIsEmpty(contentType)) {
            return false;
        }
        String type = contentType.toLowerCase(Locale.US);
        return type.startsWith("image") || type.equals("jpg") || type.equals("jpeg") || type.equals("png")
                || type.equals("gif") || type.equals("bmp") || type.equals("webp");
    }

    /**
     * Icon shown for an attachment of the given content type.
     */
    public static int getDefaultResoure(String contentType) {
        if (isPicture(contentType)) {
            return R.mipmap.default_no_picture;
        }
        String type = StringUtils.strIsEmpty(contentType) ? "" : contentType.toLowerCase(Locale.US);
        if (type.contains("pdf")) {
            return R.mipmap.file_pdf;
        } else if (type.contains("word") || type.equals("doc") || type.equals("docx")) {
            return R.mipmap.file_word;
        } else if (type.contains("excel") || type.contains("spreadsheet") || type.equals("xls") || type.equals("xlsx")) {
            return R.mipmap.file_excel;
        } else if (type.contains("powerpoint") || type.contains("presentation") || type.equals("ppt") || type.equals("pptx")) {
            return R.mipmap.file_ppt;
        } else if (type.startsWith("text") || type.equals("txt")) {
            return R.mipmap.file_txt;
        } else if (type.contains("zip") || type.contains("rar") || type.contains("7z") || type.contains("compressed")) {
            return R.mipmap.file_zip;
        }
        return R.mipmap.file_other;
    }

    /**
     * Icon for a local file, chosen by its extension.
     */
    public static int getDefaultResoureByPath(String path) {
        return getDefaultResoure(getExtension(path));
    }

    /**
     * Opens the file with an app that can view its type; a toast says so when there is none.
     */
    public static void openFile(Context context, File file) {
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(file.getName()));
        if (mimeType == null) {
            mimeType = "*/*";
        }
        Uri uri = FileProvider7.getUriForFile(context, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, mimeType);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            T.showShort(context, "没有可以打开此文件的应用");
        }
    }

    private static String getExtension(String name) {
        int point = name.lastIndexOf(".");
        return point < 0 ? "" : name.substring(point + 1).toLowerCase(Locale.US);
    }
}
