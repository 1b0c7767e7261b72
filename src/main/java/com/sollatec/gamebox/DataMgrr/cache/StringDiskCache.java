/*
 * Caches strings in a static HashMap and as files in cacheDir, both keyed by md5(key) followed by
 * md5(subKey). Memory and disk are independent: putToMemory touches only the map, writeToDisk only
 * the file, and flushToDisk copies one map value to disk. memoryCache, cacheDir and rootDir are
 * static but set only by the constructor, so getInstance() must run before trimFileCache,
 * writeFile or removeFromMemory.
 */
package com.sollatec.gamebox.DataMgrr.cache;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.util.Md5Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class StringDiskCache {
	static HashMap<String, String> memoryCache;
	protected static String cacheDir;
	private static String rootDir;
	static StringDiskCache instance;

	/**
	 * Each construction picks rootDir and cacheDir again from the current mount state; the map is
	 * created only once.
	 */
	protected StringDiskCache(){
		if(memoryCache==null){
			memoryCache=new HashMap<String,String>();
		}
		try{
			if(!isExternalStorageMounted()){
				rootDir = MainApplication.getApplicationInstance().getFilesDir().getAbsolutePath();
				cacheDir = rootDir + "/diskCache";
			}else{
				rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
				cacheDir = rootDir + "/.yxmt/diskCache/"; 
			}
				
		}catch(Exception e){
			e.printStackTrace();
		}
	}
    
  /**
   * Before writing, checks free space on rootDir's file system. When that is below the need
   * threshold, it deletes the oldest cache files until more than the shortfall is freed. The write
   * itself works as in DiskImageCache.writeFile: null bytes do nothing and errors are only
   * printed.
   */
  static void writeFile(File file,byte[] bytes){
    	if(bytes==null)
    		return;
    	File parent=file.getParentFile();
        if(!parent.exists())
        	file.getParentFile().mkdirs();
        if(!parent.isDirectory())
        	return;
        StatFs fs=new StatFs(rootDir);
        int availableBlocks=fs.getAvailableBlocks();
        int blockSize=fs.getBlockSize();
        // Computed in float so that blocks times block size cannot overflow int on large volumes.
        float availableSize=(1.0f * availableBlocks) * blockSize;
        float need=6.16448E07F;
         
        // 可用空间不足时，从最旧的缓存文件开始删除
        if (availableSize < need) {
	        long toFree = (long) (need - availableSize);
	        
	        List<File> listFiles = new ArrayList<File>();
	        Collections.addAll(listFiles,new File(cacheDir).listFiles());
	        if(listFiles.size()>0){
	        	Collections.sort(listFiles, new OldestFirstComparator());
	        	File f = null;
	        	long fileSize = 0;
	        	// The total is tested before each deletion, so the file that pushes it past toFree
	        	// is still deleted. Example: toFree 100 with oldest-first sizes 60, 50, 40 deletes
	        	// the first two (totals 60, then 110) and keeps the 40.
	        	for (int i=0; fileSize <= toFree && i < listFiles.size();i++) {
	        		f = listFiles.get(i);
	        		fileSize += f.length();
					f.delete();
	        	}
	        }
        }

		file.delete();
		FileOutputStream out=null;
		try{
			file.createNewFile();
			out=new FileOutputStream(file);
			out.write(bytes);
			out.flush();
		}catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(out!=null){
				try{
					out.close();
				}catch (IOException ie) {
					ie.printStackTrace();
				}
			}
		}
    }
    
     protected static boolean isExternalStorageMounted(){
	    		String strState = Environment.getExternalStorageState();  
                if(strState.equals(Environment.MEDIA_MOUNTED))      
    	        {
                	return true;
    	        }
                return false;
	    	}
	    	
     /**
      * Lazy singleton; the first call also sets the static folders and map the other methods rely
      * on.
      */
     public static StringDiskCache getInstance(){
		if(instance==null)
			instance=new StringDiskCache();
		return instance;
	}
    /**
     * Keeps the newest files while their running size stays within the lower limit and deletes
     * every older file. Files past the lower limit but under the upper one are collected and
     * deleted after the loop; files past the upper one are deleted at once. Example with limits 10
     * and 15 and newest-first sizes 6, 3, 4, 5: totals 6 and 9 are kept, 13 is collected, and 18
     * is deleted at once.
     */
    public static void trimFileCache(){
    	List<File> listFiles=new ArrayList<File>();
    	File[] fss=new File(cacheDir).listFiles();
    	if(fss!=null&&fss.length>0){
    		Collections.addAll(listFiles, fss);
    	    if(listFiles.size()>0){
    	    	Collections.sort(listFiles, new NewestFirstComparator());
    	    	ArrayList<File> deleteList = new ArrayList<File>();
    	    	
    	    	long totalSize = 0;
    	    	boolean deleteFlag = false;//删除标志
    	    	// 从最新的文件开始累计大小，超过阈值的较旧文件被删除
    	    	for (int i=0; i < listFiles.size();i++) {
    	    		File file = listFiles.get(i);
    	    		totalSize += file.length();
    	    		if (totalSize > 1.4794752E07F) {
	    	    		if (totalSize < 3.08224E07F){
    	    				deleteFlag = true;
    	    				deleteList.add(file);
    	    			} else {
    	    				file.delete();
	    	    		}
    	    		}
    	    	}
    	    	if (deleteFlag) {
    	    		for (File file : deleteList) {
    	    			file.delete();
    	    		}
    	    	}
    	    	deleteList.clear();
	        }
    	}
    }
    /**
     * With an empty subKey, removes every entry whose stored key starts with md5(key), which is
     * every subKey under that key; otherwise removes only the one combined entry. It loops over a
     * copied key array so removals do not disturb the key set mid-loop.
     */
    public static void removeFromMemory(String key, String subKey) {
    	if (TextUtils.isEmpty(subKey)) {
    		key = Md5Util.md5String(key);
    		Set<String> keys = memoryCache.keySet();
    		for (String k : keys.toArray(new String[keys.size()])) {
    			if (k.startsWith(key)) {
    				memoryCache.remove(k);
    			}
    		}
    	} else {
    		key = Md5Util.md5String(key) + Md5Util.md5String(subKey);
    		memoryCache.remove(key);
    	}
    }
    
    public static void removeFromDiskAsync(String key, String subKey){
    	new AsyncFileRemover(key, subKey).start();
    }
    
    /**
     * Synchronized on the class, so removals queued by removeFromDiskAsync run one at a time. It
     * picks the folder from the current mount state rather than cacheDir, so it works before
     * getInstance(). An empty subKey deletes every file named with the md5(key) prefix.
     */
    static synchronized void removeFromDisk(String key, String subKey){
    	if (TextUtils.isEmpty(subKey)) {
    		key = Md5Util.md5String(key);
    		String cacheDir;
    		if(!isExternalStorageMounted()){
    			cacheDir = MainApplication.getApplicationInstance().getFilesDir().getAbsolutePath() + "/diskCache";
    		}else{
    			cacheDir = Environment.getExternalStorageDirectory() + "/.yxmt/diskCache/"; 
    		}
    		String[] names = new File(cacheDir).list();
    		if (names != null) {
    			for (String name : names) {
    				if (name.startsWith(key)) {
    					new File(cacheDir, name).delete();
    				}
    			}
    		}
    	} else {
    		String cacheDir;
    		if(!isExternalStorageMounted()){
    			cacheDir = MainApplication.getApplicationInstance().getFilesDir().getAbsolutePath() + "/diskCache";
    		}else{
    			cacheDir = Environment.getExternalStorageDirectory() + "/.yxmt/diskCache/"; 
    		}
    		new File(cacheDir, Md5Util.md5String(key)+Md5Util.md5String(subKey)).delete();
    	}
    	
    }
    
   /**
    * 直接传入key进行md5的计算
    */
    public String getFromMemory(String key, String subKey){
    	// A null or empty key hashes as the empty string, so both share entries; subKey is hashed
    	// as given.
    	key = TextUtils.isEmpty(key) ? "" : key;
    	return memoryCache.get(Md5Util.md5String(key)+Md5Util.md5String(subKey));
    }
     /**
      * 直接传入key进行md5的计算
      */
    public void putToMemory(String key, String subKey, String value){
 	 	key = TextUtils.isEmpty(key) ? "" : key;
 	 	memoryCache.put(Md5Util.md5String(key)+Md5Util.md5String(subKey),value);
     }
    
  /**
   * Writes only when the map holds a value, so a memory miss leaves any existing file as it was.
   */
  public void flushToDisk(String key, String subKey){
	  String value = getFromMemory(key, subKey);
	  if (value != null)
	    writeToDisk(key, subKey, value);
  }
  
  /**
   * 直接传入key进行md5的计算
   */
  public void writeToDisk(String key, String subKey, String value){
	 	if(value!=null){
	 		key = TextUtils.isEmpty(key) ? "" : key;
		 	// getBytes() uses the platform default charset, as does the InputStreamReader in
		 	// readFromDisk.
		 	StringDiskCache.writeFile(new File(cacheDir,Md5Util.md5String(key)+Md5Util.md5String(subKey)),value.getBytes());
	 	}
  }
  
  /**
   * 直接传入key进行md5的计算
   */
  public String readFromDisk(String key, String subKey){
	   // A null subKey, a missing file or any read error returns null.
	   if(subKey!=null){
		   	key = TextUtils.isEmpty(key) ? "" : key;
	 		 File file = new File(cacheDir,Md5Util.md5String(key)+Md5Util.md5String(subKey));
	 		 FileInputStream inputStream = null;
	 		 try {
		 		 inputStream = new FileInputStream(file);
		 		 InputStreamReader reader = new InputStreamReader(inputStream);
		 		 BufferedReader in = new BufferedReader(reader);
		 		 StringBuffer stringBuffer = new StringBuffer();
		 		 char[] chars = new char[4096];
		 		 int count;
		 		 // Read as characters, so line breaks come back as stored.
		 		 while ((count = in.read(chars)) != -1) {
		 			 stringBuffer.append(chars, 0, count);
		 		 }
		 		 String value = stringBuffer.toString();
	 			in.close();
	 			reader.close();
	 			inputStream.close();
	 			return value;
		 	} catch (Exception e) {
		 		
		 	} finally {
		 		if (inputStream != null) {
		 			try {
		 				inputStream.close();
		 			} catch (IOException ie) {
		 			}
		 		}
		 	}
	   }
	   return null;
  }
}
