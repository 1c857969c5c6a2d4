/*
 * Covers session bookmarks and their calendar reminders, the bookmarked-sessions list, and the
 * session detail screen. Results are checked against backend bookmark rows and a test calendar
 * provider. Before each test a new calendar provider is registered under the calendar authority,
 * so reminders land in calendar.events. details fetches a session with the INC_SESS includes and
 * starts EventSessionActivity with it; marks reads back a user's bookmark statuses for a session.
 * One test keeps a bookmark request pending on a local socket while the guide is destroyed, then
 * answers it late.
 */
package com.dorsalia;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalia.activity.AgendaActivity;
import com.dorsalia.activity.BookmarkSessionActivity;
import com.dorsalia.activity.EventSessionActivity;
import com.dorsalia.activity.ForumCommentActivity;
import com.dorsalia.activity.ProfileActivity;
import com.dorsalia.data.EventSession;
import com.dorsalia.data.EventSessionResponse;
import com.dorsalia.fragment.EventSessionFragment;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.Utils;
import com.dorsalia.utils.UtilsTest;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J28 bookmarks with calendar reminders, J29 the bookmarked sessions, J30 a session's details. */
public class SessionsTest extends GuideTest {
    /**
     * These are the includes fetched with each session: the event, the venue room and venue,
     * bookmarks, performers sorted by name, the three newest comments, and each comment's user
     * profile.
     */
    static final String INC_SESS = "event,venueRoom.venue,bookmarks,performers:sort(name),comments:sort(-createdAt):limit(3),comments.user.profile";

    UtilsTest.Calendar calendar;

    @Before
    public void calendar() {
        // A new provider before each test keeps earlier inserts from carrying over into
        // calendar.events.
        calendar = Robolectric.buildContentProvider(UtilsTest.Calendar.class).create(CalendarContract.AUTHORITY).get();
    }

    /** The statuses of the user's bookmark rows for the session, as the backend holds them. */
    List<Long> marks(long userId, long sessionId) {
        // The result is a list rather than one value, so a second row for the same user would fail
        // an equality check against List.of(1L).
        return rows("event-session-bookmarks", "eventSessionId", sessionId).stream().filter(b -> b.get("userId").getAsLong() == userId)
                .map(b -> b.get("status").getAsLong()).collect(Collectors.toList());
    }

