/*
 * Reports an OkHttp Call's result: the status code and body text, or an IOException.
 */
package com.dorsalia.data;

import java.io.IOException;

import okhttp3.Call;

public interface HttpCallback {
    abstract void onResponse(Call call, int statusCode, String responseData);
    abstract void onFailure(Call call, IOException e);
}
