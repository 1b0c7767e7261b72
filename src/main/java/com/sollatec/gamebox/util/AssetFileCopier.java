/*
 * Copies files bundled in the app's assets into its private data directory. initAssets and
 * forceInitAssets run initAssetFiles, which routes each asset by suffix into a subfolder and skips
 * names it does not recognise. initAssetsFromResources runs copyAssetsToDir, which writes into the
 * data directory root instead. Both paths end in writeStreamTo, which does the byte copy. The
 * asset manager and data directory are cached in fields: initAssetFiles refreshes them on every
 * call, while initAssetsFromResources only fills them when they are null.
 */
package com.sollatec.gamebox.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetFileCopier {
    private final String TAG;
    private final String emptySuffix = "";
    private final String binDirSuffix = "/bin/";
    private final String databasesDirSuffix = "/databases/";
    private final String filesDirSuffix = "/files/";
    private final String separator = "/";
    /**
     * 8192 bytes, the chunk size writeStreamTo reads and writes on each turn of its loop.
     */
    private final int bufferSize = 0x2000;
    /**
     * Null until an init method runs; copyAssetsToDir dereferences both this and dataDir without
     * checking them.
     */
    @Nullable
    private AssetManager assets = null;
    @Nullable
    private String dataDir = null;
    
    public AssetFileCopier() {
        this.TAG = AssetFileCopier.class.getSimpleName();
    }
    
    /**
     * Writes each listed asset that passes the suffix test straight into the data directory root,
     * with no existence or size check, so files there are rewritten on every run. A failure on one
     * asset is printed and the loop goes on; only an IOException from listing escapes.
     */
    private void copyAssetsToDir() throws IOException {
        final String targetDirStr = dataDir + separator;
        File dstDir = new File(targetDirStr);
        dstDir.mkdirs();
        // List of assets in assets dir
        String filelist[] = assets.list("");
        for (String assetNameStr: filelist) {
            String targetDir = null;
            if (assetNameStr.endsWith("")) {
                targetDir = targetDirStr;
            }
            
            if (targetDir != null) {
                String targetFileFull = targetDir + assetNameStr;
                File targetFile = new File(targetFileFull);
                try {
                    writeStreamTo(targetFileFull, assets.open(assetNameStr));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    
    /**
     * Routes assets by suffix and copies only those that are missing, empty or forced. Being
     * synchronized on the instance, two calls on the same copier cannot write the same target at
     * once.
     */
    private synchronized void initAssetFiles(boolean isForce, @NonNull Context ctx) throws IOException {
        dataDir = ctx.getApplicationInfo().dataDir;
        assets = ctx.getAssets();
        final String databasesDirStr = dataDir + databasesDirSuffix;
        final String filesDirStr = dataDir + filesDirSuffix;
        final String binDirStr = dataDir + binDirSuffix;
        final String targetDirStr = dataDir + separator;
        // All four targets are created before copying because FileOutputStream does not create
        // missing parent folders; mkdirs on an existing folder just returns false.
        File dstDir = new File(filesDirStr);
        dstDir.mkdirs();
        dstDir = new File(databasesDirStr);
        dstDir.mkdirs();
        dstDir = new File(binDirStr);
        dstDir.mkdirs();
        dstDir = new File(targetDirStr);
        dstDir.mkdirs();
        // List of assets in assets dir
        String filelist[] = assets.list("");
        for (String assetNameStr: filelist) {
            String targetDir = null;
            // The first matching suffix wins and unmatched names are skipped: game.db goes to
            // dataDir/databases/game.db, words.txt and app.key go to files/, and lib.so goes to
            // the root.
            if (assetNameStr.endsWith(".db")) {
                Log.i("update", "initAssetsFile 2");
                targetDir = databasesDirStr;
            } else if (assetNameStr.endsWith(".txt")) {
                targetDir = filesDirStr;
            } else if (assetNameStr.endsWith(".bin")) {
                targetDir = binDirStr;
            } else if (assetNameStr.endsWith(".so")) {
                targetDir = targetDirStr;
            } else if (assetNameStr.endsWith(".key")) {
                targetDir = filesDirStr;
            }
            
            if (targetDir != null) {
                String targetFileFull = targetDir + assetNameStr;
                File targetFile = new File(targetFileFull);
                // Copies when the target is absent, forced, or zero bytes long; the zero-length
                // test redoes a copy that created the file but wrote nothing into it.
                if (!targetFile.exists() || isForce || targetFile.length() == 0) {
                    // This is opened outside the try, so an IOException here ends the whole loop
                    // and reaches initAssets as false, while errors inside writeStreamTo are only
                    // printed.
                    InputStream inputStream = assets.open(assetNameStr);
                    try{
                    writeStreamTo(targetFileFull, inputStream);//copy file in asset dir
                    }catch(Exception e){
                    	e.printStackTrace() ;
                    }
                }
            }
        }
    }
    
    /**
     * Truncates targetFile, copies the stream into it, then closes both streams. Ownership of
     * inputStream passes in: it is closed even when the output cannot be opened, and in that case
     * the method prints the error and returns without throwing.
     */
    public void writeStreamTo(String targetFile, @NonNull InputStream inputStream) throws IOException {
        // Reading/writing buffer
        FileOutputStream dstFileStream = null;
        try {
            dstFileStream = new FileOutputStream(targetFile);
        } catch (Exception e) {
            e.printStackTrace();
            inputStream.close();
            return;
        }
        
        if (dstFileStream != null) {
            byte buf[] = new byte[bufferSize];
            while (true) {
                // read returns -1 only at end of stream; a short read just writes its own count.
                int readCount = inputStream.read(buf, 0, bufferSize);
                if (readCount == -1) {
                    break;
                }
                dstFileStream.write(buf, 0, readCount);
            }
            dstFileStream.close();
        }
        inputStream.close();
    }
    
    /**
     * Copies one file to another by path; the input stream opened here is closed by writeStreamTo.
     */
    public void copyFileFromPath(String targetFile, String dataFile) throws IOException {
        InputStream inputStream = new FileInputStream(dataFile);
        writeStreamTo(targetFile, inputStream);
    }
    
    /**
     * Returns false only when an IOException escapes initAssetFiles; per-asset copy errors are
     * printed and still give true.
     */
    public boolean initAssets(@NonNull Context ctx) {
        try {
            initAssetFiles(false, ctx);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    
    /**
     * 强制从assets目录下面拷贝文件
     */
    public boolean forceInitAssets(@NonNull Context ctx) {
        // With isForce set, every routed asset is rewritten even when its target already has
        // content.
        try {
            initAssetFiles(true, ctx);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    
    /**
     * Keeps a data directory and asset manager set by an earlier call, fills in only the ones
     * still null, then copies into the root.
     */
    public boolean initAssetsFromResources(@NonNull Context ctx) {
        if (dataDir == null) {
            dataDir = ctx.getApplicationInfo().dataDir;
        }
        if (assets == null) {
            assets = ctx.getResources().getAssets();
        }
        
        try {
            copyAssetsToDir();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
