package com.elravo.sdk.util;

import com.elravo.external.utdid.ta.audid.utils.Rc4Cipher;
import com.elravo.sdk.business.engine.AdContext;

import java.nio.charset.StandardCharsets;

/**
 * Undoes the encryption of NetRequestHelper.buildJsonRequest on an answer's body.
 */
public class ResponseDecryptor {

    public static String decrypt(byte[] bytes, AdContext ctx) {
        return new String(Rc4Cipher.crypt(bytes), StandardCharsets.UTF_8);
    }
}
