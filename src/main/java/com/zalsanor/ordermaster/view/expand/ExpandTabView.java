/*
 * A horizontal bar of toggle-button tabs, where each tab opens its own filter panel in one shared
 * PopupWindow shown below the bar. setExpandValue builds the tabs: index i pairs title i, the
 * caller's view i in viewArray, and a wrapper in mViewArray whose first child is that view, and
 * each button is tagged with its index. A tap closes any open panel, records the tab in
 * selectedButton and selectPosition, and startAnimation opens or closes the popup by the button's
 * checked state. onPressBack lets a host close the panel.
 */
package com.zalsanor.ordermaster.view.expand;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.FilterAdapter;
import com.zalsanor.ordermaster.entity.ConditionLastEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的顶部筛选项
 */
public class ExpandTabView extends LinearLayout {
    private Context mContext;
    /**
     * The tab whose panel is open or was last opened; null before the first tap.
     */
    private ToggleButton selectedButton;
    private List<String> mTextArray = new ArrayList<String>();
    private List<ToggleButton> mToggleButton = new ArrayList<>();
    private List<LinearLayout> mLinearLayouts = new ArrayList<>();
    /**
     * Index of the tab the popup serves; hideView, showPopup and the dismiss listener all read it,
     * so it changes only after the old panel is closed.
     */
    private int selectPosition;
    /**
     * Created on the first open and reused for every tab, with its content view swapped.
     */
    private PopupWindow popupWindow;
    private int displayWidth;
    private int displayHeight;
    /**
     * Wrappers around the caller's filter views, in the same order as viewArray; child 0 of each
     * wrapper is the filter view itself.
     */
    private List<RelativeLayout> mViewArray;
    private List<View> viewArray;
    /**
     * Set only by a successful setSelected, and null until then.
     */
    private ConditionLastEntity mCurrentFilterJson;

    //控制是否显示箭头的
    private boolean showRightArrow = true;

