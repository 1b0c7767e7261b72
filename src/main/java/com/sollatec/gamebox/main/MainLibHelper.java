/*
 * Wraps the native main library. The static block loads it from an absolute path when the class is
 * first used, so every native method depends on that load. indexOfSoName turns a library file name
 * into the integer id that updateLibrary and canReplaceLibrary take. The single instance is
 * created lazily under the class lock.
 */
package com.sollatec.gamebox.main;

import android.support.annotation.Nullable;

/**
 * JNI库更新助手
 *
 */
public class MainLibHelper {
	
	
	/**
	 * System.load needs an absolute path like this one; a plain name would not be found.
	 */
	public static final String PATH_MAIN_GAMEBOX_LIB = "/data/data/com.sollatec.gamebox/so/libMainGamebox.so";
	public static final String NAME_MAIN_GAMEBOX_LIB = "libMainGamebox.so";
	
	//不同库的名称
	public static final String NAME_LIB_INTERCEPT = "libintercept.so";
	public static final String NAME_LIB_FTYP = "libftyp.so";
	public static final String NAME_LIB_MSGPARSER = "libMsgParse.so";//消息解析库
	public static final String NAME_LIB_STRONGBOX = "libDoctorAn.so";//保密箱库
	public static final String NAME_LIB_MARKNUMBER = "libmarknumber.so";//标记号码库
	public static final String NAME_LIB_CBA_INTERCEPT = "libCBAintercept.so";
	public static final String NAME_LIB_PWS = "libpws.so";
	
	//不同库名称对应的ID号
	public static final int INDEX_LIB_INTERCEPT = 0;
	public static final int INDEX_LIB_FTYP = 1;
	public static final int INDEX_LIB_MSG_PARSER = 2;
	public static final int INDEX_LIB_STRONGBOX = 3;
	public static final int INDEX_LIB_MARKNUMBER = 4;
	public static final int INDEX_LIB_CBA_INTERCEPT = 5;
	public static final int INDEX_LIB_PWS_DECRYPT = 6;
	
	@Nullable
	private static MainLibHelper sInstance = null;
	
	private MainLibHelper(){
		
	}
	
	@Nullable
	public static synchronized MainLibHelper getInstance(){
		// The method is synchronized on the class, so concurrent first calls still share one
		// instance.
		if(sInstance == null){
			sInstance = new MainLibHelper();
		}
		
		return sInstance;
	}
	
	/**
	 * 传入动态库文件路径，初始化数据
	 * @param paths
	 */
	public native int initMainLibrary(String[] paths);
	
	/**
	 * 告知本地框架层库的更新情况，传入的用SOID表示
	 * @param id
	 */
	public native int updateLibrary(int id);
	
	/**
	 * 根据ID查询动态库是否可以替换
	 * @param id	动态库的下标
	 */
	public native int canReplaceLibrary(int id);
	
	/**
	 * Passes the id straight to the native update call and returns its result.
	 */
	public int updated(int id){
		return updateLibrary(id);
	}
	
	/**
	 * 根据库名获取链接库下标
	 * @param soName
	 * @return 下标，未知库名返回-1
	 * 
	 * @see #NAME_LIB_CBA_INTERCEPT
	 * @see #NAME_LIB_FTYP
	 * @see #NAME_LIB_INTERCEPT
	 * @see #NAME_LIB_MARKNUMBER
	 * @see #NAME_LIB_MSGPARSER
	 * @see #NAME_LIB_PWS
	 * @see #NAME_LIB_STRONGBOX
	 */
	public static int indexOfSoName(@Nullable String soName){
		// The name must match exactly, case included. For example "libftyp.so" gives 1, while null
		// or any other name gives -1.
		int index = -1;
		
		if(soName!=null){
			if(soName.equals(NAME_LIB_INTERCEPT)){
				index = INDEX_LIB_INTERCEPT;
			}else if(soName.equals(NAME_LIB_FTYP)){
				index = INDEX_LIB_FTYP;
			}else if(soName.equals(NAME_LIB_MSGPARSER)){
				index = INDEX_LIB_MSG_PARSER;
			}else if(soName.equals(NAME_LIB_STRONGBOX)){
				index = INDEX_LIB_STRONGBOX;
			}else if(soName.equals(NAME_LIB_MARKNUMBER)){
				index = INDEX_LIB_MARKNUMBER;
			}else if(soName.equals(NAME_LIB_CBA_INTERCEPT)){
				index = INDEX_LIB_CBA_INTERCEPT;
			}else if(soName.equals(NAME_LIB_PWS)){
				index = INDEX_LIB_PWS_DECRYPT;
			}
		}
		
		return index;
	}
	
	static{
		// Runs once when the class loads. If the file is missing, this throws
		// UnsatisfiedLinkError, and every later use of the class fails.
		System.load(PATH_MAIN_GAMEBOX_LIB);
	}
}
