/*
 * Drives the event screens under Robolectric against the test backend: the home pager of
 * categories, the event detail screen, sharing, joining public and private events, logging in to
 * join, and the entry survey that leads on to the event guide. Each test signs a user in or stays
 * a guest, starts a screen and calls settle after each step that starts work. It then checks
 * views, dialogs, started activities and the rows the backend holds. Tests that point the API at
 * local port 1 check the connection alert path.
 */
package com.dorsalia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.dorsalia.activity.AgendaActivity;
import com.dorsalia.activity.EventDetailActivity;
import com.dorsalia.activity.IntroLoginActivity;
import com.dorsalia.activity.LoginActivity;
import com.dorsalia.activity.MainActivity;
import com.dorsalia.data.Event;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding, joining and entering events (J18-J24). */
public class EventsTest extends EventJobTest {
    /**
     * Starts the event screen with the event for this id as its "event" extra, and settles before
     * returning it. The user signed in at the moment of the call decides what the screen shows, so
     * detailStates signs in again before each new call.
     */
    private EventDetailActivity detail(long id) throws Exception {
        EventDetailActivity screen = start(EventDetailActivity.class, new Intent(app, EventDetailActivity.class).putExtra("event", event(id)));
        settle();
        return screen;
    }

    // J18 ========================================================================================
    @Test
    public void homeListsEventsPerCategory() throws Exception {
        // The user is signed in before MainActivity starts, so the home lists load as this user
        // and show their joined badges.
        signIn("ana@example.com");
        MainActivity main = start(MainActivity.class, null);
        settle();
        ViewPager pager = main.findViewById(R.id.view_pager);
        PagerSlidingTabStrip tabs = main.findViewById(R.id.tabs);
        // Tab titles come in this order, so pager page 0 is Conferences, page 1 Workshops and page
        // 2 Hackathons.
        assertEquals(List.of("Conferences", "Workshops", "Hackathons"), texts(tabs));

        // Page 0 holds one event. Its texts read name, badge, date range and time, and its
        // attendance row holds three avatar views.
        View summit = page(pager, 0);
        assertEquals(List.of("Mobile Dev Summit 2027", "Joined", "14 Jan 2027 - 15 Jan 2027", "08:00 - 18:00"), texts(summit));
        assertEquals(3, ((ViewGroup) summit.findViewById(R.id.LayoutAttendances)).getChildCount());
        // The event image arrives asynchronously, so the test polls for a drawable instead of
        // asserting once.
        waitFor(() -> ((ImageView) summit.findViewById(R.id.imgEvent)).getDrawable() != null);

        // Page 1 holds two events, and only the first row carries a badge text. That gives seven
        // texts for two rows, where two badged rows would give eight.
        View workshops = page(pager, 1);
        assertEquals(List.of("UX Writing Workshop", "Private event", "03 Feb 2027", "09:00 - 17:00",
                "Data Science Meetup", "10 Mar 2027", "18:00 - 21:00"), texts(workshops));

        // The Hackathons tab is clicked and settled before its page is read. Its page then shows
        // only the empty-state string.
        withText(tabs, "Hackathons").performClick();
        settle();
        assertEquals(List.of(app.getString(R.string.empty_event_data)), texts(page(pager, 2)));

        // Back on the first tab, tapping the row opens the detail screen, and follow hands back
        // that started activity.
        withText(tabs, "Conferences").performClick();
        settle();
        row(page(pager, 0), R.id.txtEventName, "Mobile Dev Summit 2027").performClick();
        assertEquals("Mobile Dev Summit 2027", text(follow(EventDetailActivity.class), R.id.txtEventName));
    }

