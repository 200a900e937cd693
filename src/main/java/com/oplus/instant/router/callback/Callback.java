/*
 * Receives either a status code with its body, or the exception.
 */
package com.oplus.instant.router.callback;

/**
 * 请求结果回调，在网络线程上回调
 */
public interface Callback {
    void onResponse(int code, String body);

    void onFailure(Exception e);
}
