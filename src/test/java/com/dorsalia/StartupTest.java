/*
 * Exercises launch and routing. After its delay the splash opens the intro when signed out and
 * home when signed in, registering the device token with the backend either way. In standalone
 * mode it joins the configured event if needed and then opens that event's agenda. Failure tests
 * point the API base URL at a refusing port, or at a local page that answers HTML, and check each
 * alert's message. They also check that OK retries with whatever base URL is set at that moment.
 * Other tests cover the intro pager's last-page button and the second back press needed to leave.
 */
package com.dorsalia;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorsalia.activity.AgendaActivity;
import com.dorsalia.activity.IntroActivity;
import com.dorsalia.activity.IntroLoginActivity;
import com.dorsalia.activity.LoginActivity;
import com.dorsalia.activity.MainActivity;
import com.dorsalia.activity.SplashActivity;
import com.dorsalia.data.Event;
import com.dorsalia.data.NotificationData;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.orm.query.Select;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1, J3, J4, J5, J44, J48: launch, routing, onboarding and leaving the app. */
public class StartupTest extends AppTest {

    /**
     * Idles 1.6 s, just past the 1.5 s splash delay, so routing has happened before the caller
     * checks where the splash went.
     */
    private SplashActivity launch() {
        SplashActivity splash = start(SplashActivity.class, null);
        idle(1600);
        return splash;
    }

    @Test
    public void launchWithoutTokenWiresTheAppSendsTheDeviceTokenAndShowsTheIntro() {
        SplashActivity splash = launch();
        assertTrue(splash.isFinishing());
        follow(IntroActivity.class);

        assertEquals(app, MainApp.getInstance());
        assertNotNull(MainApp.getFirebaseAnalytics());
        // A fresh launch must start with no stored notifications.
        assertEquals(0, Select.from(NotificationData.class).count());
        // sendBroadcast returns true only when some receiver is registered for the action, so this
        // proves launch registered a deep link receiver.
        assertTrue(LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.airbnb.deeplinkdispatch.DEEPLINK_ACTION")));
        assertEquals("Start discovering", MainApp.getConfiguration().getLabel().getStartDiscovering());
        waitFor(() -> rows("user-device-tokens").size() == 1);
        // Signed out, the device token is stored with no userId field at all.
        assertFalse(rows("user-device-tokens").get(0).has("userId"));
    }

    @Test
    public void launchWithTokenOpensHomeAndTiesTheDeviceTokenToTheUser() throws Exception {
        signIn("ana@example.com");
        assertTrue(launch().isFinishing());
        MainActivity main = follow(MainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.LayoutBar).getVisibility());
        // Signed in, the token row must carry the signed-in account's userId, 1 for this account.
        waitFor(() -> rows("user-device-tokens", "userId", 1).size() == 1);
    }

