/*
 * Collects hardware and storage facts for an Android device and returns them as plain values.
 * Mount points come from parsing /proc/mounts and, on API levels above ICE_CREAM_SANDWICH, from
 * reflective StorageManager calls. getMountedPaths also refills a static map of mounted volumes,
 * which getStorageVolumes later reads through getMountedVolumeMap, so getMountedPaths must run
 * first for that map to hold current data. getStorageVolumes then sizes each chosen path with
 * StatFs and wraps it in TaskInfo objects. Camera and CPU helpers open cameras or read /proc and
 * /sys files, and they return 0 or empty strings when that fails.
 */
package com.sollatec.gamebox.sysinfo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SysCheckUtils {
	private static final String TAG = "ToolsSysCheckUtils";
	/**
	 * Set to true by several branches of getStorageVolumes, and cleared only when a lone volume
	 * matches the data partition in both sizes. Being static, its value carries over from one call
	 * to the next.
	 */
	private static boolean internalStorage = false;
	
	/**
	 * Keys are volume paths that StorageManager reports as MEDIA_MOUNTED, each mapped to true. It
	 * stays null until getMountedPaths runs on an API level above ICE_CREAM_SANDWICH, and each
	 * such run replaces it with a new map.
	 */
	@Nullable
	private static HashMap<String, Boolean> mountedVolumes = null;
	
	/**
     * Get max photo pixels of all of photo that camera can create.
     * The camera is released afterwards.
     */
    public static int getMaxPictureMegapixels(@NonNull Camera camera) {
        // Stays 0 if the size list is empty or reading the parameters throws, so callers cannot
        // tell "no sizes" apart from "failed".
        int maxMPixels = 0;

        try {
            Camera.Parameters params = camera.getParameters();
            List<Camera.Size> supportedPictureSizes = params.getSupportedPictureSizes();
            for(int i=0, length=supportedPictureSizes.size(); i<length; ++i) {
                // The result is pixel count divided by 10,000 with integer division. For example,
                // 4000 x 3000 gives 12,000,000 / 10000 = 1200, so the value is in units of ten
                // thousand pixels.
                int curMPixels = supportedPictureSizes.get(i).height *
                        supportedPictureSizes.get(i).width / 10000;
                maxMPixels = Math.max(maxMPixels, curMPixels);
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            // The camera is released whether or not reading succeeded, so the caller must not use
            // the camera after this method returns.
            if(camera != null) {
                camera.release();
            }
        }
        return maxMPixels;
    }
    
    /**
     * Convert ip to string.
     */
    @NonNull
    public static String ipToString(int ip) {
        StringBuilder addressBuilder = new StringBuilder();
        addressBuilder.append(ip&0xff).append(".").
        append((ip>>8)&0xff).append(".").
        append((ip>>16)&0xff).append(".").
        append(ip>>24 & 0xff);
        return addressBuilder.toString();
    }
    
    @NonNull
    public static ArrayList<String> getMountedPaths(@Nullable StorageManager manager) {
        ArrayList<String> paths = new ArrayList<String>();
        BufferedReader reader = null;
        FileReader fileReader = null;
        try {
            ArrayList<String> devs = new ArrayList<String>();

            // Each /proc/mounts line is "device mountpoint fstype options ...", so after the
            // whitespace split, items[0] is the device and items[1] is the mount point.
            fileReader = new FileReader("/proc/mounts");
            reader = new BufferedReader(fileReader, 8192);
            String line;
            while ((line = reader.readLine()) != null) {
                // Only lines containing these exact option substrings are kept, and any line
                // mentioning "asec" is dropped. This is a substring test, so "uid=10001" would
                // also match "uid=1000".
                if (line.contains("uid=1000") &&
                        (line.contains("gid=1015") || line.contains("gid=1023")) &&
                        !line.contains("asec")) {
                    String[] items = line.split("\\s+");
                    
                    // Deduplicates by device, not by mount point, so a device mounted twice
                    // contributes only its first mount point.
                    if (devs != null && !devs.contains(items[0])) {
                        devs.add(items[0]);
                        paths.add(items[1]);
                    }
                }
            }

            // Runs only on API levels above ICE_CREAM_SANDWICH. On older levels the static map is
            // left untouched, so getMountedVolumeMap keeps returning its previous value, or null.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // The map is replaced before the null-manager check, so a call with a null manager
                // still leaves an empty, non-null map behind.
                mountedVolumes = new HashMap<String, Boolean>();

                if (manager == null) {
                    return paths;
                }
                // getVolumePaths is looked up by reflection on StorageManager. If it is absent,
                // NoSuchMethodException is caught below and the /proc/mounts paths gathered so far
                // are returned.
                String[] volumes = (String[])StorageManager.class.getMethod("getVolumePaths")
                    .invoke(manager);
                if (null == volumes) {
                    return paths;
                }
                for (int i=0; i<volumes.length;i++) {
                    // The same method lookup is repeated on each pass of the loop. The state
                    // string is compared with Environment.MEDIA_MOUNTED, so volumes in any other
                    // state are skipped.
                    Method getVolumeState = StorageManager.class.getMethod("getVolumeState", 
                            String.class);
                    String path = volumes[i];

                    if(android.os.Environment.MEDIA_MOUNTED.equals(
                            (String)getVolumeState.invoke(manager, path))) {
                        if(!paths.contains(path)) {
                            paths.add(path);
                        }
                        
                        // Only mounted volumes enter the map. This includes ones already found in
                        // /proc/mounts, which were not re-added to paths.
                        mountedVolumes.put(path, true);
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } finally {
            // Closes the underlying reader and its BufferedReader wrapper. Any error while closing
            // is printed and ignored.
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return paths;
    }
    
    /**
     * Get total size and remain size of device storage.
     * @return storage size array.
     */
    @NonNull
    public static long[] getStorageSpace(String partitionPath) {
        long totalSize = 0;
        long freeSize = 0;
        long[] sizeArray = {totalSize, freeSize};

        try {
            File partitionFile = new File(partitionPath);

            // StatFs reports block size in bytes, so despite the KB names both totals come out in
            // bytes. For example, 4096-byte blocks x 1,000,000 blocks gives 4,096,000,000. The
            // block values are widened to long before multiplying.
            StatFs statFs = new StatFs(partitionFile.getPath());
            long blockSizeKB = statFs.getBlockSize();
            long blockCountKB = statFs.getBlockCount();
            long avaliableKB = statFs.getAvailableBlocks();
            long totalSizeKB = blockCountKB * blockSizeKB;
            long freeSizeKB = blockSizeKB * avaliableKB;
            totalSize = totalSizeKB;
            freeSize = freeSizeKB;
            sizeArray[0] = totalSize;
            sizeArray[1] = freeSize;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns {0, 0} if the path cannot be read, so a caller cannot tell an unreadable path
        // from an empty one.
        return sizeArray;
    }
    
    /**
     * Get volumes information.
     * @return volumes information.
     */
    @NonNull
    public static ArrayList<TaskInfo> getStorageVolumes(StorageManager storageManager) {
        ArrayList<TaskInfo> storageVolumes = new ArrayList<TaskInfo>();
        
        try {
            // This call also refreshes the static map that getMountedVolumeMap returns below.
            // Swapping these two steps would leave the branches reading stale or null data.
            ArrayList<String> volumes = getMountedPaths(storageManager);
            if (null == volumes) {
                return storageVolumes;
            }
            
            String internalPath = null;

            // The shape of the result depends on how many paths were found. No paths gives an
            // empty list, one or two paths are sized directly, and three or more are first
            // filtered against the mounted-volume map.
            switch(volumes.size()) {
            case 0:
                break;
            case 1: {
                TaskInfo item = new TaskInfo();
                String path = volumes.get(0);
                HashMap<String, Boolean> mountpoints = getMountedVolumeMap();
                if (mountpoints != null) {
                    // With the map present, a path mapped to true sets internalStorage, and any
                    // other path marks the item finished. Without the map (older API levels), a
                    // non-removable external storage sets internalStorage instead.
                    if(Boolean.TRUE.equals(mountpoints.get(path))) {
                        internalStorage = true;
                    } else {
                        item.finished = true;
                    }
                } else if(!Environment.isExternalStorageRemovable()) {
                    internalStorage = true;
                } else {
                    item.finished = true;
                }
                
                long[] sizeArray = getStorageSpace(path);
                // TaskInfo's time fields are reused to hold sizes: startTime gets total bytes and
                // endTime gets free bytes, as returned by getStorageSpace.
                item.startTime = sizeArray[0];
                item.endTime = sizeArray[1];
                item.name = path;

                long[] dataPartitionSize = getDataPartitionSpace();
                // If the lone volume has exactly the same total and free bytes as the data
                // partition, it is treated as that partition, and internalStorage is cleared.
                if(null != dataPartitionSize && dataPartitionSize[0] == sizeArray[0]
                    && dataPartitionSize[1] == sizeArray[1]) {
                    internalStorage = false;
                }
                storageVolumes.add(item);
                
                break;
            }
            case 2: {
                // Two paths always set internalStorage before any checks. The early break below,
                // taken when a path is null, therefore still leaves the flag set while returning
                // an empty list.
                internalStorage = true;
                String sdcardPath = Environment.getExternalStorageDirectory().toString();
                boolean isMSDRemovable = Environment.isExternalStorageRemovable();
                TaskInfo itemOne = new TaskInfo();
                TaskInfo itemTwo = new TaskInfo();
                String verOnePath = volumes.get(0);
                String verTwoPath = volumes.get(1);

                if (null == verOnePath || null == verTwoPath) {
                    break;
                }
                String verOnePanth = verOnePath + "/";
                String verTwoPanth = verTwoPath + "/";

                // The trailing "/" makes this a nesting check rather than a prefix check.
                // "/mnt/sdcard/ext/" contains "/mnt/sdcard/", so itemOne is marked finished, but
                // "/mnt/sdcard2/" does not contain "/mnt/sdcard/". The nested volume is the one
                // marked finished.
                if(verOnePanth.contains(verTwoPanth)) {
                    itemOne.finished = true;
                    itemTwo.finished = false;
                } else if(verTwoPanth.contains(verOnePanth)){
                    itemOne.finished = false;
                    itemTwo.finished = true;

                    // For this one device model string, the result of the nesting check is
                    // reversed, so the outer path is marked finished instead.
                    if("K-Touch W806+".equals(Build.MODEL)){
                        itemOne.finished = true;
                        itemTwo.finished = false;
                    }
                } else {
                    // When neither path is nested in the other, the path equal to the external
                    // storage directory decides the flags. If storage is removable, that path is
                    // marked finished; if not, the other path is. If neither path matches, both
                    // items keep whatever value a new TaskInfo has.
                    if(isMSDRemovable) {
                        if(null != verOnePath && verOnePath.equals(sdcardPath)) {
                            itemOne.finished = true;
                            itemTwo.finished = false;
                        }

                        if(null != verTwoPath && verTwoPath.equals(sdcardPath)) {
                            itemOne.finished = false;
                            itemTwo.finished = true;
                        }
                    } else {
                        if(null != verOnePath && verOnePath.equals(sdcardPath)) {
                            itemOne.finished = false;
                            itemTwo.finished = true;
                        }

                        if(null != verTwoPath && verTwoPath.equals(sdcardPath)) {
                            itemOne.finished = true;
                            itemTwo.finished = false;
                        }
                    }
                }

                long[] sizeArrayOne = getStorageSpace(verOnePath);
                itemOne.startTime = sizeArrayOne[0];
                itemOne.endTime = sizeArrayOne[1];
                itemOne.name = verOnePath;
                storageVolumes.add(itemOne);

                long[] sizeArrayTwo = getStorageSpace(verTwoPath);
                itemTwo.startTime = sizeArrayTwo[0];
                itemTwo.endTime = sizeArrayTwo[1];
                itemTwo.name = verTwoPath;
                storageVolumes.add(itemTwo);
                break;
            }
            default: {
                // The local list below shadows the static field of the same name. Only this local
                // list is used in the branch.
                HashMap<String, Boolean> mountpoints = getMountedVolumeMap();
                ArrayList<String> mountedVolumes = new ArrayList<String>();
                
                // With no map, meaning getMountedPaths ran on an older API level, only the path
                // equal to the external storage directory is reported. Its finished flag is not
                // set, and if no path matches, the list stays empty.
                if (null == mountpoints) {
                    String sdcardPath = Environment.getExternalStorageDirectory().toString();

                    for(int i=0; i<volumes.size(); i++) {
                        String path = volumes.get(i);

                        if(path.equals(sdcardPath)) {
                            internalPath = path;
                        }
                    }

                    if(null != internalPath) {
                        TaskInfo item = new TaskInfo();

                        long[] sizeArray = getStorageSpace(internalPath);
                        item.startTime = sizeArray[0];
                        item.endTime = sizeArray[1];
                        item.name = internalPath;
                        storageVolumes.add(item);
                    }

                    break;
                }

                for(int i=0; i<volumes.size(); i++) {
                    String path = volumes.get(i);
                    // Paths from /proc/mounts that StorageManager did not report as mounted are
                    // dropped here.
                    if(mountpoints.containsKey(path)) {
                        mountedVolumes.add(path);
                    }
                }

                switch(mountedVolumes.size()) {
                case 0:
                    break;
                case 1: {
                    TaskInfo item = new TaskInfo();

                    // The flags go the opposite way from the outer one-path case. Here, removable
                    // external storage sets internalStorage, while non-removable storage marks the
                    // item finished.
                    if(Environment.isExternalStorageRemovable()) {
                        internalStorage = true;
                    } else {
                        item.finished = true;
                    }

                    String path = mountedVolumes.get(0);
                    long[] sizeArray = getStorageSpace(path);
                    item.startTime = sizeArray[0];
                    item.endTime = sizeArray[1];
                    item.name = path;
                    storageVolumes.add(item);
                    break;
                }
                default: {
                    TaskInfo itemOne = new TaskInfo();
                    TaskInfo itemTwo = new TaskInfo();
                    // verTwoPath is the external storage directory, verOnePath the last other volume
                    String verOnePath = null;
                    String verTwoPath = null;
                    String sdcardPath = Environment.getExternalStorageDirectory().toString();
                    
                    // At most two paths survive this loop: the external storage directory and the
                    // last other path. With three or more mounted paths, earlier non-matching
                    // entries are not reported.
                    for(int i=0; i<mountedVolumes.size(); i++) {
                        String path = mountedVolumes.get(i);

                        if(path.equals(sdcardPath)) {
                            verTwoPath = path;
                        } else {
                            verOnePath = path;
                        }
                    }

                    // Only a non-external path was found. It is reported alone, using the same
                    // removable rule as the single-mounted case above.
                    if(null != verOnePath && null == verTwoPath) {
                        if(Environment.isExternalStorageRemovable()) {
                            internalStorage = true;
                        } else {
                            itemOne.finished = true;
                        }

                        long[] sizeArray = getStorageSpace(verOnePath);
                        itemOne.startTime = sizeArray[0];
                        itemOne.endTime = sizeArray[1];
                        itemOne.name = verOnePath;
                        storageVolumes.add(itemOne);
                        break;
                    }

                    // Only the external storage directory was found. It is reported in itemOne
                    // with no finished flag set.
                    if(null == verOnePath && null != verTwoPath) {
                        long[] sizeArray = getStorageSpace(verTwoPath);
                        itemOne.startTime = sizeArray[0];
                        itemOne.endTime = sizeArray[1];
                        itemOne.name = verTwoPath;
                        storageVolumes.add(itemOne);
                        break;
                    }

                    // Both paths were found. They go through the same nesting, device-model and
                    // removable checks as the outer two-path case, with verOnePath as itemOne and
                    // verTwoPath as itemTwo.
                    if(null != verOnePath && null != verTwoPath) {
                        String sdcardPathTemp = Environment.getExternalStorageDirectory().toString();
                        boolean isMSDRemovable = Environment.isExternalStorageRemovable();

                        if (null == verOnePath || null == verTwoPath) {
                            break;
                        }
                        String verOnePanth = verOnePath + "/";
                        String verTwoPanth = verTwoPath + "/";

                        if(verOnePanth.contains(verTwoPanth)) {
                            itemOne.finished = true;
                            itemTwo.finished = false;
                        } else if(verTwoPanth.contains(verOnePanth)){
                            itemOne.finished = false;
                            itemTwo.finished = true;

                            if("K-Touch W806+".equals(Build.MODEL)){
                                itemOne.finished = true;
                                itemTwo.finished = false;
                            }
                        } else {
                            if(isMSDRemovable) {
                                if(null != verOnePath && verOnePath.equals(sdcardPathTemp)) {
                                    itemOne.finished = true;
                                    itemTwo.finished = false;
                                }

                                if(null != verTwoPath && verTwoPath.equals(sdcardPathTemp)) {
                                    itemOne.finished = false;
                                    itemTwo.finished = true;
                                }
                            } else {
                                if(null != verOnePath && verOnePath.equals(sdcardPathTemp)) {
                                    itemOne.finished = false;
                                    itemTwo.finished = true;
                                }

                                if(null != verTwoPath && verTwoPath.equals(sdcardPathTemp)) {
                                    itemOne.finished = true;
                                    itemTwo.finished = false;
                                }
                            }
                        }

                        // itemOne is always added before itemTwo, so the list order follows
                        // verOnePath, then verTwoPath.
                        long[] sizeArrayOne = getStorageSpace(verOnePath);
                        itemOne.startTime = sizeArrayOne[0];
                        itemOne.endTime = sizeArrayOne[1];
                        itemOne.name = verOnePath;
                        storageVolumes.add(itemOne);

                        long[] sizeArrayTwo = getStorageSpace(verTwoPath);
                        itemTwo.startTime = sizeArrayTwo[0];
                        itemTwo.endTime = sizeArrayTwo[1];
                        itemTwo.name = verTwoPath;
                        storageVolumes.add(itemTwo);
                    }

                    break;
                }
                }

                break;
            }
            }
        } catch(Exception e) {

        }

        // Any exception in the branches above is discarded without logging, and the items added up
        // to that point are returned.
        return storageVolumes;
    }
    
    /**
     * Get data partition total size and free size.
     * @return data partition size array.
     */
    @NonNull
    public static long[] getDataPartitionSpace() {
        long totalSize = 0;
        long freeSize = 0;
        long[] sizeArray = {totalSize, freeSize};

        try {
            // Sizes the data directory the same way getStorageSpace sizes a path, in bytes. The
            // result is {0, 0} on failure, and getStorageVolumes compares it against a lone
            // volume.
            File directory = Environment.getDataDirectory();

            StatFs statFs = new StatFs(directory.getPath());
            long blockSizeKB = statFs.getBlockSize();
            long blockCountKB = statFs.getBlockCount();
            long avaliableKB = statFs.getAvailableBlocks();
            totalSize = blockCountKB * blockSizeKB;
            freeSize = avaliableKB * blockSizeKB;
            sizeArray[0] = totalSize;
            sizeArray[1] = freeSize;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sizeArray;
    }
    
    /**
     * Returns the static map itself, not a copy. It reflects only the most recent getMountedPaths
     * run on an API level above ICE_CREAM_SANDWICH, and it is null if no such run has happened.
     */
    @Nullable
    public static HashMap<String, Boolean> getMountedVolumeMap() {
        return mountedVolumes;
    }
    
    
    /**
     * Get memory total size, as listed in the first line of /proc/meminfo.
     */
    public static String getMemTotal() {

        FileReader fr = null;
        BufferedReader reader = null;

        String memTotal = "";
        try {
            fr = new FileReader("/proc/meminfo");
            reader = new BufferedReader(fr, 2 * 1024);
            // The first /proc/meminfo line has the form "MemTotal: <number> kB". Splitting on
            // whitespace puts the number at index 1, so only the digits are returned, without the
            // unit.
            String[] fields = reader.readLine()
                    .split("\\s+");
            memTotal = fields[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (fr != null) {
                    fr.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Returns an empty string when the file is missing or unreadable, or when the first line
        // has fewer than two fields.
        return memTotal;
    }
    
    /**
     * Get back camera megapixels.
     */
    public static int getBackCameraMegapixels() {
        int megaPixels = 0;

        try {
            Camera cam = null;
            int cameraCount=Camera.getNumberOfCameras();
            Camera.CameraInfo info=new Camera.CameraInfo();
            for(int i=0; i< cameraCount; i++) {
                 Camera.getCameraInfo(i, info);
                // Every back-facing camera is opened and measured in turn, and each result
                // overwrites the last. The value returned therefore comes from the last
                // back-facing camera, not the largest. getMaxPictureMegapixels releases each
                // camera before the next one is opened.
                if(info.facing == Camera.CameraInfo.CAMERA_FACING_BACK){
                    cam = Camera.open(i);
                    megaPixels = getMaxPictureMegapixels(cam);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return megaPixels;
    }
    
    /**
     * Get front camera megapixels.
     */
    public static int getFrontCameraMegapixels() {
        int megaPixels = 0;

        try {
            // Camera.getNumberOfCameras and CameraInfo exist only from API level GINGERBREAD, so
            // older levels return 0 without touching the camera.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
                Camera cam = null;
                int cameraCount=Camera.getNumberOfCameras();
                Camera.CameraInfo info=new Camera.CameraInfo();
                boolean hasFront=false;
                int lastFront=0;
                for(lastFront=0; lastFront< cameraCount; lastFront++) {
                     Camera.getCameraInfo(lastFront, info);
                    // Any camera that is not back-facing counts as front. The break leaves
                    // lastFront at the first such index, and only that camera is opened.
                    if(info.facing != Camera.CameraInfo.CAMERA_FACING_BACK){
                        hasFront =true;
                        break;
                    }
                }
                if(hasFront){
                    cam = Camera.open(lastFront);
                    megaPixels = getMaxPictureMegapixels(cam);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return megaPixels;
    }
    
    /**
     * Get maximum extensible CPU frequency
     */
    public String getMaxCpuFreq() {
        String result = "";

        try {
            // Unlike the static helpers above, the CPU methods are instance methods. The value is
            // read by running cat on cpu0's sysfs file and capturing its standard output.
            String[] args = { "/system/bin/cat",
                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };
            ProcessBuilder builder = new ProcessBuilder(args);
            Process process = builder.start();
            InputStream inputStream = null;
            inputStream = process.getInputStream();
            // Output is read in 24-byte chunks, and each read appends the whole buffer decoded as
            // a string. The trim at the end removes the trailing newline and padding.
            byte[] byteArray = new byte[24];
            while (inputStream.read(byteArray) != -1) {
                result = result + new String(byteArray);
            }
            inputStream.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // The result is the raw text of the sysfs file, or an empty string if the process could
        // not be started or read.
        return result.trim();
    }

    /**
     * Get minimum extensible CPU frequency
     */
    public String getMinCpuFreq() {
        String result = "";
        try {
            // Reads cpu0's minimum frequency the same way getMaxCpuFreq reads the maximum: by
            // running cat and appending 24-byte chunks.
            String[] args = { "/system/bin/cat",
                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq" };
            ProcessBuilder builder = new ProcessBuilder(args);
            Process process = builder.start();
            InputStream inputStream = null;
            inputStream = process.getInputStream();
            byte[] byteArray = new byte[24];
            while (inputStream.read(byteArray) != -1) {
                result = result + new String(byteArray);
            }
            inputStream.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return result.trim();
    }

    /**
     * Current CPU frequency
     */
    public String getCurrentCpuFreq() {
        String result = "";
        FileReader fr = null;
        BufferedReader bfReader = null;

        try {
            // Reads the current frequency file directly, not through a subprocess. Only the first
            // line is kept, trimmed, and an empty string is returned if the file is missing.
            fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            bfReader = new BufferedReader(fr);
            result = bfReader.readLine().trim();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fr != null) {
                    fr.close();
                }
                if (bfReader != null) {
                    bfReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * get CPU information.
     */
    public String[] getCpuInfo() {
        // Index 0 holds the words after the label on the first line, index 1 the third token of
        // the second line, and index 2 the third token of the first "Hardware" line. Each entry is
        // left empty if reading stops first.
        String[] cpuInfo = { "", "", "" };
        String[] fields = null;
        String line = "";
        FileReader fileReader = null;
        BufferedReader reader = null;
        try {
            fileReader = new FileReader("/proc/cpuinfo");
            reader = new BufferedReader(
                    fileReader, 8192);
            line = reader.readLine();
            fields = line.split("\\s+");
            // Skipping indices 0 and 1 drops the label and the colon. For example, "Processor : A
            // B" yields "A B ", with a trailing space.
            for (int i = 2; i < fields.length; i++) {
                cpuInfo[0] += fields[i] + " ";
            }
            line = reader.readLine();
            fields = line.split("\\s+");
            // Assumes the second line has at least three whitespace-separated tokens. Any
            // exception here is caught below and leaves the later entries empty.
            cpuInfo[1] += fields[2];
            while ((line = reader.readLine()) != null) {
                if (line.contains("Hardware")) {
                    fields = line.split("\\s+");
                    // Only the first line containing "Hardware" is used, and the loop stops there.
                    // If no such line exists, entry 2 stays empty.
                    cpuInfo[2] += fields[2];
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return cpuInfo;
    }

    /**
     * Get cpu core count.
     */
    public int getCpuCoreCount() {
        // Counts the entries in /sys/devices/system/cpu that CpuDirFilter accepts. If listing
        // fails and throws, the default of 1 is returned.
        int cores = 1;
        try {
            cores = new File("/sys/devices/system/cpu/").listFiles(
                    new CpuDirFilter(this)).length;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cores;
    }
}
