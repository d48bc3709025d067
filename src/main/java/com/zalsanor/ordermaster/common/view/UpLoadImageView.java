/*
 * Shows one attachment thumbnail with a progress overlay and caption. init reads one flag,
 * inflates the image layout into this view and binds its children, so the setters work only after
 * construction. setAttachmentEntity picks the image from the attachment's popedom, id and content
 * type. setProgressDesc hands the caption to a Handler, so the text is set on the thread whose
 * looper that Handler captured.
 */
package com.zalsanor.ordermaster.common.view;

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

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.entity.AttachmentEntity;
import com.zalsanor.ordermaster.utils.FileUtils;
import com.zalsanor.ordermaster.utils.StringUtils;

public class UpLoadImageView extends RelativeLayout {

    private Context context;

    ImageView imageView;

    LinearLayout progressBgLayout;

    TextView progressDescView;

    private View rootView;

    private String desc;

    public static final int HIDDEN = 0;
    public static final int SHOW = 1;

    public UpLoadImageView(Context context) {
        this(context, null);
    }

    public UpLoadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpLoadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Reads the InfoView styleable and takes its entry at position 3 as a flag; when true, the
        // add-image drawable replaces the layout's image.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.InfoView, defStyleAttr, 0);
        boolean isAdd = typedArray.getBoolean(3, false);
        typedArray.recycle();

        LayoutInflater mInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView =
                mInflater.inflate(R.layout.adapter_image, this, true);
        ButterKnife.bind(this, rootView);

        if (isAdd) {
            imageView.setImageResource(R.drawable.mq_ic_add_img);
        }
    }

    public void setAttachmentEntity(AttachmentEntity item) {
        if (item != null) {
            // TextUtils.equals is null-safe, so an attachment with no popedom value falls through
            // to the no_right image.
            if (TextUtils.equals(item.popedom, "1")) {
                // An attachment_id of "-1" marks the slot for adding an image; the empty check
                // runs first so a null id never reaches equals.
                if (!StringUtils.strIsEmpty(item.attachment_id) && item.attachment_id.equals("-1")) {
                    imageView.setImageResource(R.mipmap.imageadd);
                } else {
                    // Pictures are loaded from item.url by Glide; any other content type gets a
                    // static icon chosen from that type.
                    if (FileUtils.isPicture(item.content_type)) {
                        Glide.with(context).load(item.url).into(imageView);
                    } else {
                        imageView.setImageResource(FileUtils.getDefaultResoure(item.content_type));
                    }
                }
            } else {
                imageView.setImageResource(R.mipmap.no_right);
            }
        }
    }

    public void setProgressBgLayout(int status) {
        // The status goes straight to setVisibility, so callers pass View visibility constants.
        progressBgLayout.setVisibility(status);
    }

    public void setProgressDesc(String desc) {
        // desc is read when the message is handled, not when it is sent; two quick calls post two
        // messages that both show the second caption.
        this.desc = desc;
        handler.sendEmptyMessageDelayed(SHOW, 0);
    }

    /**
     * Created by the no-argument Handler constructor while the view is being built, so it binds to
     * the looper of the thread that built the view.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SHOW) {
                progressDescView.setText(desc);
            }
            super.handleMessage(msg);
        }
    };
    
    public ImageView getImageView() {
        return imageView;
    }

}
