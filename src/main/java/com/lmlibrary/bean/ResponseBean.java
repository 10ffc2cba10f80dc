package com.lmlibrary.bean;

import java.io.Serializable;

/**
 * The server's answer {code, msg, data}; code 100 is success.
 * For Java serialization to succeed, data must be Serializable too.
 */
public class ResponseBean<T> implements Serializable {
    public int code;
    public String msg;
    public T data;
}
