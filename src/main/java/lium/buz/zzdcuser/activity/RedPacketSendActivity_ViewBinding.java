/*
 * Binds RedPacketSendActivity's four input views by id and routes taps on the submit view to its
 * onClick. unbind reverses both steps, so the views stop pointing back at the activity.
 */
package lium.buz.zzdcuser.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lium.buz.zzdcuser.R;

public class RedPacketSendActivity_ViewBinding implements Unbinder {
  private RedPacketSendActivity target;

  private View view2131362842;

  @UiThread
  public RedPacketSendActivity_ViewBinding(RedPacketSendActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedPacketSendActivity_ViewBinding(final RedPacketSendActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a wrong view type fails here instead of leaving a
    // null field.
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.etPrice, "field 'etPrice'", EditText.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.etTitle, "field 'etTitle'", EditText.class);
    target.rbWeChat = Utils.findRequiredViewAsType(source, R.id.rbWeChat, "field 'rbWeChat'", RadioButton.class);
    target.rbAlibaba = Utils.findRequiredViewAsType(source, R.id.rbAlibaba, "field 'rbAlibaba'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.tvSubmit, "method 'onClick'");
    view2131362842 = view;
    // The debouncing listener collapses taps that arrive in quick succession into one onClick
    // call.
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
    RedPacketSendActivity target = this.target;
    // Clearing target first makes a second unbind fail fast instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPrice = null;
    target.etTitle = null;
    target.rbWeChat = null;
    target.rbAlibaba = null;

    view2131362842.setOnClickListener(null);
    view2131362842 = null;
  }
}
