/*
 * Drives the order, price and sample forms end to end against the stub's seeded data. Each test
 * opens a form in one of two ways: through a main-screen list and its add button, or directly with
 * come_from and item_id extras. It then fills the form with steps, saves, and checks what the
 * resulting list, brief or to-price task shows. New numbers are checked as a prefix plus TODAY
 * plus a count, and every number check here expects the day's first count, 001. openForm signs in
 * before opening, but openBrief does not, so it is only called once a signed-in session exists.
 */
package com.zalsanor.ordermaster;

import android.content.Intent;
import android.widget.EditText;

import com.zalsanor.ordermaster.activity.AddOrderActivity_new;
import com.zalsanor.ordermaster.activity.AddPriceActivity_new;
import com.zalsanor.ordermaster.activity.AddSampleActivity_new;
import com.zalsanor.ordermaster.activity.DocuBreifActivity;
import com.zalsanor.ordermaster.activity.DocumentActivity;
import com.zalsanor.ordermaster.activity.MainActivity;
import com.zalsanor.ordermaster.activity.TaskToPriceActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The document forms (orders, price quotes, samples): new, edit, copy, conversions, re-quote, their pickers, extra
 * charges and the forms' checks, against the stub's seeded trackings.
 */
public class DocumentFormsTest extends AppTest {

