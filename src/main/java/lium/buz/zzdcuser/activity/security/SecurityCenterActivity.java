/*
 * Hub screen for the safety features, where each of three rows opens its own activity. The layout
 * is handed to the base activity, and initView sets a title with a back button.
 */
package lium.buz.zzdcuser.activity.security;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.OnClick;

import com.lmlibrary.base.BaseActivity;

import lium.buz.zzdcuser.R;

/**
 * <pre>
 *     desc   : 安全中心
 * </pre>
 */
public class SecurityCenterActivity extends BaseActivity {
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setTitleWithBack("安全中心");
    }

    /**
     * The binding class also attaches this same method to these three row ids, with debounced
     * taps.
     */
    @Override
    @OnClick({R.id.rl_people, R.id.rl_safe, R.id.rl_110})
    public void onClick(View view) {
        // Dispatches on the tapped row's id; any other id matches no case and does nothing.
        switch (view.getId()) {
            case R.id.rl_people:
                //紧急联系人
                startActivity(new Intent(this, ContactPersonActivity.class));

                break;
            case R.id.rl_safe:
                //安全助手
                startActivity(new Intent(this, SecurityAssistantActivity.class));
                break;
            case R.id.rl_110:
                //一键呼警
                startActivity(new Intent(this, CallPoliceActivity.class));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_security_center;
    }
}
