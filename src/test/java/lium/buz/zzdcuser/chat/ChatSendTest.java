package lium.buz.zzdcuser.chat;

import static lium.buz.zzdcuser.chat.ChatTestSupport.accept;
import static lium.buz.zzdcuser.chat.ChatTestSupport.last;
import static lium.buz.zzdcuser.chat.ChatTestSupport.open;
import static lium.buz.zzdcuser.chat.ChatTestSupport.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import chat.activity.LMMessage;
import chat.activity.MsgSendStatus;
import lium.buz.zzdcuser.AppServer;
import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.activity.chat.ChatActivity;
import lium.buz.zzdcuser.activity.chat.PosActivity;
import lium.buz.zzdcuser.activity.chat.SendPostionMapViewActivity;
import lium.buz.zzdcuser.activity.chat.VideoActivity;
import lium.buz.zzdcuser.activity.social.PreviewImageAndVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Sending voice, picture, video and position messages from an open chat, and opening each. */
@RunWith(RobolectricTestRunner.class)
public class ChatSendTest extends ChatTestSupport {
    /**
     * Creates a waiting order (status 1) for a fresh logged-in user, accepts it through the driver
     * endpoint, then opens the chat. open returns only once the order and its existing history are
     * shown, so the next appended row is the one a send adds. Each test passes a different phone,
     * so users and orders never overlap.
     */
    private static ChatActivity acceptedChat(String phone) {
        Map<String, Object> order = order(phone, "1");
        accept(order);
        return open(order);
    }

