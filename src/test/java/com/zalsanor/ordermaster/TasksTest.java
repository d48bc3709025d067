/*
 * Drives the app's task screens end to end under Robolectric against a local stub server. Each
 * test opens a screen the way the task list would, scripts taps and typing through the inherited
 * driver, then checks the on-screen texts and the stub's own state. The stub is read back through
 * direct form-encoded POST calls. feed and taskStatus use the token the app stored, so they only
 * work after a signed-in launch has stored one. The hosted helpers mount the older task fragments
 * alone in a bare FragmentActivity, optionally after a recreation, and collect their texts.
 */
package com.zalsanor.ordermaster;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalsanor.ordermaster.activity.AbortReasonActivity;
import com.zalsanor.ordermaster.activity.AddOrderActivity_new;
import com.zalsanor.ordermaster.activity.AddPriceActivity_new;
import com.zalsanor.ordermaster.activity.DocuDetailsActivity;
import com.zalsanor.ordermaster.activity.SelectAssignActivity;
import com.zalsanor.ordermaster.activity.TaskApproveActivity;
import com.zalsanor.ordermaster.activity.TaskAssignActivity;
import com.zalsanor.ordermaster.activity.TaskCompleteActivity;
import com.zalsanor.ordermaster.activity.TaskPaymentScheduleActivity;
import com.zalsanor.ordermaster.activity.TaskPriceResultActivity;
import com.zalsanor.ordermaster.activity.TaskProduceScheduleActivity;
import com.zalsanor.ordermaster.activity.TaskSampleResultActivity;
import com.zalsanor.ordermaster.activity.TaskStatusRecordingActivity;
import com.zalsanor.ordermaster.activity.TaskToPriceActivity;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.common.SPUtils;
import com.zalsanor.ordermaster.entity.DocumentaryDynamicEntity;
import com.zalsanor.ordermaster.utils.OrderUtils;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.gson.Gson;
import com.zalsanor.ordermaster.entity.AloneTaskStatusEntity;
import com.zalsanor.ordermaster.fragment.TaskApproveFragment;
import com.zalsanor.ordermaster.fragment.TaskCateFragment;
import com.zalsanor.ordermaster.fragment.TaskPaymentScheduleRecordFragment;
import com.zalsanor.ordermaster.fragment.TaskProduceScheduleFragment;
import com.zalsanor.ordermaster.fragment.TaskStatusRecordingFragment;
import com.zalsanor.ordermaster.fragment.TaskToPriceFragment;
import com.zalsanor.ordermaster.fragment.TaskPaymentScheduleFragment;
import com.zalsanor.ordermaster.fragment.TaskProduceScheduleRecordFragment;
import com.zalsanor.ordermaster.fragment.TaskInfoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Tasks: the member's task list, each task screen, and the actions on a task, against the stub. */
public class TasksTest extends AppTest {

    /** Opens a task's screen as the task list does: through OrderUtils with the list row's ids. */
    private Activity openTask(String taskType, String taskId, String templateTaskId, String gid) {
        // Launching only when no screen is current keeps the session from an earlier openTask in
        // the same test, so several tasks can be opened in a row without signing in again.
        if (app.current() == null) launchSignedIn();
        // OrderUtils picks the activity class from the task type and fills in the task id and
        // tracking gid; the last argument is the same source label the pending tab passes.
        Intent intent = OrderUtils.getIntentByTaskType(RuntimeEnvironment.getApplication(), taskType, taskId, gid, "待办任务");
        // The template task id travels in its own extra; the stub's feed is keyed on this id (sent
        // as task_status_id), not on the per-tracking task id.
        intent.putExtra("itemTaskId", templateTaskId);
        // Passes a 100 ms wait to the driver and returns the started screen, so callers can check
        // its class straight away.
        return app.start(intent, Duration.ofMillis(100));
    }

