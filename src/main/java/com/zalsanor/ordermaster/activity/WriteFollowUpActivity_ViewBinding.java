/*
 * Butter Knife binding for WriteFollowUpActivity. The constructor finds each required view by id
 * under the given root, which is the window's decor view by default, and assigns it to the
 * activity's field. A lookup fails if the view is missing or of the wrong type. Three of those
 * views also get click listeners that call the activity's addImageView, relatedTasks and
 * remindMens. The clickable views are kept in fields so that unbind can detach their listeners
 * after clearing the activity's view fields. unbind may run only once.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.view.InformationSelectView;
import com.zalsanor.ordermaster.common.view.UpLoadImageView;
import com.zalsanor.ordermaster.view.TopBarView;

public class WriteFollowUpActivity_ViewBinding implements Unbinder {
  private WriteFollowUpActivity target;

  /**
   * Held only so that unbind can remove the listener set in the constructor; the next two fields
   * serve the same purpose.
   */
  private View addImageClickView;
  private View relatedTasksClickView;
  private View remindMenClickView;

  public WriteFollowUpActivity_ViewBinding(WriteFollowUpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WriteFollowUpActivity_ViewBinding(final WriteFollowUpActivity target, View source) {
    this.target = target;

    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_view, "field 'topBarView'", TopBarView.class);
    target.labelView = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'labelView'", TextView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_follow_up, "field 'mEditText'", EditText.class);
    target.imagesLayout = Utils.findRequiredViewAsType(source, R.id.ll_images, "field 'imagesLayout'", LinearLayout.class);
    View view;
    // A single lookup serves both the field and the click handler: the view is found once, cast to
    // the field's type, then given a listener.
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'addImageView' and method 'addImageView'");
    target.addImageView = Utils.castView(view, R.id.iv_add, "field 'addImageView'", UpLoadImageView.class);
    addImageClickView = view;
    // Butter Knife's DebouncingOnClickListener forwards a click to doClick and drops further
    // clicks until that one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addImageView();
      }
    });
    view = Utils.findRequiredView(source, R.id.isv_related_tasks, "field 'relatedTasksView' and method 'relatedTasks'");
    target.relatedTasksView = Utils.castView(view, R.id.isv_related_tasks, "field 'relatedTasksView'", InformationSelectView.class);
    relatedTasksClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.relatedTasks();
      }
    });
    view = Utils.findRequiredView(source, R.id.isv_remind_men, "field 'remindMenView' and method 'remindMens'");
    target.remindMenView = Utils.castView(view, R.id.isv_remind_men, "field 'remindMenView'", InformationSelectView.class);
    remindMenClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remindMens();
      }
    });
  }

  @Override
  public void unbind() {
    WriteFollowUpActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarView = null;
    target.labelView = null;
    target.mEditText = null;
    target.imagesLayout = null;
    target.addImageView = null;
    target.relatedTasksView = null;
    target.remindMenView = null;

    // The listeners are removed so the views no longer call into the released activity.
    addImageClickView.setOnClickListener(null);
    addImageClickView = null;
    relatedTasksClickView.setOnClickListener(null);
    relatedTasksClickView = null;
    remindMenClickView.setOnClickListener(null);
    remindMenClickView = null;
  }
}
