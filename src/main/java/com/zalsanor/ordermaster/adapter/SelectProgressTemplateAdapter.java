/*
 * Renders progress templates as single-line rows showing each template's name. The row whose
 * progress_template_id matches the chosen template is drawn in the main tone with its check image
 * visible, and all others are black with no check. The chosen template is held in one field set by
 * setTemplatesEntity, which does not trigger a redraw itself.
 */
package com.zalsanor.ordermaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.view.LineView;
import com.zalsanor.ordermaster.entity.ProgressTemplatesEntity;
import com.zalsanor.ordermaster.view.ViewHolder;

public class SelectProgressTemplateAdapter extends TAdapter<ProgressTemplatesEntity> {

    /**
     * Chosen template; while null, no row is marked and ids are not compared.
     */
    private ProgressTemplatesEntity templatesEntity;

    public SelectProgressTemplateAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their previous colour and check state, which is why both branches
        // below reset them.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.adapter_common2, parent, false);
        }
        TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
        ImageView iv_selected = ViewHolder.get(convertView, R.id.iv_selected);
        LineView line = ViewHolder.get(convertView, R.id.line);
        ProgressTemplatesEntity bean = mList.get(position);

        if (bean != null) {
            tv_title.setText(bean.name);
            // Matching is by progress_template_id alone. equals is called on the row's id, so
            // every row's progress_template_id must be non-null once a template is chosen.
            if (bean != null && templatesEntity != null && bean.progress_template_id.equals(templatesEntity.progress_template_id)) {
                tv_title.setTextColor(mContext.getResources().getColor(R.color.main_tone));
                iv_selected.setVisibility(View.VISIBLE);
            } else {
                tv_title.setTextColor(mContext.getResources().getColor(R.color.black));
                iv_selected.setVisibility(View.GONE);
            }

            // Divider inset: 0 on the last row, 16 on the rest.
            if (position == mList.size() - 1) {
                line.setPaddingLeft(0);
            } else {
                line.setPaddingLeft(16);
            }
        }
        return convertView;
    }

    public void setTemplatesEntity(ProgressTemplatesEntity templatesEntity){
        this.templatesEntity = templatesEntity;
    }
}
