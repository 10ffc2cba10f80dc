/*
 * Sends multipart POST requests through OkGo to paths appended to Constants.BASE_URL. postData
 * merges the caller's parameters into a BaseParamMap and tags the request, so cancelPost can drop
 * it by the same tag. postLogWithContent uploads a phone number with device brand, model, system
 * version and app version. It skips the upload while one is pending, and also when SpUtils already
 * holds a key built from the phone and version name, unless forced. A reply with code 100 posts a
 * CallSendMessageEvent on the default EventBus.
 */
package lium.buz.zzdcuser.utils;

import com.google.gson.Gson;
import com.lmlibrary.Constants;
import com.lmlibrary.base.BaseParamMap;
import com.lmlibrary.callbck.JsonCallbackNoBindContext;
import com.lmlibrary.utils.EquipmentUtil;
import com.lmlibrary.utils.SpUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.utils.OkLogger;

import java.util.HashMap;
import java.util.Map;

import lium.buz.zzdcuser.App;
import lium.buz.zzdcuser.bean.base.ResponseBean;
import lium.buz.zzdcuser.event.CallSendMessageEvent;

import org.greenrobot.eventbus.EventBus;

//OkGo网络请求工具类
public class NetworkManager {

    /**
     * Static, so it is shared by every caller. It is set when a log upload starts and cleared in
     * both onSuccess and onError. While it is true, postLogWithContent returns at once, so only
     * one log upload is pending at a time.
     */
    private static boolean isPostLoging = false;

    /**
     * Posts url, relative to the API base setting, as multipart with the caller's parameters merged
     * into a BaseParamMap. A null parameterMap sends only the BaseParamMap entries. The tag is
     * what cancelPost uses to drop this request.
     */
    public static <T> void postData(Object tag, String url, Map<String, String> parameterMap, Callback<T> callback) {
        BaseParamMap publicParamMap = new BaseParamMap();
        if (parameterMap != null) {
            // Caller entries are put after the BaseParamMap entries already in the map.
            publicParamMap.putAll(parameterMap);
        }
        OkLogger.e("参数:" + new Gson().toJson(publicParamMap));
        // No separator is added between BASE_URL and url, the same as postLogWithContent does with
        // user_api/order/phone_log.
        PostRequest request = OkGo.post(Constants.BASE_URL + url)
                .tag(tag)
                .isMultipart(true);
        request.getParams().put(publicParamMap);
        request.execute(callback);
    }

    public static void cancelPost(Object tag){
        // Cancels every OkGo request carrying this tag, so several postData calls sharing one tag
        // are all dropped together.
        OkGo.getInstance().cancelTag(tag);
    }

    public static void postLog(String phone,boolean isforce){
        // Same upload with an empty content field.
        postLogWithContent(phone,isforce,"");
    }


    public static void postLogWithContent(String phone,boolean isforce,String content){
        if (isPostLoging){
            return;
        }
        String versionName = App.getInstance().getVersionName();
        // The key is phone, then "push_log", then the version name; phone "abc" on version 1.2
        // gives "abcpush_log1.2". The upload goes ahead when isforce is true or that key is
        // absent.
        if (isforce || !SpUtils.getInstance().contains(phone + "push_log"+versionName)){
            // Set before the request is built, so a second call during the pending request stops
            // at the isPostLoging check.
            isPostLoging = true;
            HashMap<String, String> parameterMap = new HashMap<>();
            parameterMap.put("phone", phone);
            parameterMap.put("tag", "上传手机信息");
            parameterMap.put("content", content);
            parameterMap.put("type", "1");
            parameterMap.put("brand", EquipmentUtil.getDeviceBrand());
            parameterMap.put("model", EquipmentUtil.getSystemModel());
            parameterMap.put("MobileSystem", EquipmentUtil.getSystemVersion());
            parameterMap.put("AppVersion", versionName);
            OkLogger.e("postData 参数:" + new Gson().toJson(parameterMap));
            PostRequest request = OkGo.post(Constants.BASE_URL + "user_api/order/phone_log").isMultipart(true);
            request.getParams().put(parameterMap);
            request.execute(new JsonCallbackNoBindContext<ResponseBean>() {
                @Override
                public void onSuccess(Response<ResponseBean> response) {
                    isPostLoging = false;
                    // Only code 100 fires the event; any other code only clears the flag.
                    if (response.body().code == 100) {
                        EventBus.getDefault().post(new CallSendMessageEvent());
                    }
                }

                @Override
                public void onError(Response<ResponseBean> response) {
                    // The flag is cleared after super.onError, so a later call can upload again.
                    super.onError(response);
                    isPostLoging = false;
                }
            });
        }

    }

}
