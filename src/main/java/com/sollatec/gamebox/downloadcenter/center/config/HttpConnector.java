package com.sollatec.gamebox.downloadcenter.center.config;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the HTTP connections of a download task, with the download URL's referer.
 */
public class HttpConnector {
    private static final int TIMEOUT_MS = 10 * 1000;

    public HttpURLConnection openConnection(String url, String referer) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setRequestMethod("GET");
        if (referer != null && referer.length() > 0) {
            conn.setRequestProperty("Referer", referer);
        }
        return conn;
    }

    /**
     * False when the connection cannot be made, so the caller tries the next URL.
     */
    public boolean checkConnection(HttpURLConnection conn) {
        try {
            conn.connect();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
