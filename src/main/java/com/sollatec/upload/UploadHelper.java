/*
 * Wraps one UpLoadManager, built from a Context in the constructor, and passes every instance call
 * straight to it with no state or checks of its own. Callers save content by type with zip and
 * encrypt flags, open output streams, ask whether a type is open or work is pending, and start
 * uploads through release or reset. The static device-id lookup needs no instance.
 */
package com.sollatec.upload;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import android.content.Context;

import com.sollatec.gamebox.uploadcenter.UpLoadManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class UploadHelper{
    /**
     * Set once in the constructor; every instance method dereferences it.
     */
    UpLoadManager uploadManager;

    public UploadHelper(@NonNull Context context){
        uploadManager = new UpLoadManager(context);
    }  

    /**
     * Static synchronized locks on the class, so concurrent calls run one at a time; the context,
     * possibly null, goes to the manager unchanged.
     */
    @Nullable
    public static synchronized String getUploadInfo(@Nullable Context mContext) {
        return UpLoadManager.getDeviceId(mContext);
    }
 
    @Nullable
    public FileOutputStream openOutputStream(int type) throws IOException {
        return this.uploadManager.openOutputStream(type);
    }  

    /**
     * Starts the manager's pending upload; nothing in this helper is closed or cleared.
     */
    public void release(){
        this.uploadManager.uploadPending();
    }  
   
    // The byte overload always passes true as the third argument.
    public void saveInfo(byte type, @NonNull String content, boolean doEncrypt) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
        // The byte type widens to int here, so this reaches the same manager method as the int
        // overload.
        this.uploadManager.saveInfo(type, content, true, doEncrypt);
    }

    public void saveInfo(int type, @NonNull String content, boolean doZip, boolean doEncrypt) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        this.uploadManager.saveInfo(type, content, doZip, doEncrypt);
    }

    /**
     * Routes to saveWithSuffix instead of saveInfo, passing extra along without a null check.
     */
    public void upload(int type, @NonNull String content, boolean doZip, boolean doEncrypt, String extra) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        this.uploadManager.saveWithSuffix(type, content, doZip,doEncrypt, extra);
    }
    public boolean isOpen(byte type){
        return this.uploadManager.isOpen(type);
    }
    public boolean isBusy(){
        return this.uploadManager.hasPendingFiles();
    }
    public boolean isOpen(int type){
        return this.uploadManager.isOpen(type);
    }
    /**
     * Starts an upload of existing files rather than clearing any state.
     */
    public void reset(){
        this.uploadManager.uploadExisting();
    }
    /**
     * Returns the manager's over-limit check, not hasPendingFiles, which isBusy uses.
     */
    public boolean hasPendingUploads(){
        return this.uploadManager.isOverLimit();
    }
}
