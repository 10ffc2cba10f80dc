/*
 * Connects a LoginCodeActivity to its layout. The constructor stores seven required views on the
 * activity's fields and gives three of them debouncing click listeners that forward to the
 * activity's onClick. The clicked views are also kept here so unbind can detach their listeners.
 * unbind works once, and a second call throws.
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

public class LoginCodeActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind uses that to reject a second call.
   */
  private LoginCodeActivity target;

  /**
   * These three fields keep the clickable views so unbind can remove their listeners.
   */
  private View view2131361890;

  private View view2131362164;

  private View view2131362813;

  @UiThread
  public LoginCodeActivity_ViewBinding(LoginCodeActivity target) {
    // Looks in the decor view, so the content view must already be set or the required lookups
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginCodeActivity_ViewBinding(final LoginCodeActivity target, View source) {
    this.target = target;

    View view;
    // mViewStatus is a plain View, so no type check is needed; a missing id still throws.
    target.mViewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'mViewStatus'");
    target.mLeftBar = Utils.findRequiredViewAsType(source, R.id.left_bar, "field 'mLeftBar'", LinearLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etLoginPhone, "field 'etPhone'", PhoneEditText.class);
    view = Utils.findRequiredView(source, R.id.ivLoginPhoneClear, "field 'ivPhoneClear' and method 'onClick'");
    target.ivPhoneClear = Utils.castView(view, R.id.ivLoginPhoneClear, "field 'ivPhoneClear'", ImageView.class);
    view2131362164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etVerify = Utils.findRequiredViewAsType(source, R.id.etLoginVerify, "field 'etVerify'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvLoginVerify, "field 'tvVerify' and method 'onClick'");
    target.tvVerify = Utils.castView(view, R.id.tvLoginVerify, "field 'tvVerify'", TextView.class);
    view2131362813 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // etCommand is stored only; it gets no click listener.
    target.etCommand = Utils.findRequiredViewAsType(source, R.id.etLoginCommand, "field 'etCommand'", EditText.class);
    // btnLogin is bound for clicks only and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.btnLogin, "method 'onClick'");
    view2131361890 = view;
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
    LoginCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind hits the exception above.
    this.target = null;

    // The activity's fields are nulled so it holds no views once unbound.
    target.mViewStatus = null;
    target.mLeftBar = null;
    target.etPhone = null;
    target.ivPhoneClear = null;
    target.etVerify = null;
    target.tvVerify = null;
    target.etCommand = null;

    // Removing the listeners drops the callbacks that capture target.
    view2131362164.setOnClickListener(null);
    view2131362164 = null;
    view2131362813.setOnClickListener(null);
    view2131362813 = null;
    view2131361890.setOnClickListener(null);
    view2131361890 = null;
  }
}