    @Test
    public void launchWaitsForTheAnswerToItsPermissionRequest() {
        // With both permissions denied, the splash has to request them.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_CALENDAR);
        SplashActivity splash = launch();
        // Robolectric records a permission request as a started activity with this action. The
        // null on the next line shows nothing else was started, meaning the splash waits for the
        // answer instead of routing.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_CALENDAR)));
        int[] answer = new int[asked.requestedPermissions.length];
        // Only the first permission is denied; the rest stay 0, which is PERMISSION_GRANTED. The
        // app must still proceed to the intro after a partial denial.
        answer[0] = PackageManager.PERMISSION_DENIED;
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answer);
        idle(1600);
        follow(IntroActivity.class);
    }

    @Test
    public void standaloneLaunchJoinsTheEventFirstThenOpensItsGuide() throws Exception {
        long dewi = signIn("dewi@example.com");
        MainApp.getConfiguration().setStandalone(true);
        MainApp.getConfiguration().setEventId(3);
        SplashActivity splash = launch();
        // Joining is a network round trip, so the splash finishes some time after the fixed idle;
        // waitFor polls for it.
        waitFor(splash::isFinishing);
        assertEquals(1, rows("event-attendances", "userId", dewi).size());
        // The backend stores eventId as a string, hence the comparison with "3".
        assertEquals("3", rows("event-attendances", "userId", dewi).get(0).get("eventId").getAsString());
        Event event = (Event) follow(AgendaActivity.class).getIntent().getSerializableExtra("event");
        assertEquals(3, event.getId());
    }

    @Test
    public void standaloneLaunchOfAnAttendeeOpensTheGuideWithoutJoiningAgain() throws Exception {
        signIn("ana@example.com");
        MainApp.getConfiguration().setStandalone(true);
        MainApp.getConfiguration().setEventId(1);
        int before = rows("event-attendances").size();
        SplashActivity splash = launch();
        waitFor(splash::isFinishing);
        // An existing attendee adds no attendance row, so the total count is unchanged.
        assertEquals(before, rows("event-attendances").size());
        assertEquals(1, ((Event) follow(AgendaActivity.class).getIntent().getSerializableExtra("event")).getId());
    }

    /** A page on loopback that answers every request with 200, as a Wi-Fi sign-in page does, and not with the API's JSON. */
    private HttpServer signInPage() throws Exception {
        // Port 0 lets the system pick a free port, which callers read back through
        // getAddress().getPort().
        HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        page.createContext("/", ex -> {
            byte[] body = "<html>Sign in to use this Wi-Fi</html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        page.start();
        return page;
    }

    /** The alert shown after the given one (null: any), checked to say this. */
    private AlertDialog nextAlert(AlertDialog shown, String message) {
        // Compares by identity with the previous alert, so a dialog that is still showing is not
        // taken for the next one; passing null accepts any showing alert.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != shown
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(alert).getMessage().toString());
        return alert;
    }

    private void ok(AlertDialog alert, String baseUrl) {
        // The base URL is changed before the click so that the retry OK triggers goes to the new
        // address.
        MainApp.getConfiguration().getApi().setBaseUrl(baseUrl);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void standaloneLaunchThatCannotLoadTheEventSaysWhyAndAsksAgainOnOk() throws Exception {
        long dewi = signIn("dewi@example.com");
        MainApp.getConfiguration().setStandalone(true);
        MainApp.getConfiguration().setEventId(3);
        String api = MainApp.getConfiguration().getApi().getBaseUrl();
        HttpServer page = signInPage();
        try {
            // Loopback port 1 refuses the connection, which produces the err_connect_desc message.
            MainApp.getConfiguration().getApi().setBaseUrl("http://127.0.0.1:1/");
            SplashActivity splash = launch();
            String offline = splash.getString(R.string.err_connect_desc);
            AlertDialog alert = nextAlert(null, offline);
            // The HTML page yields the same offline message, since its body is not the API's JSON.
            // Next, the real API under missing/ yields "Not found: missing/events/3", naming the
            // path requested. Last, the plain API URL lets the load and join succeed.
            ok(alert, "http://127.0.0.1:" + page.getAddress().getPort() + "/");
            ok(alert = nextAlert(alert, offline), api + "missing/");
            ok(alert = nextAlert(alert, "Not found: missing/events/3"), api);
            waitFor(splash::isFinishing);
            // Despite three failed attempts, exactly one attendance row exists for the user.
            assertEquals(1, rows("event-attendances", "userId", dewi).size());
            assertEquals(3, ((Event) follow(AgendaActivity.class).getIntent().getSerializableExtra("event")).getId());
        } finally {
            page.stop(0);
        }
    }

    @Test
    public void standaloneLoginFromTheIntroSaysWhyTheEventCannotBeLoadedOrJoinedAndAsksAgainOnOk() throws Exception {
        MainApp.getConfiguration().setStandalone(true);
        MainApp.getConfiguration().setEventId(2);
        String api = MainApp.getConfiguration().getApi().getBaseUrl();
        HttpServer page = signInPage();
        try {
            IntroActivity intro = start(IntroActivity.class, null);
            ((ViewPager) intro.findViewById(R.id.view_pager)).setCurrentItem(2);
            click(intro, R.id.btnStartDiscover);
            click(follow(IntroLoginActivity.class), R.id.btnEmailLogin);
            LoginActivity login = follow(LoginActivity.class);
            ((TextView) login.findViewById(R.id.txtEmail)).setText("dewi@example.com");
            ((TextView) login.findViewById(R.id.txtPassword)).setText("secret123");
            click(login, R.id.btnLogin);

            String offline = intro.getString(R.string.err_connect_desc);
            // In standalone mode the first alert after login is the login_success_event message,
            // and OK on it starts loading the event, here against a refusing port.
            AlertDialog alert = nextAlert(null, intro.getString(R.string.login_success_event));
            ok(alert, "http://127.0.0.1:1/");
            ok(alert = nextAlert(alert, offline), "http://127.0.0.1:" + page.getAddress().getPort() + "/");
            ok(alert = nextAlert(alert, offline), api);
            // Event 2 is private: the server refuses the join until the organiser opens it.
            alert = nextAlert(alert, "Wrong passcode");
            // While the join keeps failing, the intro stays open underneath the alert.
            assertFalse(intro.isFinishing());
            // Clearing the passcode on the backend's stored event row lets the join that OK
            // retries go through.
            rows("events", "id", 2).get(0).addProperty("passcode", 0);
            ok(alert, api);
            waitFor(intro::isFinishing);
            assertEquals(2, ((Event) follow(AgendaActivity.class).getIntent().getSerializableExtra("event")).getId());
        } finally {
            page.stop(0);
        }
    }

    @Test
    public void introPagesEndInStartDiscoveringWhichOpensHome() {
        MainApp.getConfiguration().getLabel().setStartDiscovering("Explore events");
        launch();
        IntroActivity intro = follow(IntroActivity.class);
        ViewPager pager = intro.findViewById(R.id.view_pager);
        Button button = intro.findViewById(R.id.btnStartDiscover);
        assertEquals("Explore events", button.getText().toString());
        // The pager has three pages, and the button appears only on the last one, index 2.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, button.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.GONE, button.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, button.getVisibility());
        click(intro, R.id.btnStartDiscover);
        // Outside standalone mode, the button closes the intro and opens home directly.
        assertTrue(intro.isFinishing());
        follow(MainActivity.class);
    }

    @Test
    public void standaloneStartDiscoveringOpensTheLoginChoicesAndKeepsTheIntro() {
        MainApp.getConfiguration().setStandalone(true);
        MainApp.getConfiguration().setEventId(1);
        IntroActivity intro = start(IntroActivity.class, null);
        ((ViewPager) intro.findViewById(R.id.view_pager)).setCurrentItem(2);
        click(intro, R.id.btnStartDiscover);
        // In standalone mode the intro stays open, and the login choices are opened with
        // isJoinEvent set to true.
        assertFalse(intro.isFinishing());
        IntroLoginActivity choices = follow(IntroLoginActivity.class);
        assertTrue(choices.getIntent().getBooleanExtra("isJoinEvent", false));
    }

    @Test
    public void homeAndTheStandaloneGuideLeaveOnlyOnASecondBackPressWithinTwoSeconds() throws Exception {
        signIn("ana@example.com");
        launch();
        MainActivity main = follow(MainActivity.class);
        main.onBackPressed();
        // The first press only shows the exit toast.
        assertEquals(main.getString(R.string.double_back_pressed_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Waiting 2.1 s lets the two-second window lapse, so the next press counts as a first
        // press again and the screen stays open.
        idle(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        MainApp.getConfiguration().setStandalone(true);
        MainApp.getConfiguration().setEventId(1);
        SplashActivity splash = launch();
        waitFor(splash::isFinishing);
        AgendaActivity guide = follow(AgendaActivity.class);
        // In the standalone guide, two presses in quick succession likewise close it on the
        // second.
        guide.onBackPressed();
        assertFalse(guide.isFinishing());
        guide.onBackPressed();
        assertTrue(guide.isFinishing());
    }
}
