/*
 * Runs once per incoming link and never shows a screen of its own: it resolves the data string,
 * builds the target Intent by reflection, starts it, and finishes within the same onCreate. Each
 * path through the match and the reflective call ends with one local broadcast carrying the URI, a
 * success flag and an error message.
 */
package com.dorsalia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.DeepLinkHandler;
import com.dorsalia.module.AppDeepLinkModuleLoader;

import java.util.Map;

/**
 * Entry point of agenda:// links: matches the link against AppDeepLinkModuleLoader, starts the
 * intent made by the entry's factory method, and broadcasts the outcome locally.
 */
public class DeepLinkActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String uri = getIntent().getDataString();
        DeepLinkEntry entry = new AppDeepLinkModuleLoader().parseUri(uri);
        Intent result = new Intent(DeepLinkHandler.ACTION);
        result.putExtra(DeepLinkHandler.EXTRA_URI, uri);
        String errorMessage = null;
        if (entry == null) {
            errorMessage = "No registered entity to handle deep link: " + uri;
        } else {
            try {
                // The factory must be a public static method on the entry's class taking one
                // Context and returning an Intent; getMethod throws if it is not found and a wrong
                // return type fails the cast, and both land in the catch below.
                Intent intent = (Intent) entry.getActivityClass().getMethod(entry.getMethod(), Context.class).invoke(null, this);
                for (Map.Entry<String, String> param : entry.getParameters(uri).entrySet()) {
                    intent.putExtra(param.getKey(), param.getValue());
                }
                intent.putExtra(DeepLink.IS_DEEP_LINK, true);
                intent.putExtra(DeepLink.URI, uri);
                startActivity(intent);
            } catch (Exception e) {
                errorMessage = "Could not deep link to method: " + entry.getMethod() + ", " + e;
            }
        }
        // Success means no error message was set, so the broadcast carries either true with a null
        // message or false with the reason.
        result.putExtra(DeepLinkHandler.EXTRA_SUCCESSFUL, errorMessage == null);
        result.putExtra(DeepLinkHandler.EXTRA_ERROR_MESSAGE, errorMessage);
        LocalBroadcastManager.getInstance(this).sendBroadcast(result);
        finish();
    }
}
