/*
 * Binds FeedbackActivity's text field and image grid by id and forwards taps on the send button to
 * its onClick. unbind clears both fields and the button's listener.
 */
package lium.buz.zzdcuser.activity.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lium.buz.zzdcuser.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View view2131361891;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Binds against the decor view, so the activity's content must be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail immediately on a missing id or a mismatched view type.
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'mEtContent'", EditText.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnSend, "method 'onClick'");
    view2131361891 = view;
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
    FeedbackActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of silently running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtContent = null;
    target.mRecycler = null;

    // Detaching the listener drops the button's reference to the activity once it is unbound.
    view2131361891.setOnClickListener(null);
    view2131361891 = null;
  }
}
