/*
 * Covers the carpool hall, errand and scheduled-ride ordering, and the user's order list, driving
 * screens in Robolectric against the shared AppServer. Tests seed the server state directly with
 * orders and files. This file's own started and next wait through idleUntil for an intent to be
 * started, whereas LoginTest's versions expect it already queued. order turns key/value pairs into
 * a server order, row lays a list out tall enough for many rows and returns one item view, and
 * voice writes recordings into the app's voice cache directory. A typical test logs in with
 * loginInCounty, opens agreedMainScreen, acts on a screen and then checks both the rows and the
 * order maps the server kept, including uploaded file bytes.
 */
package lium.buz.zzdcuser.carpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lmlibrary.Constants;
import com.lmlibrary.UserUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lium.buz.zzdcuser.App;
import lium.buz.zzdcuser.AppServer;
import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.activity.CarpoolActivity;
import lium.buz.zzdcuser.activity.KaoLaActivity;
import lium.buz.zzdcuser.activity.LoginActivity;
import lium.buz.zzdcuser.activity.MainActivity;
import lium.buz.zzdcuser.activity.PaoTuiActivity;
import lium.buz.zzdcuser.activity.UserOrderSFCConfirmActivity;
import lium.buz.zzdcuser.activity.chat.ChatActivity;
import lium.buz.zzdcuser.activity.chat.MyOrderListActivity;
import lium.buz.zzdcuser.bean.CarpoolOrderBean;
import lium.buz.zzdcuser.bean.MyOrderResultBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The carpool hall, errands, the scheduled ride and my orders. */
@RunWith(RobolectricTestRunner.class)
public class CarpoolTest {
    @BeforeClass
    public static void server() {
        // Runs once before the class's tests, because every test here talks to the server.
        AppServer.start();
    }

    /** The next screen the activity started (permission requests passed over), waiting for it. */
    static Intent started(Activity from) {
        // A one-element array lets the lambda keep the last polled intent across polls.
        Intent[] next = new Intent[1];
        AppServer.idleUntil(() -> {
            while (next[0] == null || next[0].getComponent() == null) {
                // Consumes component-less intents; when the queue is empty it returns false so
                // idleUntil keeps idling, and it stops at the first intent that has a component.
                if ((next[0] = shadowOf(from).getNextStartedActivity()) == null) {
                    return false;
                }
            }
            return true;
        });
        return next[0];
    }

