/*
 * Shows a paged list of carpool orders near the user's stored location. From it the user can open
 * an order's chat, join the order, play its voice note, or start a new carpool by recording one.
 * getOrderList posts the location, area and page, then hands the rows to handleResult, which fills
 * mDatalist; the adapter, the click handlers and playback all read that list. Voice notes are
 * downloaded to external storage and played through one MediaPlayer, and each row's check flag
 * drives its animated icon. A finished recording is uploaded first, and only the returned data
 * string goes to createCarpool, which opens the chat for the new order.
 */
package lium.buz.zzdcuser.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import chat.view.RecordVoiceImage;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lmlibrary.Constants;
import com.lmlibrary.UserUtils;
import com.lmlibrary.base.BaseActivity;
import com.lmlibrary.bean.SimpleResponse;
import com.lmlibrary.callbck.DialogCallback;
import com.lmlibrary.callbck.StringCallbackDialog;
import com.lmlibrary.utils.DensityUtils;
import com.lmlibrary.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lium.buz.zzdcuser.App;
import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.activity.chat.ChatActivity;
import lium.buz.zzdcuser.bean.CarpoolOrderBean;
import lium.buz.zzdcuser.bean.OrderSubmitResultBean;
import lium.buz.zzdcuser.bean.UserInfoResultBean;
import lium.buz.zzdcuser.bean.base.ResponseBean;
import lium.buz.zzdcuser.utils.GuideRecordUtil;

