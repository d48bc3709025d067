/*
 * Exercises SearchActivity as each screen opens it (tasks, trackings, customers, products, prices
 * and members), driving the UI through step strings against the stub. A test types into et_search,
 * reads the results through rows() or gids(), then taps a row and checks which screen and extras
 * follow. Search history is a database table that outlives a test in one JVM, so clearHistory
 * drops it before each test. The history tests check that it is kept per user and per kind and
 * stores no duplicates. api posts form bodies to the stub with the stored token, to check effects
 * on the server such as the urgent flag or a reassignment.
 */
package com.zalsanor.ordermaster;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalsanor.ordermaster.activity.AddOrderActivity_new;
import com.zalsanor.ordermaster.activity.AddProductActivity;
import com.zalsanor.ordermaster.activity.DocuBreifActivity;
import com.zalsanor.ordermaster.activity.SearchActivity;
import com.zalsanor.ordermaster.activity.TaskApproveActivity;
import com.zalsanor.ordermaster.activity.TaskAssignActivity;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.app.IApplication;
import com.zalsanor.ordermaster.common.SPUtils;
import com.zalsanor.ordermaster.entity.TaskInfoEntity;
import com.zalsanor.ordermaster.model.SearchDBModel;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search: each kind of SearchActivity from the screen that opens it, against the stub, and its history. */
public class SearchTest extends AppTest {

    /**
     * Runs before every test, so each test starts with no search history, whatever earlier tests
     * picked.
     */
    @Before
    public void clearHistory() throws Exception {
        // The history table outlives a test in one JVM, as the password table does.
        IApplication.db.dropTable(SearchDBModel.class);
    }

    // ---- helpers ----

