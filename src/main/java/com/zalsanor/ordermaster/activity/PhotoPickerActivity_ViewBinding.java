/*
 * Butter Knife binding that finds the activity's views by id, under the decor view or a given
 * root, and assigns its view fields. It wires debounced clicks on the layer, directory button and
 * preview text to layer, chooseDir and preview. unbind nulls those fields, detaches the listeners,
 * and throws if it is called a second time.
 */
package com.zalsanor.ordermaster.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.view.TopBarView;

public class PhotoPickerActivity_ViewBinding implements Unbinder {
  private PhotoPickerActivity target;

  /**
   * Kept so unbind can detach the click listeners it attached.
   */
  private View layerClickView;
  private View chooseDirClickView;
  private View previewClickView;

  public PhotoPickerActivity_ViewBinding(PhotoPickerActivity target) {
    // By default, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PhotoPickerActivity_ViewBinding(final PhotoPickerActivity target, View source) {
    this.target = target;

    View view;
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    // One lookup serves both the field and the click method. The quoted text describes the binding
    // in the error raised when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.ll_layer, "field 'layerLayout' and method 'layer'");
    target.layerLayout = Utils.castView(view, R.id.ll_layer, "field 'layerLayout'", LinearLayout.class);
    layerClickView = view;
    // The debouncing listener forwards a click to layer(), which closes the directory popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layer();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_photos, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_choose_dir, "field 'btSwitchDirectory' and method 'chooseDir'");
    target.btSwitchDirectory = Utils.castView(view, R.id.tv_choose_dir, "field 'btSwitchDirectory'", TextView.class);
    chooseDirClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseDir();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_preview, "field 'previewView' and method 'preview'");
    target.previewView = Utils.castView(view, R.id.tv_preview, "field 'previewView'", TextView.class);
    previewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preview();
      }
    });
  }

  @Override
  public void unbind() {
    PhotoPickerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw instead of nulling the fields again.
    this.target = null;

    target.topBarView = null;
    target.layerLayout = null;
    target.recyclerView = null;
    target.btSwitchDirectory = null;
    target.previewView = null;

    // Listeners are removed before the view references are dropped so the views no longer call
    // back into the activity.
    layerClickView.setOnClickListener(null);
    layerClickView = null;
    chooseDirClickView.setOnClickListener(null);
    chooseDirClickView = null;
    previewClickView.setOnClickListener(null);
    previewClickView = null;
  }
}
