/*
 * A one-method callback that hands a single value of type T to its listener.
 */
package lium.buz.zzdcuser.Interface;

public interface IActionWithParam<T> {
    void callback(T t);
}
