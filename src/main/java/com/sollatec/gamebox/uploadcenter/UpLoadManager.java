/*
 * Buffers typed records in files under the app data directory and uploads them later. The record
 * types come from limit.txt in the files directory, one UploadEntry per accepted line, and type N
 * refers to the Nth accepted line. saveInfo and saveWithSuffix append a record to a file chosen by
 * nextFileName, optionally zipped and DES-encrypted, and skip disabled types. uploadPending sends
 * each enabled type's files to the address its entry builds. Types that share a grouping name are
 * zipped into one file first. A file is deleted only when the server answers "ok".
 */
package com.sollatec.gamebox.uploadcenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sollatec.gamebox.download.DownloadError;
import com.sollatec.gamebox.endpoints.HttpTransfer;
import com.sollatec.gamebox.setting.net.FeedbackUtils;
import com.sollatec.gamebox.update.AppVersion;
import com.sollatec.gamebox.update.UpdateUtils;
import com.sollatec.gamebox.util.DesCipher;
import com.sollatec.gamebox.util.ZipHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class UpLoadManager {
    private static final String TAG = UpLoadManager.class.getName();

    /**
     * Key bytes passed to DesCipher for each encrypted record.
     */
    private static final String CIPHER_KEY = "YOUR_CIPHER_KEY";
    private static final String UPLOAD_DIR_NAME = "/bcd/";
    private static final String LIMIT_FILE = "limit.txt";
    /**
     * 50 << 10 is 51200 bytes, and a record file at or above this size is not appended to again.
     */
    private static final int MAX_FILE_SIZE = 50 << 10;

    private Context context;
    private File filesDir;
    @Nullable
    private File uploadDir;
    private final String LOG_TAG = "UpLoadManager";
    /**
     * Compared against the total size of prefixed files in isOverLimit, and nothing in this class
     * changes it.
     */
    private int sizeLimit = 200;
    /**
     * Filled once from limit.txt in the constructor, in file order, so list position type - 1
     * holds the entry for that type.
     */
    ArrayList<UploadEntry> entries;

    private AppVersion versionInfo;
    @Nullable
    private String deviceId;
    /**
     * The type currently being uploaded, read by the %ty placeholder while building an upload
     * address.
     */
    private int uploadType;

    public UpLoadManager(@NonNull Context c) {
        context = c;
        filesDir = c.getFilesDir();
        // Records live in a bcd directory inside the app data directory, created here if absent.
        uploadDir = new File(context.getApplicationInfo().dataDir + UPLOAD_DIR_NAME);
        if (!uploadDir.exists()) {
            uploadDir.mkdir();
        }
        entries = new ArrayList();
        // entries must exist before the limit file is parsed, since parseEntry adds to it.
        loadLimitFile();
    }

    /**
     * Returns null only for a null context. A device that reports no ID gets a fixed fallback
     * string instead.
     */
    @Nullable
    public static synchronized String getDeviceId(@Nullable Context c) {
        String result = null;
        do {
            if (c == null) {
                break;
            }

            TelephonyManager tm = (TelephonyManager)c.getSystemService(Context.TELEPHONY_SERVICE);
            result = tm.getDeviceId();
            if (result == null) {
                result = "000000000000000";
            }
        } while (false);
        return result;
    }

    /**
     * Expected line form: prefix#key#encryptedFlag#type=enabled, with an optional #extra. Example:
     * "up/#f_%di#1#2=1#all.zip" gives prefix "up/", key "f_%di", encryption on, type 2 enabled and
     * grouping file "all.zip". Lines with fewer than four fields are ignored.
     */
    private void parseEntry(@NonNull String line) {
        String[] values = line.split("#");
        do {
            if (values == null || values.length < 4) {
                break;
            }

            String extra = null;
            if (values.length > 4) {
                extra = values[4];
            }
            UploadEntry entry = new UploadEntry(this, values[0], values[1], values[2], values[3], extra);
            entries.add(entry);
        } while (false);
    }

    private void uploadFile(@NonNull String uriString, @NonNull File file) {
        HttpTransfer connector = new HttpTransfer(context, uriString, "UpLoadManager");
        String response = connector.uploadFile(file.getAbsolutePath());
        // The file stays on disk for a later attempt unless the transfer status is ERR_S_NONE and
        // the trimmed response is exactly "ok".
        if (connector.getStatus() != DownloadError.ERR_S_NONE || response == null ||
                !"ok".equals(response.trim())) {
            return;
        }

        file.delete();
    }

    /**
     * Appends one record to the named file in the upload directory, and an empty or null record
     * writes nothing.
     */
    private void appendRecord(String regName, @NonNull String record, boolean doZip, boolean doEncrypt)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {

        do {
            if (TextUtils.isEmpty(record)) {
                break;
            }

            File regFile = new File(uploadDir, regName);
            if (!regFile.exists()) {
                regFile.createNewFile();
            }
            byte[] result;

            // Zipped records get no trailing newline, while plain records end with one so lines
            // stay separate.
            if (doZip) {
                result = ZipHelper.zipStringToBytes(record);
            } else {
                result = (record + "\n").getBytes();
            }

            // Each record is encrypted on its own, so the file holds a sequence of separately
            // encrypted blocks.
            if (doEncrypt) {
                result = DesCipher.encryptBytes(result, CIPHER_KEY.getBytes());
            }

            FileOutputStream fileOutStream = new FileOutputStream(regFile, true);
            fileOutStream.write(result);
            fileOutStream.flush();
            fileOutStream.close();

        } while (false);
    }

    /**
     * When the type is enabled, its record files are added to files. When it is disabled, those
     * files are deleted instead.
     */
    private void collectFiles(@NonNull ArrayList<File> files, int type) {
        File[] regList = uploadDir.listFiles(new PrefixByTypeFilter(this, type));
        if (regList != null && regList.length > 0) {
            if (isOpen(type)) {
                for (File regFile : regList) {
                    files.add(regFile);
                }
            } else {
                for (File regFile : regList) {
                    regFile.delete();
                }
            }
        }
    }

    /**
     * Returns the first listed file with this type's prefix that is still under MAX_FILE_SIZE.
     * Otherwise it returns a new name prefix_N, where N is the count of such files. Example: with
     * "ab_0" and "ab_1" both full, the result is "ab_2", and with no files it is "ab_0". Files
     * carrying a suffix also match the prefix and are counted.
     */
    @Nullable
    private String nextFileName(int type) {
        String prefix = ActionReporter.getFilePrefix(type);
        File[] regList = uploadDir.listFiles(new PrefixFilter(this, prefix));
        if (regList != null && regList.length > 0) {
            for (File regFile : regList) {
                if (regFile.length() < MAX_FILE_SIZE) {
                    return regFile.getName();
                }
            }

            return prefix + "_" + regList.length;
        } else {
            return prefix + "_" + 0;
        }
    }

    /**
     * Replaces each % followed by a two-character key with its resolved value. Example: in "a%vnb"
     * the key "vn" is found and "%vn" becomes the version name, giving for instance "a1.0b". The
     * search then resumes at the old position plus the length of the replaced text.
     */
    @NonNull
    String expandPlaceholders(@NonNull String s) {
        int index = s.indexOf("%");
        String result = s;
        while (index >= 0) {
            // A % directly followed by another % is not expanded here. The scan moves to the
            // second %, which is then examined as a start.
            if (result.charAt(index + 1) == '%') {
                index = result.indexOf("%", index + 1);
            } else {
                int j = index + 1;
                // A key takes up to two characters, or fewer when the string ends sooner.
                int e = j + 2;
                if (e > result.length()) {
                    e = result.length();
                }
                String key = result.substring(j, e);

                String replacement = resolvePlaceholder(key);
                if (replacement == null) {
                    // Unknown keys are written as the text null.
                    replacement = "null";
                }
                String search = result.substring(index, e);
                // replace substitutes every occurrence of the same placeholder in one pass.
                result = result.replace(search, replacement);
                index = result.indexOf("%", index + search.length());
            }

            if (index < 0) {
                break;
            }
        }
        return result;
    }

    /**
     * Loads the app version and device ID on first need and caches them in fields. Keys without a
     * branch here, such as the product, carrier, operator and brand tokens, yield null.
     */
    @Nullable
    private String resolvePlaceholder(String placeholder) {
        String replacement = null;
        do {
            if (this.versionInfo == null) {
                this.versionInfo = UpdateUtils.getAppVersion(context);
            }
            if (PlaceholderTokens.VERSION_NAME.equals(placeholder)) {
                replacement = this.versionInfo.versionName;
            } else if (PlaceholderTokens.VERSION_CODE.equals(placeholder)) {
                replacement = String.valueOf(this.versionInfo.versionCode);
            } else if (PlaceholderTokens.VERSION_RELEASE.equals(placeholder)) {
                replacement = Build.VERSION.RELEASE;
            } else if (PlaceholderTokens.BUILD_MODEL.equals(placeholder)) {
                replacement = Build.MODEL;
            } else if (PlaceholderTokens.DEVICE_ID.equals(placeholder)) {
                if (deviceId == null) {
                    deviceId = getDeviceId(context);
                }
                replacement = deviceId;
            } else if (PlaceholderTokens.TYPE.equals(placeholder)) {
                // %ty expands to the type last set by uploadPending.
                replacement = String.valueOf(uploadType);
            } else if (PlaceholderTokens.USER_ID.equals(placeholder)) {
                replacement = FeedbackUtils.getUserId(context);
            }
        } while (false);
        return replacement;
    }

    private int getSizeLimit() {
        return this.sizeLimit;
    }

    public boolean isOpen(byte type) {
        return isOpen((int) type);
    }

    /**
     * Type N maps to entries[N - 1], and any type larger than the entry count is closed. Example:
     * with 3 entries, type 4 returns false.
     */
    public boolean isOpen(int type) {
        return type > entries.size() ? false : this.entries.get(type - 1).isEnabled();
    }

    /**
     * Byte-typed shortcut that always zips the record.
     */
    public void saveInfo(byte type, @NonNull String record, boolean doEncrypt)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        saveInfo(type, record, true, doEncrypt);
    }

    public void saveInfo(int type, @NonNull String record, boolean doZip, boolean doEncrypt)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        do {
            // Records for closed types are dropped without writing.
            if (!isOpen(type)) {
                break;
            }

            String regName = nextFileName(type);
            if (regName == null) {
                break;
            }

            appendRecord(regName, record, doZip, doEncrypt);
        } while (false);
    }

    public void saveWithSuffix(int type, @NonNull String record, boolean doZip,
                               boolean doEncrypt, String suffix)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        do {
            if (!isOpen(type)) {
                break;
            }

            String regName = nextFileName(type);
            if (regName == null) {
                break;
            }

            // Example: next name "ab_1" with suffix "x" becomes "ab_1_x". A later call that picks
            // "ab_1_x" keeps it as is.
            if (!regName.endsWith("_" + suffix)) {
                regName = regName + "_" + suffix;
            }
            appendRecord(regName, record, doZip, doEncrypt);
        } while (false);
    }

    /**
     * Sends each grouping file named in an entry's extra field that is still present to that
     * entry's address. Such a file can be a zip left by an earlier failed upload.
     */
    public void uploadExisting() {
        int i = 0;
        while (true) {
            String extra;
            if (i >= entries.size()) {
                return;
            }
            extra = entries.get(i).getExtra();
            if(extra != null){
                File uploadFile = new File(uploadDir, extra);
                if(uploadFile.exists()){
                    uploadFile(entries.get(i).buildFileName(), uploadFile);
                }
            }
            i++;
        }
    }

    private long calculateTotalSize() {
        long totalSize = 0L;
        // Counts only files whose names start with a loaded entry's prefix.
        File[] fileList = uploadDir.listFiles(new PatternFileFilter(this));
        for (File f : fileList) {
            totalSize += f.length();
        }
        return totalSize;
    }

    public boolean isOverLimit() {
        // sizeLimit is compared directly with the byte total returned above.
        return calculateTotalSize() > sizeLimit;
    }

    /**
     * Reads every line first, then parses them. A missing file or a read error parses nothing and
     * leaves entries empty, so every positive type is closed.
     */
    private void loadLimitFile() {
        try {
            FileReader fileReader = new FileReader(new File(filesDir, LIMIT_FILE));
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            ArrayList<String> lines = new ArrayList();
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                lines.add(line);
            }
            fileReader.close();
            for (int i = 0; i < lines.size(); ++i) {
                this.parseEntry(lines.get(i));
            }
        } catch (FileNotFoundException fileNotFoundException) {
            // without a limit file no entry is loaded
        } catch (IOException ioE) {
        }
    }

    /**
     * Returns an append stream on the type's current record file, or null when the type is closed.
     * The caller must close it.
     */
    @Nullable
    public FileOutputStream openOutputStream(int type) throws IOException {
        FileOutputStream out = null;
        do {
            if (!isOpen(type)) {
                break;
            }
            String regName = nextFileName(type);
            if (regName == null) {
                break;
            }
            File file = new File(uploadDir, regName);
            if (!file.exists()) {
                file.createNewFile();
            }
            out = new FileOutputStream(file, true);
        } while (false);
        return out;
    }

    /**
     * True when any entry's grouping file exists in the upload directory.
     */
    public boolean hasPendingFiles() {
        boolean has = false;
        for (UploadEntry entry : entries) {
            String extra = entry.getExtra();
            if (extra != null && new File(uploadDir, extra).exists()) {
                has = true;
                break;
            }
        }
        return has;
    }

    /**
     * Entries without a grouping name upload their type's files one by one. Entries sharing a
     * grouping name are gathered and handled after the loop.
     */
    public void uploadPending() {
        HashMap<String, ArrayList<UploadEntry>> hashMap = null;
        for (UploadEntry entry : entries) {
            String compressName = entry.getExtra();
            if (compressName != null) {
                if (hashMap == null) {
                    hashMap = new HashMap();
                }
                //合并
                if (hashMap.containsKey(compressName)) {
                    ArrayList<UploadEntry> l = hashMap.get(compressName);
                    if (l == null) {
                        l = new ArrayList<>();
                        hashMap.put(compressName, l);
                    }
                    l.add(entry);
                } else {
                    ArrayList<UploadEntry> l = new ArrayList();
                    hashMap.put(compressName, l);
                    l.add(entry);
                }
            } else {
                ArrayList<File> files = new ArrayList<>();
                // uploadType is set before collecting so the %ty placeholder in the address
                // matches this entry.
                uploadType = entry.getType();
                collectFiles(files, uploadType);
                if (files.size() > 0) {
                    for (File tmp : files) {
                        tmp.getName();
                        uploadFile(entry.buildFileName(), tmp);
                    }
                }
            }
        }

        //合并
        if (hashMap != null) {
            // For each grouping name, the files of all its types are zipped into one file named
            // after it, replacing any earlier one. The originals are deleted, and the zip goes to
            // the first entry's address.
            for (Map.Entry<String, ArrayList<UploadEntry>> e : hashMap.entrySet()) {
                String compressName = e.getKey();
                ArrayList<UploadEntry> entries = e.getValue();
                ArrayList<File> files = new ArrayList<>();
                for (UploadEntry entry : entries) {
                    collectFiles(files, entry.getType());
                }
                if (files.size() > 0 && compressName != null) {
                    File[] fileArray = files.toArray(new File[files.size()]);
                    if (fileArray.length > 0) {
                        File compressFile = new File(uploadDir, compressName);
                        if (compressFile.exists()) {
                            compressFile.delete();
                        }
                        ZipHelper.zipFileArray(fileArray, compressFile);
                        for (File tmp : fileArray) {
                            // Originals are deleted before the upload, so a failed upload leaves
                            // only the zip, which uploadExisting can send later.
                            tmp.delete();
                        }
                        uploadFile(entries.get(0).buildFileName(), compressFile);
                    }
                }
            }
        }
    }
}
