/*
 * Binds a MessageCategoryActivity's recycler and refresh fields to views by id, and sets them back
 * to null on unbind. The one-argument constructor searches the window's decor view. A missing or
 * wrongly typed view throws, naming the field.
 */
package lium.buz.zzdcuser.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import lium.buz.zzdcuser.R;

public class MessageCategoryActivity_ViewBinding implements Unbinder {
  private MessageCategoryActivity target;

  @UiThread
  public MessageCategoryActivity_ViewBinding(MessageCategoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageCategoryActivity_ViewBinding(MessageCategoryActivity target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageCategoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind throw IllegalStateException rather than run
    // twice.
    this.target = null;

    target.mRecycler = null;
    target.mRefresh = null;
  }
}
