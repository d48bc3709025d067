/*
 * Checks the product template list and its filter, the product form, and the specs screen against
 * the stub's seeded products. The form is reached from an order form's product list or opened
 * directly by openProduct, with the extra keys spelled exactly as the form reads them. Assertions
 * use seen(), which walks the whole decor view and keeps the text of every shown TextView. That
 * way rows further down a scrolling form count even when off screen. Unlike a substring check,
 * assertShows needs each text to equal a whole view text.
 */
package com.zalsanor.ordermaster;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalsanor.ordermaster.activity.AddOrderActivity_new;
import com.zalsanor.ordermaster.activity.AddProductActivity;
import com.zalsanor.ordermaster.activity.ProductSpecsActivity;
import com.zalsanor.ordermaster.activity.SelectProductActivity;
import com.zalsanor.ordermaster.activity.SelectProductTypeActivity;
import com.zalsanor.ordermaster.activity.SelectTaxActivity;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.common.BaseAttachmentActivity;
import com.zalsanor.ordermaster.common.SPUtils;
import com.zalsanor.ordermaster.common.view.InformationEditView;
import com.zalsanor.ordermaster.entity.AttachmentEntity;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Products: templates and their filter, a document's products (add, view, edit, delete), type and tax, specs. */
public class ProductsTest extends AppTest {

    /**
     * Signs in, then opens the order form with come_from and item_id; both are null for a blank
     * form.
     */
    private void openOrderForm(String comeFrom, String itemId) {
        launchSignedIn();
        Intent intent = new Intent();
        intent.putExtra("come_from", comeFrom);
        intent.putExtra("item_id", itemId);
        open(AddOrderActivity_new.class, intent);
    }

    /**
     * prodoct_id is left out for a new product; operateType is Order for a document's editable
     * product or show for the read-only view, and hideMoney masks the price.
     */
    private void openProduct(String id, String operateType, boolean canEdit, boolean hideMoney) {
        Intent intent = new Intent();
        if (id != null) intent.putExtra("prodoct_id", id);
        intent.putExtra("opreate_type", operateType);
        intent.putExtra("canedit", canEdit);
        intent.putExtra("deshide", hideMoney);
        open(AddProductActivity.class, intent);
    }

