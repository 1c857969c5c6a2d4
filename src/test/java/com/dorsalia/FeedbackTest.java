/*
 * Exercises the event guide's feedback page and photo gallery against the test backend. openGuide
 * fetches the event with its full include, starts AgendaActivity with it and taps a menu item.
 * openFeedback then checks that the page is the review fragment and waits for its progress bar to
 * hide. The tests answer and submit, checking both the visible state and the
 * event-review-user-answers rows. One test points the API at a socket that never answers, to check
 * that leaving the page mid-request leaves the info page in place.
 */
package com.dorsalia;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalia.activity.AgendaActivity;
import com.dorsalia.data.Event;
import com.dorsalia.data.EventDetailResponse;
import com.dorsalia.fragment.AgendaInfoFragment;
import com.dorsalia.fragment.AgendaReviewFragment;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J42: the event feedback page; J47: the gallery's images through GlideApp. */
public class FeedbackTest extends AppTest {

    /** The event guide as EventDetail opens it (the event with its full include), on a page of its menu. */
    private AgendaActivity openGuide(long eventId, int menuItem) throws Exception {
        // Fetched with the signed-in user's token and parsed through EventDetailResponse, so the
        // screen gets attendances and both question sets nested in the event.
        JsonObject json = call("events/" + eventId + "?include=attendances:sort(-id),attendances.user.profile,attendances.user.setting,"
                + "surveyPresetQuestions.answers,reviewPresetQuestions.answers", null, MainApp.getUserToken());
        Event event = new Gson().fromJson(json, EventDetailResponse.class).getData();
        AgendaActivity agenda = start(AgendaActivity.class, new Intent(app, AgendaActivity.class).putExtra("event", event));
        // menuItem is a view id on the activity. Clicking it swaps the fragment held in
        // LayoutContent.
        click(agenda, menuItem);
        return agenda;
    }

    private AgendaActivity openFeedback(long eventId) throws Exception {
        AgendaActivity agenda = openGuide(eventId, R.id.LayoutFeedback);
        assertTrue(page(agenda) instanceof AgendaReviewFragment);
        // The review page loads its questions asynchronously, and the hidden progress bar marks
        // the end of that load.
        waitFor(() -> page(agenda).getView().findViewById(R.id.progressbar).getVisibility() == View.GONE);
        return agenda;
    }

    /**
     * Read afresh on each call, because menu clicks replace the fragment in LayoutContent.
     */
    private Fragment page(AgendaActivity agenda) {
        return agenda.getSupportFragmentManager().findFragmentById(R.id.LayoutContent);
    }

    private View view(AgendaActivity agenda, int id) {
        return page(agenda).getView().findViewById(id);
    }

    private View item(AgendaActivity agenda, int list, int position) {
        // laidOut makes sure the list has child views first, so position counts laid-out children.
        return laidOut(view(agenda, list)).getChildAt(position);
    }

    @Test
    public void feedbackIsPostedAndTheSubmittedPageShowsAgain() throws Exception {
        // signIn returns the user's id, which filters the stored answers below.
        long bruno = signIn("bruno@example.com");
        AgendaActivity agenda = openFeedback(1);
        assertEquals(View.VISIBLE, view(agenda, R.id.LayoutList).getVisibility());
        assertEquals("How would you rate the summit?", ((TextView) item(agenda, R.id.recyclerView, 0).findViewById(R.id.txtReview)).getText().toString());
        ((ViewGroup) item(agenda, R.id.recyclerView, 0).findViewById(R.id.LayoutAnswer)).getChildAt(1).findViewById(R.id.txtTitle).performClick();
        ((EditText) item(agenda, R.id.recyclerView, 1).findViewById(R.id.txtAnswer)).setText("More coffee");
        // The test taps the second option of question 1 ("Good", per the stored set) and types an
        // answer for question 2, then submits.
        click(agenda, R.id.btnSubmit);
        // The post is asynchronous, so the test waits for both the alert and the rows. Two rows
        // means one per question.
        waitFor(() -> agenda.getString(R.string.feedback_success).equals(alertMessage()));
        waitFor(() -> rows("event-review-user-answers", "userId", bruno).size() == 2);
        assertEquals(View.VISIBLE, view(agenda, R.id.LayoutSubmitted).getVisibility());
        assertEquals("\"More coffee\"", ((TextView) view(agenda, R.id.txtTextAnswer)).getText().toString());
        assertEquals(Set.of("Good", "More coffee"), rows("event-review-user-answers", "userId", bruno).stream()
                .map(a -> a.get("answer").getAsString()).collect(Collectors.toSet()));

        // Reopening the page finds the user's stored answers and shows the submitted view at once.
        // The button turns into "close", and pressing it returns to the info page.
        AgendaActivity again = openFeedback(1);
        assertEquals(View.VISIBLE, view(again, R.id.LayoutSubmitted).getVisibility());
        assertEquals(View.GONE, view(again, R.id.LayoutList).getVisibility());
        assertEquals("\"More coffee\"", ((TextView) view(again, R.id.txtTextAnswer)).getText().toString());
        assertEquals(again.getString(R.string.close), ((TextView) view(again, R.id.btnSubmit)).getText().toString());
        click(again, R.id.btnSubmit);
        assertTrue(page(again) instanceof AgendaInfoFragment);
    }

