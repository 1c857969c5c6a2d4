/*
 * Drives the guide's side-menu pages under Robolectric: each test signs in, opens the guide on
 * event 1 and reaches a page through page(), then checks list rows, the letter bar, dialogs and
 * the intents that taps start. page() waits for the menu item to show, clicks its layout and waits
 * until LayoutContent holds the expected fragment class. started() consumes the next started
 * activity and returns its action and data, letters() reads the letter bar, and form() builds
 * multipart bodies for direct backend calls. Several tests repoint the shared API base URL at an
 * unreachable address or a silent local socket to check alerts, retries and requests dropped when
 * a page is left.
 */
package com.dorsalia;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsalia.activity.AgendaActivity;
import com.dorsalia.activity.AttendanceFBListActivity;
import com.dorsalia.activity.AttendanceListActivity;
import com.dorsalia.fragment.AgendaAttendanceFBFragment;
import com.dorsalia.fragment.AgendaAttendanceFragment;
import com.dorsalia.fragment.AgendaFloorPlanFragment;
import com.dorsalia.fragment.AgendaPerformerFragment;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guide's side-menu pages: J31 speakers, J32 attendees, J33 attendees by Facebook contact, J43 floor plans. */
public class GuidePagesTest extends GuideTest {

    /** Opens a side-menu page once the guide shows its menu item; the page's view. */
    View page(AgendaActivity guide, int item, int layout, Class<? extends Fragment> page) {
        // Waits for the menu item to be visible before clicking its layout, so the click lands on
        // a shown menu.
        waitFor(() -> guide.findViewById(item).getVisibility() == View.VISIBLE);
        click(guide, layout);
        // Waits on the fragment's class rather than on any fragment, since right after the click
        // LayoutContent can still hold the previous page.
        waitFor(() -> page.isInstance(guide.getSupportFragmentManager().findFragmentById(R.id.LayoutContent)));
        // The fragment's root view; callers look up recyclerView and LayoutAlphabet inside it.
        return guide.getSupportFragmentManager().findFragmentById(R.id.LayoutContent).getView();
    }

    /** The activity the app started last: its action and data. */
    String started() {
        // getNextStartedActivity removes the intent it returns from Robolectric's queue, so
        // consecutive calls check consecutive starts, and null means nothing was started since the
        // last read.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing was opened", next);
        // Action and data joined by one space; a null data prints as "null", so the comparison
        // still fails readably.
        return next.getAction() + " " + next.getData();
    }

    /**
     * Reads the letter bar's children in order; each child is cast to TextView, so a child of any
     * other type throws ClassCastException.
     */
    static List<String> letters(View root) {
        List<String> out = new ArrayList<>();
        ViewGroup bar = root.findViewById(R.id.LayoutAlphabet);
        for (int i = 0; i < bar.getChildCount(); i++) out.add(((TextView) bar.getChildAt(i)).getText().toString());
        return out;
    }

