/*
 * Maps incoming app-scheme URIs to SplashActivity methods that build the launch intent, using a
 * fixed registry that parseUri scans in order.
 */
package com.dorsalia.module;

import com.dorsalia.activity.SplashActivity;
import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.Parser;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class AppDeepLinkModuleLoader implements Parser {
    public static final List<DeepLinkEntry> REGISTRY;

    static {
        // Unmodifiable, so the mapping is fixed once the class loads; both session URI forms route
        // to the same method.
        REGISTRY = Collections.unmodifiableList(Arrays.asList(
            new DeepLinkEntry("agenda://events/{eventId}/sessions/{sessionId}", DeepLinkEntry.Type.METHOD, SplashActivity.class, "intentForDeepLinkEventSession"),
            new DeepLinkEntry("agenda://events/{eventId}/users/{userId}", DeepLinkEntry.Type.METHOD, SplashActivity.class, "intentForDeepLinkEventUser"),

            // Sharing event session url
            new DeepLinkEntry("agenda://event-sessions/{sessionId}", DeepLinkEntry.Type.METHOD, SplashActivity.class, "intentForDeepLinkEventSession"),
            // Sharing event url
            new DeepLinkEntry("agenda://events/{eventId}", DeepLinkEntry.Type.METHOD, SplashActivity.class, "intentForDeepLinkEvent")
        ));
    }

    @Override
    public DeepLinkEntry parseUri(String uri) {
        // Linear scan: the first entry whose pattern matches wins, so list order decides between
        // overlapping patterns, and no match returns null.
        for (DeepLinkEntry entry : REGISTRY) {
            if (entry.matches(uri)) {
                return entry;
            }
        }

        return null;
    }
}
