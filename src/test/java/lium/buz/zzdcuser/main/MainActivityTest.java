/*
 * Robolectric tests drive MainActivity against AppServer, which answers the app's requests from
 * in-memory state such as orders, payments, messages, files and users. open() stores the consent
 * and guide flags, builds the screen and waits for its three car markers. started() and
 * dialogSaying() poll AppServer.idleUntil until the screen launches an activity or shows a tips
 * dialog with a given text. Tests seed or change server state inside
 * synchronized(AppServer.state()). Most tests log in with their own phone number, so orders seeded
 * by one test are not offered in another.
 */
package lium.buz.zzdcuser.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.lmlibrary.UserUtils;
import com.lmlibrary.utils.SpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lium.buz.zzdcuser.App;
import lium.buz.zzdcuser.AppServer;
import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.activity.CarpoolActivity;
import lium.buz.zzdcuser.activity.HuoDongActivity;
import lium.buz.zzdcuser.activity.KaoLaActivity;
import lium.buz.zzdcuser.activity.LoginActivity;
import lium.buz.zzdcuser.activity.MainActivity;
import lium.buz.zzdcuser.activity.authentication.ChooseRegionActivity;
import lium.buz.zzdcuser.activity.chat.ChatActivity;
import lium.buz.zzdcuser.activity.chat.MyOrderListActivity;
import lium.buz.zzdcuser.activity.common.WebActivity;
import lium.buz.zzdcuser.activity.message.MessageListActivity;
import lium.buz.zzdcuser.activity.security.SecurityCenterActivity;
import lium.buz.zzdcuser.activity.social.XianQuanActivity;
import lium.buz.zzdcuser.activity.userInfo.UseSetActivity;
import lium.buz.zzdcuser.activity.wallet.WalletActivity;
import lium.buz.zzdcuser.activity.address.AddressListActivity;
import lium.buz.zzdcuser.bean.AroundCarListResultBean;
import lium.buz.zzdcuser.bean.UserInfoResultBean;
import lium.buz.zzdcuser.dialog.TipsDialog;
import lium.buz.zzdcuser.utils.GuideRecordUtil;
import lium.buz.zzdcuser.view.GuideView;
import server.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's jobs, from the map screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Mask tested against the user's server-side guide flags once the confirm box is ticked. It is
     * also stored directly so that a tapped taxi skips that confirm dialog.
     */
    private static final int DONT_ASK_AGAIN = 134217728;

    @BeforeClass
    public static void server() {
        // Started once for the whole class; individual tests swap its handlers and restore them.
        AppServer.start();
    }

    @Before
    public void freshGuideRecord() throws Exception {
        // GuideRecordUtil keeps its record in a static field that outlives each activity. Zeroing
        // it by reflection before every test stops guide steps recorded in one test from carrying
        // into the next.
        Field bits = GuideRecordUtil.class.getDeclaredField("CURRENT_VALUE");
        bits.setAccessible(true);
        bits.setInt(null, 0);
    }

    /** The main screen after consent and guide, its cars drawn. */
    private static MainActivity open() {
        // With both keys stored, the consent dialog and the first-run guide are skipped. The
        // consent test and the guide test leave out one key each to get the other behaviour back.
        SpUtils.getInstance().put("showService", "1");
        SpUtils.getInstance().put("guide_main_activity", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idleUntil returns quietly when time runs out; tests even pass a never-true condition to
        // it just to wait. So the assert that follows is what fails the test if the cars never
        // appear.
        AppServer.idleUntil(() -> cars(main).size() == 3, 20_000);
        assertEquals(3, cars(main).size());
        return main;
    }

    private static List<Marker> cars(MainActivity main) {
        // Before consent there is no map, so the list is empty. Only markers that carry an
        // AroundCarListResultBean count as cars; any other marker is ignored.
        return main.getMap() == null ? java.util.Collections.emptyList() : main.getMap().getMapScreenMarkers().stream()
                .filter(m -> m.getObject() instanceof AroundCarListResultBean).collect(Collectors.toList());
    }

    private static Marker car(MainActivity main, String id) {
        // get() throws NoSuchElementException when no car marker has that id.
        return cars(main).stream().filter(m -> ((AroundCarListResultBean) m.getObject()).getId().equals(id)).findFirst().get();
    }

    private static Intent started(Activity activity, Class<?> screen) {
        AppServer.idleUntil(() -> {
            // Started intents without a component are dropped while waiting, so only an explicit
            // screen launch ends the wait.
            while (shadowOf(activity).peekNextStartedActivity() != null
                    && shadowOf(activity).peekNextStartedActivity().getComponent() == null) {
                shadowOf(activity).getNextStartedActivity();
            }
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Passing Activity.class accepts whatever screen was started; any other class must match
        // the intent's component exactly.
        if (screen != Activity.class) assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static Dialog dialogSaying(String text) {
        // Waits for the latest dialog to be showing with its tips text containing text. If time
        // runs out, the dialog returned may be a different one.
        AppServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips_dialog_tips) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips_dialog_tips)).getText().toString().contains(text));
        return ShadowDialog.getLatestDialog();
    }

    private static Map<String, Object> order(Map<String, Object> user, String type) {
        Map<String, String> params = new HashMap<>();
        // These tests pass "1" for taxi orders and "3" for carpool. Status "1" is what makes the
        // screen report the order as in progress.
        params.put("type", type);
        params.put("status", "1");
        synchronized (AppServer.state()) {
            return AppServer.state().newOrder(user, params);
        }
    }

    private static Object guide(Map<String, Object> user) {
        synchronized (AppServer.state()) {
            // Read under the state lock, because the app's requests update this value on the
            // server side.
            return user.get("guide");
        }
    }

    @Test
    public void consentLinksOpenTheTermsDeclineClosesAgreeStartsMapAndCars() {
        SpUtils.getInstance().put("guide_main_activity", "1");
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        TextView message = consent.findViewById(R.id.tv_tips_dialog_tips);
        // The first link is expected to open terms table 3 and the second table 4, both in
        // WebActivity.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        links[0].onClick(message);
        assertTrue(started(first, WebActivity.class).getStringExtra("url").endsWith("about?table=3"));
        links[1].onClick(message);
        assertTrue(started(first, WebActivity.class).getStringExtra("url").endsWith("about?table=4"));
        consent.findViewById(R.id.tv_tips_dialog_cancel).performClick();
        assertFalse(consent.isShowing());
        // Declining closes the dialog without ever creating the map.
        assertNull(first.getMap());

        AppServer.loginInCounty("13700080013");
        MainActivity main = AppServer.agreedMainScreen();
        assertTrue(SpUtils.getInstance().contains("showService"));
        AppServer.idleUntil(() -> cars(main).size() == 3, 20_000);
        // The camera should settle on the seeded user position at latitude 34.7189.
        AppServer.idleUntil(() -> Math.abs(main.getMap().getCameraPosition().target.latitude - 34.7189) < 1e-6);
        main.getMap().clickMarker(car(main, "201"));
        // Without a stored "don't ask again" flag, tapping a car first shows the call
        // confirmation.
        dialogSaying("点击车辆即为叫车");
    }

    @Test
    public void nearbyCarsShowWithTheirStateLocateMeReturnsAndTheRegionIsFilled() {
        MainActivity main = open();
        // Seeded car 202 reports is_carry 1, and the region fields come from the server's region
        // answer.
        assertEquals(1, ((AroundCarListResultBean) car(main, "202").getObject()).is_carry());
        assertEquals("中牟县", App.areaName);
        assertEquals("河南省", App.provinceName);
        assertEquals("郑州市", App.cityName);
        assertEquals("410122", App.areaCode);
        // The camera is moved away first, so the locate button has to bring it back to 34.7189 at
        // zoom 18.
        main.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(34.80, 114.10), 12));
        main.findViewById(R.id.iv_location).performClick();
        AppServer.idleUntil(() -> Math.abs(main.getMap().getCameraPosition().target.latitude - 34.7189) < 1e-6
                && main.getMap().getCameraPosition().zoom == 18f);
    }

    @Test
    public void holdingTheMicOrdersATaxiByVoiceAndOpensItsChat() throws Exception {
        Map<String, Object> user = AppServer.loginInCounty("13700080001");
        MainActivity main = open();
        View mic = main.findViewById(R.id.btnAudio);
        // ACTION_DOWN starts recording. Bytes are then written into the recorder's file so the
        // upload carries content.
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Object recorder = field(mic, "mRecorder");
        try (FileOutputStream out = new FileOutputStream((File) field(recorder, "mFile"))) {
            out.write(new byte[]{1, 2, 3});
        }
        // Holding for 1.1 seconds makes the recording long enough. Releasing at once gives the
        // too-short toast instead, as the next test shows.
        AppServer.idleUntil(() -> false, 1_100);
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent chat = started(main, ChatActivity.class);
        synchronized (AppServer.state()) {
            Map<String, Object> order = AppServer.state().orders.get(chat.getStringExtra("order_id"));
            assertEquals(user.get("id"), order.get("uid"));
            assertEquals(1, order.get("type"));
            assertEquals("中牟县", order.get("place_area"));
            // The part of the audio URL after /files/ is the key under which the server stored the
            // upload.
            assertTrue(AppServer.state().files.containsKey(((String) order.get("audio")).replaceAll(".*/files/", "")));
        }
    }

    @Test
    public void aTooShortRecordingARunningTaxiOrderOrUnpaidFeeRefuseTheVoiceOrder() throws Exception {
        Map<String, Object> user = AppServer.loginInCounty("13700080002");
        MainActivity main = open();
        View mic = main.findViewById(R.id.btnAudio);
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("说话时间太短", ShadowToast.getTextOfLatestToast());

        // With a taxi order running, the new screen first offers it, and that offer is dismissed.
        // Pressing the mic is then refused with a dialog whose confirm button opens that order's
        // chat.
        Map<String, Object> taxi = order(user, "1");
        MainActivity again = open();
        dialogSaying("1笔订单正在进行中").findViewById(R.id.tv_tips_dialog_cancel).performClick();
        again.findViewById(R.id.btnAudio).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        dialogSaying("您当前有一个正在进行的订单").findViewById(R.id.tv_tips_dialog_confirm).performClick();
        assertEquals(taxi.get("order_id"), started(again, ChatActivity.class).getStringExtra("order_id"));

        // The fee is a payment with id "P" plus the order id. The order is set to status 2 and
        // linked to it through cancel_order_id, so the mic reports an unpaid order instead of a
        // running one.
        Map<String, Object> fee = new HashMap<>();
        fee.put("id", "P" + taxi.get("id"));
        synchronized (AppServer.state()) {
            taxi.put("status", 2);
            taxi.put("cancel_order_id", fee.get("id"));
            AppServer.state().payments.put((String) fee.get("id"), fee);
        }
        MainActivity owing = open();
        dialogSaying("1笔订单正在进行中").findViewById(R.id.tv_tips_dialog_cancel).performClick();
        owing.findViewById(R.id.btnAudio).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        dialogSaying("您当前未支付的订单").findViewById(R.id.tv_tips_dialog_confirm).performClick();
        assertEquals(taxi.get("order_id"), started(owing, ChatActivity.class).getStringExtra("order_id"));
    }

    @Test
    public void tappingATaxiConfirmsOnceAndOrdersThatDriver() {
        Map<String, Object> user = AppServer.loginInCounty("13700080003");
        MainActivity main = open();
        main.getMap().clickMarker(car(main, "201"));
        Dialog confirm = dialogSaying("点击车辆即为叫车");
        ((CheckBox) confirm.findViewById(R.id.cbRecord)).setChecked(true);
        confirm.findViewById(R.id.tv_tips_dialog_confirm).performClick();
        Intent chat = started(main, ChatActivity.class);
        // The chat opens with by_driver set, and the server order names car 201 as its driver.
        assertTrue(chat.getBooleanExtra("by_driver", false));
        synchronized (AppServer.state()) {
            assertEquals("201", AppServer.state().orders.get(chat.getStringExtra("order_id")).get("driver_id"));
        }
        AppServer.idleUntil(() -> (((Number) guide(user)).intValue() & DONT_ASK_AGAIN) != 0);
    }

    @Test
    public void aTaxiGoneTooFarShowsTheTooFarDialog() {
        Map<String, Object> user = AppServer.loginInCounty("13700080004");
        synchronized (AppServer.state()) {
            // The flag is stored both on the server user and, through a Gson round trip into
            // UserInfoResultBean, in the app's local user. The tap then skips the confirm dialog
            // and goes straight to the distance check.
            user.put("guide", DONT_ASK_AGAIN);
            UserUtils.setUserInfo(new Gson().fromJson(StubServer.GSON.toJson(user), UserInfoResultBean.class));
        }
        MainActivity main = open();
        Marker marker = car(main, "203");
        // The third seeded car backs marker 203. It is moved north to 34.8000 and put back in
        // finally, because the seed list is shared by every later test.
        Map<String, Object> car = AppServer.state().seedList("cars").get(2);
        synchronized (AppServer.state()) {
            car.put("lat", "34.8000");
        }
        try {
            main.getMap().clickMarker(marker);
            dialogSaying("当前出租车距您过远");
        } finally {
            synchronized (AppServer.state()) {
                car.put("lat", "34.7195");
            }
        }
    }

    @Test
    public void choosingCarpoolAsksTheServerAndOpensTheCarpoolHall() {
        AppServer.loginInCounty("13700080005");
        MainActivity main = open();
        main.findViewById(R.id.tv_type).performClick();
        // tv_type reveals the carpool choice, which must be visible before it can be tapped.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_shunfeng).getVisibility());
        main.findViewById(R.id.tv_shunfeng).performClick();
        started(main, CarpoolActivity.class);
    }

    @Test
    public void anOrderInProgressIsOfferedOnStartAndOpensItsChat() {
        Map<String, Object> user = AppServer.loginInCounty("13700080006");
        Map<String, Object> taxi = order(user, "1");
        MainActivity main = open();
        dialogSaying("您有1笔订单正在进行中").findViewById(R.id.tv_tips_dialog_confirm).performClick();
        assertEquals(taxi.get("order_id"), started(main, ChatActivity.class).getStringExtra("order_id"));
        // tv_order stays visible while an order is in progress.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_order).getVisibility());
    }

    @Test
    public void severalOrdersInProgressGoToTheOrderListOrTheOrderingDialog() {
        Map<String, Object> user = AppServer.loginInCounty("13700080007");
        order(user, "1");
        Map<String, Object> carpool = order(user, "3");
        MainActivity main = open();
        dialogSaying("您有2笔订单正在进行中").findViewById(R.id.tv_tips_dialog_confirm).performClick();
        // With two running orders, confirming opens the order list with orderType 1 instead of a
        // chat.
        assertEquals(1, started(main, MyOrderListActivity.class).getIntExtra("orderType", 0));
        main.findViewById(R.id.tv_order).performClick();
        Dialog ordering = ShadowDialog.getLatestDialog();
        assertEquals("您有两个订单正在进行中", ((TextView) ordering.findViewById(R.id.tvTitle)).getText().toString());
        android.support.v7.widget.RecyclerView list = ordering.findViewById(R.id.rvOrderList);
        // Rows load asynchronously; the first row is expected to be the carpool order.
        AppServer.idleUntil(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        assertEquals(carpool.get("order_id"), started(main, ChatActivity.class).getStringExtra("order_id"));
    }

    @Test
    public void unreadMessagesAndCircleNewsShowBadgesAndTheFindPopupOpensTheCircle() {
        Map<String, Object> user = AppServer.loginInCounty("13700080008");
        // One unread message and a circle count of 2 should light the map badge, the drawer menu
        // badge and the circle badge.
        synchronized (AppServer.state()) {
            Map<String, Object> message = new HashMap<>();
            message.put("uid", user.get("id"));
            message.put("is_read", 0);
            AppServer.state().messages.add(message);
            AppServer.state().circleUnread.put((String) user.get("id"), 2);
        }
        MainActivity main = open();
        View menu = main.getSupportFragmentManager().findFragmentById(R.id.fragment_home_menu).getView();
        AppServer.idleUntil(() -> main.findViewById(R.id.ivRemind).getVisibility() == View.VISIBLE
                && menu.findViewById(R.id.ivMessageRemind).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.ivRemind_xianquan).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.llFind).performClick();
        Dialog social = ShadowDialog.getLatestDialog();
        // The find popup shows the region name and its own circle badge; tapping the circle entry
        // opens XianQuanActivity and closes the popup.
        assertEquals("中牟县", ((TextView) social.findViewById(R.id.tvAddress)).getText().toString());
        assertEquals(View.VISIBLE, social.findViewById(R.id.ivRemind_xianquan_dialog).getVisibility());
        social.findViewById(R.id.llXianQuan).performClick();
        started(main, XianQuanActivity.class);
        assertFalse(social.isShowing());
    }

    @Test
    public void theShortcutsOpenTheirScreens() {
        AppServer.loginInCounty("13700080009");
        MainActivity main = open();
        main.findViewById(R.id.tv_menu_notice).performClick();
        started(main, MessageListActivity.class);
        main.findViewById(R.id.tv_menu_security_center).performClick();
        started(main, SecurityCenterActivity.class);
        main.findViewById(R.id.main_kaola).performClick();
        started(main, KaoLaActivity.class);
        main.findViewById(R.id.main_huodong).performClick();
        started(main, HuoDongActivity.class);
    }

    @Test
    public void aUserWithoutAHomeRegionMustChooseOneAndGetsTheBonus() {
        // loginAs leaves the user without a home region, so the screen forces
        // ChooseRegionActivity.
        AppServer.loginAs("13700080010");
        SpUtils.getInstance().put("showService", "1");
        SpUtils.getInstance().put("guide_main_activity", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent region = started(main, ChooseRegionActivity.class);
        assertTrue(region.getBooleanExtra("force", false));
        // Returning RESULT_OK with a price of "8.00" shows the bonus dialog carrying that amount.
        shadowOf(main).receiveResult(region, Activity.RESULT_OK, new Intent().putExtra("price", "8.00"));
        Dialog bonus = ShadowDialog.getLatestDialog();
        assertEquals("8.00", ((TextView) bonus.findViewById(R.id.tv_price)).getText().toString());
        bonus.findViewById(R.id.iv_close).performClick();
        assertFalse(bonus.isShowing());
    }

    @Test
    public void theNewUserGuideRunsItsThreeStepsThenTheTipsAndIsKept() {
        Map<String, Object> user = AppServer.loginInCounty("13700080011");
        // guide_main_activity is not stored, so the three-step guide runs. It is stored once the
        // last step is clicked.
        SpUtils.getInstance().put("showService", "1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        for (int step = 0; step < 3; step++) {
            AppServer.idleUntil(() -> guideView(main) != null);
            guideView(main).performClick();
        }
        assertNull(guideView(main));
        assertTrue(SpUtils.getInstance().contains("guide_main_activity"));
        assertEquals(View.GONE, main.findViewById(R.id.fl_guide_map).getVisibility());
        // After the guide, a window-focus change brings the first tips dialog. Opening the drawer
        // brings the second, and dismissing that one brings the third.
        controller.windowFocusChanged(true);
        AppServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog);
        ShadowDialog.getLatestDialog().dismiss();
        controller.windowFocusChanged(true);
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT, false);
        AppServer.idleUntil(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof TipsDialog).count() == 2);
        ShadowDialog.getLatestDialog().dismiss();
        AppServer.idleUntil(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof TipsDialog).count() == 3);
        // The server-side guide flags end at 2|4|32 = 38 once all three tips are shown.
        AppServer.idleUntil(() -> ((Number) guide(user)).intValue() == (2 | 4 | 32));
    }

    private static GuideView guideView(MainActivity main) {
        // GuideView is added as a direct child of the decor view; null means no guide is on
        // screen.
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof GuideView) return (GuideView) decor.getChildAt(i);
        }
        return null;
    }

    @Test
    public void theDrawerShowsTheProfileAndOpensEachScreen() {
        Map<String, Object> user = AppServer.loginInCounty("13700080012");
        MainActivity main = open();
        View menu = main.getSupportFragmentManager().findFragmentById(R.id.fragment_home_menu).getView();
        // The click listener is set once the profile has loaded, so the texts below are read only
        // after that.
        AppServer.idleUntil(() -> menu.findViewById(R.id.ll_userpanel).hasOnClickListeners());
        assertEquals("未设置", ((TextView) menu.findViewById(R.id.tv_userName)).getText().toString());
        assertEquals(user.get("phone"), ((TextView) menu.findViewById(R.id.tv_userPhone)).getText().toString());
        assertEquals("当前家乡：中牟县", ((TextView) menu.findViewById(R.id.tv_homeAddress)).getText().toString());
        assertEquals("已认证", ((TextView) menu.findViewById(R.id.tv_homeState)).getText().toString());
        menu.findViewById(R.id.ll_userpanel).performClick();
        started(main, UseSetActivity.class);
        menu.findViewById(R.id.menu_wallet).performClick();
        started(main, WalletActivity.class);
        menu.findViewById(R.id.menu_address_layout).performClick();
        assertEquals(1, started(main, AddressListActivity.class).getIntExtra("tag", 0));
        // For these rows, any started screen is accepted.
        int[] rows = {R.id.menu_aboutus_layout, R.id.rl_menuHelp, R.id.menu_msglist_layout, R.id.menu_choose_region,
                R.id.rl_menuSetting, R.id.menu_orderlist, R.id.menu_safe};
        for (int row : rows) {
            menu.findViewById(row).performClick();
            assertNotNull(started(main, Activity.class));
        }
    }

    @Test
    public void aFailedDriverPollDrawsNoCars() throws Exception {
        SpUtils.getInstance().put("showService", "1");
        SpUtils.getInstance().put("guide_main_activity", "1");
        // on() returns the handler it replaces, which is put back in finally. Code 101 for the car
        // poll should leave the map with no car markers after 2.5 seconds.
        StubServer.Handler cars = AppServer.start().on("user_api/site/get_round_driver_list", call -> StubServer.reply(101, "失败", null));
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            AppServer.idleUntil(() -> false, 2_500);
            assertTrue(cars(main).isEmpty());
        } finally {
            AppServer.start().on("user_api/site/get_round_driver_list", cars);
        }
    }

    @Test
    public void aPhoneLogThatFailedDoesNotStopTheNextOne() throws Exception {
        boolean[] asked = {false};
        // true is no answer the app can read: the upload fails
        StubServer.Handler log = AppServer.start().on("user_api/order/phone_log", call -> asked[0] = true);
        try {
            AppServer.loginInCounty("13700080014");
            open();
            // The extra 300 ms lets the failed upload finish before the handler is put back.
            AppServer.idleUntil(() -> asked[0]);
            AppServer.idleUntil(() -> false, 300);
        } finally {
            AppServer.start().on("user_api/order/phone_log", log);
        }
        AppServer.loginInCounty("13700080015");
        open();
        // A second user's phone log must still reach the server after the earlier upload failed.
        AppServer.idleUntil(() -> {
            synchronized (AppServer.state()) {
                return AppServer.state().phoneLogs.stream().anyMatch(entry -> "13700080015".equals(entry.get("phone")));
            }
        });
    }

    @Test
    public void aClosedMainScreenGetsNoMoreFixes() {
        AppServer.loginInCounty("13700080016");
        SpUtils.getInstance().put("showService", "1");
        SpUtils.getInstance().put("guide_main_activity", "1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppServer.idleUntil(() -> cars(controller.get()).size() == 3, 20_000);
        controller.get().findViewById(R.id.iv_location).performClick();
        // After destroy, myLatitude is reset to 0. The 500 ms wait shows that no later location
        // fix writes it again.
        controller.pause().stop().destroy();
        App.myLatitude = 0;
        AppServer.idleUntil(() -> false, 500);
        assertEquals(0, App.myLatitude, 0);
    }

    @Test
    public void aLoggedOutUserIsAskedToLogIn() {
        // No login comes before open(), so the drawer is locked closed and a shortcut asks the
        // user to log in first.
        MainActivity main = open();
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                ((DrawerLayout) main.findViewById(R.id.drawer_layout)).getDrawerLockMode(Gravity.LEFT));
        main.findViewById(R.id.tv_menu_notice).performClick();
        dialogSaying("请您先登录").findViewById(R.id.tv_tips_dialog_confirm).performClick();
        started(main, LoginActivity.class);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the runtime class, not its superclasses, so the field
        // must be declared on that exact class.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
