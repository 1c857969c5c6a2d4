/*
 * Robolectric tests of the event guide screen. They cover the side menu swapping the fragment in
 * the content frame, the toolbar buttons starting other screens with serialized extras, the
 * programme's day tabs, the banner's ticket action, the survey prompt, and what happens when a
 * page is left early or the screen is recreated. Each test signs in against the loopback backend,
 * opens the guide for one event and drives clicks. It calls settle() after each step so running
 * requests finish and their callbacks run before anything is asserted. Screens started by the
 * guide are read from the application's queue of started intents, one per call.
 */
package com.dorsalia;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.dorsalia.activity.AgendaActivity;
import com.dorsalia.activity.BookmarkSessionActivity;
import com.dorsalia.activity.EventSessionActivity;
import com.dorsalia.activity.ForumActivity;
import com.dorsalia.activity.NotificationActivity;
import com.dorsalia.activity.ProfileActivity;
import com.dorsalia.activity.WebViewActivity;
import com.dorsalia.data.ConfigurationBanner;
import com.dorsalia.data.Event;
import com.dorsalia.data.EventSession;
import com.dorsalia.fragment.AgendaAttendanceFragment;
import com.dorsalia.fragment.AgendaFloorPlanFragment;
import com.dorsalia.fragment.AgendaInfoFragment;
import com.dorsalia.fragment.AgendaPerformerFragment;
import com.dorsalia.fragment.AgendaPhotoGalleryFragment;
import com.dorsalia.fragment.AgendaReviewFragment;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The event guide (J25-J27). */
public class AgendaTest extends EventJobTest {
    /**
     * The fragment now in the content frame. Menu clicks replace it, so callers look it up again
     * after each settle instead of keeping a reference.
     */
    private static Fragment content(AgendaActivity guide) {
        return guide.getSupportFragmentManager().findFragmentById(R.id.LayoutContent);
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both give false; an id missing from the layout
     * throws a NullPointerException.
     */
    private static boolean shown(AgendaActivity guide, int id) {
        return guide.findViewById(id).getVisibility() == View.VISIBLE;
    }

    // J25 ========================================================================================
    @Test
    public void guideMenuAndToolbar() throws Exception {
        signIn("bruno@example.com");
        AgendaActivity guide = guide(1);
        click(guide, R.id.imgMenu);
        settle();
        // subList(0, 7) compares only the first seven texts, so any further text in the side menu
        // does not fail the check.
        assertEquals(List.of("General info", "Speakers", "Attendees", "Floor plan", "Photo gallery", "Feedback", "Rate this app"),
                texts(guide.findViewById(R.id.LayoutSideMenu)).subList(0, 7));
        // The guide opens on general info before any menu item is clicked.
        assertTrue(content(guide) instanceof AgendaInfoFragment);

        // Each row holds a menu item id, the fragment class expected in the content frame, and the
        // toolbar title. The feedback title is read from resources, so it follows the string
        // table.
        Object[][] pages = {{R.id.LayoutSpeakerList, AgendaPerformerFragment.class, "Speakers"},
                {R.id.LayoutAttendeesList, AgendaAttendanceFragment.class, "Attendees"},
                {R.id.LayoutFloorPlan, AgendaFloorPlanFragment.class, "Floor plan"},
                {R.id.LayoutPhotoGallery, AgendaPhotoGalleryFragment.class, "Photo gallery"},
                {R.id.LayoutFeedback, AgendaReviewFragment.class, app.getString(R.string.event_review)}};
        for (Object[] page : pages) {
            click(guide, (Integer) page[0]);
            settle();
            assertEquals(page[1], content(guide).getClass());
            assertEquals(page[2], ((TextView) guide.findViewById(R.id.txtToolbarTitle)).getText().toString());
            // The camera button must be visible on the photo gallery page and not visible on the
            // other four.
            assertEquals(page[1] == AgendaPhotoGalleryFragment.class, shown(guide, R.id.imgCamera));
        }
        click(guide, R.id.LayoutGeneralInfo);
        settle();
        assertTrue(content(guide) instanceof AgendaInfoFragment);
        // Coming back to general info shows the programme again, so the page is rebuilt with its
        // sessions and not left empty.
        assertTrue(texts(content(guide).getView()).contains("Opening Keynote: Apps in 2027"));

        withText(guide.findViewById(R.id.LayoutPromoApp), "Rate this app").performClick();
        // getNextStartedActivity pops the intent it returns, so each later check reads the next
        // screen started after this one.
        assertEquals("market://details?id=com.dorsalia.mobile", shadowOf(app).getNextStartedActivity().getDataString());

        click(guide, R.id.imgBookmark);
        Intent bookmarks = shadowOf(app).getNextStartedActivity();
        assertEquals(BookmarkSessionActivity.class.getName(), bookmarks.getComponent().getClassName());
        // Unchecked cast of the serialized list of bookmarked sessions: one session, with id 2.
        ArrayList<EventSession> marked = (ArrayList<EventSession>) bookmarks.getSerializableExtra("eventSessions");
        assertEquals(1, marked.size());
        assertEquals(2, marked.get(0).getId());
        click(guide, R.id.imgMessage);
        Intent forum = shadowOf(app).getNextStartedActivity();
        assertEquals(ForumActivity.class.getName(), forum.getComponent().getClassName());
        // The forum receives the event's five sessions, the three of day 1 plus the two of day 2
        // listed in programmeTabsPerDay.
        assertEquals(5, ((ArrayList<?>) forum.getSerializableExtra("eventSessions")).size());
        click(guide, R.id.imgNotif);
        Intent notif = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), notif.getComponent().getClassName());
        assertEquals(1, ((Event) notif.getSerializableExtra("event")).getId());
        click(guide, R.id.imgUser);
        assertEquals(ProfileActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // J26 ========================================================================================
    @Test
    public void programmeTabsPerDay() throws Exception {
        signIn("bruno@example.com");
        AgendaActivity guide = guide(1);
        View info = content(guide).getView();
        // The tabs and the day pager live inside the info fragment's view, not directly in the
        // activity.
        PagerSlidingTabStrip tabs = info.findViewById(R.id.tabs);
        ViewPager days = info.findViewById(R.id.view_pager);
        // With the default configuration the tabs read "Day N (dd/MM)", with dates taken in the
        // GMT+07:00 zone that EventJobTest sets.
        assertEquals(List.of("Day 1 (14/01)", "Day 2 (15/01)"), texts(tabs));
        FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) days.getAdapter();
        assertEquals(List.of("Opening Keynote: Apps in 2027", "Modern Android Architecture", "Designing for Small Screens"),
                texts(adapter.getItem(0).getView(), R.id.txtTitle));
        // Clicking the day 2 tab, then settling, lets that day's list fill before its rows are
        // read.
        withText(tabs, "Day 2 (15/01)").performClick();
        settle();
        assertEquals(List.of("Scaling Backends for Mobile", "Panel: The Future of Events"), texts(adapter.getItem(1).getView(), R.id.txtTitle));
        // Each time is shown as a "start - end" range of hours and minutes in the test's time
        // zone.
        assertEquals(List.of("09:00 - 10:00", "11:00 - 12:00"), texts(adapter.getItem(1).getView(), R.id.txtTime));

        // A row click starts the session screen carrying both the session (id 4) and its parent
        // event (id 1).
        row(adapter.getItem(1).getView(), R.id.txtTitle, "Scaling Backends for Mobile").performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(EventSessionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, ((EventSession) next.getSerializableExtra("eventSession")).getId());
        assertEquals(1, ((Event) next.getSerializableExtra("event")).getId());
    }

