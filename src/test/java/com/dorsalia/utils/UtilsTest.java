package com.dorsalia.utils;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.dorsalia.AppTest;
import com.dorsalia.data.Event;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on: joining, e-mail shapes, the dates the screens show, calendar entries. */
public class UtilsTest extends AppTest {
    private final TimeZone zone = TimeZone.getDefault();
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    @Test
    public void isJoinEventOnlyForAnAttendee() {
        Gson gson = new Gson();
        Event event = gson.fromJson("{\"id\":1,\"attendances\":{\"data\":[{\"id\":4,\"userId\":2},{\"id\":9,\"userId\":5}]}}", Event.class);
        assertTrue(Utils.isJoinEvent(event.getAttendances(), 5));
        assertFalse(Utils.isJoinEvent(event.getAttendances(), 3));
        assertFalse(Utils.isJoinEvent(gson.fromJson("{\"id\":3,\"attendances\":{\"data\":[]}}", Event.class).getAttendances(), 5));
        assertFalse(Utils.isJoinEvent(gson.fromJson("{\"id\":3}", Event.class).getAttendances(), 5));
    }

    @Test
    public void isValidEmailTakesOnlyAddresses() {
        assertTrue(Utils.isValidEmail("ana@example.com"));
        assertTrue(Utils.isValidEmail("ana.maria+events@mail.example.co.id"));
        for (String bad : Arrays.asList(null, "", "ana", "ana@", "@example.com", "ana@example", "ana maria@example.com",
                "ana@@example.com", "ana@example..com", " ana@example.com")) {
            assertFalse(bad, Utils.isValidEmail(bad));
        }
    }

    @Test
    public void eventDatesShowInTheDeviceZone() {
        Locale.setDefault(Locale.US);
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"));
        assertEquals("14 Jan 2027", Utils.getEventDateStr("2027-01-14T08:00:00+0700", "2027-01-14T17:00:00+0700"));
        assertEquals("14 Jan 2027 - 15 Jan 2027", Utils.getEventDateStr("2027-01-14T08:00:00+0700", "2027-01-15T11:00:00+0700"));
        assertEquals("08:00 - 17:00", Utils.getEventTimeStr("2027-01-14T08:00:00+0700", "2027-01-14T17:00:00+0700"));
        assertEquals("15:30 - 17:00", Utils.getEventTimeStr("2027-01-14T08:30:00+0000", "2027-01-14T10:00:00+0000"));
        assertEquals("08:00", Utils.getEventTimeStr("2027-01-14T08:00:00+0700", null));
        assertEquals("14 Jan 2027", Utils.getEventDateStr("2027-01-14T08:00:00+0700", null));

        // In London a morning in Jakarta is still the day before; the agenda's day tabs follow it.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        assertEquals("13 Jan 2027 - 14 Jan 2027", Utils.getEventDateStr("2027-01-14T06:00:00+0700", "2027-01-14T09:00:00+0700"));
        assertEquals("23:00 - 02:00", Utils.getEventTimeStr("2027-01-14T06:00:00+0700", "2027-01-14T09:00:00+0700"));
        assertEquals("13/01 (WED)", Utils.getFormattedEventDate("2027-01-14T06:00:00+0700", "dd/MM (EEE)").toUpperCase());
        assertEquals("2027-01-14", Utils.getFormattedEventDate("2027-01-14T08:00:00+0700", "yyyy-MM-dd"));
        assertEquals("", Utils.getFormattedEventDate("14/01/2027", "yyyy-MM-dd"));
    }

    @Test
    public void newDatesReadBackAndShowHowLongAgo() {
        // A comment made here is stored with the API's form and shown by how long ago it was.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        Date made = new Date(System.currentTimeMillis() / 1000 * 1000 - 5 * 60_000);
        String sent = Utils.getFormattedEventDate(made);
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"));
        assertEquals(made, Utils.getEventDate(sent));
        assertEquals("5 minutes ago", Utils.getTimeAgo(Utils.getEventDate(sent).getTime()));
        assertEquals("3 days ago", Utils.getTimeAgo(System.currentTimeMillis() - 3 * 24 * 3600_000L));
        assertEquals("Oct 20, 2026", Utils.getTimeAgo(Utils.getEventDate("2026-10-20T05:00:00+0700").getTime()));
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        assertEquals("Oct 19, 2026", Utils.getTimeAgo(Utils.getEventDate("2026-10-20T05:00:00+0700").getTime()));
    }

    @Test
    public void calendarEntryOfASessionIsAddedToTheFirstCalendarAndDeletedAlone() {
        Calendar calendar = Robolectric.buildContentProvider(Calendar.class).create(CalendarContract.AUTHORITY).get();
        Utils.addEventSessionCalendar(11, app, "Keynote", "Opening talk", "Hall A", 1_800_000_000_000L, 1_800_003_600_000L);
        Utils.addEventSessionCalendar(12, app, "Workshop", "Hands-on", "Room 2", 1_800_090_000_000L, 1_800_097_200_000L);
        assertEquals(2, calendar.events.size());
        ContentValues keynote = calendar.events.get(0);
        assertEquals(7L, (long) keynote.getAsLong(CalendarContract.Events.CALENDAR_ID));
        assertEquals("Keynote", keynote.getAsString(CalendarContract.Events.TITLE));
        assertEquals("Hall A", keynote.getAsString(CalendarContract.Events.EVENT_LOCATION));
        assertEquals(1_800_000_000_000L, (long) keynote.getAsLong(CalendarContract.Events.DTSTART));
        assertEquals(1_800_003_600_000L, (long) keynote.getAsLong(CalendarContract.Events.DTEND));
        assertEquals(TimeZone.getDefault().getID(), keynote.getAsString(CalendarContract.Events.EVENT_TIMEZONE));

        Utils.deleteEventSessionCalendar(11, app);
        Utils.deleteEventSessionCalendar(11, app);
        assertEquals(1, calendar.events.size());
        assertEquals("Workshop", calendar.events.get(0).getAsString(CalendarContract.Events.TITLE));
    }

    /** The device's calendar provider (Robolectric has none): calendars 7 and 3, events by row id. */
    public static class Calendar extends ContentProvider {
        public final List<ContentValues> events = new ArrayList<>();
        private long lastId = 40;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{CalendarContract.Calendars._ID});
            cursor.addRow(new Object[]{7L});
            cursor.addRow(new Object[]{3L});
            return uri.equals(CalendarContract.Calendars.CONTENT_URI) ? cursor : null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            values.put(CalendarContract.Events._ID, ++lastId);
            events.add(values);
            return ContentUris.withAppendedId(uri, lastId);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            long id = ContentUris.parseId(uri);
            return events.removeIf(e -> e.getAsLong(CalendarContract.Events._ID) == id) ? 1 : 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
