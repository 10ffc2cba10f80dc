/*
 * Links ContactPersonActivity's annotated fields and click handler to views in its layout, and
 * undoes that on unbind. The one-argument constructor uses the window's decor view as the lookup
 * root. The two-argument one fills the four message views, the list and the add row, failing at
 * bind time if any view is missing or of the wrong type.
 */
package lium.buz.zzdcuser.activity.security;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lium.buz.zzdcuser.R;

public class ContactPersonActivity_ViewBinding implements Unbinder {
  private ContactPersonActivity target;

  private View llPersonAddView;

  @UiThread
  public ContactPersonActivity_ViewBinding(ContactPersonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactPersonActivity_ViewBinding(final ContactPersonActivity target, View source) {
    this.target = target;

    View view;
    target.mTvMsg01 = Utils.findRequiredViewAsType(source, R.id.tv_msg01, "field 'mTvMsg01'", TextView.class);
    target.mTvMsg02 = Utils.findRequiredViewAsType(source, R.id.tv_msg02, "field 'mTvMsg02'", TextView.class);
    target.mTvMsg03 = Utils.findRequiredViewAsType(source, R.id.tv_msg03, "field 'mTvMsg03'", TextView.class);
    target.mTvMsg04 = Utils.findRequiredViewAsType(source, R.id.tv_msg04, "field 'mTvMsg04'", TextView.class);
    target.mLvPersons = Utils.findRequiredViewAsType(source, R.id.lv_persons, "field 'mLvPersons'", ListView.class);
    // ll_person_add serves as both a field and a click source, so it is looked up once and then
    // cast to LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_person_add, "field 'mLLPersonAdd' and method 'OnClick'");
    target.mLLPersonAdd = Utils.castView(view, R.id.ll_person_add, "field 'mLLPersonAdd'", LinearLayout.class);
    llPersonAddView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not start the editor
    // twice.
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
    ContactPersonActivity target = this.target;
    // target is cleared before the views, so a second unbind throws instead of releasing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMsg01 = null;
    target.mTvMsg02 = null;
    target.mTvMsg03 = null;
    target.mTvMsg04 = null;
    target.mLvPersons = null;
    target.mLLPersonAdd = null;

    // Detaching the listener drops the reference to target that it holds.
    llPersonAddView.setOnClickListener(null);
    llPersonAddView = null;
  }
}
