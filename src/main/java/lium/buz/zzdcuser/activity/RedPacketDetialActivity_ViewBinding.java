/*
 * Assigns each of RedPacketDetialActivity's ten view fields by id from the source view, with no
 * click listeners, and unbind nulls them all. The one-argument constructor uses the activity's
 * decor view as the source. Each lookup fails at bind time if the layout lacks the id or the view
 * is not the stated type, so the activity's layout must contain all ten ids. unbind works once; a
 * second call throws IllegalStateException.
 */
package lium.buz.zzdcuser.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import lium.buz.zzdcuser.R;

public class RedPacketDetialActivity_ViewBinding implements Unbinder {
  private RedPacketDetialActivity target;

  @UiThread
  public RedPacketDetialActivity_ViewBinding(RedPacketDetialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedPacketDetialActivity_ViewBinding(RedPacketDetialActivity target, View source) {
    this.target = target;

    // mViewStatus is a plain View, so this lookup checks only that the id exists, with no type
    // cast.
    target.mViewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'mViewStatus'");
    target.qivHead = Utils.findRequiredViewAsType(source, R.id.qivHead, "field 'qivHead'", QMUIRadiusImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.llDriver = Utils.findRequiredViewAsType(source, R.id.llDriver, "field 'llDriver'", LinearLayout.class);
    target.qivDriver = Utils.findRequiredViewAsType(source, R.id.qivDriver, "field 'qivDriver'", QMUIRadiusImageView.class);
    target.tvDriver = Utils.findRequiredViewAsType(source, R.id.tvDriver, "field 'tvDriver'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPacketDetialActivity target = this.target;
    // target is cleared right after this check, so a repeated unbind stops here instead of nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewStatus = null;
    target.qivHead = null;
    target.tvDesc = null;
    target.tvTitle = null;
    target.tvTips = null;
    target.tvTime = null;
    target.llDriver = null;
    target.qivDriver = null;
    target.tvDriver = null;
    target.tvMoney = null;
  }
}
