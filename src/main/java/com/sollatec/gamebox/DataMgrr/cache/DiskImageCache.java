/*
 * Serves as a Volley ImageCache on disk, with one shared RequestQueue and up to three ImageLoaders
 * built lazily, one per cache type. TYPE_LRU stores PNG-compressed bitmaps in a shared
 * DiskLruCache keyed by the URL's md5. TYPE_FILE writes them as plain files named by that md5 in
 * cacheDir. TYPE_DEFAULT matches neither branch of getBitmap or putBitmap, so its cache always
 * misses and stores nothing.
 */
package com.sollatec.gamebox.DataMgrr.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.sollatec.gamebox.main.MainApplication;
import com.sollatec.gamebox.util.Md5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DiskImageCache implements ImageCache {
	private static RequestQueue requestQueue;
	private static ImageLoader defaultLoader;
	private static ImageLoader lruLoader;
	private static ImageLoader fileLoader;
	public final static int TYPE_LRU = 0;
	public final static int TYPE_DEFAULT = 1;
	public final static int TYPE_FILE = 2;
	/**
	 * Set by getImageLoader through the private constructor; only TYPE_LRU and TYPE_FILE change
	 * what getBitmap and putBitmap do.
	 */
	private int cacheType = TYPE_DEFAULT;
	/**
	 * Set per instance even when opening diskLruCache fails; the TYPE_FILE paths read and write
	 * here.
	 */
	private String cacheDir;
	private static DiskLruCache diskLruCache;
	private final static int DISK_CACHE_SIZE_SMALL = 1024*1024*1;
	private final static int DISK_CACHE_SIZE_LARGE=1024*1024*12;
    /**
     * The static diskLruCache is opened by the first instance and reused by later ones: 1 MiB on
     * internal storage, 12 MiB on external.
     */
    private DiskImageCache() {
    	int maxMemory = (int)Runtime.getRuntime().maxMemory();//maxMemory()判断当前JVM可以使用的内存总量（以字节为单位）。
        int mFixLeft = maxMemory / 100;
        try{
	        if(!isExternalStorageMounted()){
	        	cacheDir = MainApplication.getApplicationInstance().getFilesDir().getAbsolutePath() + "/diskCache";
	        	if (diskLruCache == null)
	        		diskLruCache = DiskLruCache.open(new File(cacheDir), 1, 1, DISK_CACHE_SIZE_SMALL);
	        }else{
	        	cacheDir = Environment.getExternalStorageDirectory() + "/.yxmt/diskCache/"; 
	        	if (diskLruCache == null)
	        		diskLruCache = DiskLruCache.open(new File(cacheDir), 1, 1, DISK_CACHE_SIZE_LARGE);
	        }
        }catch(IOException e){
        	// On failure diskLruCache keeps its earlier value, possibly null, which getBitmap() checks
        	// for.
        	e.printStackTrace();
        }
   
    }
    
    private DiskImageCache(int type) {
    	this();
    	cacheType = type;
    }
    
	/**
	 * Built on the first call and shared by every loader from getImageLoader.
	 */
	public static RequestQueue getRequestQueue() {
		if (requestQueue == null)
			requestQueue = Volley.newRequestQueue(MainApplication
					.getApplicationInstance());
		return requestQueue;
	}

	/**
	 * Each type's loader is built once and then reused, each with its own DiskImageCache instance.
	 */
	public static ImageLoader getImageLoader(int type) {
		ImageLoader loader;
		switch (type) {
		case TYPE_LRU:
			if (lruLoader == null) {
				DiskImageCache lruCache = new DiskImageCache(type);
				lruLoader = new ImageLoader(getRequestQueue(), lruCache);
			}
			loader = lruLoader;
			break;
		case TYPE_DEFAULT:
			if (defaultLoader == null) {
				DiskImageCache diskCache = new DiskImageCache(type);
				defaultLoader = new ImageLoader(getRequestQueue(), diskCache);
			}
			loader = defaultLoader;
			break;
		case TYPE_FILE:
			if (fileLoader == null) {
				DiskImageCache diskCache = new DiskImageCache(type);
				fileLoader = new ImageLoader(getRequestQueue(), diskCache);
			}
			loader = fileLoader;
			break;
		// An unknown type shares lruLoader; if this branch builds it first, its cache keeps the
		// unknown type and so neither reads nor stores bitmaps.
		default:
			if (lruLoader == null) {
				DiskImageCache lruCache = new DiskImageCache(type);
				lruLoader = new ImageLoader(getRequestQueue(), lruCache);
			}
			loader = lruLoader;
			break;
		}

		return loader;
	}
	  
	 /**
	  * Replaces file with bytes. Null bytes do nothing, missing parent folders are created, and a
	  * parent that is still not a directory stops the write. IO errors are only printed, so
	  * callers cannot tell whether the write happened.
	  */
	 public static void writeFile(File file,byte[] bytes){
	    	
		 if(bytes==null)
	    		return;
	    	File parent=file.getParentFile();
	        if(!parent.exists())
	        	file.getParentFile().mkdirs();
	        if(!parent.isDirectory())
	        	return;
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
	 public static void removeAsync(String urlKey){
	    	new AsyncImageRemover(urlKey).start();
	 }
	 
		public static boolean isExternalStorageMounted() {
			String strState = Environment.getExternalStorageState();
			if (strState.equals(Environment.MEDIA_MOUNTED)) {
				return true;
			}
			return false;
		}
	 
	 /**
	  * Synchronized on the class. It recomputes the folder from the current mount state, so it can
	  * target a different folder than an instance's cacheDir. The file name is the URL's md5, as
	  * in the TYPE_FILE layout.
	  */
	 static synchronized void removeFromDisk(String urlKey){
		 
		String cacheDir;
		if(!isExternalStorageMounted()){
			cacheDir = MainApplication.getApplicationInstance().getFilesDir().getAbsolutePath() + "/diskCache";
		}else{
			cacheDir = Environment.getExternalStorageDirectory() + "/.yxmt/diskCache/"; 
		}
		File f=new File(cacheDir,Md5Util.md5String(urlKey));   
		f.delete();
	        
	    }
	 
	@Override
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = null;
		if (bitmap == null) {
			switch (cacheType) {
			case TYPE_LRU:
				try {
					// A null diskLruCache, left by a failed open, counts as a miss.
					DiskCacheSnapshot snapshot = diskLruCache != null ? diskLruCache.get(Md5Util.md5String(url)) : null;
					if (snapshot != null) {
						InputStream inputStream = snapshot.getInputStream(0);
						if (inputStream != null) {
							try {
								// Only value index 0 is read, the same index putBitmap writes.
								bitmap = BitmapFactory.decodeStream(inputStream);
							} finally {
								inputStream.close();
							}
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			case TYPE_FILE:
				// decodeFile returns null when the file is missing or cannot be decoded, which the
				// loader takes as a miss.
				bitmap = BitmapFactory.decodeFile(new File(cacheDir,
						Md5Util.md5String(url)).getAbsolutePath());
				break;
			}
		}
		return bitmap;
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		switch (cacheType) {
		case TYPE_LRU:
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			// Any exception inside, including one from the reopen, is caught and dropped, so a
			// failed store just leaves the image uncached.
			try {
				Editor editor = diskLruCache != null ? diskLruCache.edit(Md5Util.md5String(url)) : null;
				if (editor != null && bitmap != null) {
					OutputStream outputStream = null;
					boolean committed = false;
					try {
					outputStream = editor.newOutputStream(0);
					// On a null stream the shared cache is reopened inside an imgcache subfolder,
					// which replaces diskLruCache for all later gets and puts; the retry still
					// asks the original editor.
					if (outputStream == null) {// 重新打开一次lrucache
						try {
							if (!isExternalStorageMounted()) {
								cacheDir = MainApplication
										.getApplicationInstance()
										.getFilesDir().getAbsolutePath()
										+ "/diskCache";
								diskLruCache = DiskLruCache.open(new File(
										cacheDir, "imgcache"), 1, 1,
										DISK_CACHE_SIZE_SMALL);
							} else {
								cacheDir = Environment
										.getExternalStorageDirectory()
										+ "/.yxmt/diskCache/";
								diskLruCache = DiskLruCache.open(new File(
										cacheDir, "imgcache"), 1, 1,
										DISK_CACHE_SIZE_LARGE);
							}
							outputStream = editor.newOutputStream(0);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (outputStream != null) {
						// PNG is lossless, so the quality argument has no effect; the entry is
						// committed only when compression reports success.
						if (bitmap
								.compress(
										Bitmap.CompressFormat.PNG,
										100,
										outputStream)) {
							editor.commit();
							committed = true;
						}
					}
					} finally {
						// Runs on every path: it closes the stream and aborts any edit that was
						// not committed, so each edit ends either committed or aborted.
						try {
							if (outputStream != null)
								outputStream.close();
						} finally {
							if (!committed)
								editor.abort();
						}
					}
				}
				byteArrayOutputStream.close();
			} catch (Exception e) {

			}
			break;
		case TYPE_FILE:
			File file = new File(cacheDir, Md5Util
					.md5String(url));

			// Compresses into memory first so writeFile gets the whole byte array in one call; if
			// compression fails no file is touched.
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
				writeFile(file, stream.toByteArray());
			}
			break;
		}
	}
}
