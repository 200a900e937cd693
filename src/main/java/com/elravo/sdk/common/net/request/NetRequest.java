package com.elravo.sdk.common.net.request;

import java.util.Map;

/**
 * A POST request: where it goes, its extra headers (may be null) and its body.
 */
public class NetRequest {
    private final String url;
    private final Map<String, String> headers;
    private final byte[] body;

    public NetRequest(String url, Map<String, String> headers, byte[] body) {
        this.url = url;
        this.headers = headers;
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }
}