    /** The texts of the screen's shown views, those a user reaches by scrolling its form included. */
    private List<String> seen() {
        List<String> out = new ArrayList<>();
        collect(app.current().getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // isShown is false when this view or any ancestor is not visible, so returning here skips
        // a subtree where nothing is shown.
        if (!v.isShown()) return;
        // Empty texts are skipped, so icons and blank fields add nothing.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    private void assertShows(String... texts) {
        List<String> shown = seen();
        // Exact whole-text matches only, and the message lists everything seen.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(texts)));
    }

    @Test
    public void theTemplatesAreFilteredAndATemplatePrefillsTheProduct() {
        launchSignedIn();
        steps("click:txt_product");
        assertTrue(app.current() instanceof SelectProductActivity);
        assertShows("针织T恤", "TS-001", "上装 - T恤");
        // Filtering by the top category keeps only its products and shows their type labels.
        steps("tap:筛选", "tap:产品大类", "tap:配饰", "tap:确定");
        assertShows("羊毛围巾", "真丝围巾", "棒球帽", "配饰 - 帽子");
        assertFalse(seen().contains("针织T恤"));
        // A subcategory narrows the list further, dropping products of the category's other
        // subcategories.
        steps("tap:筛选", "tap:产品小类", "tap:围巾", "tap:确定");
        assertShows("羊毛围巾", "真丝围巾");
        assertFalse(seen().contains("棒球帽"));
        steps("tap:真丝围巾");
        assertTrue(app.current() instanceof AddProductActivity);
        // A template prefills the name, code, type, price, unit and its spec rows with their
        // values.
        assertShows("真丝围巾", "WJ-215", "配饰 - 围巾", "158", "条", "材质", "桑蚕丝", "长度", "160cm");
    }

    @Test
    public void aProductFromATemplateIsAddedWithAPictureToTheOrderFormWithItsTotal() {
        // Puts a picture into the device's gallery first, so the picker has one to list.
        MediaImages.add("IMG_1.png");
        openOrderForm(null, null);
        steps("click:产品清单>iv_arrow", "tap:从产品库选择", "tap:纯棉衬衫",
                "type:iev_count=12.5", "type:iev_unitprice=36", "click:iv_add", "tap:从相册选择");
        // one picture: the picker is single-choice
        steps("click:iv_selected", "tap:完成", "tap:保存");
        assertTrue(app.current() instanceof AddOrderActivity_new);
        // 12.5 × 36 = 450.00, shown both as the form's total and as the product's line.
        assertShows("纯棉衬衫", "总价：450.00", "450.00");
        // the stub holds it as typed, with its picture
        steps("tap:纯棉衬衫");
        assertTrue(app.current() instanceof AddProductActivity);
        assertShows("编辑产品", "36", "12.5", "上装 - 衬衫", "全棉府绸", "尖领");
        // The pictures are read from the form's own list, as held on screen.
        List<AttachmentEntity> pictures = attachments(app.current());
        assertEquals(1, pictures.size());
        // url_new points into the stub's uploads, so the picture was uploaded and not only kept
        // locally.
        assertTrue(pictures.get(0).url_new, pictures.get(0).url_new.contains("/files/uploads/"));
    }

    @SuppressWarnings("unchecked")
    private static List<AttachmentEntity> attachments(android.app.Activity form) {
        try {
            java.lang.reflect.Field f = BaseAttachmentActivity.class.getDeclaredField("attachmentList");
            f.setAccessible(true);
            return (List<AttachmentEntity>) f.get(form);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aDocumentsProductIsEditedAndAShownOneIsReadOnly() {
        launchSignedIn();
        openProduct("2002", "Order", true, false);
        assertShows("编辑产品", "针织T恤", "TS-001", "上装 - T恤", "35.5", "100", "件", "删除产品");
        steps("type:iev_count=120", "tap:保存");
        // Leaving the form shows the save went through.
        assertFalse(app.current() instanceof AddProductActivity);
        openProduct("2002", "Order", true, false);
        // Reopened from the stub, the new count 120 is kept beside the unchanged price 35.5.
        assertShows("120", "35.5");

        openProduct("2002", "show", true, true);
        // Show mode with hideMoney masks the price as ****.
        assertShows("产品详情", "****", "120");
        assertFalse(seen().contains("保存"));
        assertFalse(seen().contains("删除产品"));
        InformationEditView count = (InformationEditView) app.view("iev_count");
        // The count's edit text cannot take focus, so the field cannot be typed in.
        assertFalse(count.getContentText().isFocusable());
    }

    @Test
    public void aDeletedProductLeavesTheOrderForm() {
        openOrderForm("isEdit", "502");
        assertShows("纯棉衬衫", "羊毛围巾", "32680.00");
        steps("tap:纯棉衬衫", "click:ll_delete", "tap:确定");
        assertTrue(app.current() instanceof AddOrderActivity_new);
        assertFalse(seen().contains("纯棉衬衫"));
        // 32680.00 − 25200.00 = 7480.00 was the shirt's line, matching 68.00 × 110 on the specs
        // screen.
        assertShows("羊毛围巾", "25200.00");
        openProduct("2003", "Order", true, false);
        // Opening product 2003 directly afterwards raises the not-found toast.
        assertEquals("产品不存在", app.newToast());
    }

    @Test
    public void theTypeAndTaxPickersFillTheirFields() {
        launchSignedIn();
        openProduct(null, "Order", true, false);
        steps("click:isv_product_type");
        assertTrue(app.current() instanceof SelectProductTypeActivity);
        assertShows("上装", "下装", "配饰");
        // The type picker has two levels: a category tap, then a subcategory tap, before returning
        // to the form.
        steps("tap:配饰", "tap:围巾");
        assertTrue(app.current() instanceof AddProductActivity);
        // Picking a type brings in that type's spec rows.
        assertShows("配饰 - 围巾", "材质", "长度");
        steps("click:isv_tax");
        assertTrue(app.current() instanceof SelectTaxActivity);
        steps("tap:含税");
        assertTrue(app.current() instanceof AddProductActivity);
        assertShows("含税");
        // The exact-match check shows the tax field holds only the picked option.
        assertFalse(seen().contains("不含税"));
    }

    @Test
    public void theProductFormChecksItsFieldsAndTheStubItsQuantity() {
        launchSignedIn();
        openProduct(null, "Order", true, false);
        steps("tap:保存");
        assertEquals("请输入产品名称", app.newToast());
        steps("type:iev_product_name=定制礼盒", "tap:保存");
        assertEquals("请选择产品类型", app.newToast());
        steps("click:isv_product_type", "tap:配饰", "tap:帽子", "tap:保存");
        assertEquals("请输入单价", app.newToast());
        // 12..5 is not empty, so the price's presence check passes and the missing count is
        // reported next.
        steps("type:iev_unitprice=12..5", "tap:保存");
        assertEquals("请输入数量", app.newToast());
        // Once a count is given, the malformed price is caught before the count's value is looked
        // at.
        steps("type:iev_count=0", "tap:保存");
        assertEquals("请输入正确的金额格式", app.newToast());
        steps("type:iev_unitprice=12.5", "tap:保存");
        // Only with a valid price does the zero count fail, with the positive-count message.
        assertEquals("数量必须大于0", app.newToast());
        assertTrue(app.current() instanceof AddProductActivity);
        // keystrokes past the org's count precision (2 decimals) are dropped
        android.widget.EditText count = ((InformationEditView) app.view("iev_count")).getContentText();
        count.setText("1.25");
        // A third decimal is refused by the field, leaving 1.25.
        count.getText().append("3");
        assertEquals("1.25", count.getText().toString());
        // 4 is a positive count, so the save goes through and the form closes.
        steps("type:iev_count=4", "tap:保存");
        assertFalse(app.current() instanceof AddProductActivity);
    }

    @Test
    public void theSpecsScreenListsADocumentsProductsAfterItsGuide() {
        launchSignedIn();
        Intent intent = new Intent();
        // Lists the products of order 502 in tracking trk1101.
        intent.putExtra("gid", "trk1101");
        intent.putExtra("stage", "Order");
        intent.putExtra("object_id", "502");
        open(ProductSpecsActivity.class, intent);
        // The guide is its own window, so the window manager's root views are searched for it
        // rather than the activity's view tree.
        ShadowWindowManagerImpl windows = Shadow.extract(app.current().getWindowManager());
        View guide = null;
        for (View v : windows.getViews()) {
            if (contains(v, "点击这里可以显示或隐藏产品规格")) guide = v;
        }
        assertTrue("guide shown", guide != null);
        guide.performClick();
        // Clicking the guide stores, under Guide_ProductSpecsActivity, that it has been seen.
        assertTrue((boolean) SPUtils.get(app.current(), AppConfig.Guide_ProductSpecsActivity, false));
        assertShows("产品总计：32680.00", "纯棉衬衫", "上装-衬衫", "68.00x110件", "7480.00", "不含税");
        assertFalse(seen().contains("暂无产品规格"));
        steps("tap:显示规格");
        // Toggling shows the spec area, which has no specs for these products.
        assertShows("隐藏规格", "暂无产品规格");
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given text, hidden views
     * included.
     */
    private static boolean contains(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (contains(g.getChildAt(i), text)) return true;
        }
        return false;
    }
}
