/*
 * Performs HTTP transfers against one URL for the app: ranged or full downloads fed chunk by chunk
 * to a DataHandler, single-file and directory uploads, URL-encoded form posts (one of them with a
 * gzip-compressed reply), a content-type probe, a text fetch and a size probe. The constructor
 * fixes the URL, starts a plain-text log with app and device details, and builds one
 * DefaultHttpClient with timeouts, a user agent and, on WAP access points, a carrier proxy. Each
 * request method first needs a connected network and a local IP address. It then makes up to three
 * attempts (the download methods make one), recording every outcome in errorCode and status and
 * appending lines to the log. Every request method ends in shutdown, which shuts the client's
 * connection manager and, through uploadLog, hands the log to UpLoadManager when an attempt failed
 * and the final code is still an error. Callers read the result from the return value and, after
 * the call, from getErrorCode, getStatus and getContentLength.
 */
package com.sollatec.gamebox.endpoints;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.sollatec.gamebox.DataMgrr.NameValue;
import com.sollatec.gamebox.download.DownloadError;
import com.sollatec.gamebox.uploadcenter.UpLoadManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpStatus;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpTransfer {
    static final String TAG = HttpTransfer.class.getSimpleName();
    /**
     * Connect timeout of 10 s and socket read timeout of 30 s, both handed to the client in the
     * constructor. A read that stalls for 30 s throws an IOException, which the request methods
     * log as ERR_SERVER_ABORTED when it happens inside execute and as ERR_READ_NET_DATA when it
     * happens while the body is read.
     */
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int SO_TIMEOUT_MS = 30000;
    /**
     * Pause before the second and third attempt of each retrying method, so a call that uses all
     * three attempts sleeps 4 s in total on top of its network time.
     */
    private static final int RETRY_DELAY_MS = 2000;
    /**
     * Sent as the User-Agent of every request through the client parameters; getContentType also
     * adds a separate header named User_Agent from its ua argument.
     */
    private static final String USER_AGENT = "Mozilla/5.0 (Linux; U; Android 2.2; en-us; Nexus One Build/FRF91) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";
    /**
     * Reassigned on every path of each request method and returned by getErrorCode. uploadLog
     * sends the log only when this is something other than ERR_NONE, so it decides which failures
     * get reported.
     */
    @NonNull
    private DownloadError errorCode; // 详细错误码
    /**
     * Null only until the constructor assigns it; shutdown still checks for null before shutting
     * its connection manager down.
     */
    @Nullable
    private DefaultHttpClient httpClient;
    /**
     * Coarse counterpart of errorCode: ERR_S_NETWORK for network and protocol failures,
     * ERR_S_FILE_IO for local file problems or a refused chunk, ERR_S_UNKNOWN before an attempt
     * resolves or when encoding fails, and ERR_S_NONE on success.
     */
    @NonNull
    private DownloadError status; // 暴露给外部看的下载状态
    /**
     * Counts attempts of the current request method. Looping methods reset it to 0, raise it
     * before each send and stop at 3, and the value plus one is logged as the attempt number.
     * downloadRange and downloadRangeWithReferer do not reset it, so their logged count follows
     * whatever the previous call left.
     */
    private int retryCount;
    /**
     * Declared entity length from the last fetchText or fetchFileSize attempt that got a body; 0
     * until then, and negative when the server sent no length, as HttpEntity.getContentLength
     * reports.
     */
    private long contentLength;
    /**
     * Request URL with every space replaced by %20; no other character is escaped.
     */
    private String url;
    /**
     * Cleared at the start of every request method and set by each logged failure. It stays true
     * after a later attempt succeeds, which is why uploadLog also checks errorCode.
     */
    private boolean hasError;
    /**
     * Plain-text report built by the constructor and appended to by every request method on this
     * instance. Nothing here clears it, so a second request on the same object adds its lines
     * after the first one's.
     */
    private StringBuilder log;
    private Context context;
    /**
     * Caller's tag, written to the log as the class line; a null tag is stored as the text null.
     */
    @Nullable
    private String logTag;
    private final String unknownIp = "0.0.0.0";

    /**
     * Field labels for the log, each padded to 14 characters so that the values line up in one
     * column when the log is read.
     */
    private final String labelVer = "ver         : ";
    private final String labelVerCode = "ver code    : ";
    private final String labelStart = "start       : ";
    private final String labelEnd = "end         : ";
    private final String labelClass = "class       : ";
    private final String labelAction = "action      : ";
    private final String labelCount = "count       : ";
    private final String labelNetType = "net type    : ";
    private final String labelIp = "ip          : ";
    private final String labelUrl = "url         : ";
    private final String labelImei = "imei        : ";
    private final String labelPhone = "phone       : ";
    private final String labelErrCode = "mErrCode    : ";
    private final String labelException = "exception   : ";
    private final String labelStatus = "status      : ";
    private final String labelSetRange = "setrange    : ";

    /**
     * Builds the log header first (start time, app version, device id, phone model, local IP, URL,
     * tag) and then the client, so the header reflects the moment of construction even when the
     * request runs later. No request is sent here.
     */
    public HttpTransfer(@NonNull Context context, @NonNull String url, @Nullable String logTag) {
        this.status = DownloadError.ERR_NONE;
        this.errorCode = DownloadError.ERR_NONE;
        this.retryCount = 0;
        this.httpClient = null;
        this.context = context;
        if (logTag == null) {
            this.logTag = "null";
        } else {
            this.logTag = logTag;
        }
        // Only spaces are escaped: "a b.apk" becomes "a%20b.apk", while every other character
        // passes through unchanged. The escaped form is also what the log records.
        this.url = url.replace(" ", "%20");
        this.log = new StringBuilder();
        this.log.append(labelStart + currentTime() + "\n");
        // Holds version name and version code; both entries stay null when the package lookup
        // fails, and the log then shows null for both.
        String[] ver = getAppVersion(context);
        this.log.append(labelVer + ver[0] + "\n");
        this.log.append(labelVerCode + ver[1] + "\n");
        // UpLoadManager.getDeviceId may return null, which is written as the text null so the log
        // line is always present.
        String tmpImei = UpLoadManager.getDeviceId(context);
        if (tmpImei == null) {
            tmpImei = "null";
        }
        this.log.append(labelImei + tmpImei + "\n");
        this.log.append(labelPhone + Build.MODEL + "\n");
        // Taken once at construction; each request method later asks for the IP again to decide
        // whether a network is up.
        String tmpIp = NetworkUtils.getLocalIpAddress(context);
        if (tmpIp == null) {
            tmpIp = "null";
        }
        this.log.append(labelIp + tmpIp + "\n");
        this.log.append(labelUrl + this.url + "\n");
        this.log.append(labelClass + this.logTag + "\n");
        // Client parameters: stale-connection checking off, 10 s connect and 30 s read timeouts,
        // an 8192-byte socket buffer, UTF-8 as content charset and the fixed user agent.
        BasicHttpParams params = new BasicHttpParams();
        // Skips the extra check HttpClient otherwise makes on a pooled connection before reusing
        // it.
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT_MS);
        // Same size as the chunks read by readString and by the download loop in executeDownload.
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        HttpProtocolParams.setContentCharset(params, "UTF-8");
        HttpProtocolParams.setUserAgent(params, USER_AGENT);
        // WAP 接入点需经运营商代理
        switch (NetworkUtils.getApnType(context)) {
            // The CMWAP, UNIWAP and 3GWAP APNs share one proxy and CTWAP uses another, both on port
            // 80. Any other type connects directly. The choice is made once, so a network change after
            // construction is not picked up by this instance.
            case NetworkUtils.NETWORK_CMWAP:
            case NetworkUtils.NETWORK_UNIWAP:
            case NetworkUtils.NETWORK_3GWAP: {
                ConnRouteParams.setDefaultProxy(params, new HttpHost("10.0.0.172", 80));
                break;
            }
            case NetworkUtils.NETWORK_CTWAP: {
                ConnRouteParams.setDefaultProxy(params, new HttpHost("10.0.0.200", 80));
                break;
            }
        }
        // One client serves every request of this instance. The retry handler receives this whole
        // object; HttpClient asks such a handler whether to repeat a send after an I/O failure
        // inside execute, before the retry loops of this class see the exception.
        this.httpClient = new DefaultHttpClient(params);
        this.httpClient.setHttpRequestRetryHandler(new NetRetryHandler(this));
    }

    /**
     * Reads at most length bytes and maps them as ISO-8859-1 in one step, one char per byte, so
     * the bytes can be recovered exactly. A length of 0 returns null, and a negative
     * length returns an empty string. A stream that ends early yields only the bytes that arrived.
     * Example: length 10000 reads up to 8192 bytes, then at most 1808.
     */
    @Nullable
    private static String readString(@NonNull final InputStream is, int length) throws IOException {
        if (length == 0) {
            return null;
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        // Counts down to zero; a read that returns fewer bytes than asked only lowers remaining,
        // so short reads just cause more passes.
        int remaining = length;
        while (remaining > 0) {
            // Asks for at most what is still owed, so no byte beyond length is taken from the
            // stream even when it holds more.
            int n = is.read(chunk, 0, Math.min(chunk.length, remaining));
            // End of stream before length bytes: stop and keep what arrived. This is how
            // Integer.MAX_VALUE works as a read-everything length for callers.
            if (n == -1) {
                break;
            }
            buf.write(chunk, 0, n);
            remaining -= n;
        }
        String str = new String(buf.toByteArray(), "ISO-8859-1");
        return str;
    }

    /**
     * Joins the map into key=value pairs separated by &, URL-encoding only the values with the
     * given encoding while keys go in raw; order follows the map's iteration. Example: a map
     * iterating q to "a b" then n to "1" in UTF-8 gives q=a+b&n=1. An empty map makes
     * deleteCharAt(-1) throw, which the catch prints and swallows, so the result is empty; any
     * other exception also returns what was built so far.
     */
    public static StringBuffer encodeParams(Map<String, String> param, String encoding) {
        StringBuffer params = new StringBuffer();
        try {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                params.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), encoding)).append("&");
            }
            // Drops the trailing & left by the last pair.
            params.deleteCharAt(params.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 是否是下载HTTP 200 OK， 还是HTTP 206 Partial Content
     */
    private boolean isSuccessCode(int statusCode) {
        // Accepts every code from 200 to 206 inclusive, so 201, 202 and 204 also count as success,
        // while 207, any 3xx, 4xx or 5xx fail. executeDownload does not use this check and demands
        // exactly 200 or 206 instead.
        return statusCode >= 200 && statusCode <= 206;
    }

    /**
     * @return true：下载成功
     */
    private boolean executeDownload(HttpGet request, boolean isRange, @NonNull DataHandler dataHandler) {
        // Makes a single attempt with no retry loop; retryCount is only read to number the log
        // entry. Success needs the exact status (206 with Range, 200 without), a non-null entity,
        // and every chunk accepted by dataHandler. Both branches end in shutdown.
        boolean result = false;
        this.hasError = false;
        // Both a connected network and a local IP address are required before any request is sent;
        // either one being null ends the call at once with false.
        NetworkInfo ni = NetworkUtils.getConnectedNetworkInfo(context);
        String ip = NetworkUtils.getLocalIpAddress(context);
        if (ni == null || ip == null) {
            // shutdown runs while hasError is still false from the reset above, and before the
            // error fields are set. A missing network therefore never uploads a failure log. The
            // same order is used in every request method.
            shutdown();

            this.errorCode = DownloadError.ERR_NO_NET_INFO;
            this.status = DownloadError.ERR_S_NETWORK;
        } else {
            HttpResponse response = null;
            // Lines for this attempt; the action name, count and APN name go in before the request
            // so they appear in the log even if execute fails.
            this.log.append(this.labelAction + "downloadFileFromServer" + "\n");
            this.log.append(this.labelCount + (this.retryCount + 1) + "\n");
            String apnStr = NetworkUtils.getApnName(context);
            this.log.append(this.labelNetType + apnStr + "\n");
            try {
                // Any exception below leaves response null, so the status checks are skipped and
                // only shutdown runs, which then uploads the log because hasError is set.
                response = this.httpClient.execute(request);
            } catch (ClientProtocolException e) {
                if (e != null) {
                    e.printStackTrace();
                }

                // ClientProtocolException extends IOException, so its catch must come before the
                // IOException one for the code to compile; any other I/O failure, timeouts
                // included, ends as ERR_SERVER_ABORTED.
                this.errorCode = DownloadError.ERR_CLIENT_PROTOCOL;
                this.status = DownloadError.ERR_S_NETWORK;
                this.hasError = true;
                this.log.append(this.labelErrCode + "ERR_CLIENT_PROTOCOL" + "\n");
                this.log.append(this.labelException + e.toString() + "\n");
            } catch (IllegalArgumentException e) {
                if (e != null) {
                    e.printStackTrace();
                }

                this.errorCode = DownloadError.ERR_RESPONSE_MAY_BE_NULL;
                this.status = DownloadError.ERR_S_NETWORK;
                this.hasError = true;
                this.log.append(this.labelErrCode + "ERR_RESPONSE_MAY_BE_NULL" + "\n");
                this.log.append(this.labelException + e.toString() + "\n");
            } catch (NullPointerException e) {
                if (e != null) {
                    e.printStackTrace();
                }

                this.errorCode = DownloadError.ERR_EXECUTE_NULL_POINTER_EXCEPTION;
                this.status = DownloadError.ERR_S_NETWORK;
                this.hasError = true;
                this.log.append(this.labelErrCode + "ERR_EXECUTE_NULL_POINTER_EXCEPTION" + "\n");
                this.log.append(this.labelException + e.toString() + "\n");
            } catch (IOException e) {
                if (e != null) {
                    e.printStackTrace();
                }

                this.errorCode = DownloadError.ERR_SERVER_ABORTED;
                this.status = DownloadError.ERR_S_NETWORK;
                this.hasError = true;
                this.log.append(this.labelErrCode + "ERR_SERVER_ABORTED" + "\n");
                this.log.append(this.labelException + e.toString() + "\n");
            }

            if (response != null) {
                StatusLine statusLine = response.getStatusLine();
                if (statusLine != null) {
                    int statusCode = statusLine.getStatusCode();
                    this.log.append(this.labelSetRange + isRange + "\n");
                    if (isRange) {
                        // A ranged request must get 206. A server that ignores Range and answers
                        // 200 with the whole file fails here with ERR_NETWORK_DDXC_ERROR before
                        // any byte reaches dataHandler, so the handler never receives a full body
                        // in place of the requested slice.
                        if (HttpStatus.SC_PARTIAL_CONTENT != statusCode) {
                            this.errorCode = DownloadError.ERR_NETWORK_DDXC_ERROR;
                            this.status = DownloadError.ERR_S_NETWORK;
                            this.hasError = true;
                            this.log.append(this.labelErrCode + "ERR_NETWORK_DDXC_ERROR" + "\n");
                            this.log.append(this.labelStatus + statusCode + "\n");
                        } else {
                            // Set to success before the body is read; a failing getContent, a
                            // failing read or a refused chunk below overwrites them.
                            this.errorCode = DownloadError.ERR_NONE;
                            this.status = DownloadError.ERR_S_NONE;
                            HttpEntity httpEntity = response.getEntity();
                            if (httpEntity != null) {
                                InputStream receiveStream = null;
                                try {
                                    receiveStream = httpEntity.getContent();
                                } catch (IllegalStateException e) {
                                    if (e != null) {
                                        e.printStackTrace();
                                    }

                                    // HttpEntity.getContent throws IllegalStateException when a
                                    // non-repeatable entity's stream was already taken; an I/O
                                    // failure while opening it gives ERR_NET_STREAM_NOT_BE_CREATED
                                    // instead.
                                    this.errorCode = DownloadError.ERR_ENTITY_NOT_REPEATABLE;
                                    this.status = DownloadError.ERR_S_NETWORK;
                                    this.hasError = true;
                                    this.log.append(this.labelErrCode + "ERR_ENTITY_NOT_REPEATABLE" + "\n");
                                    this.log.append(this.labelException + e.toString() + "\n");
                                } catch (IOException e) {
                                    if (e != null) {
                                        e.printStackTrace();
                                    }

                                    this.errorCode = DownloadError.ERR_NET_STREAM_NOT_BE_CREATED;
                                    this.status = DownloadError.ERR_S_NETWORK;
                                    this.hasError = true;
                                    this.log.append(this.labelErrCode + "ERR_NET_STREAM_NOT_BE_CREATED" + "\n");
                                    this.log.append(this.labelException + e.toString() + "\n");
                                }

                                // A null stream means getContent threw and the codes are already
                                // set; result stays false.
                                if (receiveStream != null) {
                                    byte[] buf = new byte[8192];
                                    int bytesRead = 0;

                                    try {
                                        // Reads up to 8192 bytes at a time and passes exactly
                                        // bytesRead of them. The same buffer is reused for the
                                        // next read, so the handler has to write or copy the bytes
                                        // before consume returns.
                                        while ((bytesRead = receiveStream.read(buf, 0, buf.length)) != -1) {
                                            // A false from consume stops the download and is
                                            // reported as a local save failure (ERR_S_FILE_IO)
                                            // rather than a network one.
                                            if (!dataHandler.consume(buf, bytesRead)) {
                                                this.errorCode = DownloadError.ERR_SAVE_DOWNLOAD_DATA;
                                                this.status = DownloadError.ERR_S_FILE_IO;
                                                this.hasError = true;
                                                this.log.append(this.labelErrCode + "ERR_SAVE_DOWNLOAD_DATA" + "\n");
                                                break;
                                            }
                                        }

                                        // Only an end-of-stream exit counts as success; the break
                                        // after a refused chunk leaves bytesRead positive, so
                                        // result stays false.
                                        if (bytesRead == -1) {
                                            result = true;
                                        }
                                    } catch (IOException e) {
                                        if (e != null) {
                                            e.printStackTrace();
                                        }

                                        this.errorCode = DownloadError.ERR_READ_NET_DATA;
                                        this.status = DownloadError.ERR_S_NETWORK;
                                        this.hasError = true;
                                        this.log.append(this.labelErrCode + "ERR_READ_NET_DATA" + "\n");
                                        this.log.append(this.labelException + e.toString() + "\n");
                                    } finally {
                                        try {
                                            // Closed whether reading finished, stopped or failed,
                                            // so the stream is released before shutdown runs.
                                            receiveStream.close();
                                        } catch (IOException e) {
                                            if (e != null) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            } else {
                                // A status line but no entity leaves nothing to hand to
                                // dataHandler, so the download fails.
                                this.errorCode = DownloadError.ERR_RESPONSE_ENTITY_IS_NULL;
                                this.status = DownloadError.ERR_S_NETWORK;
                                this.hasError = true;
                                this.log.append(this.labelErrCode + "ERR_RESPONSE_ENTITY_IS_NULL" + "\n");
                            }
                        }
                    } else {
                        // Without Range the only accepted status is 200; a 206 or 204 here fails
                        // with ERR_RESPONSE_STATUS_CODE and the status is logged.
                        if (HttpStatus.SC_OK != statusCode) {
                            this.errorCode = DownloadError.ERR_RESPONSE_STATUS_CODE;
                            this.status = DownloadError.ERR_S_NETWORK;
                            this.hasError = true;
                            this.log.append(this.labelErrCode + "ERR_RESPONSE_STATUS_CODE" + "\n");
                            this.log.append(this.labelStatus + statusCode + "\n");
                        } else {
                            this.errorCode = DownloadError.ERR_NONE;
                            this.status = DownloadError.ERR_S_NONE;
                            HttpEntity httpEntity = response.getEntity();
                            if (httpEntity != null) {
                                InputStream receiveStream = null;
                                try {
                                    receiveStream = httpEntity.getContent();
                                } catch (IllegalStateException e) {
                                    if (e != null) {
                                        e.printStackTrace();
                                    }

                                    this.errorCode = DownloadError.ERR_ENTITY_NOT_REPEATABLE;
                                    this.status = DownloadError.ERR_S_NETWORK;
                                    this.hasError = true;
                                    this.log.append(this.labelErrCode + "ERR_ENTITY_NOT_REPEATABLE" + "\n");
                                    this.log.append(this.labelException + e.toString() + "\n");
                                } catch (IOException e) {
                                    if (e != null) {
                                        e.printStackTrace();
                                    }

                                    this.errorCode = DownloadError.ERR_NET_STREAM_NOT_BE_CREATED;
                                    this.status = DownloadError.ERR_S_NETWORK;
                                    this.hasError = true;
                                    this.log.append(this.labelErrCode + "ERR_NET_STREAM_NOT_BE_CREATED" + "\n");
                                    this.log.append(this.labelException + e.toString() + "\n");
                                }

                                if (receiveStream != null) {
                                    byte[] buf = new byte[8192];
                                    int bytesRead = 0;
                                    try {
                                        while ((bytesRead = receiveStream.read(buf, 0, buf.length)) != -1) {
                                            if (!dataHandler.consume(buf, bytesRead)) {
                                                this.errorCode = DownloadError.ERR_SAVE_DOWNLOAD_DATA;
                                                this.status = DownloadError.ERR_S_FILE_IO;
                                                this.hasError = true;
                                                this.log.append(this.labelErrCode + "ERR_SAVE_DOWNLOAD_DATA" + "\n");
                                                break;
                                            }
                                        }

                                        if (bytesRead == -1) {
                                            result = true;
                                        }
                                    } catch (IOException e) {
                                        if (e != null) {
                                            e.printStackTrace();
                                        }

                                        this.errorCode = DownloadError.ERR_READ_NET_DATA;
                                        this.status = DownloadError.ERR_S_NETWORK;
                                        this.hasError = true;
                                        this.log.append(this.labelErrCode + "ERR_READ_NET_DATA" + "\n");
                                        this.log.append(this.labelException + e.toString() + "\n");
                                    } finally {
                                        try {
                                            receiveStream.close();
                                        } catch (IOException e) {
                                            if (e != null) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            } else {
                                this.errorCode = DownloadError.ERR_RESPONSE_ENTITY_IS_NULL;
                                this.status = DownloadError.ERR_S_NETWORK;
                                this.hasError = true;
                                this.log.append(this.labelErrCode + "ERR_RESPONSE_ENTITY_IS_NULL" + "\n");
                            }
                        }
                    }
                } else {
                    this.errorCode = DownloadError.ERR_RESPONSE_STATUSLINE_IS_NULL;
                    this.status = DownloadError.ERR_S_NETWORK;
                    this.hasError = true;
                    this.log.append(this.labelErrCode + "ERR_RESPONSE_STATUSLINE_IS_NULL" + "\n");
                }
            }

            // Runs after every outcome of a sent request, when hasError already reflects this
            // attempt, so a failed download uploads its log.
            shutdown();
        }
        return result;
    }

    /**
     * Looks up the fixed package name and returns versionName and versionCode as text, for example
     * "2.1" and "21". On NameNotFoundException both entries remain null and the array is still
     * returned.
     */
    @NonNull
    private String[] getAppVersion(@NonNull Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        String[] info = new String[2];
        try {
            pi = pm.getPackageInfo("com.sollatec.gamebox", 0);
            info[0] = pi.versionName;
            info[1] = pi.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * Sends the log only when some attempt failed and the final code is still an error. Example:
     * uploadFile fails its first attempt (hasError true), then succeeds (errorCode ERR_NONE), and
     * nothing is sent; if all three attempts fail, the log holding every attempt's lines plus an
     * end time is sent.
     */
    private void uploadLog() {
        if (this.hasError && (this.errorCode != DownloadError.ERR_NONE)) {
            // The end time is added only when the log is about to be sent.
            String end = currentTime();
            this.log.append(this.labelEnd + end + "\n");
            UpLoadManager upLoadManager = new UpLoadManager(context);
            // The same id 5 goes to isOpen and saveInfo; nothing is saved when isOpen returns
            // false, and any exception from saveInfo is printed and dropped so shutdown still
            // returns normally.
            if (upLoadManager.isOpen(5)) {
                try {
                    upLoadManager.saveInfo(5, this.log.toString(), true, true);
                } catch (Exception ex) {
                    if (ex != null) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Formats the current time with a new SimpleDateFormat on each call, in the device's default
     * time zone; java.sql.Date still carries the full millisecond value, so hours, minutes and
     * seconds print.
     */
    private String currentTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd   HH:mm:ss");
        String curDate = dateFormat.format(new java.sql.Date(System.currentTimeMillis()));
        return curDate;
    }

    /**
     * Meaningful after a request method returns; before any request it is ERR_NONE from the
     * constructor.
     */
    @NonNull
    public DownloadError getErrorCode() {
        return this.errorCode;
    }

    /**
     * POSTs the file at filePath as the raw request body with no content type and returns the
     * reply text with line breaks removed. Returns null when there is no network, the file cannot
     * be opened, or no attempt got as far as reading a reply body. Only a reply with status 200 to
     * 206, a body and a clean read ends the loop before the third attempt.
     */
    @Nullable
    public String uploadFile(String filePath) {
        String responseStr = null;
        this.hasError = false;
        NetworkInfo ni = NetworkUtils.getConnectedNetworkInfo(context);
        String ip = NetworkUtils.getLocalIpAddress(context);
        if (ni == null || ip == null) {
            shutdown();

            this.errorCode = DownloadError.ERR_NO_NET_INFO;
            this.status = DownloadError.ERR_S_NETWORK;
        } else {
            boolean isOpen = true;
            this.retryCount = 0;
            this.log.append(this.labelAction + "uploadFile" + "\n");
            HttpPost request = new HttpPost(this.url);
            File file = new File(filePath);
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // The entity reads the file afresh for every send, with the length taken from the
                // file. fis only checks that the file opens, and is closed after all attempts.
                FileEntity entity = new FileEntity(file, (String) null);
                request.setEntity(entity);
            } catch (FileNotFoundException e) {
                if (e != null) {
                    e.printStackTrace();
                }

                // A missing file is a local error: no request is sent and hasError stays false, so
                // no log is uploaded.
                this.errorCode = DownloadError.ERR_UPLOAD_FILE_NOT_FOUND;
                this.status = DownloadError.ERR_S_FILE_IO;
                isOpen = false;
            }

            StringBuilder responseBuf = null;
            if (isOpen) { // 文件被打开了
                HttpResponse response = null;
                BufferedReader in = null;
                // Each pass is one attempt: log count and APN, wait 2 s unless first, reset the
                // codes to unknown, send, then check the reply. Every failure branch sets the
                // codes and continues or falls through to the next attempt, so after three
                // failures the last attempt's error is what callers see.
                while (this.retryCount < 3) {
                    this.log.append(this.labelCount + (this.retryCount + 1) + "\n");
                    String apnStr = NetworkUtils.getApnName(context);
                    this.log.append(this.labelNetType + apnStr + "\n");
                    if (this.retryCount != 0) {
                        try {
                            Thread.sleep(RETRY_DELAY_MS);
                        } catch (InterruptedException ex) {
                            if (ex != null) {
                                ex.printStackTrace();
                            }
                            // Restores the interrupt flag and abandons the remaining attempts,
                            // leaving the codes from the previous attempt.
                            Thread.currentThread().interrupt();
                            break;
                        }
                    }

                    // Reset before each send so that the codes after this pass describe only this
                    // attempt.
                    this.errorCode = DownloadError.ERR_UNKNOWN;
                    this.status = DownloadError.ERR_S_UNKNOWN;
                    // Raised before the send, so the loop condition counts attempts made; after
                    // the third send the loop stops whatever the outcome.
                    this.retryCount++;
                    try {
                        response = this.httpClient.execute(request);
                    } catch (ClientProtocolException e) {
                        if (e != null) {
                            e.printStackTrace();
                        }

                        this.errorCode = DownloadError.ERR_CLIENT_PROTOCOL;
                        this.status = DownloadError.ERR_S_NETWORK;
                        this.hasError = true;
                        this.log.append(this.labelErrCode + "ERR_CLIENT_PROTOCOL" + "\n");
                        this.log.append(this.labelException + e.toString() + "\n");
                        continue;
                    } catch (IllegalArgumentException e) {
                        if (e != null) {
                            e.printStackTrace();
                        }

                        this.errorCode = DownloadError.ERR_RESPONSE_MAY_BE_NULL;
                        this.status = DownloadError.ERR_S_NETWORK;
                        this.hasError = true;
                        this.log.append(this.labelErrCode + "ERR_RESPONSE_MAY_BE_NULL" + "\n");
                        this.log.append(this.labelException + e.toString() + "\n");
                        continue;
                    } catch (NullPointerException e) {
                        if (e != null) {
                            e.printStackTrace();
                        }

                        this.errorCode = DownloadError.ERR_EXECUTE_NULL_POINTER_EXCEPTION;
                        this.status = DownloadError.ERR_S_NETWORK;
                        this.hasError = true;
                        this.log.append(this.labelErrCode + "ERR_EXECUTE_NULL_POINTER_EXCEPTION" + "\n");
                        this.log.append(this.labelException + e.toString() + "\n");
                        continue;
                    } catch (IOException e) {
                        if (e != null) {
                            e.printStackTrace();
                        }

                        this.errorCode = DownloadError.ERR_SERVER_ABORTED;
                        this.status = DownloadError.ERR_S_NETWORK;
                        this.hasError = true;
                        this.log.append(this.labelErrCode + "ERR_SERVER_ABORTED" + "\n");
                        this.log.append(this.labelException + e.toString() + "\n");
                        continue;
                    }

                    // Reached only when execute returned; each exception above has already
                    // continued to the next attempt.
                    StatusLine statusLine = response.getStatusLine();
                    if (statusLine != null) {
                        int statusCode = statusLine.getStatusCode();
                        // Any code from 200 to 206 counts; other codes are logged and the loop
                        // tries again.
                        if (isSuccessCode(statusCode)) {
                            this.errorCode = DownloadError.ERR_NONE;
                            this.status = DownloadError.ERR_S_NONE;
                            HttpEntity responseEntity = response.getEntity();
                            if (responseEntity != null) {
                                try {
                                    in = new BufferedReader(new InputStreamReader(responseEntity.getContent()));
                                } catch (IllegalStateException e) {
                                    if (e != null) {
                                        e.printStackTrace();
                                    }

                                    this.errorCode = DownloadError.ERR_ENTITY_NOT_REPEATABLE;
                                    this.status = DownloadError.ERR_S_NETWORK;
                                    this.hasError = true;
                                    this.log.append(this.labelErrCode + "ERR_ENTITY_NOT_REPEATABLE" + "\n");
                                    this.log.append(this.labelException + e.toString() + "\n");
                                    continue;
                                } catch (IOException e) {
                                    if (e != null) {
                                        e.printStackTrace();
                                    }

                                    this.errorCode = DownloadError.ERR_NET_STREAM_NOT_BE_CREATED;
                                    this.status = DownloadError.ERR_S_NETWORK;
                                    this.hasError = true;
                                    this.log.append(this.labelErrCode + "ERR_NET_STREAM_NOT_BE_CREATED" + "\n");
                                    this.log.append(this.labelException + e.toString() + "\n");
                                    continue;
                                }

                                responseBuf = new StringBuilder();
                                try {
                                    String line = null;
                                    // readLine drops line terminators and nothing puts them back,
                                    // so a reply of "ok\n1\n" comes back as "ok1".
                                    while ((line = in.readLine()) != null) {
                                        responseBuf.append(line);
                                    }
                                } catch (IOException e) {
                                    if (e != null) {
                                        e.printStackTrace();
                                    }

                                    this.errorCode = DownloadError.ERR_READ_NET_DATA;
                                    this.status = DownloadError.ERR_S_NETWORK;
                                    this.hasError = true;
                                    this.log.append(this.labelErrCode + "ERR_READ_NET_DATA" + "\n");
                                    this.log.append(this.labelException + e.toString() + "\n");
                                } finally {
                                    try {
                                        in.close();
                                    } catch (IOException e) {
                                        if (e != null) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                // Only a clean read leaves ERR_NONE; a read failure keeps
                                // ERR_READ_NET_DATA and the loop tries again.
                                if (this.errorCode == DownloadError.ERR_NONE) {
                                    break;
                                }
                            } else {
                                // A success status without a body is retried like any other
                                // failure.
                                this.errorCode = DownloadError.ERR_RESPONSE_ENTITY_IS_NULL;
                                this.status = DownloadError.ERR_S_NETWORK;
                                this.hasError = true;
                                this.log.append(this.labelErrCode + "ERR_RESPONSE_ENTITY_IS_NULL" + "\n");
                            }
                        } else {
                            this.errorCode = DownloadError.ERR_RESPONSE_STATUS_CODE;
                            this.status = DownloadError.ERR_S_NETWORK;
                            this.hasError = true;
                            this.log.append(this.labelErrCode + "ERR_RESPONSE_STATUS_CODE" + "\n");
                            this.log.append(this.labelStatus + statusCode + "\n");
                        }
                    } else {
                        this.errorCode = DownloadError.ERR_RESPONSE_STATUSLINE_IS_NULL;
                        this.status = DownloadError.ERR_S_NETWORK;
                        this.hasError = true;
                        this.log.append(this.labelErrCode + "ERR_RESPONSE_STATUSLINE_IS_NULL" + "\n");
                    }
                }
            }

            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    if (e != null) {
                        e.printStackTrace();
                    }
                }
            }

            // Runs after the loop and the close, so when the final attempt failed the uploaded log
            // holds the lines of every attempt.
            shutdown();
            if (responseBuf != null) {
                responseStr = responseBuf.toString();
            }
        }

        return responseStr;
    }

    /**
     * Sends a GET with the given referer and ua headers and returns the value of the first
     * Content-Type header of the reply, such as "text/html; charset=UTF-8", unchanged with its
     * parameters. Returns null only when there is no network; if every attempt throws, or the
     * reply has no Content-Type, the result is the empty string.
     */
    @Nullable
    public String getContentType(String referer, String ua) {
        Header[] result = null;
        this.hasError = false;
        NetworkInfo ni = NetworkUtils.getConnectedNetworkInfo(context);
        String ip = NetworkUtils.getLocalIpAddress(context);
        if (ni == null || ip == null) {
            shutdown();

            this.errorCode = DownloadError.ERR_NO_NET_INFO;
            this.status = DownloadError.ERR_S_NETWORK;
            return null;
        }

        this.retryCount = 0;
        this.log.append(this.labelAction + "visitFindSoftServer" + "\n");
        String contenttype = "";
        HttpGet httpget = new HttpGet(this.url);
        // setHeader replaces any earlier header of the same name; ua goes into a header literally
        // named User_Agent, separate from the client's own User-Agent.
        httpget.setHeader("referer", referer);
        httpget.setHeader("User_Agent", ua);
        HttpResponse response = null;
        // Only exceptions from execute lead to another attempt; any reply ends the loop after one
        // pass.
        while (this.retryCount < 3) {
            this.log.append(this.labelCount + (this.retryCount + 1) + "\n");
            String apnStr = NetworkUtils.getApnName(context);
            this.log.append(this.labelNetType + apnStr + "\n");
            if (this.retryCount != 0) {
                try {
                    Thread.sleep(RETRY_DELAY_MS);
                } catch (InterruptedException ex) {
                    if (ex != null) {
                        ex.printStackTrace();
                    }
                    Thread.currentThread().interrupt();
                    break;
                }
            }

            this.retryCount++;
            this.errorCode = DownloadError.ERR_UNKNOWN;
            this.status = DownloadError.ERR_S_UNKNOWN;
            try {
                response = this.httpClient.execute(httpget);
            } catch (ClientProtocolException e) {
                if (e != null) {
                    e.printStackTrace();
                }

                this.errorCode = DownloadError.ERR_CLIENT_PROTOCOL;
                this.status = DownloadError.ERR_S_NETWORK;
                this.hasError = true;
                this.log.append(this.labelErrCode + "ERR_CLIENT_PROTOCOL" + "\n");
                this.log.append(this.labelException + e.toString() + "\n");
                continue;
            } catch (IllegalArgumentException e) {
                if (e != null) {
                    e.printStackTrace();
                }

                this.errorCode = DownloadError.ERR_RESPONSE_MAY_BE_NULL;
                this.status = DownloadError.ERR_S_NETWORK;
                this.hasError = true;
                this.log.append(this.labelErrCode + "ERR_RESPONSE_MAY_BE_NULL" + "\n");
                this.log.append(this.labelException + e.toString() + "\n");
                continue;
            } catch (NullPointerException e) {
                if (e != null) {
                    e.printStackTrace();
                }

                this.errorCode = DownloadError.ERR_EXECUTE_NULL_POINTER_EXCEPTION;
                this.status = DownloadError.ERR_S_NETWORK;
                this.hasError = true;
                this.log.append(this.labelErrCode + "ERR_EXECUTE_NULL_POINTER_EXCEPTION" + "\n");
                this.log.append(this.labelException + e.toString() + "\n");
                continue;
            } catch (IOException e) {
                if (e != null) {
                    e.printStackTrace();
                }

                this.errorCode = DownloadError.ERR_SERVER_ABORTED;
                this.status = DownloadError.ERR_S_NETWORK;
                this.hasError = true;
                this.log.append(this.labelErrCode + "ERR_SERVER_ABORTED" + "\n");
                this.log.append(this.labelException + e.toString() + "\n");
                continue;
            }

            if (response != null) {
                result = response.getHeaders("Content-Type");
            }

            // Only the first of several Content-Type headers is used.
            if (result != null && result.length > 0) {
                contenttype = result[0].getValue();
            }

            // The codes become ERR_NONE only for 200 to 206, but the Content-Type above is taken
            // from any reply, a 404 page included.
            if (response != null && response.getStatusLine() != null
                    && isSuccessCode(response.getStatusLine().getStatusCode())) {
                this.errorCode = DownloadError.ERR_NONE;
                this.status = DownloadError.ERR_S_NONE;
            }

            // Any response ends the loop, whatever its status. A reply with a status in 200..206
            // sets ERR_NONE, so no failure log is uploaded for it; any other reply leaves
            // ERR_UNKNOWN. Callers should judge by the returned string.
            break;
        }
        // Reached on every outcome except no network, which returned above after its own shutdown.
        shutdown();
        return contenttype;
    }

    /**
     * POSTs paramsList as a UTF-8 application/x-www-form-urlencoded body and returns the reply
     * text with line breaks removed, or null. A null list sends a POST with no body at all.
     * UrlEncodedFormEntity accepts the list, so NameValue is a NameValuePair. The same request
     * object is sent on every attempt, which works because a form entity can be written more than
     * once.
     */
    @Nullable
    public String postParams(@Nullable ArrayList<NameValue> paramsList) {
        String responseStr = null;
        boolean isOpen = true;
        this.hasError = false;
        NetworkInfo ni = NetworkUtils.getConnectedNetworkInfo(context);
        String ip = NetworkUtils.getLocalIpAddress(context);
        if (ni == null || ip == null) {
            shutdown();

            this.errorCode = DownloadError.ERR_NO_NET_INFO;
            this.status = DownloadError.ERR_S_NETWORK;
        } else {
            this.retryCount = 0;
            this.log.append(this.labelAction + "visitServerWithParms" + "\n");
            HttpPost request = new HttpPost(this.url);
            if (paramsList != null) {
                try {
                    // Example: pairs (id, 7) and (q, a b) become the body id=7&q=a+b.
                    request.setEntity(new UrlEncodedFormEntity(paramsList, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform must support, so this branch is not
                    // expected to run; when it does, no request is sent and, with hasError false,
                    // no log is uploaded.
                    isOpen = false;
                    this.errorCode = DownloadError.ERR_UNSUPPORTED_ENCODING_EXCEPTION;
                    this.status = DownloadError.ERR_S_UNKNOWN;
                }
            }

            StringBuilder responseBuf = null;
            if (isOpen) {
                HttpResponse response = null;
                BufferedReader in = null;
                // Same attempt loop as uploadFile: 2 s pause before attempts 2 and 3, codes reset
                // each attempt, exit on the first clean read of a 200 to 206 reply.
                while (this.retryCount < 3) {
                    this.log.append(this.labelCount + (this.retryCount + 1) + "\n");
                    String apnStr = NetworkUtils.getApnName(context);
                    this.log.append(this.labelNetType + apnStr + "\n");
                    if (this.retryCount != 0) {
                        try {
                            Thread.sleep(RETRY_DELAY_MS);
                        } catch (InterruptedException ex) {
                            if (ex != null) {
                                ex.printStackTrace();
                            }
                            Thread.currentThread().interrupt();
                            break;
                        }
                    }

                    this.errorCode = DownloadError.ERR_UNKNOWN;
                    this.status = DownloadError.ERR_S_UNKNOWN;
                    this.retryCount++;
                    try {
                        response = this.httpClient.execute(request);
                    } catch (ClientProtocolException e) {
                        if (e != null) {
                            e.printStackTrace();
                        }

                        this.errorCode = DownloadError.ERR_CLIENT_PROTOCOL;
                        this.status = DownloadError.ERR_S_NETWORK;
                        this.hasError = true;
                        this.log.append(this.labelErrCode + "ERR_CLIENT_PROTOCOL" + "\n");
                        this.log.append(this.labelException + e.toString() + "\n");
                        continue;
                    } catch (IllegalArgumentException e) {
                        if (e != null) {
                            e.printStackTrace();
                        }

                        this.errorCode = DownloadError.ERR_RESPONSE_MAY_BE_NULL;
                        this.status = DownloadError.ERR_S_NETWORK;
                        this.hasError = true;
                        this.log.append(this.labelErrCode + "ERR_RESPONSE_MAY_BE_NULL" + "\n");
                        this.log.append(this.labelException + e.toString() + "\n");
                        continue;
                    } catch (NullPointerException e) {
                        if (e != null) {
                            e.printStackTrace();
                        }

                        this.errorCode = DownloadError.ERR_EXECUTE_NULL_POINTER_EXCEPTION;
                        this.status = DownloadError.ERR_S_NETWORK;
                        this.hasError = true;
                        this.log.append(this.labelErrCode + "ERR_EXECUTE_NULL_POINTER_EXCEPTION" + "\n");
                        this.log.append(this.labelException + e.toString() + "\n");
                        continue;
                    } catch (IOException e) {
                        if (e != null) {
                            e.printStackTrace();
                        }

                        this.errorCode = DownloadError.ERR_SERVER_ABORTED;
                        this.status = DownloadError.ERR_S_NETWORK;
                        this.hasError = true;
                        this.log.append(this.labelErrCode + "ERR_SERVER_ABORTED" + "\n");
                        this.log.append(this.labelException + e.toString() + "\n");
                        continue;
                    }

                    StatusLine statusLine = response.getStatusLine();
                    if (statusLine != null) {
                        int statusCode = statusLine.getStatusCode();
                        if (isSuccessCode(statusCode)) {
                            this.errorCode = DownloadError.ERR_NONE;
                            this.status = DownloadError.ERR_S_NONE;
                            HttpEntity responseEntity = response.getEntity();
                            if (responseEntity != null) {
                                try {
                                    in = new BufferedReader(new InputStreamReader(responseEntity.getContent()));
                                } catch (IllegalStateException e) {
                                    if (e != null) {
                                        e.printStackTrace();
                                    }

                                    this.errorCode = DownloadError.ERR_ENTITY_NOT_REPEATABLE;
                                    this.status = DownloadError.ERR_S_NETWORK;
                                    this.hasError = true;
                                    this.log.append(this.labelErrCode + "ERR_ENTITY_NOT_REPEATABLE" + "\n");
                                    this.log.append(this.labelException + e.toString() + "\n");
                                    continue;
                                } catch (IOException e) {
                                    if (e != null) {
                                        e.printStackTrace();
                                    }

                                    this.errorCode = DownloadError.ERR_NET_STREAM_NOT_BE_CREATED;
                                    this.status = DownloadError.ERR_S_NETWORK;
                                    this.hasError = true;
                                    this.log.append(this.labelErrCode + "ERR_NET_STREAM_NOT_BE_CREATED" + "\n");
                                    this.log.append(this.labelException + e.toString() + "\n");
                                    continue;
                                }

                                responseBuf = new StringBuilder();
                                try {
                                    String line = null;
                                    while ((line = in.readLine()) != null) {
                                        // Lines are joined without any separator between them.
                                        responseBuf.append(line);
                                    }
                                } catch (IOException e) {
                                    if (e != null) {
                                        e.printStackTrace();
                                    }

                                    this.errorCode = DownloadError.ERR_READ_NET_DATA;
                                    this.status = DownloadError.ERR_S_NETWORK;
                                    this.hasError = true;
                                    this.log.append(this.labelErrCode + "ERR_READ_NET_DATA" + "\n");
                                    this.log.append(this.labelException + e.toString() + "\n");
                                } finally {
                                    try {
                                        in.close();
                                    } catch (IOException e) {
                                        if (e != null) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                if (this.errorCode == DownloadError.ERR_NONE) {
                                    break;
                                }
                            } else {
                                this.errorCode = DownloadError.ERR_RESPONSE_ENTITY_IS_NULL;
                                this.status = DownloadError.ERR_S_NETWORK;
                                this.hasError = true;
                                this.log.append(this.labelErrCode + "ERR_RESPONSE_ENTITY_IS_NULL" + "\n");
                            }
                        } else {
                            this.errorCode = DownloadError.ERR_RESPONSE_STATUS_CODE;
                            this.status = DownloadError.ERR_S_NETWORK;
                            this.hasError = true;
                            this.log.append(this.labelErrCode + "ERR_RESPONSE_STATUS_CODE" + "\n");
                            this.log.append(this.labelStatus + statusCode + "\n");
                        }
                    } else {
                        this.errorCode = DownloadError.ERR_RESPONSE_STATUSLINE_IS_NULL;
                        this.status = DownloadError.ERR_S_NETWORK;
                        this.hasError = true;
                        this.log.append(this.labelErrCode + "ERR_RESPONSE_STATUSLINE_IS_NULL" + "\n");
                    }
                }
            }

            // responseBuf is still null when no attempt reached the reading step, and the method
            // then returns null.
            shutdown();
            if (responseBuf != null) {
                responseStr = responseBuf.toString();
            }
        }

        return responseStr;
    }

    /**
     * 下载文件
     *
     * @return true：下载成功
     */
    public boolean downloadRange(long startPos, long endPos, @NonNull DataHandler dataHandler) {
        boolean isRange = false;
        HttpGet request = new HttpGet(this.url);
        // A Range header is sent only when both ends are given; -1 in either one means a full
        // download. Example: 1000 and 1999 send bytes=1000-1999, asking for 1000 bytes and
        // requiring 206, while 500 and -1 send no Range and require 200.
        if ((-1 != startPos) && (-1 != endPos)) {
            isRange = true;
            request.setHeader("Range", "bytes=" + startPos + "-" + endPos);
        }

        // Single attempt; retryCount is not reset here, so the logged count comes from the
        // previous call.
        return executeDownload(request, isRange, dataHandler);
    }

    /**
     * Same as downloadRange plus a referer header on the request, set whether or not a range is
     * used.
     */
    public boolean downloadRangeWithReferer(long startPos, long endPos, @NonNull DataHandler dataHandler, String referer) {
        boolean isRange = false;
        HttpGet request = new HttpGet(this.url);
        if ((-1 != startPos) && (-1 != endPos)) {
            isRange = true;
            request.setHeader("Range", "bytes=" + startPos + "-" + endPos);
        }

        request.setHeader("referer", referer);
        return executeDownload(request, isRange, dataHandler);
    }

    /**
     * Downloads the whole file into dataHandler. The loop bound is 1, so one attempt is made. On
     * failure dataHandler.finish is called before false is returned; on success finish is not
     * called here.
     */
    public boolean download(@NonNull DataHandler dataHandler) {
        boolean isOk = false;
        // Reset so executeDownload logs this as attempt 1.
        this.retryCount = 0;
        while (this.retryCount < 1) {
            if (this.retryCount != 0) {
                try {
                    Thread.sleep(RETRY_DELAY_MS);
                } catch (InterruptedException ex) {
                    if (ex != null) {
                        ex.printStackTrace();
                    }
                }
            }

            isOk = downloadRange(-1L, -1L, dataHandler);
            if (!isOk) {
                // Raising the count to 1 ends the loop after this single failed attempt.
                this.retryCount++;
                dataHandler.finish();
            } else {
                break;
            }
        }
        return isOk;
    }

    /**
     * Coarse outcome of the latest request method, set on the same paths as errorCode.
     */
    @NonNull
    public DownloadError getStatus() {
        return this.status;
    }

    /**
     * Uploads the entries listed in the directory filePath in one POST whose body comes from
     * FileStreamProducer, and returns the reply text without line breaks. When the reply starts
     * with 1, entries whose names start with baseName are deleted. Returns null when there is no
     * network, filePath is not a readable directory, or no attempt read a reply.
     */
    @Nullable
    public String uploadMultiFile(String filePath, String baseName) {
        String responseStr = null;
        this.hasError = false;
        NetworkInfo ni = NetworkUtils.getConnectedNetworkInfo(context);
        String ip = NetworkUtils.getLocalIpAddress(context);
        if ((ni == null) || (ip == null)) {
            shutdown();

            this.errorCode = DownloadError.ERR_NO_NET_INFO;
            this.status = DownloadError.ERR_S_NETWORK;
        } else {
            this.retryCount = 0;
            this.log.append(this.labelAction + "uploadMultiFile" + "\n");
            HttpPost request = new HttpPost(this.url);
            // filePath is also used as a plain prefix when deleting, so it needs a trailing
            // separator: "/data/logs/" + "up_1.txt" gives "/data/logs/up_1.txt", while
            // "/data/logs" would give "/data/logsup_1.txt".
            File directory = new File(filePath);
            if (directory.isDirectory()) {
                // File.list returns null when the listing cannot be read, which is handled by the
                // else branch below.
                String[] filelist = directory.list();
                if (filelist != null) {
                    int count = filelist.length;
                    // The producer gets this object, the entry count and names, baseName and the
                    // directory path; count and filelist are reused below when deleting.
                    FileStreamProducer producer = new FileStreamProducer(this, count, filelist, baseName, filePath);
                    // EntityTemplate calls the producer's writeTo each time the body is sent, so
                    // every attempt writes the body afresh.
                    EntityTemplate entity = new EntityTemplate(producer);
                    request.setEntity(entity);
                    HttpResponse response = null;
                    BufferedReader in = null;
                    StringBuilder responseBuf = null;
                    while (this.retryCount < 3) {
                        this.log.append(this.labelCount + (this.retryCount + 1) + "\n");
                        String apnStr = NetworkUtils.getApnName(context);
                        this.log.append(this.labelNetType + apnStr + "\n");
                        if (this.retryCount != 0) {
                            try {
                                Thread.sleep(RETRY_DELAY_MS);
                            } catch (InterruptedException ex) {
                                if (ex != null) {
                                    ex.printStackTrace();
                                }
                                Thread.currentThread().interrupt();
                                break;
                            }
                        }

                        this.errorCode = DownloadError.ERR_UNKNOWN;
                        this.status = DownloadError.ERR_S_UNKNOWN;
                        this.retryCount++;
                        try {
                            response = this.httpClient.execute(request);
                        } catch (ClientProtocolException e) {
                            if (e != null) {
                                e.printStackTrace();
                            }

                            this.errorCode = DownloadError.ERR_CLIENT_PROTOCOL;
                            this.status = DownloadError.ERR_S_NETWORK;
                            this.hasError = true;
                            this.log.append(this.labelErrCode + "ERR_CLIENT_PROTOCOL" + "\n");
                            this.log.append(this.labelException + e.toString() + "\n");
                            continue;
                        } catch (IllegalArgumentException e) {
                            if (e != null) {
                                e.printStackTrace();
                            }

                            this.errorCode = DownloadError.ERR_RESPONSE_MAY_BE_NULL;
                            this.status = DownloadError.ERR_S_NETWORK;
                            this.hasError = true;
                            this.log.append(this.labelErrCode + "ERR_RESPONSE_MAY_BE_NULL" + "\n");
                            this.log.append(this.labelException + e.toString() + "\n");
                            continue;
                        } catch (NullPointerException e) {
                            if (e != null) {
                                e.printStackTrace();
                            }

                            this.errorCode = DownloadError.ERR_EXECUTE_NULL_POINTER_EXCEPTION;
                            this.status = DownloadError.ERR_S_NETWORK;
                            this.hasError = true;
                            this.log.append(this.labelErrCode + "ERR_EXECUTE_NULL_POINTER_EXCEPTION" + "\n");
                            this.log.append(this.labelException + e.toString() + "\n");
                            continue;
                        } catch (IOException e) {
                            if (e != null) {
                                e.printStackTrace();
                            }

                            this.errorCode = DownloadError.ERR_SERVER_ABORTED;
                            this.status = DownloadError.ERR_S_NETWORK;
                            this.hasError = true;
                            this.log.append(this.labelErrCode + "ERR_SERVER_ABORTED" + "\n");
                            this.log.append(this.labelException + e.toString() + "\n");
                            continue;
                        }

                        StatusLine statusLine = response.getStatusLine();
                        if (statusLine != null) {
                            int statusCode = statusLine.getStatusCode();
                            if (isSuccessCode(statusCode)) {
                                this.errorCode = DownloadError.ERR_NONE;
                                this.status = DownloadError.ERR_S_NONE;
                                HttpEntity responseEntity = response.getEntity();
                                if (responseEntity != null) {
                                    try {
                                        in = new BufferedReader(new InputStreamReader(responseEntity.getContent()));
                                    } catch (IllegalStateException e) {
                                        if (e != null) {
                                            e.printStackTrace();
                                        }

                                        this.errorCode = DownloadError.ERR_ENTITY_NOT_REPEATABLE;
                                        this.status = DownloadError.ERR_S_NETWORK;
                                        this.hasError = true;
                                        this.log.append(this.labelErrCode + "ERR_ENTITY_NOT_REPEATABLE" + "\n");
                                        this.log.append(this.labelException + e.toString() + "\n");
                                        continue;
                                    } catch (IOException e) {
                                        if (e != null) {
                                            e.printStackTrace();
                                        }

                                        this.errorCode = DownloadError.ERR_NET_STREAM_NOT_BE_CREATED;
                                        this.status = DownloadError.ERR_S_NETWORK;
                                        this.hasError = true;
                                        this.log.append(this.labelErrCode + "ERR_NET_STREAM_NOT_BE_CREATED" + "\n");
                                        this.log.append(this.labelException + e.toString() + "\n");
                                        continue;
                                    }

                                    responseBuf = new StringBuilder();
                                    try {
                                        String line = null;
                                        while ((line = in.readLine()) != null) {
                                            responseBuf.append(line);
                                        }
                                    } catch (IOException e) {
                                        if (e != null) {
                                            e.printStackTrace();
                                        }

                                        this.errorCode = DownloadError.ERR_READ_NET_DATA;
                                        this.status = DownloadError.ERR_S_NETWORK;
                                        this.hasError = true;
                                        this.log.append(this.labelErrCode + "ERR_READ_NET_DATA" + "\n");
                                        this.log.append(this.labelException + e.toString() + "\n");
                                        // Unlike the other methods, a failed read jumps straight
                                        // to the next attempt, which also skips the deletion step
                                        // below.
                                        continue;
                                    } finally {
                                        try {
                                            in.close();
                                        } catch (IOException e) {
                                            if (e != null) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    // 上传服务器成功，则删除之
                                    String tmpStr = responseBuf.toString();
                                    // Deletion depends on the first character only: a reply of "1"
                                    // or "1,ok" deletes, while "0" or an empty reply keeps every
                                    // file. Entries whose names do not start with baseName are
                                    // never deleted here.
                                    if (tmpStr.startsWith("1")) {
                                        for (int i = 0; i < count; i++) {
                                            String name = filelist[i];
                                            if (name.startsWith(baseName)) {
                                                File file = new File(filePath + name);
                                                if (file.exists()) {
                                                    file.delete();
                                                }
                                            }
                                        }
                                    }

                                    // Any reply read cleanly ends the loop, whether or not it
                                    // started with 1; the codes stay ERR_NONE.
                                    break;
                                } else {
                                    this.errorCode = DownloadError.ERR_RESPONSE_ENTITY_IS_NULL;
                                    this.status = DownloadError.ERR_S_NETWORK;
                                    this.hasError = true;
                                    this.log.append(this.labelErrCode + "ERR_RESPONSE_ENTITY_IS_NULL" + "\n");
                                }
                            } else {
                                this.errorCode = DownloadError.ERR_RESPONSE_STATUS_CODE;
                                this.status = DownloadError.ERR_S_NETWORK;
                                this.hasError = true;
                                this.log.append(this.labelErrCode + "ERR_RESPONSE_STATUS_CODE" + "\n");
                                this.log.append(this.labelStatus + statusCode + "\n");
                            }
                        } else {
                            this.errorCode = DownloadError.ERR_RESPONSE_STATUSLINE_IS_NULL;
                            this.status = DownloadError.ERR_S_NETWORK;
                            this.hasError = true;
                            this.log.append(this.labelErrCode + "ERR_RESPONSE_STATUSLINE_IS_NULL" + "\n");
                        }
                    }

                    shutdown();
                    if (responseBuf != null) {
                        responseStr = responseBuf.toString();
                    }
                } else {
                    // As with a missing network, shutdown runs before the error fields are set
                    // and while hasError is false, so an unreadable listing uploads no log.
                    shutdown();

                    this.errorCode = DownloadError.ERR_UPLOAD_FILE_NOT_FOUND;
                    this.status = DownloadError.ERR_S_FILE_IO;
                }
            } else {
                // filePath is not a directory or does not exist: no request is sent and, as above,
                // no log is uploaded.
                shutdown();

                this.errorCode = DownloadError.ERR_UPLOAD_FILE_NOT_FOUND;
                this.status = DownloadError.ERR_S_FILE_IO;
            }
        }
        return responseStr;
    }

    /**
     * POSTs paramsList as postParams does, reads the raw reply bytes, then gunzips them and
     * decodes the result as UTF-8. Returns null when there is no network, no attempt read a reply,
     * the reply is empty, or the bytes are not valid gzip. The bytes travel in a String through
     * readString's ISO-8859-1 mapping and are turned back with the same charset, which restores
     * them exactly.
     */
    @Nullable
    public String postParamsGzip(@Nullable ArrayList<NameValue> paramsList) {
        String responseStr = null;
        boolean isOpen = true;
        this.hasError = false;
        NetworkInfo ni = NetworkUtils.getConnectedNetworkInfo(context);
        String ip = NetworkUtils.getLocalIpAddress(context);
        if (ni == null || ip == null) {
            shutdown();

            this.errorCode = DownloadError.ERR_NO_NET_INFO;
            this.status = DownloadError.ERR_S_NETWORK;
        } else {
            this.retryCount = 0;
            this.log.append(this.labelAction + "visitServerWithParmsGzip" + "\n");
            HttpPost request = new HttpPost(this.url);
            // A null list sends a POST with no body.
            if (paramsList != null) {
                try {
                    request.setEntity(new UrlEncodedFormEntity(paramsList, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    if (e != null) {
                        e.printStackTrace();
                    }
                    isOpen = false;
                    this.errorCode = DownloadError.ERR_UNSUPPORTED_ENCODING_EXCEPTION;
                    this.status = DownloadError.ERR_S_UNKNOWN;
                }
            }

            if (isOpen) {
                HttpResponse response = null;
                // Set again for every reply. A reply without Content-Length, such as a chunked
                // one, is read to the end of the stream.
                int length = 0;
                while (this.retryCount < 3) {
                    this.log.append(this.labelCount + (this.retryCount + 1) + "\n");
                    String apnStr = NetworkUtils.getApnName(context);
                    this.log.append(this.labelNetType + apnStr + "\n");
                    if (this.retryCount != 0) {
                        try {
                            Thread.sleep(RETRY_DELAY_MS);
                        } catch (InterruptedException ex) {
                            if (ex != null) {
                                ex.printStackTrace();
                            }
                            Thread.currentThread().interrupt();
                            break;
                        }
                    }

                    this.errorCode = DownloadError.ERR_UNKNOWN;
                    this.status = DownloadError.ERR_S_UNKNOWN;
                    this.retryCount++;
                    try {
                        response = this.httpClient.execute(request);
                    } catch (ClientProtocolException e) {
                        if (e != null) {
                            e.printStackTrace();
                        }

                        this.errorCode = DownloadError.ERR_CLIENT_PROTOCOL;
                        this.status = DownloadError.ERR_S_NETWORK;
                        this.hasError = true;
                        this.log.append(this.labelErrCode + "ERR_CLIENT_PROTOCOL" + "\n");
                        this.log.append(this.labelException + e.toString() + "\n");
                        continue;
                    } catch (IllegalArgumentException e) {
                        if (e != null) {
                            e.printStackTrace();
                        }

                        this.errorCode = DownloadError.ERR_RESPONSE_MAY_BE_NULL;
                        this.status = DownloadError.ERR_S_NETWORK;
                        this.hasError = true;
                        this.log.append(this.labelErrCode + "ERR_RESPONSE_MAY_BE_NULL" + "\n");
                        this.log.append(this.labelException + e.toString() + "\n");
                        continue;
                    } catch (NullPointerException e) {
                        if (e != null) {
                            e.printStackTrace();
                        }

                        this.errorCode = DownloadError.ERR_EXECUTE_NULL_POINTER_EXCEPTION;
                        this.status = DownloadError.ERR_S_NETWORK;
                        this.hasError = true;
                        this.log.append(this.labelErrCode + "ERR_EXECUTE_NULL_POINTER_EXCEPTION" + "\n");
                        this.log.append(this.labelException + e.toString() + "\n");
                        continue;
                    } catch (IOException e) {
                        if (e != null) {
                            e.printStackTrace();
                        }

                        this.errorCode = DownloadError.ERR_SERVER_ABORTED;
                        this.status = DownloadError.ERR_S_NETWORK;
                        this.hasError = true;
                        this.log.append(this.labelErrCode + "ERR_SERVER_ABORTED" + "\n");
                        this.log.append(this.labelException + e.toString() + "\n");
                        continue;
                    }

                    StatusLine statusLine = response.getStatusLine();
                    if (statusLine != null) {
                        int statusCode = statusLine.getStatusCode();
                        if (isSuccessCode(statusCode)) {
                            this.errorCode = DownloadError.ERR_NONE;
                            this.status = DownloadError.ERR_S_NONE;
                            // Default for a reply without Content-Length: read until the stream
                            // ends.
                            length = Integer.MAX_VALUE;
                            Header[] headers = response.getHeaders("Content-Length");
                            if (headers.length > 0) {
                                // Caps the read at the declared size. Example: Content-Length 0
                                // makes readString return null, the attempt still counts as
                                // success and ends the loop, and the method returns null.
                                length = Integer.parseInt(headers[0].getValue());
                            }

                            HttpEntity responseEntity = response.getEntity();
                            if (responseEntity != null) {
                                InputStream receiveStream = null;
                                try {
                                    receiveStream = responseEntity.getContent();
                                } catch (IllegalStateException e) {
                                    if (e != null) {
                                        e.printStackTrace();
                                    }

                                    this.errorCode = DownloadError.ERR_ENTITY_NOT_REPEATABLE;
                                    this.status = DownloadError.ERR_S_NETWORK;
                                    this.hasError = true;
                                    this.log.append(this.labelErrCode + "ERR_ENTITY_NOT_REPEATABLE" + "\n");
                                    this.log.append(this.labelException + e.toString() + "\n");
                                    continue;
                                } catch (IOException e) {
                                    if (e != null) {
                                        e.printStackTrace();
                                    }

                                    this.errorCode = DownloadError.ERR_NET_STREAM_NOT_BE_CREATED;
                                    this.status = DownloadError.ERR_S_NETWORK;
                                    this.hasError = true;
                                    this.log.append(this.labelErrCode + "ERR_NET_STREAM_NOT_BE_CREATED" + "\n");
                                    this.log.append(this.labelException + e.toString() + "\n");
                                    continue;
                                }

                                try {
                                    responseStr = readString(receiveStream, length);
                                } catch (UnsupportedEncodingException e) {
                                    if (e != null) {
                                        e.printStackTrace();
                                    }

                                    // UnsupportedEncodingException extends IOException, so it is
                                    // caught first to keep its own code.
                                    this.errorCode = DownloadError.ERR_UNSUPPORTED_ENCODING_EXCEPTION;
                                    this.status = DownloadError.ERR_S_UNKNOWN;
                                    this.hasError = true;
                                    this.log.append(this.labelErrCode + "ERR_UNSUPPORTED_ENCODING_EXCEPTION" + "\n");
                                    this.log.append(this.labelException + e.toString() + "\n");
                                } catch (IOException e) {
                                    if (e != null) {
                                        e.printStackTrace();
                                    }

                                    this.errorCode = DownloadError.ERR_READ_NET_DATA;
                                    this.status = DownloadError.ERR_S_NETWORK;
                                    this.hasError = true;
                                    this.log.append(this.labelErrCode + "ERR_READ_NET_DATA" + "\n");
                                    this.log.append(this.labelException + e.toString() + "\n");
                                } finally {
                                    try {
                                        receiveStream.close();
                                    } catch (IOException e) {
                                        if (e != null) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                // A clean read ends the loop; a failed read keeps its error code
                                // and the next attempt starts.
                                if (this.errorCode == DownloadError.ERR_NONE) {
                                    break;
                                }
                            } else {
                                this.errorCode = DownloadError.ERR_RESPONSE_ENTITY_IS_NULL;
                                this.status = DownloadError.ERR_S_NETWORK;
                                this.hasError = true;
                                this.log.append(this.labelErrCode + "ERR_RESPONSE_ENTITY_IS_NULL" + "\n");
                            }
                        } else {
                            this.errorCode = DownloadError.ERR_RESPONSE_STATUS_CODE;
                            this.status = DownloadError.ERR_S_NETWORK;
                            this.hasError = true;
                            this.log.append(this.labelErrCode + "ERR_RESPONSE_STATUS_CODE" + "\n");
                            this.log.append(this.labelStatus + statusCode + "\n");
                        }
                    } else {
                        this.errorCode = DownloadError.ERR_RESPONSE_STATUSLINE_IS_NULL;
                        this.status = DownloadError.ERR_S_NETWORK;
                        this.hasError = true;
                        this.log.append(this.labelErrCode + "ERR_RESPONSE_STATUSLINE_IS_NULL" + "\n");
                    }
                }
            }

            // Shut down before decompression, since gunzipping needs only the bytes already held
            // in responseStr.
            shutdown();
            if (responseStr != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ByteArrayInputStream bis = null;
                GZIPInputStream gzipIps = null;
                try {
                    // ISO-8859-1 turns each char back into the byte readString read, so the gzip
                    // stream sees the reply unchanged.
                    bis = new ByteArrayInputStream(responseStr.getBytes("ISO-8859-1"));
                    gzipIps = new GZIPInputStream(bis);
                    byte[] data = new byte[256];
                    int n = 0;
                    // Reads 256 bytes of decompressed output at a time until read returns -1. Data
                    // that is not gzip makes the GZIPInputStream constructor throw an IOException,
                    // and the method returns null.
                    while ((n = gzipIps.read(data)) >= 0) {
                        out.write(data, 0, n);
                    }
                } catch (UnsupportedEncodingException e) {
                    if (e != null) {
                        e.printStackTrace();
                    }
                    return null;
                } catch (IOException e) {
                    if (e != null) {
                        e.printStackTrace();
                    }
                    return null;
                } finally {
                    if (bis != null) {
                        try {
                            bis.close();
                            if (gzipIps != null) {
                                gzipIps.close();
                            }
                        } catch (IOException e) {
                        }
                    }
                }

                // Cleared first so a decoding failure returns null rather than the compressed
                // text.
                responseStr = null;
                try {
                    responseStr = out.toString("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    if (e != null) {
                        e.printStackTrace();
                    }
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            if (e != null) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return responseStr;
    }

    /**
     * GETs the URL and returns the reply text with line breaks removed, or null. Each attempt that
     * gets a body sets contentLength from the entity before reading, so getContentLength
     * afterwards gives the declared size, or a negative value when the server sent none.
     */
    @Nullable
    public String fetchText() {
        String responseStr = null;
        this.hasError = false;
        NetworkInfo ni = NetworkUtils.getConnectedNetworkInfo(context);
        String ip = NetworkUtils.getLocalIpAddress(context);
        if (ni == null || ip == null) {
            shutdown();

            this.errorCode = DownloadError.ERR_NO_NET_INFO;
            this.status = DownloadError.ERR_S_NETWORK;
        } else {
            this.retryCount = 0;
            this.log.append(this.labelAction + "visitServer" + "\n");
            HttpGet request = new HttpGet(this.url);
            HttpResponse response = null;
            BufferedReader in = null;
            StringBuilder responseBuf = null;
            while (this.retryCount < 3) {
                this.log.append(this.labelCount + (this.retryCount + 1) + "\n");
                String apnStr = NetworkUtils.getApnName(context);
                this.log.append(this.labelNetType + apnStr + "\n");
                if (this.retryCount != 0) {
                    try {
                        Thread.sleep(RETRY_DELAY_MS);
                    } catch (InterruptedException ex) {
                        if (ex != null) {
                            ex.printStackTrace();
                        }
                        Thread.currentThread().interrupt();
                        break;
                    }
                }

                this.retryCount++;
                this.errorCode = DownloadError.ERR_UNKNOWN;
                this.status = DownloadError.ERR_S_UNKNOWN;
                try {
                    response = this.httpClient.execute(request);
                } catch (ClientProtocolException e) {
                    if (e != null) {
                        e.printStackTrace();
                    }

                    this.errorCode = DownloadError.ERR_CLIENT_PROTOCOL;
                    this.status = DownloadError.ERR_S_NETWORK;
                    this.hasError = true;
                    this.log.append(this.labelErrCode + "ERR_CLIENT_PROTOCOL" + "\n");
                    this.log.append(this.labelException + e.toString() + "\n");
                    continue;
                } catch (IllegalArgumentException e) {
                    if (e != null) {
                        e.printStackTrace();
                    }

                    this.errorCode = DownloadError.ERR_RESPONSE_MAY_BE_NULL;
                    this.status = DownloadError.ERR_S_NETWORK;
                    this.hasError = true;
                    this.log.append(this.labelErrCode + "ERR_RESPONSE_MAY_BE_NULL" + "\n");
                    this.log.append(this.labelException + e.toString() + "\n");
                    continue;
                } catch (NullPointerException e) {
                    if (e != null) {
                        e.printStackTrace();
                    }

                    this.errorCode = DownloadError.ERR_EXECUTE_NULL_POINTER_EXCEPTION;
                    this.status = DownloadError.ERR_S_NETWORK;
                    this.hasError = true;
                    this.log.append(this.labelErrCode + "ERR_EXECUTE_NULL_POINTER_EXCEPTION" + "\n");
                    this.log.append(this.labelException + e.toString() + "\n");
                    continue;
                } catch (IOException e) {
                    if (e != null) {
                        e.printStackTrace();
                    }

                    this.errorCode = DownloadError.ERR_SERVER_ABORTED;
                    this.status = DownloadError.ERR_S_NETWORK;
                    this.hasError = true;
                    this.log.append(this.labelErrCode + "ERR_SERVER_ABORTED" + "\n");
                    this.log.append(this.labelException + e.toString() + "\n");
                    continue;
                }

                StatusLine statusLine = response.getStatusLine();
                if (statusLine != null) {
                    int statusCode = statusLine.getStatusCode();
                    if (isSuccessCode(statusCode)) {
                        this.errorCode = DownloadError.ERR_NONE;
                        this.status = DownloadError.ERR_S_NONE;
                        HttpEntity responseEntity = response.getEntity();
                        if (responseEntity != null) {
                            // Recorded even if the read below fails; a later attempt that gets a
                            // body overwrites it.
                            this.contentLength = responseEntity.getContentLength();
                            try {
                                in = new BufferedReader(new InputStreamReader(responseEntity.getContent()));
                            } catch (IllegalStateException e) {
                                if (e != null) {
                                    e.printStackTrace();
                                }

                                this.errorCode = DownloadError.ERR_ENTITY_NOT_REPEATABLE;
                                this.status = DownloadError.ERR_S_NETWORK;
                                this.hasError = true;
                                this.log.append(this.labelErrCode + "ERR_ENTITY_NOT_REPEATABLE" + "\n");
                                this.log.append(this.labelException + e.toString() + "\n");
                                continue;
                            } catch (IOException e) {
                                if (e != null) {
                                    e.printStackTrace();
                                }

                                this.errorCode = DownloadError.ERR_NET_STREAM_NOT_BE_CREATED;
                                this.status = DownloadError.ERR_S_NETWORK;
                                this.hasError = true;
                                this.log.append(this.labelErrCode + "ERR_NET_STREAM_NOT_BE_CREATED" + "\n");
                                this.log.append(this.labelException + e.toString() + "\n");
                                continue;
                            }

                            responseBuf = new StringBuilder();
                            try {
                                String line = null;
                                // Each line is appended without its terminator.
                                while ((line = in.readLine()) != null) {
                                    responseBuf.append(line);
                                }
                            } catch (IOException e) {
                                if (e != null) {
                                    e.printStackTrace();
                                }

                                this.errorCode = DownloadError.ERR_READ_NET_DATA;
                                this.status = DownloadError.ERR_S_NETWORK;
                                this.hasError = true;
                                this.log.append(this.labelErrCode + "ERR_READ_NET_DATA" + "\n");
                                this.log.append(this.labelException + e.toString() + "\n");
                            } finally {
                                try {
                                    in.close();
                                } catch (IOException e) {
                                    if (e != null) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            if (this.errorCode == DownloadError.ERR_NONE) {
                                break;
                            }
                        } else {
                            this.errorCode = DownloadError.ERR_RESPONSE_ENTITY_IS_NULL;
                            this.status = DownloadError.ERR_S_NETWORK;
                            this.hasError = true;
                            this.log.append(this.labelErrCode + "ERR_RESPONSE_ENTITY_IS_NULL" + "\n");
                        }
                    } else {
                        this.errorCode = DownloadError.ERR_RESPONSE_STATUS_CODE;
                        this.status = DownloadError.ERR_S_NETWORK;
                        this.hasError = true;
                        this.log.append(this.labelErrCode + "ERR_RESPONSE_STATUS_CODE" + "\n");
                        this.log.append(this.labelStatus + statusCode + "\n");
                    }
                } else {
                    this.errorCode = DownloadError.ERR_RESPONSE_STATUSLINE_IS_NULL;
                    this.status = DownloadError.ERR_S_NETWORK;
                    this.hasError = true;
                    this.log.append(this.labelErrCode + "ERR_RESPONSE_STATUSLINE_IS_NULL" + "\n");
                }
            }

            shutdown();
            if (responseBuf != null) {
                responseStr = responseBuf.toString();
            }
        }
        return responseStr;
    }

    /**
     * POSTs a single form field, UTF-8 encoded, and returns the reply text without line breaks, or
     * null. Example: key name and value "x y" send the body name=x+y.
     */
    @Nullable
    public String postNameValue(String key, String value) {
        // Local state markers: MODEL_S1_REQUEST means the form body was built and may be sent,
        // MODEL_N_URESPONSE means encoding failed and nothing is sent; -1 remains only on the
        // no-network path.
        final int MODEL_N_URESPONSE = 0;
        final int MODEL_S1_REQUEST = 1;
        String responseStr = null;
        int model = -1;
        this.hasError = false;
        NetworkInfo ni = NetworkUtils.getConnectedNetworkInfo(context);
        String ip = NetworkUtils.getLocalIpAddress(context);
        if (ni == null || ip == null) {
            shutdown();

            this.errorCode = DownloadError.ERR_NO_NET_INFO;
            this.status = DownloadError.ERR_S_NETWORK;
        } else {
            this.retryCount = 0;
            this.log.append(this.labelAction + "visitServerWithParms" + "\n");
            HttpPost request = new HttpPost(this.url);
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair(key, value));
            model = MODEL_S1_REQUEST;
            try {
                request.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                if (e != null) {
                    e.printStackTrace();
                }

                model = MODEL_N_URESPONSE;
                this.errorCode = DownloadError.ERR_UNSUPPORTED_ENCODING_EXCEPTION;
                this.status = DownloadError.ERR_S_UNKNOWN;
            }

            StringBuilder responseBuf = null;
            if (model == MODEL_S1_REQUEST) {
                HttpResponse response = null;
                BufferedReader in = null;
                while (this.retryCount < 3) {
                    this.log.append(this.labelCount + (this.retryCount + 1) + "\n");
                    String apnStr = NetworkUtils.getApnName(context);
                    this.log.append(this.labelNetType + apnStr + "\n");
                    if (this.retryCount != 0) {
                        try {
                            Thread.sleep(RETRY_DELAY_MS);
                        } catch (InterruptedException ex) {
                            if (ex != null) {
                                ex.printStackTrace();
                            }
                            Thread.currentThread().interrupt();
                            break;
                        }
                    }

                    // Unlike the other loops, errorCode and status are not reset to unknown here;
                    // every branch below sets them, so each attempt still ends with its own codes.
                    this.retryCount++;
                    try {
                        response = this.httpClient.execute(request);
                    } catch (ClientProtocolException e) {
                        if (e != null) {
                            e.printStackTrace();
                        }

                        this.errorCode = DownloadError.ERR_CLIENT_PROTOCOL;
                        this.status = DownloadError.ERR_S_NETWORK;
                        this.hasError = true;
                        this.log.append(this.labelErrCode + "ERR_CLIENT_PROTOCOL" + "\n");
                        this.log.append(this.labelException + e.toString() + "\n");
                        continue;
                    } catch (IllegalArgumentException e) {
                        if (e != null) {
                            e.printStackTrace();
                        }

                        this.errorCode = DownloadError.ERR_RESPONSE_MAY_BE_NULL;
                        this.status = DownloadError.ERR_S_NETWORK;
                        this.hasError = true;
                        this.log.append(this.labelErrCode + "ERR_RESPONSE_MAY_BE_NULL" + "\n");
                        this.log.append(this.labelException + e.toString() + "\n");
                        continue;
                    } catch (NullPointerException e) {
                        if (e != null) {
                            e.printStackTrace();
                        }

                        this.errorCode = DownloadError.ERR_EXECUTE_NULL_POINTER_EXCEPTION;
                        this.status = DownloadError.ERR_S_NETWORK;
                        this.hasError = true;
                        this.log.append(this.labelErrCode + "ERR_EXECUTE_NULL_POINTER_EXCEPTION" + "\n");
                        this.log.append(this.labelException + e.toString() + "\n");
                        continue;
                    } catch (IOException e) {
                        if (e != null) {
                            e.printStackTrace();
                        }

                        this.errorCode = DownloadError.ERR_SERVER_ABORTED;
                        this.status = DownloadError.ERR_S_NETWORK;
                        this.hasError = true;
                        this.log.append(this.labelErrCode + "ERR_SERVER_ABORTED" + "\n");
                        this.log.append(this.labelException + e.toString() + "\n");
                        continue;
                    }

                    StatusLine statusLine = response.getStatusLine();
                    if (statusLine != null) {
                        int statusCode = statusLine.getStatusCode();
                        if (isSuccessCode(statusCode)) {
                            this.errorCode = DownloadError.ERR_NONE;
                            this.status = DownloadError.ERR_S_NONE;
                            HttpEntity responseEntity = response.getEntity();
                            if (responseEntity != null) {
                                try {
                                    in = new BufferedReader(new InputStreamReader(responseEntity.getContent()));
                                } catch (IllegalStateException e) {
                                    if (e != null) {
                                        e.printStackTrace();
                                    }

                                    this.errorCode = DownloadError.ERR_ENTITY_NOT_REPEATABLE;
                                    this.status = DownloadError.ERR_S_NETWORK;
                                    this.hasError = true;
                                    this.log.append(this.labelErrCode + "ERR_ENTITY_NOT_REPEATABLE" + "\n");
                                    this.log.append(this.labelException + e.toString() + "\n");
                                    continue;
                                } catch (IOException e) {
                                    if (e != null) {
                                        e.printStackTrace();
                                    }

                                    this.errorCode = DownloadError.ERR_NET_STREAM_NOT_BE_CREATED;
                                    this.status = DownloadError.ERR_S_NETWORK;
                                    this.hasError = true;
                                    this.log.append(this.labelErrCode + "ERR_NET_STREAM_NOT_BE_CREATED" + "\n");
                                    this.log.append(this.labelException + e.toString() + "\n");
                                    continue;
                                }

                                responseBuf = new StringBuilder();
                                try {
                                    String line = null;
                                    while ((line = in.readLine()) != null) {
                                        responseBuf.append(line);
                                    }
                                } catch (IOException e) {
                                    if (e != null) {
                                        e.printStackTrace();
                                    }

                                    this.errorCode = DownloadError.ERR_READ_NET_DATA;
                                    this.status = DownloadError.ERR_S_NETWORK;
                                    this.hasError = true;
                                    this.log.append(this.labelErrCode + "ERR_READ_NET_DATA" + "\n");
                                    this.log.append(this.labelException + e.toString() + "\n");
                                } finally {
                                    try {
                                        in.close();
                                    } catch (IOException e) {
                                        if (e != null) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                // A clean read ends the loop; a failed read keeps
                                // ERR_READ_NET_DATA and tries again.
                                if (this.errorCode == DownloadError.ERR_NONE) {
                                    break;
                                }
                            } else {
                                this.errorCode = DownloadError.ERR_RESPONSE_ENTITY_IS_NULL;
                                this.status = DownloadError.ERR_S_NETWORK;
                                this.hasError = true;
                                this.log.append(this.labelErrCode + "ERR_RESPONSE_ENTITY_IS_NULL" + "\n");
                            }
                        } else {
                            this.errorCode = DownloadError.ERR_RESPONSE_STATUS_CODE;
                            this.status = DownloadError.ERR_S_NETWORK;
                            this.hasError = true;
                            this.log.append(this.labelErrCode + "ERR_RESPONSE_STATUS_CODE" + "\n");
                            this.log.append(this.labelStatus + statusCode + "\n");
                        }
                    } else {
                        this.errorCode = DownloadError.ERR_RESPONSE_STATUSLINE_IS_NULL;
                        this.status = DownloadError.ERR_S_NETWORK;
                        this.hasError = true;
                        this.log.append(this.labelErrCode + "ERR_RESPONSE_STATUSLINE_IS_NULL" + "\n");
                    }
                }
            }

            shutdown();
            if (responseBuf != null) {
                responseStr = responseBuf.toString();
            }
        }

        return responseStr;
    }

    /**
     * Sends a full GET, stores only the entity's declared length in contentLength, and stops
     * without reading the body. The shutdown at the end closes that connection. Makes up to 3
     * attempts, and a status outside 200..206 counts as a failed attempt.
     */
    public void fetchFileSize() {
        this.hasError = false;
        NetworkInfo ni = NetworkUtils.getConnectedNetworkInfo(context);
        String ip = NetworkUtils.getLocalIpAddress(context);
        if (ni == null || ip == null) {
            shutdown();

            this.errorCode = DownloadError.ERR_NO_NET_INFO;
            this.status = DownloadError.ERR_S_NETWORK;
            return;
        }

        this.retryCount = 0;
        this.log.append(this.labelAction + "visitServerToGetFileSize" + "\n");
        HttpGet request = new HttpGet(this.url);
        while (this.retryCount < 3) {
            this.log.append(this.labelCount + (this.retryCount + 1) + "\n");
            String apnStr = NetworkUtils.getApnName(context);
            this.log.append(this.labelNetType + apnStr + "\n");
            if (this.retryCount != 0) {
                try {
                    Thread.sleep(RETRY_DELAY_MS);
                } catch (InterruptedException ex) {
                    if (ex != null) {
                        ex.printStackTrace();
                    }
                    Thread.currentThread().interrupt();
                    break;
                }
            }

            this.retryCount++;
            this.errorCode = DownloadError.ERR_UNKNOWN;
            this.status = DownloadError.ERR_S_UNKNOWN;
            HttpResponse response = null;
            try {
                response = this.httpClient.execute(request);
            } catch (ClientProtocolException e) {
                if (e != null) {
                    e.printStackTrace();
                }

                this.errorCode = DownloadError.ERR_CLIENT_PROTOCOL;
                this.status = DownloadError.ERR_S_NETWORK;
                this.hasError = true;
                this.log.append(this.labelErrCode + "ERR_CLIENT_PROTOCOL" + "\n");
                this.log.append(this.labelException + e.toString() + "\n");
                continue;
            } catch (IllegalArgumentException e) {
                if (e != null) {
                    e.printStackTrace();
                }

                this.errorCode = DownloadError.ERR_RESPONSE_MAY_BE_NULL;
                this.status = DownloadError.ERR_S_NETWORK;
                this.hasError = true;
                this.log.append(this.labelErrCode + "ERR_RESPONSE_MAY_BE_NULL" + "\n");
                this.log.append(this.labelException + e.toString() + "\n");
                continue;
            } catch (NullPointerException e) {
                if (e != null) {
                    e.printStackTrace();
                }

                this.errorCode = DownloadError.ERR_EXECUTE_NULL_POINTER_EXCEPTION;
                this.status = DownloadError.ERR_S_NETWORK;
                this.hasError = true;
                this.log.append(this.labelErrCode + "ERR_EXECUTE_NULL_POINTER_EXCEPTION" + "\n");
                this.log.append(this.labelException + e.toString() + "\n");
                continue;
            } catch (IOException e) {
                if (e != null) {
                    e.printStackTrace();
                }

                this.errorCode = DownloadError.ERR_SERVER_ABORTED;
                this.status = DownloadError.ERR_S_NETWORK;
                this.hasError = true;
                this.log.append(this.labelErrCode + "ERR_SERVER_ABORTED" + "\n");
                this.log.append(this.labelException + e.toString() + "\n");
                continue;
            }

            StatusLine statusLine = response.getStatusLine();
            if (statusLine != null) {
                int statusCode = statusLine.getStatusCode();
                if (isSuccessCode(statusCode)) {
                    this.errorCode = DownloadError.ERR_NONE;
                    this.status = DownloadError.ERR_S_NONE;
                    HttpEntity responseEntity = response.getEntity();
                    if (responseEntity != null) {
                        // Stores the declared length without reading the body; a reply without a
                        // length gives a negative value. If all three attempts fail, contentLength
                        // keeps its earlier value, 0 on a fresh instance.
                        this.contentLength = responseEntity.getContentLength();
                        // Only this break ends the loop early; a success status without an entity
                        // is retried.
                        break;
                    } else {
                        this.errorCode = DownloadError.ERR_RESPONSE_ENTITY_IS_NULL;
                        this.status = DownloadError.ERR_S_NETWORK;
                        this.hasError = true;
                        this.log.append(this.labelErrCode + "ERR_RESPONSE_ENTITY_IS_NULL" + "\n");
                    }
                } else {
                    this.errorCode = DownloadError.ERR_RESPONSE_STATUS_CODE;
                    this.status = DownloadError.ERR_S_NETWORK;
                    this.hasError = true;
                    this.log.append(this.labelErrCode + "ERR_RESPONSE_STATUS_CODE" + "\n");
                    this.log.append(this.labelStatus + statusCode + "\n");
                }
            } else {
                this.errorCode = DownloadError.ERR_RESPONSE_STATUSLINE_IS_NULL;
                this.status = DownloadError.ERR_S_NETWORK;
                this.hasError = true;
                this.log.append(this.labelErrCode + "ERR_RESPONSE_STATUSLINE_IS_NULL" + "\n");
            }
        }

        shutdown();
    }

    /**
     * Returns what fetchText or fetchFileSize last stored; check getErrorCode first, since a
     * failed call leaves the earlier value.
     */
    public long getContentLength() {
        return this.contentLength;
    }

    /**
     * Shuts the client's connection manager, closing its connections, then runs uploadLog. Every
     * request method calls it on each exit. A further call while hasError and errorCode still show
     * an error sends the log again, with another end line.
     */
    public void shutdown() {
        if (this.httpClient != null) {
            this.httpClient.getConnectionManager().shutdown();
        }
        uploadLog();
    }
}
