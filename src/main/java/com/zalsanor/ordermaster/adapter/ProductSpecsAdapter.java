/*
 * Binds each product row from a ProductDetailEntity: the picture, name, category, tax label, a
 * price line and, when enabled, the non-empty specification values. The stage string selects the
 * price line. In the sample and price stages only the product's pro_text is shown. Otherwise the
 * line shows the unit price times the quantity with its unit, plus the total amount. Settings are
 * held in fields shared by all rows and read during getView, so they should be set before the list
 * is shown or be followed by a refresh. Tapping a picture opens ZoomViewPagerActivity on the full
 * attachment list, at the index of the row's image.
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

public class ProductSpecsAdapter extends TAdapter<ProductDetailEntity> {

    public ProductSpecsAdapter(Context context) {
        super(context);
    }

    /**
     * Controls whether the separator line, the spec list and the no-specs text appear under each
     * row.
     */
    private boolean showSpecs;
    //产品所有图片
    private List<AttachmentEntity> attachments;
    //获取阶段
    private String stage;

    public void setShowSpecs(boolean showSpecs) {
        this.showSpecs = showSpecs;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setAttachments(List<AttachmentEntity> attachments) {
        this.attachments = attachments;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int start = 0;
        // Each call inflates a new row and ignores convertView, so every row starts from the
        // layout's defaults.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_product_specs, parent, false);
        ImageView ivPic = ViewHolder.get(convertView, R.id.iv_pic);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
        TextView tvCate = ViewHolder.get(convertView, R.id.tv_cate);
        TextView tvPriceCount = ViewHolder.get(convertView, R.id.tv_price_count);
        TextView tvTotalAmount = ViewHolder.get(convertView, R.id.tv_total_amount);
        TextView tvHasTax = ViewHolder.get(convertView, R.id.tv_has_tax);
        View line = ViewHolder.get(convertView, R.id.line);
        LinearLayout llSpecs = ViewHolder.get(convertView, R.id.ll_specs);
        TextView tvNoSpecs = ViewHolder.get(convertView, R.id.tv_no_specs);
        final ProductDetailEntity entity = mList.get(position);
        final ProductBasicInfoEntity basicInfoEntity = entity.basic_info;
        if (entity != null) {
            if (!StringUtils.strIsEmpty(basicInfoEntity.file_path)) {
                // Paths starting with "https" are used unchanged; all others are treated as
                // relative and prefixed with IApplication.Base_Image_Url.
                Glide.with(mContext).load(basicInfoEntity.file_path.startsWith("https") ? basicInfoEntity.file_path : IApplication.Base_Image_Url + basicInfoEntity.file_path).into(ivPic);
                if(attachments!=null&&attachments.size()>0){
                    ivPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext,ZoomViewPagerActivity.class);
                            // Sent as a Serializable extra, so the list passed to setAttachments
                            // must be a Serializable implementation.
                            intent.putExtra("Attachments", (Serializable) attachments);
                            intent.putExtra("position",getCurrentPosition(basicInfoEntity.file_path));
                            mContext.startActivity(intent);
                        }
                    });
                }
            }
            tvName.setText(basicInfoEntity.name);
            tvCate.setText(basicInfoEntity.parent_group_name + "-" + basicInfoEntity.group_name);
            //是否含税展示
            if(!StringUtils.strIsEmpty(basicInfoEntity.tax)){
                // A non-empty tax text is shown as given; otherwise the fixed untaxed label is
                // used.
                tvHasTax.setText(basicInfoEntity.tax);
            }else{
                tvHasTax.setText("不含税");
            }
            //样品和价格阶段不需要展示成交单价和合计金额
            if(!StringUtils.strIsEmpty(stage)&&(stage.equals("sample")||stage.equals("price"))){
                // In these stages the total amount is not set, so it keeps the layout's default
                // text.
                tvPriceCount.setText(basicInfoEntity.pro_text);
            }else{
                // Concatenates price, "x", quantity and unit without spaces, for example 12.5, 4
                // and pcs give "12.5x4pcs".
                tvPriceCount.setText(basicInfoEntity.price+"x"+basicInfoEntity.quantity+basicInfoEntity.unit);
                tvTotalAmount.setText(basicInfoEntity.total_amount);
            }

            if (showSpecs) {
                line.setVisibility(View.VISIBLE);
                tvNoSpecs.setVisibility(View.VISIBLE);
                // Cleared before adding, so the container holds only this entity's specs.
                llSpecs.removeAllViews();
                if (entity.spec_info != null && entity.spec_info.size() > 0) {
                    llSpecs.setVisibility(View.VISIBLE);
                    for (int i = start; i < entity.spec_info.size(); i++) {
                        ConditionLastEntity info = entity.spec_info.get(i);
                        if (!StringUtils.strIsEmpty(info.value)) {
                            InformationDisplayView view = new InformationDisplayView(mContext);
                            view.setTitle(info.label);
                            view.setContent(info.value);
                            view.setContentMultipleLines(true);
                            llSpecs.addView(view);
                            // Hidden once at least one spec is added; if every value is empty, the
                            // no-specs text stays next to an empty but visible list.
                            tvNoSpecs.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // With no spec data the list is hidden, but the no-specs text set visible
                    // above stays shown.
                    llSpecs.setVisibility(View.GONE);
                }
            } else {
                line.setVisibility(View.GONE);
                llSpecs.setVisibility(View.GONE);
                tvNoSpecs.setVisibility(View.GONE);
                llSpecs.removeAllViews();
            }
        }
        return convertView;
    }

    //获取点击那张图
    private int getCurrentPosition(String path) {
        // Returns the index of the first attachment whose url equals the raw path, or 0 when none
        // matches; with urls a, b and c and path c, the result is 2.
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
