/*
 * Robolectric tests of the driver's bill and its payment inside the chat screen, run against the
 * in-process AppServer. Each test seeds an order and its messages straight into the server's
 * shared state, under that state's lock, and opens the chat. It then clicks views in chat rows
 * found by message type. OrderChat.after waits until the server state changes and the chat's
 * message count and order status match the server again. Assertions read both the chat's views and
 * the server's maps.
 */
package lium.buz.zzdcuser.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import java.util.Map;

import lium.buz.zzdcuser.AppServer;
import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.activity.chat.ChatActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The driver's bill in the chat: confirmed or rejected, then paid. */
@RunWith(RobolectricTestRunner.class)
public class BillAndPaymentTest {
    @BeforeClass
    public static void server() {
        // Runs once for the class, so every test in it shares one server and its state; each test
        // logs in its own phone number.
        AppServer.start();
    }

    @Test
    public void aRejectedBillIsMarkedSoAndAConfirmedOneOpensThePayRow() {
        // Type 1, status 5: OrderChat.order creates the order with the fixed driver 201 fields and
        // an empty target, then overwrites its status.
        Map<String, Object> order = OrderChat.order(AppServer.loginAs("13900160001"), 1, 5);
        // fromDriver puts S=28 first, then the name/value pairs, and adds the message with
        // direction 2; the bill carries PRICE 25.00.
        OrderChat.fromDriver(order, 28, "M", "司机发来账单", "P", OrderChat.map("PRICE", "25.00"), "T", 0, "H", 0);
        ChatActivity chat = OrderChat.open(order);
        // row lays the list out 1080 wide and 100000 high so every row is bound, then searches
        // from the newest row backwards for type 28.
        OrderChat.row(chat, 28, R.id.tv_czc_bill_cancel).performClick();
        // The condition is read under the server lock; after it holds, after also waits until the
        // chat's row count equals the conversation's 2 messages.
        OrderChat.after(chat, order, () -> OrderChat.conversation(order).size() == 2);
        assertEquals("已驳回", ((TextView) OrderChat.row(chat, 28, R.id.tv_status)).getText().toString());
        OrderChat.fromDriver(order, 28, "M", "司机发来账单", "P", OrderChat.map("PRICE", "18.00"), "T", 0, "H", 0);
        // A second bill is shown only after this explicit reload; the always-true condition in
        // after then waits only for the chat to catch up.
        chat.getOrderInfoByOrderId();
        OrderChat.after(chat, order, () -> true);
        // Because row searches newest first, this submit belongs to the 18.00 bill, not to the
        // rejected 25.00 one.
        OrderChat.row(chat, 28, R.id.tv_czc_bill_submit).performClick();
        OrderChat.after(chat, order, () -> order.get("status").equals(9));
        // The confirmed bill's price reaches the order bean, so 18.00 replaces the earlier 25.00.
        assertEquals("18.00", chat.getOrderBean().getPrice());
        assertTrue(OrderChat.row(chat, 31, R.id.relItemChatPayWechat).isEnabled());
    }

    /** A billed order (status 9) whose pay row (31) the chat shows, the user's bonus as the server set it. */
    private static Map<String, Object> billed(Map<String, Object> user, String money, String bonus) {
        Map<String, Object> order = OrderChat.order(user, 1, 9);
        synchronized (AppServer.state()) {
            user.put("money", money);
            order.put("price", "18.00");
            order.put("bonus", bonus);
            AppServer.state().addMessage(order, 31, 0, OrderChat.map("M", "请支付车费", "S", 31, "P", order.get("order_id"), "PRICE", "18.00"));
        }
        return order;
    }

    @Test
    public void aBillTheBonusCoversIsPaidByTheBonusThenTheLotteryDraws() {
        // Any data source handed to a MediaPlayer gets an empty MediaInfo, so the chat's media
        // playback does not fail under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Map<String, Object> user = AppServer.loginAs("13900160002");
        // Bonus 18.00 equals the 18.00 price; money starts at 30.00.
        Map<String, Object> order = billed(user, "30.00", "18.00");
        ChatActivity chat = OrderChat.open(order);
        OrderChat.row(chat, 31, R.id.relItemChatPayWechat).performClick();
        OrderChat.after(chat, order, () -> order.get("status").equals(10));
        // The money drops by the price: 30.00 − 18.00 = 12.00.
        assertEquals("12.00", user.get("money"));
        assertEquals(32, OrderChat.conversation(order).get(1).get("type"));
        // The lottery dialog is recognised by its iv_start view, and the test waits until one with
        // that view is showing.
        AppServer.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.iv_start) != null);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.iv_start).performClick();
        AppServer.idleUntil(() -> order.get("is_luck").equals(1));
    }

    @Test
    public void weChatAndAlipayLeaveTheBillUnpaid() {
        // With money and bonus both 0.00, the bill must go to an outside payment.
        Map<String, Object> order = billed(AppServer.loginAs("13900160003"), "0.00", "0.00");
        ChatActivity chat = OrderChat.open(order);
        OrderChat.row(chat, 31, R.id.relItemChatPayWechat).performClick();
        // No WeChat app exists in the test environment, so the tap only shows this toast.
        assertEquals("您的手机尚未安装微信", ShadowToast.getTextOfLatestToast());
        // These permissions are granted before each Alipay tap in these tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        OrderChat.row(chat, 31, R.id.relItemChatPayAlipay).performClick();
        // Either the cancel or the failure toast counts as Alipay's answer.
        AppServer.idleUntil(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()) || "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Unpaid: the order stays at status 9, yet the server holds a payment record for this
        // order.
        assertFalse(chat.isPayOrder());
        assertEquals(9, order.get("status"));
        assertTrue(AppServer.state().payments.values().stream().anyMatch(p -> order.get("order_id").equals(p.get("order_id"))));
    }
}
