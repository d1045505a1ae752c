/*
 * Fetches a template's gif data from the URL in its PageBean, without blocking, through a new
 * OkHttp client per call, and delivers the result to the given callback. If building the request
 * throws, for example on a malformed URL, the error is printed and the callback never runs.
 */
package com.fennebex.colornumber.tools;

import com.fennebex.colornumber.bean.UserOnlineWork;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class GifDownLoadUtils {
    /**
     * online download gif text
     *
     * @param pageBean template bean
     */
    public static void downloadGifText(UserOnlineWork.PageBean pageBean, Callback callBack) {
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(pageBean.getGifUrl())
                    .build();
            client.newCall(request).enqueue(callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
