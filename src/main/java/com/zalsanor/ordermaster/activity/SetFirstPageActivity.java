/*
 * Lets the user choose which page the app opens on. init maps the code held in
 * AppConfig.first_page to a radio button id and checks that button. After that, each change writes
 * the matching code both to AppConfig.first_page and through SPUtils under "first_page", then
 * shows a toast. The codes are 0 rb_chart, 1 rb_gdw, 2 rb_task, 11 rb_sample, 12 rb_price and 13
 * rb_order, and the two switches must keep this mapping in step.
 */
package com.zalsanor.ordermaster.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.common.SPUtils;
import com.zalsanor.ordermaster.utils.Logger;

/**
 * 设置首屏
 */
public class SetFirstPageActivity extends BaseActivity {

    RadioGroup rg_first_page;
    RadioButton rbGdw;
    RadioButton rbSample;
    RadioButton rbPrice;
    RadioButton rbOrder;
    RadioButton rbChart;
    RadioButton rbTask;
    /**
     * 选中id
     */
    int cid = -1;


    @Override
    public void loadLayout() {
        this.setContentView(R.layout.activity_set_first_page);
    }

    @Override
    public void init() {
        // For example, a stored 12 selects rb_price.
        switch (AppConfig.first_page) {
            case 0:
                cid = R.id.rb_chart;
                break;
            case 1:
                cid = R.id.rb_gdw;
                break;
            case 11:
                cid = R.id.rb_sample;
                break;
            case 12:
                cid = R.id.rb_price;
                break;
            case 13:
                cid = R.id.rb_order;
                break;
            case 2:
                cid = R.id.rb_task;
                break;
            default:
                Logger.e("tag", "id无效");
                break;
        }
        // With cid at -1, RadioGroup.check clears every button, so nothing appears selected.
        // Checking before the listener is attached keeps this initial selection from re-saving the
        // value or showing a toast.
        rg_first_page.check(cid);
        rg_first_page.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Each case updates the in-memory value for the running session and stores the
                // same code through SPUtils.
                switch (checkedId) {
                    case R.id.rb_chart://主页为图表
                        AppConfig.first_page = 0;
                        SPUtils.put(SetFirstPageActivity.this,"first_page",0);
                        Toast.makeText(SetFirstPageActivity.this, "首屏设置成功", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.rb_gdw://主页为挂单位
                        AppConfig.first_page = 1;
                        SPUtils.put(SetFirstPageActivity.this,"first_page",1);
                        Toast.makeText(SetFirstPageActivity.this, "首屏设置成功", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.rb_sample://主页为样品跟单
                        AppConfig.first_page = 11;
                        SPUtils.put(SetFirstPageActivity.this,"first_page",11);
                        Toast.makeText(SetFirstPageActivity.this, "首屏设置成功", Toast.LENGTH_SHORT).show();
                        break;
                    // Same pattern for price (12) and order (13); the number stored must match the
                    // one init maps back to this button.
                    case R.id.rb_price:
                        AppConfig.first_page = 12;
                        SPUtils.put(SetFirstPageActivity.this,"first_page",12);
                        Toast.makeText(SetFirstPageActivity.this, "首屏设置成功", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.rb_order:
                        AppConfig.first_page = 13;
                        SPUtils.put(SetFirstPageActivity.this,"first_page",13);
                        Toast.makeText(SetFirstPageActivity.this, "首屏设置成功", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.rb_task://主页为任务
                        AppConfig.first_page = 2;
                        SPUtils.put(SetFirstPageActivity.this,"first_page",2);
                        Toast.makeText(SetFirstPageActivity.this, "首屏设置成功", Toast.LENGTH_SHORT).show();
                        break;
                    // Reached only if the group reports a button id not listed here; nothing is
                    // saved in that case.
                    default:
                        Logger.e("tag", "checkedId无效");
                        Toast.makeText(SetFirstPageActivity.this, "首屏设置失败", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }
}
