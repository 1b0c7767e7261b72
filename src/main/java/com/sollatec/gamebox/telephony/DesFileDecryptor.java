package com.sollatec.gamebox.telephony;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class DesFileDecryptor {
	private Cipher cipher;
	private Key secretKey;
	private Context context;
	
	public DesFileDecryptor(Context context, @NonNull String secretKey) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException
	{
		this.context = context;
		setKey(secretKey);
		initCipher();
	}
	
	public static @Nullable String readKeyFile(Context context){
		String keyStr = ""; 
		String keyFile = "/data/data/com.sollatec.gamebox" + "/files/" + "100" + ".key";
		File file = new File(keyFile);
		if(!file.exists()){
			return keyStr;
		}
		// stays null if the key file cannot be read
		keyStr = null;
		try{
			DataInputStream dis = new DataInputStream(new FileInputStream(file));
			byte[] keys = new byte[dis.available()];
			int i = 0;
			while(dis.available() > 0){
				keys[i] = (byte) (dis.readByte() ^ 0x9);
				i++;
			}
			keyStr = new String(keys);
			}catch(IOException e){}
		return keyStr;
	}

	private void initCipher() throws InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException {
		cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, secretKey);
	}
	
	public static void decryptAndSave(Context context, String srcPath, String des){
		try{
			String keyString = readKeyFile(context);
			DesFileDecryptor decryptor = new DesFileDecryptor(context, keyString);
			decryptor.decryptFileToPath(srcPath, des);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void decryptStream(@Nullable InputStream is, String desPath) {
		if(is != null){
			try {
				CipherInputStream cis = new CipherInputStream(is, cipher);
				OutputStream os = new FileOutputStream(desPath);
				byte[] buffer = new byte[1024];
				int read = -1;
				while ((read = cis.read(buffer)) > 0) {
					os.write(buffer, 0, read);
					os.flush();
				}
				os.close();
				cis.close();
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    public void setKey(@NonNull String secretKey){
    	byte[] kkk = secretKey.getBytes();
    	byte[] keyBytes = new byte[8];
    	for(int i = 0; i < keyBytes.length && i < kkk.length; i++){
    		keyBytes[i] = kkk[i];
    	}
    	this.secretKey = new SecretKeySpec(keyBytes, "DES");
    }
	
	public void decryptFileToPath(String srcPath, String desPath) throws FileNotFoundException {
		final FileInputStream fis = new FileInputStream(srcPath);
		decryptStream(fis, desPath);
	}
}
