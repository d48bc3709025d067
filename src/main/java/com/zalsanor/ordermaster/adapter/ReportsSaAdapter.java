/*
 * Shows a sales ranking with each salesperson's avatar, rank, name and total. The rank is the row
 * position plus one, so the order of the list set on the adapter is the ranking. The top three
 * ranks get distinct colors, and only the first row shows the champion icon. Glide loads each
 * avatar URL asynchronously into the row's image view.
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
import com.zalsanor.ordermaster.entity.ReportsSaleAchievementMonthEntity;
import com.zalsanor.ordermaster.view.ViewHolder;

/**
 * 经营统计销售业绩排行适配器
 */

public class ReportsSaAdapter extends TAdapter<ReportsSaleAchievementMonthEntity> {
    public ReportsSaAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.adapter_reports_sa, parent, false);
        ImageView iv_pic = ViewHolder.get(convertView, R.id.iv_pic);
        TextView tv_rank = ViewHolder.get(convertView, R.id.tv_rank);
        TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
        TextView tv_amount = ViewHolder.get(convertView, R.id.tv_amount);
        ImageView iv_champion = ViewHolder.get(convertView, R.id.iv_champion);
        ReportsSaleAchievementMonthEntity entity = mList.get(position);
        if (entity != null) {
            // Glide ties each request to its target view, so rebinding a recycled row replaces
            // that view's earlier avatar request.
            Glide.with(mContext).load(entity.avatar_url).into(iv_pic);
            // Integer addition happens before concatenation: position 0 reads "1" and position 9
            // reads "10".
            tv_rank.setText(position + 1 + "");
            // This uses the same coloring as the customer ranking: positions 0, 1 and 2 take
            // rank_1, rank_2 and rank_3, and all others take text_gray.
            if (position == 0) {
                tv_rank.setTextColor(mContext.getResources().getColor(
                        R.color.rank_1));
                iv_champion.setVisibility(View.VISIBLE);
            } else if (position == 1) {
                tv_rank.setTextColor(mContext.getResources().getColor(
                        R.color.rank_2));
            } else if (position == 2) {
                tv_rank.setTextColor(mContext.getResources().getColor(
                        R.color.rank_3));
            } else {
                tv_rank.setTextColor(mContext.getResources().getColor(
                        R.color.text_gray));
            }
            tv_name.setText(entity.sale_name);
            tv_amount.setText(entity.total_amount);
            // The icon is set on every row, which clears it from recycled views beyond the first.
            if (position == 0)
                iv_champion.setVisibility(View.VISIBLE);
            else
                iv_champion.setVisibility(View.GONE);
        }
        return convertView;
    }
}
