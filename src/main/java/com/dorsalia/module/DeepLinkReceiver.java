/*
 * Reads the deep-link extras of a broadcast and writes one debug line on success or one error line
 * with the handler's message on failure.
 */
package com.dorsalia.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.airbnb.deeplinkdispatch.DeepLinkHandler;

import timber.log.Timber;

/**
 * Logs the outcome of each deep link that DeepLinkActivity dispatched.
 */
public class DeepLinkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String deepLinkUri = intent.getStringExtra(DeepLinkHandler.EXTRA_URI);
        // A missing success flag reads as false, so the link is logged as failed.
        if (intent.getBooleanExtra(DeepLinkHandler.EXTRA_SUCCESSFUL, false)) {
            Timber.d("Deep link opened: " + deepLinkUri);
        } else {
            Timber.e("Deep link failed: " + deepLinkUri + ", " + intent.getStringExtra(DeepLinkHandler.EXTRA_ERROR_MESSAGE));
        }
    }
}
