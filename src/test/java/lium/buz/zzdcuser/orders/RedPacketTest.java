/*
 * Robolectric tests of red packets in the chat, run against the shared AppServer. The chat's
 * right_bar on a finished order starts the send screen. The test captures that intent and builds
 * the screen itself, fills in the amount and payment choice, and checks the server's payment
 * record or the screen's result. Other tests seed a driver's request and a packet message, refuse
 * the request from its row, and open a packet's details from the intent the chat starts.
 */
package lium.buz.zzdcuser.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import lium.buz.zzdcuser.AppServer;
import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.activity.RedPacketDetialActivity;
import lium.buz.zzdcuser.activity.RedPacketSendActivity;
import lium.buz.zzdcuser.activity.chat.ChatActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Red packets in the chat: sent after the trip (Alipay answers unpaid here, paid where a test says so), the driver's request refused, details. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {
    @BeforeClass
    public static void server() {
        AppServer.start();
    }

    /** The send screen that the chat's red packet button opens for its result. */
    private static RedPacketSendActivity sendScreen(ChatActivity chat) {
        // On a status 10 order the title-bar button starts the send screen for a result, not a
        // cancellation.
        chat.findViewById(R.id.right_bar).performClick();
        Intent send = OrderChat.started(chat, intent -> intent.getComponent() != null
                && RedPacketSendActivity.class.getName().equals(intent.getComponent().getClassName()));
        // Robolectric only records the started intent, so the screen is built from it here.
        return Robolectric.buildActivity(RedPacketSendActivity.class, send).setup().get();
    }

    @Test
    public void aRedPacketSentAfterTheTripIsAskedOfAlipayWhichLeavesItUnpaid() {
        Map<String, Object> order = OrderChat.order(AppServer.loginAs("13900160301"), 1, 10);
        RedPacketSendActivity screen = sendScreen(OrderChat.open(order));
        ((EditText) screen.findViewById(R.id.etPrice)).setText("5");
        ((RadioButton) screen.findViewById(R.id.rbAlibaba)).setChecked(true);
        // Granted before the Alipay submit, as in the other Alipay tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        screen.findViewById(R.id.tvSubmit).performClick();
        AppServer.idleUntil(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()) || "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> packet = AppServer.state().payments.values().stream()
                .filter(p -> order.get("order_id").equals(p.get("order_id"))).findFirst().get();
        // The input "5" is stored on the server as amount 5.00.
        assertEquals("5.00", packet.get("amount"));
        // Alipay's answer here leaves the packet's payment record unpaid.
        assertEquals(false, packet.get("paid"));
    }

    @Test
    public void aPaidRedPacketClosesItsScreenAndTheChatSaysItWasSent() throws Exception {
        ChatActivity chat = OrderChat.open(OrderChat.order(AppServer.loginAs("13900160303"), 1, 10));
        RedPacketSendActivity screen = sendScreen(chat);
        // Alipay's answer "paid" (9000), handed to the screen as its payment thread hands it; for the tests only.
        Field alipayAnswer = RedPacketSendActivity.class.getDeclaredField("mHandler");
        alipayAnswer.setAccessible(true);
        Handler handler = (Handler) alipayAnswer.get(screen);
        // Message what 1 carrying resultStatus 9000 reaches the screen the same way its payment
        // thread's answer would.
        handler.sendMessage(handler.obtainMessage(1, Collections.singletonMap("resultStatus", "9000")));
        AppServer.idleUntil(screen::isFinishing);
        // A paid packet finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result goes back to the chat with the screen's intent as the request, and the chat
        // answers with the sent toast.
        shadowOf(chat).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("发送红包完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDriversRequestIsRefusedAndAPacketShowsItsDetails() {
        Map<String, Object> order = OrderChat.order(AppServer.loginAs("13900160302"), 1, 10);
        // A type 72 request from the driver with H 1 and price 3.00.
        String ask = OrderChat.fromDriver(order, 72, "M", "司机请求红包", "H", 1, "P", OrderChat.map("PRICE", "3.00"));
        String payId;
        synchronized (AppServer.state()) {
            Map<String, Object> packet = OrderChat.map("id", "P900302", "kind", "red_packet", "order_id", order.get("order_id"),
                    "amount", "8.00", "title", "谢谢师傅", "phone", "13900160302", "receive", 1);
            // The packet's payment record is put straight into the server, with receive 1 and an
            // amount of 8.00.
            AppServer.state().payments.put("P900302", packet);
            payId = (String) packet.get("id");
            // A type 71 message with direction 1 whose P is the packet's payment id.
            AppServer.state().addMessage(order, 71, 1, OrderChat.map("M", "谢谢师傅", "S", 71, "P", payId, "H", 1));
        }
        ChatActivity chat = OrderChat.open(order);
        OrderChat.row(chat, 72, R.id.tv_czc_bill_cancel).performClick();
        // Refusing from the type 72 row rewrites that message's content so H becomes 2.
        OrderChat.after(chat, order, () -> String.valueOf(AppServer.state().message(order, ask).get("content")).contains("\"H\":2"));
        // The third message, after the request and the packet, is the new type 69 one.
        assertEquals(69, OrderChat.conversation(order).get(2).get("type"));
        OrderChat.row(chat, 71, R.id.clRedPacket).performClick();
        Intent detail = OrderChat.started(chat, intent -> intent.hasExtra("red_packet"));
        RedPacketDetialActivity details = Robolectric.buildActivity(RedPacketDetialActivity.class, detail).setup().get();
        // The description uses the last four digits of the payer's phone, 0302.
        assertEquals("来自尾号0302的对话红包", ((TextView) details.findViewById(R.id.tvDesc)).getText().toString());
        assertTrue(((TextView) details.findViewById(R.id.tvTips)).getText().toString().contains("8.00元，等待司机领取"));
    }

    @Test
    public void anAmountThatIsNoNumberGetsTheFormatPrompt() {
        // Built with no intent, because the format check needs no order.
        RedPacketSendActivity screen = Robolectric.buildActivity(RedPacketSendActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etPrice)).setText(".");
        screen.findViewById(R.id.tvSubmit).performClick();
        AppServer.idleUntil(() -> "请输入正确格式的红包金额".equals(ShadowToast.getTextOfLatestToast()));
    }
}
