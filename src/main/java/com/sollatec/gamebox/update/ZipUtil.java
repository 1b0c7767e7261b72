/*
 * Static helpers that unpack a zip archive into a folder and build archives from one file or from
 * several. unzip checks each entry's path with resolveEntry before it writes anything, creates
 * folders as needed and copies data through an 8 KB buffer. All streams are closed in finally
 * blocks, except in zipFile, which closes them only when the copy completes. zipFiles catches any
 * exception, so a caller cannot tell whether the archive was written.
 */
package com.sollatec.gamebox.update;

import android.support.annotation.NonNull;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * The util class for zip file processing.
 *
 */
public class ZipUtil {
    private static final int BUFFER_SIZE = 8192;

    // Unzip the file to the target path
    public static void unzip(File zipFileName, String targetDir) throws IOException {
        // If an entry fails, the unpacking stops with an IOException, and files already written
        // stay in place.
        ZipFile zipFile = new ZipFile(zipFileName);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String fname = entry.getName();
                File outFile = resolveEntry(targetDir, fname);
                // Directory entries only create the folder. For file entries, the parent folder is
                // created first, because an archive may list a file before its folder or leave the
                // folder out.
                if (entry.isDirectory()) {
                    outFile.mkdirs();
                    continue;
                }
                File parent = outFile.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                InputStream is = zipFile.getInputStream(entry);
                try {
                    OutputStream os = new FileOutputStream(outFile);
                    try {
                        byte[] buffer = new byte[BUFFER_SIZE];
                        int bytesRead;
                        while ((bytesRead = is.read(buffer, 0, BUFFER_SIZE)) != -1) {
                            os.write(buffer, 0, bytesRead);
                        }
                        os.flush();
                    } finally {
                        os.close();
                    }
                } finally {
                    is.close();
                }
            }
        } finally {
            zipFile.close();
        }
    }

    // Resolves an entry name against the target path, keeping it inside that path
    private static File resolveEntry(String targetDir, String name) throws IOException {
        // Both paths are made canonical so that "." and ".." parts are resolved before the
        // comparison. The separator is added so that a sibling folder such as "/data/outx" does
        // not pass for "/data/out". For example, the entry "../x" under "/data/out" resolves to
        // "/data/x", which does not start with "/data/out/", so an IOException is thrown.
        String basePath = new File(targetDir, ".").getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        File out = new File(targetDir, name);
        if (!out.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Zip entry is outside of the target dir: " + name);
        }
        return out;
    }

    // Zip a specific file
    public static void zipFile(String zipFileName, String fileName) throws IOException {
        // Overwrites any existing zip file, and the result holds exactly one entry.
        FileOutputStream fos = new FileOutputStream(zipFileName, false);
        ZipOutputStream zos = new ZipOutputStream(fos);
        zos.setLevel(Deflater.BEST_COMPRESSION);
        ZipEntry entry = new ZipEntry(zipFileName);
        zos.putNextEntry(entry);
        FileInputStream in = new FileInputStream(fileName);
        byte[] buffer = new byte[BUFFER_SIZE];
        int bytesRead;
        while ((bytesRead = in.read(buffer, 0, BUFFER_SIZE)) != -1) {
            zos.write(buffer, 0, bytesRead);
        }
        in.close();
        zos.close();
    }

    public static void zipFiles(@NonNull File[] srcFiles, String zipFile) {
        byte[] buf = new byte[1024];
        try {
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
            try {
                // Each file becomes an entry named by its file name only, so two source files with
                // the same name end up as duplicate entries.
                for (int i = 0; i < srcFiles.length; i++) {
                    final FileInputStream in = new FileInputStream(srcFiles[i]);
                    try {
                        out.putNextEntry(new ZipEntry(srcFiles[i].getName()));
                        int len;
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                        out.closeEntry();
                    } finally {
                        in.close();
                    }
                }
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // Errors are ignored.
        }
    }
}
