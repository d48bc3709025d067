// Stand-in for the file-provider helper library, which is not on Maven Central:
// a small own replacement with only the members this app calls.
package com.zhy.base.fileprovider;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * From Android 7 on a file is handed to other apps as a content URI of the support FileProvider
 * declared in the manifest under the authority "<applicationId>.android7.fileprovider"; before that
 * as a file URI.
 */
public class FileProvider7 {

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".android7.fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
