/*
 * Receives the outcome of an HTTP call: an I/O failure, or the status code with the body text.
 */
package com.ixdarex.data;

import java.io.IOException;

import okhttp3.Call;

public interface HttpCallback {
    void onFailure(Call call, IOException e);
    void onResponse(Call call, int statusCode, String response);
}
