/*
 * Abstract request and from-parameter types: Req offers preload and request given a Context, and
 * FromBuilder setters return the builder, so calls chain before build yields a string.
 */
package com.oplus.instant.router;

import android.content.Context;

public class Instant {

    /**
     * 一次请求：预加载或直接请求
     */
    public abstract static class Req {
        public abstract void preload(Context context);

        public abstract void request(Context context);
    }

    /**
     * 组装 "from" 参数
     */
    public abstract static class FromBuilder {
        public abstract FromBuilder set(String key, String value);

        public abstract FromBuilder setScene(String scene);

        public abstract FromBuilder setTraceId(String traceId);

        public abstract String build();
    }
}
