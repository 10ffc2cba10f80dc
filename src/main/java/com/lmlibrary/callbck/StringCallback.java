package com.lmlibrary.callbck;

/**
 * The response body as a string.
 */
public abstract class StringCallback extends com.lzy.okgo.callback.StringCallback {
}
