/*
 * Links CallPoliceActivity's annotated fields and click handler to views in its layout, and undoes
 * that on unbind. The one-argument constructor uses the window's decor view as the lookup root.
 * The two-argument one fills lv_persons and tv_address, failing at bind time if either view is
 * missing or of the wrong type, and routes tv_police clicks through a debouncing listener to
 * onClick.
 */
package lium.buz.zzdcuser.activity.security;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lium.buz.zzdcuser.R;

public class CallPoliceActivity_ViewBinding implements Unbinder {
  private CallPoliceActivity target;

  private View tvPoliceView;

  @UiThread
  public CallPoliceActivity_ViewBinding(CallPoliceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallPoliceActivity_ViewBinding(final CallPoliceActivity target, View source) {
    this.target = target;

    View view;
    target.mLvPersons = Utils.findRequiredViewAsType(source, R.id.lv_persons, "field 'mLvPersons'", ListView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_police, "method 'onClick'");
    tvPoliceView = view;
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
    CallPoliceActivity target = this.target;
    // target is cleared before the views, so a second unbind throws instead of releasing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvPersons = null;
    target.mTvAddress = null;

    // Detaching the listener drops the reference to target that it holds.
    tvPoliceView.setOnClickListener(null);
    tvPoliceView = null;
  }
}
