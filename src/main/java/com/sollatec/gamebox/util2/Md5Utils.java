/*
 * Hashes a string's default-charset bytes with MD5 and returns lowercase hex, or null if any
 * exception occurs.
 */
package com.sollatec.gamebox.util2;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.security.MessageDigest;

public class Md5Utils {

    public static @Nullable
    String md5(@NonNull String message){
        char[] hexDigits = {
                '0','1','2','3','4','5','6','7',
                '8','9','a','b','c','d','e','f'
        };
        try{
            byte[] messageBytes = message.getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(messageBytes);
            byte[] digestBytes = md.digest();

            int count = digestBytes.length;
            // Two hex characters per digest byte, so the 16 bytes of MD5 give 32 characters.
            char[] hexChars = new char[count*2];
            int byteValue;
            for(int i = 0,j = 0;i<count;i++){
                byteValue = digestBytes[i];
                // The int keeps the byte's sign, so the & 0xf masks off the extended bits: byte
                // 0xAB (-85) gives 'a' here and 'b' on the next line.
                hexChars[j++] = hexDigits[byteValue>>>4 & 0xf];
                hexChars[j++] = hexDigits[byteValue & 0xf];
            }
            return new String(hexChars);
        }catch(Exception e){
            return null;
        }

    }
}