    // J27 ========================================================================================
    @Test
    public void bannerWithoutTicketUrl() throws Exception {
        signIn("bruno@example.com");
        // Event 3 has no ticket URL, so its banner action shows the ticketing-unavailable alert
        // instead of starting a screen.
        AgendaActivity guide = guide(3);
        TextView action = content(guide).getView().findViewById(R.id.txtBannerAction);
        assertEquals("Buy ticket", action.getText().toString());
        action.performClick();
        settle();
        assertEquals(app.getString(R.string.ticketing_not_available), alertMessage());
    }

    /** Speakers, attendees and floor plan show only as config's enable and the event's data allow. */
    @Test
    public void menuItemsFollowConfigAndData() throws Exception {
        signIn("bruno@example.com");
        // Event 3 has no speaker, attendee or floor plan data, so those items hide even though the
        // configuration enables them, while general info, photo gallery and feedback stay.
        AgendaActivity empty = guide(3);
        assertTrue(shown(empty, R.id.txtGeneralInfo) && shown(empty, R.id.txtPhotoGallery) && shown(empty, R.id.txtFeedback));
        assertFalse(shown(empty, R.id.txtSpeakerList) || shown(empty, R.id.txtAttendeesList) || shown(empty, R.id.txtFloorPlan));

        // AppTest drops the static configuration before each test, so these switches last for this
        // test only. Event 1 has the data, so only the config hides speakers and attendees, and
        // the floor plan still shows.
        MainApp.getConfiguration().getEnable().setSpeakersList(false);
        MainApp.getConfiguration().getEnable().setAttendeesList(false);
        AgendaActivity off = guide(1);
        assertFalse(shown(off, R.id.txtSpeakerList) || shown(off, R.id.txtAttendeesList));
        assertTrue(shown(off, R.id.txtFloorPlan));
    }

