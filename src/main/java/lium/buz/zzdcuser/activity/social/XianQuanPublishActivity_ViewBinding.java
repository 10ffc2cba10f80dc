/*
 * Wires XianQuanPublishActivity to its layout. The constructor stores the grid and text field
 * found under the root view in the activity, and gives the publish button a debounced listener
 * that calls the activity's onClick. unbind clears those fields and the listener, and throws if it
 * runs twice.
 */
package lium.buz.zzdcuser.activity.social;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lium.buz.zzdcuser.R;

public class XianQuanPublishActivity_ViewBinding implements Unbinder {
  private XianQuanPublishActivity target;

  private View butPublishView;

  @UiThread
  public XianQuanPublishActivity_ViewBinding(XianQuanPublishActivity target) {
    // Uses the window's decor view as root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XianQuanPublishActivity_ViewBinding(final XianQuanPublishActivity target, View source) {
    this.target = target;

    View view;
    target.lRecyclerView = Utils.findRequiredViewAsType(source, R.id.lRecyclerView, "field 'lRecyclerView'", RecyclerView.class);
    target.etPublish = Utils.findRequiredViewAsType(source, R.id.etPublish, "field 'etPublish'", EditText.class);
    // Any missing required view makes this throw, with the method name in the message.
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
    XianQuanPublishActivity target = this.target;
    // Clearing target first marks the binding as released, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lRecyclerView = null;
    target.etPublish = null;

    butPublishView.setOnClickListener(null);
    butPublishView = null;
  }
}
