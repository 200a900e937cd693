/*
 * Collects string key/value pairs and serializes them into a flat JSON object string. setScene and
 * setTraceId store under the keys "m" and "t". A later call with the same key overwrites the
 * earlier value; for example, setScene("a") followed by set("m","b") builds {"m":"b"}. Each setter
 * returns this, so calls can be chained.
 */
package com.oplus.instant.router.impl;

import com.oplus.instant.router.Instant;
import com.oplus.instant.router.util.InstantLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamsFromBuilder extends Instant.FromBuilder {

    private Map<String, String> params = new HashMap<>();

    @Override
    public Instant.FromBuilder set(String key, String value) {
        params.put(key, value);
        return this;
    }

    @Override
    public Instant.FromBuilder setScene(String scene) {
        params.put("m", scene);
        return this;
    }

    @Override
    public Instant.FromBuilder setTraceId(String traceId) {
        params.put("t", traceId);
        return this;
    }

    @Override
    public String build() {
        JSONObject from = new JSONObject();
        try {
            for (String k : params.keySet()) {
                from.put(k, params.get(k));
            }
        } catch (JSONException e) {
            InstantLog.error("FromBuilderImpl", e);
        }
        return from.toString();
    }

}
