/*
 * Robolectric tests for the message centre, wallet countdowns, the about and update flow, web
 * pages, feedback with screenshots, the user guide, the help centre and the badge broadcast
 * receiver, all run against the in-process AppServer. Helpers seed messages and wallet items
 * straight into the server state, and read flags back from the same maps the server holds, so the
 * tests can see its updates. Screens started for a result are built by hand from the intent
 * Robolectric records, and results are delivered back with receiveResult to make the lists reload.
 * The version seed changed by the about test is copied first and restored in a finally block,
 * because the server is shared by the whole class.
 */
package lium.buz.zzdcuser.service;

import static lium.buz.zzdcuser.service.Screens.click;
import static lium.buz.zzdcuser.service.Screens.onServer;
import static lium.buz.zzdcuser.service.Screens.row;
import static lium.buz.zzdcuser.service.Screens.rows;
import static lium.buz.zzdcuser.service.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lmlibrary.UserUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lium.buz.zzdcuser.AppServer;
import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.activity.CustomerServiceCenterActivity;
import lium.buz.zzdcuser.activity.MainActivity;
import lium.buz.zzdcuser.activity.about.AboutActivity;
import lium.buz.zzdcuser.activity.about.FeedbackActivity;
import lium.buz.zzdcuser.activity.chat.ChatActivity;
import lium.buz.zzdcuser.activity.common.WebActivity;
import lium.buz.zzdcuser.activity.guide.UserGuideActivity;
import lium.buz.zzdcuser.activity.message.MessageCategoryActivity;
import lium.buz.zzdcuser.activity.message.MessageListActivity;
import lium.buz.zzdcuser.activity.wallet.WalletActivity;
import lium.buz.zzdcuser.broadcast.BadgeReceiver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Messages, the wallet, about, feedback, the guide, the help centre, web pages and the badge receiver. */
@RunWith(RobolectricTestRunner.class)
public class MessagesAndHelpTest {
    /**
     * Starts the shared server once for every test in this class.
     */
    @BeforeClass
    public static void server() {
        AppServer.start();
    }

    /** A message of this category to the user, on the server, sent daysAgo days ago. */
    private static Map<String, Object> message(Map<String, Object> user, int category, int type, String title, String extendId, int daysAgo) {
        // Stores an unread message whose title doubles as its brief. create_time is in seconds:
        // for daysAgo = 3 it is now − 259200. The live map is returned so read() can later see the
        // server mark it read.
        return onServer(() -> {
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("id", AppServer.state().nextId());
            message.put("uid", user.get("id"));
            message.put("category", category);
            message.put("type", type);
            message.put("title", title);
            message.put("brief", title);
            message.put("link_url", "");
            message.put("extend_id", extendId);
            message.put("create_time", System.currentTimeMillis() / 1000 - 86400L * daysAgo);
            message.put("is_read", 0);
            AppServer.state().messages.add(message);
            return message;
        });
    }

    /**
     * Reads is_read from the very map held by the server, so an update made by a screen request is
     * visible here.
     */
    private static Object read(Map<String, Object> message) {
        return onServer(() -> message.get("is_read"));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The title sits in the shared header view center_text of the window's decor.
     */
    private static String title(Activity screen) {
        return text(screen.getWindow().getDecorView(), R.id.center_text);
    }

    /**
     * The message list always has five category rows. Clicking one starts the category screen for
     * a result, and the test builds that screen from the recorded intent.
     */
    private static MessageCategoryActivity category(MessageListActivity list, int position) {
        click(row(rows(list, R.id.recyclerView, 5), position));
        return Robolectric.buildActivity(MessageCategoryActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
    }

    /**
     * Checks the next started WebActivity by its header title and by the last URL its WebView
     * loaded.
     */
    private static void web(Activity from, String title, String url) {
        WebActivity web = Screens.next(from, WebActivity.class);
        assertEquals(title, title(web));
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void messageCategoriesShowUnreadDotsAndAreAllMarkedRead() {
        // A new login already has a system message, so row 0 shows its brief with the unread dot,
        // while empty categories such as row 3 show the placeholder and no dot.
        Map<String, Object> user = AppServer.loginInCounty("13900120001");
        MainActivity main = Screens.main();
        MessageListActivity list = tap(main, R.id.menu_msglist_layout, MessageListActivity.class);
        RecyclerView rows = rows(list, R.id.recyclerView, 5);
        assertEquals("系统消息", text(row(rows, 0), R.id.tvItemMsgTitle));
        assertEquals("欢迎使用县域打车", text(row(rows, 0), R.id.tvItemMsgBrief));
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.v_isread).getVisibility());
        assertEquals("暂无消息", text(row(rows, 3), R.id.tvItemMsgBrief));
        assertEquals(View.GONE, row(rows, 3).findViewById(R.id.v_isread).getVisibility());

        // The right-hand button marks every category read. The wait is on row 1's dot, and row 0
        // is asserted once that has cleared.
        click(list, R.id.right);
        AppServer.idleUntil(() -> row(rows(list, R.id.recyclerView, 5), 1).findViewById(R.id.v_isread).getVisibility() == View.GONE);
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.v_isread).getVisibility());

