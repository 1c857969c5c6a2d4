/*
 * Checks where notification payloads and agenda or dorsalia links lead: a Firebase message builds
 * a notification whose content intent goes through SplashActivity, link URIs resolve to
 * DeepLinkActivity, and NotificationUtils.parseNotificationURL maps each URI to an event, session
 * or attendee screen or to nothing. started() waits for the next started activity, consumes it and
 * checks its class, while eventId() reads its event extra. Setting standalone mode with event 1
 * changes which URIs open a session or an attendee list.
 */
package com.dorsalia;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.dorsalia.activity.AgendaActivity;
import com.dorsalia.activity.AttendanceFBListActivity;
import com.dorsalia.activity.AttendanceListActivity;
import com.dorsalia.activity.DeepLinkActivity;
import com.dorsalia.activity.EventDetailActivity;
import com.dorsalia.activity.EventSessionActivity;
import com.dorsalia.activity.IntroActivity;
import com.dorsalia.activity.MainActivity;
import com.dorsalia.activity.NotificationActivity;
import com.dorsalia.activity.SplashActivity;
import com.dorsalia.data.ConfigurationUiSettings;
import com.dorsalia.data.Event;
import com.dorsalia.data.EventSession;
import com.dorsalia.data.NotificationData;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.service.CustomFirebaseMessagingService;
import com.dorsalia.utils.NotificationUtils;
import com.google.gson.Gson;
import com.orm.query.Select;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J2, J46: what a notification or an agenda:// link points to opens. */
public class LinksTest extends AppTest {

    private Intent started(Class<? extends Activity> screen) {
        // peekNextStartedActivity waits without consuming; getNextStartedActivity then removes it,
        // so each call checks the next start in turn.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private long eventId(Intent screen) {
        // Casts the serializable event extra; an intent without it throws NullPointerException.
        return ((Event) screen.getSerializableExtra("event")).getId();
    }

    /** Hands the link to the app as the system would: to the activity whose filter matches it. */
    private void openLink(String uri) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager checks that the manifest's filter routes the link
        // to DeepLinkActivity before the test starts it directly.
        assertEquals(DeepLinkActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        start(DeepLinkActivity.class, link.setClass(app, DeepLinkActivity.class));
    }

    @Test
    public void notificationTapOpensTheEventThroughSplash() throws Exception {
        signIn("ana@example.com");
        // Delivers a message with title and url extras to the messaging service, which posts the
        // notification read below.
        Robolectric.buildService(CustomFirebaseMessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", "Schedule update").putExtra("url", "dorsalia://events/1")).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Starts splash with the intent saved in the posted notification's content PendingIntent,
        // as a tap would.
        start(SplashActivity.class, shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent());
        // Runs the splash's delayed step before following on to MainActivity.
        idle(1600);
        follow(MainActivity.class);
        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class, started(EventDetailActivity.class)).setup().get();
        assertEquals("Mobile Dev Summit 2027", ((TextView) detail.findViewById(R.id.txtEventName)).getText().toString());
        // The stored notification URL is expected cleared once the event has opened.
        assertEquals("", app.getSharedPreferences(MainApp.PREF_NAME, 0).getString(MainApp.PREF_KEY_NOTIFICATION_URL, null));
    }

