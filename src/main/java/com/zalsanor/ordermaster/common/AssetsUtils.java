/*
 * Static helpers that read a whole asset file into one string, look up a drawable resource id by
 * name, and URL-decode a string as UTF-8. Read and decode failures are printed and logged, and the
 * caller gets empty or partial text instead of an exception.
 */
package com.zalsanor.ordermaster.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.zalsanor.ordermaster.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLDecoder;

public class AssetsUtils {

    // 从assets文件夹中获取文件并读取数据
    public static String readJson(String jsonFileName, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(jsonFileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                // readLine strips line breaks and nothing is put back, so lines are joined end to
                // end; if the asset cannot be opened, the builder stays empty and the method
                // returns an empty string.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e("csh", "readJson ex " + e.toString());
        }
        return stringBuilder.toString();
    }

    public static int getResource(Context context, String imageName) {
        // getIdentifier returns 0 when no drawable with that name exists in this app's package, so
        // callers must check for 0.
        int resId = context.getResources().getIdentifier(imageName,"drawable", context.getPackageName());
        return resId;
    }

    public static String toURLDecoded(String paramString) {
        // Null or empty input, and any exception while decoding, both give an empty string, never
        // null.
        if (TextUtils.isEmpty(paramString)) {
            return "";
        }
        try {
            String str = new String(paramString.getBytes(), "UTF-8");
            str = URLDecoder.decode(str, "UTF-8");
            return str;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return "";
    }

}