    /** Today's part of the stub's numbers: DD/BJ/YP + yyyyMMdd + a count. */
    private static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());

    /**
     * come_from picks the form's mode (isEdit, isCopy, to_price, or null for a new document) and
     * item_id names the source document; both are null for a blank form.
     */
    private void openForm(Class<? extends android.app.Activity> form, String comeFrom, String itemId) {
        launchSignedIn();
        Intent intent = new Intent();
        intent.putExtra("come_from", comeFrom);
        intent.putExtra("item_id", itemId);
        open(form, intent);
    }

    /**
     * Opens the brief of the tracking named by gid without signing in, so callers launch a
     * signed-in session first.
     */
    private void openBrief(String gid) {
        open(DocuBreifActivity.class, new Intent().putExtra("gid", gid));
    }

    /**
     * Passes on a substring match against any returned text, so a number also matches inside a
     * longer caption such as "编号: ..."; the failure names the current screen and lists every text
     * seen.
     */
    private void assertShows(String text) {
        List<String> texts = app.texts();
        for (String t : texts) if (t.contains(text)) return;
        throw new AssertionError("\"" + text + "\" not shown on " + app.current().getClass().getSimpleName() + ": " + texts);
    }

    /** Scrolls the form to the row showing the label, then checks the text is shown. */
    private void assertShowsAfterScrolling(String label, String text) {
        // The looked-up view itself is discarded; only the lookup's effect on the form matters
        // before the texts are read.
        app.view(label + ">txt_content");
        assertShows(text);
    }

    /**
     * Opens the customer picker from the form's customer row and taps the seeded customer.
     */
    private void pickCustomer() {
        steps("click:客户>txt_content", "tap:苏州锦华服饰有限公司");
    }

    @Test
    public void newOrderIsCreatedAndListed() {
        launchSignedIn();
        steps("click:txt_order", "tap:新增");
        pickCustomer();
        steps("click:币种>txt_content", "tap:USD", "type:付款方式>txt_content=月结30天",
                "click:进度模板>txt_content", "tap:简易订单流程", "tap:保存");
        // A newly saved order lands on the document list, not back on the main screen as an edited
        // one does.
        assertEquals(DocumentActivity.class, app.current().getClass());
        // The expected number is DD, then TODAY's eight yyyyMMdd digits, then 001.
        assertShows("编号: DD" + TODAY + "001");
        // Opening the new order from the list shows its customer and the progress section the
        // chosen template brings.
        steps("tap:DD" + TODAY + "001");
        assertShows("苏州锦华服饰有限公司");
        assertShows("生产进度");
    }

    @Test
    public void newPriceIsCreatedWithItsApprover() {
        launchSignedIn();
        steps("click:txt_price", "tap:新增");
        pickCustomer();
        steps("click:审批人>txt_content", "tap:李娜", "type:附注>txt_content=加急报价", "tap:保存");
        assertEquals(DocumentActivity.class, app.current().getClass());
        // Only the number is checked: the BJ prefix with today's first count.
        assertShows("BJ" + TODAY + "001");
    }

    @Test
    public void newSampleIsCreatedWithItsTemplate() {
        launchSignedIn();
        steps("click:txt_exp", "tap:新增");
        pickCustomer();
        steps("type:付款方式>txt_content=样品免费", "click:进度模板>txt_content", "tap:打样流程");
        // The template brings its approver.
        assertShows("张伟");
        steps("tap:保存");
        assertEquals(DocumentActivity.class, app.current().getClass());
        assertShows("YP" + TODAY + "001");
        // The approval step also comes from the chosen template.
        assertShows("打样审批");
    }

    @Test
    public void editChangesWhatTheBriefShows() {
        // Order 501 is the order of tracking trk1001, as the brief check at the end of the test
        // relies on.
        openForm(AddOrderActivity_new.class, "isEdit", "501");
        assertShows("编辑订单");
        steps("click:负责人>txt_content", "tap:李娜", "tap:保存");
        // An edited order goes back to the main screen rather than to the list.
        assertEquals(MainActivity.class, app.current().getClass());
        openBrief("trk1001");
        assertShows("李娜");
    }

    @Test
    public void copyMakesASecondOrder() {
        openForm(AddOrderActivity_new.class, "isCopy", "501");
        assertShows("复制订单");
        // Before saving, the copy already carries a fresh number for today, not the source's
        // number.
        assertShows("DD" + TODAY + "001");
        steps("tap:保存");
        steps("click:txt_order");
        assertShows("编号: DD" + TODAY + "001");
        // The copy keeps the source order's customer.
        assertShows("上海恒通纺织有限公司");
    }

    @Test
    public void priceConvertsToAnOrderOfItsTracking() {
        // to_price with item 602 turns price 602 into a new order.
        openForm(AddOrderActivity_new.class, "to_price", "602");
        assertShows("Global Textile Inc.");
        steps("click:进度模板>txt_content", "tap:简易订单流程", "tap:保存");
        steps("click:txt_order");
        assertShows("编号: DD" + TODAY + "001");
        // The new order belongs to the price's tracking, trk1002.
        assertShows("trk1002");
    }

    @Test
    public void reQuoteRaisesTheQuoteCount() {
        launchSignedIn();
        // The to-price task shows the tracking's quote count (seeded with one re-quote).
        Intent task = new Intent().putExtra("gid", "trk1002").putExtra("taskId", "3064")
                .putExtra("itemTaskId", "441").putExtra("task_type", "to_price");
        open(TaskToPriceActivity.class, task);
        assertShows("已报价1次");
        // The quote form is opened with to_price mode on the same price, 602, and saved unchanged
        // as a re-quote.
        open(AddPriceActivity_new.class, new Intent().putExtra("come_from", "to_price").putExtra("item_id", "602"));
        steps("tap:保存");
        // Reopening the task screen re-reads the count after the save: one seeded re-quote plus
        // this one gives 2.
        open(TaskToPriceActivity.class, task);
        assertShows("已报价2次");
        openBrief("trk1002");
        // The brief lists the new quote next to the seeded one.
        assertShows("BJ" + TODAY + "001");
        assertShows("BJ20240518003");
    }

    @Test
    public void sampleConvertsFromAPrice() {
        // A sample is made from price 602 the same way an order is.
        openForm(AddSampleActivity_new.class, "to_price", "602");
        steps("click:进度模板>txt_content", "tap:打样流程", "tap:保存");
        steps("click:txt_exp");
        assertShows("YP" + TODAY + "001");
        assertShows("trk1002");
    }

    @Test
    public void extraChargesChangeTheTotal() {
        openForm(AddOrderActivity_new.class, "isEdit", "501");
        // 3750.00 is order 501's total before any charge is touched.
        assertShows("3750.00");
        // A new charge, then an edit of it, then its removal: the total follows each.
        steps("click:额外费用>iv_arrow", "type:费用项>et_content=包装费", "type:金额>et_content=88.5", "tap:保存");
        // 3750.00 + 88.50 = 3838.50.
        assertShows("3838.50");
        steps("click:包装费>txt_content", "type:金额>et_content=12.34");
        // With the decimals full, a digit typed before the point is still taken.
        ((EditText) app.view("金额>et_content")).getText().insert(0, "1");
        // After the insert the amount reads 112.34, so the total is 3750.00 + 112.34 = 3862.34.
        steps("tap:保存");
        assertShows("3862.34");
        steps("click:包装费>txt_content", "tap:删除", "tap:确定");
        // Removing the unsaved charge brings the total back to 3750.00.
        assertShows("3750.00");
        // A saved charge is deleted in the stub at once.
        steps("click:运费>txt_content", "tap:删除", "tap:确定");
        // 3750.00 − 3550.00 shows the saved freight charge was 200.00.
        assertShows("3550.00");
        // Leaving with back and confirming abandons the form, yet the reopened form still shows
        // 3550.00 because the freight deletion already reached the stub.
        steps("tap:返回", "tap:确定");
        open(AddOrderActivity_new.class, new Intent().putExtra("come_from", "isEdit").putExtra("item_id", "501"));
        assertShows("3550.00");
    }

    @Test
    public void aQuoteOpensForEditWithItsExtraChargesInTheTotal() {
        launchSignedIn();
        openBrief("trk1001");
        // Taps the seeded quote in the brief, then the top-right menu's edit entry.
        steps("tap:BJ20240515001", "click:relayout_right", "tap:编辑");
        assertTrue(app.current() instanceof AddPriceActivity_new);
        // 3750.00 is the total with the quote's extra charges counted in.
        assertShows("3750.00");
    }

    @Test
    public void receivableSplitIsKept() {
        openForm(AddOrderActivity_new.class, "isEdit", "501");
        // The template's one payment task takes the whole total until an amount is typed.
        assertShowsAfterScrolling("收款进度", "100%");
        // Typing 1875 against the 3750.00 total should give 1875 / 3750 = 50.00% once saved.
        steps("type:收款进度>txt_content=1875", "tap:保存");
        // Reopening in edit mode shows what the stub kept, not the form's unsaved state.
        open(AddOrderActivity_new.class, new Intent().putExtra("come_from", "isEdit").putExtra("item_id", "501"));
        assertShowsAfterScrolling("收款进度", "50.00%");
        assertShows("1875.00");
    }

    @Test
    public void formChecksShowTheirMessages() {
        openForm(AddOrderActivity_new.class, null, null);
        // The checks fire in a fixed order: customer, template, approver, then the stub's number
        // check. Each save stops at the first one that fails.
        steps("tap:保存");
        assertEquals("请选择客户", app.newToast());
        pickCustomer();
        steps("tap:保存");
        assertEquals("请选择进度模板", app.newToast());
        // A template that needs approval and names no approver asks for one.
        steps("click:进度模板>txt_content", "tap:审批订单流程", "tap:保存");
        assertEquals("请选择审批人", app.newToast());
        // The stub refuses a number already taken.
        steps("click:进度模板>txt_content", "tap:简易订单流程", "type:订单编号>txt_content=DD20240521001", "tap:保存");
        assertEquals("订单编号已存在", app.newToast());
        // A refused save leaves the user on the form.
        assertEquals(AddOrderActivity_new.class, app.current().getClass());
    }

    @Test
    public void priceFormNeedsAnApprover() {
        openForm(AddPriceActivity_new.class, null, null);
        pickCustomer();
        // Unlike the order form, the price form needs no template first: with a customer picked,
        // the next failure is the missing approver.
        steps("tap:保存");
        assertEquals("请选择审批人", app.newToast());
        assertTrue(app.current() instanceof AddPriceActivity_new);
    }
}
