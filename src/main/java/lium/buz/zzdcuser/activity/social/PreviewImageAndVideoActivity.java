/*
 * Full-screen pager for a list of image and video URLs passed in the intent, opening at a given
 * index and showing a position counter. The adapter builds one view per page and caches it by
 * position in a map that the activity's page listener also reads. URLs ending in .mp4 get a video
 * player view; all others get a BigImageView loaded with Glide. On a page change the listener
 * pauses the playing video and starts the new page's cached player, and all players are released
 * when the screen pauses or a video page is destroyed.
 */
package lium.buz.zzdcuser.activity.social;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lmlibrary.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.view.BigImageView;

public class PreviewImageAndVideoActivity extends BaseActivity {

    private ViewPager viewPager;
    private TextView textView;
    private List<String> list = new ArrayList<>();
    private int index;
    private Adapter mAdapter;
    private View mCurrentView;
    /**
     * Player that was last started, or null after an image page is selected. The adapter and the
     * page listener share it, so the adapter auto-starts a video only when none is tracked yet.
     */
    private JZVideoPlayerStandard videoPlayer;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setTitleWithBack("预览");
        textView = findViewById(R.id.tvImgBig);
        viewPager = findViewById(R.id.vpImgBig);
        list = getIntent().getStringArrayListExtra("img");
        // The counter shows index plus one, so index 2 in a list of five reads 3/5.
        index = getIntent().getIntExtra("index", 1);
        textView.setText(index + 1 + "/" + list.size());
        mAdapter = new Adapter(this,list);
        viewPager.setAdapter(mAdapter);
        // The page listener is added after this call, so onPageSelected does not run for the
        // opening page.
        viewPager.setCurrentItem(index);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                textView.setText(position + 1 + "/" + list.size());
                // The old video is paused both in the media manager and in the player's own state,
                // so its controls match.
                if (videoPlayer != null && videoPlayer.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING){
                    JZMediaManager.pause();
                    videoPlayer.onStatePause();
                }
                if (list.get(position).endsWith("mp4")){
                    // Reads the page's view from the cache that instantiateItem fills.
                    JZVideoPlayerStandard videoPlayerStandard = mViewCache.get(position).findViewById(R.id.jz_video);
                    if (videoPlayerStandard != null){
                        videoPlayerStandard.startVideo();
                        videoPlayer = videoPlayerStandard;
                    }

                }else {
                    // With no tracked player, the next video page the adapter builds will start on
                    // its own.
                    videoPlayer = null;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default closing animation with a fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Page views keyed by position; the adapter writes and prunes it, and the page listener reads
     * it.
     */
    private HashMap<Integer, View> mViewCache = new HashMap<Integer, View>();

    public void setCurrPhotoView(View view) {
        mCurrentView = null;
        mCurrentView = view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview_image_video;
    }

    public class Adapter extends PagerAdapter {

        private Context mContext;
        private List<String> list;

        public Adapter(Context context, List<String> data) {
            this.mContext = context;
            this.list = data;
            // Building an adapter resets the shared cache, so views from any earlier adapter are
            // forgotten.
            mViewCache = new HashMap<Integer, View>();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Records, from the cache, the view of the page the pager treats as current.
            PreviewImageAndVideoActivity.this.setCurrPhotoView(mViewCache.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A cached view for this position is returned as it is and is not added to the
            // container a second time.
            View iv = mViewCache.get(position);
            if (iv == null) {
                if (list.get(position).endsWith(".mp4")) {
                    iv = LayoutInflater.from(PreviewImageAndVideoActivity.this).inflate(R.layout.layout_video, null);
                    iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    JZVideoPlayerStandard videoPlayerStandard = iv.findViewById(R.id.jz_video);
                    if (videoPlayerStandard != null) {
                        videoPlayerStandard.setUp(list.get(position), 0, "");
                        // Only a video page built while no player is tracked starts by itself; the
                        // others wait for onPageSelected.
                        if (videoPlayer == null) {
                            videoPlayer = videoPlayerStandard;
                            videoPlayer.startVideo();
                        }
                    }
                } else {
                    iv = new BigImageView(mContext);
                    iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    RequestOptions options = new RequestOptions().error(R.drawable.ic_defalut_aut);
                    Glide.with(mContext) //得到一个加载对象
                            .load(list.get(position)) //加载图片资源
                            .apply(options)
                            //将图片放入ImageView中
                            .into((BigImageView) iv);
                }

                // Cached so destroyItem and the page listener can find the view by position.
                mViewCache.put(position, iv);
                container.addView(iv);
            }
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Video pages drop their cache entry and stop all playback; image pages drop theirs
            // only if an entry exists.
            if (list.get(position).endsWith(".mp4")) {
                mViewCache.remove(position);
                JZVideoPlayer.releaseAllVideos();

            } else {
                BigImageView imageView = (BigImageView) mViewCache.get(position);
                if (imageView != null) {
                    mViewCache.remove(position);

                }
            }
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its view, exactly as returned by instantiateItem.
            return view == object;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every player when the screen leaves the foreground, so no video keeps
        // playing behind it.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void doOnBackPressed() {
        // The video library handles back first; the base class handles it only when backPress
        // returns false.
        if (JZVideoPlayer.backPress()) {

            return;

        }
        super.doOnBackPressed();
    }
}
