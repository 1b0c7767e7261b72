/*
 * Reduces a phone number to a comparison key of digits and plus signs, used for ContactCache keys
 * and lookups; null or digit-free input gives an empty string.
 */
package com.sollatec.gamebox.callblock;

public class PhoneNormalizer {
    public static final long CODE_ALT_ID = 21563;
    public static final long CODE_ID = 21562;
    public static final int CODE_SHORT_ID = 21562;

    public static String normalize(String address) {
        if (address == null) {
            return "";
        }
        char[] data = address.toCharArray();
        StringBuffer sb = new StringBuffer();
        // Scanning stops at the first p, P or #, so any dial suffix after a pause or hash is
        // dropped.
        for (int i = 0; i < data.length; i++) {
            if (data[i] == '+') {
                sb.append(data[i]);
            } else if (Character.isDigit(data[i])) {
                sb.append(data[i]);
            }
            if (data[i] == 'p' || data[i] == 'P' || data[i] == '#') {
                break;
            }
        }
        String normalized;
        if (sb.length() == 0) {
            return "";
        } else {
            normalized = sb.toString();
            // Example: "+86 138-0000-1234" first becomes "+8613800001234", then loses "+86" to
            // give "13800001234"; "1252013800001234" drops its first five digits to give
            // "13800001234".
            if (normalized.startsWith("12520") && normalized.length() > 5) {
                normalized = normalized.substring(5);
            }
            if (normalized.startsWith("+86")) {
                return normalized.substring(3);
            }
            return normalized;
        }
    }
}
