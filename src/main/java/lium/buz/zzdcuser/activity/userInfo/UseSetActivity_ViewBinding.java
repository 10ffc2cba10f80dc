/*
 * Connects UseSetActivity's head image and three text fields to their views, and sends taps on the
 * four profile rows to the one onClick(View), which tells them apart by id. Each row view is kept
 * in its own field so that unbind can remove its listener. unbind also nulls the bound fields and
 * fails if called twice.
 */
package lium.buz.zzdcuser.activity.userInfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lmlibrary.view.CircleImageView;

import lium.buz.zzdcuser.R;

public class UseSetActivity_ViewBinding implements Unbinder {
  private UseSetActivity target;

  private View linUserHeadView;

  private View linUserNameView;

  private View linUserSexView;

  private View linUserHomeView;

  @UiThread
  public UseSetActivity_ViewBinding(UseSetActivity target) {
    // Searches from the decor view, so the ids may be anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UseSetActivity_ViewBinding(final UseSetActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes these lookups throw, so a layout change that
    // drops one of these ids fails when the screen binds.
    target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.ivUserHead, "field 'ivUserHead'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvUserSex = Utils.findRequiredViewAsType(source, R.id.tvUserSex, "field 'tvUserSex'", TextView.class);
    target.tvUserHome = Utils.findRequiredViewAsType(source, R.id.tvUserHome, "field 'tvUserHome'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linUserHead, "method 'onClick'");
    linUserHeadView = view;
    // Each row gets its own debouncing listener that passes the tapped view on, so the switch in
    // onClick sees that row's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linUserName, "method 'onClick'");
    linUserNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linUserSex, "method 'onClick'");
    linUserSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linUserHome, "method 'onClick'");
    linUserHomeView = view;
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
    UseSetActivity target = this.target;
    // target is set to null right after this check, so a second unbind is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserHead = null;
    target.tvUserName = null;
    target.tvUserSex = null;
    target.tvUserHome = null;

    // Listeners are removed before the references are dropped, so the rows no longer call into the
    // activity.
    linUserHeadView.setOnClickListener(null);
    linUserHeadView = null;
    linUserNameView.setOnClickListener(null);
    linUserNameView = null;
    linUserSexView.setOnClickListener(null);
    linUserSexView = null;
    linUserHomeView.setOnClickListener(null);
    linUserHomeView = null;
  }
}
