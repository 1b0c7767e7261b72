/*
 * Converts data to and from compressed form in three ways: gzip carried inside a String, zip
 * archives on disk, and a single-entry zip held in a byte array. The gzip pair stores raw bytes in
 * a String through ISO-8859-1, which maps each byte value 0 to 255 to one char and back unchanged,
 * so compressGzip output must reach decompressGzip as the same String. The archive writers share
 * addFileToZip for walking folders. The three extract methods pass each entry's target through
 * ensureInsideDirectory before writing it.
 */
package com.sollatec.gamebox.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipHelper {
    
    /**
     * 1 << 20 is 1,048,576 bytes (1 MiB), used by addFileToZip, the two re-coding extractors and
     * the collection writers' output buffers.
     */
    private static final int BUFFER_SIZE_LARGE = 1 << 20;
    /**
     * 1 << 13 is 8,192 bytes, used by extractAll, zipFile and zipFiles.
     */
    private static final int BUFFER_SIZE_SMALL = 1 << 13;
    
    /**
     * 返回的是乱码字符串,需要以"iso-8859-1"alias的"8859_1"的编码格式进行解码
     */
    public static String compressGzip(@NonNull String str) throws IOException{
        // TextUtils.isEmpty is true for null and for an empty string, and both come back as given
        // without compression, so decompressGzip must receive that same value for the round trip
        // to hold.
        if (!TextUtils.isEmpty(str)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            // getBytes() uses the platform default charset (UTF-8 on Android), and decompressGzip
            // decodes with the same default through out.toString().
            gzip.write(str.getBytes());
            // close() finishes the stream and writes the gzip trailer, so it must run before out
            // is read or the data would be cut short.
            gzip.close();
            // Each output byte becomes the char with the same code, for example byte 0xFF becomes
            // U+00FF, so no byte is lost in the String.
            str = out.toString("iso-8859-1");
        }
        return str;
    }
    
    /**
     * 解压以"iso-8859-1"编码的gzip字符串
     */
    public static String decompressGzip(@NonNull String str) throws IOException{
        if (!TextUtils.isEmpty(str)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Turns each char back into the byte with the same code, reversing compressGzip's last
            // step.
            ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes("iso-8859-1"));
            // The constructor reads the gzip header at once, so input that did not come from
            // compressGzip fails here with an IOException.
            GZIPInputStream gunzip = new GZIPInputStream(in);
            byte[] buffer = new byte[1024];
            int n;
            while ((n = gunzip.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            gunzip.close();
            // Decodes with the default charset, matching the getBytes() call in compressGzip.
            str = (out.toString());
        }
        return str;
    }
    
    /**
     * 获取ZIP条目的原始名,以GB2312的编码格式编码后的字符串按"8859_1"格式解码
     * 
     * @param ze 压缩文档实体
     */
    @NonNull
    public static String getEntryName(@NonNull ZipEntry ze) throws UnsupportedEncodingException {
        String name = ze.getName();
        // Encodes the name to GB2312 bytes and reads each byte back as one ISO-8859-1 char,
        // reversing the 8859_1 to GB2312 step used when names are written; an ASCII name such as
        // a.txt comes out unchanged because both charsets map ASCII alike.
        return new String(name.getBytes("GB2312"), "8859_1");
    }
    
    /**
     * 获取ZIP条目的注释,以GB2312的编码格式编码后的字符串按"8859_1"格式解码
     * 
     * @param ze 压缩文档实体
     */
    @NonNull
    public static String getEntryComment(@NonNull ZipEntry ze) throws UnsupportedEncodingException {
        String comment = ze.getComment();
        // ZipEntry.getComment returns null for an entry without a comment, and this call then
        // throws NullPointerException.
        return new String(comment.getBytes("GB2312"), "8859_1");
    }
    
    /**
     * 获取Zip文档中各个实体
     * 获取后名字需要进行转码 new String(ze.getName().getBytes("GB2312"), "8859_1");,因为压缩时使用new
     * String(name.getBytes("8859_1"), "GB2312")进行了编码
     * 
     * @param file 压缩文件
     * @return 各个实体的枚举
     */
    public static Enumeration<?> getZipEntries(File file) throws IOException {
        // The returned enumeration reads from this ZipFile, so the file is left open when the
        // method returns.
        ZipFile zipFile = new ZipFile(file);
        return zipFile.entries();
    }
    
    /**
     * 获取所有的ZIP实体名
     * 
     * @param file 压缩文件
     * @return 所有实体的名字
     */
    @NonNull
    public static ArrayList<String> listEntryNames(File file) throws IOException {
        ArrayList<String> entryNames = new ArrayList<String>();
        // Names come in the order ZipFile lists them, each passed through getEntryName; the
        // ZipFile opened by getZipEntries stays open.
        Enumeration<?> entries = getZipEntries(file);
        while (entries.hasMoreElements()) {
            ZipEntry entry = ((ZipEntry) entries.nextElement());
            entryNames.add(getEntryName(entry));
        }
        return entryNames;
    }
    
    /**
     * 解压Zip文件中名字包含指定字符串的实体
     * 
     * @param file 压缩文件
     * @param targetPath 目标路径
     * @param keyword 实体名需包含的字符串
     * @return 解压出的文件
     */
    @NonNull
    public static ArrayList<File> extractEntriesContaining(File file, String targetPath, String keyword)
            throws IOException {
        ArrayList<File> extracted = new ArrayList<File>();
        File targetDir = new File(targetPath);
        // mkdir creates only the last folder; deeper missing folders are made for each entry by
        // the parentDir.mkdirs() call below.
        if (!targetDir.exists()) {
            targetDir.mkdir(); // 创建目标目录
        }
        ZipFile zipFile = new ZipFile(file);
        try {
            Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
            while (enumeration.hasMoreElements()) {
                ZipEntry zipEntry = enumeration.nextElement();
                // The keyword is matched as a substring of the raw entry name, before re-coding;
                // an empty keyword matches every entry, because contains("") is true.
                if (zipEntry.getName().contains(keyword)) {
                    String name = targetPath + File.separator + zipEntry.getName();
                    // The whole joined path is read as 8859_1 bytes and decoded as GB2312, the
                    // opposite of getEntryName; a pure ASCII path is unchanged.
                    File temp = new File(new String(name.getBytes("8859_1"), "GB2312"));
                    // The base folder goes through the same re-coding so both paths are compared
                    // in the same form. An entry such as ../x throws ZipException here, which ends
                    // the extraction with earlier entries already written.
                    ensureInsideDirectory(new File(new String(
                            (targetPath + File.separator).getBytes("8859_1"), "GB2312")), temp);
                    // A directory entry becomes a folder, so the files under it can be written.
                    if (zipEntry.isDirectory()) {
                        temp.mkdirs();
                        // Directory entries are not added to the returned list; only written files
                        // are.
                        continue;
                    }
                    InputStream is = zipFile.getInputStream(zipEntry);
                    OutputStream os = null;
                    try {
                        if (!temp.exists()) {
                            // Parent folders are made here because an archive may list a file
                            // without a directory entry for its folder, or list that folder after
                            // the file.
                            File parentDir = temp.getParentFile();
                            if (!parentDir.exists()) {
                                parentDir.mkdirs();
                            }
                            temp.createNewFile();
                        }
                        // FileOutputStream truncates an existing file, so the entry overwrites
                        // whatever is already at that path.
                        os = new FileOutputStream(temp);
                        byte buffer[] = new byte[BUFFER_SIZE_LARGE];// 1M 的缓冲区
                        int size = 0;
                        while ((size = is.read(buffer)) > 0) {
                            os.write(buffer, 0, size);
                        }
                    } finally {
                        // Both streams are closed even when the copy throws; the exception then
                        // leaves the method with that entry's file partly written.
                        is.close();
                        if (os != null) {
                            os.close();
                        }
                    }
                    extracted.add(temp);
                }
            }
        } finally {
            // Runs on every exit, including a ZipException from ensureInsideDirectory.
            zipFile.close();
        }
        return extracted;
    }
    
    /**
     * 解压Zip文件
     * 
     * @param file 压缩文件
     * @param targetPath 目标路径
     */
    public static void extractToDirectory(File file, String targetPath) throws IOException {
        // mkdirs creates every missing level of targetPath.
        if (!new File(targetPath).exists()) {
            new File(targetPath).mkdirs(); // 创建目标目录
        }
        ZipFile zipFile = new ZipFile(file);
        try {
            Enumeration<?> enumeration = zipFile.entries();
            while (enumeration.hasMoreElements()) {
                // Each entry goes through the same steps as in extractEntriesContaining, with no
                // keyword filter and no list of written files.
                ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
                String name = targetPath + File.separator + zipEntry.getName();
                File temp = new File(new String(name.getBytes("8859_1"), "GB2312"));
                ensureInsideDirectory(new File(new String(
                        (targetPath + File.separator).getBytes("8859_1"), "GB2312")), temp);
                // A directory entry becomes a folder, so the files under it can be written.
                if (zipEntry.isDirectory()) {
                    temp.mkdirs();
                    continue;
                }
                InputStream is = zipFile.getInputStream(zipEntry);
                OutputStream os = null;
                try {
                    if (!temp.exists()) {
                        File parentDir = temp.getParentFile();
                        if (!parentDir.exists()) {
                            parentDir.mkdirs();
                        }
                        temp.createNewFile();
                    }
                    os = new FileOutputStream(temp);
                    byte buffer[] = new byte[BUFFER_SIZE_LARGE];// 1M 的缓冲区
                    int size = 0;
                    while ((size = is.read(buffer)) > 0) {
                        os.write(buffer, 0, size);
                    }
                } finally {
                    is.close();
                    if (os != null) {
                        os.close();
                    }
                }
            }
        } finally {
            zipFile.close();
        }
    }
    
    /**
     * 解压缩文件到指定的目录
     * 
     * @param file 压缩文件
     * @param targetPath 目标目录
     */
    public static void extractAll(File file, String targetPath) throws IOException{

        // No name re-coding happens here, and a file's parent folders are not created. Each file's
        // folder must already exist under targetPath or come from a directory entry before it.
        int BUFFER_SIZE = BUFFER_SIZE_SMALL;    // 定义缓冲区为8K
        int len = 0; 
        ZipFile zipFile = new ZipFile(file);
        try {
            Enumeration<?> enumerationZip = zipFile.entries();
            while (enumerationZip.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) enumerationZip.nextElement();
                String entryName = zipEntry.getName();
                // The two-argument File constructor adds the separator itself, and the name is
                // used exactly as stored in the archive, with no re-coding.
                File target = new File(targetPath,entryName);
                ensureInsideDirectory(new File(targetPath, ""), target);
                // A directory entry becomes a folder, so the files under it can be written.
                if (zipEntry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                InputStream in = zipFile.getInputStream(zipEntry);
                OutputStream os = null;
                try {
                    os = new FileOutputStream(target);
                    byte[] buffer = new byte[BUFFER_SIZE];
                    // The copy ends only at -1, which is the end-of-entry result of ZipFile's
                    // entry stream.
                    while((len=in.read(buffer,0,BUFFER_SIZE))!=-1){
                        os.write(buffer,0,len);
                    }
                    os.flush();
                } finally {
                    in.close();
                    if (os != null) {
                        os.close();
                    }
                }
            }
        } finally {
            zipFile.close();
        }
    }
    
    private static void ensureInsideDirectory(File baseDir, File target) throws IOException {
        // getCanonicalPath resolves .. parts and symbolic links, so an entry like ../../x is
        // judged by where it really lands.
        String basePath = baseDir.getCanonicalPath();
        // The trailing separator stops a sibling with a longer name from passing: with base /a/b,
        // the target /a/bc/x does not start with /a/b/ and is rejected, while /a/b/c/x passes.
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        // A target that resolves to the base folder itself, such as an entry named ., also fails,
        // because its canonical path has no trailing separator.
        if (!target.getCanonicalPath().startsWith(basePath)) {
            throw new ZipException("Entry is outside of the target directory: " + target.getPath());
        }
    }
    
    /**
     * 将文件或目录(递归)写入Zip流,实体名重新编码
     * 
     * @param file 待压缩的文件或目录
     * @param zout Zip输出流
     * @param pName 上级实体名
     */
    private static void addFileToZip(@NonNull File file, @NonNull ZipOutputStream zout,
            String pName) throws IOException {
        String lastname = "";
        // Only the file name is re-coded. pName was re-coded one level up.
        String fileName = new String(file.getName().getBytes("8859_1"), "GB2312");
        // At the top level pName is empty and the entry is the bare file name. Deeper down, the
        // parent's entry name and File.separator go in front, so folder d holding b.txt gives
        // d/b.txt. Because of trim(), a pName made only of spaces also counts as top level.
        if (pName.trim().length() == 0) {
            lastname = pName + fileName;
        } else {
            lastname = pName + File.separator + fileName;// 文件分割符
        }
        ZipEntry zipEntry = null;
        // Only files get entries; a folder adds none of its own, so an empty folder leaves nothing
        // in the archive.
        if (!file.isDirectory()) {
            // Each file gets a fresh 1 MiB array plus a BufferedInputStream with its own 1 MiB
            // buffer.
            byte[] buffer = new byte[BUFFER_SIZE_LARGE];// 1M 的缓冲区
            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file),
                    BUFFER_SIZE_LARGE);
            zipEntry = new ZipEntry(lastname);
            zout.putNextEntry(zipEntry);
            int c = 0;
            while ((c = bis.read(buffer)) != -1) {
                zout.write(buffer, 0, c);
            }
            bis.close();
            zout.flush();
            zout.closeEntry();
        } else {
            File[] files = file.listFiles();
            for (File f : files) {
                // The recursive call passes this item's entry name as the prefix for its children.
                addFileToZip(f, zout, lastname);
            }
        }
    }
    
    /**
     * 压缩一个文件
     * 
     * @param zipFileName Zip文件名
     * @param fileName 源文件名
     */
    public static void zipFile(String zipFileName, String fileName) throws IOException {
        // 建立一个Zip文档实体流类
        ZipEntry zipEntry = null;
        FileOutputStream out = null;
        ZipOutputStream zips = null;
        // 文件读取流
        FileInputStream is = null;

        byte[] buffer = new byte[BUFFER_SIZE_SMALL];// 8K 的缓冲区
        int count = 0;
        
        // append=false replaces any existing file at zipFileName.
        out = new FileOutputStream(zipFileName, false);
        zips = new ZipOutputStream(out);
        // BEST_COMPRESSION is deflate level 9, the slowest and smallest setting.
        zips.setLevel(Deflater.BEST_COMPRESSION);
        // The entry name is fileName exactly as passed, so a path such as /x/a.txt is stored with
        // its folders and leading slash.
        zipEntry = new ZipEntry(fileName);
        zips.putNextEntry(zipEntry);
        is = new FileInputStream(fileName);
        while ((count = is.read(buffer, 0, BUFFER_SIZE_SMALL)) != -1) {
            zips.write(buffer, 0, count);
        }
        is.close();
        zips.closeEntry();
        if (zips != null) {
            zips.close();
        }
        if (out != null) {
            out.close();
        }
        // Reopening the finished archive with ZipFile and closing it at once makes an unreadable
        // result surface as an IOException to the caller.
        new ZipFile(zipFileName).close();
    }
    
    /**
     * 压缩多个文件到自定义的文件名(全路径)
     * 
     * @param zipFileName 压缩文件名
     * @param fileNames 需要压缩的所有的文件
     */
    public static void zipFiles(String zipFileName, @NonNull String[] fileNames) throws IOException {
        // 建立一个Zip文档实体流类
        ZipEntry zipEntry = null;
        FileOutputStream out = null;
        ZipOutputStream zips = null;
        // 文件读取流
        FileInputStream is = null;

        byte[] buffer = new byte[BUFFER_SIZE_SMALL];// 8K 的缓冲区
        int count = 0;

        out = new FileOutputStream(zipFileName, false);
        zips = new ZipOutputStream(out);
        zips.setLevel(Deflater.BEST_COMPRESSION);
        for (String fileName : fileNames) {
            // Each path becomes its own entry under the full name given; passing the same path
            // twice makes putNextEntry throw ZipException for a duplicate entry.
            zipEntry = new ZipEntry(fileName);
            zips.putNextEntry(zipEntry);
            is = new FileInputStream(fileName);
            while ((count = is.read(buffer, 0, BUFFER_SIZE_SMALL)) != -1) {
                zips.write(buffer, 0, count);
            }
            zips.closeEntry();
            is.close();
        }
        if (zips != null) {
            zips.close();
        }
        if (out != null) {
            out.close();
        }
        // Same read-back check as in zipFile.
        new ZipFile(zipFileName).close();
    }
    
    /**
     * 压缩文件集合到一个文件,带注释。使用了BufferedOutputStream缓冲流。
     */
    public static void zipFileCollectionWithComment(@NonNull Collection<File> files,
            File destZipFile, String comment) throws IOException {

        // The 1 MiB BufferedOutputStream gathers small writes before they reach the file.
        ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(
                destZipFile), BUFFER_SIZE_LARGE));
        for (File file : files) {
            // An empty prefix stores each top-level item under its own name, and addFileToZip
            // walks folders recursively.
            addFileToZip(file, zos, "");
        }
        // The archive comment is written with the central directory when the stream closes, so
        // setting it just before close is enough.
        zos.setComment(comment);
        zos.close();
        new ZipFile(destZipFile).close();
    }
    
    /**
     * 压缩Collection到Zip文件 建立了BufferedOutputStream(BUFFER_SIZE)缓冲流
     * 
     * @param files 待压缩文件实体引用集合
     * @param destZipFile Zip文件
     */
    public static void zipFileCollection(@NonNull Collection<File> files, File destZipFile)
            throws IOException {
        ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(
                destZipFile), BUFFER_SIZE_LARGE));
        for (File file : files) {
            addFileToZip(file, zos, "");
        }
        zos.close();
        // Same read-back check as in zipFile.
        new ZipFile(destZipFile).close();
    }
    
    /**
     * 压缩文件数组到zip文件
     * @param fileArray 待压缩文件对象数组
     * @param zipfilePath zip文件路径
     */
    public static void zipFileArray(@NonNull File[] fileArray, File zipfilePath) {
        ZipOutputStream zipOutputStream;
        FileOutputStream fileOutputStream = null;
        FileInputStream fileInputStream = null;
        // Copies in 1 KiB steps.
        byte buffer[] = new byte[1024];
        try {
            fileOutputStream = new FileOutputStream(zipfilePath);
            zipOutputStream = new ZipOutputStream(fileOutputStream);
            zipOutputStream.setLevel(Deflater.BEST_COMPRESSION);
            for (int i = 0; i < fileArray.length; i++) {
                // Paths that do not exist are skipped without notice.
                if (fileArray[i].exists()) {
                    fileInputStream = new FileInputStream(fileArray[i]);
                    // Only the file's own name is kept, so two files named a.txt from different
                    // folders collide; the second putNextEntry throws ZipException, which the
                    // catch prints.
                    zipOutputStream.putNextEntry(new ZipEntry(fileArray[i].getName()));
                    int len = 0;
                    while ((len = fileInputStream.read(buffer)) > 0) {
                        zipOutputStream.write(buffer, 0, len);
                    }
                    zipOutputStream.closeEntry();
                    fileInputStream.close();
                }
            }
            zipOutputStream.close();
            // Same read-back check as in zipFile; a failure lands in the catch below.
            new ZipFile(zipfilePath).close();

        } catch (IOException e) {
            // Failures are only printed; the caller gets no signal. The streams still open are
            // closed, leaving the unfinished archive as it stands.
            e.printStackTrace();
            try {
                if (fileInputStream != null) fileInputStream.close();
                if (fileOutputStream != null) fileOutputStream.close();
            } catch (IOException ignored) {
            }
        }
    }
    
    /**
     * 将源路径下列出的文件压缩到目标路径
     * 
     * @param sourcePath 源路径
     * @param zipPath 目标路径
     * @return 是否成功
     */
    public static boolean zipFolderContents(String sourcePath, String zipPath) {
        boolean success = false;
        File source = new File(sourcePath);
        // Only an existing directory is zipped; anything else returns false without touching
        // zipPath.
        if (source.exists() && source.isDirectory()) {
            File zip = new File(zipPath);
            // The condition is false only when zipPath is an existing directory. In that case
            // nothing is created, the FileOutputStream opened by zipFileCollection fails, and the
            // result is false.
            if (!zip.exists() || zip.exists() && zip.isFile()) {
                zip.getAbsoluteFile().getParentFile().mkdirs();
            }
            // Each direct child of the source becomes a top-level item, so the source folder's own
            // name is not in the archive: /x holding a.txt and d/b.txt gives entries a.txt and
            // d/b.txt.
            List<File> files = Arrays.asList(source.listFiles());
            try {
                zipFileCollection(files, zip);
                success = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return success;
    }
    
    /**
     * 解压Zip文件到指定目录
     * 
     * @param zipPath Zip文件路径
     * @param targetPath 目标目录
     * @return 是否成功
     */
    public static boolean unzipToDirectory(String zipPath, String targetPath) {
        boolean success = false;
        File zip = new File(zipPath);
        // Only an existing file is extracted; otherwise false comes back at once.
        if (zip.exists() && !zip.isDirectory()) {
            File targetDir = new File(targetPath);
            // mkdirs cannot turn an existing file into a folder; in that case the first file entry
            // fails with IOException and the result is false.
            if (!targetDir.exists() || targetDir.isFile()) {
                targetDir.mkdirs();
            }
            try {
                extractToDirectory(zip, targetDir.getAbsolutePath());
                success = true;
            } catch (ZipException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return success;
    }
    
    /**
     * 将string 字符串 压缩成为 zip 文件，并返回 压缩后的 byte
     * 
     * @return 压缩后的 byte
     */

    @Nullable
    public static final byte[] zipStringToBytes(@NonNull String string){

        byte[] result = null;

        // Null and empty input give null rather than an empty archive.
        if (!TextUtils.isEmpty(string)) {
            ByteArrayOutputStream out = null;
            ZipOutputStream zos = null;
            try {
                out = new ByteArrayOutputStream();
                zos = new ZipOutputStream(out);
                // The single entry is named 0, and unzipToString reads the first entry whatever
                // its name.
                ZipEntry zipEntry = new ZipEntry("0");
                zos.putNextEntry(zipEntry);
                // The string is encoded with the default charset, which out.toString() in
                // unzipToString mirrors.
                zos.write(string.getBytes());
                zos.closeEntry();
            } catch (IOException e) {
                // 出错时返回已写入的部分
            } finally {
                try {
                    if (zos != null) {
                        zos.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // toByteArray runs after zos.close() has written the central directory, so the bytes
            // form a complete archive when no exception occurred.
            if (out != null) {
                result = out.toByteArray();
            }
        }

        return result;
    }

    @Nullable
    public static final String unzipToString(@Nullable byte[] data) {

        String result = null;

        // Null input gives null.
        if (data != null) {
            ByteArrayOutputStream out = null;
            ByteArrayInputStream in = null;
            ZipInputStream zip = null;
            try {
                out = new ByteArrayOutputStream();
                in = new ByteArrayInputStream(data);
                zip = new ZipInputStream(in);
                // Moves to the first entry; if there is none, read returns -1 at once and the
                // result is an empty string.
                zip.getNextEntry();
                byte [] buf = new byte[1024];
                int read;
                // Only the first entry is read, and any later entries are ignored.
                while ((read = zip.read(buf)) > 0)
                    out.write(buf,0,read);
            } catch (IOException e) {
                // 出错时返回已读取的部分
            } finally {
                try {
                    if (zip != null) {
                        zip.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                // Decodes with the default charset, matching string.getBytes() in
                // zipStringToBytes.
                result = out.toString();
            }
        }

        return result;
    }
}
