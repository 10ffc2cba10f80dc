package lium.buz.zzdcuser.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.function.Supplier;

import lium.buz.zzdcuser.AppServer;
import lium.buz.zzdcuser.activity.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test set-up: the main screen, the screens its drawer rows and other screens open, and their lists laid out. */
final class Screens {
    private Screens() {
    }

    /** Taps the view of this id, then runs what the tap posted (as ButterKnife's re-enabling of taps). */
    static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the view of this id and opens the screen it started (checked to be of this class). */
    static <T extends Activity> T tap(Activity from, int id, Class<T> type) {
        click(from, id);
        return next(from, type);
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        return controller(from, type).get();
    }

    /** The started screen, opened, with its controller (to pause and resume it). */
    static <T extends Activity> ActivityController<T> controller(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The list, laid out once its adapter holds count rows (not its empty view). */
    static RecyclerView rows(Activity screen, int id, int count) {
        RecyclerView list = screen.findViewById(id);
        AppServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && (!(list.getAdapter() instanceof BaseQuickAdapter) || ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == count));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs on the server's state under its lock. */
    static <T> T onServer(Supplier<T> action) {
        synchronized (AppServer.state()) {
            return action.get();
        }
    }
}
