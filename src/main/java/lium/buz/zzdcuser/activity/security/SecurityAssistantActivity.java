/*
 * Shows the safety helper screen: it hands its layout to the base activity and sets a title with a
 * back button in initView.
 */
package lium.buz.zzdcuser.activity.security;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lmlibrary.base.BaseActivity;

import lium.buz.zzdcuser.R;

/**
 * <pre>
 *     desc   : 安全小助手
 * </pre>
 */
public class SecurityAssistantActivity extends BaseActivity {
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setTitleWithBack("安全小助手");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_security_assistant;
    }

}
