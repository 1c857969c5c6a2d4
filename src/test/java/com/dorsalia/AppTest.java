package com.dorsalia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.dorsalia.data.ActivityStack;
import com.dorsalia.data.ConfigurationApi;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import backend.Backend;
import backend.BackendServer;
import backend.GifServer;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh backend and GIF API replacement on free loopback ports for each
 * test, config's api pointed at them, the app's static state of earlier tests dropped, and the
 * runtime permissions the app asks for granted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MainApp app;
    protected BackendServer backend;
    protected GifServer gifServer;

    @Before
    public void startServers() throws Exception {
        setStatic(MainApp.class, "configuration", null);
        setStatic(EventBus.class, "defaultInstance", null);
        // A click whose re-enabling post never ran (the looper is dropped after each test) would swallow the next one.
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        ActivityStack.getAllActivity().clear();
        app = (MainApp) RuntimeEnvironment.getApplication();
        backend = BackendServer.start(0);
        gifServer = GifServer.start(0);
        ConfigurationApi api = MainApp.getConfiguration().getApi();
        api.setBaseUrl("http://127.0.0.1:" + backend.port() + "/");
        api.setGifBaseUrl("http://127.0.0.1:" + gifServer.port() + "/");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    @After
    public void stopServers() {
        backend.stop();
        gifServer.stop();
    }

    static void setStatic(Class<?> c, String name, Object value) throws ReflectiveOperationException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the main looper until the condition holds: requests answer on other threads. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 15_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.nanoTime() > end) fail("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the given time pass on the main looper (delayed posts run). */
    protected void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Signs in through the backend the way the login screen stores it: token and profile. */
    protected long signIn(String email) throws IOException {
        JsonObject login = call("login", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("email", email).addFormDataPart("password", "secret123").build(), null);
        String token = login.get("token").getAsString();
        long userId = login.get("userId").getAsLong();
        JsonObject user = call("users/" + userId + "?include=profile", null, token);
        app.getSharedPreferences(MainApp.PREF_NAME, 0).edit()
                .putString(MainApp.PREF_KEY_USER_TOKEN, token)
                .putString(MainApp.PREF_KEY_USER_PROFILE, user.get("data").toString()).commit();
        return userId;
    }

    /** A direct request to the backend (GET without a body), answered as JSON. */
    protected JsonObject call(String path, MultipartBody body, String token) throws IOException {
        Request.Builder r = new Request.Builder().url("http://127.0.0.1:" + backend.port() + "/" + path);
        if (body != null) r.post(body);
        if (token != null) r.header("Authorization", "Bearer " + token);
        try (Response response = new OkHttpClient().newCall(r.build()).execute()) {
            return new com.google.gson.JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }

    protected List<JsonObject> rows(String table) {
        return Backend.rows(backend, table);
    }

    protected List<JsonObject> rows(String table, String key, Object value) {
        return rows(table).stream().filter(r -> r.has(key) && r.get(key).getAsString().equals(String.valueOf(value)))
                .collect(Collectors.toList());
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent == null ? new Intent(app, screen) : intent).setup().get();
    }

    /** The activity that the app started last, checked to be of the given screen, and started. */
    protected <T extends Activity> T follow(Class<T> screen) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + id, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** "title / message" of each alert on screen, oldest first. */
    protected List<String> alerts() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog && d.isShowing())
                .map(d -> shadowOf((AlertDialog) d).getTitle() + " / " + shadowOf((AlertDialog) d).getMessage())
                .collect(Collectors.toList());
    }

    /** Adds rows straight to the backend as the user signed in last: form part names and values, "#" in a value counting from 1. */
    protected void add(String table, int count, String... fields) throws IOException {
        String token = app.getSharedPreferences(MainApp.PREF_NAME, 0).getString(MainApp.PREF_KEY_USER_TOKEN, "");
        for (int i = 1; i <= count; i++) {
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (int f = 0; f < fields.length; f += 2) form.addFormDataPart(fields[f], fields[f + 1].replace("#", String.valueOf(i)));
            call(table, form.build(), token);
        }
    }

    /** The view of a list's row at an adapter position, scrolled into sight. */
    protected View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Scrolls the list to its end while the API answers at deadBaseUrl (the connection alert shows), then again once it answers: count rows follow. */
    protected void nextPageFailsThenComes(RecyclerView list, String deadBaseUrl, int count) {
        String api = MainApp.getConfiguration().getApi().getBaseUrl();
        MainApp.getConfiguration().getApi().setBaseUrl(deadBaseUrl);
        row(list, 0);
        list.scrollBy(0, 100000);
        waitFor(() -> app.getString(R.string.err_connect_desc).equals(alertMessage()) && latestDialog().isShowing());
        latestDialog().dismiss();
        MainApp.getConfiguration().getApi().setBaseUrl(api);
        row(list, 0);
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == count);
    }

    /** The message of the alert shown last, or null when none was shown. */
    protected String alertMessage() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert == null ? null : shadowOf(alert).getMessage().toString();
    }

    /** The list laid out on a phone-sized screen, so that its rows exist as child views. */
    protected RecyclerView laidOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return (RecyclerView) list;
    }
}
