/*
 * Finds AddAdditionalCostsActivity's top bar, the two input views and the delete row, and routes a
 * click on the delete row to delete(). unbind nulls those fields and detaches the delete listener.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.view.InformationEditView;
import com.zalsanor.ordermaster.view.TopBarView;

public class AddAdditionalCostsActivity_ViewBinding implements Unbinder {
  private AddAdditionalCostsActivity target;

  private View view2131296708;

  public AddAdditionalCostsActivity_ViewBinding(AddAdditionalCostsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddAdditionalCostsActivity_ViewBinding(final AddAdditionalCostsActivity target,
      View source) {
    this.target = target;

    View view;
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    target.costItemView = Utils.findRequiredViewAsType(source, R.id.iev_cost_item, "field 'costItemView'", InformationEditView.class);
    target.amountView = Utils.findRequiredViewAsType(source, R.id.iev_amount, "field 'amountView'", InformationEditView.class);
    // The ll_delete view is both the deleteLayout field and the click target, so it is found once
    // and cast to LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'deleteLayout' and method 'delete'");
    target.deleteLayout = Utils.castView(view, R.id.ll_delete, "field 'deleteLayout'", LinearLayout.class);
    view2131296708 = view;
    // delete() does nothing unless the activity holds an entity, so this tap only has an effect in
    // edit mode.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.delete();
      }
    });
  }

  @Override
  public void unbind() {
    AddAdditionalCostsActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.costItemView = null;
    target.amountView = null;
    target.deleteLayout = null;

    // Detaching the listener drops its captured reference to the activity.
    view2131296708.setOnClickListener(null);
    view2131296708 = null;
  }
}
