/*
 * Shows one page of a guide, whose background drawable is picked by index from the guide_bg array
 * resource. The index comes from the constructor, and GuideFragment_ViewBinding fills guideView
 * before the drawable is set.
 */
package com.zalsanor.ordermaster.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.zalsanor.ordermaster.R;

public class GuideFragment extends BaseFragment {

    /**
     * Index into guide_bg. It stays 0 when the no-argument constructor is used, which is also the
     * constructor the framework uses when it re-creates the fragment.
     */
    private int order;

    public GuideFragment() {
    }

    public GuideFragment(int order) {
        super();
        this.order = order;
    }

    ImageView guideView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_guide,container,false);
        ButterKnife.bind(this,view);
        TypedArray typedArray = getResources().obtainTypedArray(R.array.guide_bg);
        // getResourceId(order, 0) gives 0 when the array has no resource at that index, so order
        // must be within the length of guide_bg.
        guideView.setBackgroundDrawable(getResources().getDrawable(typedArray.getResourceId(order,0)));
        return view;
    }

    @Override
    public void requestDatas() {

    }
}
