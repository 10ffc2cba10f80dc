/*
 * Records which one-time guide tips the user has seen, as bits of one int mask. GetFinished first
 * ORs in the mask cached with the user info and then tests bits. SetFinished ORs a bit into the
 * local mask and posts the whole mask to the server. CheckCompletedOrder asks the server about
 * past orders and sets TIPS_07 when the reply code is 101.
 */
package lium.buz.zzdcuser.utils;

import android.util.Log;

import com.lmlibrary.UserUtils;
import com.lmlibrary.callbck.StringCallback;
import com.lmlibrary.utils.GsonUtils;
import com.lmlibrary.utils.ToastUtils;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

import lium.buz.zzdcuser.App;
import lium.buz.zzdcuser.bean.BaseBean;
import lium.buz.zzdcuser.bean.UserInfoResultBean;

public class GuideRecordUtil
{
    /**
     * TIPS_01 to TIPS_28 take bits 0 to 27 and the GUIDE_ constants take bits 28 to 31, so any
     * combination fits one int without overlap.
     */
    public static final int GUIDE_MIN = 0;
    public final static int GUIDE_MAIN_ACTIVITY = 0x10000000;
    public final static int GUIDE_MAIN___DRAWER = 0x20000000;
    public final static int GUIDE______________ = 0x40000000;
    /**
     * 0x80000000 is the sign bit, so this constant is negative as an int; GUIDE_MAX below has
     * every bit set except the sign bit.
     */
    public final static int GUIDE_MAX__________ = 0x80000000;
    public static final int GUIDE_MAX = 0x7fffffff;

    public final static int TIPS_01 = 0x00000001;
    public final static int TIPS_02 = 0x00000002;
    public final static int TIPS_03 = 0x00000004;
    public final static int TIPS_04 = 0x00000008;
    public final static int TIPS_05 = 0x00000010;
    public final static int TIPS_06 = 0x00000020;
    public final static int TIPS_07 = 0x00000040;
    public final static int TIPS_08 = 0x00000080;
    public final static int TIPS_09 = 0x00000100;
    public final static int TIPS_10 = 0x00000200;
    public final static int TIPS_11 = 0x00000400;
    public final static int TIPS_12 = 0x00000800;
    public final static int TIPS_13 = 0x00001000;
    public final static int TIPS_14 = 0x00002000;
    public final static int TIPS_15 = 0x00004000;
    public final static int TIPS_16 = 0x00008000;
    public final static int TIPS_17 = 0x00010000;
    public final static int TIPS_18 = 0x00020000;
    public final static int TIPS_19 = 0x00040000;
    public final static int TIPS_20 = 0x00080000;
    public final static int TIPS_21 = 0x00100000;
    public final static int TIPS_22 = 0x00200000;
    public final static int TIPS_23 = 0x00400000;
    public final static int TIPS_24 = 0x00800000;
    public final static int TIPS_25 = 0x01000000;
    public final static int TIPS_26 = 0x02000000;
    public final static int TIPS_27 = 0x04000000;
    public final static int TIPS_28 = 0x08000000;
    /**
     * Every write is an OR, so this mask only gains bits; it starts empty in each process until
     * GetFinished merges the stored value.
     */
    private static int CURRENT_VALUE = GUIDE_MIN;

    /**
     * Returns true only when every bit of tips is set; for example, mask 0x5 with tips 0x4 gives
     * true, but tips 0x6 gives 0x4 != 0x6, so false. With no cached user info it returns true, so
     * the tip counts as seen.
     */
    public static boolean GetFinished(int tips)
    {
        UserInfoResultBean userBean = UserUtils.getUserInfo(UserInfoResultBean.class);
        if (userBean != null)
        {
            CURRENT_VALUE |= userBean.getGuide();
            Log.i("Guide", "GetFinished:" + CURRENT_VALUE);
            return (CURRENT_VALUE & tips) == tips;

        }
        return true;
    }

    public static void SetFinished(int tips)
    {
        // Posts the whole accumulated mask, not just the new bit, so bits set earlier are kept;
        // for example, mask 0x1 plus TIPS_03 sends 5.
        CURRENT_VALUE |= tips;

        HashMap<String, String> map = new HashMap<>();
        map.put("guide", CURRENT_VALUE + "");
        NetworkManager.postData(App.getInstance().getApplicationContext(), "user_api/iteration/guide", map, new StringCallback()
        {
            @Override
            public void onSuccess(Response<String> response)
            {
                BaseBean bean = GsonUtils.gsonIntance().gsonToBean(response.body(), BaseBean.class);
                // Code 100 counts as success; any other code shows the server message as a toast.
                if (bean.getCode() != 100)
                    ToastUtils.showToast(bean.getMsg());

            }
        });
    }


    /**
     * Sends value exactly as given and leaves CURRENT_VALUE unchanged.
     */
    public static void SetFinishedValue(int value)
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("guide", value + "");
        NetworkManager.postData(App.getInstance().getApplicationContext(), "user_api/iteration/guide", map, new StringCallback()
        {
            @Override
            public void onSuccess(Response<String> response)
            {
                BaseBean bean = GsonUtils.gsonIntance().gsonToBean(response.body(), BaseBean.class);
                if (bean.getCode() != 100)
                    ToastUtils.showToast(bean.getMsg());

            }
        });
    }

    public static void CheckCompletedOrder()
    {
        // Also returns early when no user info is cached, because GetFinished reports true in that
        // case.
        if (GetFinished(GuideRecordUtil.TIPS_07))
            return;

        NetworkManager.postData(App.getInstance().getApplicationContext(), "/user_api/order/over", null, new StringCallback()
        {
            @Override
            public void onSuccess(Response<String> response)
            {
                BaseBean bean = GsonUtils.gsonIntance().gsonToBean(response.body(), BaseBean.class);
                // Code 100 leaves the tip unmarked, and other codes other than 101 show a toast;
                // SetFinished also uploads the updated mask.
                if (bean.getCode() != 100)
                {
                    // 说明完成过订单
                    if (bean.getCode() == 101)
                        GuideRecordUtil.SetFinished(GuideRecordUtil.TIPS_07);
                    else
                        ToastUtils.showToast(bean.getMsg());
                }
            }
        });

    }


}
