package lium.buz.zzdcuser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lmlibrary.UserUtils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import lium.buz.zzdcuser.activity.MainActivity;
import lium.buz.zzdcuser.bean.UserInfoResultBean;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import server.State;
import server.StubServer;

/**
 * The server stand-in for tests and the start harness: one per class loader, on a free port of 127.0.0.1; and the
 * logged-in user and main screen that tests start from.
 */
public final class AppServer {
    private static StubServer server;

    private AppServer() {
    }

    /** Starts the server (once) and points the app's API base setting at it; call before the app starts. */
    public static synchronized StubServer start() {
        if (server == null) {
            server = new StubServer(State.seeded());
            try {
                System.setProperty("zzdc.api.base", server.start(0));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }

    public static State state() {
        return start().state;
    }

    /** Runs the main looper (its clock keeping pace) until the condition holds: the answers of real HTTP calls arrive from other threads. */
    public static void idleUntil(BooleanSupplier condition) {
        idleUntil(condition, 10_000);
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out waiting for the app");
        }
    }

    /** Runs the main looper until the condition holds or the time (ms) is up. */
    public static void idleUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user of the server stand-in, logged in on the app's side as the login screen leaves it. */
    public static Map<String, Object> loginAs(String phone) {
        State state = state();
        Map<String, Object> user;
        String token;
        synchronized (state) {
            user = state.userForPhone(phone);
            token = state.newToken(phone);
        }
        UserUtils.login(token);
        UserUtils.setUserInfo(new Gson().fromJson(StubServer.GSON.toJson(user), UserInfoResultBean.class));
        return user;
    }

    /** A user of the seed county (a home region set, so the main screen does not ask for one), logged in. */
    public static Map<String, Object> loginInCounty(String phone) {
        synchronized (state()) {
            Map<String, Object> user = state().userForPhone(phone);
            user.put("pname", "河南省");
            user.put("cname", "郑州市");
            user.put("aname", "中牟县");
        }
        return loginAs(phone);
    }

    /** The main screen, after its first-launch consent is agreed to. */
    public static MainActivity agreedMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView tips = dialog.findViewById(R.id.tv_tips_dialog_tips);
            if (dialog.isShowing() && tips != null && tips.getText().toString().startsWith("感谢您下载")) {
                dialog.findViewById(R.id.tv_tips_dialog_confirm).performClick();
            }
        }
        return main;
    }

    /** Drags a finger down the view (fromY < toY: a pull to refresh) or up it (a pull to load more). */
    public static void drag(View view, int fromY, int toY) {
        int[][] touches = {{MotionEvent.ACTION_DOWN, fromY}, {MotionEvent.ACTION_MOVE, fromY + Integer.signum(toY - fromY) * 100},
                {MotionEvent.ACTION_MOVE, toY}, {MotionEvent.ACTION_UP, toY}};
        for (int[] touch : touches) {
            view.onTouchEvent(MotionEvent.obtain(0, 0, touch[0], 0, touch[1], 0));
        }
    }
}
