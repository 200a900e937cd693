/*
 * Holds the fields of a router request (url, headers, extras, cookies, tags and callback), taken
 * from a RequestBuilder at construction for subclasses to pass to the network layer. The maps are
 * the builder's own instances, so later changes to the builder's maps also appear here.
 */
package com.oplus.instant.router.impl;

import com.oplus.instant.router.Instant;
import com.oplus.instant.router.callback.Callback;

import java.util.Map;

public abstract class BaseRequest extends Instant.Req {

    Map<String, String> headers;
    Map<String, String> extras;
    Map<String, String> cookies;
    Map<String, String> tags;
    Callback callback;
    String url;

    BaseRequest(RequestBuilder builder) {
        this.headers = builder.headers;
        this.extras = builder.extras;
        this.cookies = builder.cookies;
        this.tags = builder.tags;
        this.callback = builder.callback;
        this.url = builder.url;
    }
}
