/*
 * Plays one sound at a time through a single MediaPlayer owned by a shared instance. Each
 * playSound call resets any current playback and tells the previous listener OnStop. It then loads
 * the new source from a raw resource, asset descriptor or URL and prepares it synchronously.
 * Completion resets the player and notifies the listener, and stopSound acts only for the context
 * that started playback.
 */
package lium.buz.zzdcuser.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.annotation.RawRes;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class MediaPlayerUtil {
    private MediaPlayer mediaPlayer = null;
    private static MediaPlayerUtil mInstance;
    private MediaPlayerListener mListener;
    /**
     * Held weakly so a finished screen can still be collected; stopSound compares against it.
     */
    private WeakReference<Context> mContext;

    public static MediaPlayerUtil getInstance() {
        if (mInstance == null) {
            synchronized (MediaPlayerUtil.class) {
                if (mInstance == null) {
                    mInstance = new MediaPlayerUtil();
                }
            }
        }
        return mInstance;
    }

    public MediaPlayerUtil() {
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Opens the raw resource as an AssetFileDescriptor and delegates to the descriptor overload.
     */
    public void playSound(Context context, @RawRes int res, MediaPlayerListener listener) {
        playSound(context, context.getResources().openRawResourceFd(res), listener);
    }

    public void playSound(Context context, AssetFileDescriptor descriptor, MediaPlayerListener listener) {
        mContext = new WeakReference<>(context);
        // A non-null listener means earlier playback exists; the player is reset so setDataSource
        // can be called again, and the old listener is told it stopped.
        if (mListener != null) {
            mediaPlayer.reset();
            mListener.OnStop(mediaPlayer);
        }
        mListener = listener;
        try {
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(mp -> {
                mediaPlayer.start();
                mListener.OnPrepared(mediaPlayer);
            });
            // Resetting on completion returns the player to the idle state, ready for the next
            // setDataSource.
            mediaPlayer.setOnCompletionListener(mp -> {
                mediaPlayer.reset();
                mListener.OnCompletion(mediaPlayer);
            });
        } catch (IOException e) {
            // On a load failure the player is reset and the new listener still receives OnStop.
            e.printStackTrace();
            mediaPlayer.reset();
            mListener.OnStop(mediaPlayer);
        }
    }

    public void playSound(Context context, String url, MediaPlayerListener listener) {
        mContext = new WeakReference<>(context);
        if (mListener != null) {
            mediaPlayer.reset();
            mListener.OnStop(mediaPlayer);
        }
        mListener = listener;
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(mp -> {
                mediaPlayer.start();
                mListener.OnPrepared(mediaPlayer);
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                mediaPlayer.reset();
                mListener.OnCompletion(mediaPlayer);
            });
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.reset();
            mListener.OnStop(mediaPlayer);
        }
    }

    public void stopSound(Context context) {
        // Compares by identity, so a call from a different context, or one made after the first
        // context was collected, does nothing.
        if (mContext != null && mContext.get() == context) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            if (mListener != null) {
                mListener.OnStop(mediaPlayer);
            }
        }
    }

    /**
     * Every callback has an empty default, so a listener overrides only the ones it needs.
     */
    public interface MediaPlayerListener {
        default void OnPrepared(MediaPlayer mediaPlayer) {

        }

        default void OnCompletion(MediaPlayer mediaPlayer) {

        }

        default void OnStop(MediaPlayer mediaPlayer) {

        }
    }
}
