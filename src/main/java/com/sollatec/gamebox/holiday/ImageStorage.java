/*
 * Manages notice images in the IMAGE_DIR folder of every storage volume that
 * SysCheckUtils.getStorageVolumes reports. It creates those folders, deletes files older than a
 * cutoff, deletes one image by name, and copies an image into a date-named archive file one level
 * up. The volume-wide methods build each path as the volume name plus IMAGE_DIR plus an optional
 * file name. getImageDir works only on the primary external storage directory.
 */
package com.sollatec.gamebox.holiday;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sollatec.gamebox.sysinfo.SysCheckUtils;
import com.sollatec.gamebox.sysinfo.TaskInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ImageStorage {
	public static final String TAG = ImageStorage.class.getSimpleName();
	
	/**
	 * Appended straight to a volume root path, so it begins and ends with a slash and callers add
	 * a bare file name after it.
	 */
	public static final String IMAGE_DIR = "/DoctorAn/images/";
	
	public static void createImageDirs(@NonNull Context context) {
		
		try {
			StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
			ArrayList<TaskInfo> storages = SysCheckUtils.getStorageVolumes(sm);
			for (int i = 0; i < storages.size(); i++) {
				String imagePath = storages.get(i).name + IMAGE_DIR;
				File imageFolder = new File(imagePath);
				if (!imageFolder.exists()) {
					// mkdirs also creates the missing DoctorAn parent folder.
					imageFolder.mkdirs();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * expiredTime is an epoch-millisecond cutoff compared against each file's lastModified time;
	 * every volume is visited even if an earlier one has no image folder.
	 */
	public static void deleteExpiredImages(@NonNull Context context, long expiredTime) {
		
		try {
			StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
			ArrayList<TaskInfo> storages = SysCheckUtils.getStorageVolumes(sm);
			
			for (int i = 0; i < storages.size(); i++) {
				String imagePath = storages.get(i).name + IMAGE_DIR;
				deleteOlderFiles(imagePath, expiredTime);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loop over the image folder and delete the files last modified before the specified time
	 */
	private static void deleteOlderFiles(String imageFolder, long expiredTime) {
		if (TextUtils.isEmpty(imageFolder)) {
			return;
		}
		
		File folder = new File(imageFolder);
		// A missing folder, or a plain file at that path, leaves nothing to clean.
		if ( (!folder.exists()) || (!folder.isDirectory()) ) {
			return;
		}
		
		File[] files = folder.listFiles();
		// listFiles gives null when the folder cannot be listed.
		if ( (files == null) || (files.length <= 0) ) {
			return ;
		}
		
		for (File file : files) {
			// Subfolders are left alone; only regular files are deleted.
			if (!file.isFile()) {
				continue;
			}
			long lastModifyTime = file.lastModified();
			// Only strictly older files are removed: with a cutoff of 1000, a file modified at 999
			// is deleted and one modified at 1000 is kept.
			if (expiredTime > lastModifyTime) {
				file.delete();
			}
		}
	}
	
	public static boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		// Only the read-write mounted state counts; MEDIA_MOUNTED_READ_ONLY yields false.
		return (state.equals(Environment.MEDIA_MOUNTED));
	}
	
	public static void deleteImage(@NonNull Context context, String imageName) {
		try {
			StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
			ArrayList<TaskInfo> storages = SysCheckUtils.getStorageVolumes(sm);
			
			for (int i = 0; i < storages.size(); i++) {
				String imagePath = storages.get(i).name + IMAGE_DIR + imageName;
				File image = new File(imagePath);
				// File.length is 0 for a missing file, so both absent and empty files are skipped
				// on that volume.
				if ( (image == null) || (image.length() <= 0) ) {
					continue;
				}
				
				image.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies the first volume's matching image into that volume's DoctorAn folder and returns the
	 * copy result without checking later volumes; returns false when external storage is not
	 * mounted or no volume has the image.
	 */
	public static boolean moveImageToArchive(@NonNull Context context, String imageName, long expiredTime) {
		if (!isExternalStorageMounted()) {
			return false;
		}
		
		StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		ArrayList<TaskInfo> storages = SysCheckUtils.getStorageVolumes(sm);
		
		for (int i = 0; i < storages.size(); i++) {
			TaskInfo si = storages.get(i);
			String imagePath = si.name + IMAGE_DIR + imageName;
			String targetPath = si.name + "/DoctorAn/";
			File image = new File(imagePath);
			if ( (!image.exists()) || !image.isFile()) {
				continue;
			}
			
			Date expire = new Date(expiredTime);
			// Hour precision in the default time zone: a cutoff at 14:30 gives a name ending in
			// -14.jpg, so two cutoffs in the same hour map to one archive file and the later copy
			// replaces the earlier.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH");
			String targetFile = targetPath + sdf.format(expire) + ".jpg";
			return ImageStorage.copyFile(imagePath, targetFile);
		}
		
		return false;
	}
	
	/**
	 * Returns true only when the source exists and the whole copy finishes; a missing source or
	 * any exception gives false. An existing target is overwritten because append is false.
	 */
	public static boolean copyFile(String oldFile, String newFile) { 
		boolean ret = false;
		try {
			File orign = new File(oldFile);
			if (orign.exists()) { 
				InputStream inStream = new FileInputStream(oldFile);
				try {
					OutputStream out = new FileOutputStream(newFile, false);
					try {
						byte[] buf = new byte[4098];
						int size;
						// read returns -1 at end of stream, which ends the loop; the buffer size
						// only sets the chunk length.
						while ( (size = inStream.read(buf)) > 0 ) {
							out.write(buf, 0, size);
						}
					} finally {
						// The output is closed before the input, and each stream is closed even
						// when copying throws.
						out.close();
					}
				} finally {
					inStream.close();
				}
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * Get the image dir in sdcard
	 * The folder will be created if not exists
	 */
	@NonNull
	public static String getImageDir() {
        // Unlike the volume-wide methods, this looks only at the primary external storage
        // directory.
        String imagePath = Environment.getExternalStorageDirectory().getPath() + IMAGE_DIR;
        File imageFolder = new File(imagePath);
        
        //if the imageFolder not exists, create it
        if (!imageFolder.exists()) {
            imageFolder.mkdirs();
        }
        
        return imagePath;
    }
}
