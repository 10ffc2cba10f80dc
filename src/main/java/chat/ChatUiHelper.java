/*
 * Builds a helper through with() and chained bind calls, then lets the add button toggle the
 * chat's bottom panel and switches the add and voice controls on or off together. Each bind call
 * stores one view or listener. bindToAddButton also installs the click handler, which reads the
 * bottom layout's visibility to choose between showing and hiding. The bottom layout, add layout
 * and listener must be bound before the first click, because showing and hiding use them without
 * null checks.
 */
package chat;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import chat.view.RecordVoiceButton;

/**
 * The chat's bottom panel: the add button opens and closes the panel below the input bar, and
 * the controls can be switched off once the chat is closed.
 */
public class ChatUiHelper {
    public interface IBottomLayoutListener {
        void showBottomLayout();

        void hideBottomLayout();
    }

    private final Activity mActivity;
    private LinearLayout mContentLayout;
    private RelativeLayout mBottomLayout;
    private LinearLayout mAddLayout;
    private ImageView mAddButton;
    private RecordVoiceButton mAudioButton;
    private IBottomLayoutListener mListener;

    private ChatUiHelper(Activity activity) {
        mActivity = activity;
    }

    public static ChatUiHelper with(Activity activity) {
        return new ChatUiHelper(activity);
    }

    public ChatUiHelper bindContentLayout(LinearLayout contentLayout) {
        mContentLayout = contentLayout;
        return this;
    }

    public ChatUiHelper bindBottomLayout(RelativeLayout bottomLayout) {
        mBottomLayout = bottomLayout;
        return this;
    }

    public ChatUiHelper bindAddLayout(LinearLayout addLayout) {
        mAddLayout = addLayout;
        return this;
    }

    public ChatUiHelper bindToAddButton(ImageView addButton) {
        mAddButton = addButton;
        addButton.setOnClickListener(v -> {
            // Only VISIBLE counts as open, so a click on an open panel closes it, and GONE or
            // INVISIBLE both count as closed and open it.
            if (isShowHideBottom()) {
                hideBottomLayout();
            } else {
                showBottomLayout();
            }
        });
        return this;
    }

    public ChatUiHelper bindAudioBtn(RecordVoiceButton audioButton) {
        mAudioButton = audioButton;
        return this;
    }

    public ChatUiHelper bindBottomLayoutListener(IBottomLayoutListener listener) {
        mListener = listener;
        return this;
    }

    public boolean isShowHideBottom() {
        return mBottomLayout.getVisibility() == View.VISIBLE;
    }

    private void showBottomLayout() {
        mAddLayout.setVisibility(View.VISIBLE);
        mBottomLayout.setVisibility(View.VISIBLE);
        mListener.showBottomLayout();
    }

    public void hideBottomLayout() {
        mBottomLayout.setVisibility(View.GONE);
        mListener.hideBottomLayout();
    }

    /**
     * Both the add button and the audio button must already be bound, since neither is checked for
     * null.
     */
    public void setControl(boolean enabled) {
        mAddButton.setEnabled(enabled);
        mAudioButton.setEnabled(enabled);
    }
}
