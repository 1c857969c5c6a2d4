/*
 * Covers the event forum, a session's comment screen, and the GIF picker those comment screens
 * start for a result. openForum and openComments follow the path a user takes from the guide,
 * waiting on list contents or the progress bar before returning. The picker helpers openPicker,
 * answer, pickGif and input are static and take the test object for its click and wait calls.
 * commentScreen keeps the comment screen from pickerFromForum, so the picker's result can be
 * delivered back to it. answered counts the requests the GIF relay has finished, letting a test
 * wait for late answers.
 */
package com.dorsalia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalia.activity.AgendaActivity;
import com.dorsalia.activity.EventSessionActivity;
import com.dorsalia.activity.ForumActivity;
import com.dorsalia.activity.ForumCommentActivity;
import com.dorsalia.data.EventSession;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.service.CustomFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdarex.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J38-J40: the event's forum, a session's comments and the GIF picker that the comment screens open. */
public class ForumTest extends GuideTest {
    /**
     * Session titles for event 1 in the order the forum lists them, newest comment first. Tests
     * that add comments check only the leading rows they reorder.
     */
    private static final String[] BY_LATEST_COMMENT = {"Opening Keynote: Apps in 2027", "Modern Android Architecture",
            "Scaling Backends for Mobile", "Designing for Small Screens", "Panel: The Future of Events"};
    /**
     * Set only by pickerFromForum, and used later to receive the picker's result.
     */
    private ForumCommentActivity commentScreen;
    /** GIF requests that the relay has finished with. */
    private final AtomicInteger answered = new AtomicInteger();

    /** The forum as the event guide opens it, once the guide has loaded the programme. */
    private ForumActivity openForum() throws Exception {
        AgendaActivity agenda = guide(1);
        // The tap on the message icon waits until the guide shows the first session title.
        waitFor(() -> row(agenda.getWindow().getDecorView(), R.id.txtTitle, BY_LATEST_COMMENT[0]) != null);
        click(agenda, R.id.imgMessage);
        return follow(ForumActivity.class);
    }

