/*
 * Binds AddressListActivity's refresh layout, list and add bar by id, failing at once if a view is
 * missing, and routes clicks on the add button to the activity's onClick through a listener that
 * drops rapid repeats. unbind nulls those fields, detaches the click listener, and throws if
 * called a second time.
 */
package lium.buz.zzdcuser.activity.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import lium.buz.zzdcuser.R;

/**
 * Description : 地址列表 绑定生成
 */
public class AddressListActivity_ViewBinding implements Unbinder {
  private AddressListActivity target;

  /**
   * Add button kept only so unbind can remove its click listener.
   */
  private View view2131362755;

  @UiThread
  public AddressListActivity_ViewBinding(AddressListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressListActivity_ViewBinding(final AddressListActivity target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.rlAddContact = Utils.findRequiredViewAsType(source, R.id.rlAddContact, "field 'rlAddContact'", RelativeLayout.class);
    // The add button gets no field of its own; only its click is bound.
    view = Utils.findRequiredView(source, R.id.tvAddContact, "method 'onClick'");
    view2131362755 = view;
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
    AddressListActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.mRecycler = null;
    target.rlAddContact = null;

    view2131362755.setOnClickListener(null);
    view2131362755 = null;
  }
}
