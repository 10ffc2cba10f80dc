/*
 * Writes log lines to logcat and, for warnings and errors, also uploads them to a remote log
 * endpoint. The i method logs locally only, while w and e prefix the message with WARN: or ERROR:
 * and pass it to toServer along with the caller's user id.
 */
package lium.buz.zzdcuser.utils;

import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.HashMap;

public class LogUtil {


    public static void i(String userId, String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String userId, String tag, String message) {
        Log.w(tag, message);
        toServer(userId, tag, "WARN:" + message);
    }

    public static void e(String userId, String tag, String message) {
        Log.e(tag, message);
        toServer(userId, tag, "ERROR:" + message);
    }

    /**
     * Sends phone and content as a multipart POST, with the user id arriving here as phone. Every
     * callback is empty and convertResponse returns null, so the reply and any network error are
     * dropped without notice to the caller.
     */
    private static void toServer(String phone, String tag, String content) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("content", content);
        PostRequest request = OkGo.<String>post("https://log.host.example/index.php/driver_api/order/log").isMultipart(true);
        request.getParams().put(map);
        request.execute(new Callback<Object>() {
            @Override
            public void onStart(Request<Object, ? extends Request> request) {

            }

            @Override
            public void onSuccess(Response<Object> response) {

            }

            @Override
            public void onCacheSuccess(Response<Object> response) {

            }

            @Override
            public void onError(Response<Object> response) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void uploadProgress(Progress progress) {

            }

            @Override
            public void downloadProgress(Progress progress) {

            }

            @Override
            public Object convertResponse(okhttp3.Response response) throws Throwable {
                return null;
            }
        });
    }
}
