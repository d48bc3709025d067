/*
 * Tests the customer and contact pickers and the forms that add customers and contacts. A picker
 * reports its choice by posting the CustomerEntity or ContactEntity on the default EventBus, so a
 * Form subscriber is registered before each test and unregistered after it, and it records every
 * post in order. The tests drive the screens through AppDriver steps, then check which screen is
 * current, the visible texts and what Form received. Paging is exercised by scrolling the pull
 * list to its end and reporting the idle scroll state by hand.
 */
package com.zalsanor.ordermaster;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zalsanor.ordermaster.activity.AddContactActivity;
import com.zalsanor.ordermaster.activity.AddOrderActivity_new;
import com.zalsanor.ordermaster.activity.AddCustomerActivity;
import com.zalsanor.ordermaster.activity.MainActivity;
import com.zalsanor.ordermaster.activity.SelectContactActivity;
import com.zalsanor.ordermaster.activity.SelectCustomerActivity;
import com.zalsanor.ordermaster.entity.ContactEntity;
import com.zalsanor.ordermaster.entity.CustomerEntity;
import com.zalsanor.ordermaster.view.pullrefresh.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Customers and contacts: browse and pick a customer, add a customer, pick and add a contact. */
public class CustomersTest extends AppTest {

    /** Stands for the document form that asked: keeps what the pickers post. */
    public static class Form {
        /**
         * Entries are kept in post order, and the tests read index 0.
         */
        final List<CustomerEntity> customers = new ArrayList<>();
        final List<ContactEntity> contacts = new ArrayList<>();

        /**
         * EventBus chooses the method by the event's type. With no thread mode given, delivery
         * happens on the posting thread during post.
         */
        @Subscribe
        public void onEvent(CustomerEntity c) {
            customers.add(c);
        }

        @Subscribe
        public void onEvent(ContactEntity c) {
            contacts.add(c);
        }
    }

    /**
     * JUnit makes a new test instance for each test, so every test starts with empty lists.
     */
    private final Form form = new Form();

    @Before
    public void registerForm() {
        // The default EventBus is process-wide, so registration is needed to receive the pickers'
        // posts.
        EventBus.getDefault().register(form);
    }

    @After
    public void unregisterForm() {
        // Unregistering keeps a later test's posts out of this instance.
        EventBus.getDefault().unregister(form);
    }

