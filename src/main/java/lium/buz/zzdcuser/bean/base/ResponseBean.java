package lium.buz.zzdcuser.bean.base;

/**
 * The same answer as com.lmlibrary.bean.ResponseBean, under the app's name.
 * For Java serialization to succeed, data must be Serializable too.
 */
public class ResponseBean<T> extends com.lmlibrary.bean.ResponseBean<T> {
}
