/*
 * Exercises the tracking documents end to end against the local stub: the price, sample and order
 * lists with their sort, filter and paging, the urgent flag, the brief and detail screens, delete,
 * share, follow-ups, member permissions and some older screens. Tests drive the UI through the
 * inherited driver and then confirm the stub's state with direct form-encoded POST calls. api
 * reuses the token the app stored at sign-in, so it works only after a signed-in launch, while
 * call takes any token, such as a second seeded member's. gids and rows read the current list's
 * data, and imageOf tells which drawable resource an ImageView was created from.
 */
package com.zalsanor.ordermaster;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalsanor.ordermaster.activity.DetailActivity;
import com.zalsanor.ordermaster.activity.DocuBreifActivity;
import com.zalsanor.ordermaster.activity.DocuDetailsActivity;
import com.zalsanor.ordermaster.activity.DocumentActivity;
import com.zalsanor.ordermaster.activity.DocumentaryDeletedActivity;
import com.zalsanor.ordermaster.activity.SamplePriceInfoActivity;
import com.zalsanor.ordermaster.activity.WriteFollowUpActivity;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.common.SPUtils;
import com.zalsanor.ordermaster.entity.DocumentBean;
import com.zalsanor.ordermaster.entity.DocumentaryDynamicEntity;
import com.zalsanor.ordermaster.event.RefreshTrackingEvent;
import com.zalsanor.ordermaster.fragment.OrderFragment;
import com.zalsanor.ordermaster.fragment.SamplePriceFragment;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Trackings: the document lists, urgent flag, brief, details, delete, share, follow-ups and the deprecated screens. */
public class TrackingsTest extends AppTest {

    // ---- helpers ----

    /** Calls the stub as the signed-in member (the token the app stored). */
    private static JsonObject api(String path, String form) {
        Context app = RuntimeEnvironment.getApplication();
        // Uses the token the app stored at sign-in; it is empty if no session was stored, so tests
        // sign in first.
        return call(path, form, (String) SPUtils.get(app, AppConfig.USER_TOKE, ""));
    }

