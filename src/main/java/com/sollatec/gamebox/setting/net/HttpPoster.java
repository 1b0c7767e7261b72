/*
 * Sends url-encoded form POST requests with Apache HttpClient and returns the response body as a
 * string. The constructor sets 10-second connect and read timeouts, UTF-8, a fixed user agent, and
 * a default proxy chosen by NetworkUtils.getNetworkType. postForm shuts down the client's
 * connection manager in its finally block, so use a new HttpPoster for each request. A second call
 * on the same instance would use the shut-down manager, and its exception would return "".
 */
package com.sollatec.gamebox.setting.net;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpPoster {
  private HttpClient httpClient;
  private Context context;

  public HttpPoster(Context ctx) {
    this.context = ctx;
    HttpParams params = new BasicHttpParams();

    // Stale checking is off, so no check runs before reusing a connection.
    HttpConnectionParams.setStaleCheckingEnabled(params, false);
    HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
    HttpConnectionParams.setSoTimeout(params, 10 * 1000);
    HttpConnectionParams.setSocketBufferSize(params, 8192);

    HttpProtocolParams.setContentCharset(params, "UTF-8");

    HttpProtocolParams.setUserAgent(params,
      "Mozilla/5.0 (Linux; U; Android 2.2; en-us; Nexus One Build/FRF91) "
          + "AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");

    // wap configuration
    NetworkUtils nwUtils = new NetworkUtils();
    int nwType = nwUtils.getNetworkType(ctx);
    // Types 1, 2 and 4 share one proxy host and type 3 uses another, all on port 80. Types 0 and 5
    // get no proxy.
    switch (nwType) {
      case 1: {
        HttpHost proxy = new HttpHost("10.0.0.172", 80);
        ConnRouteParams.setDefaultProxy(params, proxy);
        break;
      }
      case 2:
      case 4: {
        HttpHost proxy = new HttpHost("10.0.0.172", 80);
        ConnRouteParams.setDefaultProxy(params, proxy);
        break;
      }
      case 3: {
        HttpHost proxy = new HttpHost("10.0.0.200", 80);
        ConnRouteParams.setDefaultProxy(params, proxy);
        break;
      }
    }
    httpClient = new DefaultHttpClient(params);
  }

  public String postForm(String url, Map<String, String> params) {
    // An empty URL or no connected network returns "" without sending anything. So "" can mean
    // failure or an empty 200 body.
    if (FeedbackUtils.isEmpty(url)) return "";

    NetworkUtils nwUtils = new NetworkUtils();

    if (!nwUtils.isNetworkConnected(context)) return "";

    InputStream instream = null;
    InputStreamReader inReader = null;
    BufferedReader buffReader = null;
    try {
      // create a HttpPost object
      HttpPost postMethod = new HttpPost(url);
      List<NameValuePair> nvps = new ArrayList<NameValuePair>();
      // A null or empty map sends an empty form. Parameter order follows the map's key iteration
      // order.
      if (params != null && params.size() > 0) {
        Set<String> keys = params.keySet();
        Iterator<String> it = keys.iterator();
        while (it.hasNext()) {
          String key = it.next();
          String value = params.get(key);
          nvps.add(new BasicNameValuePair(key, value));
        }
      }
      // setup post request information
      postMethod.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));

      // execute the HttpPost request and get HttpResponse
      HttpResponse response = httpClient.execute(postMethod);
      StringBuffer buffer = new StringBuffer();
      // Any status other than 200 leaves the buffer empty, so "" is returned.
      switch (response.getStatusLine().getStatusCode()) {
        case HttpStatus.SC_OK: {
          instream = response.getEntity().getContent();
          inReader = new InputStreamReader(instream);
          buffReader = new BufferedReader(inReader);
          String line;
          // readLine drops line breaks, so the body "a\nb" comes back as "ab". The reader uses the
          // default charset.
          while ((line = buffReader.readLine()) != null) {
            buffer.append(line);
          }
          break;
        }
      }

      // The return value is fixed before the finally block closes the streams and shuts down the
      // manager.
      return buffer.toString();
    } catch (Exception e) {
      return "";

    } finally {
      if (buffReader != null) {
        try {
          buffReader.close();
        } catch (IOException ex) {
          ex.printStackTrace();
        }
      }
      if (inReader != null) {
        try {
          inReader.close();
        } catch (IOException ex) {
          ex.printStackTrace();
        }
      }
      if (instream != null) {
        try {
          instream.close();
        } catch (IOException ex) {
          ex.printStackTrace();
        }
      }
      if (httpClient != null) {
        httpClient.getConnectionManager().shutdown();
      }
    }
  }
}
