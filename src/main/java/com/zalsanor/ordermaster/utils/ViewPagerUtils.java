/*
 * Static helpers that build tab indicator models and update which tab or page dot looks selected.
 * Each change method walks an array or ViewGroup of views, marks the view whose index equals
 * position as selected and marks every other view as unselected. No state is kept between calls,
 * so callers invoke the matching method each time the current page changes. Bottom tab icons come
 * from two parallel typed-array resources indexed in the same order as the views.
 */
package com.zalsanor.ordermaster.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.view.ReportUnderLineTabView;
import com.zalsanor.ordermaster.common.view.UnderLineTabView;
import com.zalsanor.ordermaster.model.TabIndicator;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerUtils {


    /**
     * Builds size indicators whose type equals their index: size 3 gives types 0, 1 and 2. Zero
     * gives an empty list, and a null Integer fails on unboxing in the loop test.
     */
    public static List<TabIndicator> getTabIndicator(Integer size){
        List<TabIndicator> indicators = new ArrayList<>();
        for(int i=0;i<size;i++){
            TabIndicator tabIndicator = new TabIndicator();
            tabIndicator.type =i;
            indicators.add(tabIndicator);
        }
        return indicators;
    }

    /**底部导航切换*/
    public static void changeBottomTab(Context context, int position,TextView[] views) {
        Resources res = context.getResources();
        // Both arrays are read by view index, so each needs at least as many entries as views;
        // entry i supplies the icon for views[i] in the hover or normal state.
        TypedArray tHoverIcons = res.obtainTypedArray(R.array.bottom_tab_icon_hover);
        TypedArray tIcons = res.obtainTypedArray(R.array.bottom_tab_icon);
        for (int index = 0; index < views.length; index++) {
            TextView textView = views[index];
            if (position == index) {
                //设置选中状态
                textView.setTextColor(context.getResources().getColor(R.color.main_tone));
                Drawable topDrawable = res.getDrawable(tHoverIcons.getResourceId(index,0));
                // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws only within
                // the bounds already set, so the bounds are given the drawable's minimum size
                // first.
                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                textView.setCompoundDrawables(null, topDrawable, null, null);
            }else {
                //设置未选中状态
                textView.setTextColor(context.getResources().getColor(R.color.tab_text_gray));
                Drawable topDrawable = res.getDrawable(tIcons.getResourceId(index,0));
                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                textView.setCompoundDrawables(null, topDrawable, null, null);
            }
        }
        // Recycled only after the loop because both arrays are read on every iteration.
        tHoverIcons.recycle();
        tIcons.recycle();
    }

    /**顶部带下划线tab切换*/
    public static void changeUpderLineTab(int position,UnderLineTabView[] views){
        // A position outside 0..length-1 matches no index, so every tab ends up unselected.
        for(int index=0;index<views.length;index++){
            if(position == index){

                views[index].setSelected(true);
            }else {
                views[index].setSelected(false);
            }
        }
    }

    /**顶部带下划线tab切换*/
    public static void changeUpderLineTab(int position, ViewGroup viewGroup){
        for(int i=0;i<viewGroup.getChildCount();i++){
            // Every child must be a ReportUnderLineTabView; any other child type makes this cast
            // throw ClassCastException.
            ReportUnderLineTabView view = (ReportUnderLineTabView) viewGroup.getChildAt(i);
            if(position == i){
                view.setSelected(true);
            }else {
                view.setSelected(false);
            }
        }
    }

    /**修改dot*/
    public static void changeDot( Context context, int position,  TextView[] dotViews ) {
        // The dot at position gets the white shape and all others the pink one; an out-of-range
        // position makes every dot pink.
        for (int index = 0; index < dotViews.length; index++) {
            TextView textView = dotViews[index];
            if (index == position) {
                textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_dot_white));
            }else {
                textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_dot_pink));
            }
        }
    }
}
