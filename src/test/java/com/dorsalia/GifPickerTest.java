package com.dorsalia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorsalia.activity.ForumCommentActivity;
import com.dorsalia.mobile.R;
import com.ixdarex.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J40: the GIF picker that the comment screens open, and what they do with the GIF it returns. */
public class GifPickerTest extends AppTest {
    /** Taps the comment screen's GIF control and gives the picker it starts, checked to be asked for result 1111. */
    static MainActivity openPicker(AppTest test, Activity screen) {
        test.click(screen, R.id.txtGif);
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MainActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(1111, asked.requestCode);
        MainActivity picker = Robolectric.buildActivity(MainActivity.class, asked.intent).setup().get();
        test.waitFor(() -> picker.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        return picker;
    }

    /** Hands the picker's own result to the comment screen that asked for it. */
    static void answer(Activity screen, MainActivity picker) {
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Picks the trending GIF at the position for the comment screen; gives its URL. */
    static String pickGif(AppTest test, Activity screen, int position) {
        MainActivity picker = openPicker(test, screen);
        test.row(picker.findViewById(R.id.rvTrending), position).performClick();
        answer(screen, picker);
        return shadowOf(picker).getResultIntent().getDataString();
    }

    /** The comment screen's text box (its rows have views of the same id). */
    static EditText input(Activity screen) {
        return ((View) screen.findViewById(R.id.txtGif).getParent()).findViewById(R.id.txtComment);
    }

    private ForumCommentActivity commentScreen() throws Exception {
        signIn("bruno@example.com");
        ForumCommentActivity screen = start(ForumCommentActivity.class, new Intent(app, ForumCommentActivity.class)
                .putExtra("event", event(1)).putExtra("eventSession", session(2)));
        waitFor(() -> screen.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        return screen;
    }

    private String gifUrl(int id) {
        return "http://127.0.0.1:" + gifServer.port() + "/media/" + id + "-gif.gif";
    }

    private static int sendColor(Activity screen) {
        return ((ColorDrawable) ((ImageView) screen.findViewById(R.id.imgBackSend)).getDrawable()).getColor();
    }

    @Test
    public void searchesOrBrowsesTrendingAndReturnsTheTappedGif() throws Exception {
        ForumCommentActivity screen = commentScreen();
        MainActivity picker = openPicker(this, screen);
        RecyclerView trending = picker.findViewById(R.id.rvTrending);
        RecyclerView search = picker.findViewById(R.id.rvSearch);
        EditText query = picker.findViewById(R.id.txtSearch);
        assertEquals(20, trending.getAdapter().getItemCount());
        trending.scrollBy(0, 100000);
        waitFor(() -> trending.getAdapter().getItemCount() == 25);

        query.setText("cat");
        idle(999);
        assertEquals(View.GONE, search.getVisibility());
        idle(1);
        waitFor(() -> search.getAdapter().getItemCount() == 3 && picker.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, search.getVisibility());
        assertEquals(View.GONE, trending.getVisibility());
        query.setText("ca");
        assertEquals(View.VISIBLE, trending.getVisibility());
        assertEquals(View.GONE, search.getVisibility());
        query.setText("cat");
        idle(1000);
        waitFor(() -> search.getVisibility() == View.VISIBLE && picker.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        row(search, 2).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(gifUrl(21), shadowOf(picker).getResultIntent().getDataString());

        answer(screen, picker);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.LayoutImageComment).getVisibility());
        assertEquals(0xff1e88e5, sendColor(screen));
        click(screen, R.id.imgCloseImage);
        assertEquals(View.GONE, screen.findViewById(R.id.LayoutImageComment).getVisibility());
        assertEquals(0xff8e8e8e, sendColor(screen));
        click(screen, R.id.LayoutSend);
        idle(100);
        assertEquals(6, rows("event-session-comments").size());
    }

    @Test
    public void typingRestartsThePauseClosingReturnsNothingAndFailuresAlert() throws Exception {
        ForumCommentActivity screen = commentScreen();
        MainActivity picker = openPicker(this, screen);
        RecyclerView search = picker.findViewById(R.id.rvSearch);
        EditText query = picker.findViewById(R.id.txtSearch);
        query.setText("hap");
        idle(600);
        query.setText("happ");
        idle(600);
        assertEquals(View.GONE, search.getVisibility());
        idle(400);
        waitFor(() -> search.getAdapter().getItemCount() == 3);

        click(picker, R.id.btnClose);
        answer(screen, picker);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertEquals(View.GONE, screen.findViewById(R.id.LayoutImageComment).getVisibility());

        gifServer.stop();
        MainActivity offline = openPicker(this, screen);
        assertTrue(alerts().contains("Connection problem / Please check your internet connection and try again."));
        assertEquals(0, ((RecyclerView) offline.findViewById(R.id.rvTrending)).getAdapter().getItemCount());
    }
}
