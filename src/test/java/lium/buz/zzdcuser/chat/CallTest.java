/*
 * Drives voice calls on an accepted order end to end against the in-process AppServer, through
 * Robolectric. A call is either placed from the order's chat or pushed by the driver and received
 * on the main screen. Each test then reads the call screen's labels and waits until the order's
 * chat records the expected voiceCallStatus step. The @Before step binds one real VoiceCallService
 * and clears state left by earlier tests. The last two tests cover the floating view: while a call
 * runs, and after it has ended.
 */
package lium.buz.zzdcuser.chat;

import static lium.buz.zzdcuser.chat.ChatTestSupport.accept;
import static lium.buz.zzdcuser.chat.ChatTestSupport.conversation;
import static lium.buz.zzdcuser.chat.ChatTestSupport.driver;
import static lium.buz.zzdcuser.chat.ChatTestSupport.id;
import static lium.buz.zzdcuser.chat.ChatTestSupport.open;
import static lium.buz.zzdcuser.chat.ChatTestSupport.opened;
import static lium.buz.zzdcuser.chat.ChatTestSupport.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;

import java.time.Duration;
import java.util.Map;

import lium.buz.zzdcuser.App;
import lium.buz.zzdcuser.AppServer;
import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.activity.MainActivity;
import lium.buz.zzdcuser.activity.chat.CallActivity;
import lium.buz.zzdcuser.activity.chat.ChatActivity;
import lium.buz.zzdcuser.event.StartFloatViewEvent;
import lium.buz.zzdcuser.service.VoiceCallService;
import lium.buz.zzdcuser.service.VoiceFloatingService;
import lium.buz.zzdcuser.view.VoiceFloatingView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** Voice calls with the driver: placed from the chat, received on the main screen, minimised to the floating view. */
@RunWith(RobolectricTestRunner.class)
public class CallTest extends ChatTestSupport {
    @Before
    public void voiceCallService() {
        // Sticky events stay in the bus between tests, so a new subscriber would otherwise receive
        // a float-view event posted by an earlier test.
        EventBus.getDefault().removeAllStickyEvents();
        // ShadowMediaPlayer fails on any data source that has no media info, so every source gets
        // a 1000 ms duration with no preparation delay, which lets the ringtone play.
        ShadowMediaPlayer.setMediaInfoProvider(ringing -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Starts with no cached call; the cancel test later asserts that this cache is null again.
        App.getInstance().setCallCache(null);
        // Each bindService for VoiceCallService from the screens under test is answered with this
        // one instance's binder.
        VoiceCallService service = Robolectric.buildService(VoiceCallService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), VoiceCallService.class),
                service.onBind(new Intent()));
        // Granted up front so the call screens never wait on a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The call step the app last wrote into the order's chat (its VoiceCallParameter). */
    private static String lastCallStep(Map<String, Object> order) {
        // Reads the newest message of the order's chat; an empty conversation throws
        // IndexOutOfBoundsException here.
        Map<String, Object> last = conversation(order).get(conversation(order).size() - 1);
        // Any other message type yields an empty string, so status checks on it stay false and
        // waitForStep keeps idling.
        return ((Number) last.get("type")).intValue() == 60 ? String.valueOf(last.get("push_content")) : "";
    }

    private static void waitForStep(Map<String, Object> order, int status) {
        // The match is on a substring of the push content, e.g. status 3 looks for
        // "voiceCallStatus":3 inside the JSON text.
        AppServer.idleUntil(() -> lastCallStep(order).contains("\"voiceCallStatus\":" + status));
    }

