/*
 * Drives the report screens under Robolectric against the local stub and checks that counts,
 * rankings and totals follow the stub's data. Most tests start on the dashboard tab reached by
 * dashboard(), open one report and assert what it shows; others open a report activity directly
 * with open(). The api helper posts straight to the stub, so a test can change server data (create
 * an order, record a payment, delete or abort a tracking) and then relaunch or reopen a screen to
 * see the result. api sends the token SPUtils holds, so it must run after a signed-in launch has
 * stored one.
 */
package com.zalsanor.ordermaster;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalsanor.ordermaster.activity.DocuBreifActivity;
import com.zalsanor.ordermaster.activity.MainActivity;
import com.zalsanor.ordermaster.activity.ReportCompanyAchievementActivity;
import com.zalsanor.ordermaster.activity.ReportCustomerDealActivity;
import com.zalsanor.ordermaster.activity.ReportOrderActivity;
import com.zalsanor.ordermaster.activity.ReportSaleAchievementActivity;
import com.zalsanor.ordermaster.activity.ReportTaskActivity;
import com.zalsanor.ordermaster.activity.TaskApproveActivity;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.common.SPUtils;
import com.zalsanor.ordermaster.entity.ReportsSaleAchievementMonthEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Reports: the dashboard (ChartFragment) and its five reports, with figures the stub computes from its data. */
public class ReportsTest extends AppTest {

    /** Signs in from the stored session and opens the report tab (the first bottom tab). */
    private void dashboard() {
        // The session must be stored first, because ll_home is a view of the main screen that a
        // signed-in launch opens.
        launchSignedIn();
        steps("click:ll_home");
    }

