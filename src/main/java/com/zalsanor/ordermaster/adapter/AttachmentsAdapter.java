/*
 * Shows attachments as thumbnail tiles with an optional name line. For each item it picks a
 * no-access placeholder, an add tile, a remote picture loaded through xUtils, or a file-type icon.
 * One 64 dp centre-cropped ImageOptions is built in the constructor and shared by every bind.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.DensityUtils;
import com.zalsanor.ordermaster.entity.AttachmentEntity;
import com.zalsanor.ordermaster.utils.FileUtils;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.ViewHolder;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class AttachmentsAdapter extends TAdapter<AttachmentEntity> {
    private boolean notShowName = false;

    public AttachmentsAdapter(Context context) {
        super(context);
        // The field below has no initializer, so this assignment is the value every getView uses.
        imageOptions = new ImageOptions.Builder()
                .setAutoRotate(true)
                .setSize(DensityUtils.dp2px(context, 64), DensityUtils.dp2px(context, 64))
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.loading)
                .setFailureDrawableId(R.mipmap.load_failure).build();
    }

    private ImageOptions imageOptions;

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_image, viewGroup, false);
        }
        ImageView mImageView = ViewHolder.get(view, R.id.image_view);
        TextView tvName = ViewHolder.get(view, R.id.tv_name);
        // Both branches set visibility, since a recycled tile may come back in the other state.
        if (notShowName)
            tvName.setVisibility(View.GONE);
        else
            tvName.setVisibility(View.VISIBLE);
        AttachmentEntity item = mList.get(position);
        if (item != null) {
            // Only a popedom of exactly "1" gets a real image; any other value, null included,
            // falls to the no_right picture. Inside that branch an attachment_id of "-1" is
            // checked before the content type.
            if (TextUtils.equals(item.popedom, "1")) {
                if (!StringUtils.strIsEmpty(item.attachment_id) && item.attachment_id.equals("-1")) {
                    mImageView.setImageResource(R.mipmap.imageadd);
                } else if (FileUtils.isPicture(item.content_type)) {

                    x.image()
                            .bind(mImageView, item.url_new, imageOptions);
                } else {
                    mImageView.setImageResource(FileUtils.getDefaultResoure(item.content_type));
                }
            } else {
                mImageView.setImageResource(R.mipmap.no_right);
            }
            tvName.setText(item.name);

        }

        return view;
    }

    public void setNotShowName(boolean notShowName) {
        this.notShowName = notShowName;
    }

    /**
     * Keeps at most size items: with 5 items and size 3 the adapter gets list.subList(0, 3), a
     * view of the first three backed by the caller's list. A size below zero makes subList throw.
     */
    public void setList(List<AttachmentEntity> list, int size) {
        if (list.size() > size) {
            super.setList(list.subList(0, size));
        } else {
            super.setList(list);
        }
    }
}
