/*
 * Exercises the main screen, the upgrade service, the message center and the push intent service
 * against the stub and Robolectric's shadows. Tests start through launchSignedIn or launchMain and
 * drive the screens with steps. They read state in three ways: from shown views (tab badges,
 * tv_point), from the stub's own unread counts fetched through NotificationsServiceImp, and from
 * what Robolectric recorded of started activities, services, broadcasts and notifications. A
 * started service is only recorded, not run, so nextService pulls its intent from the queue and
 * Robolectric.buildService or runIntentService runs it by hand. Static state such as AppConfig's
 * popedom fields and IApplication.count is read directly.
 */
package com.zalsanor.ordermaster;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsanor.ordermaster.APIService.NotificationsServiceImp;
import com.zalsanor.ordermaster.activity.DocuBreifActivity;
import com.zalsanor.ordermaster.activity.MainActivity;
import com.zalsanor.ordermaster.activity.SmsCenterActivity;
import com.zalsanor.ordermaster.activity.SysNoteDetailsActivity;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.app.IApplication;
import com.zalsanor.ordermaster.common.SPUtils;
import com.zalsanor.ordermaster.entity.NoticeEntity;
import com.zalsanor.ordermaster.event.LogoutEvent;
import com.zalsanor.ordermaster.service.AppUpgradeService;
import com.zalsanor.ordermaster.service.OrmIntentService;
import com.zalsanor.ordermaster.service.PushvcService;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;
import com.igexin.sdk.GTIntentService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Main screen and notices: MainActivity's tabs, red dot, back and logout; the upgrade prompt; the message center's
 * notice lists, mark read / mark all read, announcements; pushed notices.
 */
public class MainNoticesTest extends AppTest {

    // ---- what a user does ----

    @Test
    public void mainScreenOpensEachOfItsFourTabs() {
        // launchMain dismisses the upgrade prompt, so the tabs can be clicked.
        launchMain();
        assertTrue(app.current() instanceof MainActivity);
        // orders/popedom: the seeded admin's role may create orders and customers
        assertEquals("1", AppConfig.createOrderPopedom);
        assertEquals("1", AppConfig.createCustomerPopedom);
        // notifications/history_notify: the member has unread notices
        assertEquals(View.VISIBLE, app.view("tv_point").getVisibility());
        // The tabs are listed in ViewPager order, so clicking tabs[i] must leave page i current.
        String[] tabs = {"ll_home", "ll_documentary", "ll_message", "ll_chart"};
        for (int i = 0; i < tabs.length; i++) {
            steps("click:" + tabs[i]);
            ViewPager pager = (ViewPager) app.view("view_pager");
            assertEquals(i, pager.getCurrentItem());
            // The fragment at index i is taken as page i's fragment; it must be added and have
            // inflated its view.
            Fragment page = ((MainActivity) app.current()).getSupportFragmentManager().getFragments().get(i);
            assertTrue(page.isAdded());
            assertNotNull(page.getView());
        }
        assertTrue(app.current() instanceof MainActivity);
    }