    /** Day tabs take config's labels in order ({date} as dd/MM); days beyond them, and no labels, give dd/MM (EEE). */
    @Test
    public void dayTabLabels() throws Exception {
        signIn("bruno@example.com");
        // With a single label, day 1 uses it with {date} filled as 14/01, and day 2 falls back to
        // "dd/MM (EEE)", giving "15/01 (FRI)".
        MainApp.getConfiguration().setEventTabLabel(List.of("Opening ({date})"));
        assertEquals(List.of("Opening (14/01)", "15/01 (FRI)"), texts(content(guide(1)).getView().findViewById(R.id.tabs)));
        // With null labels, every day uses the fallback format.
        MainApp.getConfiguration().setEventTabLabel(null);
        assertEquals(List.of("14/01 (THU)", "15/01 (FRI)"), texts(content(guide(1)).getView().findViewById(R.id.tabs)));
    }

    /** The banner's action opens the event's ticket URL, else the banner's, in the web view titled as the banner. */
    @Test
    public void ticketActionOpensWebView() throws Exception {
        signIn("bruno@example.com");
        // Event 1 has its own ticket URL, which loads in the web view with the toolbar titled
        // "Tickets".
        content(guide(1)).getView().findViewById(R.id.txtBannerAction).performClick();
        WebViewActivity web = follow(WebViewActivity.class);
        assertEquals("Tickets", ((TextView) web.findViewById(R.id.txtToolbarTitle)).getText().toString());
        assertEquals("https://tickets.example.com/summit", shadowOf(web.<WebView>findViewById(R.id.webView)).getLastLoadedUrl());

        // A banner whose url differs from any event's: event 3 has no ticket URL, so the banner's
        // url is passed on, and the event still travels as an extra.
        MainApp.getConfiguration().setBanner(new Gson().fromJson(
                "{\"home\":{\"action\":\"Buy ticket\",\"title\":\"Tickets\",\"url\":\"https://example.com/banner\"}}", ConfigurationBanner.class));
        content(guide(3)).getView().findViewById(R.id.txtBannerAction).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("https://example.com/banner", next.getStringExtra("url"));
        assertEquals(3, ((Event) next.getSerializableExtra("event")).getId());
    }