    /** Calls the stub as the signed-in member (the token the app stored). */
    private static JsonObject api(String path, String form) {
        // The application context is needed only to read the token stored in SPUtils.
        Context app = RuntimeEnvironment.getApplication();
        try {
            // path is relative to /api/v3/ on the driver's port.
            HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + AppDriver.PORT + "/api/v3/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            // The token stored at sign-in makes each call act as the member who is signed in.
            c.setRequestProperty("Authorization", (String) SPUtils.get(app, AppConfig.USER_TOKE, ""));
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The form is sent as given, already encoded, for example page=1&query=DD20240521001.
            c.getOutputStream().write(form.getBytes("UTF-8"));
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), "UTF-8")) {
                return new JsonParser().parse(in).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            // The checked IOException is rethrown unchecked; an HTTP error status reaches here
            // through getInputStream.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The result list; tests use its visibility to tell whether results are on display.
     */
    private PullToRefreshListView list() {
        return (PullToRefreshListView) app.view("pull_list_view");
    }

    /**
     * An exact match against one visible text, not a substring search.
     */
    private boolean shows(String text) {
        return app.texts().contains(text);
    }

    private void assertShows(String text) {
        assertTrue("\"" + text + "\" not in " + app.texts(), shows(text));
    }

    /**
     * The simple class name, for comparing against a screen whose class is not imported here.
     */
    private String screen() {
        return app.current().getClass().getSimpleName();
    }

    /** Scrolls the result list to its end and lets it rest, which loads the next page. */
    private void scrollToEnd() {
        // The inner ListView holds the result rows followed by the load-more footer.
        android.widget.ListView rows = list().getRefreshableView();
        // the last result (the load-more footer after it takes no selection)
        rows.setSelection(rows.getCount() - 2);
        app.settle();
        // Sends the idle scroll state by hand, as a finished fling would; the list's handler then
        // asks for the next page, and settle waits for it to load.
        list().onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        app.settle();
    }

    // ---- what a user does ----

    @Test
    public void taskSearchFindsTheMembersMatchingTasksAndOpensOne() {
        launchSignedIn();
        // Typing alone runs the search, with no submit step.
        steps("click:ll_message", "click:iv_search", "type:et_search=恒通");
        List<TaskInfoEntity> tasks = rows();
        assertFalse(tasks.isEmpty());
        // Every row must belong to the one customer that matches the query.
        for (TaskInfoEntity t : tasks) assertEquals("上海恒通纺织有限公司", t.customer_name);
        // another customer's tasks are not member 41's
        steps("type:et_search=锦华");
        assertTrue(rows().isEmpty());
        // An empty result shows the no-match text.
        assertShows("没有匹配的结果");
        // Searching by order number finds its approval task; tapping the task type opens approval
        // with taskId 3004.
        steps("type:et_search=DD20240521001", "tap:订单审批");
        assertEquals(TaskApproveActivity.class, app.current().getClass());
        assertEquals("3004", app.current().getIntent().getStringExtra("taskId"));
    }

    @Test
    public void trackingSearchOpensTheBriefAndKeepsTheGidInHistory() {
        launchSignedIn();
        steps("click:txt_order", "click:iv_search", "type:et_search=锦华");
        // Tracking results come in descending gid order, four orders for that customer.
        assertEquals(Arrays.asList("trk1111", "trk1108", "trk1105", "trk1102"), gids());
        steps("tap:trk1108");
        assertEquals(DocuBreifActivity.class, app.current().getClass());
        assertEquals("trk1108", app.current().getIntent().getStringExtra("gid"));
        // Two backs return to the order tab, and the search opens on its history because the query
        // is empty.
        steps("back", "back", "click:iv_search");
        assertShows("搜索历史");
        // The history row keeps the gid, so tapping it opens the same brief without another
        // search.
        steps("tap:trk1108");
        assertEquals(DocuBreifActivity.class, app.current().getClass());
        assertEquals("trk1108", app.current().getIntent().getStringExtra("gid"));
    }

    @Test
    public void urgentFlagTogglesFromASearchResultRow() {
        launchSignedIn();
        // A unique order number narrows the results to one row, so ivStatus below is that row's
        // icon.
        steps("click:txt_order", "click:iv_search", "type:et_search=DD20240612011");
        assertEquals(Arrays.asList("trk1111"), gids());
        // The flag is toggled through a confirm dialog; the stub's show call must then report
        // urgented as true.
        steps("click:ivStatus", "tap:确定");
        assertTrue(api("trackings/trk1111/show", "").getAsJsonObject("data").getAsJsonObject("order").get("urgented").getAsBoolean());
        // the results reload from the stub with the flag
        assertEquals(R.drawable.alert_1, shadowOf(((ImageView) app.view("ivStatus")).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void customerSearchFillsTheFormThatAskedAndClosesThePicker() {
        launchSignedIn();
        // 客户>txt_content addresses the txt_content in the row labelled 客户 of the new order form;
        // ll_search opens the search from that picker.
        steps("click:txt_order", "tap:新增", "click:客户>txt_content", "click:ll_search", "type:et_search=tokyo");
        assertShows("Tokyo Apparel Co., Ltd.");
        assertEquals(1, rows().size());
        // A pick fills the form and closes both the search and the picker, returning to
        // AddOrderActivity_new.
        steps("tap:Tokyo Apparel Co., Ltd.");
        assertEquals(AddOrderActivity_new.class, app.current().getClass());
        assertShows("Tokyo Apparel Co., Ltd.");
        // the next search offers it from history
        steps("click:客户>txt_content", "click:ll_search");
        assertShows("搜索历史");
        // A pick from history behaves like a pick from the results.
        steps("tap:Tokyo Apparel Co., Ltd.");
        assertEquals(AddOrderActivity_new.class, app.current().getClass());
    }

    @Test
    public void productSearchOpensTheTemplateInAddProduct() {
        launchSignedIn();
        steps("click:txt_product", "click:ll_search", "type:et_search=衬衫");
        // Exactly two templates match the query.
        assertEquals(2, rows().size());
        assertShows("纯棉衬衫");
        assertShows("牛津纺衬衫");
        steps("tap:牛津纺衬衫");
        assertEquals(AddProductActivity.class, app.current().getClass());
        // The tapped template's id is passed as TEMPL_ID, and its code shows in the form.
        assertEquals("384", app.current().getIntent().getStringExtra("TEMPL_ID"));
        assertShows("CS-105");
    }

    @Test
    public void memberSearchFillsOwnerAndSellerAndClosesThePicker() {
        launchSignedIn();
        steps("click:txt_order", "tap:新增", "click:负责人>txt_content", "click:ll_search", "type:et_search=赵");
        // a frozen member is not offered
        assertTrue(rows().isEmpty());
        // nor is 李娜's membership in her other organisation
        steps("type:et_search=李");
        // Only one member matches, and picking them fills the owner field.
        assertEquals(1, rows().size());
        steps("tap:李娜");
        assertEquals(AddOrderActivity_new.class, app.current().getClass());
        steps("click:销售员>txt_content", "click:ll_search", "type:et_search=生产");
        assertShows("王强");
        steps("tap:王强");
        assertEquals(AddOrderActivity_new.class, app.current().getClass());
        // The owner and seller fields are filled separately, and both names show afterwards.
        assertShows("李娜");
        assertShows("王强");
    }

    @Test
    public void memberSearchReassignsTheTaskAndClosesTheAssignScreen() {
        launchSignedIn();
        // Opened directly with the tracking gid, the task status id and the current assignee 41.
        open(TaskAssignActivity.class, new Intent().putExtra("gid", "trk1001")
                .putExtra("task_status_id", "3004").putExtra("assignee_id", "41"));
        // Picking a member reassigns the task at once and returns past the assign screen to
        // MainActivity.
        steps("click:ll_search", "type:et_search=李", "tap:李娜");
        assertEquals("MainActivity", screen());
        // The stub's task search for that order, asked as the signed-in member, must no longer
        // list task 3004.
        JsonObject page = api("users/tasks_search", "page=1&query=DD20240521001").getAsJsonObject("data");
        for (com.google.gson.JsonElement e : page.getAsJsonArray("object_t")) {
            assertFalse("3004 still member 41's", "3004".equals(e.getAsJsonObject().get("task_status_id").getAsString()));
        }
    }

    // ---- rules and error paths ----

    @Test
    public void anEmptyQuerySendsNothingAndHidesTheResults() {
        launchSignedIn();
        steps("click:txt_order", "click:iv_search", "type:et_search=锦华");
        assertEquals(View.VISIBLE, list().getVisibility());
        // Clearing the field hides the list, and no no-match text is shown.
        steps("type:et_search=");
        assertEquals(View.GONE, list().getVisibility());
        assertFalse(shows("没有匹配的结果"));
    }

    @Test
    public void resultsArePagedAndTheSearchKeepsToItsDocumentType() {
        launchSignedIn();
        steps("click:txt_order", "click:iv_search", "type:et_search=衬衫");
        // five orders hold a cotton shirt
        assertEquals(5, gids().size());
        steps("type:et_search=dd2024");
        // The first page holds 10 results; scrolling to the end loads the other 2 for 12 in all,
        // including trk1001.
        assertEquals(10, gids().size());
        scrollToEnd();
        assertEquals(12, gids().size());
        assertTrue(gids().contains("trk1001"));
        // prices are searched from the price list only
        steps("back", "back", "click:txt_price", "click:iv_search", "type:et_search=dd2024");
        // Order numbers find nothing in the price search.
        assertTrue(gids().isEmpty());
        steps("type:et_search=BJ2024");
        // trk1001 holds a quote before its order
        assertEquals(Arrays.asList("trk1203", "trk1202", "trk1201", "trk1002", "trk1001"), gids());
    }

    @Test
    public void historyIsKeptPerUserAndClearedOnRequest() {
        launchSignedIn();
        // Picking a result stores it in history; two backs return to the product tab, and the
        // search opens on its history.
        steps("click:txt_product", "click:ll_search", "type:et_search=衬衫", "tap:纯棉衬衫", "back", "back",
                "click:ll_search");
        assertShows("纯棉衬衫");
        // another user of the same device sees none of it
        app.storeSession("13800000002", PASSWORD);
        // relaunch restarts the app under the session just stored.
        steps("relaunch", "click:txt_product", "click:ll_search");
        assertFalse(shows("搜索历史"));
        // the first user's history is still there; clearing it removes it
        app.storeSession(PHONE, PASSWORD);
        steps("relaunch", "click:txt_product", "click:ll_search");
        assertShows("纯棉衬衫");
        // Clearing takes effect at once; tv_cancel leaves the search, which is then opened again
        // to show the history is gone.
        steps("click:tv_delete_history", "click:tv_cancel", "click:ll_search");
        assertFalse(shows("搜索历史"));
    }

    @Test
    public void aPickAlreadyInHistoryIsNotStoredTwice() {
        launchSignedIn();
        // Makes the same pick twice, returning to the product tab each time.
        for (int i = 0; i < 2; i++) {
            steps("click:txt_product", "click:ll_search", "type:et_search=衬衫", "tap:纯棉衬衫", "back", "back", "back");
        }
        steps("click:txt_product", "click:ll_search");
        // Reads the stored product history straight from SearchDB; a single row with template 383
        // shows the second pick added no duplicate.
        List<SearchDBModel> history = com.zalsanor.ordermaster.db.SearchDB.queryList("Product");
        assertEquals(1, history.size());
        assertEquals("383", history.get(0).getProduct_template_id());
        assertEquals(SearchActivity.class, app.current().getClass());
    }
}
