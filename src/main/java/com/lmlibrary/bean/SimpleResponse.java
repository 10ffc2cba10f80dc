package com.lmlibrary.bean;

import java.io.Serializable;

/**
 * The server's answer without its data: {code, msg}.
 */
public class SimpleResponse implements Serializable {
    public int code;
    public String msg;
}
