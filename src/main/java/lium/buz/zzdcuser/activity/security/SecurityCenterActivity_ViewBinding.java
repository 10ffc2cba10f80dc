/*
 * Finds the three rows of the safety hub inside a root view and points each one at the activity's
 * onClick through a debouncing listener. No activity fields are set here, only listeners. unbind
 * detaches all three listeners and drops the references.
 */
package lium.buz.zzdcuser.activity.security;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lium.buz.zzdcuser.R;

public class SecurityCenterActivity_ViewBinding implements Unbinder {
  private SecurityCenterActivity target;

  private View viewRlPeople;

  private View viewRlSafe;

  private View viewRl110;

  @UiThread
  public SecurityCenterActivity_ViewBinding(SecurityCenterActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecurityCenterActivity_ViewBinding(final SecurityCenterActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_people, "method 'onClick'");
    // Each row gets its own field because the shared local is overwritten by the next lookup, and
    // unbind needs all three.
    viewRlPeople = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_safe, "method 'onClick'");
    viewRlSafe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_110, "method 'onClick'");
    viewRl110 = view;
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
    // The target is cleared right after this check, so a repeated unbind always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewRlPeople.setOnClickListener(null);
    viewRlPeople = null;
    viewRlSafe.setOnClickListener(null);
    viewRlSafe = null;
    viewRl110.setOnClickListener(null);
    viewRl110 = null;
  }
}
