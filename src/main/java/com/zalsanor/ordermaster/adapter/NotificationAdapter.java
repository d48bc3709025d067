/*
 * Lists notices, each with an avatar, sender name, text and time, and marks the unread ones. For
 * each row getView loads avatar_url_new into the header image with Glide. An unread notice shows a
 * dot with black name and text, and a read one hides the dot and uses grey. The divider of the
 * last row spans the full width, and every other divider is inset by 16.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.view.LineView;
import com.zalsanor.ordermaster.entity.NoticeInfoEntity;
import com.zalsanor.ordermaster.view.ViewHolder;

public class NotificationAdapter extends TAdapter<NoticeInfoEntity> {

    public NotificationAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_notification_item, parent, false);
        }
        ImageView mIvHeader = ViewHolder.get(convertView, R.id.iv_header);
        TextView mTvPoint = ViewHolder.get(convertView, R.id.tv_point);
        TextView mTvName = ViewHolder.get(convertView, R.id.tv_name);
        TextView mTvContent = ViewHolder.get(convertView, R.id.tv_content);
        TextView mTvTime = ViewHolder.get(convertView, R.id.tv_time);
        LineView mLine = ViewHolder.get(convertView, R.id.line);
        NoticeInfoEntity entity = mList.get(position);
        if (entity != null) {
            // Glide replaces any earlier request on the same ImageView, so a recycled row does not
            // keep loading the previous avatar.
            Glide.with(mContext).load(entity.avatar_url_new).into(mIvHeader);
            mTvName.setText(entity.operator_name);
            mTvContent.setText(entity.description);
            mTvTime.setText(entity.created_at);

            // Each branch sets the dot and both colours, so a recycled view never keeps the state
            // of an earlier notice.
            if (entity.read) {
                mTvPoint.setVisibility(View.GONE);
                mTvName.setTextColor(mContext.getResources().getColor(
                        R.color.text_gray));
                mTvContent.setTextColor(mContext.getResources().getColor(
                        R.color.text_gray));
            } else {
                mTvPoint.setVisibility(View.VISIBLE);
                mTvName.setTextColor(mContext.getResources().getColor(
                        R.color.black));
                mTvContent.setTextColor(mContext.getResources().getColor(
                        R.color.black));
            }

            // Only the final row's divider drops its left inset, which closes off the list edge to
            // edge.
            if (position == mList.size() - 1) {
                mLine.setPaddingLeft(0);
            } else {
                mLine.setPaddingLeft(16);
            }
        }
        return convertView;
    }
}
