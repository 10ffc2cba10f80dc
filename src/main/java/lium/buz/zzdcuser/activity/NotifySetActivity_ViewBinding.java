/*
 * Finds NotifySetActivity's two checkboxes by id and sends each click to the activity's onClick
 * through DebouncingOnClickListener. unbind clears the fields and listeners once and throws on a
 * second call.
 */
package lium.buz.zzdcuser.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lium.buz.zzdcuser.R;

public class NotifySetActivity_ViewBinding implements Unbinder {
  private NotifySetActivity target;

  /**
   * Kept so unbind can remove the ring box's listener; view7f090119 does the same for the shake
   * box.
   */
  private View view7f090118;

  private View view7f090119;

  @UiThread
  public NotifySetActivity_ViewBinding(NotifySetActivity target) {
    // Uses the window's decor view as the place to look up views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotifySetActivity_ViewBinding(final NotifySetActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears in the error raised if the layout lacks this id or the view
    // is not a CheckBox.
    view = Utils.findRequiredView(source, R.id.cbRing, "field 'cbRing' and method 'onClick'");
    target.cbRing = Utils.castView(view, R.id.cbRing, "field 'cbRing'", CheckBox.class);
    view7f090118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cbShake, "field 'cbShake' and method 'onClick'");
    target.cbShake = Utils.castView(view, R.id.cbShake, "field 'cbShake'", CheckBox.class);
    view7f090119 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifySetActivity target = this.target;
    // target is nulled right after this check, so only the first unbind gets past it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbRing = null;
    target.cbShake = null;

    view7f090118.setOnClickListener(null);
    view7f090118 = null;
    view7f090119.setOnClickListener(null);
    view7f090119 = null;
  }
}
