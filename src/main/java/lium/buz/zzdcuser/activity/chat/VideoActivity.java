/*
 * Plays the video from the extra "url" as soon as the screen opens. All players are released when
 * the screen pauses, and a back press goes to the player first.
 */
package lium.buz.zzdcuser.activity.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.lmlibrary.base.BaseActivity;

import lium.buz.zzdcuser.R;

/**
 * 视频播放：播放 extra "url" 的视频。
 */
public class VideoActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setTitleWithBack("视频");
        JZVideoPlayerStandard player = findViewById(R.id.jz_video);
        player.setUp(getIntent().getStringExtra("url"), JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
        // Playback starts at once, without waiting for the user to press play.
        player.startVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released on every pause; nothing shown here restarts playback when the screen resumes.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void doOnBackPressed() {
        // The player leaves full screen first; the screen closes on the next back press.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.doOnBackPressed();
    }
}
