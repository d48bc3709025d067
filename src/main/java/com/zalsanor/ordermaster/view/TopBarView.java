/*
 * A title bar with optional left, center and right sections, each turned on and filled from XML
 * attributes read once in the constructor. init reads the TopBarView styleable, inflates
 * view_top_bar into this layout, binds the child views through ButterKnife, then sets each
 * section's visibility, text and icon. onFinishInflate then attaches click listeners only to the
 * sides flagged clickable. Those listeners forward to TopBarLeftCallback and TopBarRightCallback,
 * which can be registered at any time. The public setters change text, color and visibility at
 * runtime without rereading the attributes.
 */
package com.zalsanor.ordermaster.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.utils.StringUtils;

public class TopBarView extends RelativeLayout {
    private Context context;
    private View rootView;

    @BindView(R.id.ll_left)
    LinearLayout leftLayout;
    @BindView(R.id.tv_left)
    TextView leftTextView;
    @BindView(R.id.iv_left)
    ImageView leftImageView;

    @BindView(R.id.ll_center)
    LinearLayout centerLayout;
    @BindView(R.id.tv_center)
    TextView centerTextView;
    @BindView(R.id.tv_center_small)
    TextView centerSmallView;

    @BindView(R.id.relayout_right)
    RelativeLayout rightRelativeLayout;
    @BindView(R.id.tv_right)
    TextView rightTextView;
    @BindView(R.id.iv_right)
    ImageView rightImageView;

    /**
     * Section flags and content copied from the XML attributes; every boolean defaults to false,
     * so a section stays hidden and unclickable unless the layout turns it on.
     */
    private boolean has_left;
    private boolean has_left_clickable;
    private String left_text;
    /**
     * Drawable resource id, or 0 when the attribute is absent, and 0 hides the icon.
     */
    private Integer left_icon;
    private boolean has_center;
    private String center_text;
    private boolean has_right;
    private boolean has_right_clickable;
    private String right_text;
    private Integer right_icon;
    /**
     * When true and no left callback is set, a left click finishes the hosting Activity.
     */
    private boolean back_is_finish;

    /**
     * Both callbacks are null until set; the click listeners check for null at click time, so
     * callbacks can be registered after inflation.
     */
    private TopBarLeftCallback leftCallback;
    private TopBarRightCallback rightCallback;

