/*
 * Binds each entry of an activity timeline: avatar, name, time, an optional task tag, the
 * description and a grid of attachment thumbnails. In descriptions that carry HTML links, each
 * link is replaced by a MyURLSpan, which splits its URL and passes the parts to the listener set
 * through activitiesInfoClickListener. Tapping a thumbnail opens ZoomViewPagerActivity on that
 * entry's attachments.
 */
package com.zalsanor.ordermaster.adapter;

import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.activity.ZoomViewPagerActivity;
import com.zalsanor.ordermaster.common.view.LineView;
import com.zalsanor.ordermaster.entity.DocumentaryDynamicEntity;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.CopyPopupWindow;
import com.zalsanor.ordermaster.view.ScrollGridView;
import com.zalsanor.ordermaster.view.ViewHolder;

public class DocuDynamicAdapter extends TAdapter<DocumentaryDynamicEntity> {
    private DocumentaryDynamicAdapter.ActivitiesInfoClickListener activitiesInfoClickListener;

    public DocuDynamicAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // rootView starts as the recycled view and is replaced only when there is none, so the
        // same reference is both filled and returned.
        View rootView = view;
        if (view == null) {
            rootView = LayoutInflater.from(mContext).inflate(R.layout.adapter_documentary_dynamic, viewGroup, false);
        }
        ImageView ivHeader = ViewHolder.get(rootView, R.id.iv_header);
        TextView tvName = ViewHolder.get(rootView, R.id.tv_name);
        TextView tvContent = ViewHolder.get(rootView, R.id.tv_content);
        ScrollGridView gridView = ViewHolder.get(rootView, R.id.grid_view);
        TextView tvTaskName = ViewHolder.get(rootView, R.id.tv_task_name);
        TextView tvTime = ViewHolder.get(rootView, R.id.tv_time);
        LineView lineView = ViewHolder.get(rootView, R.id.line);

        final DocumentaryDynamicEntity item = getItem(position);
        if (item != null) {
            // With no avatar URL, Glide is still called with a null source, so the placeholder
            // replaces any image a recycled row was showing.
            if (!StringUtils.strIsEmpty(item.avatar_url_new))
                Glide.with(mContext).load(item.avatar_url_new).into(ivHeader);
            else
                Glide.with(mContext).load((String) null).placeholder(R.mipmap.default_no_picture).into(ivHeader);
            tvName.setText(item.display_name);
            tvTime.setText(item.created_at);
            if (!StringUtils.strIsEmpty(item.progress_task_name)) {
                tvTaskName.setVisibility(View.VISIBLE);
                // The task name is wrapped in # on both sides: "Review" shows as "#Review#".
                tvTaskName.setText("#" + item.progress_task_name + "#");
            } else {
                tvTaskName.setVisibility(View.GONE);
            }

            if (!StringUtils.strIsEmpty(item.description)) {
                tvContent.setVisibility(View.VISIBLE);
                // A new copy popup is set up on every bind with tvContent as its content. The cast
                // requires the adapter to have been built with an Activity context; any other
                // context throws ClassCastException here.
                new CopyPopupWindow().init((Activity) mContext).setContectView(tvContent).showPopupWindow(rootView);

                // Only text containing "href" or "value_old" goes through Html.fromHtml; any other
                // description is shown verbatim, markup included.
                if (item.description.contains("href") || item.description.contains("value_old")) {
                    tvContent.setText(Html.fromHtml(item.description));
                    tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                    CharSequence text = tvContent.getText();
                    if (text instanceof Spannable) {
                        int end = text.length();
                        Spannable spannable = (Spannable) tvContent.getText();
                        URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
                        SpannableStringBuilder style = new SpannableStringBuilder(text);
                        // clearSpans strips every span from the copy, including any bold or other
                        // styling from the HTML, so only the spans added below remain.
                        style.clearSpans();//should clear old spans
                        // Each original link range gets a MyURLSpan plus a black foreground
                        // colour. Start and end positions are read from the original spannable,
                        // because the copy no longer holds the old spans.
                        for (URLSpan urlSpan : urlSpans) {
                            MyURLSpan myURLSpan = new MyURLSpan(urlSpan.getURL(), activitiesInfoClickListener);
                            style.setSpan(myURLSpan, spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
                            style.setSpan(foregroundColorSpan, spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        tvContent.setText(style);
                    }

                } else {
                    tvContent.setText(item.description);
                }


            } else {
                tvContent.setVisibility(View.GONE);
            }

            if (item.attachments != null && item.attachments.size() > 0) {
                gridView.setVisibility(View.VISIBLE);
                // A new AttachmentsAdapter is created on every bind with names hidden. It gets the
                // full list through the one-argument setList, so no length cap applies.
                AttachmentsAdapter adapter = new AttachmentsAdapter(mContext);
                adapter.setNotShowName(true);
                adapter.setList(item.attachments);
                gridView.setAdapter(adapter);

                // The handler captures this row's item, so the viewer receives that entry's
                // attachments under "Attachments" and the tapped grid index under "position".
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        Intent intent = new Intent(mContext, ZoomViewPagerActivity.class);
                        intent.putExtra("Attachments", item.attachments);
                        intent.putExtra("position", pos);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                gridView.setVisibility(View.GONE);
            }

            if (position == getCount() - 1) {
                lineView.setPaddingLeft(0);
            } else {
                lineView.setPaddingLeft(16);
            }


        }

        return rootView;
    }

    /**
     * Each MyURLSpan keeps the listener it was given when its row was bound, so setting or
     * replacing the listener only affects rows bound afterwards.
     */
    public void activitiesInfoClickListener(DocumentaryDynamicAdapter.ActivitiesInfoClickListener activitiesInfoClickListener) {
        this.activitiesInfoClickListener = activitiesInfoClickListener;
    }

    /**
     * Static, so it holds no reference to the adapter; it carries only the link and the listener.
     */
    private static class MyURLSpan extends ClickableSpan {
        private String mUrl;
        private DocumentaryDynamicAdapter.ActivitiesInfoClickListener mActivitiesInfoClickListener;

        MyURLSpan(String url, DocumentaryDynamicAdapter.ActivitiesInfoClickListener activitiesInfoClickListener) {
            mUrl = url;
            mActivitiesInfoClickListener = activitiesInfoClickListener;
        }


        @Override
        public void onClick(View widget) {
            // Splits the URL at its first and last dot: "x.y.z" gives "x" and "z". With no dot,
            // both parts are the whole URL, because lastIndexOf returns -1 and the substring then
            // starts at 0. If no listener is set, a tap does nothing.
            int firstDot = mUrl.indexOf(".");
            String prefix = firstDot >= 0 ? mUrl.substring(0, firstDot) : mUrl;
            String suffix = mUrl.substring(mUrl.lastIndexOf(".") + 1, mUrl.length());
            if (mActivitiesInfoClickListener != null) {
                mActivitiesInfoClickListener.activitiesInfoSelect(prefix, suffix);
            }
        }
    }

    public interface ActivitiesInfoClickListener {
        void activitiesInfoSelect(String type, String id);
    }
}
