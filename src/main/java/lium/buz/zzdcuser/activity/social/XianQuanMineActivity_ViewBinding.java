/*
 * Wires XianQuanMineActivity to its layout. The constructor finds the list, empty view, comment
 * bar and comment input under a root view and stores them in the activity's fields. It also gives
 * the send button a debounced click handler that passes the clicked view to the activity's
 * onClick. unbind reverses this and may run only once.
 */
package lium.buz.zzdcuser.activity.social;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

import lium.buz.zzdcuser.R;

public class XianQuanMineActivity_ViewBinding implements Unbinder {
  private XianQuanMineActivity target;

  private View tvSendCommentView;

  @UiThread
  public XianQuanMineActivity_ViewBinding(XianQuanMineActivity target) {
    // With no root given, the window's decor view is searched, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XianQuanMineActivity_ViewBinding(final XianQuanMineActivity target, View source) {
    this.target = target;

    View view;
    target.lRecyclerView = Utils.findRequiredViewAsType(source, R.id.lRecyclerView, "field 'lRecyclerView'", LRecyclerView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    // The send button is held only in this binding so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_send_comment, "method 'onClick'");
    tvSendCommentView = view;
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
    XianQuanMineActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lRecyclerView = null;
    target.mEmptyView = null;
    target.llComment = null;
    target.etComment = null;

    tvSendCommentView.setOnClickListener(null);
    tvSendCommentView = null;
  }
}
