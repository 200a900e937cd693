package com.volcengine.mobsecBiz.metasec.ml;

import ms.bz.bd.c.e3;

public final class SafeRequest extends e3 {

    private final e3 inner;

    private SafeRequest(e3 inner) {
        this.inner = inner;
    }

    e3 getInner() {
        return inner;
    }

    public static class Builder extends e3.a<Builder> {

        public Builder(String bizId,
                       String url,
                       int flag) {
            super(bizId, url, flag);
        }

        public Builder withKey(String key) {
            ۏ(key);
            return this;
        }
        public SafeRequest build() {
            return new SafeRequest(ۏ());
        }
    }
}
