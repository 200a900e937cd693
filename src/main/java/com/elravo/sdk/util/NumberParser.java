package com.elravo.sdk.util;

public class NumberParser {

    /**
     * @return the parsed value, or fallback when s is null or not a number
     */
    public static double parseDouble(String s, double fallback) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }
}
