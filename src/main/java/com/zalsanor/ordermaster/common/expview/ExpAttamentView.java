package com.zalsanor.ordermaster.common.expview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.activity.ZoomViewPagerActivity;
import com.zalsanor.ordermaster.common.DensityUtils;
import com.zalsanor.ordermaster.entity.AttachmentEntity;
import com.zalsanor.ordermaster.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Attachment row of a form: a label over a row of attachment tiles that ends in the add button.
 * The attachment screens put their tiles into getLl_images() before the add button; a tap on the
 * add button goes to OnExpClickListener with the bound ViewBean.
 */
public class ExpAttamentView extends RelativeLayout implements View.OnClickListener {

    TextView txt_lable;
    LinearLayout ll_images;
    ImageView iv_add;

    private ViewBean mViewBean;
    private OnExpClickListener onExpClickListener;

    public ExpAttamentView(Context context) {
        this(context, null);
    }

    public ExpAttamentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpAttamentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.exp_attament_layout, this, true);
        txt_lable = (TextView) view.findViewById(R.id.txt_lable);
        ll_images = (LinearLayout) view.findViewById(R.id.ll_images);
        iv_add = (ImageView) view.findViewById(R.id.iv_add);
        iv_add.setOnClickListener(this);
    }

    public void setOnExpClickListener(OnExpClickListener onExpClickListener) {
        this.onExpClickListener = onExpClickListener;
    }

    @Override
    public void onClick(View v) {
        if (onExpClickListener != null && mViewBean != null) {
            onExpClickListener.onExpClick(mViewBean, mViewBean.getFieldName(), mViewBean.isRequired());
        }
    }

    public void initData(ViewBean viewBean) {
        mViewBean = viewBean;
        setLable(viewBean.getLableText());
    }

    public void setLable(String lable) {
        if (!StringUtils.strIsEmpty(lable)) {
            txt_lable.setText(lable);
        }
    }

    /**
     * Shows or removes the add button, e.g. hidden on read-only forms.
     */
    public void setShowAdd(boolean showAdd) {
        iv_add.setVisibility(showAdd ? VISIBLE : GONE);
    }

    /**
     * Row that holds the attachment tiles; the add button is its last child.
     */
    public LinearLayout getLl_images() {
        return ll_images;
    }

    public ImageView getImageView() {
        return iv_add;
    }

    /**
     * Shows the given attachments as tiles before the add button, replacing tiles shown before. A
     * tap opens the attachment viewer at that tile; hasDelete offers deleting there.
     */
    public void setAttaList(List<AttachmentEntity> attachments, final boolean hasDelete) {
        ll_images.removeAllViews();
        final ArrayList<AttachmentEntity> list = new ArrayList<>(attachments);
        for (int i = 0; i < list.size(); i++) {
            final int position = i;
            ExpUpLoadView upLoadView = new ExpUpLoadView(getContext());
            upLoadView.setAttaEntity(list.get(i));
            upLoadView.setPadding(0, 0, DensityUtils.dp2px(getContext(), 16), 0);
            upLoadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ZoomViewPagerActivity.class);
                    intent.putExtra("Attachments", list);
                    intent.putExtra("position", position);
                    intent.putExtra("hasDelete", hasDelete);
                    getContext().startActivity(intent);
                }
            });
            ll_images.addView(upLoadView);
        }
        ll_images.addView(iv_add);
    }
}
