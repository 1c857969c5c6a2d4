package com.dorsalia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import okhttp3.OkHttpClient;

import static org.robolectric.Shadows.shadowOf;

/** Base of the event and guide tests: the seed's time zone (+07:00), waiting for the app's requests, reading what the screens show. */
public abstract class EventJobTest extends GuideTest {
    private TimeZone zone;

    @Before
    public void zone() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+07:00"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Runs the main looper until no request of the app is running and nothing is left to run. */
    protected static void settle() {
        long end = System.nanoTime() + 15_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // A call counts as running until its callback has been posted to the main looper.
            if (client().dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) return;
            if (System.nanoTime() > end) throw new AssertionError("requests still running");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The app's HTTP client, whose dispatcher tells which requests are running. */
    protected static OkHttpClient client() {
        try {
            Field f = RestClientUtils.class.getDeclaredField("client");
            f.setAccessible(true);
            return (OkHttpClient) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The shown texts under a view, in layout order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The view under root that shows the text. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static String message(AlertDialog alert) {
        return shadowOf(alert).getMessage().toString();
    }

    protected static void press(AlertDialog alert) {
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The view of a pager's page, as its adapter holds it. */
    protected static View page(ViewPager pager, int i) {
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** The survey dialog the screen has open. */
    protected static DialogFragment survey(FragmentActivity screen) {
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("SurveyDialog");
    }

    /** Answers the seed's two-question survey open on the screen (an option, then text) and submits it. */
    protected static void answerSurvey(FragmentActivity screen, String option, String text) {
        ViewPager pager = survey(screen).getDialog().findViewById(R.id.view_pager);
        View next = survey(screen).getDialog().findViewById(R.id.txtNext);
        withText(page(pager, 0), option).performClick();
        next.performClick();
        settle();
        ((TextView) page(pager, 1).findViewById(R.id.txtAnswer)).setText(text);
        next.performClick();
        settle();
    }
}