    @Test
    public void everyQuestionMustBeAnswered() throws Exception {
        long bruno = signIn("bruno@example.com");
        AgendaActivity agenda = openFeedback(1);
        // Submitting with nothing answered shows a toast. The toast is reset so the second check
        // cannot pass on the first one.
        click(agenda, R.id.btnSubmit);
        assertEquals(agenda.getString(R.string.err_empty_all_feedback), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        ((ViewGroup) item(agenda, R.id.recyclerView, 0).findViewById(R.id.LayoutAnswer)).getChildAt(0).findViewById(R.id.txtTitle).performClick();
        click(agenda, R.id.btnSubmit);
        assertEquals(agenda.getString(R.string.err_empty_all_feedback), ShadowToast.getTextOfLatestToast());
        // Gives any stray post half a second to land before checking that nothing was saved.
        idle(500);
        assertTrue(rows("event-review-user-answers", "userId", bruno).isEmpty());
    }

    /** Leaving the page while its status check, then its answers, are on their way: the check goes with the page, and no late answer breaks it. */
    @Test
    public void leavingBeforeTheRequestsAnswer() throws Exception {
        signIn("bruno@example.com");
        AgendaActivity agenda = openGuide(1, R.id.LayoutGeneralInfo);
        // The dispatcher must be idle first, so the counts below see only calls this test starts.
        waitFor(() -> EventJobTest.client().dispatcher().runningCallsCount() == 0);
        // A loopback ServerSocket that is never accepted from lets connections queue in its
        // backlog, but no reply comes. Requests hang until the socket closes at the end of the
        // block.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            silentWhile(silent, () -> click(agenda, R.id.LayoutFeedback));
            // One call in flight is the feedback page's status check. The test leaves the page
            // while that call still hangs.
            waitFor(() -> EventJobTest.client().dispatcher().runningCallsCount() == 1);
            click(agenda, R.id.LayoutGeneralInfo);
        }
        waitFor(() -> EventJobTest.client().dispatcher().runningCallsCount() == 0);
        idle(100);
        // Once the socket closed and the failed call finished, the info page must still be
        // current, so the late failure did not switch pages.
        assertTrue(page(agenda) instanceof AgendaInfoFragment);

        AgendaActivity again = openFeedback(1);
        ((ViewGroup) item(again, R.id.recyclerView, 0).findViewById(R.id.LayoutAnswer)).getChildAt(1).findViewById(R.id.txtTitle).performClick();
        ((EditText) item(again, R.id.recyclerView, 1).findViewById(R.id.txtAnswer)).setText("More coffee");
        waitFor(() -> EventJobTest.client().dispatcher().runningCallsCount() == 0);
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            silentWhile(silent, () -> click(again, R.id.btnSubmit));
            // Submitting sends one call per answer, hence two in flight, before the user leaves
            // the page.
            waitFor(() -> EventJobTest.client().dispatcher().runningCallsCount() == 2);
            click(again, R.id.LayoutGeneralInfo);
        }
        waitFor(() -> EventJobTest.client().dispatcher().runningCallsCount() == 0);
        idle(100);
        assertTrue(page(again) instanceof AgendaInfoFragment);
    }

    /** Runs the step with the API pointed at a socket that takes requests and answers none (until it is closed). */
    private void silentWhile(ServerSocket silent, Runnable step) {
        // Calls started inside step keep the silent address; calls started after the reset use the
        // real backend again.
        String api = MainApp.getConfiguration().getApi().getBaseUrl();
        MainApp.getConfiguration().getApi().setBaseUrl("http://127.0.0.1:" + silent.getLocalPort() + "/");
        step.run();
        MainApp.getConfiguration().getApi().setBaseUrl(api);
    }

    @Test
    public void galleryImagesLoadFromTheBackendThroughGlideApp() throws Exception {
        signIn("bruno@example.com");
        AgendaActivity agenda = openGuide(1, R.id.LayoutPhotoGallery);
        // Item 1 is the first photo. The poll ends once its drawable is a bitmap not created from
        // the placeholder resource, meaning the backend image arrived. The row may not exist yet,
        // hence the null check.
        waitFor(() -> {
            View row = item(agenda, R.id.list, 1); // item 0 is a video
            ImageView photo = row == null ? null : row.findViewById(R.id.imgPicture);
            return photo != null && photo.getDrawable() instanceof BitmapDrawable && shadowOf(photo.getDrawable()).getCreatedFromResId() != R.mipmap.gallery_placeholder;
        });
    }
}