    public ExpandTabView(Context context) {
        super(context);
        init(context);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setTitle(String title) {
    }

    /**
     * Indices past the end are ignored.
     */
    public void setTitle(String valueText, int position) {
        if (position < mToggleButton.size()) {
            mToggleButton.get(position).setText(valueText);
        }
    }

    /**
     * 通过位置获取现在title
     *
     * @param position
     * @return 现在title
     */
    public String getTitle(int position) {
        // Returns an empty string for an index past the end or a button without text.
        if (position < mToggleButton.size() && mToggleButton.get(position).getText() != null) {
            return mToggleButton.get(position).getText().toString();
        }
        return "";
    }

    /**
     * 设置默认选择
     *
     * @param position 位置
     * @param value    选中选项的value、label或其包含关系
     */
    public boolean setSelected(int position, String value) {
        // position must be a valid tab index. In that panel's ViewFilter, the first entry whose
        // value equals value, whose label equals it, or whose label contains it wins. For example,
        // labels All and Within 1km with value 1km select index 1. The button text changes only
        // when the ViewFilter's tag matches a button's tag.
        if (mViewArray != null && !mViewArray.isEmpty() && !TextUtils.isEmpty(value)) {
            View item = mViewArray.get(position);
            if (item instanceof RelativeLayout) {
                RelativeLayout rl = (RelativeLayout) item;
                if (rl.getChildAt(0) instanceof ViewFilter) {
                    ViewFilter vf = (ViewFilter) rl.getChildAt(0);
                    List<ConditionLastEntity> listData = vf.getListData();
                    if (listData != null && listData.size() > 0) {
                        FilterAdapter adapter = vf.getAdapter();
                        int selPos = 0;
                        for (ConditionLastEntity json : listData) {
                            if (json.value.equals(value) || json.label.equals(value) || json.label.contains(value)) {
                                mCurrentFilterJson = json;
                                adapter.setSelectedPosition(selPos);
                                setFilterText(json.label, vf.getTag());
                                return true;
                            }
                            selPos++;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 返回当前选中的筛选条件
     *
     * @return json
     */
    public ConditionLastEntity getCurrentFilterJson() {
        return mCurrentFilterJson;
    }

    /**
     * 设置默认选择，需要保证这里设置的值一定要在数据中存在
     *
     * @param value 选中选项的value、label或其包含关系
     */
    public void setSelected(String value) {
        // Tries tabs in order and stops at the first that accepts the value; if none matches,
        // nothing changes and nothing is reported.
        if (mViewArray != null && !mViewArray.isEmpty() && !TextUtils.isEmpty(value)) {
            int position = 0;
            for (View item : mViewArray) {
                if (setSelected(position, value)) {
                    break;
                }
                position++;
            }
        }
    }

    /**
     * 初始化绑定value
     *
     * @param mTextArray 筛选项标题
     * @param mViewArray 筛选条件View
     */
    public void setExpandValue(List<String> mTextArray, List<View> mViewArray) {
        if (mContext == null) {
            return;
        }
        this.viewArray = mViewArray;
        // Removes the previously added tab views from the bar before adding the new ones.
        this.removeAllViews();
        this.mViewArray = new ArrayList<>();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // mTextArray needs at least as many titles as there are views, because title i is read for
        // each view i.
        int s = mViewArray.size();
        this.mTextArray = mTextArray;
        for (int i = 0; i < viewArray.size(); i++) {
            //添加mViewArray对应的展开的RelativeLayout
            RelativeLayout r = new RelativeLayout(mContext);
            //设置展开View的高度60%
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, (int) (displayHeight * 0.6));
            // The panel is 60% of the screen height measured in init, so 1920 px gives 1152 px;
            // the popup is full screen size, and the wrapper fills the rest.
            r.addView(mViewArray.get(i), params);
            this.mViewArray.add(r);
            //添加顶部条件筛选项布局
            LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.toggle_button, ExpandTabView.this, false);
            ToggleButton tButton = linearLayout.findViewById(R.id.togbutton);
            addView(linearLayout);
            //添加分割线及背景颜色
            if (s > 0) {
                ImageView img = new ImageView(mContext);
                img.setBackgroundResource(R.color.main_line);
                LayoutParams mLayoutParams = new LinearLayout.LayoutParams(2,
                        LayoutParams.MATCH_PARENT);
                mLayoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.expand_tab_line_margin),
                        0, (int) getResources().getDimension(R.dimen.expand_tab_line_margin));
                img.setLayoutParams(mLayoutParams);
                addView(img);
            }
            mLinearLayouts.add(linearLayout);
            mToggleButton.add(tButton);
            // The index tag is how the click listener finds the tab's panel, and how
            // setFilterText, setFilterColor and setFilterArrow find the button.
            tButton.setTag(i);
            tButton.setText(this.mTextArray.get(i));
            //设置item展开点击事件
            r.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPressBack();
                }
            });
            // The wrapper area below the panel shows this color, and its click listener above
            // closes the popup when it is tapped.
            r.setBackgroundColor(mContext.getResources().getColor(R.color.popup_main_background));
            // The tab container and its button each get a listener bound to the same button.
            linearLayout.setOnClickListener(new FilterViewOnClickListener(tButton));
            tButton.setOnClickListener(new FilterViewOnClickListener(tButton));
        }
    }

    /**
     * 设置筛选项文字
     *
     * @param title
     * @param tag
     */
    public void setFilterText(String title, Object tag) {
        // findViewWithTag searches this bar, so tag should be a tab index as set in
        // setExpandValue; an unmatched tag is ignored.
        View v = findViewWithTag(tag);
        if (v instanceof ToggleButton) {
            ToggleButton filterText = (ToggleButton) v;
            filterText.setText(title);
            filterText.requestLayout();
        }
    }

    /**
     * 设置筛选项文字颜色
     *
     * @param color
     * @param tag
     */
    public void setFilterColor(int color, Object tag) {
        View v = findViewWithTag(tag);
        if (v instanceof ToggleButton) {
            ToggleButton filterText = (ToggleButton) v;
            // color is a color resource id, not a color value.
            filterText.setTextColor(getResources().getColor(color));
            filterText.requestLayout();
        }
    }

    /**
     * 设置展开右边图标
     *
     * @param icon
     * @param tag
     */
    public void setFilterArrow(int icon, Object tag) {
        View v = findViewWithTag(tag);
        if (v instanceof ToggleButton) {
            Drawable drawable = getResources().getDrawable(icon);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ToggleButton filterText = (ToggleButton) v;
            // setCompoundDrawables draws using the bounds as set, which is why setBounds above is
            // needed; this replaces the right drawable and clears the other three sides.
            filterText.setCompoundDrawables(null, null, drawable, null);
            filterText.requestLayout();
        }
    }

