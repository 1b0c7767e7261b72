/*
 * Encrypts strings with DES into hex text and decrypts such hex text back into strings. Both
 * public methods build the key with DESKeySpec, replace a null or empty key with a fixed default,
 * return "" for an empty source, and return "" on any exception.
 */
package com.sollatec.gamebox.setting.net;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesUtils {

  private String toHex(byte[] buf) {
    if (buf.length == 0) return "";
    StringBuilder hexbuf = new StringBuilder(buf.length * 2);
    for (int i = 0; i < buf.length; i++) {
      // Masking with 255 maps the signed byte into 0..255 so the shift does not carry the sign.
      // For example, byte -89 becomes 167, which selects DIGITS[10] and then DIGITS[7].
      int intVal = buf[i] & 255;
      hexbuf.append(Hex.DIGITS[intVal >> 4 & 15]);
      hexbuf.append(Hex.DIGITS[intVal & 15]);
    }
    return hexbuf.toString();
  }

  private byte[] fromHex(String hex) {
    // An odd-length input drops its last character: "ABC" yields one byte.
    int len = hex.length() / 2;
    if (len == 0) return new byte[0];
    String UPCASE = "0123456789ABCDEF";
    byte[] result = new byte[len];
    for (int i = 0, count = 0; i < len; i++) {
      // Only uppercase hex is recognised. Any other character gives indexOf -1, which & 15 turns
      // into 15, so 'a' is read as F.
      result[i] = (byte) ((UPCASE.indexOf(hex.charAt(count++)) & 15) << 4
          | UPCASE.indexOf(hex.charAt(count++)) & 15);
    }
    return result;
  }

  public String encrypt(String key, String src) {
    String result = "";
    if (FeedbackUtils.isEmpty(key)) key = "YOUR_DES_KEY";
    if (FeedbackUtils.isEmpty(src)) return result;
    try {
      SecureRandom random = new SecureRandom();
      // DESKeySpec uses the first 8 key bytes and throws for shorter keys, which ends in "".
      // getBytes uses the default charset.
      DESKeySpec desKey = new DESKeySpec(key.getBytes());
      // 创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      SecretKey securekey = keyFactory.generateSecret(desKey);
      // Cipher对象实际完成加密操作
      Cipher cipher = Cipher.getInstance("DES");
      // 用密匙初始化Cipher对象
      cipher.init(Cipher.ENCRYPT_MODE, securekey, random);

      // decrypt rebuilds the text with new String in the default charset, so both ends need to
      // share that charset.
      byte[] res = cipher.doFinal(src.getBytes());

      result = toHex(res);

    } catch (Exception ignored) {
    }
    return result;
  }

  public String decrypt(String key, String src) {
    String result = "";
    if (FeedbackUtils.isEmpty(key)) key = "YOUR_DES_KEY";
    if (FeedbackUtils.isEmpty(src)) return result;

    try {
      SecureRandom random = new SecureRandom();
      DESKeySpec desKey = new DESKeySpec(key.getBytes());
      // 创建一个密匙工厂，然后用它把DESKeySpec转换成SecretKey
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
      SecretKey securekey = keyFactory.generateSecret(desKey);
      // Cipher对象实际完成解密操作
      Cipher cipher = Cipher.getInstance("DES");
      // 用密匙初始化Cipher对象
      cipher.init(Cipher.DECRYPT_MODE, securekey, random);
      // 真正开始解密操作
      byte[] res = cipher.doFinal(fromHex(src));
      result = new String(res);

    } catch (Exception ignored) {
    }
    return result;
  }

}