    /** Scrolls the pull list to its end and lets it come to rest, as a finger would. */
    private void scrollToEnd() {
        // Works on whatever pull list the current screen shows; the cast fails if the view with
        // that id is of another type.
        PullToRefreshListView list = (PullToRefreshListView) app.view("pull_list_view");
        ListView inner = list.getRefreshableView();
        // Six half-height steps move three screen heights, and each is followed by a short settle
        // so layout and adapter catch up between scrolls.
        for (int i = 0; i < 6; i++) {
            inner.scrollListBy(inner.getHeight() / 2);
            app.settle(Duration.ofMillis(20));
        }
        // Scrolling from code reports no idle state, so it is sent by hand, as when a finger
        // lifts; the tests expect the next page only once the list rests at its end.
        list.onScrollStateChanged(inner, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Settling lets the next page arrive from the stub and the rows grow before the second
        // round of scrolling.
        app.settle();
        // The second round reaches the new end, so the appended rows are laid out and their texts
        // become visible to app.texts().
        for (int i = 0; i < 6; i++) {
            inner.scrollListBy(inner.getHeight() / 2);
            app.settle(Duration.ofMillis(20));
        }
    }

    /**
     * Exact match against every text the driver collects from the current screen.
     */
    private boolean shows(String text) {
        return app.texts().contains(text);
    }

    /**
     * Substring match, for texts that carry a prefix such as a label before an order number.
     */
    private boolean showsPart(String part) {
        for (String t : app.texts()) if (t.contains(part)) return true;
        return false;
    }

    private void assertShows(String text) {
        // On failure, the message lists every visible text, to show what was on screen instead.
        assertTrue("\"" + text + "\" not in " + app.texts(), shows(text));
    }

    private void assertShowsPart(String part) {
        assertTrue("\"" + part + "\" not in " + app.texts(), showsPart(part));
    }

    /** A stub call as a signed-in member (token: the app's stored one, or a seeded session's). */
    private static JsonObject api(String token, String path, String form) {
        try {
            // Every call is a POST to the stub's /api/v3/ root on the driver's port; the token
            // goes raw into Authorization, with no scheme prefix.
            HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + AppDriver.PORT + "/api/v3/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.setRequestProperty("Authorization", token);
            c.getOutputStream().write(form.getBytes("UTF-8"));
            // An HTTP error status makes getInputStream throw, and that IOException is rethrown
            // unchecked below, so the test fails at the call.
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), "UTF-8")) {
                // The whole response is parsed as one JSON object, and callers pick their part,
                // usually data.
                return new JsonParser().parse(in).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The task's feed in the stub (the descriptions of its activities, newest first). */
    private static String feed(String gid, String templateTaskId) {
        // Returns the data object as raw JSON text so tests can search it with contains for an
        // activity's description; only the first page is fetched.
        return api(appToken(), "activities/task_activities", "gid=" + gid + "&page=1&task_status_id=" + templateTaskId)
                .getAsJsonObject("data").toString();
    }

    /** The token the app stored at sign-in. */
    private static String appToken() {
        // Read back from the preferences helper under the token key; empty when nobody has signed
        // in.
        return (String) SPUtils.get(RuntimeEnvironment.getApplication(), AppConfig.USER_TOKE, "");
    }

    /** A text shown in any window (the filter tabs open in a popup window). */
    private View anyWindowText(String text) throws Exception {
        // The popup window has its own root view outside the activity, so the search goes through
        // the platform's private WindowManagerGlobal list of attached roots, reached by
        // reflection.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        java.lang.reflect.Field f = global.getDeclaredField("mViews");
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<View> roots = new ArrayList<>((List<View>) f.get(instance));
        // Searching from the last root first finds the newest window, such as the open popup,
        // before the activity beneath it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), text);
            if (found != null) return found;
        }
        throw new IllegalStateException("no text " + text);
    }

