/*
 * Binds the views of CallActivity's layout to its fields and routes clicks on three buttons to the
 * activity's single onViewClicked method, which gets the clicked view and can tell the buttons
 * apart by it. Each button view is also kept in a field of its own so that unbind can detach its
 * listener after nulling the activity's fields. Binding and unbinding run on the UI thread, and
 * unbind may run only once.
 */
package lium.buz.zzdcuser.activity.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import lium.buz.zzdcuser.R;

public class CallActivity_ViewBinding implements Unbinder {
  private CallActivity target;

  /**
   * Keeps the mBtnCallNarrow view so unbind can remove its click listener.
   */
  private View view2131361895;

  /**
   * Keeps the mBtnRefuseAndHangupAndCancel view so unbind can remove its click listener.
   */
  private View view2131361911;

  /**
   * Keeps the mBtnAnswerAndHf view so unbind can remove its click listener.
   */
  private View view2131361893;

  @UiThread
  public CallActivity_ViewBinding(CallActivity target) {
    // Uses the decor view as the lookup root, so any view in the window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallActivity_ViewBinding(final CallActivity target, View source) {
    this.target = target;

    View view;
    target.mRlBgCall = Utils.findRequiredViewAsType(source, R.id.rl_bg_call, "field 'mRlBgCall'", RelativeLayout.class);
    target.mIvBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'mIvBackground'", ImageView.class);
    // The view is looked up once, checked to be a Button by castView, stored in both fields, and
    // reused to attach the listener; the description names both the field and the method, so a
    // missing id reports both.
    view = Utils.findRequiredView(source, R.id.btn_call_narrow, "field 'mBtnCallNarrow' and method 'onViewClicked'");
    target.mBtnCallNarrow = Utils.castView(view, R.id.btn_call_narrow, "field 'mBtnCallNarrow'", Button.class);
    view2131361895 = view;
    // The debouncing listener ignores repeated taps until the main thread re-enables clicks, so
    // one tap gives one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvHeadIcon = Utils.findRequiredViewAsType(source, R.id.iv_head_icon, "field 'mIvHeadIcon'", QMUIRadiusImageView.class);
    target.mTvDriverName = Utils.findRequiredViewAsType(source, R.id.tv_driver_name, "field 'mTvDriverName'", TextView.class);
    target.mTvCallDuration = Utils.findRequiredViewAsType(source, R.id.tv_call_duration, "field 'mTvCallDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_refuse_and_hangup_and_cancel, "field 'mBtnRefuseAndHangupAndCancel' and method 'onViewClicked'");
    target.mBtnRefuseAndHangupAndCancel = Utils.castView(view, R.id.btn_refuse_and_hangup_and_cancel, "field 'mBtnRefuseAndHangupAndCancel'", Button.class);
    view2131361911 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvRefuseAndHangupAndCancel = Utils.findRequiredViewAsType(source, R.id.tv_refuse_and_hangup_and_cancel, "field 'mTvRefuseAndHangupAndCancel'", TextView.class);
    target.mLlRefuseAndHangupAndCancel = Utils.findRequiredViewAsType(source, R.id.ll_refuse_and_hangup_and_cancel, "field 'mLlRefuseAndHangupAndCancel'", LinearLayout.class);
    // Same lookup, cast and listener steps as the two buttons above.
    view = Utils.findRequiredView(source, R.id.btn_answer_and_hf, "field 'mBtnAnswerAndHf' and method 'onViewClicked'");
    target.mBtnAnswerAndHf = Utils.castView(view, R.id.btn_answer_and_hf, "field 'mBtnAnswerAndHf'", Button.class);
    view2131361893 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvAnswerAndHf = Utils.findRequiredViewAsType(source, R.id.tv_answer_and_hf, "field 'mTvAnswerAndHf'", TextView.class);
    target.mLlAnswerAndHf = Utils.findRequiredViewAsType(source, R.id.ll_answer_and_hf, "field 'mLlAnswerAndHf'", LinearLayout.class);
    target.mTvConnectTips = Utils.findRequiredViewAsType(source, R.id.tv_connecttips, "field 'mTvConnectTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlBgCall = null;
    target.mIvBackground = null;
    target.mBtnCallNarrow = null;
    target.mIvHeadIcon = null;
    target.mTvDriverName = null;
    target.mTvCallDuration = null;
    target.mBtnRefuseAndHangupAndCancel = null;
    target.mTvRefuseAndHangupAndCancel = null;
    target.mLlRefuseAndHangupAndCancel = null;
    target.mBtnAnswerAndHf = null;
    target.mTvAnswerAndHf = null;
    target.mLlAnswerAndHf = null;
    target.mTvConnectTips = null;

    // Removing the listeners stops the button views from reaching the activity through the inner
    // listener objects; nulling the fields alone would not do that.
    view2131361895.setOnClickListener(null);
    view2131361895 = null;
    view2131361911.setOnClickListener(null);
    view2131361911 = null;
    view2131361893.setOnClickListener(null);
    view2131361893 = null;
  }
}
