/*
 * Converts a JSON array string into an ArrayList of ViewBean with Gson, using a TypeToken so the
 * element type survives erasure. Null or empty input and any parse failure all return null rather
 * than an empty list, so callers must check for null.
 */
package com.zalsanor.ordermaster.common.view;

import android.text.TextUtils;

import com.zalsanor.ordermaster.common.expview.ViewBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class JsonUtils {

    public static ArrayList<ViewBean> json2List(String json){
        if(TextUtils.isEmpty(json)){
            return null;
        }else{
            try {
                Type listType = new TypeToken<ArrayList<ViewBean>>() {}.getType();
                Gson gson = new Gson();
                ArrayList<ViewBean> list = gson.fromJson(json, listType);
                return list;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

}
