/*
 * Shows a product line with its name, tax label, serial number, price, quantity and total, plus an
 * image that Glide loads from file_path. Row taps are forwarded, with the item and position, to
 * the base class's item click listener.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.entity.ProductItemEntity;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.ViewHolder;

public class DocuProductAdapter extends TAdapter<ProductItemEntity> {

    public DocuProductAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_docu_procudct_layout, parent, false);
        }
        final TextView txtTitle = ViewHolder.get(view, R.id.txt_title);
        final TextView txtTax = ViewHolder.get(view, R.id.txt_tax);
        final ImageView ivImage = ViewHolder.get(view, R.id.iv_image);
        TextView txtProNo = ViewHolder.get(view, R.id.txt_pro_no);
        TextView txtProPP = ViewHolder.get(view, R.id.txt_pro_pp);
        TextView txtTotal = ViewHolder.get(view, R.id.txt_total);
        final ProductItemEntity item = getItem(position);
        txtTitle.setText(item.name);
        // An empty tax counts as "0". Only exactly "1" selects the first label, so any other
        // value, such as "0" or "2", shows the second.
        String tax = TextUtils.isEmpty(item.tax) ? "0" : item.tax;
        txtTax.setText(TextUtils.equals(tax, "1") ? "含税" : "不含税");

        // A missing serial number becomes an empty string, so the prefix is shown alone instead of
        // being followed by "null".
        String serial_number = StringUtils.strIsEmpty(item.serial_number) ? "" : item.serial_number;
        txtProNo.setText("产品编号：" + serial_number);
        // Price, quantity and total are shown from the ready-formatted *_format fields as they
        // are, with no parsing here.
        txtProPP.setText("单价：" + item.price_format + "   数量：" + item.quantity_format);
        txtTotal.setText("总价：" + item.total_amount_format);
        Glide.with(mContext).load(item.file_path).into(ivImage);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMItemClickListener != null) {
                    onMItemClickListener.onItemClick(item, position);
                }
            }
        });

        return view;
    }

}