    private static JsonObject call(String path, String form, String token) {
        try {
            // A POST to the stub's /api/v3/ root on the driver's port; the token goes raw into
            // Authorization.
            HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + AppDriver.PORT + "/api/v3/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Authorization", token);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes("UTF-8"));
            // An HTTP error status makes getInputStream throw; the IOException is rethrown
            // unchecked so the test fails at the call.
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), "UTF-8")) {
                return new JsonParser().parse(in).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The tracking as its rows (stub's trackings/{gid}/show), or the refusal. */
    private static JsonObject show(String gid) {
        // A deleted or refused tracking comes back with a message field, which the delete test
        // reads.
        return api("trackings/" + gid + "/show", "");
    }

    private static int imageOf(View view) {
        // Robolectric's shadow records which resource id the drawable was created from, so the
        // urgent icon is told apart by resource, not by pixels.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private Intent orders() {
        // The list screen shows order documents when given this enum extra.
        return new Intent().putExtra("docu_type", DocumentActivity.DOCU_TYPE.ORDER);
    }

    /** The main screen of a stored session first: it loads the session the calls use. */
    private void signedIn() {
        // The launch also stores the token that api reads.
        launchSignedIn();
    }

    // ---- what a user does ----

    @Test
    public void mainTabShortcutsOpenEachListAndTheStoredStartPageOpensItDirectly() {
        launchSignedIn();
        steps("click:txt_price");
        assertTrue(app.current() instanceof DocumentActivity);
        // an admin may create: the add button shows
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("报价单", "新增")));
        assertTrue(gids().contains("trk1002"));
        steps("back", "click:txt_exp");
        assertTrue(app.texts().contains("打样单"));
        assertTrue(gids().contains("trk1300"));
        steps("back", "click:txt_order");
        assertTrue(app.texts().contains("订单"));
        // Ten rows, the first page of the orders list; the paging test loads the rest.
        assertEquals(10, gids().size());
        steps("back", "click:txt_product");
        // These screens are checked by simple class name only.
        assertEquals("SelectProductActivity", app.current().getClass().getSimpleName());
        steps("back", "click:txt_customer");
        assertEquals("SelectCustomerActivity", app.current().getClass().getSimpleName());

        // start page 11 (samples) opens the samples list at start
        steps("back");
        // The stored first_page preference picks the start screen on the next launch, and 11 opens
        // the samples list.
        SPUtils.put(RuntimeEnvironment.getApplication(), "first_page", 11);
        steps("relaunch");
        assertTrue(app.current() instanceof DocumentActivity);
        assertTrue(app.texts().contains("打样单"));
        assertTrue(gids().contains("trk1301"));
    }

    @Test
    public void aChosenFilterAndSortChangeTheRowsTheStubReturns() {
        signedIn();
        open(DocumentActivity.class, orders());
        // newest first by default
        assertEquals("trk1111", gids().get(0));
        steps("tap:排序", "tap:金额从高到低");
        // Sorted by amount, highest first.
        assertEquals("trk1102", gids().get(0));
        assertEquals("trk1108", gids().get(1));
        steps("tap:筛选", "tap:状态", "tap:已作废", "tap:确定");
        // Under the status filter, only the voided tracking remains.
        assertEquals(java.util.Collections.singletonList("trk1105"), gids());
        // another group joins the filter: the aborted one is not the member's own
        steps("tap:筛选", "tap:与我相关", "tap:我负责的", "tap:确定");
        // Adding the responsibility group narrows the list to none, since the voided tracking is
        // not this member's.
        assertTrue(gids().isEmpty());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndPullingDownStartsAgain() {
        signedIn();
        open(DocumentActivity.class, orders());
        assertEquals(10, gids().size());
        PullToRefreshListView list = (PullToRefreshListView) app.view("pull_list_view");
        // the list scrolled to its end and come to rest there
        android.widget.ListView rows = list.getRefreshableView();
        // One full-height scroll per row goes well past the end of the loaded rows.
        for (int i = 0; i < rows.getCount(); i++) rows.scrollListBy(rows.getHeight());
        // Scrolls from code report no idle state, so it is sent by hand; resting at the end loads
        // page two, taking the list from 10 rows to 12, trk1001 among them.
        list.onScrollStateChanged(list.getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        app.settle();
        assertEquals(12, gids().size());
        assertTrue(gids().contains("trk1001"));
        // flagging a row there reloads the list without repeating rows
        steps("click:ivStatus", "tap:确定");
        // Flagging reloads the list, and a set of gids as large as the list means no row repeats
        // after the reload.
        assertEquals(new java.util.HashSet<>(gids()).size(), gids().size());
        // A pull refresh starts over from page one, back to 10 rows.
        list.doPullRefreshing(true, 0);
        app.settle();
        assertEquals(10, gids().size());
    }

    @Test
    public void urgentFlagTogglesFromTheRowAndTheBriefAndSurvivesAReload() {
        signedIn();
        open(DocumentActivity.class, orders());
        assertEquals("trk1111", gids().get(0));
        // alert_0 is the unflagged icon and alert_1 the flagged one, as the checks against the
        // stub below show.
        assertEquals(R.drawable.alert_0, imageOf(app.view("ivStatus")));
        steps("click:ivStatus", "tap:确定");
        // The stub's own record of the tracking must carry the flag, not just the icon.
        assertTrue(show("trk1111").getAsJsonObject("data").getAsJsonObject("order").get("urgented").getAsBoolean());
        // the list reloads from the stub and keeps the flag
        ((PullToRefreshListView) app.view("pull_list_view")).doPullRefreshing(true, 0);
        app.settle();
        // The flag survives a full reload from the stub.
        assertEquals(R.drawable.alert_1, imageOf(app.view("ivStatus")));

        steps("tap:trk1111");
        // The brief screen shows the same flag, and unflagging there clears it in the stub too.
        assertEquals(R.drawable.alert_1, imageOf(app.view("ivJiaJi")));
        steps("click:ivJiaJi", "tap:确定");
        assertEquals(R.drawable.alert_0, imageOf(app.view("ivJiaJi")));
        assertFalse(show("trk1111").getAsJsonObject("data").getAsJsonObject("order").get("urgented").getAsBoolean());
    }

    @Test
    public void briefShowsOneTabPerDocumentItsLinesTasksAndTheFeedFilteredByTask() {
        signedIn();
        open(DocuBreifActivity.class, new Intent().putExtra("gid", "trk1001").putExtra("back_name", "返回"));
        List<String> texts = app.texts();
        assertTrue(texts.containsAll(java.util.Arrays.asList("报价单", "订单")));
        // the first tab is the price: its quotes, its tasks and the tracking's feed
        assertTrue(texts.containsAll(java.util.Arrays.asList("BJ20240515001", "报价", "报价审批")));
        // The feed is newest first, three entries in all, each tagged with the task it belongs to.
        List<DocumentaryDynamicEntity> feed = rows();
        assertEquals("客户已确认交期", feed.get(0).description);
        assertEquals("生产进度", feed.get(0).progress_task_name);
        assertEquals(3, feed.size());

        // a task chip opens its task screen; "only this task" then shows that task's feed
        steps("click:ivStep");
        assertEquals("TaskToPriceActivity", app.current().getClass().getSimpleName());
        // The toggle narrows the feed to the centred task's single entry, and tapping it again
        // restores all three.
        steps("back", "tap:只看当前任务的动态");
        feed = rows();
        assertEquals(1, feed.size());
        assertEquals("报价已发给客户", feed.get(0).description);
        steps("tap:只看当前任务的动态");
        assertEquals(3, rows().size());
        // a swipe brings 报价结果 (no activities yet) from the screen's edge to the centre: the feed follows it
        steps("swipe:gallery", "tap:只看当前任务的动态");
        // The centred task has no activities yet, so the filtered feed is empty.
        assertEquals(0, rows().size());
        // The steps address the chip inside that task's row, which opens its task screen.
        steps("click:报价结果>ivStep");
        assertEquals("TaskPriceResultActivity", app.current().getClass().getSimpleName());
        steps("back");

        steps("tap:订单");
        texts = app.texts();
        assertTrue(texts.containsAll(java.util.Arrays.asList("DD20240521001", "上海恒通纺织有限公司", "生产进度")));
    }

    @Test
    public void detailsShowTheDocumentsFieldsAndTotalsAndItsMenuOpensTheForms() {
        signedIn();
        // Details load by document id, passed as tab_id, together with its type.
        open(DocuDetailsActivity.class, new Intent().putExtra("tab_id", "512").putExtra("docu_type", "order"));
        List<String> texts = app.texts();
        assertTrue(texts.contains("订单详情"));
        assertTrue(texts.contains("苏州锦华服饰有限公司"));
        assertTrue(texts.contains("DD20240612011"));
        assertTrue(texts.contains("USD"));
        assertTrue(texts.contains("69028.00"));
        // quantities in the organisation's precision
        assertTrue(texts.contains("单价：68.00   数量：210.00"));
        // The menu's edit entry opens the order form in edit mode on the same document id.
        steps("tap:更多", "tap:编辑");
        Intent edit = app.current().getIntent();
        assertEquals("AddOrderActivity_new", app.current().getClass().getSimpleName());
        assertEquals("isEdit", edit.getStringExtra("come_from"));
        assertEquals("512", edit.getStringExtra("item_id"));
        // a price has no payment type row
        open(DocuDetailsActivity.class, new Intent().putExtra("tab_id", "602").putExtra("docu_type", "price"));
        assertTrue(app.texts().contains("报价详情"));
        // Price details lack the payment type row.
        assertFalse(app.texts().contains("付款方式"));
    }

    @Test
    public void deleteFromTheBriefRemovesTheTrackingFromTheListAndTheStub() {
        signedIn();
        open(DocumentActivity.class, orders());
        // Delete goes through the brief's menu and a confirm, then returns to the list.
        steps("tap:trk1111", "tap:更多", "tap:删除", "tap:确定");
        assertTrue(app.current() instanceof DocumentActivity);
        assertFalse(gids().contains("trk1111"));
        // The stub now refuses the tracking as missing.
        assertEquals("该跟单不存在或已删除", show("trk1111").get("message").getAsString());
    }

    @Test
    public void shareOpensItsDialogWithTheTrackingsLink() {
        signedIn();
        open(DocuBreifActivity.class, new Intent().putExtra("gid", "trk1111"));
        steps("tap:更多", "tap:分享");
        assertTrue(app.texts().contains("分享到"));
        steps("tap:复制链接");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is built from the stub's host and port and the tracking gid.
        assertEquals("http://localhost:" + AppDriver.PORT + "/share/trk1111", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aFollowUpWithItsTaskAndRemindedMemberAppearsInTheFeedAndNotifiesThem() {
        signedIn();
        open(DocuBreifActivity.class, new Intent().putExtra("gid", "trk1111"));
        steps("click:rl_addDT",
                // an empty follow-up is refused by the app's own check
                "click:relayout_right");
        // The first save, with nothing typed, is stopped by the app before any call, and the
        // screen stays open.
        assertEquals("您未填写跟进内容或上传相关照片，请完善后再保存", app.newToast());
        assertTrue(app.current() instanceof WriteFollowUpActivity);
        // The related task and the reminded member are picked on their own screens before the
        // save.
        steps("type:edit_follow_up=客户确认了包装方案", "click:isv_related_tasks", "tap:收款进度",
                "click:isv_remind_men", "tap:李娜", "click:relayout_right", "click:relayout_right");
        assertEquals("发布成功", app.newToast());
        assertTrue(app.current() instanceof DocuBreifActivity);
        // The new follow-up heads the feed, tagged with the chosen task and the author's display
        // name.
        List<DocumentaryDynamicEntity> feed = rows();
        assertEquals("客户确认了包装方案", feed.get(0).description);
        assertEquals("收款进度", feed.get(0).progress_task_name);
        assertEquals("张伟", feed.get(0).display_name);
        // 李娜 (member 42) got an activity notice about it
        JsonObject notices = call("notifications/notices", "notice_type=0&page=1", LINA_TOKEN).getAsJsonObject("data");
        // The newest notice is first in object_t, and its description must quote the follow-up
        // text.
        String latest = notices.getAsJsonArray("object_t").get(0).getAsJsonObject().get("description").getAsString();
        assertTrue(latest, latest.contains("客户确认了包装方案"));
    }

    @Test
    public void aRefreshTrackingEventReloadsTheRowLastPicked() {
        signedIn();
        open(DocumentActivity.class, orders());
        // a task chip picks the row and opens its task screen
        steps("click:收款进度>ivStep");
        assertEquals("TaskPaymentScheduleActivity", app.current().getClass().getSimpleName());
        // The flag is changed in the stub behind the app's back, so only the event can make the
        // list learn of it.
        api("trackings/trk1111/jiaji_action", "type=1");
        // Posted while the task screen is in front; the list screen must reload the row it last
        // picked, trk1111, from the stub.
        EventBus.getDefault().post(new RefreshTrackingEvent("trk1111"));
        steps("back");
        // The first row's bean now carries the flag, and its icon matches.
        assertTrue(((DocumentBean) rows().get(0)).urgented);
        assertEquals(R.drawable.alert_1, imageOf(app.view("ivStatus")));
    }

    @Test
    public void deprecatedScreensWorkWhenStartedWithTheirExtras() {
        signedIn();
        // These older screens get their content through extras alone.
        open(DetailActivity.class, new Intent().putExtra("detail_title", "服务条款").putExtra("detail", "七日内无理由退换"));
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("服务条款", "七日内无理由退换")));
        open(DocumentaryDeletedActivity.class, new Intent().putExtra("gid", "trk0999"));
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("trk0999", "该跟单已被删除")));

        // the order and its quotes of trk1001, each fragment hosted as its old screen did
        FragmentActivity host = (FragmentActivity) app.current();
        // Built with the tracking gid and marked visible, as a pager page would be.
        OrderFragment order = new OrderFragment("trk1001");
        order.setUserVisibleHint(true);
        // replace swaps the screen's content frame for the fragment, and commitNow applies it at
        // once.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, order).commitNow();
        app.settle();
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("订单编号", "DD20240521001", "上海恒通纺织有限公司")));
        // a configuration change: the fragment manager restores the fragment through its empty constructor
        host.recreate();
        // After recreation, the restored fragment must still load trk1001's order.
        app.settle();
        assertTrue(app.texts().contains("DD20240521001"));
        // recreate gives a new activity, so the host is fetched again.
        host = (FragmentActivity) app.current();
        SamplePriceFragment quotes = new SamplePriceFragment("trk1001", false);
        quotes.setUserVisibleHint(true);
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, quotes).commitNow();
        app.settle();
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("报价单", "BJ20240515001", "2024-05-15")));
        host.recreate();
        app.settle();
        ((SamplePriceFragment) ((FragmentActivity) app.current()).getSupportFragmentManager().findFragmentById(android.R.id.content)).setUserVisibleHint(true);
        // The restored quotes fragment is marked visible again before it shows its rows.
        app.settle();
        assertTrue(app.texts().contains("BJ20240515001"));
        steps("tap:BJ20240515001");
        assertTrue(app.current() instanceof SamplePriceInfoActivity);
        assertTrue(app.texts().contains("报价详情"));
        // No error toast appeared along the way.
        assertEquals(null, app.newToast());
    }

    // ---- rules and error paths ----

    @Test
    public void membersOutsideATrackingMayNotFlagItAndSeeItsAmountsMasked() {
        // 王强 (member 43, a follower who may not create documents) is neither owner nor seller of trk1110
        app.storeSession("13800000003", "888888");
        // Launching with the stored session signs in as that other member.
        app.launch();
        open(DocumentActivity.class, orders());
        // This member may not create documents, so no add button shows.
        assertFalse(app.texts().contains("新增"));
        steps("tap:trk1110");
        steps("click:ivJiaJi");
        // The flag refusal comes from the app as a toast.
        assertEquals("你没有权限操作此功能哦~", app.newToast());
        steps("tap:更多");
        assertTrue(app.texts().contains("分享"));
        // The menu keeps share but drops delete for this member.
        assertFalse(app.texts().contains("删除"));
        steps("back");
        open(DocuDetailsActivity.class, new Intent().putExtra("tab_id", "511").putExtra("docu_type", "order"));
        // Amounts this member may not see are masked as four asterisks, while quantities stay
        // visible, and the menu is hidden.
        assertTrue(app.texts().contains("****"));
        assertTrue(app.texts().contains("单价：****   数量：200.00"));
        assertFalse(app.texts().contains("更多"));
        // the stub refuses the same calls made directly
        assertEquals("你没有权限操作此功能哦~", api("trackings/trk1110/jiaji_action", "type=1").get("message").getAsString());
        assertEquals("你没有权限删除该跟单", api("trackings/trk1110/delete", "").get("message").getAsString());
    }
}
