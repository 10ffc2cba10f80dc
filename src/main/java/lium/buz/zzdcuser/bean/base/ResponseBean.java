package lium.buz.zzdcuser.bean.base;

import java.io.Serializable;

/**
 * For Java serialization to succeed, data must be Serializable too.
 */
public class ResponseBean<T> implements Serializable {
    public int code;
    public String msg;
    public T data;
}