    /**
     * Reads the current text of a view that the driver finds by its id name; the cast throws
     * ClassCastException if that view is not a TextView.
     */
    private String text(String id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    /**
     * Compares whole texts with contains, so a text must match a visible text exactly; on failure
     * every text on screen goes into the message.
     */
    private void assertShows(String text) {
        assertTrue("\"" + text + "\" not in " + app.texts(), app.texts().contains(text));
    }

    /**
     * The negative of assertShows, with the same exact-match rule.
     */
    private void assertHides(String text) {
        assertFalse("\"" + text + "\" in " + app.texts(), app.texts().contains(text));
    }

    /** A stub call with the app's stored token; a JSON body when json is set, else a form. */
    private static JsonObject api(String path, String body, boolean json) {
        try {
            // path is relative to /api/v3/ on the driver's port, so it is given without a leading
            // slash, as in orders/for_create.
            HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + AppDriver.PORT + "/api/v3/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", json ? "application/json" : "application/x-www-form-urlencoded");
            // Reads the token stored under USER_TOKE at call time, so each call acts as the member
            // who is signed in at that moment.
            c.setRequestProperty("Authorization", (String) SPUtils.get(RuntimeEnvironment.getApplication(), AppConfig.USER_TOKE, ""));
            // Writing the body sends the request; getInputStream throws IOException on an HTTP
            // error status, which fails the test through the rethrow below.
            c.getOutputStream().write(body.getBytes("UTF-8"));
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), "UTF-8")) {
                // Every stub answer is parsed as one JSON object, and the tests then expect its
                // code field to be 0 for a call that succeeded.
                return new JsonParser().parse(in).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            // The checked IOException is rethrown unchecked, so the test methods need no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }

    // ---- what a user does ----

    @Test
    public void dashboardCountsFollowTheStubsOrders() {
        dashboard();
        assertShows("订单统计");
        // Before any order is created, today's order count reads 0.
        assertEquals("0", text("tv_orders_count2"));
        // a new order, saved as the order form saves it, counts for today at once
        JsonObject saved = api("orders/for_create", "{\"customer_id\":\"301\",\"currency_id\":\"321\","
                + "\"order_num\":\"DD-REPORT-1\",\"progress_template_id\":\"402\",\"saler_id\":\"42\",\"billing_date\":\"" + LocalDate.now() + "\"}", true);
        // The whole response goes into the failure message, so a refusal by the stub shows its
        // reason.
        assertEquals(saved.toString(), "0", saved.get("code").getAsString());
        // Relaunching and opening the tab again makes the dashboard load again from the stub; the
        // new order is expected only after that.
        app.launch();
        steps("click:ll_home");
        // With one order billed today, both counts go from 0 to 1.
        assertEquals("1", text("tv_orders_count2"));
        assertEquals("1", text("tv_ca_orders_count"));
        // this month's salesperson ranking now holds the seller; its row opens the salesperson report
        ListView sellers = (ListView) app.view("list_sa");
        // The ranking holds exactly one row, the seller with saler_id 42 from the order created
        // above.
        assertEquals(1, sellers.getAdapter().getCount());
        assertEquals("李娜", ((ReportsSaleAchievementMonthEntity) sellers.getAdapter().getItem(0)).sale_name);
        // item: selects adapter position 0 of list_sa, which opens the salesperson report.
        steps("item:list_sa=0");
        assertTrue(app.current() instanceof ReportSaleAchievementActivity);
    }

    @Test
    public void taskReportRowOpensItsTask() {
        dashboard();
        // The late-task count is taken from the dashboard first, so the report is checked against
        // the same figure whatever the stub holds.
        String late = text("tv_tasks_count3");
        steps("click:ll_tasks3");
        assertTrue(app.current() instanceof ReportTaskActivity);
        assertShows(late);
        assertShows("张伟");
        // tap: hits a visible text; the row's task-type text opens the approval screen for that
        // task.
        steps("tap:订单审批");
        assertTrue(app.current() instanceof TaskApproveActivity);
        assertShows("下属的任务统计");
    }

    @Test
    public void taskReportShowsItsTasksAgainAfterARotation() {
        dashboard();
        steps("click:ll_tasks3");
        // a configuration change recreates the screen, its pages restored by the fragment manager
        app.current().recreate();
        // settle lets the recreated activity finish its lifecycle and reload before the assertions
        // run.
        app.settle();
        assertTrue(app.current() instanceof ReportTaskActivity);
        assertShows("张伟");
    }

    @Test
    public void orderReportRowOpensTheBrief() {
        dashboard();
        steps("click:ll_orders4");
        assertTrue(app.current() instanceof ReportOrderActivity);
        assertShows("订单编号：DD20240603002");
        steps("tap:DD20240603002");
        assertTrue(app.current() instanceof DocuBreifActivity);
        // The brief is opened with the row's tracking gid as its gid extra.
        assertEquals("trk1102", app.current().getIntent().getStringExtra("gid"));
    }

    @Test
    public void companyChartSwitchesToQuartersAndFiltersByCurrency() {
        dashboard();
        steps("click:ll_company_achievement_reports");
        assertTrue(app.current() instanceof ReportCompanyAchievementActivity);
        // Monthly mode is the default, with one row per month, twelve in all.
        assertEquals(12, ((ListView) app.view("list_view")).getAdapter().getCount());
        assertShows("1月");
        // a tap on the right half of the switch picks 季度
        steps("draw:segment_control=5");
        // After the switch to quarters the list holds four rows.
        assertEquals(4, ((ListView) app.view("list_view")).getAdapter().getCount());
        assertShows("第二季度");
        assertShows("¥378,735.00");
        // Opens the currency chooser from its current label and picks dollars; the quarter rows
        // then show the dollar sum and no yuan sum.
        steps("tap:人民币", "tap:美元");
        assertShows("$106,548.00");
        assertHides("¥378,735.00");
    }

    @Test
    public void customerDealsFilterToOnePickedCustomer() {
        dashboard();
        steps("click:ll_customer_deal_reports");
        assertTrue(app.current() instanceof ReportCustomerDealActivity);
        assertShows("Global Textile Inc.");
        // Three taps: the all-customers filter, the pick-customer entry, then the customer in the
        // picker, which closes and returns to the deal report.
        steps("tap:全部客户", "tap:选择客户", "tap:苏州锦华服饰有限公司");
        assertTrue(app.current() instanceof ReportCustomerDealActivity);
        assertShows("苏州锦华服饰有限公司");
        assertHides("Global Textile Inc.");
    }

    @Test
    public void saleAchievementByOwnerInsteadOfSeller() {
        dashboard();
        steps("click:ll_sale_achievement_reports");
        assertTrue(app.current() instanceof ReportSaleAchievementActivity);
        assertShows("李娜");
        assertHides("王强");
        // Switches the grouping from seller to owner; a member who only owns orders then appears
        // in the list.
        steps("tap:按业务员", "tap:按跟单员");
        assertShows("王强");
    }

    // ---- the rules the reports rest on ----

    /** The task report's overlay guide shows until it is tapped once, and never again after. */
    @Test
    public void taskReportGuideShowsOnce() {
        launchSignedIn();
        Activity report = open(ReportTaskActivity.class, new Intent().putExtra("key", "delay"));
        // The guide is added to the window manager rather than to the activity's view tree, so it
        // is looked for among the shadow's root views.
        ShadowWindowManagerImpl windows = Shadow.extract(report.getWindowManager());
        View guide = null;
        for (View v : windows.getViews()) {
            // A root view counts as the guide when its first child is a TextView whose text starts
            // with the guide's prompt; if several match, the last one is kept.
            if (v instanceof android.view.ViewGroup && ((android.view.ViewGroup) v).getChildAt(0) instanceof TextView
                    && ((TextView) ((android.view.ViewGroup) v).getChildAt(0)).getText().toString().startsWith("点击上方的分类")) {
                guide = v;
            }
        }
        assertTrue("no guide among " + windows.getViews(), guide != null);
        // One click dismisses the guide: the view leaves the window manager and the
        // Guide_ReportTaskActivity flag is stored as true.
        guide.performClick();
        assertFalse(windows.getViews().contains(guide));
        assertTrue((Boolean) SPUtils.get(report, AppConfig.Guide_ReportTaskActivity, false));
        // The number of root views after dismissal is the baseline; reopening the report must add
        // none, so no guide is shown a second time.
        int shown = windows.getViews().size();
        steps("back");
        report = open(ReportTaskActivity.class, new Intent().putExtra("key", "delay"));
        windows = Shadow.extract(report.getWindowManager());
        assertEquals(shown, windows.getViews().size());
    }

    @Test
    public void receivedAmountsComeFromPaymentRecords() {
        launchSignedIn();
        // task 3012: the payment task of order DD20240602001 (Global Textile Inc., ¥32,680.00)
        JsonObject paid = api("payment_schedules/for_create", "task_id=3012&amount=1000", false);
        assertEquals(paid.toString(), "0", paid.get("code").getAsString());
        open(ReportCustomerDealActivity.class, null);
        // The recorded payment shows as the received amount.
        assertShows("¥1,000.00");
        assertShows("¥95,960.00");
    }

    /** Deleted trackings count for nothing; aborted ones are no longer late. */
    @Test
    public void deletedAndAbortedTrackingsLeaveTheLateOrders() {
        launchSignedIn();
        open(ReportOrderActivity.class, new Intent().putExtra("key", "delay"));
        // Takes the late count as the text just before the 已延误 label in screen order, so the count
        // must be drawn immediately before its label.
        int late = Integer.parseInt(app.texts().get(app.texts().indexOf("已延误") - 1));
        assertShows("订单编号：DD20240603002");
        assertShows("订单编号：DD20240604003");
        // One tracking is deleted and another aborted with a reason id, and both calls must return
        // code 0.
        assertEquals("0", api("trackings/trk1102/delete", "", false).get("code").getAsString());
        assertEquals("0", api("trackings/trk1103/abort", "reason_id=6001", false).get("code").getAsString());
        steps("back");
        open(ReportOrderActivity.class, new Intent().putExtra("key", "delay"));
        // Both trackings were late before, so the count drops by exactly two (5 would become 3),
        // and both order numbers leave the list.
        assertShows(String.valueOf(late - 2));
        assertHides("订单编号：DD20240603002");
        assertHides("订单编号：DD20240604003");
    }

    @Test
    public void membersWhoAreNotAdminsSeeNoAmounts() {
        // Stores the session of a different member, one who is not an admin of the organisation.
        app.storeSession("13800000002", PASSWORD);
        app.launch();
        steps("click:ll_home");
        Activity main = app.current();
        assertTrue(main instanceof MainActivity);
        // This member still sees the task report entry, but the company achievement entry is
        // hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_task_reports).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_company_achievement_reports).getVisibility());
        // Opening the company report directly gets past the hidden entry; with no report loaded,
        // the empty view shows.
        open(ReportCompanyAchievementActivity.class, new Intent());
        assertEquals(View.VISIBLE, app.view("empty_view").getVisibility());
        // with no report loaded, the 季度 half of the switch leaves the message in place
        steps("draw:segment_control=5");
        // The switch does not leave the screen or fail while there is no data.
        assertTrue(app.current() instanceof ReportCompanyAchievementActivity);
        assertEquals(View.VISIBLE, app.view("empty_view").getVisibility());
    }
}
