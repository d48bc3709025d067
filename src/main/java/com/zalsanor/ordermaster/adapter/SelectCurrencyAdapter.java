/*
 * Renders currency choices as single-line rows showing each entry's English name. The row matching
 * the currently chosen currency gets the main-tone text colour and a visible check image; every
 * other row is black with the check hidden. The choice is held in one field set through
 * setCurrencyBean, and that setter does not redraw, so rows already on screen keep their old look
 * until the adapter is refreshed.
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
import com.zalsanor.ordermaster.common.view.LineView;
import com.zalsanor.ordermaster.entity.CurrencyEntity;
import com.zalsanor.ordermaster.view.ViewHolder;

public class SelectCurrencyAdapter extends TAdapter<CurrencyEntity> {

    /**
     * Chosen currency; while null, no row is marked.
     */
    private CurrencyEntity currencyEntity;

    public SelectCurrencyAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView inflates a new row; recycled rows come back as they were, so
        // both branches below must set colour and check visibility.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.adapter_common2, parent, false);
        }
        TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
        ImageView iv_selected = ViewHolder.get(convertView, R.id.iv_selected);
        LineView line = ViewHolder.get(convertView, R.id.line);
        CurrencyEntity bean = mList.get(position);

        if (bean != null) {
            tv_title.setText(bean.name_en);

            // A row counts as chosen when its id equals either the chosen entry's currency_id or
            // its id, so a selection of either shape can be passed in.
            if (currencyEntity != null && (TextUtils.equals(bean.id, currencyEntity.currency_id) || TextUtils.equals(bean.id, currencyEntity.id))) {
                tv_title.setTextColor(mContext.getResources().getColor(R.color.main_tone));
                iv_selected.setVisibility(View.VISIBLE);
            } else {
                tv_title.setTextColor(mContext.getResources().getColor(R.color.black));
                iv_selected.setVisibility(View.GONE);
            }

            // The last row's divider has no left inset; every other row's divider is inset by 16.
            if (position == mList.size() - 1) {
                line.setPaddingLeft(0);
            } else {
                line.setPaddingLeft(16);
            }
        }
        return convertView;
    }

    public void setCurrencyBean(CurrencyEntity currencyEntity){
        this.currencyEntity = currencyEntity;
    }
}