    @Test
    public void splashRecordsATrayPayloadOnceAndNotificationUrlWins() throws Exception {
        Intent tray = new Intent(app, SplashActivity.class).putExtra("title", "Schedule update")
                .putExtra("body", "Day 2 starts later").putExtra("iconUrl", "").putExtra("url", "dorsalia://events/1");
        // A copy of the tray intent with a notificationUrl extra added.
        Intent again = new Intent(tray).putExtra("notificationUrl", "dorsalia://events/2");
        start(SplashActivity.class, tray);
        start(SplashActivity.class, again);
        // The second start adds no NotificationData row, so the tray payload is recorded once.
        assertEquals(1, NotificationData.count(NotificationData.class));
        assertEquals("dorsalia://events/1", Select.from(NotificationData.class).first().getUrl());
        // The notificationUrl extra, not url, ends up in the preferences.
        assertEquals("dorsalia://events/2", app.getSharedPreferences(MainApp.PREF_NAME, 0).getString(MainApp.PREF_KEY_NOTIFICATION_URL, null));
        idle(1600);
        // With no one signed in, splash moves on to the intro.
        assertEquals(IntroActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationUrlRules() throws Exception {
        signIn("ana@example.com");
        Activity screen = start(NotificationActivity.class, null);
        Event event = new Event();
        event.setId(1);
        // Each pair is a URI and the event id expected to open, or null when nothing should start;
        // outside standalone mode a session link opens its event, so events/1/sessions/2 gives
        // event 1.
        String[][] plain = {{"agenda://events/2", "2"}, {"dorsalia://events/1/sessions/2", "1"}, {"dorsalia://event-sessions/2", null},
                {"https://events/1", null}, {"dorsalia://events/x", null}};
        for (String[] c : plain) {
            new NotificationUtils(screen).parseNotificationURL(c[0]);
            if (c[1] == null) {
                idle(300);
                assertNull(c[0], shadowOf(app).getNextStartedActivity());
            } else {
                assertEquals(c[0], Long.parseLong(c[1]), eventId(started(EventDetailActivity.class)));
            }
        }

        // Standalone with event 1: session links open the session and user links the attendee
        // list, both carrying event 1.
        MainApp.getConfiguration().setStandalone(true);
        MainApp.getConfiguration().setEventId(1);
        NotificationUtils links = new NotificationUtils(screen);
        links.setEvent(event);
        for (String[] c : new String[][]{{"dorsalia://events/1/sessions/2", "2"}, {"agenda://event-sessions/3", "3"}}) {
            links.parseNotificationURL(c[0]);
            Intent session = started(EventSessionActivity.class);
            assertEquals(Long.parseLong(c[1]), ((EventSession) session.getSerializableExtra("eventSession")).getId());
            assertEquals(1, eventId(session));
        }
        links.parseNotificationURL("dorsalia://events/1/users/3");
        assertEquals(3, started(AttendanceListActivity.class).getExtras().getInt("highlightUserId"));
        // Switching uiType through the settings JSON makes the same user link open the
        // Facebook-style list.
        MainApp.getConfiguration().setUiSettings(new Gson().fromJson("{\"attendance_list\":{\"ui_type\":\"facebook\"}}", ConfigurationUiSettings.class));
        links.parseNotificationURL("agenda://events/1/users/3");
        assertEquals(1, eventId(started(AttendanceFBListActivity.class)));
        // In standalone mode the bare event link and a session of another event start nothing.
        for (String ignored : new String[]{"dorsalia://events/1", "dorsalia://events/2/sessions/5"}) {
            links.parseNotificationURL(ignored);
            idle(300);
            assertNull(ignored, shadowOf(app).getNextStartedActivity());
        }
    }

    @Test
    public void agendaLinkOpensTheEventThroughSplash() throws Exception {
        signIn("ana@example.com");
        openLink("agenda://events/1");
        SplashActivity splash = follow(SplashActivity.class);
        // Splash receives the link in its deep_link_uri extra.
        assertEquals("agenda://events/1", splash.getIntent().getStringExtra("deep_link_uri"));
        idle(1600);
        follow(MainActivity.class);
        assertEquals(1, eventId(started(EventDetailActivity.class)));
    }

    @Test
    public void standaloneSessionLinkOpensTheSessionInTheGuide() throws Exception {
        MainApp.getConfiguration().setStandalone(true);
        MainApp.getConfiguration().setEventId(1);
        signIn("ana@example.com");
        openLink("agenda://events/1/sessions/2");
        follow(SplashActivity.class);
        idle(1600);
        // The guide is set up from the started intent so that it can open the session.
        Robolectric.buildActivity(AgendaActivity.class, started(AgendaActivity.class)).setup();
        Intent session = started(EventSessionActivity.class);
        assertEquals(2, ((EventSession) session.getSerializableExtra("eventSession")).getId());
        assertEquals(1, eventId(session));

        // A photos path opens nothing.
        openLink("agenda://events/1/photos/2");
        idle(300);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
