/*
 * Binds MessageDialog's annotated view fields to the views with matching ids in the inflated
 * layout, and routes clicks on rlType to the dialog's onClick. The required-view lookups fail with
 * an exception naming the field if a view is absent or of the wrong type. unbind clears every
 * bound field, detaches the click listener and may only be called once.
 */
package lium.buz.zzdcuser.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import lium.buz.zzdcuser.R;

public class MessageDialog_ViewBinding implements Unbinder {
  private MessageDialog target;

  /**
   * Kept so unbind can detach the click listener after the target's field has been cleared.
   */
  private View rlTypeView;

  @UiThread
  public MessageDialog_ViewBinding(MessageDialog target, View source) {
    this.target = target;

    View view;
    target.civHead = Utils.findRequiredViewAsType(source, R.id.civHead, "field 'civHead'", QMUIRadiusImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlType, "field 'rlType' and method 'onClick'");
    target.rlType = Utils.castView(view, R.id.rlType, "field 'rlType'", RelativeLayout.class);
    rlTypeView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding one click to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivAudio = Utils.findRequiredViewAsType(source, R.id.ivAudio, "field 'ivAudio'", ImageView.class);
    target.tvAudioTime = Utils.findRequiredViewAsType(source, R.id.tvAudioTime, "field 'tvAudioTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageDialog target = this.target;
    // Clearing target first makes any second unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civHead = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvType = null;
    target.rlType = null;
    target.ivAudio = null;
    target.tvAudioTime = null;

    rlTypeView.setOnClickListener(null);
    rlTypeView = null;
  }
}
