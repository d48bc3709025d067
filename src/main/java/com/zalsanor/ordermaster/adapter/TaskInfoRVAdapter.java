/*
 * Binds task records into a RecyclerView-style list built on AutoRVAdapter, which takes the row
 * layout id from onCreateViewLayoutID and calls onBindViewHolder for each position. Each bind
 * reads the TaskInfoEntity at that position from the inherited list. It then colours the status
 * marker from the entity's status string and fills the name, date, order number and customer text.
 * The whole row is wired to the inherited rvItemClickListener.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.adapter.AutoRVAdapter;
import com.zalsanor.ordermaster.common.adapter.ViewHolder;
import com.zalsanor.ordermaster.entity.TaskInfoEntity;
import com.zalsanor.ordermaster.utils.StringUtils;

import java.util.List;

public class TaskInfoRVAdapter extends AutoRVAdapter<TaskInfoEntity> {


    public TaskInfoRVAdapter(Context context, List<TaskInfoEntity> list) {
        super(context, list);
    }

    @Override
    public int onCreateViewLayoutID(int viewType) {
        // The same layout is returned for every viewType, so all rows share one structure.
        return R.layout.adapter_task_info;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        LinearLayout ll_root = holder.get(R.id.ll_root);
        TextView tv_status = holder.get(R.id.tv_status);
        TextView tv_name = holder.get(R.id.tv_name);
        TextView tv_time = holder.get(R.id.tv_time);
        TextView tv_order_num = holder.get(R.id.tv_order_num);
        TextView tv_customer_gid = holder.get(R.id.tv_customer_gid);

        // A null item skips all binding, so a recycled row keeps whatever it last showed.
        final TaskInfoEntity entity = list.get(position);

        if (entity != null) {

            // Each comparison puts the literal on the left, so a null status never throws and
            // falls through to the final else, which uses the incomplete colour. Any "abort"
            // status ends up with task_abort, whatever the task_type.
            if ("incomplete".equals(entity.status)) {
                tv_status.setBackgroundColor(context.getResources().getColor(R.color.task_incomplete));
            } else if ("completing".equals(entity.status)) {
                tv_status.setBackgroundColor(context.getResources().getColor(R.color.task_completing));
            } else if ("completed".equals(entity.status)) {
                tv_status.setBackgroundColor(context.getResources().getColor(R.color.task_completed));
            } else if ("abort".equals(entity.status) && ("order_approve".equals(entity.task_type) || "sample_approve".equals(entity.task_type) || "price_approve".equals(entity.task_type))) {
                tv_status.setBackgroundColor(context.getResources().getColor(R.color.task_abort));
            } else if ("abort".equals(entity.status)) {
                tv_status.setBackgroundColor(context.getResources().getColor(R.color.task_abort));
            } else {
                tv_status.setBackgroundColor(context.getResources().getColor(R.color.task_incomplete));
            }

            tv_name.setText(entity.progress_task_name);
            tv_time.setText(entity.date);

            // The order line is the label joined directly to the number, e.g. number_name "No."
            // and number "42" give "No.42". An empty number clears the text, so a recycled row
            // shows no stale value.
            if (!StringUtils.strIsEmpty(entity.number)) {
                tv_order_num.setText(entity.number_name + entity.number);
            } else {
                tv_order_num.setText("");
            }

            // With a customer name the line reads gid, a bar, then the name, e.g. "A12 | ABC".
            // Without a name only the gid is shown.
            if (!StringUtils.strIsEmpty(entity.customer_name)) {
                tv_customer_gid.setText(entity.gid + " | " + entity.customer_name);
            } else {
                tv_customer_gid.setText(entity.gid);
            }

            // A click on the whole row reports the bound position, the entity and the clicked
            // view. Nothing happens until a listener is set.
            ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rvItemClickListener != null) {
                        rvItemClickListener.onItemClick(position, entity, v);
                    }
                }
            });
        }
    }

}
