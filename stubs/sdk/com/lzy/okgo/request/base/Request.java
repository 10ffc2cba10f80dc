// Stand-in for OkGo 3 (com.lzy.okgo): base request, built into an OkHttp call; callbacks reach the main looper.
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;

/**
 * Lacks the library's headers, cache mode, retry count and synchronous execute().
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected String url;
    protected Object tag;
    protected HttpParams params = new HttpParams();

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public HttpParams getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    protected abstract okhttp3.Request generateRequest();

    public void execute(final Callback<T> callback) {
        final Handler ui = OkGo.getInstance().getDelivery();
        ui.post(() -> {
            callback.onStart(this);
            Call call;
            try {
                call = OkGo.getInstance().getOkHttpClient().newCall(generateRequest());
            } catch (Throwable e) {
                deliver(callback, Response.error(false, null, null, e));
                return;
            }
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Fails at once, whereas the library retries socket timeouts up to its retry
                    // count.
                    deliver(callback, Response.error(false, call, null, e));
                }

                @Override
                public void onResponse(Call call, okhttp3.Response raw) {
                    int code = raw.code();
                    // These codes fail with a plain IOException, whereas the library reports them
                    // with its own HttpException.
                    if (code == 404 || code >= 500) {
                        raw.close();
                        deliver(callback, Response.error(false, call, raw,
                                new IOException("network error! http response code is " + code)));
                        return;
                    }
                    try {
                        T body = callback.convertResponse(raw);
                        deliver(callback, Response.success(false, body, call, raw));
                    } catch (Throwable e) {
                        deliver(callback, Response.error(false, call, raw, e));
                    } finally {
                        raw.close();
                    }
                }
            });
        });
    }

    private void deliver(final Callback<T> callback, final Response<T> response) {
        OkGo.getInstance().getDelivery().post(() -> {
            if (response.isSuccessful()) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }
}
