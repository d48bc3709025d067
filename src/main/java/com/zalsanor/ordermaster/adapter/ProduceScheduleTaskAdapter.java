/*
 * Binds each production-schedule row from a ProductDetailEntity: the product picture, name,
 * category pair, completed and planned progress and remaining quantity, plus an optional add-count
 * area and an optional list of specification rows. The owning screen configures the adapter
 * through its setters. Those fields are shared by every row and read in getView, so they should be
 * set before the list is shown or be followed by a refresh. A picture tap hands the whole
 * attachment list to ZoomViewPagerActivity, together with the index that getCurrentPosition finds
 * for the row's image path. An add-count tap is forwarded to the AddCountLinstener with the row's
 * basic info.
 */
package com.zalsanor.ordermaster.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.activity.ZoomViewPagerActivity;
import com.zalsanor.ordermaster.app.IApplication;
import com.zalsanor.ordermaster.common.view.InformationDisplayView;
import com.zalsanor.ordermaster.entity.AttachmentEntity;
import com.zalsanor.ordermaster.entity.ConditionLastEntity;
import com.zalsanor.ordermaster.entity.ProductBasicInfoEntity;
import com.zalsanor.ordermaster.entity.ProductDetailEntity;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.ViewHolder;

import java.io.Serializable;
import java.util.List;

public class ProduceScheduleTaskAdapter extends TAdapter<ProductDetailEntity> {
    public ProduceScheduleTaskAdapter(Context context) {
        super(context);
    }

    /**
     * When true, each row shows the add-count area and routes its taps to the listener; when false
     * the area is hidden.
     */
    private boolean right;
    //是否显示可变的规格
    private boolean showSpecs;
    /**
     * Read when the tap happens rather than at bind time, so it may be set or replaced after rows
     * exist; taps do nothing while it is null.
     */
    private AddCountLinstener listener;
    //产品所有图片
    private List<AttachmentEntity> attachments;

    public void setRight(boolean right) {
        this.right = right;
    }

    public void setShowSpecs(boolean showSpecs) {
        this.showSpecs = showSpecs;
    }

    public void setListener(AddCountLinstener listener) {
        this.listener = listener;
    }
    /**
     * Callback for the add-count area; it receives the tapped row's basic info, not its position.
     */
    public interface AddCountLinstener{
        void addCount(ProductBasicInfoEntity basicInfoEntity);
    }

    /**
     * Shared by all rows; a picture becomes tappable only when this list is non-empty at the time
     * the row is bound.
     */
    public void setAttachments(List<AttachmentEntity> attachments) {
        this.attachments = attachments;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int start = 0;
        // A fresh row layout is inflated on every call and convertView is not reused, so no
        // listener or child view from an earlier row carries over.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_produce_schedule_task, parent, false);
        ImageView ivPic = ViewHolder.get(convertView, R.id.iv_pic);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
        TextView tvCate = ViewHolder.get(convertView, R.id.tv_cate);
        TextView tvProgress = ViewHolder.get(convertView, R.id.tv_progress);
        ImageView ivBeyond = ViewHolder.get(convertView, R.id.iv_beyond);
        TextView tvRemaining = ViewHolder.get(convertView, R.id.tv_remaining);
        LinearLayout llAddCount = ViewHolder.get(convertView, R.id.ll_add_count);
        View line = ViewHolder.get(convertView, R.id.line);
        LinearLayout llSpecs = ViewHolder.get(convertView, R.id.ll_specs);
        TextView tvNoSpecs = ViewHolder.get(convertView, R.id.tv_no_specs);
        ProductDetailEntity entity = mList.get(position);
        final ProductBasicInfoEntity basicInfoEntity = entity.basic_info;
        if (entity != null) {
            if (!StringUtils.strIsEmpty(basicInfoEntity.file_path)) {
                // Paths starting with "https" are loaded as they are; anything else is prefixed
                // with IApplication.Base_Image_Url, so "img/p1.jpg" loads from that base followed
                // by "img/p1.jpg".
                Glide.with(mContext).load(basicInfoEntity.file_path.startsWith("https") ? basicInfoEntity.file_path : IApplication.Base_Image_Url + basicInfoEntity.file_path).into(ivPic);
                if(attachments!=null&&attachments.size()>0){
                    ivPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext,ZoomViewPagerActivity.class);
                            // The list is put as a Serializable extra, so the object given to
                            // setAttachments must be a Serializable implementation such as
                            // ArrayList.
                            intent.putExtra("Attachments", (Serializable) attachments);
                            // The unprefixed file_path is matched against the attachment urls, so
                            // the viewer opens on the matching image, or on the first one when
                            // none matches.
                            intent.putExtra("position",getCurrentPosition(basicInfoEntity.file_path));
                            mContext.startActivity(intent);
                        }
                    });
                }
            }

            tvName.setText(basicInfoEntity.name);
            tvCate.setText(basicInfoEntity.parent_group_name + "-" + basicInfoEntity.group_name);
            // Shown as completed over planned, for example 30 and 100 give "30/100".
            tvProgress.setText(basicInfoEntity.completed_quantity + "/" + basicInfoEntity.plan_quantity);
            tvRemaining.setText(basicInfoEntity.balance_quantity);
            if (right) {
                llAddCount.setVisibility(View.VISIBLE);
                llAddCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.addCount(basicInfoEntity);
                        }
                    }
                });
            } else {
                llAddCount.setVisibility(View.GONE);
            }

            // Only the exact value "1" shows the ivBeyond image; an empty or any other value hides
            // it.
            if (!StringUtils.strIsEmpty(basicInfoEntity.is_beyond) && basicInfoEntity.is_beyond.equals("1")) {
                ivBeyond.setVisibility(View.VISIBLE);
            } else {
                ivBeyond.setVisibility(View.GONE);
            }
            // The no-specs text starts out visible and is hidden as soon as one spec with a
            // non-empty value is added, so a list whose values are all empty still shows it.
            if (showSpecs) {
                line.setVisibility(View.VISIBLE);
                tvNoSpecs.setVisibility(View.VISIBLE);
                if (entity.spec_info != null && entity.spec_info.size() > 0) {
                    llSpecs.removeAllViews();
                    for (int i = start; i < entity.spec_info.size(); i++) {
                        ConditionLastEntity info = entity.spec_info.get(i);
                        // Specs with empty values are skipped rather than shown as blank rows.
                        if (!StringUtils.strIsEmpty(info.value)) {
                            InformationDisplayView view = new InformationDisplayView(mContext);
                            view.setTitle(info.label);
                            view.setContent(info.value);
                            view.setContentMultipleLines(true);
                            llSpecs.addView(view);
                            tvNoSpecs.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                line.setVisibility(View.GONE);
                tvNoSpecs.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    //获取点击那张图
    private int getCurrentPosition(String path) {
        // Returns the index of the first attachment whose url equals path, or 0 when none matches;
        // with urls a, b and c and path b, the result is 1.
        int curPosition = 0;
        for (int i = 0; i < attachments.size(); i++) {
            if (path.equals(attachments.get(i).url)) {
                curPosition = i;
                break;
            }
        }
        return curPosition;
    }
}
