/*
 * Binds the add-product screen's views to the fields of AddProductActivity and wires three
 * clickable views to its handlers; unbind undoes all of it. The constructor looks up each view by
 * id under a root view and stores it in the activity. For the product type, tax and delete views
 * it also keeps the view in a private field, so unbind can later remove its click listener. unbind
 * must run at most once after the constructor; a second call throws.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.expview.ExpAttamentView;
import com.zalsanor.ordermaster.common.view.HeaderTextView;
import com.zalsanor.ordermaster.common.view.InformationEditView;
import com.zalsanor.ordermaster.common.view.InformationSelectView;
import com.zalsanor.ordermaster.view.TopBarView;

public class AddProductActivity_ViewBinding implements Unbinder {
    private AddProductActivity target;

    private View view2131296590;
    private View view2131296597;
    private View view2131296708;

    /**
     * Uses the window's decor view as the lookup root, so it only works once the activity's layout
     * has been set; otherwise the required lookups fail.
     */
    public AddProductActivity_ViewBinding(AddProductActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequired call throws if the id is missing under source or the view has the wrong
     * type. The quoted text names the field and handler in that error message.
     */
    public AddProductActivity_ViewBinding(final AddProductActivity target, View source) {
        this.target = target;

        View view;
        target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
        target.productNameView = Utils.findRequiredViewAsType(source, R.id.iev_product_name, "field 'productNameView'", InformationEditView.class);
        target.productNum = Utils.findRequiredViewAsType(source, R.id.iev_product_num, "field 'productNum'", InformationEditView.class);
        // The view is found once as a plain View and then cast. That one reference serves the
        // field, the click listener and the stored copy that unbind later clears.
        view = Utils.findRequiredView(source, R.id.isv_product_type, "field 'productTypeView' and method 'clickProductType'");
        target.productTypeView = Utils.castView(view, R.id.isv_product_type, "field 'productTypeView'", InformationSelectView.class);
        view2131296590 = view;
        // ButterKnife's debouncing listener filters rapid repeated clicks before it calls the
        // activity's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickProductType();
            }
        });
        target.unitpriceView = Utils.findRequiredViewAsType(source, R.id.iev_unitprice, "field 'unitpriceView'", InformationEditView.class);
        target.countView = Utils.findRequiredViewAsType(source, R.id.iev_count, "field 'countView'", InformationEditView.class);
        view = Utils.findRequiredView(source, R.id.isv_tax, "field 'taxView' and method 'clickTax'");
        target.taxView = Utils.castView(view, R.id.isv_tax, "field 'taxView'", InformationSelectView.class);
        view2131296597 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTax();
            }
        });
        target.unitView = Utils.findRequiredViewAsType(source, R.id.iev_unit, "field 'unitView'", InformationEditView.class);
        target.expAtta = Utils.findRequiredViewAsType(source, R.id.expAtta, "field 'expAtta'", ExpAttamentView.class);
        target.lab_other = Utils.findRequiredViewAsType(source, R.id.lab_other, "field 'lab_other'", HeaderTextView.class);
        target.moreLayout = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'moreLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_delete, "field 'deleteLayout' and method 'deleteProduct'");
        target.deleteLayout = Utils.castView(view, R.id.ll_delete, "field 'deleteLayout'", LinearLayout.class);
        view2131296708 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deleteProduct();
            }
        });
    }

    @Override
    public void unbind() {
        AddProductActivity target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBarView = null;
        target.productNameView = null;
        target.productNum = null;
        target.productTypeView = null;
        target.unitpriceView = null;
        target.countView = null;
        target.taxView = null;
        target.unitView = null;
        target.expAtta = null;
        target.lab_other = null;
        target.moreLayout = null;
        target.deleteLayout = null;

        // The listeners are removed because each anonymous listener captures the activity, and the
        // views would otherwise keep referring to it.
        view2131296590.setOnClickListener(null);
        view2131296590 = null;
        view2131296597.setOnClickListener(null);
        view2131296597 = null;
        view2131296708.setOnClickListener(null);
        view2131296708 = null;
    }
}
