package com.zalsanor.ordermaster;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.db.PasswordTable;
import com.zalsanor.ordermaster.entity.DocumentBean;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.xutils.x;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Base of the tests: each test starts from the stub's seed data and drives the app through AppDriver, as a user
 * would from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    /** Seeded users (stubs/stub-data.json). */
    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "123456";
    /** The stored session token of the second seeded user, 李娜. */
    protected static final String LINA_TOKEN = "seed-token-lina";

    protected AppDriver app;

    @Before
    public void startStub() throws ReflectiveOperationException {
        app = new AppDriver(null);
        AppDriver.resetStub();
        // Statics outlive a test in one JVM; start each test as a fresh install: the cached profile, xUtils'
        // application (whose folders FileUtils uses) and its database, ButterKnife's click debounce.
        AppConfig.userInfoEntity = null;
        Field xApp = x.Ext.class.getDeclaredField("app");
        xApp.setAccessible(true);
        xApp.set(null, RuntimeEnvironment.getApplication());
        PasswordTable.clearPasswordTable();
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
    }

    /** Closes every screen left open, so none of them reacts to a later test's events. */
    @After
    public void closeScreens() {
        while (app.current() != null) {
            app.current().finish();
            app.settle(Duration.ofMillis(10));
        }
    }

    /** Starts from the stored session of the first seeded user and launches the app. */
    protected Activity launchSignedIn() {
        app.storeSession(PHONE, PASSWORD);
        return app.launch();
    }

    protected Activity open(Class<? extends Activity> screen, Intent extras) {
        Intent intent = extras == null ? new Intent() : extras;
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return app.start(intent, Duration.ofMillis(100));
    }

    protected void steps(String... steps) {
        for (String step : steps) app.step(step);
    }

    /** The items of the screen's pull list (without its header and footer rows). */
    @SuppressWarnings("unchecked")
    protected <T> List<T> rows() {
        PullToRefreshListView list = (PullToRefreshListView) app.view("pull_list_view");
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        List<T> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) out.add((T) adapter.getItem(i));
        return out;
    }

    /** The trackings the pull list shows. */
    protected List<String> gids() {
        List<String> out = new ArrayList<>();
        for (Object o : rows()) out.add(((DocumentBean) o).gid);
        return out;
    }
}
