/*
 * Builds lower-case hex digests of files and strings, and offers a reversible character XOR.
 * digestFile feeds a file through the one static MessageDigest created when the class loads, while
 * digestString creates its own instance on each call. If the static instance cannot be created,
 * the failure is printed and the field stays null.
 */
package com.sollatec.gamebox.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {
    @NonNull
    protected static char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    @Nullable
    protected static MessageDigest digest = null;

    static {
        try {
            digest = MessageDigest.getInstance("");
        } catch (NoSuchAlgorithmException e) {
        	e.printStackTrace() ;
        }
    }

    @NonNull
    public static String digestFile(File file) throws IOException {
        // Reads the file in 1 KiB chunks; the final digest() returns the hash and resets the
        // shared instance for the next call.
        InputStream fis = new FileInputStream(file);
        byte[] buffer = new byte[1024];
        int numRead = 0;
        while ((numRead = fis.read(buffer)) > 0) {
            digest.update(buffer, 0, numRead);
        }
        fis.close();
        return toHexString(digest.digest());
    }

    /**
     * 计算字符串的摘要
     */
    @NonNull
    public static String digestString(@NonNull String str) {
        MessageDigest digestMsg;
        try {
            digestMsg = MessageDigest.getInstance("");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        // Encoded whole (Android's default charset is UTF-8), so no character loses its high bits.
        byte tmpByteArray[] = str.getBytes();
        byte[] buff = digestMsg.digest(tmpByteArray);
        StringBuffer sb = new StringBuffer();
        // Gives the same lower-case hex as toHexString, built a second way: k < 16 adds the
        // leading zero, so 5 becomes 05.
        for (int i = 0; i < buff.length; i++) {
            int k = buff[i] & 0xFF;
            if (k < 16)
                sb.append("0");
            sb.append(Integer.toHexString(k));
        }
        return sb.toString();     //返回十六进制字符串
    }

    @NonNull
    private static String toHexString(@NonNull byte b[]) {
        return bytesToHexRange(b, 0, b.length);
    }

    @NonNull
    private static String bytesToHexRange(byte[] data, int start, int length) {
        StringBuffer sb = new StringBuffer(length * 2);
        for (int i = start, iEnd = start + length; i < iEnd; i++) {
            appendHexByte(data[i], sb);
        }
        return sb.toString();
    }

    /**
     * (b & 0xf0) >> 4 keeps the index in 0..15 despite sign extension: for b = -1, 0xFFFFFFFF &
     * 0xF0 is 0xF0, which shifts to 15, and b & 0xf is also 15, giving ff.
     */
    private static void appendHexByte(byte b, @NonNull StringBuffer sink) {
        char high = hexDigits[(b & 0xf0) >> 4];
        char low = hexDigits[b & 0xf];
        sink.append(high);
        sink.append(low);
    }

    // 异或加密
    @NonNull
    public static String xorString(@NonNull String src) {
        // XORs each UTF-16 char with 't' (0x74), so applying it twice restores the input: 'a'
        // (0x61) becomes 0x15 and then 'a' again. The output may hold control characters.
        final char key = 't';

        char[] chars = src.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars);
    }

    @NonNull
    public static String reverseXorString(@NonNull String src) {
        final char key = 't';

        char[] chars = src.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars);
    }
}
