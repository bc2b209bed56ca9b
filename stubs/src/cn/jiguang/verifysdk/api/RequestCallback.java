/*
 * Stand-in for JiGuang's SMS verification SDK (cn.jiguang.verifysdk.api), a sign-in service that
 * cannot be had here: the callback that receives a result code and its content.
 */
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T content);
}
