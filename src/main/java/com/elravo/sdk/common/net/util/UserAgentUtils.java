/*
 * Returns the http.agent system property, or null when it is unset.
 */
package com.elravo.sdk.common.net.util;

public class UserAgentUtils {

    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }
}
