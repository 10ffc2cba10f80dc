/*
 * Keeps one shared MediaPlayer, so starting a sound resets and reuses the player and cuts off
 * whatever was playing. playSound prepares asynchronously and starts on the prepared callback.
 * reset stops playback but keeps the player, while release frees it so the next playSound builds a
 * new one.
 */
package chat.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * Plays one voice message at a time, from a URL or a local file.
 */
public class MediaManager {
    private static MediaPlayer mMediaPlayer;

    public static void playSound(Context context, String path, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mMediaPlayer.setDataSource(context, Uri.parse(path));
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            // When the source cannot be opened, prepareAsync is never reached, so nothing plays
            // and the completion listener never fires.
            e.printStackTrace();
        }
    }

    public static void reset() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
        }
    }

    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
