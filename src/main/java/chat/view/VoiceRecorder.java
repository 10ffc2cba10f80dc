package chat.view;

import android.media.MediaRecorder;
import android.os.Environment;

import com.lmlibrary.Constants;
import com.lmlibrary.utils.ToastUtils;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone with MediaRecorder into a new AAC file of the voice cache, for the
 * hold-to-talk views. Without a microphone or the permission no file is written; the activity
 * tells the user so when the file it gets does not exist.
 */
class VoiceRecorder {
    interface OnRecorded {
        void onRecorded(File file, int seconds);
    }

    private MediaRecorder mRecorder;
    private File mFile;
    private long mStartTime;

    boolean isRecording() {
        return mFile != null;
    }

    void start() {
        File dir = new File(Environment.getExternalStorageDirectory(), Constants.VOICE_CACHE_DIR);
        dir.mkdirs();
        mFile = new File(dir, System.currentTimeMillis() + ".aac");
        mStartTime = System.currentTimeMillis();
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            mRecorder.release();
            mRecorder = null;
            mFile.delete();
        }
    }

    /**
     * Stops; a recording of a second or more goes to onRecorded, a shorter one is dropped.
     */
    void stop(OnRecorded onRecorded) {
        int seconds = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
        File file = release();
        if (seconds < 1) {
            file.delete();
            ToastUtils.showToast("说话时间太短");
            return;
        }
        onRecorded.onRecorded(file, seconds);
    }

    void cancel() {
        release().delete();
    }

    private File release() {
        File file = mFile;
        mFile = null;
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                // nothing was recorded
                file.delete();
            }
            mRecorder.release();
            mRecorder = null;
        }
        return file;
    }
}
