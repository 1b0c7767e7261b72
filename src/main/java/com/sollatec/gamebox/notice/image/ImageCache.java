package com.sollatec.gamebox.notice.image;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.sollatec.gamebox.endpoints.HttpTransfer;
import com.sollatec.gamebox.holiday.ImageStorage;
import com.sollatec.gamebox.sysinfo.SysCheckUtils;
import com.sollatec.gamebox.sysinfo.TaskInfo;
import com.sollatec.gamebox.util.DesCipher;
import com.sollatec.gamebox.util.JsonUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageCache {
    /**app context.*/
    Context appContext;
    /** instance of itself. */
    private static ImageCache instance = null;

    private ImageCache(Context context) {
        appContext = context;
    }

    /**
     * Get the single instance of ImageCache.
     *
     * @param context application context.
     * @return single instance.
     */
    public static ImageCache getInstance(Context context) {
        if (null == instance) {
            instance = new ImageCache(context);
        }

        return instance;
    }

    /** the name of the file that stores the notice. */
    private static final String DATE_FILE_NAME = "DateImg";

    /** file directory for storing image files. */
    public static final String IMAGE_DIR_SUFFIX = "/Gamebox/softimages/";

    /** directory to store image. */
    private String customDir;

    /**
     * Save bytes to sdcard as a file.
     *
     * @param bytes    the bytes need to saved.
     * @param dir      the directory to save file.
     * @param fileName the name of file saved.
     */
    final void saveBytes(@Nullable byte[] bytes, String dir, String fileName) {
        if ((bytes != null) && (bytes.length > 0)) {
            if (ImageStorage.isExternalStorageMounted()) {
                try {
                    File file = new File(dir + fileName);
                    if (!isInsideDir(new File(dir), file)) {
                        return;
                    }
                    BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file, false), bytes.length);
                    try {
                        stream.write(bytes);
                        stream.flush();
                    } finally {
                        stream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * read cached picture.
     *
     * @param context  the context used to read storage devices.
     * @param fileName the name of specified file.
     * @return the decoded image, or null if no cached file is found.
     */
    @Nullable
    static Bitmap loadCachedBitmap(@NonNull Context context, String fileName) {
        try {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            ArrayList<TaskInfo> storageList = SysCheckUtils.getStorageVolumes(storageManager);
            for (int i = 0; i < storageList.size(); i++) {
                TaskInfo storageInfo = storageList.get(i);
                String filePath = storageInfo.name + IMAGE_DIR_SUFFIX + fileName;
                File sourceFile = new File(filePath);
                if (!isInsideDir(new File(storageInfo.name + IMAGE_DIR_SUFFIX), sourceFile)) {
                    continue;
                }
                if (sourceFile.exists() && sourceFile.isFile()) {
                    return BitmapFactory.decodeFile(filePath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Check whether a file lies within the given directory.
     *
     * @param dir  the directory.
     * @param file the file to check.
     * @return true if the file is located below the directory.
     * @throws IOException if a canonical path cannot be resolved.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * Check if network available.
     *
     * @param context who wants to check network state.
     * @return true if network available, false otherwise.
     */
    public static boolean isNetworkConnected(@NonNull Context context) {
        ConnectivityManager manager = (ConnectivityManager)
                context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = manager.getActiveNetworkInfo();
        return (info != null) && info.isConnected();
    }

    /**
     * Parse notice string.
     *
     * @param response the http response text to be parsed.
     * @return the notice list, maybe null.
     */
    @Nullable
    private List<Notice> parseNotices(@NonNull String response) {
        String decrypt = DesCipher.decrypt(response);
        if ((decrypt == null) || (decrypt.isEmpty())) {
            return null;
        }

        //save the notice here.
        saveDateCache(response);

        List<Notice> noticeList = new ArrayList<Notice>();
        try {
            JSONObject jObject = new JSONObject(decrypt);
            JSONArray jArray = jObject.getJSONArray("notice");
            for (int i = 0; i < jArray.length(); i++) {
                Notice notice = new Notice();
                JSONObject child = (JSONObject) jArray.opt(i);
                String url = JsonUtil.optString(child, "url");
                if ((url != null) && (!url.isEmpty())) {
                    notice.url = url;
                    notice.localPath = getImageDir();
                    notice.name = JsonUtil.optString(child, "name");
                    noticeList.add(notice);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return noticeList;
    }

    /**
     * Get notice(s) from remote server.
     *
     * @return a list of notice.
     */
    @Nullable
    public List<Notice> fetchNotices() {
        HttpTransfer transfer = new HttpTransfer(appContext, "http://feedback.vendor.example/UserFeedbackSys/imgNocite.do?params=aaa", ImageCache.class.getSimpleName());
        String text = transfer.fetchText();
        if ((text == null) || text.isEmpty()) {
            text = readDateCache();
        }

        return parseNotices(text);
    }

    /**
     * Downlaod notice image, then notify listener.
     *
     * @param notice the notice content.
     */
    public void downloadImage(@NonNull final Notice notice) {
        if (isNetworkConnected(appContext)) {
            new DownloadTask(this, notice).execute();
        }
    }

    /** listen image loaded. */
    ImageLoadListener listener;

    public void setListener(ImageLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Save the json formatted string to local file.
     *
     * @param content the string need to save.
     */
    public void saveDateCache(String content) {
        FileOutputStream fos = null;

        try {
            fos = appContext.openFileOutput(DATE_FILE_NAME, Context.MODE_PRIVATE);
            fos.write(content.getBytes());
        } catch (Exception e) {
        }

        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Get the directory to store images.
     *
     * @return the image directory path.
     */
    public String getImageDir() {
        if (!TextUtils.isEmpty(customDir)) {
            return customDir;
        }

        String filePath = Environment.getExternalStorageDirectory().getPath() + IMAGE_DIR_SUFFIX;
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        return filePath;
    }

    /**
     * Download the byte array specified by the url.
     *
     * @param url the url of target.
     * @return byte array of the target.
     */
    @Nullable
    public byte[] downloadBytes(String url) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpUriRequest httpRequest = new HttpGet(url);
        HttpParams httpParams = new BasicHttpParams();
        int time = 20 * 1000;
        HttpConnectionParams.setConnectionTimeout(httpParams, time);
        HttpConnectionParams.setSoTimeout(httpParams, time);
        httpRequest.setParams(httpParams);

        try {
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                return EntityUtils.toByteArray(httpResponse.getEntity());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Read local file to a string.
     *
     * @return the string read from the local file.
     */
    @Nullable
    public String readDateCache() {
        String jsonString = null;
        long fileLen = appContext.getFileStreamPath(DATE_FILE_NAME).length();
        if (fileLen > 0) {
            FileInputStream fileInputStream = null;
            byte[] buffer = new byte[(int) fileLen];
            try {
                fileInputStream = appContext.openFileInput(DATE_FILE_NAME);
                fileInputStream.read(buffer);
                jsonString = new String(buffer);
            } catch (IOException e) {
            } finally {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                }
            }
        }

        return jsonString;
    }
}
