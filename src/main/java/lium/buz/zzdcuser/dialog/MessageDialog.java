/*
 * Shows one incoming chat message as a card along the top of the screen, built as a
 * DialogFragment. newInstance stores the message in the arguments, and onViewCreated reads it back
 * to fill the avatar, name, time and either an audio row or a text label. Swiping the card up by
 * half its height or more dismisses it, and a tap opens ChatActivity with the message's p value as
 * order_id. Tapping the audio row toggles playback through a MediaPlayer that is created in
 * onViewCreated and released, along with the view bindings, in onDestroy. The window neither dims
 * nor blocks touches outside it, so the screen behind stays usable.
 */
package lium.buz.zzdcuser.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.activity.MsgType;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.io.IOException;

import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.activity.chat.ChatActivity;
import lium.buz.zzdcuser.service.BaseTransferBean;
import lium.buz.zzdcuser.utils.DateUtil;
import lium.buz.zzdcuser.utils.ViewHelper;

public class MessageDialog extends DialogFragment {
    @BindView(R.id.civHead)
    QMUIRadiusImageView civHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.rlType)
    RelativeLayout rlType;
    @BindView(R.id.ivAudio)
    ImageView ivAudio;
    @BindView(R.id.tvAudioTime)
    TextView tvAudioTime;
    /**
     * Holds the binding made in onCreateView; onDestroy unbinds it, after which the annotated view
     * fields are null.
     */
    Unbinder unbinder;

    private RelativeLayout rlContent;
    /**
     * True once the finger has moved up more than 5 px in the current gesture; the touch listener
     * returns it, so a drag consumes the events and the tap handler does not run on release.
     */
    private boolean isDrage = false;
    private float lastY;
    /**
     * Upward distance in raw pixels from the ACTION_DOWN point to the latest move; positive means
     * the finger went up.
     */
    private float offsetY;
    private DialogInterface.OnDismissListener mListener;
    private BaseTransferBean message;
    /**
     * Stays null until onViewCreated, which is why onClick checks it before use.
     */
    private MediaPlayer mediaPlayer = null;

    public static MessageDialog newInstance(BaseTransferBean message) {
        MessageDialog dialog = new MessageDialog();
        Bundle bundle = new Bundle();
        // Serialized into the arguments so it survives fragment re-creation; onViewCreated reads
        // it back under the same key.
        bundle.putSerializable("message", message);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * The listener runs from onDismiss, after the fragment's own handling, so it can be set at
     * any time before the card is dismissed.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_message, container, false);
        unbinder = ButterKnife.bind(this, view);
        rlContent = view.findViewById(R.id.rlContent);

        view.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isDrage = false;
                    // Stops parent views from intercepting, so the MOVE and UP events of the swipe
                    // reach this listener.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    lastY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Example: down at rawY 300 and a move to 240 give offsetY 60, so the card is
                    // shifted up by 60 px.
                    offsetY = lastY - event.getRawY();
                    // The 5 px threshold lets small jitter during a tap still count as a click
                    // rather than a drag.
                    if (offsetY > 5) {
                        isDrage = true;
                        ViewHelper.setTranslationY(view, -offsetY);

                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Example with a 200 px card: offsetY 80 is under 100, so the card snaps back;
                    // 120 dismisses it.
                    if (offsetY < view.getHeight() / 2) {
                        ViewHelper.setTranslationY(view, 0);
                    } else {
                        dismiss();
                    }
                    break;
            }
            // Returning false on ACTION_DOWN leaves the view's own handling in place, which is
            // what lets the click listener fire.
            return isDrage;
        });
        view.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), ChatActivity.class);
            // message is set in onViewCreated, which runs before any tap can reach this listener.
            intent.putExtra("order_id", message.getP());
            getActivity().startActivity(intent);
            dismiss();
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        message = (BaseTransferBean) getArguments().getSerializable("message");
        mediaPlayer = new MediaPlayer();
        tvName.setText(message.getN());
        Glide.with(this).load(message.getI()).apply(new RequestOptions().error(R.drawable.icon_talk_head_defalut))
                .into(civHead);
        // Audio shows the playable audio row. Any other type shows a text label, and unlisted
        // values fall back to the generic label.
        tvAudioTime.setText(message.getL() + "″");
        // getT is formatted as a 24-hour hour:minute string.
        tvTime.setText(DateUtil.getDateToString(message.getT(), "HH:mm"));
        if (message.getS() == MsgType.AUDIO) {
            tvType.setVisibility(View.GONE);
            rlType.setVisibility(View.VISIBLE);
        } else {
            tvType.setVisibility(View.VISIBLE);
            rlType.setVisibility(View.GONE);

            switch (message.getS()) {
                case MsgType.POSTION:
                    tvType.setText("[位置]");
                    break;
                case MsgType.REDPACKET_PASSIVE_RECEIVE:
                    tvType.setText("[已领取红包]");
                    break;
                case MsgType.ORDER_PAY_PANEL:
                    tvType.setText("[账单]");
                    break;
                default:
                    tvType.setText("[消息]");
                    break;
            }
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogMessage);
        // Removing the dim and making the window non-touch-modal let touches outside the card
        // reach the activity underneath.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        dialog.getWindow().setWindowAnimations(R.style.dialog_mssage_animStyle);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The fragment's own dismiss handling runs first, then the caller's listener, if one was
        // set.
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onDismiss(dialog);
        }
    }

    @Override
    public void onResume() {
        Dialog dialog = getDialog();
        // Applied on each resume: the card is pinned to the top, full width, as tall as its
        // content and shifted down by the dp44 dimension.
        dialog.getWindow().setGravity(Gravity.TOP);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.y = (int) getResources().getDimension(R.dimen.dp44);
        dialog.getWindow().setAttributes(params);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Stopping before release ends any sound still in progress when the fragment is destroyed.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        unbinder.unbind();
        super.onDestroy();
    }

    @OnClick(R.id.rlType)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlType:
                if (mediaPlayer == null) {
                    return;
                }
                // Acts as a toggle: a tap while playing stops playback, and any other tap starts
                // the message's audio from the y path.
                if (mediaPlayer.isPlaying()) {
                    stopVoice();
                } else {
                    playVoice(message.getY());
                }
                break;
        }
    }

    private void playVoice(String path) {
        // reset returns the player to its idle state so a new data source can be set after earlier
        // playback or a stop.
        mediaPlayer.reset();
        ivAudio.setImageResource(R.drawable.audio_animation_message);
        ((AnimationDrawable) ivAudio.getDrawable()).start();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare loads the path synchronously; playback itself is started from the prepared
            // listener rather than here.
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(mediaPlayer -> MessageDialog.this.mediaPlayer.start());
            // On completion the player is reset, so isPlaying becomes false and the next tap plays
            // again; the static sound icon is restored.
            mediaPlayer.setOnCompletionListener(player -> {
                MessageDialog.this.mediaPlayer.reset();
                if (ivAudio.getDrawable() instanceof AnimationDrawable) {
                    AnimationDrawable animDrawable = (AnimationDrawable) ivAudio.getDrawable();
                    if (animDrawable.isRunning()) {
                        animDrawable.stop();
                        ivAudio.setImageResource(R.drawable.tips_ic_sound1);
                    }
                }
            });
        } catch (IOException e) {
            // Load failures are only logged.
            e.printStackTrace();
        }
    }

    private void stopVoice() {
        // Does nothing unless audio is currently playing; the icon is restored only while its
        // animation is running.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            if (ivAudio.getDrawable() instanceof AnimationDrawable) {
                AnimationDrawable animDrawable = (AnimationDrawable) ivAudio.getDrawable();
                if (animDrawable.isRunning()) {
                    animDrawable.stop();
                    ivAudio.setImageResource(R.drawable.tips_ic_sound1);
                }
            }
        }
    }
}
