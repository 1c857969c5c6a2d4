/*
 * Firebase instance-ID service that, whenever the messaging token changes, subscribes the app to
 * its broadcast topics and posts the token to the app server. onTokenRefresh and the public static
 * sendFCMToken share one path: fetch the current token, then call sendRegistrationToServer. That
 * method runs sendFCMTopic and then sends a multipart form to the user-device-tokens endpoint.
 * Nothing is stored locally, and failures are only logged or ignored, never retried.
 */
package com.dorsalia.service;

import android.util.Log;

import com.dorsalia.data.HttpCallback;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.utils.RestClientUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import timber.log.Timber;

public class CustomFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "FCMIIDService";

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        sendFCMToken();
    }

    /**
     * Public so other code can resend the token outside a refresh; any exception, including one
     * from the token lookup, is caught and printed.
     */
    public static void sendFCMToken() {
        try {
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            Log.d(TAG, "Refreshed token received");

            // Send the Instance ID token to the app server.
            sendRegistrationToServer(refreshedToken);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendRegistrationToServer(String token) {
        // A null token skips both the topic subscriptions and the upload.
        if (token != null) {
            Timber.i("FCM TOKEN received");

            // Send FCM Topic
            sendFCMTopic();

            // Send device token to server
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("token", token);

            RequestBody body = builder.build();

            RestClientUtils.post(MainApp.getInstance(), "user-device-tokens", body, new HttpCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Timber.e("SAVE DEVICE TOKEN Failed String, response:" + e);
                }

                @Override
                public void onResponse(Call call, int code, String response) {
                    // Both 200 and 201 count as success; any other status is only logged as an
                    // error.
                    if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_CREATED) {
                        Timber.i("SAVE DEVICE TOKEN Fetch JSONObject response:" + response);
                    } else {
                        Timber.e("SAVE DEVICE TOKEN Failed JSON, code:" + code + ", response:" + response);
                    }
                }
            });
        }

    }

    public static void sendFCMTopic() {
        String appPackageName = "";
        try {
            appPackageName = MainApp.getInstance().getPackageName();
        }
        catch (Exception e) {

        }

        String appName = "";
        // The short name comes from the package's dot-separated segments: three segments pick the
        // second, four or more pick the third, and fewer leave appName empty; e.g. a.b.c gives b
        // and a.b.c.d gives c.
        String[] appParts = appPackageName.split("\\.");
        try {
            if (appParts.length == 3) {
                appName = appParts[1];
            }
            else if (appParts.length > 3) {
                appName = appParts[2];
            }
        }
        catch (Exception e) {

        }

        // e.g. package a.b.c yields topics a.b.c-all and b-all.
        String topicAppPackageName = appPackageName + "-all";
        String topicAppName = appName + "-all";
        Timber.d("topicAppPackageName " + topicAppPackageName);
        Timber.d("topicAppName " + topicAppName);

        FirebaseMessaging.getInstance().subscribeToTopic(topicAppPackageName);
        // The short-name topic is joined only when a name was derived, so a package with fewer
        // than three segments joins just the package topic.
        if (appName.length() > 0) FirebaseMessaging.getInstance().subscribeToTopic(topicAppName);
    }
}
