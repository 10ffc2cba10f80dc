/*
 * Wires XianQuanShareActivity to its layout. The constructor finds the text field, the carpool
 * card and its four text views under the root view and stores them in the activity. It then
 * attaches a debounced listener to the publish button that calls the activity's onClick. unbind
 * nulls those fields and detaches the listener.
 */
package lium.buz.zzdcuser.activity.social;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lium.buz.zzdcuser.R;

public class XianQuanShareActivity_ViewBinding implements Unbinder {
  private XianQuanShareActivity target;

  private View butPublishView;

  @UiThread
  public XianQuanShareActivity_ViewBinding(XianQuanShareActivity target) {
    // The decor view is the search root here, so the activity's layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XianQuanShareActivity_ViewBinding(final XianQuanShareActivity target, View source) {
    this.target = target;

    View view;
    target.etPublish = Utils.findRequiredViewAsType(source, R.id.etPublish, "field 'etPublish'", EditText.class);
    target.clCarpool = Utils.findRequiredViewAsType(source, R.id.clCarpool, "field 'clCarpool'", ConstraintLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    // Any missing required view makes findRequiredView throw, naming the field or method in the
    // message.
    view = Utils.findRequiredView(source, R.id.butPublish, "method 'onClick'");
    butPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    XianQuanShareActivity target = this.target;
    // target doubles as a bound flag: clearing it first makes a repeated unbind throw instead of
    // nulling the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPublish = null;
    target.clCarpool = null;
    target.tvTitle = null;
    target.tvAddress = null;
    target.tvTime = null;
    target.tvPrice = null;

    butPublishView.setOnClickListener(null);
    butPublishView = null;
  }
}
