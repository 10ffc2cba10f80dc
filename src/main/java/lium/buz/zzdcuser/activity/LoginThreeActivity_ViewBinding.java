/*
 * Connects LoginThreeActivity's view fields and click handling. The constructor finds each
 * required view by id in the source view, stores it in the activity's field, and sends clicks on
 * the clear icon, the verify text and the login button to the activity's single onClick through
 * DebouncingOnClickListener. unbind undoes this once: it nulls the fields, removes all three
 * listeners, and throws if called again.
 */
package lium.buz.zzdcuser.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.view.PhoneEditText;

public class LoginThreeActivity_ViewBinding implements Unbinder {
  private LoginThreeActivity target;

  /**
   * Keeps the clear icon view so unbind can detach its listener. The next two fields do the same
   * for the verify text and the login button.
   */
  private View view7f0901e5;

  private View view7f0902cd;

  private View view7f09012c;

  @UiThread
  public LoginThreeActivity_ViewBinding(LoginThreeActivity target) {
    // Uses the window's decor view as source, so lookups search the whole activity content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginThreeActivity_ViewBinding(final LoginThreeActivity target, View source) {
    this.target = target;

    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etLoginPhone, "field 'etPhone'", PhoneEditText.class);
    // The description string names both the field and the click method, and appears in the error
    // raised when the id is not in the layout.
    view = Utils.findRequiredView(source, R.id.ivLoginPhoneClear, "field 'ivPhoneClear' and method 'onClick'");
    target.ivPhoneClear = Utils.castView(view, R.id.ivLoginPhoneClear, "field 'ivPhoneClear'", ImageView.class);
    view7f0901e5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etVerify = Utils.findRequiredViewAsType(source, R.id.etLoginVerify, "field 'etVerify'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvLoginVerify, "field 'tvVerify' and method 'onClick'");
    target.tvVerify = Utils.castView(view, R.id.tvLoginVerify, "field 'tvVerify'", TextView.class);
    view7f0902cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlOthers = Utils.findRequiredViewAsType(source, R.id.rl_others, "field 'rlOthers'", LinearLayout.class);
    // The login button has no field on the activity; it is kept here only so its listener can be
    // removed.
    view = Utils.findRequiredView(source, R.id.btnLogin, "method 'onClick'");
    view7f09012c = view;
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
    LoginThreeActivity target = this.target;
    // target is nulled just below, so a second unbind fails here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.ivPhoneClear = null;
    target.etVerify = null;
    target.tvVerify = null;
    target.rlOthers = null;

    view7f0901e5.setOnClickListener(null);
    view7f0901e5 = null;
    view7f0902cd.setOnClickListener(null);
    view7f0902cd = null;
    view7f09012c.setOnClickListener(null);
    view7f09012c = null;
  }
}
