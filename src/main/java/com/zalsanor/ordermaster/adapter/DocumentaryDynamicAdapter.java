/*
 * Binds DocumentaryDynamicEntity records into a list of activity entries: avatar, name, time, an
 * optional task tag, the description and a grid of attachments. Descriptions containing "href" or
 * "value_old" are parsed as HTML, and each link in them is replaced by a MyURLSpan that splits its
 * URL into an id and a type and hands both to the ActivitiesInfoClickListener instead of opening
 * the link. Tapping an attachment opens ZoomViewPagerActivity with the whole attachment list and
 * the tapped index. Spans take the listener that is set when the row is bound, so the listener has
 * to be set before binding.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.activity.ZoomViewPagerActivity;
import com.zalsanor.ordermaster.common.adapter.AutoRVAdapter;
import com.zalsanor.ordermaster.common.adapter.ViewHolder;
import com.zalsanor.ordermaster.common.view.LineView;
import com.zalsanor.ordermaster.entity.DocumentaryDynamicEntity;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.ScrollGridView;

import java.util.List;

public class DocumentaryDynamicAdapter extends AutoRVAdapter<DocumentaryDynamicEntity> {

    private ActivitiesInfoClickListener activitiesInfoClickListener;

    public DocumentaryDynamicAdapter(Context context, List<DocumentaryDynamicEntity> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ImageView iv_header = (ImageView) holder.get(R.id.iv_header);
        TextView tv_name = (TextView) holder.get(R.id.tv_name);
        TextView tv_content = (TextView) holder.get(R.id.tv_content);
        ScrollGridView gridView = (ScrollGridView) holder.get(R.id.grid_view);
        TextView tv_task_name = (TextView) holder.get(R.id.tv_task_name);
        TextView tv_time = (TextView) holder.get(R.id.tv_time);
        LineView line = (LineView) holder.get(R.id.line);

        final DocumentaryDynamicEntity entity = list.get(position);
        if (entity != null) {
            //互动头像
            if (!StringUtils.strIsEmpty(entity.avatar_url_new)) {
                // Only loads when a URL is present; with none, the ImageView keeps whatever image
                // the recycled holder last showed.
                Glide.with(context).load(entity.avatar_url_new)
                        .into(iv_header);
            }
            tv_name.setText(entity.display_name);
            tv_time.setText(entity.created_at);

            if (!StringUtils.strIsEmpty(entity.progress_task_name)) {
                tv_task_name.setVisibility(View.VISIBLE);
                // The task name is shown wrapped in # marks and hidden entirely when empty.
                tv_task_name.setText("#" + entity.progress_task_name + "#");
            } else {
                tv_task_name.setVisibility(View.GONE);
            }

            if (!StringUtils.strIsEmpty(entity.description)) {
                tv_content.setVisibility(View.VISIBLE);
                // Only these two markers trigger HTML parsing; any other description is set as
                // plain text.
                if (entity.description.contains("href") || entity.description.contains("value_old")) {
                    tv_content.setText(Html.fromHtml(entity.description));
                    // LinkMovementMethod is what lets the TextView pass touches on to the
                    // clickable spans.
                    tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                    CharSequence sequence = tv_content.getText();
                    if (sequence instanceof Spannable) {
                        int end = sequence.length();
                        Spannable sp = (Spannable) tv_content.getText();
                        // The link spans and their offsets are read from the parsed text before
                        // the copy below has its spans cleared.
                        URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                        SpannableStringBuilder style = new SpannableStringBuilder(sequence);
                        // Clearing drops every span produced by the HTML parse, so only the
                        // re-added link and color spans remain.
                        style.clearSpans();// should clear old spans
                        for (URLSpan url : urls) {
                            MyURLSpan myURLSpan = new MyURLSpan(url.getURL(), activitiesInfoClickListener);
                            style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Link text is drawn black over the same range as its click span.
                            style.setSpan(new ForegroundColorSpan(Color.BLACK), sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        tv_content.setText(style);
                    }
                } else {
                    tv_content.setText(entity.description);
                }
            } else {
                tv_content.setVisibility(View.GONE);
            }

            if (entity.attachments != null && entity.attachments.size() > 0) {
                gridView.setVisibility(View.VISIBLE);
                // A fresh attachment adapter with names hidden is created on each bind.
                AttachmentsAdapter adapter = new AttachmentsAdapter(context);
                adapter.setNotShowName(true);
                adapter.setList(entity.attachments);
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                        Intent intent = new Intent(context, ZoomViewPagerActivity.class);
                        // position1 is the tapped attachment's index in the grid, separate from
                        // the row position.
                        intent.putExtra("Attachments", entity.attachments);
                        intent.putExtra("position", position1);
                        context.startActivity(intent);
                    }
                });
            } else {
                gridView.setVisibility(View.GONE);
            }

            // The last row's divider runs full width; every other row's divider is inset by 16.
            if (position == list.size() - 1) {
                line.setPaddingLeft(0);
            } else {
                line.setPaddingLeft(16);
            }
        }
    }

    //重写ClickableSpan 类
    private static class MyURLSpan extends ClickableSpan {

        /**
         * Holds the href taken from the HTML, which here carries an id and a type rather than an
         * address.
         */
        private String mUrl;
        private ActivitiesInfoClickListener activitiesInfoClickListener;

        MyURLSpan(String url, ActivitiesInfoClickListener activitiesInfoClickListener) {
            mUrl = url;
            this.activitiesInfoClickListener = activitiesInfoClickListener;
        }

        @Override
        public void onClick(View widget) {
            // Text before the first dot is the id and text after the last dot is the type:
            // "42.order" gives id "42" and type "order", and "7.a.task" gives "7" and "task". The
            // URL is expected to contain a dot.
            String id = mUrl.substring(0, mUrl.indexOf("."));
            String type = mUrl.substring(mUrl.lastIndexOf(".") + 1, mUrl.length());
            if (activitiesInfoClickListener != null) {
                activitiesInfoClickListener.activitiesInfoSelect(id, type);
            }
        }
    }

    /**
     * Sets the listener that later-bound rows give to their link spans.
     */
    public void activitiesInfoClickListener(ActivitiesInfoClickListener activitiesInfoClickListener) {
        this.activitiesInfoClickListener = activitiesInfoClickListener;
    }

    public interface ActivitiesInfoClickListener {
        void activitiesInfoSelect(String id, String type);
    }

    /**
     * Every view type uses this one layout.
     */
    @Override
    public int onCreateViewLayoutID(int i) {
        return R.layout.adapter_documentary_dynamic;
    }
}
