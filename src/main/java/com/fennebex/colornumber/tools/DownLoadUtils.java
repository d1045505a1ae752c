/*
 * Starts an HTTP GET with OkHttp for the given URL without blocking and passes the response or
 * failure to the caller's callback, building a new client for each call. If building the request
 * throws, as OkHttp does for a malformed URL, the error is printed and the callback never runs.
 */
package com.fennebex.colornumber.tools;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class DownLoadUtils {

    /**
     * download web data
     *
     * @param url      web url
     * @param callback response callback callback
     */
    public static void downloadPageDetail(String url, Callback callback) {
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            client.newCall(request).enqueue(callback);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }
}