    public TopBarView(Context context) {
        this(context, null);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors pass null attributes and style 0, so a bar built in code gets every
     * flag false.
     */
    public TopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr lets a theme attribute supply defaults, while values written directly in
        // the XML tag take precedence.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.TopBarView, defStyleAttr, 0);

        has_left = typedArray.getBoolean(R.styleable.TopBarView_has_left, false);
        left_text = typedArray.getString(R.styleable.TopBarView_left_text);
        left_icon = typedArray.getResourceId(R.styleable.TopBarView_left_icon, 0);
        has_left_clickable = typedArray.getBoolean(R.styleable.TopBarView_has_left_clickable, false);

        has_center = typedArray.getBoolean(R.styleable.TopBarView_has_center, false);
        center_text = typedArray.getString(R.styleable.TopBarView_center_text);

        has_right = typedArray.getBoolean(R.styleable.TopBarView_has_right, false);
        right_text = typedArray.getString(R.styleable.TopBarView_right_text);
        right_icon = typedArray.getResourceId(R.styleable.TopBarView_right_icon, 0);
        has_right_clickable = typedArray.getBoolean(R.styleable.TopBarView_has_right_clickable, false);

        back_is_finish = typedArray.getBoolean(R.styleable.TopBarView_back_is_finish, false);

        // The array goes back to the pool once the values are copied into fields, and it must not
        // be read after this.
        typedArray.recycle();

        //设置布局文件
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the layout's views become children of this bar and inflate
        // returns the bar itself, so rootView is this.
        rootView = mInflater.inflate(R.layout.view_top_bar, this, true);
        // Fills the @BindView fields through TopBarView_ViewBinding; every later line relies on
        // those fields being set.
        ButterKnife.bind(this, rootView);

        // Text and icon are decided separately: for example, an empty left_text with left_icon set
        // shows only the icon, and with both set both show.
        if (has_left) {
            leftLayout.setVisibility(View.VISIBLE);
            //文本框
            if (!StringUtils.strIsEmpty(left_text)) {
                leftTextView.setVisibility(View.VISIBLE);
                leftTextView.setText(left_text);
            } else {
                leftTextView.setVisibility(View.GONE);
            }
            //图标
            if (left_icon != 0) {
                leftImageView.setVisibility(View.VISIBLE);
                leftImageView.setImageResource(left_icon);
            } else {
                leftImageView.setVisibility(View.GONE);
            }
        } else {
            leftLayout.setVisibility(View.GONE);
        }

        if (has_center) {
            centerLayout.setVisibility(View.VISIBLE);
            // An empty center_text keeps whatever text the inflated layout already holds.
            if (!StringUtils.strIsEmpty(center_text)) {
                centerTextView.setText(center_text);
            }
        } else {
            centerLayout.setVisibility(View.GONE);
        }

        if (has_right) {
            rightRelativeLayout.setVisibility(View.VISIBLE);
            //文本框
            if (!StringUtils.strIsEmpty(right_text)) {
                rightTextView.setVisibility(View.VISIBLE);
                rightTextView.setText(right_text);
            } else {
                rightTextView.setVisibility(View.GONE);
            }
            //图标
            if (right_icon != 0) {
                rightImageView.setVisibility(View.VISIBLE);
                rightImageView.setImageResource(right_icon);
            } else {
                rightImageView.setVisibility(View.GONE);
            }
        } else {
            rightRelativeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after XML inflation, when init has already set the flags; a side not flagged
        // clickable gets no listener at all.
        if (has_left_clickable) {
            leftLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A registered callback takes over completely. Finishing is the fallback only
                    // when no callback is set, back_is_finish is true and the context is an
                    // Activity; otherwise the click does nothing.
                    if (leftCallback != null) {
                        leftCallback.setLeftOnClickListener();
                    } else {
                        if (back_is_finish) {
                            if (context instanceof Activity) {
                                ((Activity) context).finish();
                            }
                        }
                    }
                }
            });
        }

        if (has_right_clickable) {
            rightRelativeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The right side has no fallback, so with no callback the click is ignored.
                    if (rightCallback != null) {
                        rightCallback.setRightOnClickListener();
                    }
                }
            });
        }
    }

    /**
     * 右边图标是否有效
     *
     * @param isEnable
     */

    public void setRightIconEnabled(boolean isEnable) {
        // Disabling makes the right area ignore clicks and hides only the icon; the text keeps its
        // visibility.
        rightRelativeLayout.setEnabled(isEnable);
        if (isEnable) {
            rightImageView.setVisibility(VISIBLE);
        } else {
            rightImageView.setVisibility(GONE);
        }
    }

    /**
     * 右边文字是否有效
     *
     * @param isEnable
     */

    public void setRightTextViewEnabled(boolean isEnable) {
        // Enabled state and text color change together: white when enabled, text_gray when
        // disabled.
        rightRelativeLayout.setEnabled(isEnable);
        if (isEnable) {
            rightTextView.setTextColor(getResources().getColor(R.color.white));
        } else {
            rightTextView.setTextColor(getResources().getColor(R.color.text_gray));
        }
    }

    public void setLeftDisabled() {
        leftLayout.setEnabled(false);
        leftLayout.setVisibility(GONE);
    }

    public void setRightDisabled() {
        rightRelativeLayout.setEnabled(false);
        rightRelativeLayout.setVisibility(GONE);
    }

    /**
     * Shows and enables the right area again after setRightDisabled; its text and icon keep the
     * visibility they had.
     */
    public void setRightEnabled() {
        rightRelativeLayout.setEnabled(true);
        rightRelativeLayout.setVisibility(VISIBLE);
    }

    public void setRightTextViewVisibility(int visibility) {
        rightTextView.setVisibility(visibility);
    }

    /**
     * Forces both the right area and its text visible, even if has_right was false in the XML.
     */
    public void setRightTextView(String right) {
        rightRelativeLayout.setVisibility(VISIBLE);
        rightTextView.setVisibility(VISIBLE);
        rightTextView.setText(right);
    }

    public void setRightTextView(int right) {
        rightRelativeLayout.setVisibility(VISIBLE);
        rightTextView.setVisibility(VISIBLE);
        // right is a string resource id, resolved through the constructor's context.
        rightTextView.setText(context.getText(right));
    }

    public void setCenterTextView(String centerTitle) {
        centerTextView.setText(centerTitle);
    }

    public void setCenterTextView(int centerTitle) {
        centerTextView.setText(context.getText(centerTitle));
    }

    public void setLeftCallback(TopBarLeftCallback leftCallback) {
        this.leftCallback = leftCallback;
    }

    public void setRightCallback(TopBarRightCallback rightCallback) {
        this.rightCallback = rightCallback;
    }

    /**
     * Null or empty input is ignored, leaving the previous text and visibility as they were; the
     * left area itself is not made visible here, so nothing shows if has_left was false.
     */
    public void setLeftText(String left) {
        if (!StringUtils.strIsEmpty(left)) {
            leftTextView.setVisibility(View.VISIBLE);
            leftTextView.setText(left);
        }
    }

    /**
     * The small center line keeps its inflated state until a non-empty text arrives, and this
     * class never hides it again.
     */
    public void setCenterSmallText(String smallText) {
        if (!StringUtils.strIsEmpty(smallText)) {
            centerSmallView.setVisibility(View.VISIBLE);
            centerSmallView.setText(smallText);
        }
    }

    /**
     * Handles a left-side click; when set, the listener from onFinishInflate calls this instead of
     * finishing the Activity.
     */
    public interface TopBarLeftCallback {
        void setLeftOnClickListener();
    }

    public interface TopBarRightCallback {
        void setRightOnClickListener();
    }
}
