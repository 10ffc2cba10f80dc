/*
 * Parses JSON into beans with Gson. A shared singleton parses plain classes from strings, while
 * the static method reads a ResponseBean envelope from a Reader.
 */
package com.lmlibrary.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lmlibrary.bean.ResponseBean;

import java.io.Reader;

public class GsonUtils {

    private static final GsonUtils INSTANCE = new GsonUtils();

    private final Gson gson = new Gson();

    public static GsonUtils gsonIntance() {
        return INSTANCE;
    }

    public <T> T gsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /** Reads {code, msg, data} with data of type clazz. */
    public static <T> ResponseBean<T> fromJsonObject(Reader reader, Class<T> clazz) {
        // getParameterized builds the type ResponseBean<clazz>, so Gson fills data as clazz rather
        // than as a generic map; each call uses a new Gson instead of the shared one.
        return new Gson().fromJson(reader, TypeToken.getParameterized(ResponseBean.class, clazz).getType());
    }
}
