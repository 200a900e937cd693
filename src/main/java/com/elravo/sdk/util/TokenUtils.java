package com.elravo.sdk.util;

import java.util.UUID;

public class TokenUtils {
    private static String bidToken;

    /**
     * The token sent with each price request: made once, then the same for the whole process.
     */
    public static synchronized String getBidToken() {
        if (bidToken == null) {
            bidToken = UUID.randomUUID().toString();
        }
        return bidToken;
    }
}