    /** A session's comments as its forum row opens them, loaded. */
    private ForumCommentActivity openComments(RecyclerView forumRows, int position) {
        row(forumRows, position).performClick();
        ForumCommentActivity screen = follow(ForumCommentActivity.class);
        // The comment screen loads on its own; a hidden progress bar means its first page is in.
        waitFor(() -> screen.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        return screen;
    }

    /**
     * Reads the text of a TextView found by id under any root, such as a list row or a decor view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the comment screen's GIF control and gives the picker it starts, checked to be asked for result 1111. */
    static MainActivity openPicker(AppTest test, Activity screen) {
        test.click(screen, R.id.txtGif);
        // Robolectric records the started activity instead of running it. The test checks the
        // recorded intent and request code, then builds the picker from that same intent.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MainActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(1111, asked.requestCode);
        MainActivity picker = Robolectric.buildActivity(MainActivity.class, asked.intent).setup().get();
        // The picker loads the trending list on start and hides its progress bar when done.
        test.waitFor(() -> picker.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        return picker;
    }

    /** Hands the picker's own result to the comment screen that asked for it. */
    static void answer(Activity screen, MainActivity picker) {
        // The picker must have finished itself. Its result code and data are then delivered to the
        // asking screen, as onActivityResult would receive them.
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Picks the trending GIF at the position for the comment screen; gives its URL. */
    static String pickGif(AppTest test, Activity screen, int position) {
        MainActivity picker = openPicker(test, screen);
        test.row(picker.findViewById(R.id.rvTrending), position).performClick();
        answer(screen, picker);
        // The chosen GIF's URL is the data string of the picker's result intent.
        return shadowOf(picker).getResultIntent().getDataString();
    }

    /** The comment screen's text box (its rows have views of the same id). */
    static EditText input(Activity screen) {
        // The search starts from txtGif's parent, because list rows also hold views with id
        // txtComment.
        return ((View) screen.findViewById(R.id.txtGif).getParent()).findViewById(R.id.txtComment);
    }

    /** Waits for the forum's five rows, the commenters of the first one loaded; checks they are in this order. */
    private RecyclerView forumRows(ForumActivity forum, String firstCount, String... order) {
        RecyclerView list = forum.findViewById(R.id.recyclerView);
        // Five items are not enough: the first row's count text must also match, showing that its
        // commenters loaded. order may be shorter than five, and only those positions are checked.
        waitFor(() -> list.getAdapter().getItemCount() == 5 && firstCount.equals(text(row(list, 0), R.id.txtPostedComment)));
        for (int i = 0; i < order.length; i++) assertEquals(order[i], text(row(list, i), R.id.txtName));
        return list;
    }

    @Test
    public void forumListsSessionsByLatestCommentWithCommenters() throws Exception {
        signIn("dewi@example.com");
        // One new comment on session 1 makes it the latest, which puts it at the top of the forum.
        add("event-session-comments", 1, "eventSessionId", "1", "comment", "Count me in", "giphyUrl", "");
        signIn("bruno@example.com");
        // The count of 2 saved for session 4 shows on the third row as "Read 2 new comments".
        MainApp.saveSessionNewComment(4, 2);
        ForumActivity forum = openForum();
        assertEquals("Forum", text(forum.getWindow().getDecorView(), R.id.txtToolbarTitle));
        RecyclerView list = forumRows(forum, "4 people commented on this session", BY_LATEST_COMMENT);

        ViewGroup avatars = row(list, 0).findViewById(R.id.LayoutAttendances);
        assertEquals(View.VISIBLE, avatars.getVisibility());
        // Four commenters give three avatars plus a fourth child reading "+1" for the rest.
        assertEquals(4, avatars.getChildCount());
        assertEquals("+1", text(avatars.getChildAt(3), R.id.txtUser));
        assertEquals("Read all comments", text(row(list, 0), R.id.txtReadComment));
        assertEquals("1 people commented on this session", text(row(list, 2), R.id.txtPostedComment));
        assertEquals("Read 2 new comments", text(row(list, 2), R.id.txtReadComment));
        // A session with no comments hides the avatar row entirely.
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.LayoutAttendances).getVisibility());
        assertEquals("0 people commented on this session", text(row(list, 3), R.id.txtPostedComment));

        row(list, 1).performClick();
        ForumCommentActivity screen = follow(ForumCommentActivity.class);
        // The second row opens the comments of session 2, passed as the "eventSession" extra.
        assertEquals(2, ((EventSession) screen.getIntent().getSerializableExtra("eventSession")).getId());
    }

    @Test
    public void forumFetchesSessionsItWasNotGivenAndSaysWhenThereAreNone() throws Exception {
        signIn("bruno@example.com");
        ForumActivity fetched = start(ForumActivity.class, new Intent(app, ForumActivity.class)
                .putExtra("event", event(1)).putExtra("eventSessions", new ArrayList<EventSession>()));
        forumRows(fetched, "3 people commented on this session", BY_LATEST_COMMENT);

        ForumActivity none = start(ForumActivity.class, new Intent(app, ForumActivity.class)
                .putExtra("event", event(3)).putExtra("eventSessions", new ArrayList<EventSession>()));
        // Event 3 has no sessions, so the empty state shows once loading ends.
        waitFor(() -> none.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, none.findViewById(R.id.LayoutEmptyState).getVisibility());
        assertEquals("No discussions yet.", text(none.getWindow().getDecorView(), R.id.txtEmptyState));
    }

    @Test
    public void sessionCommentsPageNewestFirstAndPostingTellsTheForum() throws Exception {
        signIn("chen@example.com");
        // Twenty comments on session 2, "Note 1" to "Note 20" per the checks below, make it the
        // latest, so the first two forum rows swap.
        add("event-session-comments", 20, "eventSessionId", "2", "comment", "Note #", "giphyUrl", "");
        signIn("bruno@example.com");
        ForumActivity forum = openForum();
        RecyclerView rows = forumRows(forum, "2 people commented on this session", BY_LATEST_COMMENT[1], BY_LATEST_COMMENT[0]);
        ForumCommentActivity screen = openComments(rows, 0);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The first page holds the 20 newest comments. Scrolling to the end fetches the 21st, the
        // older base comment.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("Comments", text(screen.getWindow().getDecorView(), R.id.txtToolbarTitle));
        assertEquals("Note 20", text(row(list, 0), R.id.txtComment));
        assertEquals("Note 1", text(row(list, 19), R.id.txtComment));
        row(list, 0);
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        assertEquals("Is there a repo with the samples?", text(row(list, 20), R.id.txtComment));

        // A send with no text and no GIF adds nothing, so the count stays at 21.
        click(screen, R.id.LayoutSend);
        assertEquals(21, list.getAdapter().getItemCount());
        input(screen).setText("See you there");
        String gif = pickGif(this, screen, 0);
        // The comment appears at the top at once, with its GIF shown. The stored row carries user
        // 2, session 2 and the picked URL, and the forum row updates to three commenters.
        click(screen, R.id.LayoutSend);
        assertEquals("See you there", text(row(list, 0), R.id.txtComment));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.imgGif).getVisibility());
        waitFor(() -> rows("event-session-comments", "comment", "See you there").size() == 1);
        JsonObject sent = rows("event-session-comments", "comment", "See you there").get(0);
        assertEquals("2", sent.get("userId").getAsString());
        assertEquals("2", sent.get("eventSessionId").getAsString());
        assertEquals(gif, sent.get("giphyUrl").getAsString());
        waitFor(() -> "3 people commented on this session".equals(text(row(rows, 0), R.id.txtPostedComment)));
    }

    /** A next page of comments that fails is asked again; a comment that cannot be posted leaves the list with the connection alert. */
    @Test
    public void sessionCommentsAskAFailedPageAgainAndTakeBackAFailedPost() throws Exception {
        signIn("chen@example.com");
        add("event-session-comments", 20, "eventSessionId", "2", "comment", "Note #", "giphyUrl", "");
        signIn("bruno@example.com");
        ForumCommentActivity screen = openComments(forumRows(openForum(), "2 people commented on this session"), 0);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals(20, list.getAdapter().getItemCount());
        // The next page is pointed at a path the backend lacks. The list must then reach 21 once
        // the page is asked for again.
        nextPageFailsThenComes(list, "http://127.0.0.1:" + backend.port() + "/missing/", 21);

        // With the API unreachable, the posted comment is taken back: the alert shows, the count
        // returns to 21 and "Note 20" is on top again.
        MainApp.getConfiguration().getApi().setBaseUrl("http://127.0.0.1:1/");
        input(screen).setText("See you there");
        click(screen, R.id.LayoutSend);
        waitFor(() -> app.getString(R.string.err_connect_desc).equals(alertMessage()) && latestDialog().isShowing()
                && list.getAdapter().getItemCount() == 21);
        assertEquals("Note 20", text(row(list, 0), R.id.txtComment));
    }

    @Test
    public void loadingTellsTheSessionScreenAndAPushRefreshesTheComments() throws Exception {
        signIn("bruno@example.com");
        // The saved count of 3 for session 2 shows on its detail screen as "Read 3 new comments".
        MainApp.saveSessionNewComment(2, 3);
        AgendaActivity agenda = guide(1);
        waitFor(() -> row(agenda.getWindow().getDecorView(), R.id.txtTitle, BY_LATEST_COMMENT[1]) != null);
        row(agenda.getWindow().getDecorView(), R.id.txtTitle, BY_LATEST_COMMENT[1]).performClick();
        EventSessionActivity detail = follow(EventSessionActivity.class);
        assertEquals("Read 3 new comments", text(detail.getWindow().getDecorView(), R.id.txtReadAllComment));
        click(detail, R.id.txtReadAllComment);
        ForumCommentActivity screen = follow(ForumCommentActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Opening the comments resets the saved count to 0. The detail screen, still open
        // underneath, switches to "Read all comments".
        assertEquals(0, MainApp.loadSessionNewComment(2));
        waitFor(() -> "Read all comments".equals(text(detail.getWindow().getDecorView(), R.id.txtReadAllComment)));

        signIn("dewi@example.com");
        add("event-session-comments", 1, "eventSessionId", "2", "comment", "Slides please", "giphyUrl", "");
        // The push is a bundle whose "key" names the event type and whose "eventSessionId" picks
        // the session. The open comment screen reloads and shows the new comment first.
        Bundle push = new Bundle();
        push.putString("key", "new-event-session-comment");
        push.putString("eventSessionId", "2");
        Robolectric.buildService(CustomFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Slides please", text(row(list, 0), R.id.txtComment));
        assertEquals("Dewi Sari", text(row(list, 0), R.id.txtName));
    }

    /** The GIF picker as a session's comment screen, reached through the forum, opens it. */
    private MainActivity pickerFromForum() throws Exception {
        signIn("bruno@example.com");
        // Opens the second forum row's comments and keeps that screen for the picker's result.
        commentScreen = openComments(forumRows(openForum(), "3 people commented on this session"), 1);
        return openPicker(this, commentScreen);
    }

    private String gifUrl(int id) {
        // The URL form the GIF test server uses for a GIF with this id.
        return "http://127.0.0.1:" + gifServer.port() + "/media/" + id + "-gif.gif";
    }

    private static int sendColor(Activity screen) {
        // Reads the send control's colour from its ColorDrawable. The colour changes when a GIF is
        // attached.
        return ((ColorDrawable) ((ImageView) screen.findViewById(R.id.imgBackSend)).getDrawable()).getColor();
    }

    @Test
    public void searchesOrBrowsesTrendingAndReturnsTheTappedGif() throws Exception {
        MainActivity picker = pickerFromForum();
        RecyclerView trending = picker.findViewById(R.id.rvTrending);
        RecyclerView search = picker.findViewById(R.id.rvSearch);
        EditText query = picker.findViewById(R.id.txtSearch);
        // Scrolling to the end of trending loads a further page, for 25 items in all.
        trending.scrollBy(0, 100000);
        waitFor(() -> trending.getAdapter().getItemCount() == 25);

        query.setText("cat");
        // The search waits for a pause in typing: after 500 ms nothing shows, and after 1100 ms
        // the three results show and trending hides.
        idle(500);
        assertEquals(View.GONE, search.getVisibility());
        idle(600);
        waitFor(() -> search.getAdapter().getItemCount() == 3 && picker.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, search.getVisibility());
        assertEquals(View.GONE, trending.getVisibility());
        // Changing the query to "ca" switches back to trending at once, with no wait.
        query.setText("ca");
        assertEquals(View.VISIBLE, trending.getVisibility());
        assertEquals(View.GONE, search.getVisibility());
        query.setText("cat");
        idle(1000);
        waitFor(() -> search.getVisibility() == View.VISIBLE && picker.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        // The third search result is the GIF with id 21. Tapping it sets RESULT_OK with that URL.
        row(search, 2).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(gifUrl(21), shadowOf(picker).getResultIntent().getDataString());

        answer(commentScreen, picker);
        assertEquals(View.VISIBLE, commentScreen.findViewById(R.id.LayoutImageComment).getVisibility());
        assertEquals(0xff1e88e5, sendColor(commentScreen));
        // Closing the preview removes the GIF and resets the send colour. The send that follows
        // posts nothing, so six comments remain.
        click(commentScreen, R.id.imgCloseImage);
        assertEquals(View.GONE, commentScreen.findViewById(R.id.LayoutImageComment).getVisibility());
        assertEquals(0xff8e8e8e, sendColor(commentScreen));
        click(commentScreen, R.id.LayoutSend);
        idle(100);
        assertEquals(6, rows("event-session-comments").size());
    }

    @Test
    public void typingRestartsThePauseClosingReturnsNothingAndFailuresAlert() throws Exception {
        MainActivity picker = pickerFromForum();
        RecyclerView search = picker.findViewById(R.id.rvSearch);
        EditText query = picker.findViewById(R.id.txtSearch);
        // Typing "happ" 600 ms after "hap" restarts the pause. At 600 ms after the change nothing
        // shows; after another 500 ms the search runs.
        query.setText("hap");
        idle(600);
        query.setText("happ");
        idle(600);
        assertEquals(View.GONE, search.getVisibility());
        idle(500);
        waitFor(() -> search.getAdapter().getItemCount() == 3);

        // Closing the picker returns RESULT_CANCELED, so the comment screen shows no preview.
        click(picker, R.id.btnClose);
        answer(commentScreen, picker);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertEquals(View.GONE, commentScreen.findViewById(R.id.LayoutImageComment).getVisibility());

        // With the GIF server stopped, a new picker shows the connection alert and leaves trending
        // empty.
        gifServer.stop();
        MainActivity offline = openPicker(this, commentScreen);
        assertTrue(alerts().contains("Connection problem / Please check your internet connection and try again."));
        assertEquals(0, ((RecyclerView) offline.findViewById(R.id.rvTrending)).getAdapter().getItemCount());
    }

    /**
     * Puts a relay in front of the GIF API replacement, as a slow network and Tenor's last page show it: the
     * answer to a search for held waits for release, and a page short of the limit ends with an empty next.
     */
    private HttpServer relayGifs(String held, CountDownLatch release) throws IOException {
        HttpServer relay = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Daemon threads from a cached pool let the held request wait without blocking the others,
        // and without keeping the JVM alive.
        relay.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        relay.createContext("/", ex -> {
            // Forwards each path and query unchanged to the GIF test server, then edits the parsed
            // page before replying.
            try (Response r = new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + gifServer.port() + ex.getRequestURI()).build()).execute()) {
                JsonObject page = new JsonParser().parse(r.body().string()).getAsJsonObject();
                // The search for held waits up to 15 seconds for release, so it answers after any
                // later search.
                if (ex.getRequestURI().getRawQuery().contains("q=" + held)) release.await(15, TimeUnit.SECONDS);
                // A page of fewer than 20 results gets an empty next, marking it as the last page.
                if (page.getAsJsonArray("results").size() < 20) page.addProperty("next", "");
                byte[] out = page.toString().getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, out.length);
                ex.getResponseBody().write(out);
            } catch (Exception ignored) {
            } finally {
                // Every exchange is closed and counted, whether forwarding succeeded or failed.
                ex.close();
                answered.incrementAndGet();
            }
        });
        relay.start();
        // Every later GIF request in the test goes through the relay.
        MainApp.getConfiguration().getApi().setGifBaseUrl("http://127.0.0.1:" + relay.getAddress().getPort() + "/");
        return relay;
    }

    @Test
    public void aNewQueryDropsTheOldOnesLateAnswerAndTheLastPageRepeatsNothing() throws Exception {
        MainActivity picker = pickerFromForum();
        RecyclerView search = picker.findViewById(R.id.rvSearch);
        EditText query = picker.findViewById(R.id.txtSearch);
        CountDownLatch release = new CountDownLatch(1);
        HttpServer relay = relayGifs("cat", release);
        // "cat" is held at the relay; "happy" is typed afterwards and answered first.
        query.setText("cat");
        idle(1000);
        query.setText("happy");
        idle(1000);
        waitFor(() -> search.getAdapter().getItemCount() >= 3 && picker.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        // Only after happy's results show is cat released. The test waits until both are answered,
        // then one more second, for any late handling.
        release.countDown();
        waitFor(() -> answered.get() >= 2);
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        relay.stop(0);
        // Exactly three rows mean cat's late answer was dropped and happy's empty next fetched no
        // repeat page; the first row is GIF 1.
        assertEquals(3, search.getAdapter().getItemCount());
        row(search, 0).performClick();
        assertEquals(gifUrl(1), shadowOf(picker).getResultIntent().getDataString());
    }
}