public class CarpoolActivity extends BaseActivity implements RecordVoiceImage.IRecordVoice {
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefresh;
    @BindView(R.id.recyclerView)
    RecyclerView mRecycler;
    private OrderListAdapter mAdapter;
    /**
     * Backing list that the adapter also holds, so edits here followed by notifyDataSetChanged are
     * what the screen shows; click positions index straight into it.
     */
    private List<CarpoolOrderBean> mDatalist = new ArrayList<>();
    /**
     * Next page to request: reset to 1 by pull-to-refresh and advanced by handleResult only after
     * a full page of 10 rows.
     */
    private int page = 1;
    @BindView(R.id.btn_audio)
    RecordVoiceImage btnAudio;
    /**
     * One player reused for every voice note; initVoice resets it before each new source and
     * onDestroy releases it.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    View mEmptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_carpool;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setTitleWithBack("拼车大厅");
        mAdapter = new OrderListAdapter();
        mRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecycler.setAdapter(mAdapter);
        mAdapter.disableLoadMoreIfNotFullPage(mRecycler);
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.view_list_nodata, null, false);
        mAdapter.setEmptyView(mEmptyView);
        ((TextView) mEmptyView.findViewById(R.id.tvEmpty)).setText("当前暂无可加入拼车订单，可自己发起拼车哦~");
        // Refresh goes back to page 1 so handleResult drops the old rows first; load-more keeps
        // the current value, which already points at the next page.
        mRefresh.setOnRefreshListener((refreshlayout) -> {
            page = 1;
            getOrderList();
        });
        mRefresh.setOnLoadMoreListener(refreshLayout -> getOrderList());
        btnAudio.SetIRecordVoiceListener(this);
        // Tapping a row opens that order's chat; taps on the join button or voice icon reach the
        // child listener instead, because convert registers those ids.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            CarpoolOrderBean carpoolOrderBean = mDatalist.get(position);
            startActivity(new Intent(CarpoolActivity.this, ChatActivity.class).putExtra("order_id", carpoolOrderBean.getOrder_id()));
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            CarpoolOrderBean bean = mDatalist.get(position);
            switch (view.getId()) {
                case R.id.tvJoin:
                    Log.e("点击子节点", "点击加入拼车");
                    joinCarpool(bean.getOrder_id());
                    break;
                case R.id.ivVoice:
                    downVoice(bean.getAudio(), bean.getOrder_id());
                    break;
            }
        });

        getOrderList();
    }

    /**
     * Posts coordinates, area code and name, and the page with a fixed page size of 10, which must
     * match the size check in handleResult. Code 100 counts as success; on any other code and on
     * error both spinners are still stopped, so the layout does not stay stuck loading.
     */
    private void getOrderList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("lng", String.valueOf(App.myLongitude));
        map.put("lat", String.valueOf(App.myLatitude));
        map.put("aid", App.areaCode);
        map.put("area", App.areaName);
        map.put("page", page + "");
        map.put("pagesize", "10");
        postData("user_api/orderx/get_new_order_list", map, new DialogCallback<ResponseBean<List<CarpoolOrderBean>>>(CarpoolActivity.this) {
            @Override
            public void onSuccess(Response<ResponseBean<List<CarpoolOrderBean>>> response) {
                if (response.body().code == 100) {
                    mRefresh.finishLoadMore();
                    mRefresh.finishRefresh();
                    handleResult(response.body().data);
                } else {
                    mRefresh.finishLoadMore();
                    mRefresh.finishRefresh();
                    ToastUtils.showToast(response.body().msg);
                }
            }

            @Override
            public void onError(Response<ResponseBean<List<CarpoolOrderBean>>> response) {
                super.onError(response);
                mRefresh.finishLoadMore();
                mRefresh.finishRefresh();
            }
        });

    }

    /**
     * Page 1 drops old rows and re-enables load-more; a null list stops paging and leaves page
     * unchanged. Example: page 1 returns 10 rows, so page becomes 2 and load-more stays on; page 2
     * then returns 4 rows, which are appended, and load-more is switched off with page left at 2.
     */
    private void handleResult(List<CarpoolOrderBean> data) {
        if (page == 1) {
            mRefresh.setEnableLoadMore(true);
            mDatalist.clear();
            mAdapter.notifyDataSetChanged();
        }
        if (data == null) {
            mRefresh.setEnableLoadMore(false);
            return;
        }
        if (data.size() < 10) {
            mRefresh.setEnableLoadMore(false);
        } else {
            page++;
            mRefresh.setEnableLoadMore(true);
        }

        mDatalist.addAll(data);

        mAdapter.notifyDataSetChanged();

    }

    /**
     * Sends the stored user's phone with the order id, so user info must already be saved. Only
     * code 100 opens the chat for that order; any other code shows the server message.
     */
    private void joinCarpool(String order_id) {
        UserInfoResultBean userInfo = UserUtils.getUserInfo(UserInfoResultBean.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", userInfo.getPhone());
        map.put("order_id", order_id);
        postData("user_api/orderx/carpool", map, new DialogCallback<ResponseBean<String>>(CarpoolActivity.this) {
            @Override
            public void onSuccess(Response<ResponseBean<String>> response) {
                if (response.body().code == 100) {
                    startActivity(new Intent(CarpoolActivity.this, ChatActivity.class)
                            .putExtra("order_id", order_id));
                } else {
                    ToastUtils.showToast(response.body().msg);
                }
            }
        });
    }

    /**
     * Builds the order from the App location fields, the stored user's name and phone, and the
     * uploaded audio reference and length in seconds or whatever unit the recorder reports.
     */
    private void createCarpool(int type, String data, int time) {
        HashMap<String, String> map = new HashMap<>();
        map.put("province", App.provinceName);
        map.put("city", App.cityName);
        map.put("area", App.areaName);
        map.put("type", type + "");
        map.put("place_lat", App.myLatitude + "");
        map.put("place_lng", App.myLongitude + "");
        map.put("place_address", App.place_address);
        UserInfoResultBean userInfo = UserUtils.getUserInfo(UserInfoResultBean.class);
        map.put("place_name", userInfo.getName());
        map.put("place_phone", userInfo.getPhone());
        map.put("audio", data);
        map.put("audio_length", time + "");

        postData("user_api/order/insert_order", map, new StringCallbackDialog(CarpoolActivity.this) {
            @Override
            public void onSuccess(Response<String> response) {
                // The body is parsed twice: first as SimpleResponse to check the code, then as
                // OrderSubmitResultBean for the order id and number the chat screen needs.
                SimpleResponse simpleResponse = new Gson().fromJson(response.body(), SimpleResponse.class);
                if (simpleResponse.code == 100) {
                    GuideRecordUtil.CheckCompletedOrder();
                    OrderSubmitResultBean orderMessageBean = new Gson().fromJson(response.body(), OrderSubmitResultBean.class);
                    // Success with no data still counts as a failed creation and shows the retry
                    // toast.
                    if (orderMessageBean.getData() != null) {
                        startActivity(new Intent(CarpoolActivity.this, ChatActivity.class)
                                .putExtra("order_id", orderMessageBean.getData().getOrder_id())
                                .putExtra("number", orderMessageBean.getData().getNumber()));
                    } else {
                        ToastUtils.showToast("创建订单失败，请稍后重试!");
                    }
                } else {
                    ToastUtils.showToast(simpleResponse.msg);
                }
            }
        });
    }

    /**
     * Saves into the voice cache folder under external storage, named by current millis plus .aac,
     * so each download gets a new file. The request is tagged with the activity so onDestroy can
     * cancel it; failure is only logged.
     */
    private void downVoice(String url, String orderId) {
        String audioPath = Environment.getExternalStorageDirectory().getPath() + Constants.VOICE_CACHE_DIR;
        OkGo.<File>get(url)
                .tag(this).execute(new FileCallback(audioPath, System.currentTimeMillis() + ".aac") {
            @Override
            public void onSuccess(Response<File> response) {
                Log.e("zzdd", "下载成功");
                File file = new File(response.body().getAbsolutePath());
                initVoice(file.getAbsolutePath(), orderId);
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                Log.e("zzdc", "下载失败");
            }
        });
    }

    /**
     * Reset first so a new data source can be set even while a note is playing. prepare runs
     * synchronously, and an IOException is only printed.
     */
    private void initVoice(String path, String orderId) {
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(path); // 设置要播放的文件的路径
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); // 设置播放的流类型
            mediaPlayer.prepare(); // 准备播放
        } catch (IOException e) {
            e.printStackTrace();
        }
        /*初始化播放音频*/
        mediaPlayer.setOnPreparedListener(mediaPlayer -> {
            // Once prepared, only the row whose order id matches is flagged checked, so convert
            // animates its icon and returns every other row to the static one.
            for (int i = 0; i < mDatalist.size(); i++) {
                if (TextUtils.equals(mDatalist.get(i).getOrder_id(), orderId)) {
                    mDatalist.get(i).setCheck(true);
                } else {
                    mDatalist.get(i).setCheck(false);
                }

                mAdapter.notifyDataSetChanged();
                this.mediaPlayer.start();
            }
        });

        /*播放结束监听*/
        mediaPlayer.setOnCompletionListener(mediaPlayer -> {
            /*更改adapterUI操作*/
            for (int i = 0; i < mDatalist.size(); i++) {
                // When playback ends every row is unchecked, so all icons go back to static, and
                // the player is reset ready for the next note.
                mDatalist.get(i).setCheck(false);
            }
            mAdapter.notifyDataSetChanged();
            this.mediaPlayer.reset();
        });
    }

    /**
     * Binds one order row: nested avatar strip, texts, price, status colour and the voice icon
     * state driven by the row's check flag.
     */
    public class OrderListAdapter extends BaseQuickAdapter<CarpoolOrderBean, BaseViewHolder> {
        /**
         * This one drawable is shared by all rows. It holds the animation of the last checked row
         * that was bound, and stop() acts on it only when that row's view is rebound unchecked.
         */
        private AnimationDrawable voicePlayAnimation = new AnimationDrawable();

        public OrderListAdapter() {
            // Takes the activity's mDatalist as its data, so both work on the same list object.
            super(R.layout.item_carpool, mDatalist);
        }

        @Override
        @SuppressLint("ResourceAsColor")
        protected void convert(BaseViewHolder helper, CarpoolOrderBean item) {
            // Each bind gives the row a new horizontal nested list built from the order's image
            // URLs.
            RecyclerView recyclerView = helper.getView(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_carpool_head, item.getImage()
            ) {
                // Each avatar gets a right margin of minus 10dp so the next one overlaps it, and
                // shows the default head until Glide loads the image.
                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    ((ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams()).setMargins(0, 0, DensityUtils.dip2px(mContext, 10) * -1, 0);
                    helper.itemView.requestLayout();
                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.drawable.ic_default_head);
                    Glide.with(mContext).load(item)
                            .apply(options)
                            .into(((ImageView) helper.getView(R.id.civHead)));
                }
            });
            helper.setText(R.id.tvOrderId, item.getOrder_id());
            helper.setText(R.id.tvTime, item.getCreate_time());
            helper.setText(R.id.place_address, item.getPlace_address());
            helper.setText(R.id.target_address, item.getTarget_address());

            helper.setText(R.id.tvDesc, String.format("还差%d人，快加入吧!", item.getNum()));

            // The price block shows only when getIs_consult is 0; any other value hides it.
            if (item.getIs_consult() == 0) {
                helper.setVisible(R.id.llPrice, true);
                helper.setText(R.id.tvPrice, item.getOrder_price());
            } else {
                helper.setVisible(R.id.llPrice, false);
            }

            // Status 1 or 2 shows the waiting text in grey; every other status shows the accepted
            // text in green.
            if (item.getStatus() == 1 || item.getStatus() == 2) {
                helper.setText(R.id.state, "等待司机接单中...");
                helper.setTextColor(R.id.state, mContext.getResources().getColor(R.color.color_c0c0c0));
            } else {
                helper.setText(R.id.state, "司机已接单");
                helper.setTextColor(R.id.state, mContext.getResources().getColor(R.color.color_89b92a));
            }
            // Registering these two ids is what lets the child click listener in initView receive
            // taps on join and voice.
            helper.addOnClickListener(R.id.tvJoin);
            helper.addOnClickListener(R.id.ivVoice);

            ImageView imageView = helper.getView(R.id.ivVoice);
            // A checked row gets the animated drawable, which becomes the shared reference and
            // starts. An unchecked row whose image is still that reference stops it before
            // switching back to the static icon, so a reused view does not keep animating.
            if (item.isCheck()) {
                imageView.setImageResource(R.drawable.animation_voice_play);
                voicePlayAnimation = (AnimationDrawable) imageView.getDrawable();
                voicePlayAnimation.start();
            } else {
                if (imageView.getDrawable() == voicePlayAnimation) {
                    voicePlayAnimation.stop();
                }
                imageView.setImageResource(R.drawable.ic_voice_ordernew1);
            }
        }
    }


    /**
     * Cancels pending downloads tagged with this activity and releases the shared player before
     * the base class tears down.
     */
    @Override
    protected void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public boolean canRecordVoice(RecordVoiceImage byImageButton) {
        // Recording is always allowed here.
        return true;
    }

    @Override
    public void onFinishedRecord(File audioFile, final int recordTime) {
        /*录制成功判断权限*/
        if (!audioFile.exists()) {
            ToastUtils.showToast("录制语音失败，请检查权限");
            return;
        }
        postUploadYLYFile(audioFile,
                new DialogCallback<ResponseBean<String>>(this) {
                    @Override
                    public void onSuccess(Response<ResponseBean<String>> response) {
                        if (response.body().code == 100) {
                            createCarpool(3, response.body().data, recordTime);
                        } else {
                            ToastUtils.showToast(response.body().msg);
                        }
                    }
                });
    }
}
