/*
 * Attaches two text views and a header image from DriverSmoothMoveActivity's layout to its fields,
 * and unbind sets them back to null. No click handling is bound here.
 */
package lium.buz.zzdcuser.activity.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lmlibrary.view.CircleImageView;

import lium.buz.zzdcuser.R;

public class DriverSmoothMoveActivity_ViewBinding implements Unbinder {
  private DriverSmoothMoveActivity target;

  @UiThread
  public DriverSmoothMoveActivity_ViewBinding(DriverSmoothMoveActivity target) {
    // Looks the views up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverSmoothMoveActivity_ViewBinding(DriverSmoothMoveActivity target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.chat_item_header = Utils.findRequiredViewAsType(source, R.id.chat_item_header, "field 'chat_item_header'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverSmoothMoveActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvNumber = null;
    target.chat_item_header = null;
  }
}
