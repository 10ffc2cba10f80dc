/*
 * A button that records voice while it is held. A press starts recording when the button is
 * enabled, idle and allowed by the listener. Lifting the finger, or a call to forceFinished, stops
 * it and hands the file and seconds to the listener, while a cancelled gesture deletes it. The
 * listener must be set before the first touch.
 */
package chat.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.io.File;

/**
 * The chat's hold-to-talk button: recording runs while it is held, and on release the file and
 * its length in seconds go to the listener.
 */
public class RecordVoiceButton extends AppCompatButton {
    public interface IRecordVoice {
        boolean canRecordVoice(RecordVoiceButton recordVoice);

        void onFinishedRecord(File file, int duration);
    }

    private final VoiceRecorder mRecorder = new VoiceRecorder();
    private IRecordVoice mListener;
    private CharSequence mText;

    public RecordVoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void SetIRecordVoiceListener(IRecordVoice listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The recorder's own state blocks a second start, and mText keeps the caption so
                // reset can put it back.
                if (isEnabled() && !mRecorder.isRecording() && mListener.canRecordVoice(this)) {
                    mText = getText();
                    setText("松开 结束");
                    setPressed(true);
                    mRecorder.start();
                }
                break;
            case MotionEvent.ACTION_UP:
                forceFinished();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mRecorder.isRecording()) {
                    reset();
                    mRecorder.cancel();
                }
                break;
        }
        // Consuming every event, even after a refused press, keeps ACTION_UP and ACTION_CANCEL
        // coming to this view.
        return true;
    }

    /**
     * Ends a running recording as a release would.
     */
    public void forceFinished() {
        // isRecording stays true after a start that failed, so the listener can still receive a
        // file that does not exist.
        if (mRecorder.isRecording()) {
            reset();
            mRecorder.stop(mListener::onFinishedRecord);
        }
    }

    private void reset() {
        setText(mText);
        setPressed(false);
    }
}
