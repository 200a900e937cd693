/*
 * Collects a url, four string maps and a callback through chained setters that each return this,
 * then build passes the builder itself to an InstantRequest, returned as an Instant.Req.
 */
package com.oplus.instant.router.impl;

import com.oplus.instant.router.Instant;
import com.oplus.instant.router.callback.Callback;

import java.util.Map;

public class RequestBuilder {
    /**
     * Package-private and null unless set; each map is stored as given, without copying.
     */
    Map<String, String> headers;
    Map<String, String> extras;
    Map<String, String> cookies;
    Map<String, String> tags;
    Callback callback;
    String url;

    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public RequestBuilder setExtras(Map<String, String> extras) {
        this.extras = extras;
        return this;
    }

    public RequestBuilder setCookies(Map<String, String> cookies) {
        this.cookies = cookies;
        return this;
    }

    public RequestBuilder setTags(Map<String, String> tags) {
        this.tags = tags;
        return this;
    }

    public RequestBuilder setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public Instant.Req build() {
        return new InstantRequest(this);
    }
}
