/*
 * Connects a LoginActivity to its layout. The constructor looks up required views under a root
 * view, stores five of them on the activity's fields, and attaches debouncing click listeners to
 * nine views. Each listener forwards the clicked view to the activity's single onClick method. A
 * reference to every clicked view is kept here so that unbind can later detach its listener. The
 * constructor must run after the layout exists, and unbind clears the activity's fields and
 * listeners once; calling it again throws.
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

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value is how unbind recognizes that the bindings were already
   * cleared.
   */
  private LoginActivity target;

  /**
   * This and the following View fields keep each clickable view so unbind can remove its listener,
   * including views that have no field on the activity.
   */
  private View view2131361890;

  private View view2131362162;

  private View view2131362163;

  private View view2131362164;

  private View view2131362165;

  private View view2131362166;

  private View view2131362167;

  private View view2131362812;

  private View view2131362813;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the activity's whole decor view, so setContentView must already have run or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has a different type; the quoted
    // text names the field or method in that error.
    target.mLeftBar = Utils.findRequiredViewAsType(source, R.id.left_bar, "field 'mLeftBar'", LinearLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etLoginPhone, "field 'etPhone'", PhoneEditText.class);
    // One lookup serves both the ivPhoneClear field and the click handler; castView then checks
    // the type.
    view = Utils.findRequiredView(source, R.id.ivLoginPhoneClear, "field 'ivPhoneClear' and method 'onClick'");
    target.ivPhoneClear = Utils.castView(view, R.id.ivLoginPhoneClear, "field 'ivPhoneClear'", ImageView.class);
    view2131362164 = view;
    // Clicks arriving before the debouncing listener re-enables itself are dropped, so a quick
    // double tap reaches onClick once.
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
    // From here on the views are bound for clicks only and never stored on the activity; onClick
    // tells them apart by id.
    view = Utils.findRequiredView(source, R.id.btnLogin, "method 'onClick'");
    view2131361890 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivLoginWeibo, "method 'onClick'");
    view2131362167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivLoginWechat, "method 'onClick'");
    view2131362166 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivLoginQq, "method 'onClick'");
    view2131362165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivLoginAli, "method 'onClick'");
    view2131362162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivLoginDouyin, "method 'onClick'");
    view2131362163 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLoginCode, "method 'onClick'");
    view2131362812 = view;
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
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a second unbind hits the exception above.
    this.target = null;

    // The activity's fields are nulled so it no longer holds these views once unbound.
    target.mLeftBar = null;
    target.etPhone = null;
    target.ivPhoneClear = null;
    target.etVerify = null;
    target.tvVerify = null;

    // Removing each listener drops the anonymous callbacks that capture target, so the views no
    // longer keep the activity reachable.
    view2131362164.setOnClickListener(null);
    view2131362164 = null;
    view2131362813.setOnClickListener(null);
    view2131362813 = null;
    view2131361890.setOnClickListener(null);
    view2131361890 = null;
    view2131362167.setOnClickListener(null);
    view2131362167 = null;
    view2131362166.setOnClickListener(null);
    view2131362166 = null;
    view2131362165.setOnClickListener(null);
    view2131362165 = null;
    view2131362162.setOnClickListener(null);
    view2131362162 = null;
    view2131362163.setOnClickListener(null);
    view2131362163 = null;
    view2131362812.setOnClickListener(null);
    view2131362812 = null;
  }
}
