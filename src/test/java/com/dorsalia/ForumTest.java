package com.dorsalia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** J38-J39: the event's forum and a session's comments. */
public class ForumTest extends AppTest {
    private static final String[] BY_LATEST_COMMENT = {"Opening Keynote: Apps in 2027", "Modern Android Architecture",
            "Scaling Backends for Mobile", "Designing for Small Screens", "Panel: The Future of Events"};

    /** The forum as the event guide opens it, once the guide has loaded the programme. */
    private ForumActivity openForum() throws Exception {
        AgendaActivity agenda = start(AgendaActivity.class, new Intent(app, AgendaActivity.class).putExtra("event", event(1)));
        waitFor(() -> agenda.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) agenda.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        click(agenda, R.id.imgMessage);
        return follow(ForumActivity.class);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for the forum's five rows, the commenters of the first one loaded; checks they are in this order. */
    private RecyclerView forumRows(ForumActivity forum, String firstCount, String... order) {
        RecyclerView list = forum.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 5 && firstCount.equals(text(row(list, 0), R.id.txtPostedComment)));
        for (int i = 0; i < order.length; i++) assertEquals(order[i], text(row(list, i), R.id.txtName));
        return list;
    }

    @Test
    public void forumListsSessionsByLatestCommentWithCommenters() throws Exception {
        signIn("dewi@example.com");
        add("event-session-comments", 1, "eventSessionId", "1", "comment", "Count me in", "giphyUrl", "");
        signIn("bruno@example.com");
        MainApp.saveSessionNewComment(4, 2);
        ForumActivity forum = openForum();
        assertEquals("Forum", text(forum.getWindow().getDecorView(), R.id.txtToolbarTitle));
        RecyclerView list = forumRows(forum, "4 people commented on this session", BY_LATEST_COMMENT);

        ViewGroup avatars = row(list, 0).findViewById(R.id.LayoutAttendances);
        assertEquals(View.VISIBLE, avatars.getVisibility());
        assertEquals(4, avatars.getChildCount());
        assertEquals("+1", text(avatars.getChildAt(3), R.id.txtUser));
        assertEquals("Read all comments", text(row(list, 0), R.id.txtReadComment));
        assertEquals("1 people commented on this session", text(row(list, 2), R.id.txtPostedComment));
        assertEquals("Read 2 new comments", text(row(list, 2), R.id.txtReadComment));
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.LayoutAttendances).getVisibility());
        assertEquals("0 people commented on this session", text(row(list, 3), R.id.txtPostedComment));

        row(list, 1).performClick();
        ForumCommentActivity screen = follow(ForumCommentActivity.class);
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
        waitFor(() -> none.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, none.findViewById(R.id.LayoutEmptyState).getVisibility());
        assertEquals("No discussions yet.", text(none.getWindow().getDecorView(), R.id.txtEmptyState));
    }

    @Test
    public void sessionCommentsPageNewestFirstAndPostingTellsTheForum() throws Exception {
        signIn("chen@example.com");
        add("event-session-comments", 20, "eventSessionId", "2", "comment", "Note #", "giphyUrl", "");
        signIn("bruno@example.com");
        ForumActivity forum = openForum();
        RecyclerView rows = forumRows(forum, "2 people commented on this session", BY_LATEST_COMMENT[1], BY_LATEST_COMMENT[0]);
        row(rows, 0).performClick();
        ForumCommentActivity screen = follow(ForumCommentActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("Comments", text(screen.getWindow().getDecorView(), R.id.txtToolbarTitle));
        assertEquals("Note 20", text(row(list, 0), R.id.txtComment));
        assertEquals("Note 1", text(row(list, 19), R.id.txtComment));
        row(list, 0);
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        assertEquals("Is there a repo with the samples?", text(row(list, 20), R.id.txtComment));

        click(screen, R.id.LayoutSend);
        assertEquals(21, list.getAdapter().getItemCount());
        GifPickerTest.input(screen).setText("See you there");
        String gif = GifPickerTest.pickGif(this, screen, 0);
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

    @Test
    public void loadingTellsTheSessionScreenAndAPushRefreshesTheComments() throws Exception {
        signIn("bruno@example.com");
        MainApp.saveSessionNewComment(2, 3);
        EventSessionActivity detail = start(EventSessionActivity.class, new Intent(app, EventSessionActivity.class)
                .putExtra("event", event(1)).putExtra("eventSession", session(2)));
        assertEquals("Read 3 new comments", text(detail.getWindow().getDecorView(), R.id.txtReadAllComment));
        click(detail, R.id.txtReadAllComment);
        ForumCommentActivity screen = follow(ForumCommentActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(0, MainApp.loadSessionNewComment(2));
        waitFor(() -> "Read all comments".equals(text(detail.getWindow().getDecorView(), R.id.txtReadAllComment)));

        signIn("dewi@example.com");
        add("event-session-comments", 1, "eventSessionId", "2", "comment", "Slides please", "giphyUrl", "");
        Bundle push = new Bundle();
        push.putString("key", "new-event-session-comment");
        push.putString("eventSessionId", "2");
        Robolectric.buildService(CustomFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Slides please", text(row(list, 0), R.id.txtComment));
        assertEquals("Dewi Sari", text(row(list, 0), R.id.txtName));
    }
}
