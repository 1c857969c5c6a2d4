/*
 * Robolectric tests that drive an event guide's gallery page against a local backend, checking
 * both the screens and the rows the backend stores. They cover uploading a picked image, where the
 * camera button sits, paging the grid, the photo dialog's likes, reports and shares, photo
 * comments, and a dialog rebuilt from parcelled arguments. openGallery sets the shared `agenda`
 * and `grid` fields, so it must run before cell, openPhoto, gallery or pickImage. Failures are
 * forced by pointing the API base URL at an unreachable or wrong address, by stopping the backend,
 * or by removing the stored user token.
 */
package com.dorsalia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsalia.activity.AgendaActivity;
import com.dorsalia.activity.PhotoCommentActivity;
import com.dorsalia.data.Event;
import com.dorsalia.data.PhotoGallery;
import com.dorsalia.dialog.PhotoGalleryDialog;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.lucasr.twowayview.widget.SpannableGridLayoutManager;
import org.lucasr.twowayview.widget.TwoWayView;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J34-J37: the event gallery, its photo dialog and photo comments. */
public class GalleryTest extends GuideTest {
    private static final Uri PICKED = Uri.parse("content://media/external/images/media/7");
    /**
     * Set by openGallery and read by every helper below; a test that skips openGallery gets a
     * NullPointerException from them.
     */
    private AgendaActivity agenda;
    private TwoWayView grid;

    /** The event guide as the user opens it, on its gallery page, the first page of items shown. */
    private void openGallery(String email, long eventId, int expected) throws Exception {
        signIn(email);
        agenda = guide(eventId);
        click(agenda, R.id.LayoutPhotoGallery);
        grid = agenda.findViewById(R.id.list);
        // A hidden progress bar is taken as the first page having settled, so the count check
        // reads a finished adapter rather than one still loading.
        waitFor(() -> gallery().getView().findViewById(R.id.progressbar).getVisibility() == View.GONE);
        assertEquals(expected, grid.getAdapter().getItemCount());
    }

    private Fragment gallery() {
        // Whichever fragment fills LayoutContent at the time of the call is returned, so after
        // another tab is clicked this gives that tab's page; callers read it again each time
        // rather than keeping it.
        return agenda.getSupportFragmentManager().findFragmentById(R.id.LayoutContent);
    }

