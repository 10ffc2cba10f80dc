/*
 * Turns an OkGo response into T by finding T on the subclass's generic superclass. It reads the
 * body with Gson, or returns it as a raw string when T is String.
 */
package com.lmlibrary.callbck;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * Reads the JSON body into the type argument the subclass gives (String: the body as it is).
 */
public abstract class JsonCallbackNoBindContext<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        Class<?> cls = getClass();
        // Climbs until a class extends a parameterized type. For new
        // DialogCallback<ResponseBean<User>>(this){...}, the first class already does, giving
        // ResponseBean<User>.
        while (!(cls.getGenericSuperclass() instanceof ParameterizedType)) {
            cls = cls.getSuperclass();
        }
        Type type = ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments()[0];
        ResponseBody body = response.body();
        if (body != null && type == String.class) {
            return (T) body.string();
        }
        return body == null ? null : new Gson().fromJson(body.charStream(), type);
    }
}
