/*
 * Wires the five text views of the GDW layout to GDWFragment.onClick when ButterKnife.bind runs in
 * onCreateView. Each view is looked up, stored in a field and given a debouncing click listener.
 * unbind later detaches those listeners and drops every reference.
 */
package com.zalsanor.ordermaster.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;

public class GDWFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null marks the binding as already cleared.
   */
  private GDWFragment target;

  private View txtPriceView;
  private View txtExpView;
  private View txtOrderView;
  private View txtProductView;
  private View txtCustomerView;

  public GDWFragment_ViewBinding(final GDWFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the description string names the
    // missing binding in that error.
    view = Utils.findRequiredView(source, R.id.txt_price, "method 'onClick'");
    txtPriceView = view;
    // The debouncing listener drops a rapid repeat tap before forwarding, so one tap starts one
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_exp, "method 'onClick'");
    txtExpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_order, "method 'onClick'");
    txtOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_product, "method 'onClick'");
    txtProductView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_customer, "method 'onClick'");
    txtCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind call fails here instead of dereferencing the views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener releases the anonymous listener, which holds the fragment through the
    // captured target.
    txtPriceView.setOnClickListener(null);
    txtPriceView = null;
    txtExpView.setOnClickListener(null);
    txtExpView = null;
    txtOrderView.setOnClickListener(null);
    txtOrderView = null;
    txtProductView.setOnClickListener(null);
    txtProductView = null;
    txtCustomerView.setOnClickListener(null);
    txtCustomerView = null;
  }
}
