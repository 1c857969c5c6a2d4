/*
 * Drives push messages through the app's messaging service under Robolectric and checks what
 * follows: the posted notification, its tap intent, the stored NotificationData rows and the
 * per-session new-comment counter. push builds a messaging intent, checks that the manifest routes
 * it to the custom service, and starts that service with it. shown reads the posted notifications
 * back from the shadowed NotificationManager. The screen tests sign in and open
 * NotificationActivity, reading its rows through list. Stored rows persist across pushes within a
 * test, so later counts include earlier pushes.
 */
package com.dorsalia;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalia.activity.EventDetailActivity;
import com.dorsalia.activity.MainActivity;
import com.dorsalia.activity.NotificationActivity;
import com.dorsalia.activity.SplashActivity;
import com.dorsalia.data.Event;
import com.dorsalia.data.NotificationData;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.service.CustomFirebaseMessagingService;
import com.orm.query.Condition;
import com.orm.query.Select;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J41, J45: the notifications screen and push messages. */
public class NotificationsTest extends AppTest {

    /** A push message as the host hands it to the app's messaging service. */
    private void push(String... keyValues) {
        // The action is the one the Firebase messaging library delivers to services, and
        // setPackage limits resolution to this app, so the check below finds the app's own
        // service.
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // Resolving through the package manager tests the manifest declaration, so a missing or
        // mis-declared service fails here before any message is handled.
        assertEquals(CustomFirebaseMessagingService.class.getName(),
                app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        // Every message carries a sender topic, and keyValues then adds alternating key and value
        // extras; an odd count reads one past the end and throws.
        intent.putExtra("from", "/topics/dorsalia-all");
        for (int i = 0; i < keyValues.length; i += 2) intent.putExtra(keyValues[i], keyValues[i + 1]);
        // create followed by startCommand runs the service's normal start path with the intent, as
        // a delivered message would.
        Robolectric.buildService(CustomFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    private List<Notification> shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private RecyclerView list(NotificationActivity a) {
        return laidOut(a.findViewById(R.id.recyclerView));
    }

    private String title(NotificationActivity a, int row) {
        return ((TextView) list(a).getChildAt(row).findViewById(R.id.txtTitle)).getText().toString();
    }

    /**
     * Icons are compared by the resource id that Robolectric's shadow records for the drawable,
     * not by pixels.
     */
    private int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pushShowsNotificationIsStoredAndCountsNewComment() throws Exception {
        // This is a full message: a title and body for display, a url for the tap target, and a
        // key plus eventSessionId that raise session 2's new-comment counter to 1.
        push("title", "New comment", "body", "Ana replied in Keynote", "iconUrl", "", "url", "dorsalia://events/1",
                "key", "new-event-session-comment", "eventSessionId", "2");
        Notification n = shown().get(0);
        assertEquals("New comment", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ana replied in Keynote", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping opens SplashActivity rather than the target screen, and the url travels as the
        // notificationUrl extra.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("dorsalia://events/1", tap.getStringExtra("notificationUrl"));
        assertEquals(1, MainApp.loadSessionNewComment(2));
        // A message carrying only the key and a session id raises the counter from 1 to 2 but
        // posts no second notification, so the size stays 1.
        push("key", "new-event-session-comment", "eventSessionId", "2");
        assertEquals(2, MainApp.loadSessionNewComment(2));
        assertEquals(1, shown().size());

        // The notifications screen lists one row, taken from the first, titled push.
        signIn("ana@example.com");
        NotificationActivity screen = start(NotificationActivity.class, null);
        assertEquals(1, list(screen).getChildCount());
        assertEquals("New comment", title(screen, 0));

        // A later message with another url must give the first shown notification a tap intent
        // carrying the new url, not the first message's.
        push("title", "Schedule update", "url", "dorsalia://events/3");
        assertEquals("dorsalia://events/3", shadowOf(shown().get(0).contentIntent).getSavedIntent().getStringExtra("notificationUrl"));
    }

    @Test
    public void pushPayloadRules() throws Exception {
        signIn("ana@example.com");
        NotificationActivity screen = start(NotificationActivity.class, null);
        // When data fields and gcm.notification fields are both present, the notification title is
        // the one shown and stored, while the url still comes from the data fields.
        push("title", "data title", "body", "data body", "url", "dorsalia://events/3",
                "gcm.notification.title", "Shown title", "gcm.notification.body", "Shown body");
        // The screen is already open; the idle lets it pick up the new row without being reopened.
        idle(10);
        assertEquals("Shown title", title(screen, 0));
        assertEquals("dorsalia://events/3", Select.from(NotificationData.class).first().getUrl());

        // A message that has only a notification title is still shown and stored, with an empty
        // url rather than null.
        push("gcm.notification.title", "Only a notification");
        assertEquals("Only a notification", shown().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("", Select.from(NotificationData.class).where(Condition.prop("title").eq("Only a notification")).first().getUrl());

        // The session id "x2" is not a number and "other" is not the comment key, so neither push
        // stores a row or raises session 2's counter; the count stays at the two titled pushes.
        push("key", "new-event-session-comment", "eventSessionId", "x2");
        push("key", "other", "eventSessionId", "2", "body", "");
        assertEquals(2, NotificationData.count(NotificationData.class));
        assertEquals(0, MainApp.loadSessionNewComment(2));
    }

    @Test
    public void notificationsScreenListsNewestFirstMarksReadDismissesAndOpens() throws Exception {
        signIn("ana@example.com");
        // These are two unread rows with timestamps of 1,000,000 and 2,000,000 ms; the later one
        // must list first.
        new NotificationData(true, "Older", "first", "", "dorsalia://events/2", new Date(1_000_000)).save();
        new NotificationData(true, "Newer", "second", "", "dorsalia://events/1", new Date(2_000_000)).save();
        MainActivity main = start(MainActivity.class, null);
        // Any unread row gives the main screen's bell the "new" icon.
        assertEquals(R.mipmap.ic_notif_grey_new, icon(main.findViewById(R.id.imgNotif)));

        // Opening the screen marks every row read: the new-marker is hidden, no is_new rows are
        // left, and the main screen's bell returns to the plain icon.
        click(main, R.id.imgNotif);
        NotificationActivity screen = follow(NotificationActivity.class);
        assertEquals("Newer", title(screen, 0));
        assertEquals("Older", title(screen, 1));
        assertEquals(View.INVISIBLE, list(screen).getChildAt(0).findViewById(R.id.viewNew).getVisibility());
        assertEquals(0, Select.from(NotificationData.class).where(Condition.prop("is_new").eq("1")).count());
        assertEquals(R.mipmap.ic_notif_grey, icon(main.findViewById(R.id.imgNotif)));

        // The top row's url names event 1, so EventDetailActivity gets event id 1. The start is
        // asynchronous, so the test peeks until it appears before taking it.
        list(screen).getChildAt(0).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, ((Event) detail.getSerializableExtra("event")).getId());

        // Dismiss all deletes every stored row and empties the list. The empty state then shows
        // while the screen stays open.
        click(screen, R.id.txtDismissAll);
        assertEquals(0, NotificationData.count(NotificationData.class));
        assertEquals(0, list(screen).getChildCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.LayoutEmptyState).getVisibility());
        assertFalse(screen.isFinishing());
    }
}
