/*
 * Binds TrackingEntity rows: an urgency button, customer name, gid, products and, for entities
 * whose status is "0", the order number and a Gallery of their tasks; other entities show a single
 * order-number line with no gallery. The gallery's current index is kept in the Gallery view's own
 * tag. isUpdatePosition decides whether a bind recomputes that index from the tasks through
 * OrderUtils or reuses the tag, and binding the last row turns recomputing back on. Taps on the
 * urgency button and on the base info area reach one BaseInfoClickListener, and tapping a task
 * opens the screen for its task type.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.entity.TaskEntity;
import com.zalsanor.ordermaster.entity.TrackingEntity;
import com.zalsanor.ordermaster.utils.OrderUtils;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.view.ViewHolder;

import java.util.List;

public class DocumentarySchedulAdapter extends TAdapter<TrackingEntity> {

    private BaseInfoClickListener clickListener;
    private boolean isUpdatePosition = true;//标记更新gallery的position
    /**
     * When true, every row takes the branch without a gallery, whatever its status.
     */
    private boolean notShowTask;

    public DocumentarySchedulAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_documentary_schedul, parent, false);
        }
        RelativeLayout rl_base_info = (RelativeLayout) ViewHolder.get(convertView, R.id.rl_base_info);
        ImageButton image_jiaji = (ImageButton) ViewHolder.get(convertView, R.id.image_jiaji);
        TextView tv_order_num = (TextView) ViewHolder.get(convertView, R.id.tv_order_num);
        TextView tv_customer_name = (TextView) ViewHolder.get(convertView, R.id.tv_customer_name);
        TextView tv_order_num1 = (TextView) ViewHolder.get(convertView, R.id.tv_order_num1);
        TextView tv_gid = (TextView) ViewHolder.get(convertView, R.id.tv_gid);
        TextView tv_products = (TextView) ViewHolder.get(convertView, R.id.tv_products);
        LinearLayout ll_line = (LinearLayout) ViewHolder.get(convertView, R.id.ll_line);
        final Gallery gallery = (Gallery) ViewHolder.get(convertView, R.id.gallery);
        final TrackingEntity entity = mList.get(position);
        if (entity != null) {

            //加急
            image_jiaji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // true marks a tap on the urgency button; the base info area passes false.
                        clickListener.onClick(entity, true);
                    }
                }
            });

            // Only an urgent_type of exactly "0" shows alert_0; null or any other value shows
            // alert_1.
            if (entity.urgent_type != null && entity.urgent_type.equals("0")) {
                image_jiaji.setImageResource(R.drawable.alert_0);
            } else {
                image_jiaji.setImageResource(R.drawable.alert_1);
            }
            //客户名称
            tv_customer_name.setText(entity.customer_name);
            //订单id
            tv_gid.setText(entity.gid);
            //产品名称
            tv_products.setText(entity.products);

            // The gallery row layout is used only for status "0" when tasks are not suppressed.
            if (!StringUtils.strIsEmpty(entity.status) && entity.status.equals("0") && !notShowTask) {
                tv_order_num1.setVisibility(View.GONE);
                ll_line.setVisibility(View.VISIBLE);
                gallery.setVisibility(View.VISIBLE);

                if (!StringUtils.strIsEmpty(entity.order_num)) {
                    tv_order_num.setVisibility(View.VISIBLE);
                    tv_order_num.setText("订单编号：" + entity.order_num);
                } else {
                    // The text is cleared too, so a recycled view does not keep another row's
                    // order number.
                    tv_order_num.setVisibility(View.GONE);
                    tv_order_num.setText("");
                }

                final List<TaskEntity> tasks = entity.tasks;
                if (tasks != null && tasks.size() > 0) {
                    // A new adapter is attached on every bind; the selection survives only through
                    // the Gallery's tag.
                    final TasksGalleryAdapter galleryAdapter = new TasksGalleryAdapter(mContext);
                    gallery.setAdapter(galleryAdapter);
                    galleryAdapter.setList(entity.tasks);
                    int selectIndex;
                    if (isUpdatePosition) {
                        // Recomputed from the task list and written to the tag so later binds with
                        // isUpdatePosition false can reuse it.
                        selectIndex = OrderUtils.getGalleryPosition(entity.tasks);
                        gallery.setTag(selectIndex);
                    } else {
                        selectIndex = 0;
                        // The tag belongs to the Gallery view, so this reuses whatever index was
                        // last stored in that view, defaulting to 0 when none was set.
                        if (gallery.getTag() != null) {
                            selectIndex = (int) gallery.getTag();
                        }
                        // Binding the last row switches recomputing back on, so only the pass that
                        // follows setIsUpdatePosition(false) keeps stored positions.
                        if (mList.size() - 1 == position) {
                            isUpdatePosition = true;
                        }
                    }
                    gallery.setSelection(selectIndex);
                    gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Storing the position keeps the tag current for the next bind that
                            // reuses it.
                            gallery.setTag(position);
                            galleryAdapter.setSelectItem(position);
                            gallery.setSelection(position);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            gallery.setTag(position);
                            // The tapped TaskEntity comes from the gallery adapter at the tapped
                            // position.
                            TaskEntity entity1 = (TaskEntity) parent.getItemAtPosition(position);
                            // The screen title passed along is a fixed string rather than one
                            // supplied to this adapter.
                            Intent intent = OrderUtils.getIntentByTaskType(mContext, entity1.task_type, entity1.task_status_id, entity.gid, "跟单");
                            if (intent != null) {
                                intent.putExtra("itemTaskId", entity1.progress_task_id);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                }
            } else {
                // Rows without a gallery show the order number in the alternate text view instead.
                tv_order_num.setVisibility(View.GONE);
                tv_order_num1.setVisibility(View.VISIBLE);
                ll_line.setVisibility(View.GONE);
                gallery.setVisibility(View.GONE);
                tv_order_num1.setText("订单编号：" + entity.order_num);
            }
            //点击item
            rl_base_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(entity, false);
                    }
                }
            });
        }
        return convertView;
    }

    public interface BaseInfoClickListener {
        void onClick(TrackingEntity entity, boolean selectedAlert);
    }

    public void setClickListener(BaseInfoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Callers set false before a refresh that should keep each gallery's current index; the flag
     * resets itself once the last row binds.
     */
    public void setIsUpdatePosition(boolean isUpdatePosition) {
        this.isUpdatePosition = isUpdatePosition;
    }

    public void setNotShowTask(boolean notShowTask) {
        this.notShowTask = notShowTask;
    }
}
