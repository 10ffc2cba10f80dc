/*
 * Binds AddressDetailActivity's widgets by id into its fields and wires five clickable views to
 * the activity's onClick. Each lookup fails at once if the layout lacks the view or it has the
 * wrong type, so the layout and the field types must stay in step. The clickable views are kept in
 * fields so unbind can detach their listeners. unbind then nulls every bound field, and a second
 * call throws.
 */
package lium.buz.zzdcuser.activity.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lium.buz.zzdcuser.R;

/**
 * Description：butterknife绑定器
 */
public class AddressDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which is how a repeat unbind is detected.
   */
  private AddressDetailActivity target;

  /**
   * These five fields hold the views given click listeners, kept only so unbind can remove those
   * listeners.
   */
  private View view2131361904;

  private View view2131361905;

  private View view2131361902;

  private View view2131361903;

  private View view2131361912;

  @UiThread
  public AddressDetailActivity_ViewBinding(AddressDetailActivity target) {
    // With no source given, the lookups search the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressDetailActivity_ViewBinding(final AddressDetailActivity target, View source) {
    this.target = target;

    View view;
    // Fields are found in the order written here; a missing required view stops binding at that
    // point with an exception naming the field.
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    // The clear buttons are both fields and click sources, so they are found as plain views first
    // and then cast to ImageView.
    view = Utils.findRequiredView(source, R.id.btn_delName, "field 'mBtnDelName' and method 'onClick'");
    target.mBtnDelName = Utils.castView(view, R.id.btn_delName, "field 'mBtnDelName'", ImageView.class);
    view2131361904 = view;
    // The debouncing listener drops rapid repeat clicks and passes one click through to the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRbNv = Utils.findRequiredViewAsType(source, R.id.rb_nv, "field 'mRbNv'", RadioButton.class);
    target.mRbNan = Utils.findRequiredViewAsType(source, R.id.rb_nan, "field 'mRbNan'", RadioButton.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_delPhone, "field 'mBtnDelPhone' and method 'onClick'");
    target.mBtnDelPhone = Utils.castView(view, R.id.btn_delPhone, "field 'mBtnDelPhone'", ImageView.class);
    view2131361905 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEtAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_delAddress, "field 'mBtnDelAddress' and method 'onClick'");
    target.mBtnDelAddress = Utils.castView(view, R.id.btn_delAddress, "field 'mBtnDelAddress'", ImageView.class);
    view2131361902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtAddress2 = Utils.findRequiredViewAsType(source, R.id.et_address2, "field 'mEtAddress2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_delAddress2, "field 'mBtnDelAddress2' and method 'onClick'");
    target.mBtnDelAddress2 = Utils.castView(view, R.id.btn_delAddress2, "field 'mBtnDelAddress2'", ImageView.class);
    view2131361903 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRbHome = Utils.findRequiredViewAsType(source, R.id.rb_home, "field 'mRbHome'", RadioButton.class);
    target.mRbCompany = Utils.findRequiredViewAsType(source, R.id.rb_company, "field 'mRbCompany'", RadioButton.class);
    target.mRbHospital = Utils.findRequiredViewAsType(source, R.id.rb_hospital, "field 'mRbHospital'", RadioButton.class);
    target.mRbSchool = Utils.findRequiredViewAsType(source, R.id.rb_school, "field 'mRbSchool'", RadioButton.class);
    target.mRbOhter = Utils.findRequiredViewAsType(source, R.id.rb_other, "field 'mRbOhter'", RadioButton.class);
    target.mSwitcher = Utils.findRequiredViewAsType(source, R.id.switcher, "field 'mSwitcher'", Switch.class);
    // The save button gets no field; it is bound only for its click, yet is still kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
    view2131361912 = view;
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
    AddressDetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to the views.
    target.mEtName = null;
    target.mBtnDelName = null;
    target.mRbNv = null;
    target.mRbNan = null;
    target.mEtPhone = null;
    target.mBtnDelPhone = null;
    target.mEtAddress = null;
    target.mBtnDelAddress = null;
    target.mEtAddress2 = null;
    target.mBtnDelAddress2 = null;
    target.mRbHome = null;
    target.mRbCompany = null;
    target.mRbHospital = null;
    target.mRbSchool = null;
    target.mRbOhter = null;
    target.mSwitcher = null;

    // Listeners are removed before the references are dropped so the views no longer call back
    // into the activity.
    view2131361904.setOnClickListener(null);
    view2131361904 = null;
    view2131361905.setOnClickListener(null);
    view2131361905 = null;
    view2131361902.setOnClickListener(null);
    view2131361902 = null;
    view2131361903.setOnClickListener(null);
    view2131361903 = null;
    view2131361912.setOnClickListener(null);
    view2131361912 = null;
  }
}
