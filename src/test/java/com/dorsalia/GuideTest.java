package com.dorsalia;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsalia.activity.AgendaActivity;
import com.dorsalia.data.Event;
import com.dorsalia.mobile.MainApp;
import com.google.gson.Gson;

import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Tests that open the event guide as the event detail screen does, on a screen tall enough to lay out whole lists. */
@Config(qualifiers = "w480dp-h1600dp")
public abstract class GuideTest extends AppTest {
    static final String INC_EV_FULL = "attendances:sort(-id),attendances.user.profile,attendances.user.setting,surveyPresetQuestions.answers,reviewPresetQuestions.answers";

    /** The event as the backend returns it to the event detail screen. */
    Event event(long id) throws Exception {
        return new Gson().fromJson(call("events/" + id + "?include=" + INC_EV_FULL, null, MainApp.getUserToken()).get("data"), Event.class);
    }

    /**
     * The guide once its own requests (the event, then the survey check, the menu's counts) have
     * ended, so that a later answer or prompt cannot land over what a test does next.
     */
    AgendaActivity guide(long eventId) throws Exception {
        AgendaActivity guide = start(AgendaActivity.class, new Intent(app, AgendaActivity.class).putExtra("event", event(eventId)));
        EventJobTest.settle();
        return guide;
    }

    /** The texts of the shown views with this id, in screen order. */
    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        if (!root.isShown()) return out;
        if (root.getId() == id && root instanceof TextView) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    /** The shown view with this id whose text (or whose row's view textId) reads text. */
    static View find(View root, int textId, String text) {
        if (!root.isShown()) return null;
        if (root.getId() == textId && root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), textId, text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The list row (a RecyclerView's child) holding the shown text. */
    static View row(View root, int textId, String text) {
        View v = find(root, textId, text);
        while (v != null && !(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** A tap, then the main looper runs (as between a user's taps). */
    static void tap(View v) {
        v.performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void setField(Object target, String name, Object value) throws ReflectiveOperationException {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }
}
