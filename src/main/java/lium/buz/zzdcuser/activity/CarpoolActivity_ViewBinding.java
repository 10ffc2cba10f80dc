/*
 * Connects CarpoolActivity's refresh layout, order list and record button to their views and
 * clears them again. The one-argument constructor uses the window's decor view as the root.
 * findRequiredViewAsType looks up each id, checks its type and names the field in its error.
 * unbind clears the target first, so a second call finds it null and throws.
 */
package lium.buz.zzdcuser.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import chat.view.RecordVoiceImage;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import lium.buz.zzdcuser.R;

public class CarpoolActivity_ViewBinding implements Unbinder {
  private CarpoolActivity target;

  @UiThread
  public CarpoolActivity_ViewBinding(CarpoolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarpoolActivity_ViewBinding(CarpoolActivity target, View source) {
    this.target = target;

    // All three ids must exist in the inflated layout, or binding fails right here instead of
    // later at first use.
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SmartRefreshLayout.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecycler'", RecyclerView.class);
    target.btnAudio = Utils.findRequiredViewAsType(source, R.id.btn_audio, "field 'btnAudio'", RecordVoiceImage.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarpoolActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefresh = null;
    target.mRecycler = null;
    target.btnAudio = null;
  }
}
