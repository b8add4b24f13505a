/*
 * Sends blocking HTTP GET and form-POST requests with OkHttp and turns a successful response body
 * into an object of the given class with Gson. Both request methods start from addHeaders and
 * build a client from the shared builder, which follows redirects. They run the call on the
 * calling thread and return null on a non-2xx status, an I/O error or a parse failure.
 * generateGetParam builds the query string that the GET path appends to the URL. getInstance hands
 * out one lazily created shared instance, but the public constructor still allows others.
 */
package com.software.museum.util;

import android.net.Uri;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestManager {
    private OkHttpClient.Builder clientBuilder;

    public RequestManager() {
        clientBuilder = new OkHttpClient.Builder();
        clientBuilder.followSslRedirects(true);
        clientBuilder.followRedirects(true);
    }


    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile RequestManager mInstance;

    /**
     * 获取单例
     */
    public static RequestManager getInstance() {
        if (mInstance == null) {
            synchronized (RequestManager.class) {
                if (mInstance == null) {
                    mInstance = new RequestManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Blocks the calling thread until the reply arrives; a null params map fails inside the try
     * and yields null.
     */
    public <T> T requestGetBySyn(String url, HashMap<String, String> params, Class<T> tClass) {
        Request request;
        Response response;
        StringBuilder realUrl = new StringBuilder(url);

        try {
            if (!params.isEmpty()) {
                // A URL that already has a query string takes the parameters after "&".
                String getParam = generateGetParam(params);
                realUrl.append(url.contains("?") ? "&" + getParam.substring(1) : getParam);
            }

            if (!realUrl.toString().contains("?")) {
                realUrl.append("?");
            }

            request = addHeaders("").url(realUrl.toString()).build();

            // Each call builds a new OkHttpClient from the shared builder, so settings later
            // changed on that builder apply to later requests.
            response = clientBuilder.build().newCall(request).execute();

            if (response.isSuccessful()) {
                try {
                    String responseStr = response.body().string();
                    try {
                        return new Gson().fromJson(responseStr, tClass);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                } catch (IOException e) {
                }
            }
            response.close();
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * 将所有的参数转换成string参数
     */
    public static String generateGetParam(Map<String, String> params) {
        // Values are URL-encoded, and HashMap order decides the parameter order.
        // For example {a=1} gives "?a=1".
        HashMap<String, String> newParams = new HashMap<>(params);
        // For {a=1, b=x y} the loop yields "?a=1&b=x%20y&" before the last character is dropped;
        // an empty map leaves only "?", which that same step removes, giving "".
        StringBuilder generatedParams = new StringBuilder("?");

        Set<String> keys = newParams.keySet();
        String value;
        for (String key : keys) {
            value = newParams.get(key);

            generatedParams.append(key);
            generatedParams.append("=");
            generatedParams.append(Uri.encode(value));
            generatedParams.append("&");
        }

        //去掉末尾的"&"
        generatedParams.deleteCharAt(generatedParams.length() - 1);
        return generatedParams.toString();
    }


    /**
     * Sends each map entry as a URL-encoded form field; userAgent may be empty, and then no
     * User-Agent header is sent.
     */
    public <T> T requestPostBySynWithForm(String url, HashMap<String, String> params, final Class<T> tClass, String userAgent) {
        try {
            FormBody.Builder builder = new FormBody.Builder();

            Set<String> keySet = params.keySet();
            for (String key : keySet) {
                builder.add(key, params.get(key));
            }

            FormBody formBody = builder.build();
            Request request = addHeaders(userAgent).url(url).post(formBody).build();

            Response response = clientBuilder.build().newCall(request).execute();
            if (response.isSuccessful()) {
                try {
                    String jsonString = response.body().string();
                    return new Gson().fromJson(jsonString, tClass);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Every request gets "Connection: keep-alive"; the GET path passes "", so it never sets a
     * User-Agent.
     */
    private Request.Builder addHeaders(String userAgent) {
        Request.Builder builder = new Request.Builder()
                .addHeader("Connection", "keep-alive");

        if (!StringUtils.isEmpty(userAgent)) {
            builder.addHeader("User-Agent", userAgent);
        }

        return builder;
    }
}
