/*
 * Connects UserInfoSetActivity's text box and save button to the layout, routing clicks through a
 * debouncing listener to target.onClick. unbind nulls the box, removes the listener and can run
 * only once.
 */
package lium.buz.zzdcuser.activity.userInfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lium.buz.zzdcuser.R;

public class UserInfoSetActivity_ViewBinding implements Unbinder {
  private UserInfoSetActivity target;

  private View buttonView;

  @UiThread
  public UserInfoSetActivity_ViewBinding(UserInfoSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoSetActivity_ViewBinding(final UserInfoSetActivity target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the layout has no view with id editText, or if that view is not an
    // EditText.
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button, "method 'onClick'");
    buttonView = view;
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
    UserInfoSetActivity target = this.target;
    // The first unbind sets target to null, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