    /** Calls the driver from the chat of an accepted order: the call screen as the chat starts it. */
    private static ActivityController<CallActivity> callFromChat(Map<String, Object> order) {
        ChatActivity chat = open(order);
        chat.findViewById(R.id.tv_call_phone).performClick();
        // The tap starts CallActivity asynchronously, so this idles until the chat has started
        // something before it is taken off the queue.
        AppServer.idleUntil(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent call = shadowOf(chat).getNextStartedActivity();
        // The chat must already have written step 1 before the call screen is built from the
        // captured intent.
        waitForStep(order, 1);
        return Robolectric.buildActivity(CallActivity.class, call).setup();
    }

    /** The driver calls: the main screen takes the push and opens the call screen. */
    private static ActivityController<CallActivity> callFromDriver(Map<String, Object> order) {
        MainActivity main = opened(Robolectric.buildActivity(MainActivity.class).setup()).get();
        // Simulates the driver's push with status 1 and the invitation text that the call screen
        // later shows.
        driver("driver/call", "order_id", id(order), "status", "1", "message", "邀请您语音通话");
        // Only the head of the started-activity queue is peeked, so this holds only once the first
        // activity the main screen started is CallActivity.
        AppServer.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null
                && CallActivity.class.getName().equals(shadowOf(main).peekNextStartedActivity().getComponent().getClassName()));
        EMClient.getInstance().logout(false);
        return Robolectric.buildActivity(CallActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    private static Map<String, Object> acceptedOrder(String phone) {
        // Creates the order and has it accepted, because the call tests need an accepted order.
        Map<String, Object> order = order(phone, "1");
        accept(order);
        return order;
    }

    @Test
    public void callingTheDriverWaitsInTheRoomAndCancels() throws Exception {
        Map<String, Object> order = acceptedOrder("13900170001");
        ActivityController<CallActivity> controller = callFromChat(order);
        CallActivity call = controller.get();
        assertEquals("正在等待对方接受邀请", text(call, R.id.tv_call_duration));
        assertEquals("取消", text(call, R.id.tv_refuse_and_hangup_and_cancel));
        // The server opens a call room keyed by the order id; cancelling before it exists would
        // not exercise the room.
        AppServer.idleUntil(() -> AppServer.state().callRooms.containsKey(String.valueOf(order.get("id"))));
        call.findViewById(R.id.btn_refuse_and_hangup_and_cancel).performClick();
        // After the cancel click the test waits for status 3 before checking that the screen
        // finished and the call cache was cleared.
        waitForStep(order, 3);
        assertTrue(call.isFinishing());
        assertNull(App.getInstance().getCallCache());
        controller.destroy();
        // Timer.schedule throws IllegalStateException only on a cancelled timer, so this proves
        // destroy cancelled the screen's timer.
        java.lang.reflect.Field timer = CallActivity.class.getDeclaredField("timer");
        timer.setAccessible(true);
        assertThrows(IllegalStateException.class, () -> ((java.util.Timer) timer.get(call)).schedule(new java.util.TimerTask() {
            @Override
            public void run() {
            }
        }, 1000));
    }

    @Test
    public void anUnansweredCallEndsAfterTheTimeout() throws Exception {
        Map<String, Object> order = acceptedOrder("13900170002");
        ActivityController<CallActivity> controller = callFromChat(order);
        CallActivity call = controller.get();
        java.lang.reflect.Field waited = CallActivity.class.getDeclaredField("callTime");
        waited.setAccessible(true);
        // Jumps the elapsed wait counter forward so the unanswered timeout fires without idling
        // through the whole wait; status 5 is expected afterwards.
        waited.setInt(call, 44);
        AppServer.idleUntil(call::isFinishing);
        waitForStep(order, 5);
        controller.destroy();
    }

    @Test
    public void anIncomingCallIsAnsweredTimedSwitchedToSpeakerAndHungUp() {
        Map<String, Object> order = acceptedOrder("13900170003");
        ActivityController<CallActivity> controller = callFromDriver(order);
        CallActivity call = controller.get();
        // Before answering, the duration label shows the message from the driver's push.
        assertEquals("邀请您语音通话", text(call, R.id.tv_call_duration));
        // Answering moves the call to status 2, and the cancel button then reads as hang up.
        call.findViewById(R.id.btn_answer_and_hf).performClick();
        waitForStep(order, 2);
        assertEquals("挂断", text(call, R.id.tv_refuse_and_hangup_and_cancel));
        // Two seconds of main-looper time let the call timer tick; the label must then read
        // between 00:02 and 00:09.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String talked = text(call, R.id.tv_call_duration);
        assertTrue(talked, talked.matches("00:0[2-9]"));
        // The same button now toggles the speaker instead of answering again, as the single status
        // 2 message checked below confirms.
        call.findViewById(R.id.btn_answer_and_hf).performClick();
        AudioManager audio = (AudioManager) call.getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audio.isSpeakerphoneOn());
        shadowOf(Looper.getMainLooper()).idle();
        call.findViewById(R.id.btn_refuse_and_hangup_and_cancel).performClick();
        waitForStep(order, 6);
        // The hang-up message, status 6, must carry the duration that was read before the speaker
        // switch.
        assertTrue(lastCallStep(order), lastCallStep(order).contains("通话时长 " + talked));
        assertEquals(1, conversation(order).stream().filter(m -> String.valueOf(m.get("push_content")).contains("\"voiceCallStatus\":2")).count());
        controller.destroy();
    }

    @Test
    public void rejectingAnIncomingCallTellsTheDriver() {
        // Overlays are allowed, so the absence of a floating service below comes from the
        // rejection and not from a missing permission.
        ShadowSettings.setCanDrawOverlays(true);
        Map<String, Object> order = acceptedOrder("13900170004");
        ActivityController<CallActivity> controller = callFromDriver(order);
        controller.get().findViewById(R.id.btn_refuse_and_hangup_and_cancel).performClick();
        waitForStep(order, 4);
        assertTrue(controller.get().isFinishing());
        // Pausing a rejected call must start no VoiceFloatingService; the loop drains every
        // service the screen started.
        controller.pause();
        for (Intent started; (started = shadowOf(controller.get()).getNextStartedService()) != null; ) {
            assertNotEquals(VoiceFloatingService.class.getName(), started.getComponent().getClassName());
        }
        controller.destroy();
    }

    @Test
    public void aMinimisedCallShowsItsStateAndTimeFloatingAndReturnsOnTap() {
        ShadowSettings.setCanDrawOverlays(true);
        Map<String, Object> order = acceptedOrder("13900170005");
        ActivityController<CallActivity> controller = callFromDriver(order);
        CallActivity call = controller.get();
        call.findViewById(R.id.btn_answer_and_hf).performClick();
        waitForStep(order, 2);
        // Minimising starts several services; the loop skips the others and would end in a
        // NullPointerException if none were VoiceFloatingService.
        call.findViewById(R.id.btn_call_narrow).performClick();
        Intent start = shadowOf(call).getNextStartedService();
        while (!VoiceFloatingService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(call).getNextStartedService();
        }
        // The floating service is built from the very intent the call screen sent, so it receives
        // the call's extras.
        VoiceFloatingService floating = Robolectric.buildService(VoiceFloatingService.class, start).create().startCommand(0, 1).get();
        assertTrue(floating.isShowing());
        View view = null;
        for (View shown : ((ShadowWindowManagerImpl) Shadow.extract(floating.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            // Keeps the last VoiceFloatingView among all windows the shadow window manager holds.
            view = shown instanceof VoiceFloatingView ? shown : view;
        }
        String shown = text(call, R.id.tv_call_duration);
        // After one more second the floating label must have moved on from the old text and must
        // match the call screen's current label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(!shown.equals(((TextView) view.findViewById(R.id.mTvChatPhone)).getText().toString()));
        assertEquals(text(call, R.id.tv_call_duration), ((TextView) view.findViewById(R.id.mTvChatPhone)).getText().toString());
        // Tapping the floating view starts CallActivity again.
        view.performClick();
        assertEquals(CallActivity.class.getName(), shadowOf(floating).getNextStartedActivity().getComponent().getClassName());
        call.findViewById(R.id.btn_refuse_and_hangup_and_cancel).performClick();
        controller.destroy();
        // Hanging up and destroying the call screen makes the floating service stop itself.
        assertTrue(shadowOf(floating).isStoppedBySelf());
    }

    @Test
    public void theFloatingViewTappedAfterTheCallEndedShowsAgainWhenAsked() {
        // Started with no call running, so tapping the view only reports that the call has ended
        // and hides it.
        ServiceController<VoiceFloatingService> controller = Robolectric.buildService(VoiceFloatingService.class).create().startCommand(0, 1);
        ShadowWindowManagerImpl windows = Shadow.extract(controller.get().getSystemService(Context.WINDOW_SERVICE));
        windows.getViews().stream().filter(view -> view instanceof VoiceFloatingView).findFirst().get().performClick();
        assertEquals("通话已结束！", ShadowToast.getTextOfLatestToast());
        assertFalse(controller.get().isShowing());
        // A StartFloatViewEvent(true) makes the service add its VoiceFloatingView back to the
        // window manager.
        EventBus.getDefault().post(new StartFloatViewEvent(true));
        assertTrue(windows.getViews().stream().anyMatch(view -> view instanceof VoiceFloatingView));
        controller.destroy();
    }
}