    /** The screen the activity started, built from the intent it started it with. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Waits for the start, checks its target class and then builds the screen from that same
        // intent.
        Intent next = started(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** An order of another rider on the server. */
    static Map<String, Object> order(String phone, String... fields) {
        Map<String, String> params = new HashMap<>();
        // Arguments alternate key then value, so ("type","3","status","1") gives {type=3,
        // status=1}. An odd count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < fields.length; i += 2) {
            params.put(fields[i], fields[i + 1]);
        }
        synchronized (AppServer.state()) {
            // Tests read the returned map again after the app acts on the order, for example
            // user_list and status.
            return AppServer.state().newOrder(AppServer.state().userForPhone(phone), params);
        }
    }

    /** The row at this position of a list of the screen, laid out. */
    static View row(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        // The 8000-pixel height makes rows far down the list bound too.
        // findViewHolderForAdapterPosition returns null for an unbound position, and .itemView
        // then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int indexOf(List<?> rows, String orderId) {
        for (int i = 0; i < rows.size(); i++) {
            Object row = rows.get(i);
            // Hall rows are CarpoolOrderBean and order-list rows are MyOrderResultBean; any other
            // row type throws ClassCastException.
            if (orderId.equals(row instanceof CarpoolOrderBean ? ((CarpoolOrderBean) row).getOrder_id() : ((MyOrderResultBean) row).getOrder_id())) {
                return i;
            }
        }
        // -1 serves as "not loaded yet" in the waits that poll for an order.
        return -1;
    }

    static File voice(byte[] bytes) throws Exception {
        // nanoTime in the name gives each call a fresh file under the voice cache directory, and
        // mkdirs creates that directory the first time.
        File file = new File(Environment.getExternalStorageDirectory(), Constants.VOICE_CACHE_DIR + "rec" + System.nanoTime() + ".aac");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return file;
    }

    static String stored(Object url) {
        // The server's file store is keyed by the URL's last path segment: ".../files/note.aac"
        // gives "note.aac".
        return String.valueOf(url).substring(String.valueOf(url).lastIndexOf('/') + 1);
    }

    static String chatOrder(Activity screen) {
        Intent next = started(screen);
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        // Opening a chat must carry the order's id in the "order_id" extra.
        return next.getStringExtra("order_id");
    }

    static CarpoolActivity hall(MainActivity main) {
        main.findViewById(R.id.tv_shunfeng).performClick();
        return next(main, CarpoolActivity.class);
    }

    static BaseQuickAdapter<?, ?> adapter(Activity screen, int listId) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(listId)).getAdapter();
    }

    @Test
    public void theHallListsOpenCarpoolsWhoseRowOpensTheChatAndJoinAddsTheRider() {
        Map<String, Object> me = AppServer.loginInCounty("13900020001");
        MainActivity main = AppServer.agreedMainScreen();
        // place_area is the app's current area so the order shows up in this hall, and status "1"
        // is the open state the hall lists.
        Map<String, Object> open = order("13900020101", "type", "3", "place_area", App.areaName, "place_address", "中牟县政府",
                "target_address", "郑州东站", "order_price", "25", "status", "1");
        CarpoolActivity hall = hall(main);
        AppServer.idleUntil(() -> indexOf(adapter(hall, R.id.recyclerView).getData(), (String) open.get("order_id")) >= 0);
        int index = indexOf(adapter(hall, R.id.recyclerView).getData(), (String) open.get("order_id"));
        View row = row(hall, R.id.recyclerView, index);
        assertEquals(Arrays.asList("中牟县政府", "郑州东站", "还差3人，快加入吧!", "等待司机接单中..."),
                Arrays.asList(((TextView) row.findViewById(R.id.place_address)).getText().toString(), ((TextView) row.findViewById(R.id.target_address)).getText().toString(),
                        ((TextView) row.findViewById(R.id.tvDesc)).getText().toString(), ((TextView) row.findViewById(R.id.state)).getText().toString()));
        row.performClick();
        assertEquals(open.get("order_id"), chatOrder(hall));

        // Join on the same row also opens the chat, and the server appends the logged-in rider as
        // the second user_list entry; the string id is parsed so it compares with the numeric uid.
        row.findViewById(R.id.tvJoin).performClick();
        assertEquals(open.get("order_id"), chatOrder(hall));
        List<?> riders = (List<?>) open.get("user_list");
        assertEquals(Integer.parseInt((String) me.get("id")), ((Map<?, ?>) riders.get(1)).get("uid"));
    }

    @Test
    public void anOrdersVoiceNoteIsFetchedAndPlayedAndARecordingBecomesANewCarpool() throws Exception {
        // Robolectric's media player needs info for any source it prepares; this gives every
        // source a 2000 ms length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        AppServer.loginInCounty("13900020002");
        byte[] note = {1, 2, 3, 4, 5};
        synchronized (AppServer.state()) {
            AppServer.state().files.put("note20002.aac", note);
        }
        MainActivity main = AppServer.agreedMainScreen();
        Map<String, Object> open = order("13900020102", "type", "3", "place_area", App.areaName, "status", "1",
                "audio", AppServer.start().baseUrl() + "files/note20002.aac");
        CarpoolActivity hall = hall(main);
        AppServer.idleUntil(() -> indexOf(adapter(hall, R.id.recyclerView).getData(), (String) open.get("order_id")) >= 0);
        File cache = new File(Environment.getExternalStorageDirectory().getPath() + Constants.VOICE_CACHE_DIR);
        // Counts the cached files before the tap, so a downloaded note shows up as one more file.
        int before = cache.exists() ? cache.list().length : 0;
        row(hall, R.id.recyclerView, indexOf(adapter(hall, R.id.recyclerView).getData(), (String) open.get("order_id"))).findViewById(R.id.ivVoice).performClick();
        AppServer.idleUntil(() -> cache.exists() && cache.list().length > before);

        File recording = voice(new byte[]{9, 8, 7});
        // Calls the recorder callback directly with a file and a length of 6 seconds, which must
        // create a type 3 order whose uploaded audio has the same bytes.
        hall.onFinishedRecord(recording, 6);
        Map<String, Object> created = AppServer.state().orders.get(chatOrder(hall));
        assertEquals(Arrays.asList(3, "6"), Arrays.asList(created.get("type"), created.get("audio_length")));
        assertTrue(Arrays.equals(new byte[]{9, 8, 7}, AppServer.state().files.get(stored(created.get("audio")))));
    }

    @Test
    public void anErrandByVoiceFromKaoLaBecomesAPickUpOrderAndOpensItsChat() throws Exception {
        AppServer.loginInCounty("13900020003");
        MainActivity main = AppServer.agreedMainScreen();
        main.findViewById(R.id.main_kaola).performClick();
        KaoLaActivity kaola = next(main, KaoLaActivity.class);
        kaola.findViewById(R.id.ll_paotui).performClick();
        PaoTuiActivity paotui = next(kaola, PaoTuiActivity.class);
        ((ViewGroup) ((ViewGroup) paotui.findViewById(R.id.tl_6)).getChildAt(0)).getChildAt(1).performClick();
        assertEquals("说出你想取送点什么..", ((TextView) paotui.findViewById(R.id.tv_paotui_top_title)).getText().toString());

        paotui.onFinishedRecord(voice(new byte[]{4, 4, 4}), 4);
        Map<String, Object> created = AppServer.state().orders.get(chatOrder(paotui));
        // The errand must be stored with type 4, errand_type 3 and the given length.
        assertEquals(Arrays.asList(4, 3, "4"), Arrays.asList(created.get("type"), created.get("errand_type"), created.get("audio_length")));
        assertTrue(Arrays.equals(new byte[]{4, 4, 4}, AppServer.state().files.get(stored(created.get("audio")))));
    }

    @Test
    public void myOrdersListByTabOpenTheChatAndAFinishedOneIsDeleted() {
        AppServer.loginInCounty("13900020004");
        Map<String, Object> going = order("13900020004", "type", "1", "status", "3", "place_address", "县医院");
        Map<String, Object> cancelled = order("13900020004", "type", "3", "status", "2", "place_address", "汽车站");
        MainActivity main = AppServer.agreedMainScreen();
        main.findViewById(R.id.menu_orderlist).performClick();
        MyOrderListActivity orders = next(main, MyOrderListActivity.class);
        AppServer.idleUntil(() -> adapter(orders, R.id.recyclerView).getData().size() == 2);
        // The list shows both own orders, the later-created one first.
        assertEquals(Arrays.asList(cancelled.get("order_id"), going.get("order_id")), Arrays.asList(
                ((MyOrderResultBean) adapter(orders, R.id.recyclerView).getData().get(0)).getOrder_id(),
                ((MyOrderResultBean) adapter(orders, R.id.recyclerView).getData().get(1)).getOrder_id()));

        ((ViewGroup) ((ViewGroup) orders.findViewById(R.id.tl_6)).getChildAt(0)).getChildAt(2).performClick();
        AppServer.idleUntil(() -> adapter(orders, R.id.recyclerView).getData().size() == 1);
        View row = row(orders, R.id.recyclerView, 0);
        assertEquals("已取消", ((TextView) row.findViewById(R.id.tv_order_status)).getText().toString());
        row.performClick();
        assertEquals(cancelled.get("order_id"), chatOrder(orders));
        // A long click on a finished order opens a dialog with tvDelete, and deleting must remove
        // the order from the server.
        row.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        AppServer.idleUntil(() -> adapter(orders, R.id.recyclerView).getData().isEmpty());
        assertNull(AppServer.state().orders.get((String) cancelled.get("order_id")));
    }

    @Test
    public void theScheduledRideUploadsItsVoiceTakesTimeAndSeatsAndCanBeCancelled() throws Exception {
        AppServer.loginInCounty("13900020005");
        File recording = voice(new byte[]{5, 5, 5, 5});
        // Starts the ride screen with a recording, its duration and start point as extras, as its
        // caller would.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UserOrderSFCConfirmActivity.class).putExtra("orderType", 3)
                .putExtra("voiceFilePath", recording.getPath()).putExtra("voiceDuration", "5").putExtra("startLat", "34.7189")
                .putExtra("startLon", "113.9762").putExtra("startAddress", "中牟县政府");
        UserOrderSFCConfirmActivity ride = Robolectric.buildActivity(UserOrderSFCConfirmActivity.class, start).setup().get();
        // Waits for the screen's audio upload to return a URL before filling the form.
        AppServer.idleUntil(() -> !ride.getAudioUrl().isEmpty());
        ride.findViewById(R.id.consumer_num).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        assertEquals("2人", ((TextView) ride.findViewById(R.id.choose_personnum)).getText().toString());
        // Keeps the start time as shown, so it can be compared with the stored schedule_time.
        String time = ((TextView) ride.findViewById(R.id.creatsfc_starttime1)).getText().toString();

        ride.findViewById(R.id.tv_submit_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips_dialog_confirm).performClick();
        // The wait panel becomes visible once the order has been created.
        AppServer.idleUntil(() -> ride.findViewById(R.id.ll_wait_order).getVisibility() == View.VISIBLE);
        Map<String, Object> created = AppServer.state().orders.get(ride.getOrder_id());
        assertEquals(Arrays.asList(3, "2", time, ride.getAudioUrl(), "5"), Arrays.asList(created.get("type"), created.get("count"),
                created.get("schedule_time"), created.get("audio"), created.get("audio_length")));
        assertTrue(Arrays.equals(new byte[]{5, 5, 5, 5}, AppServer.state().files.get(stored(created.get("audio")))));

        ride.findViewById(R.id.tv_cancel_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips_dialog_confirm).performClick();
        AppServer.idleUntil(ride::isFinishing);
        // Cancelling must set the stored order's status to 2 and close the screen.
        assertEquals(2, created.get("status"));
    }

    @Test
    public void joiningTwiceOrAFullCarpoolShowsTheServersMessageAndStays() {
        AppServer.loginInCounty("13900020006");
        MainActivity main = AppServer.agreedMainScreen();
        // The first join succeeds and opens the chat. The same rider joining again gets the
        // already-joined toast, and another rider gets the full toast.
        Map<String, Object> full = order("13900020106", "type", "3", "place_area", App.areaName, "status", "1", "count", "3");
        CarpoolActivity hall = hall(main);
        AppServer.idleUntil(() -> indexOf(adapter(hall, R.id.recyclerView).getData(), (String) full.get("order_id")) >= 0);
        View join = row(hall, R.id.recyclerView, indexOf(adapter(hall, R.id.recyclerView).getData(), (String) full.get("order_id"))).findViewById(R.id.tvJoin);
        join.performClick();
        chatOrder(hall);
        join.performClick();
        AppServer.idleUntil(() -> "您已加入该拼车".equals(ShadowToast.getTextOfLatestToast()));
        AppServer.loginInCounty("13900020007");
        join.performClick();
        AppServer.idleUntil(() -> "该拼车人数已满".equals(ShadowToast.getTextOfLatestToast()));
        // Gives any late start time to happen; afterwards only component-less intents may remain.
        AppServer.idleUntil(() -> false, 500);
        for (Intent next; (next = shadowOf(hall).getNextStartedActivity()) != null; ) {
            assertNull(next.getComponent());
        }
    }

    @Test
    public void theErrandRecorderNeedsARecordingAndALogin() throws Exception {
        AppServer.loginInCounty("13900020008");
        PaoTuiActivity paotui = Robolectric.buildActivity(PaoTuiActivity.class).setup().get();
        View recorder = paotui.findViewById(R.id.btnAudio);
        // Holds the record button for 2 s of looper time and 1.1 s of real time before releasing,
        // and expects the recording-failed toast.
        recorder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(1100);
        recorder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("录制语音失败，请检查权限", ShadowToast.getTextOfLatestToast());

        UserUtils.logout();
        // Logged out, a finished recording gives the not-logged-in toast and starts LoginActivity.
        paotui.onFinishedRecord(voice(new byte[]{1}), 2);
        assertEquals("您未登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), started(paotui).getComponent().getClassName());
    }

    @Test
    public void onlyAFinishedOrderOffersDeletion() {
        AppServer.loginInCounty("13900020009");
        order("13900020009", "type", "3", "status", "1");
        MyOrderListActivity orders = Robolectric.buildActivity(MyOrderListActivity.class).setup().get();
        AppServer.idleUntil(() -> adapter(orders, R.id.recyclerView).getData().size() == 1);
        // An open order's long click must show no dialog, so the latest dialog stays the same
        // object; this holds even when it is null.
        Dialog before = ShadowDialog.getLatestDialog();
        row(orders, R.id.recyclerView, 0).performLongClick();
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPlayingNoteAnimatesItsRowAndThePlayerIsReleasedWhenTheHallCloses() throws Exception {
        // A 60-second length keeps the note playing while the row is checked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        AppServer.loginInCounty("13900020010");
        synchronized (AppServer.state()) {
            AppServer.state().files.put("note20010.aac", new byte[]{1, 2, 3});
        }
        MainActivity main = AppServer.agreedMainScreen();
        AppServer.idleUntil(() -> !App.areaName.isEmpty());
        order("13900020110", "type", "3", "place_area", App.areaName, "status", "1");
        Map<String, Object> playing = order("13900020111", "type", "3", "place_area", App.areaName, "status", "1",
                "audio", AppServer.start().baseUrl() + "files/note20010.aac");
        main.findViewById(R.id.tv_shunfeng).performClick();
        ActivityController<CarpoolActivity> controller = Robolectric.buildActivity(CarpoolActivity.class, started(main)).setup();
        CarpoolActivity hall = controller.get();
        // The second order created must come first in the hall, at index 0.
        AppServer.idleUntil(() -> indexOf(adapter(hall, R.id.recyclerView).getData(), (String) playing.get("order_id")) == 0);
        row(hall, R.id.recyclerView, 0).findViewById(R.id.ivVoice).performClick();
        AppServer.idleUntil(() -> ((CarpoolOrderBean) adapter(hall, R.id.recyclerView).getData().get(0)).isCheck());
        ImageView voice = row(hall, R.id.recyclerView, 0).findViewById(R.id.ivVoice);
        // An AnimationDrawable runs only while its view counts as visible, so the visibility call
        // lets isRunning reflect the playing state.
        voice.onVisibilityAggregated(true); // as when its window shows: windows here are never shown
        assertTrue(((AnimationDrawable) voice.getDrawable()).isRunning());

        // the screen's one player, read for the tests only
        Field player = CarpoolActivity.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        controller.pause().stop().destroy();
        // After destroy, the shadow player's END state shows the screen released its player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf((MediaPlayer) player.get(hall)).getState());
    }

    @Test
    public void aRefreshOfTheHallThatCannotReachTheServerStopsSpinning() throws Exception {
        AppServer.loginInCounty("13900020011");
        CarpoolActivity hall = hall(AppServer.agreedMainScreen());
        // Waits for the loading dialog to close before pulling, so the pull starts a fresh
        // refresh.
        AppServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        SmartRefreshLayout refresh = hall.findViewById(R.id.refresh);
        int port = URI.create(AppServer.start().baseUrl()).getPort();
        // Stopping the server makes the refresh request fail, and the spinner must still return to
        // 0.
        AppServer.start().stop();
        try {
            AppServer.drag(refresh, 300, 1000);
            assertTrue(refresh.getChildAt(0).getTranslationY() > 0);
            AppServer.idleUntil(() -> refresh.getChildAt(0).getTranslationY() == 0);
        } finally {
            // Restarts on the same port so the base URL that the app and later tests use stays
            // valid.
            AppServer.start().start(port);
        }
    }
}
