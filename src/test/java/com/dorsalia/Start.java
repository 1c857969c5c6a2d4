/*
 * Runs the app once under Robolectric as a manual run, not an assertion. It starts the backend and
 * GIF replacement servers on the ports parsed from the configured API URLs, and can sign in
 * through the login screen first. It then launches the splash as the launcher would and grants
 * whatever it asks for. From there it builds each activity the app starts, in turn, until none is
 * pending, and prints the last screen's class, title and visible texts. settle pumps the main
 * looper after each step so network answers and dialogs are processed. Both servers are stopped in
 * finally, so a failure still frees their ports.
 */
package com.dorsalia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsalia.activity.LoginActivity;
import com.dorsalia.activity.SplashActivity;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import backend.BackendServer;
import backend.GifServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the backend and GIF API replacements on the ports of
 * config.json's api, opens the app from the launcher, grants what it asks for and prints the screen
 * it reaches. With -Demail=... that user signs in on the login screen first.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        MainApp app = (MainApp) RuntimeEnvironment.getApplication();
        // URI.getPort returns -1 when the URL names no explicit port, so the configured base URLs
        // need one for the servers to bind where the app will call.
        BackendServer backend = BackendServer.start(URI.create(MainApp.getConfiguration().getApi().getBaseUrl()).getPort());
        GifServer gifServer = GifServer.start(URI.create(MainApp.getConfiguration().getApi().getGifBaseUrl()).getPort());
        try {
            // An absent or empty email property skips the sign-in step entirely.
            String email = System.getProperty("email", "");
            if (email.length() > 0) {
                Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
                ((TextView) login.findViewById(R.id.txtEmail)).setText(email);
                ((TextView) login.findViewById(R.id.txtPassword)).setText(System.getProperty("password", "secret123"));
                login.findViewById(R.id.btnLogin).performClick();
                settle();
                // Prints true when the app now holds a non-empty user token after the login
                // request has settled.
                System.out.println("Signed in as " + email + ": " + (MainApp.getUserToken().length() > 0));
            }

            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
            Activity screen = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
            if (asked != null) {
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                // Answers every requested permission as granted, consistent with the grant just
                // made on the application shadow, so later permission checks also pass.
                int[] granted = new int[asked.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
                System.out.println("Granted: " + String.join(", ", asked.requestedPermissions));
                // Drops activities queued so far, such as the permission request Robolectric
                // records as a started activity, so the loop below follows only what the app
                // starts next.
                shadowOf(app).clearNextStartedActivities();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the splash shows for 1.5 s
            settle();
            // Each pending intent is built and set up as the next screen, and settle runs after
            // each so that screen's requests and any onward start are processed. The loop stops
            // when nothing is pending, leaving screen as the last activity reached.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; settle()) {
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }

            // LinkedHashSet keeps texts in tree order and drops repeats, so a label shown twice
            // prints once.
            Set<String> texts = new LinkedHashSet<>();
            collect(screen.getWindow().getDecorView(), texts);
            System.out.println("Screen: " + screen.getClass().getName());
            System.out.println("Title: " + screen.getTitle());
            System.out.println("Texts: " + String.join(" | ", texts));
        } finally {
            backend.stop();
            gifServer.stop();
        }
    }

    /** Runs the main looper while the app's requests answer and its loading dialog shows. */
    private static void settle() throws InterruptedException {
        // Returns once one second passes with no showing dialog, or silently after 15 seconds
        // overall. Each pass that sees a dialog showing pushes the quiet deadline a second later,
        // so a dialog that stays up keeps this waiting until the hard limit.
        long end = System.nanoTime() + 15_000_000_000L, quiet = System.nanoTime() + 1_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                quiet = System.nanoTime() + 1_000_000_000L;
            } else if (System.nanoTime() > quiet) {
                return;
            }
            // The short sleep gives background threads time to post responses onto the main looper
            // between idle passes.
            Thread.sleep(10);
        }
    }

    private static void collect(View view, Set<String> texts) {
        // Hidden or fully off-screen views end the walk, so their children are skipped too, even
        // visible ones.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            // Trims and collapses inner whitespace, so a label written as "Start\n   now" is
            // collected as "Start now".
            texts.add(((TextView) view).getText().toString().trim().replaceAll("\\s+", " "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
