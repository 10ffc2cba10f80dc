/*
 * Robolectric tests of the chat's action rows and buttons: destination, rating, complaint,
 * sharing, police help and carpool trips. Each test seeds an order, and sometimes a message or
 * contact, into the shared AppServer state under its lock, and opens the chat. It then edits and
 * clicks views in the newest row of a message type. It waits with OrderChat.after until both the
 * server state and the reloaded chat agree. Dialogs and started intents are reached through
 * OrderChat.tap and OrderChat.started.
 */
package lium.buz.zzdcuser.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import lium.buz.zzdcuser.AppServer;
import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.activity.chat.ChatActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The chat's rows for the destination, the rating, the complaint, and its share and police buttons. */
@RunWith(RobolectricTestRunner.class)
public class ChatActionsTest {
    @BeforeClass
    public static void server() {
        AppServer.start();
    }

    @Test
    public void theDriverAsksTheDestinationTheUserSetsItThenIgnoresTheNextAsk() {
        Map<String, Object> order = OrderChat.order(AppServer.loginAs("13900160201"), 1, 5);
        OrderChat.fromDriver(order, 27, "M", "请告诉我您的目的地", "T", 0, "H", 0);
        ChatActivity chat = OrderChat.open(order);
        ((EditText) OrderChat.row(chat, 27, R.id.tv_address_edit)).setText("中牟县人民医院");
        // Submitting the typed address stores it as the order's target_address on the server.
        OrderChat.row(chat, 27, R.id.tv_czc_address_submit).performClick();
        OrderChat.after(chat, order, () -> "中牟县人民医院".equals(order.get("target_address")));
        OrderChat.fromDriver(order, 27, "M", "请告诉我您的目的地", "T", 0, "H", 0);
        // The second ask appears only after this reload; row then finds it first because it
        // searches newest first.
        chat.getOrderInfoByOrderId();
        OrderChat.after(chat, order, () -> true);
        OrderChat.row(chat, 27, R.id.tv_czc_address_cancel).performClick();
        // Cancelling the newer ask sets the server field lgnore_address to 1.
        OrderChat.after(chat, order, () -> order.get("lgnore_address").equals(1));
    }

