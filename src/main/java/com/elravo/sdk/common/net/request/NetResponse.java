/*
 * Pairs a status code with a Body that holds the connection's stream unread. bytes() drains the
 * stream into memory in 4096-byte chunks, and string() decodes the result as UTF-8. Because the
 * stream is consumed, a second read gets only what is left in it.
 */
package com.elravo.sdk.common.net.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class NetResponse {
    private final int statusCode;
    private final Body body;

    public NetResponse(int statusCode, InputStream stream) {
        this.statusCode = statusCode;
        this.body = new Body(stream);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Body getBody() {
        return body;
    }

    /**
     * The answer's body, read from the connection when asked for.
     */
    public static class Body {
        private final InputStream stream;

        Body(InputStream stream) {
            this.stream = stream;
        }

        /**
         * The stream is not closed here; a null stream throws NullPointerException on the first
         * read.
         */
        public byte[] bytes() throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }

        public String string() throws IOException {
            return new String(bytes(), StandardCharsets.UTF_8);
        }
    }
}
