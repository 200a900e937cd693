/*
 * Receives the response for any status code, or the failed request with its error.
 */
package com.elravo.sdk.common.net.request;

public interface NetCallback {
    void onResponse(NetResponse response);

    void onRequestFailed(NetRequest request, NetError error);
}
