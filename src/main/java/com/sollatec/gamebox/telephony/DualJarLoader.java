package com.sollatec.gamebox.telephony;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.Context;

import dalvik.system.DexClassLoader;

import java.io.File;

public class DualJarLoader {
	
	private static final String DUAL_DIR = "/data/data/com.sollatec.gamebox/dual/";
	private static boolean reloadRequested = false;

	public static @Nullable Class<?> loadDualClass(@NonNull Context context, String keyName) {
		
		File dualDir = new File(DUAL_DIR);
		if(!dualDir.exists()){
			dualDir.mkdirs();
		}
		
		String dualJarPath = DUAL_DIR + "dual_" + keyName + ".jar";
		File src = null;
		File dual = new File(dualJarPath);
		boolean needDecrypt = false;
		
		if(reloadRequested){
			needDecrypt = true;
			reloadRequested = false;
			if(dual.exists()){
				dual.delete();
			}
			File dualDex = new File(DUAL_DIR + "dual_" + keyName + ".dex");
			if(dualDex.exists()){
				dualDex.delete();
			}
			src = new File("/data/data/com.sollatec.gamebox" + "/files/" + keyName + ".key");
		}else{
			if(!dual.exists()){
				needDecrypt = true;
				src = new File("/data/data/com.sollatec.gamebox" + "/files/" + keyName + ".key");
			}	
		}
		if(needDecrypt){
			DesFileDecryptor.decryptAndSave(context, src.getAbsolutePath(), dualJarPath);
		}
		
		DexClassLoader dexCloader = new DexClassLoader(dual.getAbsolutePath(), dualDir.getAbsolutePath(), null, context.getClassLoader());
	
		Class<?> clazz = null;
		try{
			clazz = dexCloader.loadClass("com.sollatec.dualtelephonymanager.DoubleTelephonyManager");
		}catch(Exception e){
		}
		return clazz;
	}
	
	public static void forceReload(){
		reloadRequested = true;
	}
}