    static int icon(View v) {
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    /** A session as the guide hands it to the session screen. */
    EventSession session(long id) throws Exception {
        // A limit of 99999 fetches every session in one page, sorted by start date; get() throws
        // if no session has the id.
        EventSessionResponse all = new Gson().fromJson(call("events/1/sessions?limit=99999&sort=startDate&include=" + INC_SESS, null,
                MainApp.getUserToken()), EventSessionResponse.class);
        return all.getData().stream().filter(s -> s.getId() == id).findFirst().get();
    }

    EventSessionActivity details(long sessionId) throws Exception {
        return start(EventSessionActivity.class, new Intent(app, EventSessionActivity.class)
                .putExtra("event", event(1)).putExtra("eventSession", session(sessionId)));
    }

    /** The shown reminder question. */
    static AlertDialog reminder() {
        // Every dialog shown so far stays in this list, so the search takes the one still showing
        // whose message is the reminder question.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof AlertDialog && shadowOf((AlertDialog) d).getMessage().toString()
                    .equals(RuntimeEnvironment.getApplication().getString(R.string.set_reminder_bookmark))) return (AlertDialog) d;
        }
        throw new AssertionError("no reminder question");
    }

    @Test
    public void bookmarkSessionFromGuideWithReminder() throws Exception {
        signIn("chen@example.com");
        AgendaActivity guide = guide(1);
        View root = guide.getWindow().getDecorView();
        String title = "Modern Android Architecture";
        waitFor(() -> row(root, R.id.txtTitle, title) != null);
        // For this user, session 2 starts unbookmarked (grey), and the guide's header shows the
        // plain bookmark icon.
        assertEquals(R.mipmap.ic_bookmark_grey, icon(row(root, R.id.txtTitle, title).findViewById(R.id.imgBookmark)));
        assertEquals(R.mipmap.ic_bookmark, icon(guide.findViewById(R.id.imgBookmark)));

        // Tapping asks about a reminder. The positive answer sets the bookmark status to 1 and
        // inserts one calendar event titled "[Session-<id>] <title>", with the venue and room as
        // location and the session's start and end times.
        tap(row(root, R.id.txtTitle, title).findViewById(R.id.imgBookmark));
        tap(reminder().getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> marks(3, 2).equals(List.of(1L)) && "ADDED TO YOUR SCHEDULE".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, calendar.events.size());
        ContentValues added = calendar.events.get(0);
        assertEquals("[Session-2] " + title, added.getAsString(CalendarContract.Events.TITLE));
        assertEquals("Grand Hall Convention Center - Orchid Room", added.getAsString(CalendarContract.Events.EVENT_LOCATION));
        assertEquals(Utils.getEventDate("2027-01-14T10:30:00+0700").getTime(), (long) added.getAsLong(CalendarContract.Events.DTSTART));
        assertEquals(Utils.getEventDate("2027-01-14T11:30:00+0700").getTime(), (long) added.getAsLong(CalendarContract.Events.DTEND));
        // Both the row and the guide's header turn yellow once a session is bookmarked.
        assertEquals(R.mipmap.ic_bookmark_yellow, icon(row(root, R.id.txtTitle, title).findViewById(R.id.imgBookmark)));
        assertEquals(R.mipmap.ic_bookmark_yellow, icon(guide.findViewById(R.id.imgBookmark)));
        // The created bookmark keeps its row's id, so the next tap updates that row.
        long made = rows("event-session-bookmarks", "eventSessionId", 2).stream().filter(b -> b.get("userId").getAsLong() == 3).findFirst().get().get("id").getAsLong();
        // The session lists sit in child fragments of the guide's fragments, so the search goes
        // two levels deep and reads each EventSessionFragment's eventSessions argument.
        assertTrue(guide.getSupportFragmentManager().getFragments().stream().flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .filter(f -> f instanceof EventSessionFragment).flatMap(f -> ((List<EventSession>) f.getArguments().getSerializable("eventSessions")).stream())
                .anyMatch(s -> s.getId() == 2 && s.getBookmarks().getData().get(0).getId() == made));

        // The second tap removes the bookmark without asking. The row's status becomes 0 rather
        // than the row being deleted, and the calendar event is removed.
        tap(row(root, R.id.txtTitle, title).findViewById(R.id.imgBookmark));
        waitFor(() -> marks(3, 2).equals(List.of(0L)) && "REMOVED FROM YOUR SCHEDULE".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(calendar.events.isEmpty());
        assertEquals(R.mipmap.ic_bookmark_grey, icon(row(root, R.id.txtTitle, title).findViewById(R.id.imgBookmark)));
        assertEquals(R.mipmap.ic_bookmark, icon(guide.findViewById(R.id.imgBookmark)));
    }

    @Test
    public void bookmarkFromDetailsAndFromBookmarkList() throws Exception {
        signIn("ana@example.com");
        EventSessionActivity details = details(3);
        assertEquals(R.mipmap.ic_bookmark, icon(details.findViewById(R.id.btnBookmark)));
        click(details, R.id.btnBookmark);
        // The neutral answer bookmarks without a reminder, so the status becomes 1 and no calendar
        // event is added.
        tap(reminder().getButton(AlertDialog.BUTTON_NEUTRAL));
        waitFor(() -> marks(1, 3).equals(List.of(1L)) && "ADDED TO YOUR SCHEDULE".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows("event-session-bookmarks", "id", 3).get(0).get("status").getAsLong());
        assertTrue(calendar.events.isEmpty());
        assertEquals(R.mipmap.ic_bookmark_yellow, icon(details.findViewById(R.id.btnBookmark)));
        click(details, R.id.btnBookmark);
        waitFor(() -> marks(1, 3).equals(List.of(0L)) && "REMOVED FROM YOUR SCHEDULE".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.ic_bookmark, icon(details.findViewById(R.id.btnBookmark)));

        // In the bookmark list, session 4 starts bookmarked. Removing it keeps the row visible
        // with a grey icon, so it can be bookmarked again, and that asks about a reminder.
        BookmarkSessionActivity list = start(BookmarkSessionActivity.class, new Intent(app, BookmarkSessionActivity.class).putExtra("event", event(1)));
        View root = list.getWindow().getDecorView();
        waitFor(() -> row(root, R.id.txtTitle, "Scaling Backends for Mobile") != null);
        tap(row(root, R.id.txtTitle, "Scaling Backends for Mobile").findViewById(R.id.imgBookmark));
        waitFor(() -> marks(1, 4).equals(List.of(0L)) && "REMOVED FROM YOUR SCHEDULE".equals(ShadowToast.getTextOfLatestToast())
                && icon(row(root, R.id.txtTitle, "Scaling Backends for Mobile").findViewById(R.id.imgBookmark)) == R.mipmap.ic_bookmark_grey);
        tap(row(root, R.id.txtTitle, "Scaling Backends for Mobile").findViewById(R.id.imgBookmark));
        tap(reminder().getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> marks(1, 4).equals(List.of(1L)) && "ADDED TO YOUR SCHEDULE".equals(ShadowToast.getTextOfLatestToast()));
        // The calendar title carries the session id, here 4.
        assertEquals("[Session-4] Scaling Backends for Mobile", calendar.events.get(0).getAsString(CalendarContract.Events.TITLE));
    }

    /** A bookmark made on the session screen is the row that the screen's next tap updates. */
    @Test
    public void newBookmarkIsTheRowTheNextTapUpdates() throws Exception {
        signIn("chen@example.com");
        EventSessionActivity details = details(2);
        click(details, R.id.btnBookmark);
        tap(reminder().getButton(AlertDialog.BUTTON_NEUTRAL));
        waitFor(() -> marks(3, 2).equals(List.of(1L)) && "ADDED TO YOUR SCHEDULE".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the screen's private bookmarkId field by reflection and compares it with the id of
        // the row the backend created.
        java.lang.reflect.Field next = EventSessionActivity.class.getDeclaredField("bookmarkId");
        next.setAccessible(true);
        long row = rows("event-session-bookmarks", "eventSessionId", 2).stream().filter(b -> b.get("userId").getAsLong() == 3)
                .findFirst().get().get("id").getAsLong();
        assertEquals(row, next.getLong(details));
    }

    @Test
    public void bookmarkedSessionsFromGuide() throws Exception {
        signIn("ana@example.com");
        AgendaActivity guide = guide(1);
        waitFor(() -> row(guide.getWindow().getDecorView(), R.id.txtTitle, "Scaling Backends for Mobile") != null);
        click(guide, R.id.imgBookmark);
        // The header opens the bookmark screen, which lists this user's two bookmarked sessions in
        // the order given.
        assertEquals(List.of("Opening Keynote: Apps in 2027", "Scaling Backends for Mobile"), texts(follow(BookmarkSessionActivity.class).getWindow().getDecorView(), R.id.txtTitle));
    }

    @Test
    public void bookmarkedSessionsFetchedFromProfileOrNone() throws Exception {
        signIn("ana@example.com");
        View profile = start(ProfileActivity.class, null).getWindow().getDecorView();
        // The profile label shows the count. The opened list fetches its sessions, hence the wait
        // for titles before comparing.
        waitFor(() -> find(profile, R.id.txtBookmarked, "See 2 bookmarked sessions") != null);
        tap(find(profile, R.id.txtBookmarked, "See 2 bookmarked sessions"));
        View fromProfile = follow(BookmarkSessionActivity.class).getWindow().getDecorView();
        waitFor(() -> !texts(fromProfile, R.id.txtTitle).isEmpty());
        assertEquals(List.of("Opening Keynote: Apps in 2027", "Scaling Backends for Mobile"), texts(fromProfile, R.id.txtTitle));

        // A user without bookmarks gets the empty state with no_bookmarked_sessions and no rows.
        signIn("chen@example.com");
        AgendaActivity chenGuide = guide(1);
        waitFor(() -> row(chenGuide.getWindow().getDecorView(), R.id.txtTitle, "Scaling Backends for Mobile") != null);
        click(chenGuide, R.id.imgBookmark);
        View none = follow(BookmarkSessionActivity.class).getWindow().getDecorView();
        waitFor(() -> none.findViewById(R.id.LayoutEmptyState).isShown());
        assertEquals(List.of(app.getString(R.string.no_bookmarked_sessions)), texts(none, R.id.txtEmptyState));
        assertEquals(List.of(), texts(none, R.id.txtTitle));
    }

    @Test
    public void sessionDetailsFromGuide() throws Exception {
        signIn("ana@example.com");
        View guide = guide(1).getWindow().getDecorView();
        waitFor(() -> row(guide, R.id.txtTitle, "Opening Keynote: Apps in 2027") != null);
        tap(row(guide, R.id.txtTitle, "Opening Keynote: Apps in 2027"));
        EventSessionActivity details = follow(EventSessionActivity.class);
        idle(100);
        assertEquals("Opening Keynote: Apps in 2027", ((TextView) details.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Grand Hall Convention Center - Main Stage", ((TextView) details.findViewById(R.id.txtVenue)).getText().toString());
        // The expected text is formatted HH:mm with the default time zone, as the screen is, so
        // the +0700 times do not make the check depend on the machine's zone.
        java.text.SimpleDateFormat hm = new java.text.SimpleDateFormat("HH:mm");
        assertEquals(hm.format(Utils.getEventDate("2027-01-14T09:00:00+0700")) + " - " + hm.format(Utils.getEventDate("2027-01-14T10:00:00+0700")),
                ((TextView) details.findViewById(R.id.txtTime)).getText().toString());
        assertEquals("Where mobile is heading.", ((TextView) details.findViewById(R.id.txtVenueDesc)).getText().toString());
        assertEquals(List.of("Maya Putri"), texts(details.findViewById(R.id.viewpager), R.id.txtName));
        // With a single performer, the page indicator is hidden.
        assertEquals(View.GONE, details.findViewById(R.id.indicator).getVisibility());
        // Only the three newest comments show, newest first, as INC_SESS's sort and limit ask.
        assertEquals(List.of("Great, thanks.", "Yes, after the talk.", "Will the slides be shared?"),
                texts(details.findViewById(R.id.recyclerView), R.id.txtComment));
        // By default the read-all control is the text link and the button is gone. The link opens
        // ForumCommentActivity with both the session and the event.
        assertEquals(List.of("Read all comments"), texts(details.getWindow().getDecorView(), R.id.txtReadAllComment));
        assertEquals(View.GONE, details.findViewById(R.id.btnSeeAllComment).getVisibility());

        click(details, R.id.txtReadAllComment);
        Intent comments = shadowOf(app).getNextStartedActivity();
        assertEquals(ForumCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(1, ((EventSession) comments.getSerializableExtra("eventSession")).getId());
        assertEquals(1, ((com.dorsalia.data.Event) comments.getSerializableExtra("event")).getId());
    }

    @Test
    public void commentControlsFollowConfigAndCounts() throws Exception {
        signIn("ana@example.com");
        // Storing two unread comments for session 1 turns the link into "Read 2 new comments".
        MainApp.saveSessionNewComment(1, 2);
        EventSessionActivity labelled = details(1);
        assertEquals(List.of("Read 2 new comments"), texts(labelled.getWindow().getDecorView(), R.id.txtReadAllComment));

        // Switching the configured type to "button" replaces the link with a button showing the
        // total: four comments for session 1, and the singular form for session 2's one.
        MainApp.getConfiguration().getUiSettings().getEventSessionDetail().setSeeAllCommentType("button");
        EventSessionActivity four = details(1);
        waitFor(() -> texts(four.getWindow().getDecorView(), R.id.btnSeeAllComment).equals(List.of("See all 4 comments")));
        assertEquals(View.GONE, four.findViewById(R.id.txtReadAllComment).getVisibility());
        click(four, R.id.btnSeeAllComment);
        assertEquals(ForumCommentActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        EventSessionActivity one = details(2);
        waitFor(() -> texts(one.getWindow().getDecorView(), R.id.btnSeeAllComment).equals(List.of("See 1 comment")));

        // Session 3 has no comments, so the empty message shows with no rows, and the add-comment
        // area opens the forum for session 3.
        EventSessionActivity none = details(3);
        assertEquals(List.of(app.getString(R.string.no_comment_data)), texts(none.getWindow().getDecorView(), R.id.txtEmptyState));
        assertEquals(List.of(), texts(none.findViewById(R.id.recyclerView), R.id.txtComment));
        assertTrue(none.findViewById(R.id.LayoutAddComment).isShown());
        assertEquals(View.GONE, none.findViewById(R.id.btnSeeAllComment).getVisibility());
        click(none, R.id.viewAddComment);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ForumCommentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(3, ((EventSession) open.getSerializableExtra("eventSession")).getId());
    }

    @Test
    public void performerPagerAndCommentRefresh() throws Exception {
        long me = signIn("ana@example.com");
        EventSessionActivity panel = details(5);
        idle(100);
        // Session 5 has three performers, so the indicator shows.
        assertEquals(View.VISIBLE, panel.findViewById(R.id.indicator).getVisibility());
        android.support.v4.view.ViewPager pager = panel.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(List.of("Maya Putri", "Rafael Ortiz", "Sofia Brandt"), performers(pager));
        // The name's grandparent is the tappable card, and tapping it opens a dialog with the
        // performer's job.
        tap((View) find(pager, R.id.txtName, "Sofia Brandt").getParent().getParent());
        assertEquals(List.of("Product Designer"), texts(latestDialog().getWindow().getDecorView(), R.id.txtJob));

        EventSessionActivity keynote = details(1);
        // The comment is posted straight to the backend. Once the forum screen has been opened
        // from the session screen, that screen's comment list refreshes, and the new comment leads
        // the three shown.
        call("event-session-comments", new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("eventSessionId", "1").addFormDataPart("userId", String.valueOf(me))
                .addFormDataPart("comment", "See you there").addFormDataPart("giphyUrl", "").build(), MainApp.getUserToken());
        click(keynote, R.id.txtReadAllComment);
        follow(ForumCommentActivity.class);
        waitFor(() -> texts(keynote.findViewById(R.id.recyclerView), R.id.txtComment).equals(List.of("See you there", "Great, thanks.", "Yes, after the talk.")));
    }

    /** Leaving the guide while a bookmark is on its way: the request goes with the page, and its late answer breaks nothing. */
    @Test
    public void leaveGuideWhileBookmarking() throws Exception {
        signIn("chen@example.com");
        ActivityController<AgendaActivity> controller = Robolectric.buildActivity(AgendaActivity.class,
                new Intent(app, AgendaActivity.class).putExtra("event", event(1))).setup();
        View root = controller.get().getWindow().getDecorView();
        String title = "Modern Android Architecture";
        // Waiting until no calls run ensures that the only request reaching the socket below is
        // the bookmark.
        waitFor(() -> row(root, R.id.txtTitle, title) != null && EventJobTest.client().dispatcher().runningCallsCount() == 0);
        String api = MainApp.getConfiguration().getApi().getBaseUrl();
        try (ServerSocket late = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // accept gives up after 15 s, so a bookmark that is never sent fails the test instead
            // of hanging it.
            late.setSoTimeout(15000);
            MainApp.getConfiguration().getApi().setBaseUrl("http://127.0.0.1:" + late.getLocalPort() + "/");
            tap(row(root, R.id.txtTitle, title).findViewById(R.id.imgBookmark));
            tap(reminder().getButton(AlertDialog.BUTTON_NEUTRAL));
            // The bookmark request already targets the socket, so the usual base URL is restored
            // straight away for every later request.
            MainApp.getConfiguration().getApi().setBaseUrl(api);
            try (Socket bookmark = late.accept()) {
                // The guide is destroyed while the server holds the connection. Only then comes a
                // 201 with an empty JSON object; the test passes if nothing throws and the
                // client's running calls drain.
                controller.pause().stop().destroy();
                answer(bookmark, "HTTP/1.1 201 Created\r\nContent-Length: 2\r\n\r\n{}");
                waitFor(() -> EventJobTest.client().dispatcher().runningCallsCount() == 0);
                idle(100);
            }
        }
    }

    /** Writes a server's answer on the connection, unless the app has hung up already. */
    static void answer(Socket connection, String response) {
        // An IOException means the client has already closed the connection after its request was
        // cancelled, so it is ignored.
        try {
            OutputStream out = connection.getOutputStream();
            out.write(response.getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException hungUp) {
        }
    }

    /** The names on the session screen's three performer pages, page by page. */
    private List<String> performers(android.support.v4.view.ViewPager pager) {
        // A LinkedHashSet keeps the first-seen order and drops repeats, since neighbouring pages
        // are laid out too and a name shows up on several passes. The loop visits exactly three
        // pages.
        java.util.Set<String> names = new java.util.LinkedHashSet<>();
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i);
            idle(100);
            names.addAll(texts(pager, R.id.txtName));
        }
        return new java.util.ArrayList<>(names);
    }

    /** Rotating the session screen: its performer pages come back with their performers. */
    @Test
    public void performerPagesAfterRotation() throws Exception {
        signIn("ana@example.com");
        ActivityController<EventSessionActivity> panel = Robolectric.buildActivity(EventSessionActivity.class, new Intent(app, EventSessionActivity.class)
                .putExtra("event", event(1)).putExtra("eventSession", session(5))).setup();
        idle(100);
        // recreate runs the destroy-and-rebuild path of a configuration change. The performer
        // pages must come back with the same three names.
        panel.recreate();
        idle(100);
        android.support.v4.view.ViewPager pager = panel.get().findViewById(R.id.viewpager);
        assertEquals(List.of("Maya Putri", "Rafael Ortiz", "Sofia Brandt"), performers(pager));
    }
}
