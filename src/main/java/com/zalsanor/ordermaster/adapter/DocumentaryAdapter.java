/*
 * Binds each DocumentBean row of a list: an urgency icon, the customer name, the number, a
 * subtitle of gid and product names, and a horizontal Gallery of the document's task statuses.
 * Taps on the icon and on the top area go to one BaseInfoClickListener, with a boolean telling
 * them apart. The gallery index chosen for each document is remembered in a map keyed by gid, so a
 * recycled row shows that document's last choice; with none stored, the first task that is not
 * completed is selected. Tapping a task opens the screen OrderUtils maps its task type to, then
 * notifies the listener.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.entity.DocuTaskBean;
import com.zalsanor.ordermaster.entity.DocumentBean;
import com.zalsanor.ordermaster.utils.OrderUtils;
import com.zalsanor.ordermaster.view.ViewHolder;

import java.util.concurrent.ConcurrentHashMap;

public class DocumentaryAdapter extends TAdapter<DocumentBean> {

    private BaseInfoClickListener clickListener;
    /**
     * The flag is stored exactly as passed to setNotShowTask, so passing true shows the task
     * gallery and false hides it.
     */
    private boolean isShowTask = true;
    /**
     * Maps a document gid to the gallery index last selected for it. ConcurrentHashMap rejects
     * null keys, so every bound entity with tasks needs a non-null gid.
     */
    private ConcurrentHashMap<String, Integer> selectIndex;
    private final String mTitleName;

    public DocumentaryAdapter(Context context, String titleName) {
        super(context);
        mTitleName = titleName;
        selectIndex = new ConcurrentHashMap<>();
    }

    public void setNotShowTask(boolean isShowTask) {
        this.isShowTask = isShowTask;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are inflated only when the list passes no recycled view; otherwise the old row's
        // views are rebound below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_document_list_adapter, parent, false);
        }
        final RelativeLayout layTop = (RelativeLayout) ViewHolder.get(convertView, R.id.layTop);
        final ImageView ivAlert = (ImageView) ViewHolder.get(convertView, R.id.ivStatus);
        TextView txtItemNo = (TextView) ViewHolder.get(convertView, R.id.txtno);
        TextView txtItemName = (TextView) ViewHolder.get(convertView, R.id.txtItemName);
        TextView txtItemSub = (TextView) ViewHolder.get(convertView, R.id.txtItemSub);
        final Gallery gallery = (Gallery) ViewHolder.get(convertView, R.id.gallery);
        final DocumentBean entity = getItem(position);

        // A null item leaves the recycled row's views and listeners exactly as the previous
        // binding set them.
        if (entity != null) {
            ivAlert.setImageResource(entity.urgented ? R.drawable.alert_1 : R.drawable.alert_0);
            txtItemName.setText(TextUtils.isEmpty(entity.customer_name)?"":entity.customer_name);
            txtItemNo.setText("编号: "+entity.no);
            txtItemSub.setText(entity.gid + " | " + entity.product_names);
            // The listener gets true for the urgency icon and false for the top area, so one
            // callback can serve both.
            ivAlert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(entity, true);
                    }
                }
            });
            layTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(entity, false);
                    }
                }
            });

            // A new TaskAdapter is built on every bind, so the per-document selection has to come
            // from selectIndex rather than from the adapter.
            if (entity.task_statuses != null && !entity.task_statuses.isEmpty() && isShowTask) {
                final TaskAdapter galleryAdapter = new TaskAdapter(mContext);
                galleryAdapter.setDataList(entity.task_statuses);
                gallery.setAdapter(galleryAdapter);
                // Counts the leading run of "completed" tasks, which is the index of the first
                // unfinished one: [completed, completed, pending, completed] gives 2.
                int defSelect = 0;
                boolean canSelect = true;
                for (DocuTaskBean taskBean : entity.task_statuses) {
                    if (canSelect){
                        if (TextUtils.equals(taskBean.status, "completed")) {
                            defSelect++;
                        }else{
                            canSelect = false;
                        }
                    }
                }
                // A missing entry reads as 0, and so does a stored 0, so both fall back to the
                // first unfinished task.
                int select = selectIndex.get(entity.gid) != null ? selectIndex.get(entity.gid) : 0;
                if (select == 0) {
                    select = defSelect;
                }
                // When every task is completed the count equals the size, e.g. 3 of 3 gives 3, and
                // this steps it back to 2, the last task.
                if (select >= entity.task_statuses.size())
                    select = select - 1;
                gallery.setSelection(select);
                // Keeps the stored index, the adapter's highlight and the gallery position in step
                // whenever the user scrolls the gallery.
                gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        selectIndex.put(entity.gid, position);
                        galleryAdapter.setSelectItem(position);
                        gallery.setSelection(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                galleryAdapter.setOnMItemClickListener(new TAdapter.OnMItemClickListener<DocuTaskBean>() {
                    @Override
                    public void onItemClick(DocuTaskBean itemData, int index) {
                        galleryAdapter.setSelectItem(index);
                        gallery.setSelection(index);
                        // The task's id and the document's gid are passed as strings; when no
                        // Intent comes back for the task type, nothing is started but the listener
                        // is still notified.
                        Intent intent = OrderUtils.getIntentByTaskType(mContext, itemData.task_type, "" + itemData.id, entity.gid, mTitleName);
                        if (intent != null) {
                            intent.putExtra("itemTaskId", "" + itemData.task_id);
                            mContext.startActivity(intent);
                        }
                        if (clickListener != null) {
                            // Reports the row's position in this list, not the index of the tapped
                            // task.
                            clickListener.selectIndex(position, entity);
                        }
                    }
                });
            } else {
                // Clearing both stops a recycled row from keeping the previous document's tasks
                // and selection listener.
                gallery.setOnItemSelectedListener(null);
                gallery.setAdapter(null);
            }

        }
        return convertView;
    }

    public void setClickListener(BaseInfoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Implemented by the screen hosting the list to react to row, urgency and task taps.
     */
    public interface BaseInfoClickListener {
        void onClick(DocumentBean entity, boolean selectedAlert);

        void selectIndex(int position, DocumentBean entity);
    }
}
