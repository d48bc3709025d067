/*
 * Shows a full-screen, swipeable introduction with one page per dot view, and leads on to the
 * right screen when the button on the last page is pressed. loadLayout prepares the window and the
 * layout. init then builds the pager, whose page-change listener moves the dot highlight and swaps
 * the dot row for the next button on the last page. next picks the login, gesture-lock or main
 * screen from stored preferences, stores the current version code and closes the guide.
 */
package com.zalsanor.ordermaster.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.adapter.ViewPagerFragmentAdapter;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.common.SPUtils;
import com.zalsanor.ordermaster.db.PasswordTable;
import com.zalsanor.ordermaster.fragment.GuideFragment;
import com.zalsanor.ordermaster.model.Password;
import com.zalsanor.ordermaster.model.TabIndicator;
import com.zalsanor.ordermaster.utils.PackageUtils;
import com.zalsanor.ordermaster.utils.StringUtils;
import com.zalsanor.ordermaster.utils.ViewPagerUtils;

import java.util.ArrayList;
import java.util.List;

/*APP引导页*/

public class GuideActivity extends BaseActivity {

    /**
     * Filled by GuideActivity_ViewBinding; init reads them, so they must be bound before init
     * runs.
     */
    ViewPager viewPager;
    LinearLayout dotLayout;
    Button nextButton;
    /**
     * The three bound dot views; their count sets how many guide pages are created.
     */
    TextView[] dotViews;

    private ViewPagerFragmentAdapter viewPagerFragmentAdapter;
    private List<TabIndicator> tabIndicatorList;
    private List<Fragment> fragmentList;


    @Override
    public void loadLayout() {
        // requestWindowFeature must come before setContentView, or the framework rejects it, so
        // both window calls precede the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE); /*隐藏标题*/
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN); /**设置全屏*/
        setContentView(R.layout.activity_guide);
    }

    @Override
    public void init() {
        initViewPager();
    }

    private void initViewPager() {
        // A limit of 3 keeps up to three pages on each side of the current one alive, so with
        // three pages none is ever destroyed while swiping.
        viewPager.setOffscreenPageLimit(3);
        tabIndicatorList = ViewPagerUtils.getTabIndicator(3);
        fragmentList = new ArrayList<>();
        for (int i = 0; i < dotViews.length; i++) {
            // Each fragment gets its page index, so with three dots the pages are 0, 1 and 2.
            fragmentList.add(new GuideFragment(i));
        }
        viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), tabIndicatorList, fragmentList);
        viewPager.setAdapter(viewPagerFragmentAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ViewPagerUtils.changeDot(GuideActivity.this, position, dotViews);
                // With three dots, position 2 hides the dot row and shows the button, while
                // positions 0 and 1 do the reverse, so swiping back from the last page hides the
                // button again.
                if (position == dotViews.length - 1) {
                    dotLayout.setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);
                } else {
                    dotLayout.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Bound to the next button's debounced click in GuideActivity_ViewBinding.
     */
    public void next() {
        String token = (String) SPUtils.get(this, AppConfig.USER_TOKE, "");
        // A token missing from preferences comes back as the empty default, and an empty token
        // sends the user to login.
        if (StringUtils.strIsEmpty(token)) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            String userId = (String) SPUtils.get(this, AppConfig.USER_ID, "");
            Password password = PasswordTable.queryPassword(userId);
            // An enabled gesture password routes through the lock screen with GoHome set, which
            // opens MainActivity after a correct pattern; otherwise MainActivity opens directly.
            if (password != null && password.isOpen()) {
                Intent intent = new Intent(this, HomeLoginActivity.class);
                intent.putExtra("GoHome", true);
                startActivity(intent);
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
        }
        // Runs on every branch and stores the version code as a string, so version 12 is stored as
        // "12"; finish then closes the guide.
        SPUtils.put(this, AppConfig.Guide_Version, "" + PackageUtils.getVersionCode(this));
        finish();
    }
}
