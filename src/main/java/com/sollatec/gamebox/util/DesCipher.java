/*
 * Encrypts and decrypts strings with DES under one built-in key and carries the ciphertext as hex
 * text. encrypt turns the string's bytes into ciphertext with encryptBytes, then into upper-case
 * hex; decrypt reverses this with hexToBytes and decryptBytes. Both string methods turn any
 * failure into null, so callers must check for it.
 */
package com.sollatec.gamebox.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {

    private static final String ALGORITHM = "DES";

    /**
     * Shared by encrypt and decrypt, so text round-trips only within code that uses this same
     * constant; DESKeySpec reads its first eight bytes.
     */
    private static final String DEFAULT_KEY = "YOUR_DES_KEY";

    /**
     * Produces two digits per byte, zero-padded and upper-cased; the & 0xFF maps a negative byte
     * into 0 to 255, so (byte) -1 becomes FF and 10 becomes 0A.
     */
    private static String bytesToHex(@NonNull byte[] bytes) {
        String result = "";
        String tmp;
        for (int i = 0; i < bytes.length; i++) {
            tmp = Integer.toHexString(bytes[i] & 0xFF);
            if (tmp.length() == 1) {
                result += "0" + tmp;
            } else {
                result += tmp;
            }
        }
        return result.toUpperCase();
    }

    /**
     * DESKeySpec takes the first eight bytes of pwd and throws InvalidKeyException if there are
     * fewer. The bare name DES leaves mode and padding to the provider's default, and decryptBytes
     * must use the same default for a round trip to work.
     */
    public static byte[] encryptBytes(byte[] data, byte[] pwd) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        SecureRandom sr = new SecureRandom();
        DESKeySpec dks = new DESKeySpec(pwd);
        SecretKeyFactory skf = SecretKeyFactory.getInstance(ALGORITHM);
        SecretKey key = skf.generateSecret(dks);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, key, sr);
        byte[] encrypted = cipher.doFinal(data);
        return encrypted;
    }

    /**
     * Mirrors encryptBytes, with the same key derivation and the same transformation name.
     */
    public static byte[] decryptBytes(byte[] data, byte[] pwd) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        SecureRandom sr = new SecureRandom();
        DESKeySpec dks = new DESKeySpec(pwd);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
        SecretKey key = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, key, sr);
        byte[] decrypted = cipher.doFinal(data);
        return decrypted;
    }

    @NonNull
    private static byte[] hexToBytes(@NonNull byte[] bytes) {
        if (bytes.length % 2 != 0) {
            throw new IllegalArgumentException("");
        }
        byte[] result = new byte[bytes.length / 2];
        for (int i = 0; i < bytes.length; i += 2) {
            String h = new String(bytes, i, 2);
            int v = Integer.parseInt(h, 16);
            result[i / 2] = (byte) v;
        }
        return result;
    }

    @Nullable
    public static final String decrypt(@NonNull String message) {
        byte[] data = message.getBytes();
        byte[] result = null;
        try {
            data = hexToBytes(data);
            byte[] pwd = DEFAULT_KEY.getBytes();
            result = decryptBytes(data, pwd);
            return new String(result);
        } catch (Exception e) {
        	e.printStackTrace() ;
        }
        return null;
    }

    @Nullable
    public static final String encrypt(@NonNull String message) {
        byte[] data = message.getBytes();
        byte[] pwd = DEFAULT_KEY.getBytes();
        byte[] result = null;
        try {
            result = encryptBytes(data, pwd);
            return bytesToHex(result);
        } catch (Exception e) {

        }
        return null;
    }

}