    @Test
    public void aRatingNeedsStarsThenSendsTheStarsAndTags() {
        Map<String, Object> order = OrderChat.order(AppServer.loginAs("13900160202"), 1, 10);
        synchronized (AppServer.state()) {
            // A type 33 message with direction 0 and an empty TAPS list in its P field.
            AppServer.state().addMessage(order, 33, 0, OrderChat.map("M", "请为本次服务评价", "S", 33,
                    "P", OrderChat.map("TAPS", new java.util.ArrayList<>()), "T", 0, "F", "0"));
        }
        ChatActivity chat = OrderChat.open(order);
        OrderChat.row(chat, 33, R.id.tvItemChatEva).performClick();
        // Submitting with no rating only shows this toast and sends nothing.
        assertEquals("请选择评分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) OrderChat.row(chat, 33, R.id.ratingBar)).setRating(5);
        RecyclerView tags = (RecyclerView) OrderChat.row(chat, 33, R.id.rvItemChatEva);
        // row lays out only the outer chat list, so the nested tag list must be measured and laid
        // out itself before its first child exists.
        tags.measure(0, 0);
        tags.layout(0, 0, 1080, 1000);
        tags.getChildAt(0).findViewById(R.id.tvTalkEva).performClick();
        OrderChat.row(chat, 33, R.id.tvItemChatEva).performClick();
        // Rating 5 reaches the server as the string "5".
        OrderChat.after(chat, order, () -> "5".equals(order.get("user_star")));
        assertEquals(34, OrderChat.conversation(order).get(1).get("type"));
        // The new type 34 message carries the first tag with key 51.0, its text and T set to 1.
        assertTrue(String.valueOf(OrderChat.conversation(order).get(1).get("content")).contains("\"key\":51.0,\"value\":\"热情周到\",\"T\":1"));
    }

    @Test
    public void aComplaintWithAPictureIsSentThenThePlatformsReplyIsAnswered() throws Exception {
        Map<String, Object> order = OrderChat.order(AppServer.loginAs("13900160203"), 1, 10);
        ChatActivity chat = OrderChat.open(order);
        // The complaint button adds a single message, a type 94 row holding the form.
        chat.findViewById(R.id.tvTouSu).performClick();
        OrderChat.after(chat, order, () -> OrderChat.conversation(order).size() == 1);
        java.io.File picture = java.io.File.createTempFile("tousu", ".png");
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // A three-byte temp file is added to the chat's complaint images directly, in place of
        // picking one.
        chat.getTousuImage().add(picture.getPath());
        ((EditText) OrderChat.row(chat, 94, R.id.tv_tousu_yuanyin)).setText("司机绕路");
        OrderChat.row(chat, 94, R.id.msg_item_submit_tousu_btn).performClick();
        OrderChat.after(chat, order, () -> order.get("ccomplaint").equals(1));
        assertEquals("司机绕路", order.get("complain_content"));
        // The sent content holds a /files/ path, so the picture was uploaded with the complaint.
        assertTrue(String.valueOf(OrderChat.conversation(order).get(1).get("content")).contains("/files/"));
        String reply;
        synchronized (AppServer.state()) {
            // A platform reply of type 89 with direction 0 and T 1; its id is kept to find the
            // message again.
            reply = (String) AppServer.state().addMessage(order, 89, 0, OrderChat.map("M", "已为您处理投诉", "S", 89, "P", "", "I", "", "C", "", "T", 1)).get("id");
        }
        chat.getOrderInfoByOrderId();
        OrderChat.after(chat, order, () -> true);
        OrderChat.row(chat, 89, R.id.tv_handle_2).performClick();
        // Answering with tv_handle_2 rewrites that message's content so T becomes 2.
        AppServer.idleUntil(() -> String.valueOf(AppServer.state().message(order, reply).get("content")).contains("\"T\":2"));
    }

    @Test
    public void theTripChatIsSharedBySmsWithItsLink() {
        // Status 3: a driver has taken the order, so sharing is allowed.
        Map<String, Object> order = OrderChat.order(AppServer.loginAs("13900160204"), 1, 3);
        ChatActivity chat = OrderChat.open(order);
        chat.findViewById(R.id.llShare).performClick();
        OrderChat.tap(R.id.tvDialogShare1);
        // OrderChat.started drains started intents, skipping non-matching ones such as permission
        // requests, until an SMS one appears.
        Intent sms = OrderChat.started(chat, intent -> Intent.ACTION_SENDTO.equals(intent.getAction()));
        String code = AppServer.state().shares.entrySet().stream()
                .filter(share -> order.get("order_id").equals(share.getValue().get("order_id"))).findFirst().get().getKey();
        // The body contains the share link /s/ plus the code the server stored for this order,
        // followed by a full-width closing parenthesis.
        assertTrue(sms.getStringExtra("sms_body").contains("/s/" + code + "）"));
    }

    @Test
    public void aNewOrderWithoutMessagesRefusesSharingBeforeADriverAcceptsAndStaysOpen() {
        Map<String, Object> order = OrderChat.order(AppServer.loginAs("13900160209"), 1, 1);
        ChatActivity chat = OrderChat.open(order);
        chat.findViewById(R.id.llShare).performClick();
        assertEquals("司机未接单，无法使用该功能哦！", ShadowToast.getTextOfLatestToast());
        // Half a second of main-looper time passes, and the refusal must not have closed the chat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(chat.isFinishing());
    }

    @Test
    public void policeHelpTellsTheContactsThenOffersToDial110() {
        Map<String, Object> user = AppServer.loginAs("13900160205");
        synchronized (AppServer.state()) {
            // An urgent contact belonging to this user, whose phone the police-help SMS must go
            // to.
            AppServer.state().urgentContacts.add(OrderChat.map("uid", user.get("id"), "name", "妈妈", "phone", "13900169999"));
        }
        ChatActivity chat = OrderChat.open(OrderChat.order(user, 1, 5));
        chat.findViewById(R.id.llPolice).performClick();
        OrderChat.tap(R.id.tv_tips_dialog_confirm);
        // After confirming, the chat opens the dialer on tel:110.
        Intent dial = OrderChat.started(chat, intent -> Intent.ACTION_DIAL.equals(intent.getAction()));
        assertEquals("tel:110", dial.getDataString());
        // The newest entry in the server's SMS outbox starts with the contact's number.
        assertTrue(AppServer.state().smsOutbox.get(AppServer.state().smsOutbox.size() - 1).startsWith("13900169999"));
    }

    @Test
    public void aCarpoolTripIsSetInItsChatRowWithTheTimePicker() {
        // Type 3, status 1, with a type 40 message as the trip-setting row.
        Map<String, Object> order = OrderChat.order(AppServer.loginAs("13900160206"), 3, 1);
        synchronized (AppServer.state()) {
            AppServer.state().addMessage(order, 40, 0, OrderChat.map("M", "请设置行程", "S", 40));
        }
        ChatActivity chat = OrderChat.open(order);
        ((EditText) OrderChat.row(chat, 40, R.id.tv_address_start)).setText("中牟县政府");
        ((EditText) OrderChat.row(chat, 40, R.id.tv_address_end)).setText("郑州东站");
        OrderChat.row(chat, 40, R.id.schedule_time).performClick();
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        OrderChat.row(chat, 40, R.id.schedule_time).performClick();
        // The test expects option indexes 1, 10 and 2 to give tomorrow, hour 10 and minute 20.
        chat.getMAdapter().getPvOptions().setSelectOptions(1, 10, 2);
        ((ViewGroup) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(2).performClick();
        // Tomorrow is now plus 86,400,000 ms, formatted MMdd to match the row's text.
        String tomorrow = new java.text.SimpleDateFormat("MMdd").format(new java.util.Date(System.currentTimeMillis() + 86_400_000L));
        assertEquals(tomorrow + " 10时20分", ((TextView) OrderChat.row(chat, 40, R.id.schedule_time)).getText().toString());
        ((RadioButton) OrderChat.row(chat, 40, R.id.rbTwo)).setChecked(true);
        OrderChat.row(chat, 40, R.id.tvItemChatSub).performClick();
        OrderChat.after(chat, order, () -> "郑州东站".equals(order.get("target_address")));
        assertEquals("2", order.get("count"));
        assertFalse(String.valueOf(order.get("schedule_time")).isEmpty());
    }

    @Test
    public void theOwnerChangesASetCarpoolTripWithItsChangeButton() {
        Map<String, Object> order = OrderChat.order(AppServer.loginAs("13900160210"), 3, 1);
        synchronized (AppServer.state()) {
            order.put("target_address", "郑州东站");
            order.put("schedule_time", "1218 09:00");
            // A set target and schedule time with is_consult 1 make the row open with its fields
            // disabled.
            order.put("is_consult", 1);
            AppServer.state().addMessage(order, 40, 0, OrderChat.map("M", "请设置行程", "S", 40));
        }
        ChatActivity chat = OrderChat.open(order);
        assertFalse(OrderChat.row(chat, 40, R.id.tv_address_end).isEnabled());
        // The change button re-enables the address field, the seat options and the submit button.
        OrderChat.row(chat, 40, R.id.tvItemChatUpdate).performClick();
        assertTrue(OrderChat.row(chat, 40, R.id.tv_address_end).isEnabled() && OrderChat.row(chat, 40, R.id.rbThree).isEnabled()
                && OrderChat.row(chat, 40, R.id.tvItemChatSub).isEnabled());
        ((EditText) OrderChat.row(chat, 40, R.id.tv_address_end)).setText("中牟县人民医院");
        ((RadioButton) OrderChat.row(chat, 40, R.id.rbThree)).setChecked(true);
        OrderChat.row(chat, 40, R.id.tvItemChatSub).performClick();
        OrderChat.after(chat, order, () -> "中牟县人民医院".equals(order.get("target_address")));
        assertEquals("3", order.get("count"));
        // Waits for the rebound row to show the new address from the server.
        AppServer.idleUntil(() -> ((EditText) OrderChat.row(chat, 40, R.id.tv_address_end)).getText().toString().equals("中牟县人民医院"));
    }

    @Test
    public void anotherUsersCarpoolIsJoinedFromItsChatAndItsInviteSharedToWeChat() {
        Map<String, Object> order = OrderChat.order(AppServer.loginAs("13900160207"), 3, 3);
        synchronized (AppServer.state()) {
            order.put("target_address", "郑州东站");
        }
        // Logging in as a second user after creating the order makes this chat another user's
        // carpool.
        AppServer.loginAs("13900160208");
        ChatActivity chat = OrderChat.open(order);
        chat.findViewById(R.id.btnCarpoolJoin).performClick();
        // Joining adds the second user to the order's user_list, and the join button is then
        // hidden.
        OrderChat.after(chat, order, () -> ((List<?>) order.get("user_list")).size() == 2);
        AppServer.idleUntil(() -> chat.findViewById(R.id.btnCarpoolJoin).getVisibility() == View.GONE);
        chat.findViewById(R.id.tvShare).performClick();
        OrderChat.tap(R.id.tvDialogShare0);
        // The WeChat share ends with the share-cancelled toast in the test environment.
        AppServer.idleUntil(() -> "分享取消".equals(ShadowToast.getTextOfLatestToast()));
    }
}
