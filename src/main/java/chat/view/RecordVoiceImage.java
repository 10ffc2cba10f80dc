/*
 * An image that records voice while it is held, like RecordVoiceButton but only toggling the
 * pressed state. A press starts recording when the image is enabled, idle and allowed by the
 * listener. Release stops it and passes the file and seconds on, and cancel deletes it. The
 * listener must be set before the first touch.
 */
package chat.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.io.File;

/**
 * The hold-to-talk image of the main and carpool screens: recording runs while it is held, and on
 * release the file and its length in seconds go to the listener.
 */
public class RecordVoiceImage extends AppCompatImageView {
    public interface IRecordVoice {
        boolean canRecordVoice(RecordVoiceImage recordVoice);

        void onFinishedRecord(File file, int duration);
    }

    private final VoiceRecorder mRecorder = new VoiceRecorder();
    private IRecordVoice mListener;

    public RecordVoiceImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void SetIRecordVoiceListener(IRecordVoice listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isEnabled() && !mRecorder.isRecording() && mListener.canRecordVoice(this)) {
                    setPressed(true);
                    mRecorder.start();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mRecorder.isRecording()) {
                    setPressed(false);
                    mRecorder.stop(mListener::onFinishedRecord);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mRecorder.isRecording()) {
                    setPressed(false);
                    mRecorder.cancel();
                }
                break;
        }
        // Returning true for every event, including a refused press, keeps the rest of the gesture
        // coming here, so an up without a recording does nothing.
        return true;
    }
}
