/*
 * Connects DriverInfoActivity's seven annotated view fields to views found by id under a root
 * view, and clears them again in unbind. No click listeners are attached, so unbind only nulls
 * fields. Every lookup is required, so the layout must contain each id with a view of the matching
 * type.
 */
package lium.buz.zzdcuser.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import lium.buz.zzdcuser.R;

public class DriverInfoActivity_ViewBinding implements Unbinder {
    private DriverInfoActivity target;

    @UiThread
    public DriverInfoActivity_ViewBinding(DriverInfoActivity target) {
        // Searches from the window's decor view, so the activity's content view must be set before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DriverInfoActivity_ViewBinding(DriverInfoActivity target, View source) {
        this.target = target;

        target.qivDriver = Utils.findRequiredViewAsType(source, R.id.qivDriver, "field 'qivDriver'", QMUIRadiusImageView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
        target.tvPersonNum = Utils.findRequiredViewAsType(source, R.id.tvPersonNum, "field 'tvPersonNum'", TextView.class);
        target.lvGradeList = Utils.findRequiredViewAsType(source, R.id.lvGradeList, "field 'lvGradeList'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DriverInfoActivity target = this.target;
        // target also serves as the bound flag: it is cleared just below, so a second unbind
        // throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.qivDriver = null;
        target.tvNumber = null;
        target.tvName = null;
        target.tvScore = null;
        target.ratingBar = null;
        target.tvPersonNum = null;
        target.lvGradeList = null;
    }
}