    // J19 ========================================================================================
    @Test
    public void detailShowsTheEvent() throws Exception {
        signIn("ana@example.com");
        // Event 1 as seen by a user who attends it: the "Joined" badge, three avatars, and a
        // button that offers the agenda instead of joining.
        EventDetailActivity screen = detail(1);
        assertEquals("Mobile Dev Summit 2027", text(screen, R.id.txtEventName));
        assertEquals("14 Jan 2027 - 15 Jan 2027", text(screen, R.id.txtDate));
        assertEquals("08:00 - 18:00", text(screen, R.id.txtTime));
        assertEquals("Two days of talks and panels on building mobile apps.", text(screen, R.id.txtDesc));
        assertEquals("Joined", text(screen, R.id.txtJoined));
        ViewGroup avatars = screen.findViewById(R.id.LayoutAttendances);
        assertEquals(View.VISIBLE, avatars.getVisibility());
        assertEquals(3, avatars.getChildCount());
        assertEquals(app.getString(R.string.view_agenda), text(screen, R.id.btnJoin));
        // The header image loads asynchronously here as well, so the test waits for it.
        waitFor(() -> ((ImageView) screen.findViewById(R.id.imgEvent)).getDrawable() != null);
    }

    /** The join button and badges as the token, privacy and attendance imply. */
    @Test
    public void detailStates() throws Exception {
        // Without a token, the button asks the guest to log in, no badge shows, and the avatars
        // stay visible.
        EventDetailActivity guest = detail(1);
        assertEquals(app.getString(R.string.join_event_login), text(guest, R.id.btnJoin));
        assertEquals(View.GONE, guest.findViewById(R.id.txtJoined).getVisibility());
        assertEquals(View.VISIBLE, guest.findViewById(R.id.LayoutAttendances).getVisibility());

        // A signed-in non-member on private event 2 sees the join label and the "Private event"
        // badge, and the attendee avatars are hidden.
        signIn("ana@example.com");
        EventDetailActivity closed = detail(2);
        assertEquals(app.getString(R.string.join_event), text(closed, R.id.btnJoin));
        assertEquals("Private event", text(closed, R.id.txtJoined));
        assertEquals(View.GONE, closed.findViewById(R.id.LayoutAttendances).getVisibility());

        // A member of event 2 sees the agenda button, the "Joined" badge and one avatar. Each
        // signIn replaces the previous user's token before the next screen starts.
        signIn("bruno@example.com");
        EventDetailActivity member = detail(2);
        assertEquals(app.getString(R.string.view_agenda), text(member, R.id.btnJoin));
        assertEquals("Joined", text(member, R.id.txtJoined));
        assertEquals(View.VISIBLE, member.findViewById(R.id.LayoutAttendances).getVisibility());
        assertEquals(1, ((ViewGroup) member.findViewById(R.id.LayoutAttendances)).getChildCount());

        // A signed-in user who does not attend public event 1 gets the join label and no badge.
        signIn("dewi@example.com");
        EventDetailActivity open = detail(1);
        assertEquals(app.getString(R.string.join_event), text(open, R.id.btnJoin));
        assertEquals(View.GONE, open.findViewById(R.id.txtJoined).getVisibility());
    }

