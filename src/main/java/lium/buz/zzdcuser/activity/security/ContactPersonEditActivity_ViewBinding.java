/*
 * Looks up the edit screen's name and phone inputs, its switch and its delete text inside a root
 * view, and stores them in the activity's fields. Taps on the delete text go to the activity's
 * OnClick through a debouncing listener. unbind undoes all of this and may be called only once.
 */
package lium.buz.zzdcuser.activity.security;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lium.buz.zzdcuser.R;

public class ContactPersonEditActivity_ViewBinding implements Unbinder {
  private ContactPersonEditActivity target;

  private View viewTvDelete;

  @UiThread
  public ContactPersonEditActivity_ViewBinding(ContactPersonEditActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactPersonEditActivity_ViewBinding(final ContactPersonEditActivity target,
      View source) {
    this.target = target;

    View view;
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_sosadd_name, "field 'mEtName'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_sosadd_phone, "field 'mEtPhone'", EditText.class);
    target.mSwitcher = Utils.findRequiredViewAsType(source, R.id.switcher, "field 'mSwitcher'", Switch.class);
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'mTvDelete' and method 'OnClick'");
    target.mTvDelete = Utils.castView(view, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    // Kept so unbind can still detach the listener after the activity's field has been cleared.
    viewTvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactPersonEditActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtName = null;
    target.mEtPhone = null;
    target.mSwitcher = null;
    target.mTvDelete = null;

    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;
  }
}
