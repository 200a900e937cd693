/*
 * Gives the ID of the JVM's current default time zone.
 */
package com.elravo.sdk.util;

import java.util.TimeZone;

public class TimeZoneUtils {

    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }
}