    private static View find(View v, String text) {
        // Depth-first: the first TextView whose whole text equals the target wins, and partial
        // matches are not found.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---- what a user does ----

    @Test
    public void theTaskTabListsTheMembersOpenTasksAndARowOpensItsScreen() {
        launchSignedIn();
        steps("click:ll_message");
        assertShows("订单审批");
        assertShows("订单号：DD20240521001");
        assertShows("trk1001 | 上海恒通纺织有限公司");
        // 报价结果 of trk1202 is 李娜's task, not this member's
        assertFalse(showsPart("BJ20240604002"));
        // by due date: the tasks due last come with the next page
        assertFalse(showsPart("DD20240610009"));
        // The tasks due last only appear after the second page loads, which needs the list
        // scrolled to its end and at rest.
        scrollToEnd();
        assertShowsPart("DD20240610009");
        ((PullToRefreshListView) app.view("pull_list_view")).getRefreshableView().setSelection(0);
        // Back at the top so the first row is on screen for the tap, and settled so the list lays
        // out again.
        app.settle();
        steps("tap:订单审批");
        assertTrue(app.current() instanceof TaskApproveActivity);
        assertShows("通过");
    }

    @Test
    public void theCompletedTabListsFinishedTasks() throws Exception {
        launchSignedIn();
        // a filter of the pending tab (任务状态) is not applied to finished tasks
        steps("click:ll_message", "tap:筛选", "tap:任务状态", "tap:未开始", "tap:确定", "tap:待办任务");
        // The tab switch lives in a popup window that the activity-scoped taps cannot reach, so
        // the view is found across all windows and clicked directly.
        app.click(anyWindowText("已完成任务"));
        app.settle();
        // Finished rows show a completion date and no due date, which also shows that the pending
        // tab's status filter did not carry over.
        assertShowsPart("完成于");
        assertFalse(showsPart("截止 "));
    }

    @Test
    public void eachTaskTypeOpensItsOwnScreen() {
        // Each row holds the task type, task id, template task id, tracking gid, the expected
        // activity class and a label that screen must show.
        Object[][] tasks = {
                {"order_approve", "3004", "411", "trk1001", TaskApproveActivity.class, "订单审批"},
                {"normal", "3008", "415", "trk1001", TaskStatusRecordingActivity.class, "出货确认"},
                {"payment_schedule", "3006", "413", "trk1001", TaskPaymentScheduleActivity.class, "收款进度"},
                {"invoice_schedule", "3007", "414", "trk1001", TaskPaymentScheduleActivity.class, "开票进度"},
                {"produce_schedule", "3005", "412", "trk1001", TaskProduceScheduleActivity.class, "生产进度"},
                {"price_result", "3072", "443", "trk1202", TaskPriceResultActivity.class, "报价结果"},
                {"sample_result", "3084", "433", "trk1302", TaskSampleResultActivity.class, "打样结果"},
                {"to_price", "3064", "441", "trk1002", TaskToPriceActivity.class, "报价"},
                {"complete", "3009", "416", "trk1001", TaskCompleteActivity.class, "订单完成"},
        };
        // Opened one after another without relaunching, since openTask only launches when no
        // screen is current.
        for (Object[] t : tasks) {
            Activity screen = openTask((String) t[0], (String) t[1], (String) t[2], (String) t[3]);
            assertEquals(t[4], screen.getClass());
            assertTrue(t[5] + " shown", shows((String) t[5]));
        }
        // the top right opens the task's document
        steps("tap:详情");
        // The last screen opened is trk1001's completion task, so its detail is that tracking's
        // order.
        assertTrue(app.current() instanceof DocuDetailsActivity);
        assertShowsPart("DD20240521001");
    }

    @Test
    public void theFollowUpRowDoesNothingWhileTheTaskIsNotLoaded() {
        // a task id the backend refuses
        openTask("normal", "9999", "415", "trk1001");
        // With the task refused, the follow-up row must start no other screen; the current
        // activity staying put is the check.
        steps("click:rl_addDT");
        assertTrue(app.current() instanceof TaskStatusRecordingActivity);
    }

    @Test
    public void reassigningShowsTheNewAssigneeAndNotifiesThem() {
        openTask("order_approve", "3004", "411", "trk1001");
        // the assignee row shows 张伟; tapping it opens the member picker
        steps("tap:张伟");
        assertTrue(app.current() instanceof SelectAssignActivity);
        steps("tap:李娜");
        assertTrue(app.current() instanceof TaskApproveActivity);
        // The stub logs the reassignment in the task's feed, which is read back with the template
        // task id 411.
        assertTrue(feed("trk1001", "411").contains("把订单 DD20240521001 的「订单审批」任务指派给了 李娜"));
        openTask("order_approve", "3004", "411", "trk1001");
        List<String> texts = app.texts();
        // After a fresh open reloads the task, the text right after the assignee label is the new
        // assignee.
        assertEquals("李娜", texts.get(texts.indexOf("负责人") + 1));
        // Notices are read with the second seeded session's token, that of the member picked as
        // assignee.
        JsonObject notices = api(LINA_TOKEN, "notifications/notices", "notice_type=1&page=1").getAsJsonObject("data");
        assertTrue(notices.toString().contains("张伟 把订单 DD20240521001 的「订单审批」任务指派给了你"));
    }

    @Test
    public void aNewDueDateIsSavedAndLogged() {
        openTask("normal", "3008", "415", "trk1001");
        // a date picked and then cancelled is not what the next 确定 saves
        steps("tap:2024-07-21");
        ((DatePicker) app.visibleDialog().findViewById(R.id.datePicker)).updateDate(2024, 8, 15);
        // Cancel must discard the picked date: reopening and confirming straight away saves
        // nothing new, so month index 8, which is 2024-09-15, never reaches the feed.
        steps("tap:取消", "tap:2024-07-21", "tap:确定");
        assertFalse(feed("trk1001", "415").contains("2024-09-15"));
        steps("tap:2024-07-21");
        DatePicker picker = app.visibleDialog().findViewById(R.id.datePicker);
        // DatePicker months count from zero, so month 7 gives 2024-08-01, the date the feed and
        // the reopened screen must show.
        picker.updateDate(2024, 7, 1);
        steps("tap:确定");
        assertTrue(feed("trk1001", "415").contains("把任务「出货确认」的截止日期改为 2024-08-01"));
        openTask("normal", "3008", "415", "trk1001");
        assertShows("2024-08-01");
    }

    @Test
    public void aNoteIsSavedAndShownOnReload() {
        openTask("order_approve", "3004", "411", "trk1001");
        // The entry shows on the same screen at once; the reopen below checks that it was also
        // saved.
        steps("click:iv_edit_note", "type:etxt_input=请今天内审批", "tap:确定");
        assertShows("修改了任务「订单审批」的备注：请今天内审批");
        openTask("order_approve", "3004", "411", "trk1001");
        assertShows("请今天内审批");
    }

    @Test
    public void theNoteDialogOfTheCompletionTaskClosesOnCancel() {
        openTask("complete", "3009", "416", "trk1001");
        steps("click:iv_edit_note", "tap:取消");
        assertTrue(app.current() instanceof TaskCompleteActivity);
        // No dialog is left visible after cancel, and the screen stays.
        assertEquals(null, app.visibleDialog());
    }

    @Test
    public void aNoteEditedAfterScrollingTheFeedReloadsItFromTheTop() {
        launchSignedIn();
        // twelve entries in the tracking's feed: two pages
        for (int i = 1; i <= 9; i++) api(appToken(), "tasks/3008/update_note", "note=第" + i + "批");
        // The nine note updates sent straight to the stub add nine feed entries to the three
        // already there, making the twelve that span two feed pages.
        openTask("normal", "3008", "415", "trk1001");
        // the task's header is tall: the list comes to rest at its end on the second scroll
        scrollToEnd();
        // The tall header keeps the first pass short of the end, so the second pass is the one
        // that loads page two.
        scrollToEnd();
        assertEquals(12, rows().size());
        ((PullToRefreshListView) app.view("pull_list_view")).getRefreshableView().setSelection(0);
        app.settle();
        steps("click:iv_edit_note", "type:etxt_input=请今天内出货", "tap:确定");
        List<String> feed = new ArrayList<>();
        for (Object row : rows()) feed.add(((DocumentaryDynamicEntity) row).description);
        // A set of the descriptions as large as the list means no entry repeats, as would happen
        // if the reload kept the loaded pages and appended page one again.
        assertEquals(feed.toString(), new HashSet<>(feed).size(), feed.size());
        // The new note is the newest entry, so it heads the feed.
        assertEquals("修改了任务「出货确认」的备注：请今天内出货", feed.get(0));
    }

    @Test
    public void approvingMovesTheTrackingOnToItsNextTask() {
        openTask("order_approve", "3004", "411", "trk1001");
        // Approving completes this task and starts the next one, whose start is logged in the same
        // feed shown here.
        steps("tap:通过");
        assertShows("已完成");
        assertShows("重新审批");
        assertShows("任务「生产进度」开始进行");
        // A fresh main screen reloads the task tab, where the approved task is no longer pending.
        launchSignedIn();
        steps("click:ll_message");
        assertFalse(shows("订单审批"));
    }

    @Test
    public void aStatusRowChangesTheTaskAndTheNextOneStarts() {
        openTask("normal", "3008", "415", "trk1001");
        assertShows("未开始");
        assertShows("跳过");
        steps("tap:已完成");
        assertTrue(feed("trk1001", "415").contains("把任务「出货确认」的状态改为「已完成」"));
        // the completion task is reached: the tracking waits to be archived
        openTask("complete", "3009", "416", "trk1001");
        assertShows("待归档");
        assertShows("归档");
    }

    @Test
    public void aPaymentChangesTheRemainingAmountAndCanBeRevoked() {
        openTask("payment_schedule", "3006", "413", "trk1001");
        assertShows("3750.00");
        steps("click:txt_add", "type:etxt_input=1000", "tap:确定");
        List<String> texts = app.texts();
        // Recording 1000 takes the remaining amount from 3750.00 to 2750.00; the value is the text
        // that follows its label.
        assertEquals("2750.00", texts.get(texts.indexOf("未回款：") + 1));
        // Matches 1000 / 3750 = 0.26666…, rounded to two places.
        assertShows("26.67%");
        // every record is listed
        steps("click:txt_add", "type:etxt_input=500", "tap:确定");
        assertShows("500.00");
        assertShows("1000.00");
        // The switch makes the entry set the planned total instead: 5000 minus the 1500 recorded
        // so far leaves 3500.00.
        steps("click:iv_sw_ps", "type:etxt_input=5000", "tap:确定");
        texts = app.texts();
        assertEquals("3500.00", texts.get(texts.indexOf("未回款：") + 1));
        // the newest record is revoked
        steps("click:iv_cancel", "tap:确定");
        texts = app.texts();
        // Revoking the newest record, the 500, leaves 5000 − 1000 = 4000.00, and no 500.00 row
        // remains.
        assertEquals("4000.00", texts.get(texts.indexOf("未回款：") + 1));
        assertFalse(shows("500.00"));
    }

    @Test
    public void productionIsRecordedPerProductAndRevoked() {
        // an order of two products: each row takes its own progress
        openTask("produce_schedule", "3011", "412", "trk1101");
        // Two products with plans of 110 and 210, neither started.
        assertShows("进度：0.00/110.00");
        assertShows("进度：0.00/210.00");
        // progress mode: the row's button adds produced quantity
        steps("click:纯棉衬衫>tv_update", "type:etxt_input=30", "tap:确定");
        // The steps address the update button inside that product's row, so only its progress
        // moves: 30 of 110.
        assertShows("进度：30.00/110.00");
        // plan mode: the row's button changes the planned quantity
        steps("click:iv_sw_ps", "click:羊毛围巾>tv_update", "type:etxt_input=200", "tap:确定");
        // In plan mode the second product's plan of 210 is replaced by 200.
        assertShows("进度：0.00/200.00");
        steps("click:iv_cancel", "tap:确定");
        // Revoke undoes the 30 produced for the first product, which goes back to 0.00/110.00 and
        // is logged in the feed.
        assertShows("进度：0.00/110.00");
        assertTrue(feed("trk1101", "412").contains("撤销了生产记录：纯棉衬衫 × 30.00"));
        // the task finishes when both reach their plan
        steps("click:iv_sw_ps", "click:纯棉衬衫>tv_update", "type:etxt_input=110", "tap:确定",
                "click:羊毛围巾>tv_update", "type:etxt_input=200", "tap:确定");
        // Both rows at plan, 110 of 110 and 200 of 200, finish the task and start the payment
        // task, which logs under template id 413.
        assertShows("进度：200.00/200.00");
        assertTrue(feed("trk1101", "413").contains("任务「收款进度」开始进行"));
    }

    @Test
    public void aPriceResultOpensTheOrderFormWithThePrice() {
        openTask("price_result", "3072", "443", "trk1202");
        assertShows("转订单");
        assertShows("终止");
        steps("tap:转订单");
        assertTrue(app.current() instanceof AddOrderActivity_new);
        // The order form learns through come_from that it came from a quote, and gets the quote id
        // 604 as item_id.
        assertEquals("to_price", app.current().getIntent().getStringExtra("come_from"));
        assertEquals("604", app.current().getIntent().getStringExtra("item_id"));
        // Saving the form with a progress template chosen converts the quote; reopening the task
        // then shows it as ordered with no convert button.
        steps("click:进度模板>txt_content", "tap:简易订单流程", "tap:保存");
        openTask("price_result", "3072", "443", "trk1202");
        assertShows("已下单");
        assertFalse(shows("转订单"));
    }

    @Test
    public void aSampleResultAbortsTheTrackingWithAReasonAndResumesIt() {
        openTask("sample_result", "3084", "433", "trk1302");
        assertShows("再次打样");
        assertShows("转报价");
        steps("tap:终止");
        assertTrue(app.current() instanceof AbortReasonActivity);
        steps("tap:样品未通过", "tap:确定");
        // The reason screen returns to the task screen, which now shows the tracking ended and
        // offers to resume it.
        assertTrue(app.current() instanceof TaskSampleResultActivity);
        assertShows("跟单已终止");
        steps("tap:恢复跟单");
        assertShows("进行中");
        assertShows("转订单");
    }

    @Test
    public void theQuoteTaskShowsTheQuoteCountAndOpensTheReQuoteForm() {
        openTask("to_price", "3064", "441", "trk1002");
        assertShows("已报价1次");
        assertShows("BJ20240518003");
        steps("tap:重新报价");
        assertTrue(app.current() instanceof AddPriceActivity_new);
        // The re-quote form opens on quote 602, the quote this task already has.
        assertEquals("602", app.current().getIntent().getStringExtra("item_id"));
        // a re-quote counts when it is saved
        steps("back", "tap:确定");
        // Leaving the form without saving, confirmed at the prompt, must keep the count at one.
        openTask("to_price", "3064", "441", "trk1002");
        assertShows("已报价1次");
        steps("tap:重新报价", "tap:保存");
        // Only a saved re-quote raises the count, to two.
        openTask("to_price", "3064", "441", "trk1002");
        assertShows("已报价2次");
    }

    @Test
    public void aTrackingIsAbortedWithAReasonAndResumed() {
        openTask("complete", "3009", "416", "trk1001");
        assertShows("实施中");
        steps("tap:挂起");
        // Suspending needs a reason first, chosen on its own screen.
        assertTrue(app.current() instanceof AbortReasonActivity);
        steps("tap:客户取消订单", "tap:确定");
        assertTrue(app.current() instanceof TaskCompleteActivity);
        assertShows("已挂起");
        steps("tap:恢复实施");
        assertShows("实施中");
    }

    @Test
    public void aFinishedTrackingIsArchivedAndTheArchiveRevoked() {
        // A different tracking, trk1111, whose completion task is already waiting for its archive
        // action.
        openTask("complete", "3063", "423", "trk1111");
        assertShows("待归档");
        steps("tap:归档");
        assertShows("已归档");
        steps("tap:撤销归档");
        assertShows("待归档");
    }

    @Test
    public void theOlderAssignScreenHandsTheTaskOver() {
        launchSignedIn();
        // The older assign screen takes the tracking gid, task id and current assignee id as
        // extras instead of going through OrderUtils.
        Intent intent = new Intent().putExtra("gid", "trk1001").putExtra("task_status_id", "3008").putExtra("assignee_id", "41");
        open(TaskAssignActivity.class, intent);
        steps("tap:王强");
        // Picking a member closes the screen.
        assertFalse(app.current() instanceof TaskAssignActivity);
        openTask("normal", "3008", "415", "trk1001");
        List<String> texts = app.texts();
        assertEquals("王强", texts.get(texts.indexOf("负责人") + 1));
    }

    private static void collect(View v, List<String> out) {
        // Gathers each non-empty TextView text under v in depth-first order, the same kind of list
        // app.texts() gives for a screen.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The texts of an older task fragment, shown alone in a plain host screen with its list visible. */
    private List<String> hosted(Fragment fragment) {
        return hosted(fragment, false);
    }

    /** recreate: the host goes through a configuration change first, the fragment restored by the fragment manager */
    private List<String> hosted(Fragment fragment, boolean recreate) {
        // setup creates, starts and resumes a bare FragmentActivity; commitNow attaches the
        // fragment to the content frame at once, so its view exists before the next line.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        if (recreate) {
            // recreate replaces the host; the fragment manager restores a new fragment instance
            // from saved state, so the reference is swapped for the one now in the content frame.
            host.recreate();
            fragment = host.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
        // shown as the ViewPager page would be
        fragment.setUserVisibleHint(true);
        // Settling lets the fragment's stub calls return before its texts are collected.
        app.settle();
        List<String> texts = new ArrayList<>();
        collect(fragment.getView(), texts);
        // The host is torn down once the texts are taken, so each call leaves no live host behind.
        host.pause().stop().destroy();
        return texts;
    }

    @Test
    public void theOlderTaskListFragmentsListTheMembersTasks() {
        launchSignedIn();
        List<String> open = hosted(new TaskCateFragment());
        assertTrue(open.toString(), open.contains("订单审批"));
        assertTrue(open.toString(), open.contains("订单"));
        // Completing task 3004 straight through the stub moves it from the open list to the
        // finished one that the second fragment shows.
        api(appToken(), "tasks/3004/completed", "");
        List<String> done = hosted(new TaskInfoFragment());
        assertTrue(done.toString(), done.contains("订单审批"));
    }

    private static boolean hasPart(List<String> texts, String part) {
        for (String t : texts) if (t.contains(part)) return true;
        return false;
    }

    @Test
    public void theOlderTaskFragmentsShowTheTaskTheyAreGivenAfterARecreation() {
        launchSignedIn();
        // Seeds a payment of 1000 and a production of 40, so the fragments below have records to
        // show.
        api(appToken(), "payment_schedules/for_create", "task_id=3006&amount=1000");
        api(appToken(), "tasks/3005/update_produce", "product_id=2002&quantity=40");
        Gson gson = new Gson();
        // The fragments take their task as an AloneTaskStatusEntity parsed from the stub's
        // single-task status data.
        AloneTaskStatusEntity payment = gson.fromJson(taskStatus(appToken(), "trk1001", "3006"), AloneTaskStatusEntity.class);
        // Hosted through a recreation, the restored fragment must still show the task it was built
        // with: the seeded 1000.00 and the 2750.00 left.
        List<String> texts = hosted(new TaskPaymentScheduleFragment(payment), true);
        assertTrue(texts.toString(), hasPart(texts, "1000.00"));
        assertTrue(texts.toString(), hasPart(texts, "2750.00"));
        AloneTaskStatusEntity produce = gson.fromJson(taskStatus(appToken(), "trk1001", "3005"), AloneTaskStatusEntity.class);
        texts = hosted(new TaskProduceScheduleRecordFragment(produce), true);
        assertTrue(texts.toString(), texts.contains("针织T恤"));
        assertTrue(texts.toString(), hasPart(texts, "40.00"));
        texts = hosted(new TaskPaymentScheduleRecordFragment(payment), true);
        assertTrue(texts.toString(), texts.contains("1000.00"));
        texts = hosted(new TaskProduceScheduleFragment(produce), true);
        // 40 produced of the product's 100 planned.
        assertTrue(texts.toString(), texts.contains("40.00/100.00"));
        AloneTaskStatusEntity approve = gson.fromJson(taskStatus(appToken(), "trk1001", "3004"), AloneTaskStatusEntity.class);
        texts = hosted(new TaskApproveFragment(approve), true);
        assertTrue(texts.toString(), texts.contains("审批通过"));
        AloneTaskStatusEntity normal = gson.fromJson(taskStatus(appToken(), "trk1001", "3008"), AloneTaskStatusEntity.class);
        texts = hosted(new TaskStatusRecordingFragment(normal), true);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("未开始", "进行中", "已完成", "跳过")));
        AloneTaskStatusEntity quote = gson.fromJson(taskStatus(appToken(), "trk1002", "3064"), AloneTaskStatusEntity.class);
        texts = hosted(new TaskToPriceFragment(quote), true);
        // The quote fragment's assignee comes from the same entity it was given, so the check
        // reads it from there rather than fixing a name.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("去报价", quote.task_status.assignee_name)));
    }

    private static JsonObject taskStatus(String token, String gid, String taskId) {
        // The data object of the tracking's status for one task, the same source the older
        // fragments are built from.
        return api(token, "trackings/" + gid + "/alone_task_status", "task_id=" + taskId).getAsJsonObject("data");
    }
}
