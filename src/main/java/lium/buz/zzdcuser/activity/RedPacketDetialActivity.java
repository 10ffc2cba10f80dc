/*
 * Displays one red packet's details, taken from the serializable "red_packet" Intent extra.
 * onCreate sets the layout and the immersive bar, binds the views, wires the back arrow, and sizes
 * a spacer to the status bar height. initView then fills in the sender's avatar, description and
 * title, and branches on getReceive. A value of 1 hides the driver row and shows the amount as
 * waiting; any other value shows the driver's avatar, name, receive time and amount.
 */
package lium.buz.zzdcuser.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.bean.RedPacketDetailsBean;
import lium.buz.zzdcuser.utils.DateUtil;

public class RedPacketDetialActivity extends AppCompatActivity {

    @BindView(R.id.view_status)
    View mViewStatus;
    @BindView(R.id.qivHead)
    QMUIRadiusImageView qivHead;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvTips)
    TextView tvTips;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.llDriver)
    LinearLayout llDriver;
    @BindView(R.id.qivDriver)
    QMUIRadiusImageView qivDriver;
    @BindView(R.id.tvDriver)
    TextView tvDriver;
    @BindView(R.id.tvMoney)
    TextView tvMoney;


    private RedPacketDetailsBean mRedPacket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redpacket_detial);
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();
        // Binding must come before the findViewById and mViewStatus use below, because the
        // @BindView fields are null until then.
        ButterKnife.bind(this);

        findViewById(R.id.left_bar).setOnClickListener((view) -> {
            RedPacketDetialActivity.this.finish();
        });

        // The spacer's height is set to the status bar height, so it takes exactly that much space
        // at the top of the layout.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ImmersionBar.getStatusBarHeight(this));
        mViewStatus.setLayoutParams(lp);

        initView();
    }

    public void initView() {
        // The extra must be present; without it mRedPacket is null and the Glide call below
        // throws.
        mRedPacket = (RedPacketDetailsBean) getIntent().getSerializableExtra("red_packet");

        RequestOptions requestOptions = new RequestOptions();
        // The default head image shows until the avatar loads, and stays if the load fails.
        requestOptions.placeholder(R.drawable.ic_default_head);
        Glide.with(this)
                .load(mRedPacket.getUser_headimg())
                .apply(requestOptions)
                .into(qivHead);
        // getPhone fills the %s in the description exactly as returned.
        tvDesc.setText(String.format("来自尾号%s的对话红包", mRedPacket.getPhone()));
        tvTitle.setText(mRedPacket.getTitle());

        // Only 1 takes the waiting branch; for example price "5" shows 5 in the tips and leaves
        // the time blank. Any other value, 0 included, takes the received branch.
        if (mRedPacket.getReceive() == 1) {
            llDriver.setVisibility(View.GONE);
            tvTips.setText(String.format("对话红包的金额%s元，等待司机领取", mRedPacket.getPrice()));
            tvTime.setText("");
        } else {
            llDriver.setVisibility(View.VISIBLE);
            tvTips.setText("司机已领取红包");
            // receive_time is passed to DateUtil with the yyyy/MM/dd HH:mm:ss pattern.
            tvTime.setText(DateUtil.getDateToString(mRedPacket.getReceive_time(), "yyyy/MM/dd HH:mm:ss"));
            Glide.with(this)
                    .load(mRedPacket.getDriver_headimg())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_default_head))
                    .into(qivDriver);
            tvDriver.setText(mRedPacket.getDriver_name());
            // The price is shown with the yuan suffix added and no rounding or formatting.
            tvMoney.setText(mRedPacket.getPrice() + "元");
        }
    }
}
