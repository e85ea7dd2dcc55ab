package com.lanmetra.util;

import java.util.Map;

public class StringUtils {

    /**
     * Null-safe equality of two strings.
     */
    public static boolean equals(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }

    public static boolean isEqual(String first, String second) {
        return equals(first, second);
    }

    /**
     * Returns the value of the named header, whatever the case of its name (null when absent).
     */
    public static String getHeader(String name, Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (name.equalsIgnoreCase(header.getKey())) {
                    return header.getValue();
                }
            }
        }
        return null;
    }
}