    /** A user who reaches the guide unanswered is asked on load; the answers post and the guide stays. */
    @Test
    public void guideAsksForSurvey() throws Exception {
        // This user has not answered the survey yet, so the guide first shows the hang-on alert,
        // and pressing its button opens the survey dialog.
        signIn("ana@example.com");
        AgendaActivity guide = guide(1);
        assertEquals(app.getString(R.string.hang_on_desc), alertMessage());
        press(alert());
        DialogFragment survey = survey(guide);
        answerSurvey(guide, "My company", "Testing");
        // Two answer rows are stored for userId 1, one for each question.
        assertEquals(2, rows("event-survey-user-answers", "userId", 1).size());
        assertEquals(app.getString(R.string.survey_success), alertMessage());
        // After the success alert the dialog is removed, while the guide stays open and is not
        // finishing.
        assertFalse(survey.isAdded());
        assertFalse(guide.isFinishing());
    }

    /** Leaving general info before its programme has come: the request goes with the page, and nothing breaks. */
    @Test
    public void leaveBeforeProgrammeLoads() throws Exception {
        signIn("bruno@example.com");
        Event event = event(1);
        // A loopback socket that is never accepted from: connections queue in its backlog but get
        // no reply, so the programme request stays running.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            MainApp.getConfiguration().getApi().setBaseUrl("http://127.0.0.1:" + silent.getLocalPort() + "/");
            AgendaActivity guide = start(AgendaActivity.class, new Intent(app, AgendaActivity.class).putExtra("event", event));
            // Waits until the /sessions request is in flight before the page is left.
            waitFor(() -> client().dispatcher().runningCalls().stream().anyMatch(c -> c.request().url().encodedPath().endsWith("/sessions")));
            click(guide, R.id.LayoutFeedback);
            // Leaving general info must end its /sessions call; waitFor fails after 15 seconds if
            // the call keeps running.
            waitFor(() -> client().dispatcher().runningCalls().stream().noneMatch(c -> c.request().url().encodedPath().endsWith("/sessions")));
            // Lets delayed posts run, so a late callback reaching the removed page would surface
            // before the assertion.
            idle(100);
            assertTrue(content(guide) instanceof AgendaReviewFragment);
        } finally {
            // Cancelling in finally keeps a hanging call from reaching the next test, even when an
            // assertion above fails.
            client().dispatcher().cancelAll();
        }
    }

    /** The guide recreated by the system (as on a rotation) from any of its pages opens again on general info, with its programme. */
    @Test
    public void guideSurvivesRecreation() throws Exception {
        signIn("bruno@example.com");
        // The controller is kept so recreate() can replace the activity; controller.get() returns
        // the new instance after each recreation.
        ActivityController<AgendaActivity> controller = Robolectric.buildActivity(AgendaActivity.class,
                new Intent(app, AgendaActivity.class).putExtra("event", event(1))).setup();
        settle();
        // From each of these pages, the recreated guide must land on general info showing both the
        // event name and its first session.
        for (int page : new int[]{R.id.LayoutGeneralInfo, R.id.LayoutFloorPlan, R.id.LayoutPhotoGallery, R.id.LayoutFeedback}) {
            click(controller.get(), page);
            settle();
            controller.recreate();
            settle();
            List<String> shown = texts(content(controller.get()).getView());
            assertTrue(shown.contains("Mobile Dev Summit 2027") && shown.contains("Opening Keynote: Apps in 2027"));
        }
    }

    /** The day lists belong to general info: leaving it takes them along, and coming back makes them anew. */
    @Test
    public void dayListsGoWithGeneralInfo() throws Exception {
        signIn("bruno@example.com");
        AgendaActivity guide = guide(1);
        click(guide, R.id.LayoutFloorPlan);
        settle();
        click(guide, R.id.LayoutGeneralInfo);
        settle();
        // After the round trip, the activity's fragment manager holds the content fragment alone.
        assertEquals(List.of(content(guide)), guide.getSupportFragmentManager().getFragments());
        ViewPager days = content(guide).getView().findViewById(R.id.view_pager);
        assertEquals(List.of("Opening Keynote: Apps in 2027", "Modern Android Architecture", "Designing for Small Screens"),
                texts(((FragmentStatePagerAdapter) days.getAdapter()).getItem(0).getView(), R.id.txtTitle));
    }
}
