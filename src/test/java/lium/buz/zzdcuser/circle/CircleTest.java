/*
 * Exercises the county-circle screens (the feed, my posts, publishing, sharing and the picture
 * preview) under Robolectric against AppServer. Tests seed data straight into State under its
 * lock, log a user into an area, build a screen, tap views, and poll AppServer.idleUntil until the
 * adapter or server state shows the result. Rows exist only after the manual layout done by lay,
 * and row shifts adapter positions by one past the list's refresh header. Tests then read likes,
 * comments, posts and uploaded files back from State to check exactly what the app sent. One test
 * swaps a server handler and restores it in finally.
 */
package lium.buz.zzdcuser.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lium.buz.zzdcuser.AppServer;
import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.activity.MainActivity;
import lium.buz.zzdcuser.activity.social.PreviewImageAndVideoActivity;
import lium.buz.zzdcuser.activity.social.XianQuanActivity;
import lium.buz.zzdcuser.activity.social.XianQuanAdapter;
import lium.buz.zzdcuser.activity.social.XianQuanMineActivity;
import lium.buz.zzdcuser.activity.social.XianQuanPublishActivity;
import lium.buz.zzdcuser.activity.social.XianQuanShareActivity;
import lium.buz.zzdcuser.bean.OrderDetailBean;
import server.State;
import server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The county circle: the feed, likes and comments, my posts, publishing, previews and sharing a carpool. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {
    @BeforeClass
    public static void server() {
        // The server is started once for the class. Later AppServer.start() calls in this file are
        // used to reach the running server's handle.
        AppServer.start();
    }

    /** A user of the area aid, logged in. */
    static Map<String, Object> login(String phone, int aid) {
        // The area id is written onto the phone's user before logging in, so the returned login
        // belongs to that area. Other State access here also holds its monitor.
        synchronized (AppServer.state()) {
            AppServer.state().userForPhone(phone).put("aid", aid);
        }
        return AppServer.loginInCounty(phone);
    }

    /** A post on the server, as another user or this one left it. */
    static Map<String, Object> post(int aid, Object uid, String uname, int type, String text) {
        // The returned map is the one stored in circlePosts, so later changes to it (added
        // comments, likes read back) act on the server's copy. uid is stored as a string whatever
        // type is passed. caretetime is in seconds. Type 1 posts appear in the feed, while type 2
        // posts show as under review in my posts and are left out of the feed, as the tests below
        // check.
        State state = AppServer.state();
        synchronized (state) {
            Map<String, Object> post = new LinkedHashMap<>();
            post.put("id", String.valueOf(state.nextId()));
            post.put("aid", aid);
            post.put("uid", String.valueOf(uid));
            post.put("uname", uname);
            post.put("headimg", "");
            post.put("caretetime", System.currentTimeMillis() / 1000);
            post.put("type", type);
            post.put("name", text);
            post.put("images", new ArrayList<>());
            post.put("comments", new ArrayList<>());
            post.put("likes", new ArrayList<>());
            state.circlePosts.add(post);
            return post;
        }
    }

    /**
     * The list's adapter is an LRecyclerViewAdapter wrapping the app's adapter. Unwrapping gives
     * XianQuanAdapter, whose count covers posts only; ten posts count as 10.
     */
    static XianQuanAdapter adapter(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.lRecyclerView);
        return (XianQuanAdapter) ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
    }

    static RecyclerView lay(RecyclerView list) {
        // 6000 px is tall enough for many rows to be bound at once, so row() can reach positions
        // such as 10 after two pages.
        return lay(list, 6000);
    }

    static RecyclerView lay(RecyclerView list, int height) {
        // Without an explicit measure and layout, a Robolectric RecyclerView has no children, so
        // findViewHolderForAdapterPosition and getChildAt would find nothing. Width is fixed at
        // 1080.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
        return list;
    }

    /** The row of the post at this position (after the list's refresh header), laid out. */
    static View row(Activity screen, int position) {
        // Adapter position 0 is the refresh header, so post n sits at n + 1. A position outside
        // the laid-out range gives a null holder and throws.
        return lay(screen.findViewById(R.id.lRecyclerView)).findViewHolderForAdapterPosition(position + 1).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Scrolls the list to its end, which asks for the next page. */
    static void more(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.lRecyclerView);
        // At 800 px the end is off screen. The list is scrolled to its last item and laid out
        // again so the scroll takes effect, then the idle state is reported. The load-more check
        // runs on that idle state.
        lay(list, 800).scrollToPosition(list.getAdapter().getItemCount() - 1);
        lay(list, 800);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Twelve posts of the area, the second oldest with another user's comment; returns that post's comments. */
    static List<Object> twelvePosts(int aid, Object uid) {
        // Posts are added oldest first. The feed lists newest first (in the paging test the first
        // post ends at index 11), so post 2 lands at position 10, on the second page. The returned
        // list is the live comments list of that post, so a test can read what the app later adds
        // to it.
        List<Object> comments = null;
        for (int i = 1; i <= 12; i++) {
            Map<String, Object> post = post(aid, uid, "吴九", 1, "第" + i + "条");
            if (i == 2) {
                Map<String, Object> comment = new HashMap<>();
                comment.put("user", 88);
                comment.put("uid", 392);
                comment.put("name", "郑先生");
                comment.put("content", "几点");
                comment.put("bid", 0);
                comments = (List<Object>) post.get("comments");
                comments.add(comment);
            }
        }
        return comments;
    }

    /** Taps reply on the first comment of the post at this position. */
    static void reply(Activity screen, int position) {
        // The row's nested comment list must itself be laid out before its first child exists; its
        // reply text is then tapped.
        lay(row(screen, position).findViewById(R.id.rvItemXianq)).getChildAt(0).findViewById(R.id.tvItemPinglun).performClick();
    }

    /** Sends the comment bar's text and waits for the post at this position to show its second comment. */
    static void send(Activity screen, int position) {
        ((EditText) screen.findViewById(R.id.et_comment)).setText("同去");
        // The post already has one comment, so a count of "2" means the new comment arrived and
        // the row was rebound.
        screen.findViewById(R.id.tv_send_comment).performClick();
        AppServer.idleUntil(() -> "2".equals(text(row(screen, position), R.id.pl_num)));
    }

    static XianQuanActivity feed() {
        XianQuanActivity feed = Robolectric.buildActivity(XianQuanActivity.class).setup().get();
        // Returns only once the first page is in the adapter.
        AppServer.idleUntil(() -> adapter(feed).getItemCount() > 0);
        return feed;
    }

    @Test
    public void theFindPopupOpensTheAreasApprovedPostsAndTheMyCircleBadge() {
        Map<String, Object> user = login("13900010001", 410122);
        synchronized (AppServer.state()) {
            // An unread count stored for this user must make the feed show the
            // iv_fake_remind_xianquan badge.
            AppServer.state().circleUnread.put((String) user.get("id"), 2);
        }
        // A type 2 post of the same area, which the feed must leave out.
        post(410122, 399, "审核中的人", 2, "还在审核");
        MainActivity main = AppServer.agreedMainScreen();
        main.findViewById(R.id.llFind).performClick();
        // The find popup is a dialog; the circle entry is tapped in any shown dialog that has it.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.llXianQuan) != null) {
                dialog.findViewById(R.id.llXianQuan).performClick();
            }
        }
        Intent next = shadowOf(main).getNextStartedActivity();
        // Started intents without a component are skipped until the explicit one. If none is left,
        // getNextStartedActivity returns null and this throws.
        while (next.getComponent() == null) {
            next = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(XianQuanActivity.class.getName(), next.getComponent().getClassName());
        XianQuanActivity feed = Robolectric.buildActivity(XianQuanActivity.class, next).setup().get();
        AppServer.idleUntil(() -> adapter(feed).getItemCount() > 0 && feed.findViewById(R.id.iv_fake_remind_xianquan).getVisibility() == View.VISIBLE);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter(feed).getItemCount(); i++) {
            texts.add(text(row(feed, i), R.id.tvItemXianQContent));
        }
        // These two texts are not seeded by this test; they come from posts the server state
        // already holds for area 410122.
        assertTrue(texts.containsAll(Arrays.asList("明早七点从中牟去郑州东站，有同路的吗？", "中牟县城今天的晚霞真好看")));
        assertTrue(!texts.contains("还在审核"));
    }

    @Test
    public void likeUnlikeCommentAndReplyGoToTheServer() {
        Map<String, Object> user = login("13900010002", 410102);
        // The post gets one comment from another user whose user field is 77. That value must come
        // back as bid when the comment is replied to.
        Map<String, Object> post = post(410102, 398, "赵六", 1, "周末去看花");
        Map<String, Object> comment = new HashMap<>();
        comment.put("user", 77);
        comment.put("uid", 397);
        comment.put("name", "陈先生");
        comment.put("pname", "");
        comment.put("content", "在哪里");
        comment.put("bid", 0);
        synchronized (AppServer.state()) {
            ((List<Object>) post.get("comments")).add(comment);
        }
        XianQuanActivity feed = feed();
        // The first like tap must add one entry to likes and show "1". The second tap must empty
        // likes and hide the count, so likes toggle per user.
        row(feed, 0).findViewById(R.id.ivItemXianQZan).performClick();
        AppServer.idleUntil(() -> "1".equals(text(row(feed, 0), R.id.dz_num)));
        assertEquals(1, ((List<?>) post.get("likes")).size());
        row(feed, 0).findViewById(R.id.ivItemXianQZan).performClick();
        AppServer.idleUntil(() -> row(feed, 0).findViewById(R.id.dz_num).getVisibility() == View.GONE);
        assertEquals(0, ((List<?>) post.get("likes")).size());

        // A plain comment raises the count from 1 to 2.
        row(feed, 0).findViewById(R.id.ivItemXianQComment).performClick();
        ((EditText) feed.findViewById(R.id.et_comment)).setText("我也去");
        feed.findViewById(R.id.tv_send_comment).performClick();
        AppServer.idleUntil(() -> "2".equals(text(row(feed, 0), R.id.pl_num)));
        RecyclerView comments = lay(row(feed, 0).findViewById(R.id.rvItemXianq));
        // Tapping a comment's reply text turns the bar into a reply, with the hint built from the
        // commenter's name.
        comments.getChildAt(0).findViewById(R.id.tvItemPinglun).performClick();
        assertEquals("回复陈先生：", ((EditText) feed.findViewById(R.id.et_comment)).getHint().toString());
        ((EditText) feed.findViewById(R.id.et_comment)).setText("好的");
        feed.findViewById(R.id.tv_send_comment).performClick();
        AppServer.idleUntil(() -> "3".equals(text(row(feed, 0), R.id.pl_num)));
        // The third comment is the reply. Its bid equals the replied comment's user (77), its
        // pname is that comment's name, and its uid is the logged-in user's id as an int.
        Map<?, ?> reply = (Map<?, ?>) ((List<?>) post.get("comments")).get(2);
        assertEquals(Arrays.asList("好的", 77, "陈先生", Integer.parseInt((String) user.get("id"))),
                Arrays.asList(reply.get("content"), reply.get("bid"), reply.get("pname"), reply.get("uid")));
    }

    @Test
    public void myPostsShowTheirReviewStateClearTheBadgeAndDeleteAfterConfirming() {
        Map<String, Object> user = login("13900010003", 410103);
        // One approved (type 1) and one waiting (type 2) post of the user's own, added in that
        // order, so the waiting one is newer.
        post(410103, user.get("id"), "我", 1, "通过的");
        Map<String, Object> waiting = post(410103, user.get("id"), "我", 2, "等审核的");
        synchronized (AppServer.state()) {
            AppServer.state().circleUnread.put((String) user.get("id"), 1);
        }
        XianQuanActivity feed = feed();
        feed.findViewById(R.id.ivXianQ).performClick();
        Intent next = shadowOf(feed).getNextStartedActivity();
        XianQuanMineActivity mine = Robolectric.buildActivity(XianQuanMineActivity.class, next).setup().get();
        // My posts holds both of the user's posts, newest first, each labelled with its review
        // state.
        AppServer.idleUntil(() -> adapter(mine).getItemCount() == 2);
        assertEquals(Arrays.asList("等审核的", "审核中", "通过的", "已通过"), Arrays.asList(text(row(mine, 0), R.id.tvItemXianQContent),
                text(row(mine, 0), R.id.tvItemXianqType), text(row(mine, 1), R.id.tvItemXianQContent), text(row(mine, 1), R.id.tvItemXianqType)));
        // Opening my posts must remove the user's unread entry on the server, not just zero it.
        assertTrue(!AppServer.state().circleUnread.containsKey((String) user.get("id")));

        // Delete first asks for confirmation. Only the dialog's confirm button removes the post
        // from the server and from the list.
        row(mine, 0).findViewById(R.id.text_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips_dialog_confirm).performClick();
        AppServer.idleUntil(() -> adapter(mine).getItemCount() == 1);
        assertTrue(!AppServer.state().circlePosts.contains(waiting));
    }

    @Test
    public void aPublishedPictureIsUploadedAndThePostWaitsForReview() throws Exception {
        Map<String, Object> user = login("13900010004", 410104);
        post(410104, 396, "邻居", 1, "有人吗");
        XianQuanActivity feed = feed();
        feed.findViewById(R.id.right_img).performClick();
        XianQuanPublishActivity publish = Robolectric.buildActivity(XianQuanPublishActivity.class, shadowOf(feed).getNextStartedActivity()).setup().get();
        RecyclerView picked = publish.findViewById(R.id.lRecyclerView);
        // With nothing picked, the grid's first cell is the add button; tapping it starts a picker
        // for result.
        lay(picked).getChildAt(0).performClick();
        Intent picker = shadowOf(publish).getNextStartedActivityForResult().intent;
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sunset.png");
        // Only the PNG signature plus three bytes. The test compares bytes, so the content need
        // not decode.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Two cells: the picked picture and the add button after it.
        assertEquals(2, picked.getAdapter().getItemCount());
        lay(picked).getChildAt(0).performClick();
        Intent preview = shadowOf(publish).getNextStartedActivity();
        assertEquals(PreviewImageAndVideoActivity.class.getName(), preview.getComponent().getClassName());
        // Tapping the picture opens the preview with an img list holding exactly the local file
        // path.
        assertEquals(Arrays.asList(picture.getPath()), preview.getStringArrayListExtra("img"));

        ((EditText) publish.findViewById(R.id.etPublish)).setText("今天的晚霞");
        publish.findViewById(R.id.butPublish).performClick();
        AppServer.idleUntil(publish::isFinishing);
        // The new post is the last in circlePosts. It must carry the user, the text and type 2,
        // meaning it waits for review.
        Map<String, Object> mine = AppServer.state().circlePosts.get(AppServer.state().circlePosts.size() - 1);
        assertEquals(Arrays.asList(user.get("id"), "今天的晚霞", 2), Arrays.asList(mine.get("uid"), mine.get("name"), mine.get("type")));
        String url = ((List<String>) mine.get("images")).get(0);
        // The image URL's last path segment is the key under which State.files holds the upload,
        // and its bytes must equal the local file.
        assertTrue(Arrays.equals(Files.readAllBytes(picture.toPath()), AppServer.state().files.get(url.substring(url.lastIndexOf('/') + 1))));
    }

    @Test
    public void aPostsPictureOpensThePreviewAtThatPicture() {
        login("13900010005", 410122);
        XianQuanActivity feed = feed();
        int sunset = -1;
        for (int i = 0; i < adapter(feed).getItemCount(); i++) {
            // Finds the post with id "1" in the loaded data. It keeps the last matching index and
            // stays -1 if none matches.
            sunset = "1".equals(adapter(feed).getDataList().get(i).getId()) ? i : sunset;
        }
        ViewGroup grid = row(feed, sunset).findViewById(R.id.nineGridView);
        // The nine-grid is measured to 1000 px so its picture children exist. Tapping child 1
        // picks the second picture.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1000, 1000);
        grid.getChildAt(1).performClick();
        Intent next = shadowOf(feed).getNextStartedActivity();
        PreviewImageAndVideoActivity preview = Robolectric.buildActivity(PreviewImageAndVideoActivity.class, next).setup().get();
        // The preview must open at the tapped picture ("2/2"); paging to 0 shows "1/2", so the
        // seeded post has two pictures.
        assertEquals("2/2", text(preview.getWindow().getDecorView(), R.id.tvImgBig));
        ((android.support.v4.view.ViewPager) preview.findViewById(R.id.vpImgBig)).setCurrentItem(0);
        assertEquals("1/2", text(preview.getWindow().getDecorView(), R.id.tvImgBig));
    }

    @Test
    public void aCarpoolOrderIsSharedToTheCircleWithAMessage() {
        Map<String, Object> user = login("13900010006", 410106);
        Map<String, String> params = new HashMap<>();
        params.put("type", "3");
        params.put("count", "1");
        params.put("place_address", "中牟县政府");
        params.put("target_address", "郑州东站");
        params.put("schedule_time", "12月18 07:00");
        params.put("order_price", "25");
        Map<String, Object> order;
        synchronized (AppServer.state()) {
            order = AppServer.state().newOrder(user, params);
        }
        // The order map is serialized with the server's Gson and read back with the app's, giving
        // the same OrderDetailBean the app would receive.
        OrderDetailBean bean = new Gson().fromJson(StubServer.GSON.toJson(order), OrderDetailBean.class);
        XianQuanShareActivity share = Robolectric.buildActivity(XianQuanShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), XianQuanShareActivity.class).putExtra("order", bean)).setup().get();
        View card = share.findViewById(R.id.clCarpool);
        // The carpool card's title, route and per-seat price are all built from the order passed
        // in the intent.
        assertEquals(Arrays.asList("还差3人发车，尽快加入吧~", "中牟县政府-郑州东站", "25元/人"),
                Arrays.asList(text(card, R.id.tvTitle), text(card, R.id.tvAddress), text(card, R.id.tvPrice)));
        ((EditText) share.findViewById(R.id.etPublish)).setText("明早去郑州，还有空位");
        share.findViewById(R.id.butPublish).performClick();
        AppServer.idleUntil(share::isFinishing);
        Map<String, Object> shared = AppServer.state().circlePosts.get(AppServer.state().circlePosts.size() - 1);
        // The shared post must link the order by order_id and wait for review (type 2), and the
        // share screen must confirm this with a toast.
        assertEquals(Arrays.asList(user.get("id"), "明早去郑州，还有空位", order.get("order_id"), 2),
                Arrays.asList(shared.get("uid"), shared.get("name"), shared.get("order_id"), shared.get("type")));
        assertEquals("分享成功，请等待审核", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void publishingNeedsTextOrMediaAndAVideoIsCompressedAloneAndRemovable() throws Exception {
        Map<String, Object> user = login("13900010007", 410107);
        XianQuanPublishActivity publish = Robolectric.buildActivity(XianQuanPublishActivity.class).setup().get();
        int posts = AppServer.state().circlePosts.size();
        // With no text and no media, publishing is refused with a toast, and circlePosts must not
        // grow (checked at the end).
        publish.findViewById(R.id.butPublish).performClick();
        assertEquals("请输入您要发布的内容", ShadowToast.getTextOfLatestToast());
        // Runs pending main-looper work before the grid is used.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView picked = publish.findViewById(R.id.lRecyclerView);
        lay(picked).getChildAt(0).performClick();
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "river.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        // A picked video leaves a single cell, so after a video the add button is gone.
        assertEquals(1, picked.getAdapter().getItemCount());
        lay(picked).getChildAt(0).findViewById(R.id.iv_del).performClick();
        // Deleting the video brings back the add button, so the count stays 1.
        assertEquals(1, picked.getAdapter().getItemCount());
        lay(picked).getChildAt(0).performClick();
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        publish.findViewById(R.id.butPublish).performClick();
        AppServer.idleUntil(publish::isFinishing);
        // Exactly one post is added, at index posts, with an empty name and a single .mp4 upload
        // whose stored bytes equal the picked file.
        assertEquals(posts + 1, AppServer.state().circlePosts.size());
        Map<String, Object> mine = AppServer.state().circlePosts.get(posts);
        String url = ((List<String>) mine.get("images")).get(0);
        assertEquals(Arrays.asList(user.get("id"), "", true), Arrays.asList(mine.get("uid"), mine.get("name"), url.endsWith(".mp4")));
        assertTrue(Arrays.equals(Files.readAllBytes(video.toPath()), AppServer.state().files.get(url.substring(url.lastIndexOf('/') + 1))));
    }

    @Test
    public void anEmptyCommentIsRefusedAndAGonePostAnswersWithTheServersMessage() {
        login("13900010008", 410108);
        Map<String, Object> post = post(410108, 395, "孙七", 1, "早上好");
        XianQuanActivity feed = feed();
        row(feed, 0).findViewById(R.id.ivItemXianQComment).performClick();
        // An empty comment is refused locally with a toast.
        feed.findViewById(R.id.tv_send_comment).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        synchronized (AppServer.state()) {
            // The post is removed from the server while the feed still shows it.
            AppServer.state().circlePosts.remove(post);
        }
        row(feed, 0).findViewById(R.id.ivItemXianQZan).performClick();
        // Liking the gone post must show the server's own message and leave the like count hidden.
        AppServer.idleUntil(() -> "动态不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, row(feed, 0).findViewById(R.id.dz_num).getVisibility());
    }

    @Test
    public void theFeedLoadsTenAPageAndPullingDownStartsOver() {
        login("13900010009", 410109);
        for (int i = 1; i <= 12; i++) {
            post(410109, 394, "周八", 1, "第" + i + "条");
        }
        XianQuanActivity feed = feed();
        // Twelve posts but only 10 on the first page.
        assertEquals(10, adapter(feed).getItemCount());
        RecyclerView list = feed.findViewById(R.id.lRecyclerView);
        lay(list, 800).scrollToPosition(list.getAdapter().getItemCount() - 1);
        lay(list, 800);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The second page brings the rest, and the oldest post ends last at index 11.
        AppServer.idleUntil(() -> adapter(feed).getItemCount() == 12);
        assertEquals("第1条", adapter(feed).getDataList().get(11).getName());

        post(410109, 394, "周八", 1, "最新");
        list.scrollToPosition(0);
        lay(list, 800);
        // A drag at x 500 from y 100 to 700, then release, pulls the refresh header down far
        // enough to trigger a refresh.
        for (int[] touch : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 300},
                {MotionEvent.ACTION_MOVE, 700}, {MotionEvent.ACTION_UP, 700}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], 500, touch[1], 0));
        }
        // After the refresh the newest post is on top and the list holds one page again (10 of
        // 13), not the old pages plus a new one.
        AppServer.idleUntil(() -> "最新".equals(adapter(feed).getDataList().get(0).getName()));
        assertEquals(10, adapter(feed).getItemCount());
    }

    @Test
    public void aFailedPageIsAskedAgainAndACommentOnPageTwoIsNoReplyAndLeavesEachPostOnce() {
        login("13900010010", 410110);
        List<Object> comments = twelvePosts(410110, 393);
        XianQuanActivity feed = feed();
        synchronized (AppServer.state()) {
            // Dropping the user's token makes the next page request fail with a "please log in"
            // toast.
            AppServer.state().phoneByToken.values().removeIf("13900010010"::equals);
        }
        more(feed);
        AppServer.idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // After logging in again, the same page is asked for once more and brings the count to 12,
        // so the failed page was not skipped.
        AppServer.loginInCounty("13900010010");
        more(feed);
        AppServer.idleUntil(() -> adapter(feed).getItemCount() == 12);
        reply(feed, 10);
        // After reply is chosen, a touch on the list and a tap on the post's comment icon follow.
        // The sent comment must then carry bid 0, not 88, so it is a plain comment.
        feed.findViewById(R.id.lRecyclerView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 5990, 0));
        row(feed, 10).findViewById(R.id.ivItemXianQComment).performClick();
        send(feed, 10);
        // Commenting must leave 12 items, so no post is duplicated when the row is refreshed.
        assertEquals(Arrays.asList(12, 0), Arrays.asList(adapter(feed).getItemCount(), ((Map<?, ?>) comments.get(1)).get("bid")));
    }

    @Test
    public void myPostsStopAfterAShortPageAndAReplyOrTwoDeletesKeepTheListInStep() {
        Map<String, Object> user = login("13900010011", 410111);
        List<Object> comments = twelvePosts(410111, user.get("id"));
        XianQuanMineActivity mine = Robolectric.buildActivity(XianQuanMineActivity.class).setup().get();
        AppServer.idleUntil(() -> adapter(mine).getItemCount() == 10);
        more(mine);
        AppServer.idleUntil(() -> adapter(mine).getItemCount() == 12);
        more(mine);
        // Page two returned 2 items, fewer than 10, so another scroll must not ask for a third
        // page and page stays 2.
        assertEquals(2, mine.page);
        reply(mine, 10);
        send(mine, 10);
        // In my posts the reply on page two keeps its target: the new comment's bid is 88, the
        // user of the replied comment.
        assertEquals(Arrays.asList(12, 88), Arrays.asList(adapter(mine).getItemCount(), ((Map<?, ?>) comments.get(1)).get("bid")));
        // Each confirmed delete of the top row must shrink the list by one, from 12 to 11 and then
        // to 10.
        for (int left : new int[]{11, 10}) {
            row(mine, 0).findViewById(R.id.text_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips_dialog_confirm).performClick();
            AppServer.idleUntil(() -> adapter(mine).getItemCount() == left);
        }
    }

    @Test
    public void aPageAnsweredWithNoDataLeavesTheListsEmpty() {
        login("13900010012", 410112);
        // The list endpoint answers success with null data. The previous handler is kept so
        // finally can put it back for later tests.
        StubServer.Handler list = AppServer.start().on("user_api/find/lcounty_circle", call -> StubServer.ok(null));
        try {
            for (Class<? extends Activity> screen : Arrays.asList(XianQuanActivity.class, XianQuanMineActivity.class)) {
                Activity shown = Robolectric.buildActivity(screen).setup().get();
                // Waits for the screen's loading dialog to close before reading the count.
                AppServer.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
                assertEquals(0, adapter(shown).getItemCount());
            }
        } finally {
            AppServer.start().on("user_api/find/lcounty_circle", list);
        }
    }

    @Test
    public void aVideoIsSentAsItIsWhenItsFolderCannotBeMade() throws Exception {
        login("13900010013", 410113);
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        // A plain file named Silicompressor in the public Movies directory stops a folder of that
        // name from being created.
        Files.write(new File(movies, "Silicompressor").toPath(), new byte[0]);
        XianQuanPublishActivity publish = Robolectric.buildActivity(XianQuanPublishActivity.class).setup().get();
        lay(publish.findViewById(R.id.lRecyclerView)).getChildAt(0).performClick();
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lake.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 1});
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        int posts = AppServer.state().circlePosts.size();
        publish.findViewById(R.id.butPublish).performClick();
        AppServer.idleUntil(publish::isFinishing);
        String url = ((List<String>) AppServer.state().circlePosts.get(posts).get("images")).get(0);
        // Publishing still finishes, and the stored upload must be byte-for-byte the picked file.
        assertTrue(Arrays.equals(Files.readAllBytes(video.toPath()), AppServer.state().files.get(url.substring(url.lastIndexOf('/') + 1))));
    }
}