    @Test
    public void upgradePromptDownloadsTheNewVersionForTheInstaller() throws Exception {
        launchSignedIn();
        // The prompt's version title and changelog come from the stub's version record.
        assertTrue(app.texts().contains("发现新版本:1.1.0"));
        assertTrue(app.texts().toString().contains("消息中心支持全部标为已读"));
        steps("tap:现在升级");
        // The upgrade tap only starts AppUpgradeService; nextService pulls that intent so its
        // download URL and version code can be checked.
        Intent started = nextService(AppUpgradeService.class);
        assertEquals("http://localhost:" + AppDriver.PORT + "/files/ordermaster-1.1.0.apk", started.getStringExtra("downloadUrl"));
        assertEquals("2", started.getStringExtra("versionCode"));

        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // Builds the service and gives it one start command by hand, as the shadow application
        // records the start without running it.
        Robolectric.buildService(AppUpgradeService.class, started).create().startCommand(0, 1);
        // The install activity appears only after the download is done, so it is polled for rather
        // than read once.
        Intent install = awaitStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download is saved in the app's external Download folder as package_versionCode.apk,
        // here with versionCode 2.
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("Download"),
                "com.zalsanor.ordermaster_2.apk");
        // A byte-for-byte comparison with the file the stub serves shows the whole download was
        // written.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(new File("stubs/files/ordermaster-1.1.0.apk").toPath()),
                Files.readAllBytes(apk.toPath())));
    }

    @Test
    public void messageIconOpensTheNoticeListsWithUnreadCounts() {
        launchMain();
        steps("click:iv_message");
        assertTrue(app.current() instanceof SmsCenterActivity);
        assertTrue(app.texts().contains("王强 更新了订单 DD20240521001 的生产进度"));
        // Each tab badge counts that tab's unread notices: two task notices and one activity
        // notice.
        assertEquals("2", badge("tab_task_notice"));
        assertEquals("1", badge("tab_dynamic_notice"));
        steps("tap:动态通知");
        assertTrue(app.texts().contains("李娜 在订单 DD20240521001 中写了跟进：客户已确认交期"));
    }

    @Test
    public void tappingAnUnreadNoticeMarksItReadAndOpensItsTracking() {
        launchMain();
        steps("click:iv_message");
        // Clicks the row's text view itself, since the notice is found by its text.
        app.click(app.text("王强 更新了订单 DD20240521001 的生产进度"));
        // taken here: the tracking's screen belongs to another area
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult().intent;
        assertEquals(DocuBreifActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("trk1001", opened.getStringExtra("gid"));
        // settle lets the mark-read request and the badge refresh finish before the checks.
        app.settle();
        assertEquals("1", badge("tab_task_notice"));
        // The stub's own count also drops from 2 to 1, so the notice was marked read on the stub
        // and not only on screen.
        assertEquals(1, counts().unread_task_notifications_count);
    }

    @Test
    public void tappingAnAnnouncementMarksItReadAndShowsItsText() {
        launchMain();
        steps("click:iv_message", "tap:系统通知");
        // Two announcements are unread before one is opened.
        assertEquals("2", badge("tab_dynamic_sys"));
        steps("tap:系统升级通知");
        assertTrue(app.current() instanceof SysNoteDetailsActivity);
        WebView web = (WebView) app.view("webview");
        // The body is loaded into the WebView as data, so the shadow's last loadDataWithBaseURL
        // call holds the text.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("系统将于5月25日 00:00-02:00 进行升级"));
        assertEquals(1, counts().unread_count);
        steps("back");
        // Back on the list, the badge has refreshed from 2 to 1.
        assertEquals("1", badge("tab_dynamic_sys"));
    }

    @Test
    public void markAllReadClearsTheBadgesAndTheMainDot() {
        launchMain();
        // tv_right is the mark-all-read action in the message center's title bar.
        steps("click:iv_message", "click:tv_right");
        assertEquals("已全部标记为已读", ShadowToast.getTextOfLatestToast());
        // the tabs not yet shown have no rows to flag, and take the event without an error
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventBus")) {
            assertFalse(item.msg, item.msg.startsWith("Could not dispatch"));
        }
        // badge() reads a hidden count as "", so both tabs have lost their badges.
        assertEquals("", badge("tab_task_notice"));
        assertEquals("", badge("tab_dynamic_notice"));
        assertEquals("1", counts().is_all_read);
        steps("back");
        assertTrue(app.current() instanceof MainActivity);
        assertEquals(View.GONE, app.view("tv_point").getVisibility());
        // After a relaunch the dot is still hidden, so the read state comes from the stub rather
        // than from a kept screen.
        steps("relaunch");
        assertEquals(View.GONE, app.view("tv_point").getVisibility());
    }

    @Test
    public void pushRegistersTheDeviceAndCountsAPushedNotice() {
        // permissions granted earlier: MainActivity initializes push at once
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE);
        launchMain();
        // Marking everything read first hides the dot, so a dot seen later comes from the pushed
        // notice alone.
        steps("click:iv_message", "click:tv_right", "back");
        Application context = RuntimeEnvironment.getApplication();
        assertNotNull(nextService(PushvcService.class));
        // nextService discards the intents it passes over, so this finds an OrmIntentService start
        // only if it was recorded after PushvcService's.
        Intent clientId = nextService(OrmIntentService.class);
        assertEquals(GTIntentService.ACTION_RECEIVE_CLIENT_ID, clientId.getAction());
        // Running the client-id intent stores the pushed id in AppConfig.client_id.
        runIntentService(clientId);
        assertEquals(clientId.getStringExtra(GTIntentService.EXTRA_CLIENT_ID), AppConfig.client_id);

        // The counter is static, so it is zeroed for the next push to count as exactly 1.
        IApplication.count = 0;
        Intent message = new Intent(context, OrmIntentService.class)
                .setAction(GTIntentService.ACTION_RECEIVE_MESSAGE_DATA)
                .putExtra(GTIntentService.EXTRA_PAYLOAD, "李娜 把订单的任务指派给了你".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        runIntentService(message);
        assertEquals(1, IApplication.count);
        // The launcher badge broadcast carries the same count of 1.
        assertEquals(1, lastBadgeCount());
        assertEquals(View.VISIBLE, app.view("tv_point").getVisibility());
        NotificationManager nm = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The pushed notice is shown as exactly one system notification.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // the next screen shown clears the launcher badge
        steps("click:iv_message");
        assertEquals(0, IApplication.count);
        assertEquals(0, lastBadgeCount());
        // The notification's channel, looked up by its id, has a sound while the sound setting is
        // on.
        assertNotNull(nm.getNotificationChannel(shadowOf(nm).getAllNotifications().get(0).getChannelId()).getSound());
        // with the sound switched off in the settings, the next notice comes on a silent channel
        steps("back", "click:ll_chart", "click:txt_setting", "click:isv_notification", "click:tb_sound");
        runIntentService(message);
        assertNull(nm.getNotificationChannel(shadowOf(nm).getAllNotifications().get(0).getChannelId()).getSound());
    }

    // ---- rules and error paths ----

    @Test
    public void startTabFollowsTheStoredFirstPage() {
        // Stores a session without launching, so each relaunch below reads the stored first_page
        // afresh.
        app.storeSession(PHONE, PASSWORD);
        // Pairs of stored first_page and expected page: 0→0, 2→2, 3→3, and 12 leaves the pager on
        // page 1 under the document list it opens.
        int[][] storedToPage = {{0, 0}, {2, 2}, {3, 3}, {12, 1}};
        for (int[] c : storedToPage) {
            SPUtils.put(RuntimeEnvironment.getApplication(), "first_page", c[0]);
            steps("relaunch");
            // 11-13 open a document list over the main screen
            if (c[0] > 3) steps("back");
            // The message names the stored value, so a failing pair is identified.
            assertEquals("first_page " + c[0], c[1], ((ViewPager) app.view("view_pager")).getCurrentItem());
        }
    }

    @Test
    public void backLeavesOnlyWhenPressedTwiceWithinTwoSeconds() throws InterruptedException {
        launchMain();
        Activity main = app.current();
        // The first press only shows the toast; the activity keeps running.
        pressBack(main);
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // 2100 ms passes the two-second window by 100 ms, so the next press counts as a first
        // press again.
        Thread.sleep(2100);
        pressBack(main);
        assertFalse(main.isFinishing());
        // A second press within the window finishes the activity.
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void onlyARealLogoutEventClosesTheMainScreen() {
        launchSignedIn();
        Activity main = app.current();
        // A LogoutEvent built with false is ignored by the main screen.
        EventBus.getDefault().post(new LogoutEvent(false));
        assertFalse(main.isFinishing());
        EventBus.getDefault().post(new LogoutEvent(true));
        assertTrue(main.isFinishing());
    }

    @Test
    public void noUpgradePromptUnlessTheStubVersionIsNewer() {
        // Sets the stub's version to 1, so the app's own version is not older and no prompt
        // appears.
        AppDriver.post("/stub/app_version", "app_version=1&version_name=1.0&changelogs=same");
        launchSignedIn();
        assertNull(app.visibleDialog());
        assertFalse(app.texts().toString().contains("发现新版本"));
    }

    @Test
    public void noticeListLoadsItsSecondPageAtTheEnd() {
        launchMain();
        steps("click:iv_message", "tap:动态通知");
        // Reaches the list through the message center's first fragment and its second child
        // fragment, the activity-notice tab.
        Fragment messages = ((SmsCenterActivity) app.current()).getSupportFragmentManager().getFragments().get(0);
        PullToRefreshListView list = (PullToRefreshListView) messages.getChildFragmentManager().getFragments().get(1)
                .getView().findViewById(R.id.pull_list_view);
        ListView rows = list.getRefreshableView();
        // 12 activity notices for this member: 10 on page 1
        assertEquals(10, rows.getAdapter().getCount() - rows.getFooterViewsCount());
        // the user scrolls to the end of the list
        for (int i = 0; i < 10 && rows.getLastVisiblePosition() < rows.getAdapter().getCount() - 1; i++) {
            rows.scrollListBy(rows.getHeight() / 2);
        }
        // Feeds the idle scroll state by hand, which is what makes the list load page 2.
        list.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        app.settle();
        // Page 2 adds the remaining 2 notices: 10 + 2 = 12.
        assertEquals(12, rows.getAdapter().getCount() - rows.getFooterViewsCount());
        // a pull down starts again from page 1
        list.doPullRefreshing(true, 0);
        app.settle();
        assertEquals(10, rows.getAdapter().getCount() - rows.getFooterViewsCount());
    }

    @Test
    public void aNoticeOfADeletedTrackingOnlyShowsTheToast() {
        launchMain();
        steps("click:iv_message");
        app.click(app.text("李娜 把样品单 YP20240402001 的「样品确认」任务指派给了你"));
        // No activity is started for a tracking that no longer exists.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult());
        assertEquals("该跟单已被删除", ShadowToast.getTextOfLatestToast());
        // it was read already: the count stays
        app.settle();
        assertEquals("2", badge("tab_task_notice"));
    }

    // ---- helpers ----

    /** Launches from the stored session and closes the upgrade prompt (the seed's version is newer). */
    private void launchMain() {
        launchSignedIn();
        steps("tap:以后再说");
    }

    /** The unread count shown on a message-center tab, "" when hidden. */
    private String badge(String tabId) {
        // Each tab holds its own tv_count, so the lookup is scoped to the tab's view.
        TextView count = (TextView) app.view(tabId).findViewById(R.id.tv_count);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    /** The stub's unread counts for the signed-in member (notifications/history_notify). */
    private NoticeEntity counts() {
        final List<NoticeEntity> got = new ArrayList<>();
        NotificationsServiceImp.getInstance().historyNotify(new Subscriber<NoticeEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed request is rethrown as an unchecked exception instead of being ignored.
                throw new IllegalStateException(e);
            }

            @Override
            public void onNext(NoticeEntity entity) {
                got.add(entity);
            }
        });
        // Settles in 20 ms steps, up to 100 × 20 ms = 2 s, until the answer arrives; if none does,
        // get(0) throws IndexOutOfBoundsException.
        for (int i = 0; i < 100 && got.isEmpty(); i++) app.settle(Duration.ofMillis(20));
        return got.get(0);
    }

    private static void pressBack(Activity activity) {
        // Sends only ACTION_DOWN; the back tests rely on the activity reacting to it without an
        // ACTION_UP.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Pops Robolectric's started-service queue until an intent for the given class comes up.
     * Intents for other services are consumed on the way, and an exhausted queue fails the test.
     */
    private static Intent nextService(Class<?> service) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Intents without a component (implicit ones) are skipped rather than dereferenced.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        throw new AssertionError(service.getSimpleName() + " was not started");
    }

    /** Runs an IntentService for one intent, as the system would, and lets its main-thread posts run. */
    private void runIntentService(Intent intent) {
        // Creates the service and delivers the intent once, with flags 0 and start id 1.
        Robolectric.buildService(OrmIntentService.class, intent).create().startCommand(0, 1);
        app.settle();
    }

    /**
     * Scans the broadcasts newest first and returns the badge_count of the latest
     * BADGE_COUNT_UPDATE. It returns -1 when none was sent or the extra is missing.
     */
    private static int lastBadgeCount() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.get(i).getAction())) {
                return sent.get(i).getIntExtra("badge_count", -1);
            }
        }
        return -1;
    }

    /**
     * Polls 200 rounds of idling the main looper and sleeping 25 ms, about 5 s in all, and returns
     * the first activity started.
     */
    private static Intent awaitStartedActivity() throws InterruptedException {
        Application context = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 200; i++) {
            // Idling first lets work posted to the main thread run before each check.
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(context).getNextStartedActivity();
            if (intent != null) return intent;
            Thread.sleep(25);
        }
        throw new AssertionError("nothing was started");
    }
}