    /**
     * The file goes into the activity's cache directory and replaces any earlier file of that
     * name. The stream is closed before returning, so the chat reads the complete bytes.
     */
    private static File file(Activity activity, String name, byte[] bytes) throws IOException {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /**
     * Encodes a real 8x8 ARGB bitmap as PNG at quality 100, so the picture test hands the chat a
     * decodable image rather than arbitrary bytes.
     */
    private static byte[] png() {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Looks up the chat's order in server state and polls until the last message of its
     * conversation has this type, then returns that message. last() copies the list under the
     * state lock on every poll, so the app's writes are seen as they land.
     */
    private static Map<String, Object> sent(ChatActivity chat, int type) {
        Map<String, Object> order = AppServer.state().order(chat.getOrderId());
        AppServer.idleUntil(() -> ((Number) last(order).get("type")).intValue() == type);
        return last(order);
    }

    /**
     * The last item of the adapter's data, i.e. the row the most recent send appended. It throws
     * if the list is empty.
     */
    private static LMMessage newest(ChatActivity chat) {
        return chat.getMAdapter().getData().get(chat.getMAdapter().getData().size() - 1);
    }

    /** Picks the file in the picker the tap opened and hands it back to the chat. */
    private static void pick(ChatActivity chat, int button, File file) {
        chat.findViewById(button).performClick();
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void aRecordedVoiceIsUploadedSentAndPlaysOnTap() throws IOException {
        ChatActivity chat = acceptedChat("13900150101");
        File voice = file(chat, "voice.aac", new byte[]{1, 2, 3});
        // Calls the recorder's finish callback directly with the file and a length of 3, with no
        // button press.
        chat.onFinishedRecord(voice, 3);
        // The row is appended at once in SENDING state, before any upload completes.
        assertEquals(MsgSendStatus.Companion.getSENDING(), newest(chat).getSentStatus());
        String content = String.valueOf(sent(chat, 21).get("content"));
        // The content sent to the server must point at an uploaded path under files/ and carry the
        // length as "LONG":"3", the 3 passed above.
        assertTrue(content, content.contains("files/") && content.contains("\"LONG\":\"3\""));
        AppServer.idleUntil(() -> newest(chat).getSentStatus() == MsgSendStatus.Companion.getSENT());
        // ShadowMediaPlayer only plays data sources it has media info for, so the row's URL is
        // registered with a 3000 ms duration and no preparation delay before the tap.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(chat, Uri.parse(newest(chat).getUrl())),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        int row = chat.getMAdapter().getData().size() - 1;
        // The row index is taken after SENT, when the list holds no further rows, so it points at
        // the voice message.
        chat.getMAdapter().getViewByPosition(row, R.id.chat_item_layout_content).performClick();
        ImageView audio = (ImageView) chat.getMAdapter().getViewByPosition(row, R.id.ivAudio);
        // An AnimationDrawable on the audio icon after the tap is the sign that playback started.
        assertTrue(audio.getDrawable() instanceof AnimationDrawable);
    }

    @Test
    public void aPickedPictureIsSentAndOpensBig() throws IOException {
        ChatActivity chat = acceptedChat("13900150102");
        pick(chat, R.id.rlPhoto, file(chat, "photo.png", png()));
        assertTrue(String.valueOf(sent(chat, 22).get("content")).contains("files/"));
        AppServer.idleUntil(() -> newest(chat).getSentStatus() == MsgSendStatus.Companion.getSENT());
        // Tapping the picture of the last row must start the big-picture preview.
        // getNextStartedActivity() returns the most recent start not yet consumed.
        chat.getMAdapter().getViewByPosition(chat.getMAdapter().getData().size() - 1, R.id.bivPic).performClick();
        Intent big = shadowOf(chat).getNextStartedActivity();
        assertEquals(PreviewImageAndVideoActivity.class.getName(), big.getComponent().getClassName());
    }

    @Test
    public void aPickedVideoIsSentAndPlays() throws IOException {
        ChatActivity chat = acceptedChat("13900150103");
        // Four bytes, not a playable clip. The test only checks that the upload lands under files/
        // and that a tap starts VideoActivity.
        pick(chat, R.id.rlVideo, file(chat, "clip.mp4", new byte[]{0, 0, 0, 24}));
        String content = String.valueOf(sent(chat, 6).get("content"));
        assertTrue(content, content.contains("files/"));
        AppServer.idleUntil(() -> newest(chat).getSentStatus() == MsgSendStatus.Companion.getSENT());
        chat.getMAdapter().getViewByPosition(chat.getMAdapter().getData().size() - 1, R.id.bivVideo).performClick();
        Intent play = shadowOf(chat).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
    }

    @Test
    public void aChosenPositionIsSentWithItsAddressAndOpensOnTap() {
        ChatActivity chat = acceptedChat("13900150104");
        // The position button starts SendPostionMapViewActivity for result. The same intent is
        // reused to build that screen and later to relay its answer.
        chat.findViewById(R.id.rl_postion).performClick();
        Intent choose = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(SendPostionMapViewActivity.class.getName(), choose.getComponent().getClassName());
        SendPostionMapViewActivity map = Robolectric.buildActivity(SendPostionMapViewActivity.class, choose).setup().get();
        android.widget.TextView address = map.findViewById(R.id.point_address);
        // The map screen fills point_address asynchronously, so the confirm tap waits until the
        // text is non-empty.
        AppServer.idleUntil(() -> address.getText().length() > 0);
        // right_text confirms the choice; the screen must finish with a result code and intent,
        // which are then handed to the chat as if returned.
        map.findViewById(R.id.right_text).performClick();
        assertTrue(map.isFinishing());
        shadowOf(chat).receiveResult(choose, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        String content = String.valueOf(sent(chat, 26).get("content"));
        // The sent content must contain both the displayed address and 113.97, so the text and the
        // coordinates travel together.
        assertTrue(content, content.contains(address.getText().toString()) && content.contains("113.97"));
        // This waits on the row's type instead of SENT, then checks that the row shows the same
        // address text.
        AppServer.idleUntil(() -> newest(chat).getMsgType() == 26);
        assertEquals(address.getText().toString(), newest(chat).getShowText());
        chat.getMAdapter().getViewByPosition(chat.getMAdapter().getData().size() - 1, R.id.postion_image).performClick();
        Intent position = shadowOf(chat).getNextStartedActivity();
        assertEquals(PosActivity.class.getName(), position.getComponent().getClassName());
        // The intent the tap starts must carry a lat extra as a string starting with 34.7.
        assertTrue(position.getStringExtra("lat").startsWith("34.7"));
    }
}
