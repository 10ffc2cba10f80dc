package com.lmlibrary.callbck;

/**
 * The response body decoded as a bitmap.
 */
public abstract class BitmapCallback extends com.lzy.okgo.callback.BitmapCallback {
}