        click(row(rows, 3));
        Intent opened = shadowOf(list).getNextStartedActivityForResult().intent;
        // The order category is opened with the type passed as the String "4" and its title as
        // extras.
        assertEquals("4", opened.getStringExtra("type"));
        assertEquals("订单消息", opened.getStringExtra("title"));
        // A message added while the category is open only appears after the result is delivered
        // back, which makes the list refetch and show its title as row 3's brief.
        message(user, 4, 0, "您的订单已完成", "", 0);
        shadowOf(list).receiveResult(opened, Activity.RESULT_CANCELED, null);
        AppServer.idleUntil(() -> text(row(rows(list, R.id.recyclerView, 5), 3), R.id.tvItemMsgBrief).equals("您的订单已完成"));
    }

    @Test
    public void aMessageIsMarkedReadAndOpensWhereItsCategorySays() {
        Map<String, Object> user = AppServer.loginInCounty("13900120002");
        // The welcome message is the category-1 message created for this user at login; it is
        // found so its read flag can be watched.
        Map<String, Object> welcome = onServer(() -> AppServer.state().messages.stream()
                .filter(m -> m.get("uid").equals(user.get("id")) && m.get("category").equals(1)).findFirst().get());
        Map<String, Object> order = message(user, 4, 0, "司机已接单", "20261217000001", 0);
        MessageListActivity list = tap(Screens.main(), R.id.menu_msglist_layout, MessageListActivity.class);

        MessageCategoryActivity system = category(list, 0);
        assertEquals("系统消息", title(system));
        View first = row(rows(system, R.id.recycler, 1), 0);
        assertEquals("欢迎使用县域打车", text(first, R.id.tv_title));
        // Unread items show a red dot. Opening one leads to the about page and marks it read,
        // after which the dot becomes INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_red).getVisibility());
        click(first);
        Screens.next(system, AboutActivity.class);
        AppServer.idleUntil(() -> Integer.valueOf(1).equals(read(welcome)));
        assertEquals(View.INVISIBLE, row(rows(system, R.id.recycler, 1), 0).findViewById(R.id.iv_red).getVisibility());

        // The first message of the second category leads to the wallet.
        click(row(rows(category(list, 1), R.id.recycler, 1), 0));
        Screens.next(list, WalletActivity.class);
        MessageCategoryActivity orders = category(list, 3);
        click(row(rows(orders, R.id.recycler, 1), 0));
        // An order message opens the chat for the order whose id was stored as extend_id.
        Intent chat = Screens.started(orders);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("20261217000001", chat.getStringExtra("order_id"));
        AppServer.idleUntil(() -> Integer.valueOf(1).equals(read(order)));
    }

    @Test
    public void aCategoryIsPagedByTenDays() {
        Map<String, Object> user = AppServer.loginInCounty("13900120003");
        // Eleven complaint messages, one per day from today back to ten days ago.
        for (int day = 0; day < 11; day++) {
            message(user, 5, 0, "投诉处理进度" + day, "", day);
        }
        MessageCategoryActivity complaints = Robolectric.buildActivity(MessageCategoryActivity.class,
                new Intent().putExtra("type", "5").putExtra("title", "投诉消息")).setup().get();
        // Only ten rows load at first.
        rows(complaints, R.id.recycler, 10);
        SmartRefreshLayout refresh = complaints.findViewById(R.id.refresh);
        // Dragging up from y 1000 to 300 loads the next page. Row 10 is the day-10 message, so the
        // list runs newest first.
        AppServer.drag(refresh, 1000, 300);
        assertEquals("投诉处理进度10", text(row(rows(complaints, R.id.recycler, 11), 10), R.id.tv_title));
    }

    @Test
    public void theWalletCountsDownItsItemsAndOpensTheirRules() {
        Map<String, Object> user = AppServer.loginInCounty("13900120004");
        long now = System.currentTimeMillis() / 1000;
        onServer(() -> {
            // One item ends in two hours and one ended a minute ago. The list shows just two rows,
            // the user's existing first item plus the unexpired one, so the expired item is not
            // listed.
            for (long end : new long[]{now + 2 * 3600, now - 60}) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("uid", user.get("id"));
                item.put("name", end > now ? "打车红包" : "过期红包");
                item.put("price", "2.00");
                item.put("rule_content_url", "files/wallet_rule.html");
                item.put("create_time", String.valueOf(now - 3600));
                item.put("end_time", String.valueOf(end));
                AppServer.state().walletItems.add(item);
            }
            return null;
        });
        WalletActivity wallet = tap(Screens.main(), R.id.menu_wallet, WalletActivity.class);
        RecyclerView items = rows(wallet, R.id.recycler, 2);
        assertEquals("新人红包", text(row(items, 0), R.id.tvName));
        assertTrue(text(row(items, 0), R.id.tvTips).endsWith("到期"));
        assertEquals("打车红包", text(row(items, 1), R.id.tvName));
        // The end is 7200 s away and a few seconds pass before this check, so the countdown reads
        // 01:59:ss.
        AppServer.idleUntil(() -> text(row(items, 1), R.id.tvTips).matches(".*领取，还有\\(01:59:\\d\\d\\)过期啦！"));
        click(row(items, 1).findViewById(R.id.llRule));
        // The relative rule_content_url is loaded against the server's base URL.
        web(wallet, "活动规则", AppServer.start().baseUrl() + "files/wallet_rule.html");
    }

    /** A wallet item of the user, on the server, running out in this many seconds. */
    private static void walletItem(Map<String, Object> user, long seconds) {
        // Expiry is now + seconds, and the item is backdated one hour at creation.
        long now = System.currentTimeMillis() / 1000;
        onServer(() -> {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("uid", user.get("id"));
            item.put("name", "打车红包");
            item.put("price", "2.00");
            item.put("rule_content_url", "files/wallet_rule.html");
            item.put("create_time", String.valueOf(now - 3600));
            item.put("end_time", String.valueOf(now + seconds));
            return AppServer.state().walletItems.add(item);
        });
    }

    @Test
    public void aCountingItemKeepsItsTimeWhenRedrawnAndStopsWithTheScreen() {
        walletItem(AppServer.loginInCounty("13900120010"), 3600);
        MainActivity main = Screens.main();
        click(main, R.id.menu_wallet);
        ActivityController<WalletActivity> wallet = Screens.controller(main, WalletActivity.class);
        RecyclerView items = rows(wallet.get(), R.id.recycler, 2);
        // Advancing the main looper by ten seconds moves the countdown, and the text is captured
        // afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        String counted = text(row(items, 1), R.id.tvTips);
        // Rebinding every row must show the same remaining time rather than restarting the count.
        items.getAdapter().notifyDataSetChanged();
        TextView tips = row(rows(wallet.get(), R.id.recycler, 2), 1).findViewById(R.id.tvTips);
        assertEquals(counted, tips.getText().toString());
        // Once the screen is destroyed, five more seconds leave the text unchanged, so the
        // countdown stopped along with the screen.
        wallet.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(counted, tips.getText().toString());
    }

    @Test
    public void aRefreshAnsweredWithoutAPageEmptiesTheCategory() {
        message(AppServer.loginInCounty("13900120012"), 5, 0, "投诉已受理", "", 0);
        MessageCategoryActivity complaints = Robolectric.buildActivity(MessageCategoryActivity.class,
                new Intent().putExtra("type", "5").putExtra("title", "投诉消息")).setup().get();
        View first = row(rows(complaints, R.id.recycler, 1), 0);
        // After logout, the pull-down refresh (drag from y 300 to 1000) is answered without a
        // page, and the list must drop its row.
        UserUtils.logout();
        SmartRefreshLayout refresh = complaints.findViewById(R.id.refresh);
        AppServer.drag(refresh, 300, 1000);
        AppServer.idleUntil(() -> !first.isAttachedToWindow());
    }

    @Test
    public void aboutShowsTheVersionItsPagesAndOffersANewerVersion() {
        AppServer.loginInCounty("13900120005");
        AboutActivity about = tap(Screens.main(), R.id.menu_aboutus_layout, AboutActivity.class);
        // The installed version shows as "1.0", and the check against the server's version must
        // report it as current.
        assertEquals("1.0", text(about.getWindow().getDecorView(), R.id.tv_version));
        AppServer.idleUntil(() -> "已是最新版本".equals(text(about.getWindow().getDecorView(), R.id.update_textalert)));
        click(about, R.id.aboutus_layout);
        Screens.next(about, WebActivity.class);
        tap(about, R.id.feedback_layout, FeedbackActivity.class);

        @SuppressWarnings("unchecked")
        Map<String, Object> version = (Map<String, Object>) AppServer.state().seed.get("version");
        // Copies the original entries so the finally block can put them back for other tests.
        Map<String, Object> old = onServer(() -> new LinkedHashMap<>(version));
        try {
            // Raises the server version to 1.1 with a download URL, so the next update check
            // offers a newer version.
            onServer(() -> {
                version.put("version", "1.1");
                version.put("constraint", 2);
                version.put("description", "修复已知问题");
                return version.put("android", AppServer.start().baseUrl() + "files/zzdc.apk");
            });
            click(about, R.id.update_toupdate_layout);
            // Waits for the version dialog, recognised by its confirm button.
            AppServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogVersionConfirm) != null);
            assertEquals(View.VISIBLE, about.findViewById(R.id.linUpdate).getVisibility());
            assertEquals("1.1", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvDialogVersionVersoin));
            // Confirming opens the APK URL with ACTION_VIEW.
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogVersionConfirm));
            Intent download = Screens.started(about);
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals(AppServer.start().baseUrl() + "files/zzdc.apk", download.getDataString());
        } finally {
            onServer(() -> {
                // Restores the copied values into the same map even when an assertion fails.
                version.putAll(old);
                return null;
            });
        }
    }

    @Test
    public void aWebPageShowsItsTitleAndLoadsItsUrl() {
        AppServer.loginInCounty("13900120006");
        AboutActivity about = tap(Screens.main(), R.id.menu_aboutus_layout, AboutActivity.class);
        click(about, R.id.menu_aboutus_privacy_layout);
        // The privacy entry opens the web page with its fixed URL and title.
        web(about, "隐私政策", "https://app.example/index.php/user_api/login/about?table=4");
    }

    /** Picks a picture in the system picker the feedback screen opened. */
    private static void pick(FeedbackActivity feedback, RecyclerView pictures, String name) throws Exception {
        // The last cell is the add cell that starts the system picker for a result.
        click(row(pictures, pictures.getAdapter().getItemCount() - 1));
        Intent picker = shadowOf(feedback).getNextStartedActivityForResult().intent;
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Writes a small file into the app cache so the picker result points at a real file.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // Returns RESULT_OK with the file's Uri, as the picker would.
        shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void feedbackUploadsScreenshotsThatCanBeRemovedAndIsSent() throws Exception {
        Map<String, Object> user = AppServer.loginInCounty("13900120007");
        CustomerServiceCenterActivity help = tap(Screens.main(), R.id.rl_menuSetting, CustomerServiceCenterActivity.class);
        FeedbackActivity feedback = tap(help, R.id.rl_feedback, FeedbackActivity.class);
        // Before each pick there is one more row than pictures, since the add cell follows them: 1
        // row, then 2, then 3.
        pick(feedback, rows(feedback, R.id.recycler, 1), "shot1.png");
        pick(feedback, rows(feedback, R.id.recycler, 2), "shot2.png");
        RecyclerView pictures = rows(feedback, R.id.recycler, 3);
        // Deleting the first screenshot leaves one picture plus the add cell.
        click(row(pictures, 0).findViewById(R.id.iv_del));
        rows(feedback, R.id.recycler, 2);
        ((EditText) feedback.findViewById(R.id.etContent)).setText("司机很准时");
        click(feedback, R.id.btnSend);
        AppServer.idleUntil(feedback::isFinishing);
        // The server stores the text and the uploaded image URLs, so only one URL under files/
        // remains.
        Map<String, Object> sent = onServer(() -> AppServer.state().feedback.stream().filter(f -> f.get("uid").equals(user.get("id"))).findFirst().get());
        assertEquals("司机很准时", sent.get("content"));
        List<?> images = (List<?>) sent.get("images");
        assertEquals(1, images.size());
        assertTrue(images.get(0).toString().startsWith(AppServer.start().baseUrl() + "files/"));
    }

    @Test
    public void feedbackTakesUpToNinePicturesAndNeedsText() throws Exception {
        AppServer.loginInCounty("13900120008");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Sending with empty text is refused with a toast.
        click(feedback, R.id.btnSend);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        for (int i = 1; i <= 9; i++) {
            // Before pick i there are i rows: i − 1 pictures plus the add cell.
            pick(feedback, rows(feedback, R.id.recycler, i), "shot" + i + ".png");
        }
        // After nine pictures the add cell is gone, so row 8 is a picture with a delete icon.
        AppServer.idleUntil(() -> row(rows(feedback, R.id.recycler, 9), 8).findViewById(R.id.iv_del).getVisibility() == View.VISIBLE);
        // Removing one picture brings the add cell back as row 8, which has no delete icon.
        click(row(rows(feedback, R.id.recycler, 9), 0).findViewById(R.id.iv_del));
        assertEquals(View.GONE, row(rows(feedback, R.id.recycler, 9), 8).findViewById(R.id.iv_del).getVisibility());
    }

    @Test
    public void theGuideExpandsItsGroupsAndOpensAnArticle() {
        AppServer.loginInCounty("13900120009");
        UserGuideActivity guide = tap(Screens.main(), R.id.rl_menuHelp, UserGuideActivity.class);
        // The guide has two groups, and each group's article list starts collapsed.
        View group = row(rows(guide, R.id.recyclerView, 2), 0);
        assertEquals("叫车", text(group, R.id.tvItemMsgTitle));
        ListView articles = group.findViewById(R.id.lv_list);
        assertEquals(View.GONE, articles.getVisibility());
        click(group);
        assertEquals(View.VISIBLE, articles.getVisibility());
        // When expanded, the arrow is rotated to 270°.
        assertEquals(270f, group.findViewById(R.id.iv_arrow).getRotation(), 0);
        click(group);
        assertEquals(View.GONE, articles.getVisibility());
        // The group is re-expanded so its first article can be clicked.
        click(group);
        articles.performItemClick(null, 0, 0);
        web(guide, "如何语音叫车", "https://app.example/index.php/user_api/login/about?table=5&id=1");
    }

    @Test
    public void theHelpCentreRotatesQuestionsOpensOneAndCallsSupport() {
        AppServer.loginInCounty("13900120010");
        CustomerServiceCenterActivity help = tap(Screens.main(), R.id.rl_menuSetting, CustomerServiceCenterActivity.class);
        // The first batch shows five questions.
        assertEquals("如何取消订单？", text(row(rows(help, R.id.rv_questions, 5), 0), R.id.tv_question_title));
        assertEquals(View.VISIBLE, help.findViewById(R.id.ll_change_list).getVisibility());
        click(help, R.id.ll_change_list);
        // Changing the list shows the next batch, which has three questions, and pressing again
        // returns to a five-row batch.
        assertEquals("如何添加紧急联系人？", text(row(rows(help, R.id.rv_questions, 3), 0), R.id.tv_question_title));
        click(help, R.id.ll_change_list);
        click(row(rows(help, R.id.rv_questions, 5), 1));
        web(help, "问题详情", "https://share.v3.service.example/index.php/user_api/login/about?table=11&id=2");
        // The phone entry opens the dialer with the support number rather than calling.
        click(help, R.id.rl_phone);
        Intent dial = Screens.started(help);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0371-62100000", dial.getDataString());
    }

    @Test
    public void theBadgeBroadcastCancelsItsNotification() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName receiver = new ComponentName(context, BadgeReceiver.class);
        // The receiver must be declared in the manifest for the broadcast below to reach it.
        assertNotNull(context.getPackageManager().getReceiverInfo(receiver, 0));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts notification 7 so the broadcast has one to cancel.
        manager.notify(7, new Notification.Builder(context, "chat").setContentTitle("新消息").build());
        Bundle bundle = new Bundle();
        bundle.putInt("redDotNum", 1);
        bundle.putInt("notificationId", 7);
        // The bundle under redDotNumBundle carries the count and the id of the notification to
        // cancel.
        context.sendBroadcast(new Intent().setComponent(receiver).putExtra("redDotNumBundle", bundle));
        AppServer.idleUntil(() -> shadowOf(manager).getNotification(7) == null);
        assertNull(shadowOf(manager).getNotification(7));
    }
}
