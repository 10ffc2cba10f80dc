/*
 * Connects CustomerServiceCenterActivity's annotated fields to views found under a root view, and
 * sends clicks on the change-list, feedback and phone rows to onViewClicked. The constructor looks
 * up each required view, casts it, stores it on the target and attaches a
 * DebouncingOnClickListener. unbind later clears those fields and listeners. Binding must happen
 * after the activity's layout is set, because every lookup is required and throws if the view is
 * missing.
 */
package lium.buz.zzdcuser.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lium.buz.zzdcuser.R;

public class CustomerServiceCenterActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private CustomerServiceCenterActivity target;

    /**
     * Each clickable view is kept here so that unbind can remove its listener after the target's
     * fields have been cleared.
     */
    private View view2131362293;
    private View view2131362585;
    private View view2131362592;

    @UiThread
    public CustomerServiceCenterActivity_ViewBinding(CustomerServiceCenterActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CustomerServiceCenterActivity_ViewBinding(final CustomerServiceCenterActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ll_change_list, "field 'llChangeList' and method 'onViewClicked'");
        target.llChangeList = Utils.castView(view, R.id.ll_change_list, "field 'llChangeList'", LinearLayout.class);
        view2131362293 = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The question list has no click handler here, so it is looked up and cast in one step.
        target.rvQuestions = Utils.findRequiredViewAsType(source, R.id.rv_questions, "field 'rvQuestions'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.rl_feedback, "field 'rlFeedback' and method 'onViewClicked'");
        target.rlFeedback = Utils.castView(view, R.id.rl_feedback, "field 'rlFeedback'", RelativeLayout.class);
        view2131362585 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_phone, "field 'rlPhone' and method 'onViewClicked'");
        target.rlPhone = Utils.castView(view, R.id.rl_phone, "field 'rlPhone'", RelativeLayout.class);
        view2131362592 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomerServiceCenterActivity target = this.target;
        // Calling unbind twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llChangeList = null;
        target.rvQuestions = null;
        target.rlFeedback = null;
        target.rlPhone = null;

        // Listeners are detached so that the views no longer hold a reference back to the
        // activity.
        view2131362293.setOnClickListener(null);
        view2131362293 = null;
        view2131362585.setOnClickListener(null);
        view2131362585 = null;
        view2131362592.setOnClickListener(null);
        view2131362592 = null;
    }
}
