/*
 * Connects SexSetActivity's fields and its save button to the inflated views, and undoes that on
 * unbind. The constructor looks up the two radio buttons, the group and the button by id, and
 * routes button clicks to target.onClick. unbind clears those fields and the listener, and can run
 * only once.
 */
package lium.buz.zzdcuser.activity.userInfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lium.buz.zzdcuser.R;

public class SexSetActivity_ViewBinding implements Unbinder {
  private SexSetActivity target;

  private View buttonView;

  @UiThread
  public SexSetActivity_ViewBinding(SexSetActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SexSetActivity_ViewBinding(final SexSetActivity target, View source) {
    this.target = target;

    View view;
    target.rbAddSex1 = Utils.findRequiredViewAsType(source, R.id.rb_nv, "field 'rbAddSex1'", RadioButton.class);
    target.rbAddSex2 = Utils.findRequiredViewAsType(source, R.id.rb_nan, "field 'rbAddSex2'", RadioButton.class);
    target.rgAdd = Utils.findRequiredViewAsType(source, R.id.rgAdd, "field 'rgAdd'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.button, "method 'onClick'");
    buttonView = view;
    // A debouncing listener drops a click that arrives right after another, which limits double
    // saves from a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SexSetActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbAddSex1 = null;
    target.rbAddSex2 = null;
    target.rgAdd = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
