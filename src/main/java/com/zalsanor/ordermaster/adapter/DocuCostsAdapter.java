/*
 * Shows additional cost lines as rows with a label and a formatted amount, with the arrow hidden.
 * It can mask every amount, and forwards each row tap, with its item and position, to the base
 * class's item click listener. Masking is chosen by the two-argument constructor.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.entity.AdditionalCostsEntity;
import com.zalsanor.ordermaster.utils.CommonUtils;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.ViewHolder;

public class DocuCostsAdapter extends TAdapter<AdditionalCostsEntity> {

    private boolean isHide = false;

    public DocuCostsAdapter(Context mContext) {
        super(mContext);
    }

    public DocuCostsAdapter(Context mContext, boolean isHide) {
        super(mContext);
        this.isHide = isHide;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.exp_select_layout, parent, false);
        }

        final TextView txtLable = ViewHolder.get(view, R.id.txt_lable);
        txtLable.setTextColor(mContext.getResources().getColor(R.color.black));
        final TextView txtContent = ViewHolder.get(view, R.id.txt_content);
        // INVISIBLE hides the arrow but keeps its space in the layout.
        ViewHolder.get(view, R.id.iv_arrow).setVisibility(View.INVISIBLE);
        final AdditionalCostsEntity item = getItem(position);
        // name is preferred, with fee_name as the fallback when name is empty. The amount likewise
        // prefers value over fee: value "" and fee "12.5" gives 12.5, which is then passed to the
        // shared format.
        txtLable.setText(StringUtils.strIsEmpty(item.name) ? item.fee_name : item.name);
        double amount = Double.valueOf(StringUtils.strIsEmpty(item.value) ? item.fee : item.value);
        txtContent.setText(formatAmount(amount));

        // The amount is still parsed and formatted first, then overwritten with the mask when
        // hiding is on.
        if (isHide){
            txtContent.setText("****");
        }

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

    private String formatAmount(double amount) {
        return CommonUtils.getFormat().format(amount);
    }
}