    /**
     * Bound to one tab's button.
     */
    private class FilterViewOnClickListener implements OnClickListener {
        private ToggleButton tButton;

        public FilterViewOnClickListener(ToggleButton tButton) {
            this.tButton = tButton;
        }

        @Override
        public void onClick(View v) {
            // Tapping the button itself flips its checked state before this runs. Tapping the tab
            // that is already open leaves toShow false, so the panel closes and stays closed.
            // Tapping another tab unchecks the old button and opens the new tab's panel.
            boolean toShow = true;
            if (selectedButton != null && selectedButton != tButton) {
                selectedButton.setChecked(false);
            } else if (selectedButton == tButton && popupWindow != null && popupWindow.isShowing()) {
                toShow = false;
            }
            // Closes the old panel while selectPosition still points at it, so hideView and the
            // dismiss listener act on the old tab's view.
            onPressBack();
            selectedButton = tButton;
            selectPosition = (Integer) selectedButton.getTag();
            View filterView = viewArray.get(selectPosition);
            if (filterView instanceof TwoLevelFilterView) {
                TwoLevelFilterView alf = (TwoLevelFilterView) filterView;
                // A two-level filter's list is reset each time its tab is tapped, before the popup
                // opens.
                alf.resetListData();
            }
            if (toShow) {
                startAnimation();
            }
        }
    }

    private void startAnimation() {
        //点击之后 显示筛选View
        if (popupWindow == null) {
            // Starts with the first tapped tab's wrapper; showPopup swaps the content for later
            // tabs. Because the popup is not focusable, key events such as back stay with the
            // activity, and a host closes the panel through onPressBack.
            popupWindow = new PopupWindow(mViewArray.get(selectPosition), displayWidth, displayHeight);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Runs on every dismissal and clears the temporary selections of a two-level
                    // filter at the current selectPosition.
                    View v = viewArray.get(selectPosition);
                    //清除二级筛选的临时数据
                    if (v instanceof TwoLevelFilterView) {
                        TwoLevelFilterView twoLevelFilterView = (TwoLevelFilterView) v;
                        twoLevelFilterView.clearTempData();
                    }
                }
            });
        }
        // Checked and closed opens; checked and already open closes; unchecked closes the popup if
        // it is open.
        if (selectedButton.isChecked()) {
            if (popupWindow.isShowing() == false) {
                showPopup(selectPosition);
            } else {
                popupWindow.dismiss();
                hideView();
            }
        } else {
            if (popupWindow.isShowing() == true) {
                popupWindow.dismiss();
                hideView();
            }
        }
    }

    private void showPopup(int index) {
        // Notifies the filter view before it becomes visible; in the only caller, index equals
        // selectPosition.
        View v = mViewArray.get(selectPosition).getChildAt(0);
        if (v instanceof ViewBaseAction) {
            ViewBaseAction f = (ViewBaseAction) v;
            f.show();
        }

        //PopupWindow换了内容时，重新设置要显示的内容
        if (popupWindow.getContentView() != mViewArray.get(index)) {
            popupWindow.setContentView(mViewArray.get(index));
        }
        // Anchored directly under this bar with no offset.
        popupWindow.showAsDropDown(this, 0, 0);
    }

    /**
     * 点击物理back键取消PopupWindow
     *
     * @return 是否关闭了PopupWindow
     */
    public boolean onPressBack() {
        // Returns true only when an open panel was closed, so a host can consume the back press in
        // that case.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            hideView();
            if (selectedButton != null) {
                selectedButton.setChecked(false);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 隐藏上一个View
     */
    private void hideView() {
        // Child 0 is the caller's filter view, and views that implement ViewBaseAction are told
        // they are hidden.
        View v = mViewArray.get(selectPosition).getChildAt(0);
        if (v instanceof ViewBaseAction) {
            ViewBaseAction f = (ViewBaseAction) v;
            f.hide();
        }
    }

    /**
     * 初始化 *
     */
    private void init(Context c) {
        mContext = c;
        // The context must be an Activity, because any other Context type makes this cast throw.
        displayWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        displayHeight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
        //设置展开布局为水平布局
        this.setOrientation(LinearLayout.HORIZONTAL);
    }
}
