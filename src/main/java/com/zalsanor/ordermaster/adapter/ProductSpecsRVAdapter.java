/*
 * Binds product rows for a RecyclerView through AutoRVAdapter, which supplies the holder, the
 * context and the backing list. Each row shows a picture, name, category, tax label, a
 * stage-dependent price line and optional specification values. Holders are recycled, so each bind
 * resets the picture click listener, the picture, the spec container and the visibility of the
 * spec views instead of relying on fresh layouts. The stage, showSpecs and attachments fields are
 * shared by all rows and read at bind time. Tapping a picture opens ZoomViewPagerActivity on all
 * attachments, at the index of that row's image.
 */
package com.zalsanor.ordermaster.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.activity.ZoomViewPagerActivity;
import com.zalsanor.ordermaster.app.IApplication;
import com.zalsanor.ordermaster.common.adapter.AutoRVAdapter;
import com.zalsanor.ordermaster.common.adapter.ViewHolder;
import com.zalsanor.ordermaster.common.view.InformationDisplayView;
import com.zalsanor.ordermaster.entity.AttachmentEntity;
import com.zalsanor.ordermaster.entity.ConditionLastEntity;
import com.zalsanor.ordermaster.entity.ProductBasicInfoEntity;
import com.zalsanor.ordermaster.entity.ProductDetailEntity;
import com.zalsanor.ordermaster.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class ProductSpecsRVAdapter extends AutoRVAdapter<ProductDetailEntity> {

    public ProductSpecsRVAdapter(Context context, List<ProductDetailEntity> list) {
        super(context, list);
    }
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


    /**
     * Every view type uses the same row layout.
     */
    @Override
    public int onCreateViewLayoutID(int viewType) {
        return R.layout.adapter_product_specs;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(ViewHolder holder, int position) {
        ImageView ivPic = holder.get(R.id.iv_pic);
        TextView tvName = holder.get(R.id.tv_name);
        TextView tvCate = holder.get(R.id.tv_cate);
        TextView tvPriceCount = holder.get(R.id.tv_price_count);
        TextView tvTotalAmount = holder.get(R.id.tv_total_amount);
        TextView tvHasTax = holder.get(R.id.tv_has_tax);
        View line = holder.get(R.id.line);
        LinearLayout llSpecs = holder.get(R.id.ll_specs);
        TextView tvNoSpecs = holder.get(R.id.tv_no_specs);
        final ProductDetailEntity entity = list.get(position);
        final ProductBasicInfoEntity basicInfoEntity = entity.basic_info;
        if (entity != null) {
            // Holders are reused, so the previous product's click listener is removed first; only
            // rows with a picture and a non-empty attachment list get a new one.
            ivPic.setOnClickListener(null);
            if (!StringUtils.strIsEmpty(basicInfoEntity.file_path)) {
                // Paths starting with "https" are loaded unchanged; others get
                // IApplication.Base_Image_Url put in front, so "a/b.png" becomes that base plus
                // "a/b.png".
                Glide.with(context).load(basicInfoEntity.file_path.startsWith("https") ? basicInfoEntity.file_path : IApplication.Base_Image_Url + basicInfoEntity.file_path).into(ivPic);
                if(attachments!=null&&attachments.size()>0){
                        ivPic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context,ZoomViewPagerActivity.class);
                                // Sent as a Serializable extra, so the list passed to
                                // setAttachments must be a Serializable implementation.
                                intent.putExtra("Attachments", (Serializable) attachments);
                                intent.putExtra("position",getCurrentPosition(basicInfoEntity.file_path));
                                context.startActivity(intent);
                            }
                        });
                    }
            }else{
                // Without a path the default picture is loaded, so a recycled holder does not keep
                // showing the previous product's image.
                Glide.with(context).load(R.mipmap.default_no_picture).into(ivPic);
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
                // Only the exact stage values "sample" and "price" take this branch; here only
                // pro_text is written and the total amount view is not touched.
                tvPriceCount.setText(basicInfoEntity.pro_text);
            }else{
                // Concatenates price, "x", quantity and unit, for example 8, 20 and kg give
                // "8x20kg".
                tvPriceCount.setText(basicInfoEntity.price+"x"+basicInfoEntity.quantity+basicInfoEntity.unit);
                tvTotalAmount.setText(basicInfoEntity.total_amount);
            }

            if (showSpecs) {
                int start = 0;
                line.setVisibility(View.VISIBLE);
                tvNoSpecs.setVisibility(View.VISIBLE);
                // Recycled holders still hold the previous product's spec rows, so they are
                // removed before new ones are added.
                llSpecs.removeAllViews();
                if (entity.spec_info != null && entity.spec_info.size() > 0) {
                    llSpecs.setVisibility(View.VISIBLE);
                    for (int i = start; i < entity.spec_info.size(); i++) {
                        ConditionLastEntity info = entity.spec_info.get(i);
                        if (!StringUtils.strIsEmpty(info.value)) {
                            InformationDisplayView view = new InformationDisplayView(context);
                            view.setTitle(info.label);
                            view.setContent(info.value);
                            view.setContentMultipleLines(true);
                            llSpecs.addView(view);
                            // Hidden once at least one spec is added; if every value is empty, the
                            // no-specs text stays visible.
                            tvNoSpecs.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Visibility is set on every bind because a recycled holder may have been left
                    // visible or hidden by an earlier product.
                    llSpecs.setVisibility(View.GONE);
                }
            } else {
                line.setVisibility(View.GONE);
                llSpecs.setVisibility(View.GONE);
                tvNoSpecs.setVisibility(View.GONE);
                // Removed here as well, so the hidden container holds no views from another
                // product.
                llSpecs.removeAllViews();
            }
        }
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
