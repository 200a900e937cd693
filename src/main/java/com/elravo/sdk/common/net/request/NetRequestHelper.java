package com.elravo.sdk.common.net.request;

import com.elravo.external.utdid.ta.audid.utils.Rc4Cipher;
import com.elravo.sdk.business.engine.AdContext;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class NetRequestHelper {

    public static boolean isEncryptEnabled(AdContext ctx) {
        return ctx.isEncryptEnabled();
    }

    /**
     * A POST of the JSON to url, its body encrypted when the context asks for it.
     */
    public static NetRequest buildJsonRequest(JSONObject json, String url, Map<String, String> headers, AdContext ctx) {
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        if (isEncryptEnabled(ctx)) {
            Rc4Cipher.crypt(body);
        }
        return new NetRequest(url, headers, body);
    }
}
