/*
 * Acts as a menu that opens document, product and customer screens, and can jump straight to one
 * document screen when the fragment's activity is created. GDWFragment_ViewBinding routes taps on
 * five views to onClick, which sets up the shared intent field and starts the chosen activity.
 * Every launch in both onActivityCreated and onClick reuses that one Intent.
 */
package com.zalsanor.ordermaster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.activity.DocumentActivity;
import com.zalsanor.ordermaster.activity.SelectCustomerActivity;
import com.zalsanor.ordermaster.activity.SelectProductActivity;
import com.zalsanor.ordermaster.app.AppConfig;

public class GDWFragment extends BaseFragment {

    /**
     * Reused by every launch, so extras put on it earlier stay on it. For example, "select"=false
     * from a customer tap is still present when a later tap opens a document screen.
     */
    Intent intent = new Intent();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gdw,container,false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the values 11, 12 and 13 launch a screen, as SAMPLE, PRICE and ORDER in that order;
        // any other value leaves this fragment showing.
        switch (AppConfig.first_page){
            case 11:
                intent.setClass(getActivity(),DocumentActivity.class);
                intent.putExtra("docu_type", DocumentActivity.DOCU_TYPE.SAMPLE);
                startActivity(intent);
                break;
            case 12:
                intent.setClass(getActivity(),DocumentActivity.class);
                intent.putExtra("docu_type", DocumentActivity.DOCU_TYPE.PRICE);
                startActivity(intent);
                break;
            case 13:
                intent.setClass(getActivity(),DocumentActivity.class);
                intent.putExtra("docu_type", DocumentActivity.DOCU_TYPE.ORDER);
                startActivity(intent);
                break;
        }

    }

    /**
     * The fragment loads no data, so the base-class hook is left empty.
     */
    @Override
    public void requestDatas() {}

    /**
     * Reached through the listeners set up in GDWFragment_ViewBinding. The switch only sets the
     * target class and extras, and the single startActivity at the end launches whatever the
     * intent now holds.
     */
    public void onClick(View v){
        switch (v.getId()){
            case R.id.txt_price:
                intent.setClass(getActivity(),DocumentActivity.class);
                intent.putExtra("docu_type", DocumentActivity.DOCU_TYPE.PRICE);
                break;
            case R.id.txt_exp:
                intent.setClass(getActivity(),DocumentActivity.class);
                intent.putExtra("docu_type", DocumentActivity.DOCU_TYPE.SAMPLE);
                break;
            case R.id.txt_order:
                intent.setClass(getActivity(),DocumentActivity.class);
                intent.putExtra("docu_type", DocumentActivity.DOCU_TYPE.ORDER);
                break;
            case R.id.txt_product:
                intent.setClass(getActivity(),SelectProductActivity.class);
                break;
            case R.id.txt_customer:
                // The customer screen gets "select"=false, while the product screen gets no extra
                // of its own.
                intent.putExtra("select",false);
                intent.setClass(getActivity(),SelectCustomerActivity.class);
                break;
        }
        startActivity(intent);
    }
}
