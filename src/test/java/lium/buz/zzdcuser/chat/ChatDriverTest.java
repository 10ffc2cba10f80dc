/*
 * Tests three flows against AppServer with Robolectric: changing an errand's address from the
 * chat, opening the driver's score and live position from the chat header, and long-pressing a
 * finished order in the order list. Server-held order and car maps are changed only inside
 * synchronized blocks on AppServer.state(). Activities started by one screen are captured from its
 * shadow and built by hand. Results are passed back by hand, and the test idles until the server's
 * answer shows on screen.
 */
package lium.buz.zzdcuser.chat;

import static lium.buz.zzdcuser.chat.ChatTestSupport.open;
import static lium.buz.zzdcuser.chat.ChatTestSupport.opened;
import static lium.buz.zzdcuser.chat.ChatTestSupport.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lmlibrary.UserUtils;

import java.time.Duration;
import java.util.Map;

import lium.buz.zzdcuser.AppServer;
import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.activity.DriverInfoActivity;
import lium.buz.zzdcuser.activity.address.AddressListActivity;
import lium.buz.zzdcuser.activity.chat.ChatActivity;
import lium.buz.zzdcuser.activity.chat.MyOrderListActivity;
import lium.buz.zzdcuser.activity.chat.ShowCarPostionActivity;
import lium.buz.zzdcuser.adapter.MyOrderListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The driver's score and position, opened from the chat's header. */
@RunWith(RobolectricTestRunner.class)
public class ChatDriverTest extends ChatTestSupport {
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void anErrandsAddressIsChangedToTheOneChosen() {
        Map<String, Object> order = order("13900150202", "4");
        synchronized (AppServer.state()) {
            // Changes to maps held by the server state are made under its lock, as everywhere in
            // this file.
            order.put("errand_type", 2);
        }
        // Saves exactly one address for the logged-in user's token, which is why the address list
        // below waits for a single row.
        ChatTestSupport.driver("user_api/user/addAddress", "token", UserUtils.getToken(), "name", "王五", "phone", "13900150203",
                "area", "中牟县", "address", "人民医院", "address_detail", "门诊楼");
        ChatTestSupport.accept(order);
        // The driver asks to check the address, so the last row of the chat holds the change and
        // submit controls.
        ChatTestSupport.driver("driver/check_address", "order_id", ChatTestSupport.id(order));
        ChatActivity chat = open(order);
        assertEquals("闪电对话-代买", text(chat, R.id.center_text));
        int row = chat.getMAdapter().getData().size() - 1;
        // Submitting before any address is chosen only shows a toast.
        chat.getMAdapter().getViewByPosition(row, R.id.pt_change_submit).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        chat.getMAdapter().getViewByPosition(row, R.id.pt_change_address).performClick();
        // The chooser is started for result, and tag 2 selects the address-picking mode.
        Intent choose = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(AddressListActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals(2, choose.getIntExtra("tag", 0));
        AddressListActivity addresses = Robolectric.buildActivity(AddressListActivity.class, choose).setup().get();
        RecyclerView list = addresses.findViewById(R.id.recycler);
        AppServer.idleUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        // Activities built separately are not linked, so the chooser's result is handed back to
        // the chat by hand.
        shadowOf(chat).receiveResult(choose, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        chat.getMAdapter().getViewByPosition(row, R.id.pt_change_submit).performClick();
        // The new target is the chosen address followed by its detail, e.g. "…人民医院门诊楼", and the
        // name comes with it.
        AppServer.idleUntil(() -> chat.getOrderBean().getTarget_address().endsWith("人民医院门诊楼"));
        assertEquals("王五", chat.getOrderBean().getTarget_name());
    }

    @Test
    public void theHeaderOpensTheDriversScoreAndLivePosition() {
        Map<String, Object> rated = order("13900150201", "1");
        synchronized (AppServer.state()) {
            // An earlier order rated 4 stars by driver 202 gives the score screen at least one
            // rating, hence "共N人评分" with N of 1 or more.
            rated.put("driver_id", "202");
            rated.put("user_star", "4");
        }
        Map<String, Object> order = order("13900150201", "1");
        // Accepts the second order as that same driver, with the plate the two screens must show.
        ChatTestSupport.driver("driver/accept", "order_id", ChatTestSupport.id(order), "driver_id", "202", "car_number", "豫A·55555");
        ChatActivity chat = open(order);
        chat.findViewById(R.id.llDriver).performClick();
        Intent info = shadowOf(chat).getNextStartedActivity();
        assertEquals(DriverInfoActivity.class.getName(), info.getComponent().getClassName());
        DriverInfoActivity score = Robolectric.buildActivity(DriverInfoActivity.class, info).setup().get();
        AppServer.idleUntil(() -> text(score, R.id.tvPersonNum).startsWith("共"));
        assertEquals("豫A·55555", text(score, R.id.tvNumber));
        assertTrue(text(score, R.id.tvPersonNum), text(score, R.id.tvPersonNum).matches("共[1-9]\\d*人评分"));

        chat.findViewById(R.id.llDriverPosition).performClick();
        Intent position = shadowOf(chat).getNextStartedActivity();
        assertEquals(ShowCarPostionActivity.class.getName(), position.getComponent().getClassName());
        ShowCarPostionActivity map = Robolectric.buildActivity(ShowCarPostionActivity.class, position).setup().get();
        AppServer.idleUntil(() -> text(map, R.id.tvNumber).length() > 0);
        assertEquals("豫A·55555", text(map, R.id.tvNumber));
        // Edits the seeded car at index 1 and keeps the old latitude so it can be restored for
        // later tests.
        Map<String, Object> car = AppServer.state().seedList("cars").get(1);
        Object lat;
        synchronized (AppServer.state()) {
            lat = car.put("lat", "34.7170");
        }
        map.findViewById(R.id.ll_refresh).performClick();
        // The exact double comparison holds because the marker's latitude is parsed from the same
        // "34.7170" text.
        AppServer.idleUntil(() -> map.getCarMarker().getPosition().latitude == 34.7170);
        synchronized (AppServer.state()) {
            car.put("lat", lat);
        }
    }

    @Test
    public void aLongPressOnAFinishedOrderOffersItsDeletionAndOpensNoChat() throws Exception {
        Map<String, Object> order = order("13900150204", "3");
        synchronized (AppServer.state()) {
            // Marks the order as finished before the list loads it.
            order.put("status", 2);
        }
        AppServer.loginInCounty("13900150204");
        Activity main = AppServer.agreedMainScreen();
        main.findViewById(R.id.menu_orderlist).performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        // The main screen starts other activities too, so the queue is drained until the order
        // list appears.
        while (!MyOrderListActivity.class.getName().equals(list.getComponent().getClassName())) {
            list = shadowOf(main).getNextStartedActivity();
        }
        MyOrderListActivity orders = opened(Robolectric.buildActivity(MyOrderListActivity.class, list).setup()).get();
        RecyclerView rows = orders.findViewById(R.id.recyclerView);
        AppServer.idleUntil(() -> ((MyOrderListAdapter) rows.getAdapter()).getData().size() == 1);
        // The RecyclerView is measured and laid out by hand so its first row exists and has a size
        // that the touches can hit.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 2000);
        long down = SystemClock.uptimeMillis();
        rows.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Holding the press for one second of looper time lets the long-press callback run before
        // the release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rows.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).isShown());
        // Started intents without a component are allowed; only a ChatActivity start would fail
        // the test.
        for (Intent started; (started = shadowOf(orders).getNextStartedActivity()) != null; ) {
            assertTrue(started.getComponent() == null || !ChatActivity.class.getName().equals(started.getComponent().getClassName()));
        }
        // writeObject throws NotSerializableException unless the row's order bean, and everything
        // it holds, can be serialized.
        new java.io.ObjectOutputStream(new java.io.ByteArrayOutputStream()).writeObject(((MyOrderListAdapter) rows.getAdapter()).getData().get(0));
    }
}
