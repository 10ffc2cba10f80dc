package lium.buz.zzdcuser.activity.social;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

import lium.buz.zzdcuser.R;

/**
 * Binds the annotated views and routes clicks on ivXianQ and tv_send_comment to target.onClick,
 * which switches on view id.
 */
public class XianQuanActivity_ViewBinding implements Unbinder {
  private XianQuanActivity target;

  private View ivXianQView;

  private View tvSendCommentView;

  @UiThread
  public XianQuanActivity_ViewBinding(XianQuanActivity target) {
    // Searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public XianQuanActivity_ViewBinding(final XianQuanActivity target, View source) {
    this.target = target;

    View view;
    target.lRecyclerView = Utils.findRequiredViewAsType(source, R.id.lRecyclerView, "field 'lRecyclerView'", LRecyclerView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    target.ivRemind_xianquan = Utils.findRequiredViewAsType(source, R.id.iv_fake_remind_xianquan, "field 'ivRemind_xianquan'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivXianQ, "method 'onClick'");
    ivXianQView = view;
    // The debouncing listener drops rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    XianQuanActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbinding, these fields are null in the activity.
    target.lRecyclerView = null;
    target.mEmptyView = null;
    target.tvEmpty = null;
    target.llComment = null;
    target.etComment = null;
    target.ivRemind_xianquan = null;

    // Removing the listeners keeps the views from referencing the activity.
    ivXianQView.setOnClickListener(null);
    ivXianQView = null;
    tvSendCommentView.setOnClickListener(null);
    tvSendCommentView = null;
  }
}
