/*
 * Lists ConditionLastEntity labels in InformationSelectView rows and reports the tapped row's
 * value string through an optional ChartClickLinstener.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.view.InformationSelectView;
import com.zalsanor.ordermaster.entity.ConditionLastEntity;
import com.zalsanor.ordermaster.view.ViewHolder;

public class ChartAdapter extends TAdapter<ConditionLastEntity> {

    private ChartClickLinstener linstener;

    public ChartAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_chart, parent, false);
        }
        InformationSelectView isvTitle = ViewHolder.get(convertView, R.id.isv_title);
        final ConditionLastEntity item = mList.get(position);
        if (item != null) {
            isvTitle.setTitle(item.label);

            // A new listener is attached on every bind, so a recycled row reports the value of the
            // item it now shows. The field is read at click time, so setLinstener may be called
            // after rows are bound, and with no listener set a tap does nothing.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (linstener != null)
                        linstener.onChartClick(item.value);
                }
            });
        }
        return convertView;
    }

    public void setLinstener(ChartClickLinstener linstener) {
        this.linstener = linstener;
    }

    public interface ChartClickLinstener {
        void onChartClick(String value);
    }
}