    // J20 ========================================================================================
    @Test
    public void shareHandsTextToChooser() throws Exception {
        // Sharing works for a guest too. It starts a chooser whose EXTRA_INTENT is an ACTION_SEND
        // carrying the app's share text.
        EventDetailActivity screen = detail(1);
        click(screen, R.id.btnShare);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Check out this cool app! https://play.google.com/store/apps/details?id=com.dorsalia.mobile",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    // J21 ========================================================================================
    @Test
    public void joinPublicEvent() throws Exception {
        // The signed-in user's id is 4, as the attendance row shows. After the join, event 3 has
        // exactly one attendance row, and it belongs to that user.
        signIn("dewi@example.com");
        EventDetailActivity screen = detail(3);
        click(screen, R.id.btnJoin);
        settle();
        assertEquals(1, rows("event-attendances", "eventId", 3).size());
        assertEquals(4, rows("event-attendances", "eventId", 3).get(0).get("userId").getAsLong());
        assertEquals("Joined", text(screen, R.id.txtJoined));
        assertEquals(app.getString(R.string.view_agenda), text(screen, R.id.btnJoin));
        // The success alert's positive button reads "view agenda". Pressing it opens
        // AgendaActivity for event 3.
        AlertDialog alert = alert();
        assertEquals(app.getString(R.string.join_success), message(alert));
        assertEquals(app.getString(R.string.view_agenda), alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(alert);
        AgendaActivity agenda = follow(AgendaActivity.class);
        assertEquals(3, ((Event) agenda.getIntent().getSerializableExtra("event")).getId());
    }

    // J22 ========================================================================================
    @Test
    public void joinPrivateEventWithPasscode() throws Exception {
        signIn("ana@example.com");
        // On private event 2, the join button opens a passcode dialog fragment instead of joining
        // at once.
        EventDetailActivity screen = detail(2);
        click(screen, R.id.btnJoin);
        Dialog passcode = passcodeDialog(screen);
        ((TextView) passcode.findViewById(R.id.txtPassword)).setText("4321");
        passcode.findViewById(R.id.btnProceed).performClick();
        settle();
        // User 1 already attends event 1 (see detailShowsTheEvent), so rows are filtered down to
        // event 2 before counting.
        assertEquals(1, rows("event-attendances", "userId", 1).stream().filter(r -> r.get("eventId").getAsLong() == 2).count());
        assertEquals("Joined", text(screen, R.id.txtJoined));
        AlertDialog alert = alert();
        assertEquals(app.getString(R.string.private_success), message(alert));
        // After a private join, the alert leads to the guide, where a public join leads to the
        // agenda.
        assertEquals(app.getString(R.string.view_guide), alert.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    /**
     * Looks the fragment up by its tag on every call, so each call gets the dialog currently
     * shown. A missing fragment fails with a message instead of a NullPointerException.
     */
    private Dialog passcodeDialog(EventDetailActivity screen) {
        DialogFragment f = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("PrivateEventDialog");
        assertNotNull("no passcode dialog", f);
        return f.getDialog();
    }

    /** An empty passcode stays in the dialog; a wrong one is refused by the backend with its message. */
    @Test
    public void passcodeRefused() throws Exception {
        signIn("ana@example.com");
        EventDetailActivity screen = detail(2);
        click(screen, R.id.btnJoin);
        // Proceeding with an empty field is stopped locally: a toast appears and the dialog stays
        // up.
        passcodeDialog(screen).findViewById(R.id.btnProceed).performClick();
        settle();
        assertEquals(app.getString(R.string.err_empty_passcode), ShadowToast.getTextOfLatestToast());
        assertTrue(passcodeDialog(screen).isShowing());

        ((TextView) passcodeDialog(screen).findViewById(R.id.txtPassword)).setText("1111");
        // A wrong passcode reaches the backend, whose message shows as an alert. No attendance row
        // is written and the badge stays "Private event".
        passcodeDialog(screen).findViewById(R.id.btnProceed).performClick();
        settle();
        assertEquals("Wrong passcode", alertMessage());
        assertEquals(0, rows("event-attendances", "userId", 1).stream().filter(r -> r.get("eventId").getAsLong() == 2).count());
        assertEquals("Private event", text(screen, R.id.txtJoined));
    }

    // J23 ========================================================================================
    @Test
    public void joinAsGuestLogsInFirst() throws Exception {
        EventDetailActivity screen = detail(1);
        // A guest's join opens the login choices, flagged with isJoinEvent and carrying the event,
        // so login can come back to it.
        click(screen, R.id.btnJoin);
        IntroLoginActivity choices = follow(IntroLoginActivity.class);
        assertTrue(choices.getIntent().getBooleanExtra("isJoinEvent", false));
        assertEquals(1, ((Event) choices.getIntent().getSerializableExtra("event")).getId());
        click(choices, R.id.btnEmailLogin);
        LoginActivity login = follow(LoginActivity.class);
        ((TextView) login.findViewById(R.id.txtEmail)).setText("dewi@example.com");
        ((TextView) login.findViewById(R.id.txtPassword)).setText("secret123");
        // After login, both login screens finish while the detail screen stays underneath with the
        // join label. An alert then offers to join.
        click(login, R.id.btnLogin);
        settle();
        assertTrue(login.isFinishing());
        assertTrue(choices.isFinishing());
        assertFalse(screen.isFinishing());
        assertEquals(app.getString(R.string.join_event), text(screen, R.id.btnJoin));
        AlertDialog alert = alert();
        assertEquals(app.getString(R.string.login_success_event), message(alert));
        // The join happens only when that alert is pressed. The row for user 4 and the
        // join_success alert both come after the press.
        press(alert);
        assertEquals(1, rows("event-attendances", "userId", 4).size());
        assertEquals(app.getString(R.string.join_success), alertMessage());
        assertEquals("Joined", text(screen, R.id.txtJoined));
    }

    // J24 ========================================================================================
    @Test
    public void entrySurveyThenGuide() throws Exception {
        signIn("dewi@example.com");
        EventDetailActivity screen = detail(1);
        click(screen, R.id.btnJoin);
        settle();
        // The first alert is the join success; the next one is the hang-on notice, and pressing it
        // opens the survey.
        press(alert());
        AlertDialog hangOn = alert();
        assertEquals(app.getString(R.string.hang_on_desc), message(hangOn));
        press(hangOn);

        DialogFragment survey = survey(screen);
        ViewPager pager = survey.getDialog().findViewById(R.id.view_pager);
        TextView next = survey.getDialog().findViewById(R.id.txtNext);
        View first = page(pager, 0);
        assertEquals(List.of("How did you hear about the summit?", "Social media", "A friend", "My company"), texts(first));
        // Next does nothing until an option is chosen. After "A friend" is picked, it moves on to
        // page 1.
        next.performClick();
        settle();
        assertEquals(0, pager.getCurrentItem());
        withText(first, "A friend").performClick();
        next.performClick();
        settle();
        assertEquals(1, pager.getCurrentItem());
        View second = page(pager, 1);
        assertEquals(List.of("What do you hope to learn?"), texts(second));
        // An empty typed answer also blocks Next, and nothing is sent at this point.
        next.performClick();
        settle();
        assertEquals(0, rows("event-survey-user-answers", "userId", 4).size());
        ((TextView) second.findViewById(R.id.txtAnswer)).setText("Offline maps");
        // With both answers given, Next sends one row per question. "A friend" is the second
        // listed option, and it is saved with answer id 2 for question 1.
        next.performClick();
        settle();

        List<JsonObject> answers = rows("event-survey-user-answers", "userId", 4);
        assertEquals(2, answers.size());
        JsonObject chosen = answers.stream().filter(a -> a.get("eventSurveyPresetQuestionId").getAsLong() == 1).findFirst().get();
        assertEquals("A friend", chosen.get("answer").getAsString());
        assertEquals(2, chosen.get("eventSurveyPresetQuestionAnswerId").getAsLong());
        JsonObject typed = answers.stream().filter(a -> a.get("eventSurveyPresetQuestionId").getAsLong() == 2).findFirst().get();
        assertEquals("Offline maps", typed.get("answer").getAsString());
        // The survey fragment is removed and a success alert shows. Pressing it opens the agenda
        // for event 1.
        assertFalse(survey.isAdded());
        AlertDialog done = alert();
        assertEquals(app.getString(R.string.survey_success), message(done));
        press(done);
        assertEquals(1, ((Event) follow(AgendaActivity.class).getIntent().getSerializableExtra("event")).getId());
    }

    /** Rotating the event screen while the entry survey is open: the survey comes back with its questions. */
    @Test
    public void entrySurveyAfterRotation() throws Exception {
        signIn("dewi@example.com");
        // Uses an ActivityController rather than start, so the screen can be recreated while the
        // dialog is open.
        ActivityController<EventDetailActivity> screen = Robolectric.buildActivity(EventDetailActivity.class,
                new Intent(app, EventDetailActivity.class).putExtra("event", event(1))).setup();
        settle();
        click(screen.get(), R.id.btnJoin);
        settle();
        // Two alerts stand between the join and the survey, as in entrySurveyThenGuide.
        press(alert());
        press(alert());
        screen.recreate();
        settle();
        DialogFragment survey = survey(screen.get());
        assertTrue(survey.getDialog().isShowing());
        // After recreation, the pager again holds both questions' texts, so the survey refetched
        // or kept its questions.
        assertEquals(List.of("How did you hear about the summit?", "Social media", "A friend", "My company", "What do you hope to learn?"),
                texts(survey.getDialog().findViewById(R.id.view_pager)));
        // The close icon dismisses the survey without answering, and the fragment is removed.
        survey.getDialog().findViewById(R.id.imgClose).performClick();
        settle();
        assertFalse(survey.isAdded());
    }

    /** A user who has answered the survey goes straight from the join button to the guide. */
    @Test
    public void answeredUserGoesStraightToGuide() throws Exception {
        signIn("bruno@example.com");
        EventDetailActivity screen = detail(1);
        // For this user, the join button goes straight to the agenda and the detail screen
        // finishes.
        click(screen, R.id.btnJoin);
        settle();
        follow(AgendaActivity.class);
        assertTrue(screen.isFinishing());
    }

    /** A category list that cannot be fetched gives the connection alert. */
    @Test
    public void homeOffline() {
        // The base URL is switched before MainActivity starts, so the first category fetch already
        // fails and the connection alert shows.
        MainApp.getConfiguration().getApi().setBaseUrl("http://127.0.0.1:1/");
        start(MainActivity.class, null);
        settle();
        assertEquals(app.getString(R.string.err_connect_desc), alertMessage());
    }

    /** A join reaches the home list open behind the event: its tab reloads and the row shows it joined. */
    @Test
    public void joiningRefreshesHome() throws Exception {
        signIn("dewi@example.com");
        // MainActivity stays alive under the detail screen. This lets the test read its pager
        // after the join.
        MainActivity main = start(MainActivity.class, null);
        settle();
        ViewPager pager = main.findViewById(R.id.view_pager);
        row(page(pager, 1), R.id.txtEventName, "Data Science Meetup").performClick();
        EventDetailActivity screen = follow(EventDetailActivity.class);
        settle();
        click(screen, R.id.btnJoin);
        settle();
        // The row is found again by name, since the tab reload may rebuild the rows. It now shows
        // the badge and one avatar.
        View meetup = row(page(pager, 1), R.id.txtEventName, "Data Science Meetup");
        assertEquals(List.of("Data Science Meetup", "Joined", "10 Mar 2027", "18:00 - 21:00"), texts(meetup));
        assertEquals(1, ((ViewGroup) meetup.findViewById(R.id.LayoutAttendances)).getChildCount());
    }

    /** A refresh that finds a category emptied (its event moved elsewhere) clears the rows it showed. */
    @Test
    public void refreshEmptiesCategory() throws Exception {
        signIn("dewi@example.com");
        MainActivity main = start(MainActivity.class, null);
        settle();
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertNotNull(row(page(pager, 0), R.id.txtEventName, "Mobile Dev Summit 2027"));
        // Moves event 1 into category 2 in the backend data, so the next fetch of the first
        // category comes back empty.
        rows("events", "id", 1).get(0).addProperty("eventCategoryId", 2);
        row(page(pager, 1), R.id.txtEventName, "Data Science Meetup").performClick();
        // Joining the meetup only triggers the home refresh. The check is on page 0, which must
        // drop the row it showed before.
        click(follow(EventDetailActivity.class), R.id.btnJoin);
        settle();
        assertEquals(List.of(app.getString(R.string.empty_event_data)), texts(page(pager, 0)));
    }

    /** The home screen recreated by the system (as on a rotation) lists each category's events again. */
    @Test
    public void homeSurvivesRecreation() throws Exception {
        signIn("ana@example.com");
        // An ActivityController drives MainActivity here, so recreate can rebuild it as the system
        // would.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        controller.recreate();
        settle();
        List<String> shown = texts(controller.get().findViewById(R.id.view_pager));
        assertTrue(shown.contains("Mobile Dev Summit 2027") && shown.contains("UX Writing Workshop"));
    }

    /** Survey answers that cannot be sent: one connection alert once every reply is in, and the survey stays. */
    @Test
    public void surveyNotSent() throws Exception {
        signIn("ana@example.com");
        EventDetailActivity screen = detail(1);
        click(screen, R.id.btnJoin);
        settle();
        // One alert is pressed to reach the survey. The API is then cut before any answer is sent.
        press(alert());
        MainApp.getConfiguration().getApi().setBaseUrl("http://127.0.0.1:1/");
        answerSurvey(screen, "Social media", "Testing");
        // Two answers fail to send, yet exactly one connection alert must appear among all the
        // dialogs shown.
        assertEquals(1, ShadowAlertDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && message((AlertDialog) d).equals(app.getString(R.string.err_connect_desc))).count());
        assertTrue(survey(screen).getDialog().isShowing());
        assertEquals(0, rows("event-survey-user-answers", "userId", 1).size());
    }
}
