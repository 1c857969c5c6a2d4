package com.dorsalia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorsalia.data.HttpCallback;
import com.dorsalia.mobile.Config;
import com.dorsalia.mobile.MainApp;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Calls the backend: the URL is config.json's api base URL plus the path, GET params become the
 * query, and the user's token goes along as a Bearer header. Callbacks run on the main thread.
 */
public class RestClientUtils {
    private static final OkHttpClient client = new OkHttpClient();

    public static Call get(String path, Map<String, String> params, HttpCallback callback) {
        return get(path, params, false, callback);
    }

    /**
     * With withFacebookToken, the current Facebook access token (if any) is sent as the query
     * parameter accessToken.
     */
    public static Call get(String path, Map<String, String> params, boolean withFacebookToken, HttpCallback callback) {
        HttpUrl.Builder url = url(MainApp.getConfiguration().getApi().getBaseUrl(), path, params);
        if (withFacebookToken && FacebookSdk.isInitialized() && AccessToken.getCurrentAccessToken() != null) {
            url.addQueryParameter(Config.PARAM_ACCESS_TOKEN, AccessToken.getCurrentAccessToken().getToken());
        }
        return enqueue(request(url).build(), callback);
    }

    public static Call post(Context context, String path, RequestBody body, HttpCallback callback) {
        HttpUrl.Builder url = url(MainApp.getConfiguration().getApi().getBaseUrl(), path, null);
        return enqueue(request(url).post(body).build(), callback);
    }

    private static Request.Builder request(HttpUrl.Builder url) {
        Request.Builder builder = new Request.Builder().url(url.build());
        String token = MainApp.getUserToken();
        if (token.length() > 0) builder.header(Config.HEADER_USER_TOKEN, Config.TOKEN_TYPE + " " + token);
        return builder;
    }

    public static HttpUrl.Builder url(String baseUrl, String path, Map<String, String> params) {
        HttpUrl.Builder url = HttpUrl.get(baseUrl + path).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        return url;
    }

    /**
     * Runs the request; the body is read on OkHttp's thread and handed to the callback on the main
     * thread. A call cancelled before its callback runs calls back nothing: its screen has gone.
     */
    public static Call enqueue(Request request, final HttpCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!call.isCanceled()) callback.onFailure(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                final int statusCode = response.code();
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!call.isCanceled()) callback.onResponse(call, statusCode, body);
                    }
                });
            }
        });
        return call;
    }
}
