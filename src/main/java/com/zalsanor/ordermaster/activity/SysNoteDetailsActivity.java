/*
 * Displays a notice passed in the intent under NOTE_ENTITY by rendering its content field as HTML
 * in a WebView.
 */
package com.zalsanor.ordermaster.activity;

import android.util.Log;
import android.webkit.WebView;

import butterknife.BindView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.entity.NoticeInfoEntity;

public class SysNoteDetailsActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView webview;

    public static final String NOTE_ENTITY = "note_entity";

    @Override
    public void loadLayout() {
        setContentView(R.layout.activity_sys_note_webview);
    }

    @Override
    public void init() {
        NoticeInfoEntity noticeInfoEntity = (NoticeInfoEntity) getIntent().getSerializableExtra(NOTE_ENTITY);
        // Without an entity the page stays blank. The content is handed to the WebView as HTML
        // text in UTF-8 rather than fetched from a URL.
        if (noticeInfoEntity != null) {
            Log.e("tag","=========="+noticeInfoEntity.content);
            webview.loadDataWithBaseURL(null, noticeInfoEntity.content, "text/html; charset=UTF-8", "UTF-8", null);
        }
    }
}
