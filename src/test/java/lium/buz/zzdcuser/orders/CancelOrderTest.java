/*
 * Robolectric tests of cancelling an order from the chat's title bar, run against the shared
 * in-process AppServer. Each test creates an order in a chosen status and opens its chat. It
 * clicks right_bar and answers the dialogs through OrderChat.tap, which waits for the newest
 * showing dialog that has the button. It then checks the order's status, the fee payment record,
 * or that the chat stays open.
 */
package lium.buz.zzdcuser.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import java.util.Map;

import lium.buz.zzdcuser.AppServer;
import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.activity.chat.ChatActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Cancelling from the chat's title bar: free while waiting, a fee once a driver accepted, refused once the trip began. */
@RunWith(RobolectricTestRunner.class)
public class CancelOrderTest {
    @BeforeClass
    public static void server() {
        AppServer.start();
    }

    @Test
    public void aWaitingTaxiOrderIsCancelledFreeAndTheChatCloses() {
        // Status 1; confirming cancellation moves it to 2 and finishes the chat.
        Map<String, Object> order = OrderChat.order(AppServer.loginAs("13900160101"), 1, 1);
        ChatActivity chat = OrderChat.open(order);
        chat.findViewById(R.id.right_bar).performClick();
        OrderChat.tap(R.id.tv_tips_dialog_confirm);
        AppServer.idleUntil(chat::isFinishing);
        assertEquals(2, order.get("status"));
    }

    @Test
    public void afterADriverAcceptedTheUserConfirmsTheFeeThenPaysItUnpaidByAlipay() {
        // Status 3: this path asks twice, so the first dialog's confirm is followed by the second
        // dialog's cancel button.
        Map<String, Object> order = OrderChat.order(AppServer.loginAs("13900160102"), 1, 3);
        ChatActivity chat = OrderChat.open(order);
        chat.findViewById(R.id.right_bar).performClick();
        OrderChat.tap(R.id.tv_tips_dialog_confirm);
        OrderChat.tap(R.id.tv_tips_dialog_cancel);
        OrderChat.after(chat, order, () -> order.get("status").equals(2));
        // The server records the fee's payment under the order's cancel_order_id; its amount is
        // 5.00.
        String cancelId = (String) order.get("cancel_order_id");
        assertEquals("5.00", AppServer.state().payments.get(cancelId).get("amount"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        // The fee is paid from the type 46 row; the Alipay answer leaves the payment's paid flag
        // false.
        OrderChat.row(chat, 46, R.id.relItemChatPayAlipay).performClick();
        AppServer.idleUntil(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()) || "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, AppServer.state().payments.get(cancelId).get("paid"));
    }

    @Test
    public void anOrderWhoseTripBeganIsNotCancelled() {
        Map<String, Object> order = OrderChat.order(AppServer.loginAs("13900160103"), 1, 4);
        ChatActivity chat = OrderChat.open(order);
        synchronized (AppServer.state()) {
            // Changed only after the chat has loaded the order at status 4, so the chat believes
            // cancelling is allowed while the server now says 5.
            order.put("status", 5);
        }
        chat.findViewById(R.id.right_bar).performClick();
        OrderChat.tap(R.id.tv_tips_dialog_confirm);
        // The condition never holds, so this idles for the bounded time given by the 1000 argument
        // and lets any reply arrive.
        AppServer.idleUntil(() -> false, 1000);
        assertFalse(chat.isFinishing());
        assertEquals(5, order.get("status"));
    }

    @Test
    public void aWaitingOrderNoDriverTookIsDispatchedAgain() {
        Map<String, Object> order = OrderChat.order(AppServer.loginAs("13900160104"), 1, 1);
        synchronized (AppServer.state()) {
            // tui and pnum at 3 on a waiting order make the chat show a dialog on opening, with no
            // title-bar click.
            order.put("tui", 3);
            order.put("pnum", 3);
        }
        OrderChat.open(order);
        OrderChat.tap(R.id.tv_tips_dialog_confirm);
        // Confirming that dialog sets pnum back to 0 on the server.
        AppServer.idleUntil(() -> order.get("pnum").equals(0));
    }
}