    /** Taps Gallery in the open picker dialog and answers its request as the system would. */
    private void pickImage(int resultCode, Uri picked, byte[] image) {
        // The picker must already be showing, since it is found by tag on the activity; otherwise
        // `pick` is null and the next line throws.
        Fragment pick = agenda.getSupportFragmentManager().findFragmentByTag("PickImageDialog");
        ((ViewGroup) pick.getView()).getChildAt(1).performClick();
        // The shadow keeps the intent started for a result; checking for GET_CONTENT confirms that
        // the gallery path was taken and not the camera.
        ShadowActivity.IntentForResult asked = shadowOf(agenda).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        // With no bytes, nothing is registered under the URI, so the app's read of it finds no
        // content; the failure test relies on this.
        if (image != null) shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(image));
        // Sending the result back with the same request intent lets the activity match it to its
        // request code; the returned data carries only the URI.
        shadowOf(agenda).receiveResult(asked.intent, resultCode, new Intent().setData(picked));
    }

    private static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A solid opaque fill gives a valid image of the asked size; only its width and height are
        // checked later.
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect here.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The grid item at the position, scrolled into sight (the grid scrolls by pixels only). */
    private View cell(int position) {
        // Scrolling far up first makes every search start from position 0, whatever earlier
        // scrolling did.
        grid.scrollBy(0, -100000);
        // At most 100 steps of 60 px, or 6000 px in all; if the holder never appears, the next
        // line throws a NullPointerException.
        for (int i = 0; i < 100 && grid.findViewHolderForAdapterPosition(position) == null; i++) grid.scrollBy(0, 60);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the grid item at the position; gives the photo dialog it opens. */
    private View openPhoto(int position) {
        cell(position).performClick();
        // Lets the click's fragment transaction run; the dialog is a child of the gallery
        // fragment, not of the activity.
        idle(0);
        return ((DialogFragment) gallery().getChildFragmentManager().findFragmentByTag("PhotoGalleryDialog")).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int heart(View photo) {
        // Index 0 is the text view's start drawable, and the shadow reports the resource it came
        // from, so tests compare mipmap ids instead of pixels.
        return shadowOf(((TextView) photo.findViewById(R.id.txtLoveTotal)).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void uploadsPhotoFromToolbarCamera() throws Exception {
        openGallery("bruno@example.com", 1, 4);
        assertEquals(View.VISIBLE, agenda.findViewById(R.id.imgCamera).getVisibility());
        click(agenda, R.id.imgCamera);
        // The 40 by 30 size is checked again on the stored file below.
        pickImage(Activity.RESULT_OK, PICKED, png(40, 30));

        // Four items exist before the upload, so the new row is the fifth, at index 4.
        waitFor(() -> rows("event-galleries").size() == 5);
        JsonObject row = rows("event-galleries").get(4);
        assertEquals("2", row.get("userId").getAsString());
        assertEquals("1", row.get("eventId").getAsString());
        assertEquals("2", row.get("type").getAsString());
        // The file is fetched from the path stored in the row; decoding it with ImageIO shows a
        // readable image of 40 by 30, so the upload kept the size.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + backend.port() + row.get("url").getAsString()).build()).execute()) {
            BufferedImage jpeg = ImageIO.read(r.body().byteStream());
            assertEquals(40, jpeg.getWidth());
            assertEquals(30, jpeg.getHeight());
        }
        waitFor(() -> alerts().contains("Yay! / Your photo has been uploaded.") && grid.getAdapter().getItemCount() == 5);
        View photo = openPhoto(4);
        // The dialog counts one item fewer than the grid and numbers photos by grid position:
        // position 4 of 5 items reads "4 of 4", just as position 2 of 4 reads "2 of 3" in a later
        // test.
        assertEquals("4 of 4", text(photo, R.id.txtTotalPicture));
        assertEquals("Bruno Costa", text(photo, R.id.txtUserName));
        assertEquals("0", text(photo, R.id.txtLoveTotal));
    }

    @Test
    public void cameraFollowsConfigAndUploadFailuresAreShown() throws Exception {
        // Set before the gallery opens, so the page is built with the camera at the bottom and the
        // toolbar camera hidden.
        MainApp.getConfiguration().getUiSettings().getGallery().setCameraPosition("Bottom");
        openGallery("bruno@example.com", 1, 4);
        assertEquals(View.GONE, agenda.findViewById(R.id.imgCamera).getVisibility());
        View bottom = gallery().getView().findViewById(R.id.imgCameraBottom);
        assertEquals(View.VISIBLE, bottom.getVisibility());

        bottom.performClick();
        idle(0);
        pickImage(Activity.RESULT_CANCELED, PICKED, null);
        idle(0);
        // A cancelled pick only closes the picker; the test expects no upload and no alert here.
        assertNull(agenda.getSupportFragmentManager().findFragmentByTag("PickImageDialog"));

        bottom.performClick();
        idle(0);
        // A file URI with no registered stream cannot be read, and the alert carries its path; a
        // prefix match allows text after it.
        pickImage(Activity.RESULT_OK, Uri.parse("file:///sdcard/DCIM/gone.jpg"), null);
        idle(0);
        assertTrue(alerts().stream().anyMatch(a -> a.startsWith("Something went wrong. Please try again. / /sdcard/DCIM/gone.jpg")));

        // Without a stored token the upload is refused: the alert has an empty title, and the row
        // count stays at 4.
        app.getSharedPreferences(MainApp.PREF_NAME, 0).edit().remove(MainApp.PREF_KEY_USER_TOKEN).commit();
        bottom.performClick();
        idle(0);
        pickImage(Activity.RESULT_OK, PICKED, png(8, 8));
        waitFor(() -> alerts().contains(" / Please sign in"));
        assertEquals(4, rows("event-galleries").size());

        MainApp.getConfiguration().getUiSettings().getGallery().setCameraPosition("none");
        // The "none" setting only shows when the gallery page is built again, so the test leaves
        // for General Info and waits on that page's own progress bar before coming back.
        click(agenda, R.id.LayoutGeneralInfo);
        waitFor(() -> gallery().getView().findViewById(R.id.progressbar).getVisibility() == View.GONE);
        click(agenda, R.id.LayoutPhotoGallery);
        assertEquals(View.GONE, agenda.findViewById(R.id.imgCamera).getVisibility());
        assertEquals(View.GONE, gallery().getView().findViewById(R.id.imgCameraBottom).getVisibility());
        // With no camera in either place, the arrow shows in its stead.
        assertEquals(View.VISIBLE, gallery().getView().findViewById(R.id.imgArrow).getVisibility());
    }

    @Test
    public void galleryPagesThroughPhotosAndVideosAndKnowsLikes() throws Exception {
        signIn("ana@example.com");
        // Twenty-one rows are added for event 1 while signed in as another account; with the four
        // already there that makes 25, so the first page shows 20 and the next page brings 5 more.
        add("event-galleries", 21, "eventId", "1", "type", "2", "url", "/files/1-seed.jpg");
        openGallery("bruno@example.com", 1, 20);
        View video = cell(0);
        assertEquals(View.VISIBLE, video.findViewById(R.id.videoplayer).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.imgPicture).getVisibility());
        SpannableGridLayoutManager.LayoutParams big = (SpannableGridLayoutManager.LayoutParams) video.getLayoutParams();
        // Item 0 is a video and is laid out 4 columns wide and 3 rows high.
        assertEquals(4, big.colSpan);
        assertEquals(3, big.rowSpan);
        View image = cell(2);
        assertEquals(View.VISIBLE, image.findViewById(R.id.imgPicture).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.videoplayer).getVisibility());

        // Scrolling to the end asks for the next page; 25 items then means all of it came.
        grid.scrollBy(0, 100000);
        waitFor(() -> grid.getAdapter().getItemCount() == 25);
        assertEquals(View.GONE, gallery().getView().findViewById(R.id.LayoutEmptyState).getVisibility());

        View liked = openPhoto(1);
        // Twenty-five grid items give "of 24" in the dialog, one fewer as above.
        assertEquals("1 of 24", text(liked, R.id.txtTotalPicture));
        // Position 1 is liked by the signed-in user, so its heart is ic_love; position 2 is not,
        // so its heart is ic_love_dark.
        assertEquals(R.mipmap.ic_love, heart(liked));
        liked.findViewById(R.id.imgClose).performClick();
        idle(0);
        View notLiked = openPhoto(2);
        assertEquals("2 of 24", text(notLiked, R.id.txtTotalPicture));
        assertEquals(R.mipmap.ic_love_dark, heart(notLiked));
    }

    /** A next page that cannot be fetched is asked for again on the next scroll, not skipped. */
    @Test
    public void failedNextPageIsAskedAgain() throws Exception {
        signIn("ana@example.com");
        add("event-galleries", 21, "eventId", "1", "type", "2", "url", "/files/1-seed.jpg");
        openGallery("bruno@example.com", 1, 20);
        String api = MainApp.getConfiguration().getApi().getBaseUrl();
        // Nothing listens on port 1 of the loopback, so the next page request fails and the empty
        // state shows.
        MainApp.getConfiguration().getApi().setBaseUrl("http://127.0.0.1:1/");
        grid.scrollBy(0, 100000);
        waitFor(() -> gallery().getView().findViewById(R.id.LayoutEmptyState).getVisibility() == View.VISIBLE);
        MainApp.getConfiguration().getApi().setBaseUrl(api);
        // Moving back a little before scrolling to the end again gives the list a new scroll
        // toward its end; 25 items then prove the failed page was asked for again.
        grid.scrollBy(0, -100);
        grid.scrollBy(0, 100000);
        waitFor(() -> grid.getAdapter().getItemCount() == 25);
    }

    @Test
    public void emptyOrUnreachableGallerySaysSo() throws Exception {
        // Event 3 has no items, so the first page is empty and the empty text shows.
        openGallery("bruno@example.com", 3, 0);
        assertEquals(View.VISIBLE, gallery().getView().findViewById(R.id.LayoutEmptyState).getVisibility());
        assertEquals("No photos yet. Be the first to share one!", text(gallery().getView(), R.id.txtEmptyState));

        openGallery("bruno@example.com", 1, 4);
        View page = gallery().getView();
        assertEquals(View.GONE, page.findViewById(R.id.LayoutEmptyState).getVisibility());
        // With the backend stopped, the refresh fails.
        backend.stop();
        SwipeRefreshLayout pull = page.findViewById(R.id.swipe_refresh_layout);
        // The spinner is switched on by hand so that waiting for it to go off shows the refresh
        // has ended; onRefresh is called directly instead of by a swipe.
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) gallery()).onRefresh();
        waitFor(() -> !pull.isRefreshing());
        assertEquals(View.VISIBLE, page.findViewById(R.id.LayoutEmptyState).getVisibility());
    }

    @Test
    public void photoDialogLikesReportsAndShares() throws Exception {
        openGallery("bruno@example.com", 1, 4);
        View photo = openPhoto(2);
        assertEquals("2 of 3", text(photo, R.id.txtTotalPicture));
        assertEquals("Bruno Costa", text(photo, R.id.txtUserName));
        assertFalse(text(photo, R.id.txtTime).isEmpty());
        // Position 2 starts with one like from someone else, hence "1" and a dark heart.
        assertEquals("1", text(photo, R.id.txtLoveTotal));
        assertEquals("1", text(photo, R.id.txtCommentTotal));
        assertEquals(R.mipmap.ic_love_dark, heart(photo));

        photo.findViewById(R.id.txtLoveTotal).performClick();
        // The count and heart change right after the tap, before the server answers.
        assertEquals("2", text(photo, R.id.txtLoveTotal));
        assertEquals(R.mipmap.ic_love, heart(photo));
        // The backend then holds three like rows for this item; the user's second row is the new
        // one, with status "1".
        waitFor(() -> rows("event-gallery-likes", "eventGalleryId", 2).size() == 3);
        List<JsonObject> mine = rows("event-gallery-likes", "userId", 2);
        assertEquals(2, mine.size());
        assertEquals("1", mine.get(1).get("status").getAsString());
        // The created like keeps its row's id, so the next tap updates that row.
        List<PhotoGallery> shown = (List<PhotoGallery>) gallery().getChildFragmentManager().findFragmentByTag("PhotoGalleryDialog").getArguments().getSerializable("data");
        // The wait reads the list kept in the dialog's arguments until one of its likes carries
        // the new row's id.
        waitFor(() -> shown.stream().flatMap(p -> p.getLikes().getData().stream()).anyMatch(l -> l.getId() == mine.get(1).get("id").getAsLong()));

        photo.findViewById(R.id.txtLoveTotal).performClick();
        assertEquals("1", text(photo, R.id.txtLoveTotal));
        // The second tap sets the same row's status to "0" instead of adding a row, so item 2
        // still has three like rows.
        waitFor(() -> "0".equals(rows("event-gallery-likes", "userId", 2).get(1).get("status").getAsString()));
        assertEquals(3, rows("event-gallery-likes", "eventGalleryId", 2).size());

        photo.findViewById(R.id.imgMore).performClick();
        // Item 0 of the more menu sends a report.
        shadowOf((AlertDialog) latestDialog()).clickOnItem(0);
        waitFor(() -> alerts().contains("Yay! / Thank you. This photo has been reported."));
        JsonObject report = rows("event-gallery-reports").get(0);
        // The report records the gallery item (2) and the user (2).
        assertEquals("2", report.get("eventGalleryId").getAsString());
        assertEquals("2", report.get("userId").getAsString());

        photo.findViewById(R.id.imgShare).performClick();
        // Sharing opens a chooser that wraps the send intent with the fixed app text.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Check out this cool app! https://play.google.com/store/apps/details?id=com.dorsalia.mobile",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ownLikeIsPatchedAndRefusedRequestsAreShown() throws Exception {
        openGallery("bruno@example.com", 1, 4);
        View photo = openPhoto(1);
        assertEquals("2", text(photo, R.id.txtLoveTotal));
        assertEquals(R.mipmap.ic_love, heart(photo));
        photo.findViewById(R.id.txtLoveTotal).performClick();
        assertEquals("1", text(photo, R.id.txtLoveTotal));
        // Position 1 already holds this user's like in row 1, so a tap clears it by setting that
        // row's status to "0", and no row is added: there are still 4.
        waitFor(() -> "0".equals(rows("event-gallery-likes", "id", 1).get(0).get("status").getAsString()));
        assertEquals(4, rows("event-gallery-likes").size());

        app.getSharedPreferences(MainApp.PREF_NAME, 0).edit().remove(MainApp.PREF_KEY_USER_TOKEN).commit();
        photo.findViewById(R.id.imgMore).performClick();
        shadowOf((AlertDialog) latestDialog()).clickOnItem(0);
        // Without a token the report is refused, and no report row is stored.
        waitFor(() -> alerts().contains(" / Please sign in"));
        assertTrue(rows("event-gallery-reports").isEmpty());
    }

    @Test
    public void photoCommentsPageNewestFirstAndPostTextOrGif() throws Exception {
        signIn("chen@example.com");
        // Twenty-one comments are added to item 1, numbered by "#"; with its two earlier comments
        // that makes 23. Newest comes first, so page one runs from "Comment 21" down to "Comment
        // 2", and page two adds three, ending with "Nice shot!".
        add("event-gallery-comments", 21, "eventGalleryId", "1", "comment", "Comment #", "giphyUrl", "");
        openGallery("bruno@example.com", 1, 4);
        View photo = openPhoto(1);
        assertEquals("23", text(photo, R.id.txtCommentTotal));
        photo.findViewById(R.id.txtCommentTotal).performClick();
        PhotoCommentActivity screen = follow(PhotoCommentActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("Photo comments", text(screen.getWindow().getDecorView(), R.id.txtToolbarTitle));
        assertEquals("Comment 21", text(row(list, 0), R.id.txtComment));
        assertEquals("Chen Wei", text(row(list, 0), R.id.txtName));
        assertEquals("Comment 2", text(row(list, 19), R.id.txtComment));
        row(list, 0);
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == 23);
        assertEquals("Nice shot!", text(row(list, 22), R.id.txtComment));

        click(screen, R.id.LayoutSend);
        // Sending empty input adds no row.
        assertEquals(23, list.getAdapter().getItemCount());
        ForumTest.input(screen).setText("Lovely light");
        click(screen, R.id.LayoutSend);
        // The posted comment shows at the top at once, and the input is cleared.
        assertEquals("Lovely light", text(row(list, 0), R.id.txtComment));
        assertEquals("Bruno Costa", text(row(list, 0), R.id.txtName));
        assertEquals("", ForumTest.input(screen).getText().toString());
        waitFor(() -> rows("event-gallery-comments", "comment", "Lovely light").size() == 1);
        JsonObject sent = rows("event-gallery-comments", "comment", "Lovely light").get(0);
        assertEquals("2", sent.get("userId").getAsString());
        assertEquals("1", sent.get("eventGalleryId").getAsString());
        assertEquals("", sent.get("giphyUrl").getAsString());

        String gif = ForumTest.pickGif(this, screen, 0);
        click(screen, R.id.LayoutSend);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.imgGif).getVisibility());
        // A GIF comment shows the image and hides the text, and the GIF preview area is hidden
        // again after sending.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.txtComment).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.LayoutImageComment).getVisibility());
        waitFor(() -> rows("event-gallery-comments", "giphyUrl", gif).size() == 1);
        assertEquals("", rows("event-gallery-comments", "giphyUrl", gif).get(0).get("comment").getAsString());
        // Twenty-six counts comment rows for every gallery item: this photo's 23 plus two new ones
        // give 25, and the other row belongs to another photo.
        assertEquals(26, rows("event-gallery-comments").size());
    }

    /** A next page of photo comments that fails is asked again; a comment that cannot be posted leaves the list with the server's reason. */
    @Test
    public void photoCommentsAskAFailedPageAgainAndTakeBackAFailedPost() throws Exception {
        signIn("chen@example.com");
        add("event-gallery-comments", 21, "eventGalleryId", "1", "comment", "Comment #", "giphyUrl", "");
        openGallery("bruno@example.com", 1, 4);
        openPhoto(1).findViewById(R.id.txtCommentTotal).performClick();
        PhotoCommentActivity screen = follow(PhotoCommentActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // The next page is first made to fail through an unreachable address and is then expected
        // to arrive, bringing the list to 23.
        nextPageFailsThenComes(list, "http://127.0.0.1:1/", 23);

        // The extra path segment sends the post to a path the backend does not know; its message
        // is shown, the list falls back to 23, and "Comment 21" is on top again.
        MainApp.getConfiguration().getApi().setBaseUrl("http://127.0.0.1:" + backend.port() + "/missing/");
        ForumTest.input(screen).setText("Lovely light");
        click(screen, R.id.LayoutSend);
        waitFor(() -> "Not found: missing/event-gallery-comments".equals(alertMessage()) && list.getAdapter().getItemCount() == 23);
        assertEquals("Comment 21", text(row(list, 0), R.id.txtComment));
    }

    @Test
    public void photoDialogComesBackFromItsArgumentsAndAlertsAfterItIsClosed() throws Exception {
        openGallery("bruno@example.com", 1, 4);
        openPhoto(2);
        // The system recreates a dialog from its class and its arguments, parcelled.
        DialogFragment shown = (DialogFragment) gallery().getChildFragmentManager().findFragmentByTag("PhotoGalleryDialog");
        Parcel parcel = Parcel.obtain();
        // Writing the arguments to a Parcel and reading them back acts like the system rebuilding
        // the dialog, so the new dialog gets copies and not the original objects.
        parcel.writeBundle(shown.getArguments());
        parcel.setDataPosition(0);
        Bundle arguments = parcel.readBundle(getClass().getClassLoader());
        // The first dialog is dismissed first, so only one fragment holds the tag.
        shown.dismiss();
        idle(0);
        // instantiate builds the dialog from its class name and sets the read-back arguments, as
        // the system does.
        DialogFragment again = (DialogFragment) Fragment.instantiate(agenda, PhotoGalleryDialog.class.getName(), arguments);
        again.show(gallery().getChildFragmentManager(), "PhotoGalleryDialog");
        idle(0);
        View photo = again.getView();
        assertEquals("2 of 3", text(photo, R.id.txtTotalPicture));
        assertEquals("Bruno Costa", text(photo, R.id.txtUserName));
        tap(photo.findViewById(R.id.txtCommentTotal));
        // The comments screen is started with event 1, so the event survived the parcel round
        // trip.
        assertEquals(1, ((Event) shadowOf(app).getNextStartedActivity().getSerializableExtra("event")).getId());
        again.getDialog().onBackPressed();
        idle(0);

        // Left with back before its like or report is answered: the failure still shows on the guide.
        try (ServerSocket silent = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
            MainApp.getConfiguration().getApi().setBaseUrl("http://127.0.0.1:" + silent.getLocalPort() + "/");
            tap(openPhoto(2).findViewById(R.id.txtLoveTotal));
            ((DialogFragment) gallery().getChildFragmentManager().findFragmentByTag("PhotoGalleryDialog")).getDialog().onBackPressed();
            idle(0);
            tap(openPhoto(1).findViewById(R.id.imgMore));
            shadowOf((AlertDialog) latestDialog()).clickOnItem(0);
            ((DialogFragment) gallery().getChildFragmentManager().findFragmentByTag("PhotoGalleryDialog")).getDialog().onBackPressed();
            idle(0);
        }
        // Both pending requests fail after their dialogs are gone, and each still puts a
        // connection alert on the guide, two in all.
        waitFor(() -> alerts().stream().filter("Connection problem / Please check your internet connection and try again."::equals).count() == 2);
    }
}