    @Test
    public void speakersListAndDialog() throws Exception {
        signIn("ana@example.com");
        AgendaActivity guide = guide(1);
        View root = page(guide, R.id.txtSpeakerList, R.id.LayoutSpeakerList, AgendaPerformerFragment.class);
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // Waits for four laid-out rows; GuideTest's tall screen qualifiers let all four speakers
        // be bound at once.
        waitFor(() -> list.getChildCount() == 4);
        // Names come in alphabetical order, and the letter bar holds one entry per distinct first
        // letter, here K, M, R, S.
        assertEquals(List.of("Kenji Tanaka", "Maya Putri", "Rafael Ortiz", "Sofia Brandt"), texts(list, R.id.txtName));
        assertEquals(List.of("K", "M", "R", "S"), letters(root));

        // row() climbs from the name text to its RecyclerView child, so the Instagram icon found
        // belongs to that speaker's row only.
        tap(row(list, R.id.txtName, "Sofia Brandt").findViewById(R.id.imgInstagram));
        assertEquals("android.intent.action.VIEW https://www.instagram.com/sofia.designs", started());

        tap(row(list, R.id.txtName, "Maya Putri"));
        // Lets the dialog be shown before latestDialog() reads it.
        idle(100);
        Dialog dialog = latestDialog();
        View d = dialog.getWindow().getDecorView();
        assertEquals(List.of("Maya Putri"), texts(d, R.id.txtName));
        assertEquals(List.of("Keynote Speaker"), texts(d, R.id.txtJob));
        // For this speaker the LinkedIn icon is expected hidden, while Facebook and Twitter stay
        // tappable and each opens its own profile.
        assertEquals(View.GONE, d.findViewById(R.id.imgLinkedIn).getVisibility());
        tap(d.findViewById(R.id.imgFacebook));
        // The Facebook link is expected with the http scheme, the Twitter one with https.
        assertEquals("android.intent.action.VIEW http://www.facebook.com/maya.putri", started());
        tap(d.findViewById(R.id.imgTwitter));
        assertEquals("android.intent.action.VIEW https://twitter.com/mayaputri", started());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void speakerHeadersGroupByFirstLetterAndLetterBarScrolls() throws Exception {
        // Renames the speaker with id 4 so that no name starts with K and two start with M, which
        // makes the letters M, R, S.
        rows("performers", "id", 4).get(0).addProperty("name", "Mira Tan");
        signIn("ana@example.com");
        AgendaActivity guide = guide(1);
        View root = page(guide, R.id.txtSpeakerList, R.id.LayoutSpeakerList, AgendaPerformerFragment.class);
        RecyclerView list = root.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() > 1);
        assertEquals(List.of("M", "R", "S"), letters(root));
        // Under the same letter the rows sort by name, so Maya Putri precedes Mira Tan.
        assertEquals(List.of("Maya Putri"), texts(list.getChildAt(0), R.id.txtName));
        assertEquals(List.of("Mira Tan"), texts(list.getChildAt(1), R.id.txtName));
        // Only the first row of a letter group gets a header: Maya Putri's row has top decoration,
        // Mira Tan's, second under M, has none.
        assertTrue(list.getLayoutManager().getTopDecorationHeight(list.getChildAt(0)) > 0);
        assertEquals(0, list.getLayoutManager().getTopDecorationHeight(list.getChildAt(1)));

        // On the 320x470 dp screen Sofia Brandt's row is below the visible part and not yet laid
        // out.
        assertNull(find(list, R.id.txtName, "Sofia Brandt"));
        // Child 2 of the bar is S (bar is M, R, S); tapping it must scroll the list until her row
        // is bound.
        tap(((ViewGroup) root.findViewById(R.id.LayoutAlphabet)).getChildAt(2));
        // Gives the scroll time to finish before the row is searched again.
        idle(2000);
        assertNotNull(find(list, R.id.txtName, "Sofia Brandt"));
    }

