/*
 * Hands the fields stored in BaseRequest to InstantNetwork, either as a preload or as a direct
 * request.
 */
package com.oplus.instant.router.impl;

import android.content.Context;

import com.oplus.instant.router.util.InstantNetwork;

public class InstantRequest extends BaseRequest {

    InstantRequest(RequestBuilder builder) {
        super(builder);
    }

    @Override
    public void preload(Context context) {
        InstantNetwork.preload(context.getApplicationContext(), url, headers, extras, cookies, tags, callback);
    }

    @Override
    public void request(Context context) {
        InstantNetwork.request(context, url, headers, extras, cookies, tags, callback);
    }
}
