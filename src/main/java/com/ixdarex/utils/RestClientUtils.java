/*
 * Fetches from the GIF API. It reads the GIF base URL from the app configuration, builds the full
 * URL from the path and query params with the shared helper, and queues the request on the shared
 * client, returning its Call.
 */
package com.ixdarex.utils;

import com.dorsalia.mobile.MainApp;
import com.ixdarex.data.HttpCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Calls the GIF API at config.json's gif base URL, through the app's client.
 */
public class RestClientUtils {
    public static Call get(String path, Map<String, String> params, final HttpCallback callback) {
        String baseUrl = MainApp.getConfiguration().getApi().getGifBaseUrl();
        Request request = new Request.Builder().url(com.dorsalia.utils.RestClientUtils.url(baseUrl, path, params).build()).build();
        // The shared client uses its own callback type, so this adapter passes each response and
        // each failure unchanged to the caller's callback.
        return com.dorsalia.utils.RestClientUtils.enqueue(request, new com.dorsalia.data.HttpCallback() {
            @Override
            public void onResponse(Call call, int statusCode, String responseData) {
                callback.onResponse(call, statusCode, responseData);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }
        });
    }
}