    /** Scrolls the pull list to its end and lets it come to rest, as a finger would. */
    private void scrollToEnd() {
        PullToRefreshListView list = (PullToRefreshListView) app.view("pull_list_view");
        ListView inner = list.getRefreshableView();
        // Scrolls down by one visible height of the inner list.
        inner.scrollListBy(inner.getHeight());
        app.settle();
        // Reports the idle scroll state by hand, as the end of a scroll would, so the pull list's
        // own listener can act on reaching the end.
        list.onScrollStateChanged(inner, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        app.settle();
        // shows the rows the next page added
        inner.scrollListBy(inner.getHeight());
        app.settle();
    }

    /** The list row holding the view. */
    private static View rowOf(View v) {
        while (!(v.getParent() instanceof android.widget.AdapterView)) v = (View) v.getParent();
        // Returns the child of the nearest enclosing AdapterView, which is the whole row that
        // holds v.
        return v;
    }

    private void openOrderForm() {
        launchSignedIn();
        // Opened directly after sign-in, the order form is the screen whose customer and contact
        // fields start the pickers.
        open(AddOrderActivity_new.class, null);
    }

    private void openContacts(String customerId) {
        Intent intent = new Intent();
        // The picker lists only the contacts of the customer with this id.
        intent.putExtra("customerId", customerId);
        open(SelectContactActivity.class, intent);
    }

    @Test
    public void theCustomerListPagesAndATapPostsTheCustomer() {
        launchSignedIn();
        steps("click:txt_customer");
        assertTrue(app.current() instanceof SelectCustomerActivity);
        List<String> texts = app.texts();
        assertTrue(texts.contains("成都蜀锦商贸有限公司"));
        assertTrue(texts.contains("[货到付款]"));
        // 上海恒通纺织有限公司 is not on the first page; it appears only after scrolling to the end.
        assertFalse(texts.contains("上海恒通纺织有限公司"));
        scrollToEnd();
        assertTrue(app.texts().contains("上海恒通纺织有限公司"));
        steps("tap:Global Textile Inc.");
        // Tapping a customer posts it and closes the picker, which leaves the main screen current.
        assertTrue(app.current() instanceof MainActivity);
        assertEquals(1, form.customers.size());
        assertEquals("302", form.customers.get(0).id);
        assertEquals("Global Textile Inc.", form.customers.get(0).name);
    }

    @Test
    public void aNewCustomerIsSavedWithItsFirstContactAndPickedInTheForm() {
        openOrderForm();
        steps("click:客户>txt_content", "tap:新增");
        assertTrue(app.current() instanceof AddCustomerActivity);
        steps("type:iev_customer_name=杭州新客户有限公司", "type:iev_customer_address=杭州市滨江区网商路1号",
                "click:isv_customer_belongs", "tap:外贸客户", "click:isv_payment_method", "tap:现款现结",
                "type:iev_remark=展会认识", "type:iev_contact=王小明", "type:iev_telphone=0571-88880000",
                "type:iev_phone=13700001111", "type:iev_receive_address=滨江仓库", "tap:保存");
        // both the customer form and the picker closed; the order form shows the new customer
        assertTrue(app.current() instanceof AddOrderActivity_new);
        assertTrue(app.texts().contains("杭州新客户有限公司"));
        assertEquals("现款现结", form.customers.get(0).settlement);

        // listed first, marked as the form's customer
        steps("click:客户>txt_content");
        List<String> texts = app.texts();
        // The first row after the search box's hint text is the newest customer.
        assertEquals("杭州新客户有限公司", texts.get(texts.indexOf("搜索客户") + 1));
        // iv_selected in that row marks it as the customer already chosen on the form.
        assertEquals(View.VISIBLE, rowOf(app.text("杭州新客户有限公司")).findViewById(R.id.iv_selected).getVisibility());
        steps("back", "click:联系人>txt_content");
        assertTrue(app.current() instanceof SelectContactActivity);
        // 电话 and 手机 as typed
        assertTrue(app.texts().containsAll(Arrays.asList("王小明", "0571-88880000", "13700001111", "滨江仓库")));
    }

    @Test
    public void theContactListOfTheCustomerPostsTheTappedContact() {
        launchSignedIn();
        openContacts("301");
        List<String> texts = app.texts();
        assertTrue(texts.contains("陈静"));
        assertTrue(texts.contains("刘洋"));
        // John Miller is not a contact of customer 301, so the list leaves him out.
        assertFalse(texts.contains("John Miller"));
        steps("tap:刘洋");
        assertFalse(app.current() instanceof SelectContactActivity);
        assertEquals(1, form.contacts.size());
        assertEquals("352", form.contacts.get(0).contact_id);
        assertEquals("刘洋", form.contacts.get(0).name);
    }

    @Test
    public void aNewContactNeedsANameThenIsStoredAndPickedInTheForm() {
        openOrderForm();
        steps("click:客户>txt_content", "tap:苏州锦华服饰有限公司", "click:联系人>txt_content", "tap:新增");
        assertTrue(app.current() instanceof AddContactActivity);
        // A phone number without a name must be refused before anything is stored.
        steps("type:iev_telphone=0512-60000000", "tap:保存");
        assertEquals("请输入姓名", app.newToast());
        assertTrue(app.current() instanceof AddContactActivity);
        steps("type:iev_contact=吴磊", "type:iev_receive_address=盛泽仓库", "tap:保存");
        assertTrue(app.current() instanceof AddOrderActivity_new);
        // The contact field shows the name followed by the receiving address in brackets.
        assertTrue(app.texts().contains("吴磊(盛泽仓库)"));
        assertEquals("0512-60000000", form.contacts.get(0).phone);
        steps("click:联系人>txt_content");
        assertTrue(app.texts().containsAll(Arrays.asList("周敏", "吴磊")));
    }

    @Test
    public void theCustomerFormChecksItsFieldsAndTheStubRefusesADuplicateName() {
        launchSignedIn();
        open(AddCustomerActivity.class, null);
        // The checks run in order: customer name, contact name when contact details are given, and
        // email format. Each refusal shows its own toast.
        steps("tap:保存");
        assertEquals("请输入客户名称", app.newToast());
        // contact details without the contact's name
        steps("type:iev_customer_name=苏州锦华服饰有限公司", "type:iev_phone=13700001111", "tap:保存");
        assertEquals("请输入联系人", app.newToast());
        steps("type:iev_contact=李雷", "type:iev_email=not-an-email", "tap:保存");
        assertEquals("请输入正确的邮箱", app.newToast());
        steps("type:iev_email=lilei@example.com", "tap:保存");
        // Only after all local checks pass does the stub refuse the name, because a seeded
        // customer already has it.
        assertEquals("客户名称已存在", app.newToast());
        assertTrue(app.current() instanceof AddCustomerActivity);
        // No customer is posted while the form is refused.
        assertTrue(form.customers.isEmpty());
    }

    @Test
    public void aMemberWhoMayNotAddCustomersGetsNoAddButtons() {
        // The third seeded user may browse customers and contacts, but is expected to see no add
        // buttons.
        app.storeSession("13800000003", "888888");
        app.launch();
        open(SelectCustomerActivity.class, null);
        assertTrue(app.texts().contains("成都蜀锦商贸有限公司"));
        // tv_right is the add button, so it must not be shown for this user.
        assertFalse(app.view("tv_right").isShown());
        openContacts("301");
        assertTrue(app.texts().contains("陈静"));
        assertFalse(app.view("tv_right").isShown());
    }
}
