/*
 * Keeps one download's saved state in a small binary file. The file holds an 8-byte slot with the
 * header's offset, then the app info as JSON, then a header of longs. The header holds a marker,
 * status code, total size, mask, start time, package action code and thread count, followed by one
 * downloaded length per thread. initFile creates the file once, readInfo parses it back into an
 * ApkInfo, and the write methods overwrite single header longs or the length list in place. Those
 * writes need infoOffset, which initFile or readInfo sets, so one of them must run first on each
 * instance.
 */
package com.sollatec.gamebox.downloadcenter.center.config;

import com.sollatec.gamebox.downloadcenter.api.AppStatus;
import com.sollatec.gamebox.downloadcenter.api.PackageAction;
import com.sollatec.gamebox.downloadcenter.model.ApkInfo;
import com.sollatec.gamebox.main.MainApplication;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DownloadConfigFile implements Serializable {
    /**
     * Marker written as the first header long. readInfo treats any other value there as a bad file
     * and deletes it.
     */
    private static final long MAGIC_VALUE = 10000;
    private static final String TAG = DownloadConfigFile.class.getSimpleName();
    private File configFile;
    /**
     * Byte position where the header starts, which is 8 plus the JSON byte length. 0 means not yet
     * known, and then writeInfoLong and writeThreadProgress do nothing.
     */
    private long infoOffset = 0;

    public DownloadConfigFile(File configFile) {
        this.configFile = configFile;
    }

    /**
     * The path is dataDir/dcfg/appId.dcfg. This class never creates the dcfg directory, and the
     * file can only be opened for writing if it already exists.
     */
    public DownloadConfigFile(int appId) {
        this.configFile = new File(getDataDir(), "dcfg/" + appId + ".dcfg");
    }

    public static String getDataDir() {
        return MainApplication.getApplicationInstance().getApplicationInfo().dataDir;
    }

    private void log(String msg) {
    }

    // Each header field is one long after the info block; fieldIndex selects which.
    private void writeInfoLong(int fieldIndex, long longValue) {
        if (this.infoOffset != 0) {
            RandomAccessFile randOut = null;
            try {
                randOut = new RandomAccessFile(this.configFile, "rwd");
                // The position is infoOffset plus eight bytes per field: with infoOffset 108,
                // writeFileLength (index 2) writes at 124.
                randOut.seek(((fieldIndex * 8) + this.infoOffset));
                log(" update+ mInfoOffset = " + this.infoOffset);
                randOut.writeLong(longValue);
                if (randOut != null) {
                    try {
                        randOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (randOut != null) {
                    try {
                        randOut.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
            } catch (Throwable error) {
                if (randOut != null) {
                    try {
                        randOut.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
                throw error;
            }
        }
    }

    public void deleteFile() {
        if (this.configFile.exists()) {
            this.configFile.delete();
        }
    }

    public void initFile(ApkInfo apk) {
        // Does nothing if the file exists. Otherwise it also stamps mask and startTime on the
        // passed ApkInfo with the current time before writing.
        if (!this.configFile.exists()) {
            apk.state.mask = System.currentTimeMillis();
            apk.state.startTime = apk.state.mask;
            RandomAccessFile randOutAccessFile = null;
            try {
                randOutAccessFile = new RandomAccessFile(this.configFile, "rwd");
                String txtString = apk.toJson();
                // The JSON starts after the 8-byte offset slot. getBytes uses the platform default
                // charset, and infoOffset comes from the file pointer, so it counts bytes, not
                // characters.
                randOutAccessFile.seek(8);
                randOutAccessFile.write(txtString.getBytes());
                // Example: 100 JSON bytes end at position 108, so infoOffset is 108, and that
                // value is stored in the first long.
                this.infoOffset = randOutAccessFile.getFilePointer();
                log("createConfig mInfoOffset =  " + this.infoOffset);
                randOutAccessFile.seek(0);
                randOutAccessFile.writeLong(this.infoOffset);
                randOutAccessFile.seek(this.infoOffset);
                // This order must match readInfo and the writeInfoLong indexes: 0 marker, 1
                // status, 2 total size, 3 mask, 4 start time, 5 action, 6 thread count.
                randOutAccessFile.writeLong(MAGIC_VALUE);
                randOutAccessFile.writeLong(apk.state.status.code);
                randOutAccessFile.writeLong(apk.state.totalSize);
                randOutAccessFile.writeLong(apk.state.mask);
                randOutAccessFile.writeLong(apk.state.startTime);
                randOutAccessFile.writeLong(apk.state.action.code);
                // The thread count is fixed at two, followed by two zero lengths. With infoOffset
                // 108 those lengths sit at 164 and 172, and the file ends at 180.
                randOutAccessFile.writeLong(2);
                for (int i = 0; i < 2; i++) {
                    randOutAccessFile.writeLong(0);
                }
                randOutAccessFile.close();
                if (randOutAccessFile != null) {
                    try {
                        randOutAccessFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (randOutAccessFile != null) {
                    try {
                        randOutAccessFile.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
            } catch (Throwable error) {
                if (randOutAccessFile != null) {
                    try {
                        randOutAccessFile.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
                throw error;
            }
        }
    }

    /**
     * initFile runs on a new thread, so this returns before the file exists. Nothing is written if
     * the file is already there.
     */
    public void saveInfoAsync(ApkInfo apk) {
        new ConfigWriteThread(this, apk).start();
    }

    /**
     * Returns null on any Exception, such as a missing file. It also returns null when the marker
     * does not match, and in that case deletes the file.
     */
    public ApkInfo readInfo() {
        RandomAccessFile randFile = null;
        try {
            ApkInfo info = null;
            randFile = new RandomAccessFile(this.configFile, "r");
            randFile.seek(0);
            // The first long is the header offset. It sizes the buffer that is read from position
            // 8 and, cast to int, becomes infoOffset.
            int dataLen = (int) randFile.readLong();
            log("infolen =  " + dataLen);
            byte[] data = new byte[dataLen];
            // read may return fewer bytes than the buffer holds, and only the bytes returned are
            // decoded. At end of file it returns -1, the String constructor throws, and null is
            // returned.
            String infoJson = new String(data, 0, randFile.read(data));
            info = new ApkInfo(infoJson);
            // Set before the marker check, which makes the write methods usable on this instance.
            this.infoOffset = dataLen;
            randFile.seek(this.infoOffset);
            log("mInfoOffset =  " + this.infoOffset + " ");
            long magic = (int) randFile.readLong();
            if (magic == MAGIC_VALUE) {
                long fileSize;
                int downState = (int) randFile.readLong();
                log("downinstate =  " + downState + " " + randFile.getFilePointer());
                info.state.status = AppStatus.fromCode(downState);
                fileSize = randFile.readLong();
                log("filesize =  " + fileSize + " " + randFile.getFilePointer());
                info.state.totalSize = fileSize;
                long mask = randFile.readLong();
                log("starttime =  " + mask + " " + randFile.getFilePointer());
                info.state.mask = mask;
                long startTime = randFile.readLong();
                log("starttime =  " + startTime + " " + randFile.getFilePointer());
                info.state.startTime = startTime;
                int action = (int) randFile.readLong();
                log("installaction =  " + action + " " + randFile.getFilePointer());
                info.state.action = PackageAction.fromCode(action);
                // Zero gives an empty list and a downloadedSize of 0. A negative count makes the
                // ArrayList constructor throw, so null is returned.
                int size_count = (int) randFile.readLong();
                log("size_count =  " + size_count + " " + randFile.getFilePointer());
                List<Long> progress = new ArrayList(size_count);
                long total = 0;
                if (size_count > 0) {
                    for (int i = 0; i < size_count; i++) {
                        long len = randFile.readLong();
                        progress.add(Long.valueOf(len));
                        // downloadedSize is the sum of the per-thread lengths, so 300 and 500 give
                        // 800.
                        total += len;
                        log(i + " length = " + len + " downsize =" + total);
                    }
                }
                info.state.blockOffsets = progress;
                info.state.downloadedSize = total;
                // Links the loaded state to this instance, whose infoOffset is now set.
                info.state.configFile = this;
                log(" new String(buffer) = " + infoJson);
            } else {
                log("createConfig faile =  " + magic);
                // The file is closed before it is deleted. The later close has no effect on a
                // closed RandomAccessFile.
                randFile.close();
                deleteFile();
                info = null;
            }
            if (randFile != null) {
                try {
                    randFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            if (randFile != null) {
                try {
                    randFile.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                    return null;
                }
            }
            return null;
        } catch (Throwable error) {
            if (randFile != null) {
                try {
                    randFile.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            throw error;
        }
    }

    public void writeDownState(AppStatus state) {
        writeInfoLong(1, state.code);
    }

    public void writeFileLength(long length) {
        writeInfoLong(2, length);
    }

    /**
     * Writes header field 3, which initFile fills with mask and readInfo loads into state.mask.
     */
    public void writeStartEndTime(long startTime) {
        writeInfoLong(3, startTime);
    }

    /**
     * Field 5. Field 4 (start time) has no writer in this class, and field 6 (thread count) is set
     * only by initFile.
     */
    public void writeInstallAction(PackageAction action) {
        writeInfoLong(5, action.code);
    }

    public void writeThreadProgress(List<Long> progress) {
        if (this.infoOffset != 0) {
            RandomAccessFile randOut = null;
            try {
                randOut = new RandomAccessFile(this.configFile, "rwd");
                // Per-thread lengths follow the seven header longs.
                randOut.seek(this.infoOffset + 56L);
                // Writes one long per entry and leaves the thread count at field 6 as it is.
                // readInfo uses that count to decide how many lengths to read. With infoOffset
                // 108, the first two entries go to 164 and 172.
                for (int i = 0; i < progress.size(); i++) {
                    log(" updateDownLen+ randOutgetFilePointer = " + randOut.getFilePointer());
                    randOut.writeLong(progress.get(i).longValue());
                }
                if (randOut != null) {
                    try {
                        randOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (randOut != null) {
                    try {
                        randOut.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
            } catch (Throwable error) {
                if (randOut != null) {
                    try {
                        randOut.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
                throw error;
            }
        }
    }
}