    /** On a dense screen the letter bar's letters are 10sp, as on any other. */
    @Test
    @Config(qualifiers = "+xxhdpi")
    public void speakerLettersAreTenSp() throws Exception {
        // The +xxhdpi qualifier adds density to GuideTest's screen size, so a text size set in px
        // instead of sp would show here.
        signIn("ana@example.com");
        AgendaActivity guide = guide(1);
        View root = page(guide, R.id.txtSpeakerList, R.id.LayoutSpeakerList, AgendaPerformerFragment.class);
        waitFor(() -> letters(root).size() == 4);
        // applyDimension converts with the display metrics: at xxhdpi density 3 and font scale 1,
        // 10sp is 30px.
        float tenSp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, guide.getResources().getDisplayMetrics());
        // Half a pixel of tolerance covers rounding of the text size.
        assertEquals(tenSp, ((TextView) ((ViewGroup) root.findViewById(R.id.LayoutAlphabet)).getChildAt(0)).getTextSize(), 0.5f);
    }

    @Test
    public void attendeesPageThroughAndContact() throws Exception {
        signIn("ana@example.com");
        // The signed-in user's token authorises adding attendances; the register calls pass none.
        String token = MainApp.getUserToken();
        // Registers 50 guests and adds each to event 1; with the three attendees seen on the page,
        // event 1 then has 53.
        for (int i = 1; i <= 50; i++) {
            long id = call("register", form("email", "guest" + i + "@example.com", "password", "secret123", "firstName", "Guest", "lastName", "No" + i), null)
                    .getAsJsonObject("data").get("id").getAsLong();
            call("event-attendances", form("eventId", "1", "userId", String.valueOf(id)), token);
        }
        AgendaActivity guide = guide(1);
        View root = page(guide, R.id.txtAttendeesList, R.id.LayoutAttendeesList, AgendaAttendanceFragment.class);
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // The first page of the attendee list brings 50 items.
        waitFor(() -> list.getAdapter().getItemCount() == 50);
        // Scrolling far past the end asks for the next page, which brings the remaining 3, for 53
        // in all.
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 53);
        // Position 52 is the 53rd and last item; scrolling there lays out its row so find() can
        // see it.
        list.scrollToPosition(52);
        idle(100);
        assertNotNull(find(list, R.id.txtName, "Guest No50"));

        // Back at the top the three original attendees are laid out again for the contact checks.
        list.scrollToPosition(0);
        idle(100);
        View ana = row(list, R.id.txtName, "Ana Lima");
        tap(ana.findViewById(R.id.imgEmail));
        // The expected data is built with Uri.fromParts, which encodes the address or number, so
        // the compared string carries the same encoding, the spaces and plus sign of the phone
        // included.
        assertEquals("android.intent.action.SENDTO " + Uri.fromParts("mailto", "ana@example.com", null), started());
        tap(ana.findViewById(R.id.imgPhone));
        assertEquals("android.intent.action.DIAL " + Uri.fromParts("tel", "+62 812 5550 101", null), started());
        View bruno = row(list, R.id.txtName, "Bruno Costa");
        // Bruno Costa's row hides both contact icons while Chen Wei's hides only the phone, so
        // each icon follows its own field.
        assertEquals(View.GONE, bruno.findViewById(R.id.imgEmail).getVisibility());
        assertEquals(View.GONE, bruno.findViewById(R.id.imgPhone).getVisibility());
        View chen = row(list, R.id.txtName, "Chen Wei");
        assertEquals(View.VISIBLE, chen.findViewById(R.id.imgEmail).getVisibility());
        assertEquals(View.GONE, chen.findViewById(R.id.imgPhone).getVisibility());
    }

    @Test
    public void linksAndPhonesThatAreNotSetHideOnlyTheirOwnIcons() throws Exception {
        // Removes the Facebook link of performer 2 and profile 1 and the phone of profile 3 before
        // sign-in, so the pages load the changed rows.
        rows("performers", "id", 2).get(0).remove("facebookUrl");
        rows("user-profiles", "id", 1).get(0).remove("facebookUrl");
        rows("user-profiles", "id", 3).get(0).remove("phoneNumber");
        signIn("ana@example.com");
        AgendaActivity guide = guide(1);
        RecyclerView speakers = page(guide, R.id.txtSpeakerList, R.id.LayoutSpeakerList, AgendaPerformerFragment.class).findViewById(R.id.recyclerView);
        waitFor(() -> speakers.getChildCount() == 4);
        View rafael = row(speakers, R.id.txtName, "Rafael Ortiz");
        // Only the Facebook icon hides; the same speaker's Twitter and LinkedIn stay visible.
        assertEquals(View.GONE, rafael.findViewById(R.id.imgFacebook).getVisibility());
        assertEquals(View.VISIBLE, rafael.findViewById(R.id.imgTwitter).getVisibility());
        assertEquals(View.VISIBLE, rafael.findViewById(R.id.imgLinkedIn).getVisibility());

        // The attendee page is opened in the same guide after the speakers page, replacing it in
        // LayoutContent.
        RecyclerView attendees = page(guide, R.id.txtAttendeesList, R.id.LayoutAttendeesList, AgendaAttendanceFragment.class).findViewById(R.id.recyclerView);
        waitFor(() -> attendees.getChildCount() == 3);
        View ana = row(attendees, R.id.txtName, "Ana Lima");
        assertEquals(View.GONE, ana.findViewById(R.id.imgFacebook).getVisibility());
        assertEquals(View.VISIBLE, ana.findViewById(R.id.imgLinkedIn).getVisibility());
        assertEquals(View.VISIBLE, ana.findViewById(R.id.imgInstagram).getVisibility());
        // A missing phone leaves the phone text empty.
        assertEquals("", ((TextView) row(attendees, R.id.txtName, "Chen Wei").findViewById(R.id.txtPhone)).getText().toString());
    }

    /** A next page that fails to come is asked again on the next scroll. */
    @Test
    public void attendeesNextPageAskedAgainAfterAFailure() throws Exception {
        signIn("ana@example.com");
        // Adds registrations and attendances so event 1 has more attendees than the first page of
        // 50 holds.
        add("register", 49, "email", "guest#@example.com", "firstName", "Guest", "lastName", "#", "password", "secret123");
        add("event-attendances", 53, "eventId", "1", "userId", "#");
        AgendaActivity guide = guide(1);
        View root = page(guide, R.id.txtAttendeesList, R.id.LayoutAttendeesList, AgendaAttendanceFragment.class);
        RecyclerView list = root.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 50);
        // The helper is given an unreachable base URL and the item count of 53 expected once the
        // retried page has come.
        nextPageFailsThenComes(list, "http://127.0.0.1:1/", 53);
    }

    /**
     * Pairs the arguments as name then value, e.g. form("eventId", "1", "userId", "7") gives two
     * parts; an odd count throws ArrayIndexOutOfBoundsException on the last name.
     */
    static MultipartBody form(String... kv) {
        MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < kv.length; i += 2) b.addFormDataPart(kv[i], kv[i + 1]);
        return b.build();
    }

    @Test
    public void attendeesSplitByFacebookContact() throws Exception {
        // Sets the attendance list's uiType to facebook by reflection before the page opens, so
        // the guide shows the split fragment.
        setField(MainApp.getConfiguration().getUiSettings().getAttendanceList(), "uiType", "facebook");
        signIn("ana@example.com");
        AgendaActivity guide = guide(1);
        View root = page(guide, R.id.txtAttendeesList, R.id.LayoutAttendeesList, AgendaAttendanceFBFragment.class);
        // The Facebook contact header being shown marks the split lists as filled.
        waitFor(() -> root.findViewById(R.id.txtFBContact).isShown());
        // Only Bruno Costa is listed as a Facebook contact, while the other list still shows three
        // names.
        assertEquals(List.of("Bruno Costa"), texts(root.findViewById(R.id.recyclerViewFB), R.id.txtName));
        assertEquals(3, texts(root.findViewById(R.id.recyclerView), R.id.txtName).size());
        assertEquals(View.VISIBLE, root.findViewById(R.id.txtOtherAttendees).getVisibility());
    }

    @Test
    public void attendeeScreensFromGeneralInfoFollowUiType() throws Exception {
        signIn("bruno@example.com");
        AgendaActivity guide = guide(1);
        // Waits until the general-info attendance strip has three children before clicking it.
        waitFor(() -> ((ViewGroup) guide.findViewById(R.id.LayoutAttendances)).getChildCount() == 3);
        click(guide, R.id.LayoutAttendances);
        // With the default uiType the strip opens the plain attendee list activity.
        View plain = follow(AttendanceListActivity.class).getWindow().getDecorView();
        waitFor(() -> texts(plain, R.id.txtName).size() == 3);
        assertEquals(List.of("Ana Lima", "Bruno Costa", "Chen Wei"), texts(plain, R.id.txtName));

        // The same click after switching uiType opens the split activity instead, so the type is
        // read at click time.
        setField(MainApp.getConfiguration().getUiSettings().getAttendanceList(), "uiType", "facebook");
        click(guide, R.id.LayoutAttendances);
        View split = follow(AttendanceFBListActivity.class).getWindow().getDecorView();
        waitFor(() -> texts(split, R.id.txtName).size() == 3);
        assertEquals(List.of("Ana Lima", "Bruno Costa", "Chen Wei"), texts(split.findViewById(R.id.recyclerView), R.id.txtName));
        // For Bruno, the signed-in user, the Facebook list is empty, and both of its headers are
        // gone.
        assertEquals(List.of(), texts(split.findViewById(R.id.recyclerViewFB), R.id.txtName));
        assertEquals(View.GONE, split.findViewById(R.id.txtFBContact).getVisibility());
        assertEquals(View.GONE, split.findViewById(R.id.txtOtherAttendees).getVisibility());
    }

    /** A next page of attendees that fails is asked again on the next scroll. */
    @Test
    public void attendeeListAsksAFailedPageAgain() throws Exception {
        signIn("bruno@example.com");
        add("register", 49, "email", "guest#@example.com", "firstName", "Guest", "lastName", "#", "password", "secret123");
        add("event-attendances", 53, "eventId", "1", "userId", "#");
        AgendaActivity guide = guide(1);
        // Here one child in the strip is enough before clicking it.
        waitFor(() -> ((ViewGroup) guide.findViewById(R.id.LayoutAttendances)).getChildCount() > 0);
        click(guide, R.id.LayoutAttendances);
        RecyclerView list = follow(AttendanceListActivity.class).findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 50);
        // The same failure and retry as on the guide's attendee page, but in the separate list
        // activity.
        nextPageFailsThenComes(list, "http://127.0.0.1:1/", 53);
    }

    @Test
    public void pagesAlertWhenTheBackendCannotBeReached() throws Exception {
        signIn("ana@example.com");
        AgendaActivity guide = guide(1);
        // Both items must be shown so every page click below lands on a visible menu.
        waitFor(() -> guide.findViewById(R.id.txtFloorPlan).getVisibility() == View.VISIBLE
                && guide.findViewById(R.id.txtSpeakerList).getVisibility() == View.VISIBLE);
        // Switches to an unreachable base URL only after the guide has loaded, so only the pages'
        // own requests fail.
        MainApp.getConfiguration().getApi().setBaseUrl("http://127.0.0.1:1/");
        for (int item : new int[]{R.id.LayoutSpeakerList, R.id.LayoutAttendeesList, R.id.LayoutFloorPlan}) {
            click(guide, item);
            // Each page must show the connection error; dismissing it keeps the next page's alert
            // from being confused with this one.
            waitFor(() -> app.getString(R.string.err_connect_desc).equals(alertMessage()) && latestDialog().isShowing());
            latestDialog().dismiss();
        }
    }

    @Test
    public void floorPlansAndDialog() throws Exception {
        signIn("ana@example.com");
        AgendaActivity guide = guide(1);
        View root = page(guide, R.id.txtFloorPlan, R.id.LayoutFloorPlan, AgendaFloorPlanFragment.class);
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // Two floor plans, shown in this order.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(List.of("Ground Floor", "First Floor"), texts(list, R.id.txtName));
        tap(row(list, R.id.txtName, "First Floor"));
        idle(100);
        View d = latestDialog().getWindow().getDecorView();
        assertEquals(List.of("First Floor"), texts(d, R.id.txtName));
        tap(d.findViewById(R.id.imgClose));
        // The close icon dismisses the floor plan dialog.
        assertFalse(latestDialog().isShowing());
    }

    /** Leaving the floor plans before they have come: the request goes with the page, and nothing breaks. */
    @Test
    public void leaveBeforeFloorPlansLoad() throws Exception {
        signIn("bruno@example.com");
        AgendaActivity guide = guide(1);
        // Waits until no call is running, so the count of 1 below is the floor plan request alone.
        waitFor(() -> guide.findViewById(R.id.txtFloorPlan).getVisibility() == View.VISIBLE
                && EventJobTest.client().dispatcher().runningCallsCount() == 0);
        String api = MainApp.getConfiguration().getApi().getBaseUrl();
        // The ServerSocket on an ephemeral loopback port never accepts, yet its backlog of 50
        // completes connections, so a request to it hangs without an answer.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            MainApp.getConfiguration().getApi().setBaseUrl("http://127.0.0.1:" + silent.getLocalPort() + "/");
            click(guide, R.id.LayoutFloorPlan);
            waitFor(() -> EventJobTest.client().dispatcher().runningCallsCount() == 1);
            // Restores the base URL before leaving, so the general info page loads from the
            // backend.
            MainApp.getConfiguration().getApi().setBaseUrl(api);
            // Leaving the floor plans must end their hanging request; the try block then closes
            // the socket.
            click(guide, R.id.LayoutGeneralInfo);
        }
        waitFor(() -> EventJobTest.client().dispatcher().runningCallsCount() == 0);
        idle(100);
        // No alert may appear: an ended request must not report a connection error.
        assertNull(alertMessage());
    }

    /** Leaving the speaker or attendee pages before their lists have come: the requests go with the page, and nothing breaks. */
    @Test
    public void leavePagesBeforeTheirListsCome() throws Exception {
        signIn("ana@example.com");
        AgendaActivity guide = guide(1);
        waitFor(() -> guide.findViewById(R.id.txtSpeakerList).getVisibility() == View.VISIBLE);
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            MainApp.getConfiguration().getApi().setBaseUrl("http://127.0.0.1:" + silent.getLocalPort() + "/");
            // The attendee item twice: the third pass uses the facebook uiType, whose page also
            // requests a path ending in facebook.
            int[] items = {R.id.LayoutSpeakerList, R.id.LayoutAttendeesList, R.id.LayoutAttendeesList};
            for (int i = 0; i < items.length; i++) {
                if (i == 2) setField(MainApp.getConfiguration().getUiSettings().getAttendanceList(), "uiType", "facebook");
                click(guide, items[i]);
                // Waits for the page's list request to be in flight before leaving.
                waitFor(() -> EventJobTest.client().dispatcher().runningCalls().stream().anyMatch(c -> c.request().url().encodedPath().matches(".*/(performers|attendances)$")));
                click(guide, R.id.LayoutGeneralInfo);
                // Leaving must end every performers, attendances or facebook call.
                waitFor(() -> EventJobTest.client().dispatcher().runningCalls().stream().noneMatch(c -> c.request().url().encodedPath().matches(".*/(performers|attendances|facebook)$")));
            }
            idle(100);
            // The fragment left in LayoutContent is still attached after the three round trips.
            assertTrue(guide.getSupportFragmentManager().findFragmentById(R.id.LayoutContent).isAdded());
        } finally {
            // Ends any call still hanging on the silent socket so it cannot run into later tests.
            EventJobTest.client().dispatcher().cancelAll();
        }
    }

    /** Rotating the guide on the speaker or attendee page: the page comes back with its event, and opens again. */
    @Test
    public void speakerAndAttendeePagesAfterRotation() throws Exception {
        signIn("ana@example.com");
        // Built through an ActivityController instead of guide(), so recreate() can rebuild the
        // activity as a rotation does.
        ActivityController<AgendaActivity> guide = Robolectric.buildActivity(AgendaActivity.class,
                new Intent(app, AgendaActivity.class).putExtra("event", event(1))).setup();
        // Pairs of menu item and layout, matched by index with the expected fragment classes
        // below.
        int[][] items = {{R.id.txtAttendeesList, R.id.LayoutAttendeesList}, {R.id.txtSpeakerList, R.id.LayoutSpeakerList}, {R.id.txtAttendeesList, R.id.LayoutAttendeesList}};
        List<Class<? extends Fragment>> pages = List.of(AgendaAttendanceFragment.class, AgendaPerformerFragment.class, AgendaAttendanceFBFragment.class);
        for (int i = 0; i < items.length; i++) {
            if (i == 2) setField(MainApp.getConfiguration().getUiSettings().getAttendanceList(), "uiType", "facebook");
            RecyclerView list = page(guide.get(), items[i][0], items[i][1], pages.get(i)).findViewById(R.id.recyclerView);
            waitFor(() -> list.getChildCount() > 0);
            // recreate() destroys and rebuilds the activity; guide.get() then returns the new
            // instance, on which the page is opened again.
            guide.recreate();
            idle(100);
            RecyclerView again = page(guide.get(), items[i][0], items[i][1], pages.get(i)).findViewById(R.id.recyclerView);
            waitFor(() -> again.getChildCount() > 0);
        }
    }
}
