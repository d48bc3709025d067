/*
 * A thumbnail tile for an attachment, with an overlay for upload progress, inflated from
 * adapter_image and bound with ButterKnife. setAttaEntity chooses what the image shows. Progress
 * text is handed to a Handler and written to the screen when the message is handled.
 */
package com.zalsanor.ordermaster.common.expview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.entity.AttachmentEntity;
import com.zalsanor.ordermaster.utils.FileUtils;

public class ExpUpLoadView extends RelativeLayout {
    public static final int HIDDEN = 0;
    public static final int SHOW = 1;
    private View rootView;
    @BindView(R.id.image_view)
    ImageView imageView;
    @BindView(R.id.ll_progress_bg)
    LinearLayout progressBgLayout;
    @BindView(R.id.tv_progress_desc)
    TextView progressDescView;
    private boolean isAdd;
    private Context context;

    public ExpUpLoadView(Context context) {
        this(context, null);
    }

    public ExpUpLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpUpLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.InfoView, defStyleAttr, 0);
        // Reads the boolean at index 3 of the InfoView styleable, which defaults to false. When it
        // is true, the tile shows the imageadd image.
        isAdd = typedArray.getBoolean(3, false);
        typedArray.recycle();
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.adapter_image, this, true);
        ButterKnife.bind(this, rootView);
        if (isAdd) {
            imageView.setImageResource(R.mipmap.imageadd);
        }
    }

    /**
     * A null entity leaves the image unchanged. Only popedom "1" loads content: pictures load from
     * their URL through Glide, and other types show a default icon that FileUtils picks by content
     * type. Any other popedom shows no_right.
     */
    public void setAttaEntity(AttachmentEntity entity) {
        if (entity != null) {
            if (TextUtils.equals(entity.popedom, "1")) {
                if (FileUtils.isPicture(entity.content_type)) {
                    Glide.with(context).load(entity.url).into(imageView);
                } else {
                    imageView.setImageResource(FileUtils.getDefaultResoure(entity.content_type));
                }
            } else {
                imageView.setImageResource(R.mipmap.no_right);
            }
        }
    }

    /**
     * The argument goes straight to setVisibility, so it must be a View visibility constant.
     */
    public void setProgressBgLayout(int type) {
        progressBgLayout.setVisibility(type);
    }


    private String desc;

    /**
     * The field is read only when the message is handled, so two quick calls display the second
     * text twice.
     */
    public void setProgressDesc(String desc) {
        this.desc = desc;
        handler.sendEmptyMessageDelayed(SHOW, 0);
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Created without a Looper argument, so it uses the Looper of the thread that builds the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == SHOW) {
                progressDescView.setText(desc);
            }
            super.handleMessage(msg);
        }
    };
}
