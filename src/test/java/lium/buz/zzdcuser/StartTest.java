package lium.buz.zzdcuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.lmlibrary.UserUtils;

import java.util.ArrayList;
import java.util.Map;

import lium.buz.zzdcuser.activity.MainActivity;
import lium.buz.zzdcuser.activity.SplashActivity;
import lium.buz.zzdcuser.bean.UserInfoResultBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The start: from the manifest's launcher through the splash to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void server() {
        // Must run before any activity is built, because start() sets the API base property the
        // app reads.
        AppServer.start();
    }

    private static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // A manifest that launches some other activity fails here, before any splash behaviour is
        // checked.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    @Test
    public void newUserSkipsTheSplashToTheMainScreen() throws Exception {
        Activity splash = launch();
        // Skip opens the main screen without waiting for the countdown or for any server answer.
        splash.findViewById(R.id.tv_skip).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.findViewById(R.id.mainMapView));
    }

    @Test
    public void loggedInUserGetsProfileAndAdFromTheServerThenTheCountdownOpensMain() throws Exception {
        // The test changes the map that state.userForPhone gave loginAs, under the state's lock
        // because the server thread reads it. It expects the server to answer the profile request
        // with this name.
        Map<String, Object> user = AppServer.loginAs("13800001111");
        synchronized (AppServer.state()) {
            user.put("name", "张三");
        }
        Activity splash = launch();
        // The name only changes once the splash has stored the server's profile, and the ad image
        // only gets a click listener once ads have arrived. The test waits for both.
        AppServer.idleUntil(() -> "张三".equals(UserUtils.getUserInfo(UserInfoResultBean.class).getName())
                && splash.findViewById(R.id.ad_image).hasOnClickListeners());
        // The countdown then starts the main screen on its own, within idleUntil's default 10
        // seconds.
        AppServer.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTokenTheServerNoLongerKnowsKeepsTheStoredProfile() throws Exception {
        AppServer.loginAs("13800001113");
        synchronized (AppServer.state()) {
            AppServer.state().phoneByToken.remove(UserUtils.getToken());
        }
        Activity splash = launch();
        AppServer.idleUntil(() -> splash.findViewById(R.id.ad_image).hasOnClickListeners());
        // An extra half second lets any late profile answer arrive before the stored phone is
        // checked.
        AppServer.idleUntil(() -> false, 500);
        assertEquals("13800001113", UserUtils.getUserInfo(UserInfoResultBean.class).getPhone());
    }

    @Test
    public void anEmptyAdListKeepsTheStartPictureAndTheSkipOpensMain() throws Exception {
        AppServer.loginAs("13800001112");
        // A one-element array lets the handler lambda, which runs on the server's thread, record
        // that the ads were asked for.
        boolean[] asked = {false};
        // The handler that on() returns is kept so the finally block can put it back, and later
        // tests in this class get the seeded ads again.
        StubServer.Handler ads = AppServer.start().on("user_api/site/get_ads", call -> {
            asked[0] = true;
            return StubServer.ok(new ArrayList<>());
        });
        try {
            Activity splash = launch();
            AppServer.idleUntil(() -> asked[0]);
            // After the request, 300 ms more lets the app handle the empty list before its absence
            // of an ad listener is asserted.
            AppServer.idleUntil(() -> false, 300);
            assertFalse(splash.findViewById(R.id.ad_image).hasOnClickListeners());
            splash.findViewById(R.id.tv_skip).performClick();
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            AppServer.start().on("user_api/site/get_ads", ads);
        }
    }
}
