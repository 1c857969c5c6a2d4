/*
 * Static helpers with no state of their own. What they share sits in SharedPreferences under
 * MainApp.PREF_NAME: the user setting JSON and a map from session id to calendar event id.
 * addEventSessionCalendar and deleteEventSessionCalendar both read that map through
 * loadSessionCalendarEvents and write it back with savePrefStr. The date helpers all parse through
 * getEventDate with API_DATE_FORMAT. Most intent helpers go through the private startActivity,
 * which logs a missing target app instead of throwing.
 */
package com.dorsalia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.data.Attendances;
import com.dorsalia.data.AttendancesData;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.UserSettingData;
import com.dorsalia.mobile.Config;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.view.ProgressDialog;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Call;

import timber.log.Timber;

/**
 * The app's shared helpers: alerts and toasts, preferences, dates as the API sends them and as the
 * screens show them, the calendar entries of bookmarked sessions, and intents to other apps.
 */
public class Utils {
    /**
     * The API's date format, e.g. "2026-12-20T09:00:00+0700".
     */
    public static final String API_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";

    //==============================================================================================
    // ALERTS
    //==============================================================================================

    public static void showAlert(Context context, String title, String message) {
        // The button label comes from the platform's own OK string, so it follows the device
        // language.
        showAlert(context, title, message, context.getString(android.R.string.ok));
    }

    public static void showAlert(Context context, String title, String message, String buttonText) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, buttonText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * An alert that stays until its button is tapped, which then runs onOk: for a screen that can't
     * go on without what failed, so that the user asks again.
     */
    public static void showAlert(Context context, String title, String message, DialogInterface.OnClickListener onOk) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // Back and touches outside do nothing, so the button, and with it onOk, is the only way to
        // close this alert.
        alertDialog.setCancelable(false);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), onOk);
        alertDialog.show();
    }

    /**
     * The server's "message" when the body is JSON with that key, otherwise the generic error text.
     */
    public static String getErrorMessage(Context context, String responseStr) {
        // The generic text stays whenever parsing throws, whatever the exception, as with a null
        // body or one that is not JSON.
        String message = context.getString(R.string.error);
        try {
            message = new JSONObject(responseStr).optString("message", message);
        } catch (Exception e) {
        }
        return message;
    }

    public static void showToast(Context context, String message, boolean isLong) {
        Toast.makeText(context, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * A toast in the middle of the screen, for confirmations such as "added to schedule".
     */
    public static void showToasty(Context context, String message, boolean isLong) {
        Toast toast = Toast.makeText(context, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // Zero offsets keep the toast exactly centred.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void dismissProgressDialog(ProgressDialog progressDialog) {
        try {
            // A null dialog or one that is already closed is left alone.
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        } catch (IllegalArgumentException e) {
            // The window went away with its activity.
            Timber.e(e);
        }
    }

    //==============================================================================================
    // PREFERENCES
    //==============================================================================================

    public static void savePrefStr(Context context, String prefName, String key, String value) {
        // commit writes to disk before returning and blocks the calling thread until then; its
        // success result is ignored.
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static void savePrefLong(Context context, String prefName, String key, long value) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }

    public static String loadPrefStr(Context context, String prefName, String key) {
        // A missing key reads as "" and never as null, so callers test length() rather than null.
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Fetches the signed-in user's setting and stores it where MainApp.getUserSettingData() reads
     * it. Failures leave the stored setting as it was.
     */
    public static void loadUserSetting() {
        // Locale.US keeps the id in ASCII digits whatever language the device uses.
        String path = String.format(Locale.US, Config.PATH_USER_DETAIL_SETTING, MainApp.getCurrentUserId());
        // No params means no query string; this overload sends no Facebook token.
        RestClientUtils.get(path, null, new HttpCallback() {
            @Override
            public void onResponse(Call call, int statusCode, String responseData) {
                // Only 200 counts: any other status, 201 included, is logged and the stored
                // setting stays as it was.
                if (statusCode != HttpURLConnection.HTTP_OK) {
                    Timber.e("USER SETTING Failed JSON, code:" + statusCode + ", response:" + responseData);
                    return;
                }
                Gson gson = new Gson();
                try {
                    UserSettingData data = gson.fromJson(responseData, UserSettingData.class);
                    // Only the inner data object is written back as JSON, not the whole response,
                    // so the preference holds the setting itself.
                    if (data != null && data.getData() != null) {
                        savePrefStr(MainApp.getInstance(), MainApp.PREF_NAME, MainApp.PREF_KEY_USER_SETTING,
                                gson.toJson(data.getData()));
                    }
                } catch (Exception e) {
                    Timber.e(e);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("USER SETTING Failed String, response:" + e);
            }
        });
    }

    public static String getStringFromAsset(Context context, String fileName) {
        // try-with-resources closes the asset stream on success and on failure alike.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            // The text is decoded as UTF-8. A missing or unreadable asset returns null, so callers
            // must check for it.
            return out.toString("UTF-8");
        } catch (IOException e) {
            Timber.e(e);
            return null;
        }
    }

    //==============================================================================================
    // VIEWS AND TEXT
    //==============================================================================================

    public static int dp2px(Context context, int dp) {
        // The dp value is multiplied by the screen density and rounded: 16 dp at density 2.0 gives
        // 32 px, and 3 dp at 1.5 gives 4.5, which rounds to 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int dpToPx(Context context, int dp) {
        return dp2px(context, dp);
    }

    /**
     * Accepts a theme colour with or without its leading "#".
     */
    public static String getParseColor(String color) {
        // Trimming comes first, so " #FF0000" keeps its hash; "FF0000" becomes "#FF0000". A null
        // colour throws.
        color = color.trim();
        return color.startsWith("#") ? color : "#" + color;
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        // From API 24 the legacy mode asks for the same output the older one-argument call gives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * A count in short form: 999, 1.2K, 3M.
     */
    public static String formatView(long count) {
        if (count < 1000) return String.valueOf(count);
        // One decimal, then a trailing ".0" is dropped: 1000 gives "1.0", which becomes "1K"; 1234
        // gives "1.2K".
        if (count < 1000000) return trimZero(String.format(Locale.US, "%.1f", count / 1000.0)) + "K";
        // There is no larger unit, so 3,000,000 gives "3M" and 2,500,000,000 gives "2500M".
        return trimZero(String.format(Locale.US, "%.1f", count / 1000000.0)) + "M";
    }

    private static String trimZero(String number) {
        // Only an exact ".0" ending is cut, so "1.5" stays as it is.
        return number.endsWith(".0") ? number.substring(0, number.length() - 2) : number;
    }

    /**
     * Cuts the text to maxLine lines once it is laid out and ends it with the expand label given as
     * HTML; expandText is the label's plain text, used to make room for it.
     */
    public static void makeTextViewResizable(final TextView textView, final int maxLine,
                                             final String expandText, final String expandHtml) {
        // The listener waits for the first layout, when the line count and line ends are known.
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the relayout caused by setText below
                // doesn't run it again.
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Text with no layout yet, or that fits in maxLine lines, is left untouched.
                if (textView.getLayout() == null || textView.getLineCount() <= maxLine) return;
                // The cut starts at the end offset of the last allowed line and takes off room for
                // the label and the 4 characters of "... ": a line end of 120 with "Read more" (9)
                // cuts at 107.
                int end = textView.getLayout().getLineEnd(maxLine - 1) - expandText.length() - 4;
                // The cut is clamped at 0 when the label needs more room than the lines hold.
                CharSequence text = textView.getText().subSequence(0, Math.max(0, end));
                textView.setText(TextUtils.concat(text, "... ", fromHtml(expandHtml)));
            }
        });
    }

    public static void hideAllSoftKeyboard(View view) {
        hideAllSoftKeyboard(view, false);
    }

    /**
     * Hides the keyboard shown for any field in view's window; with clearFocus the focused field
     * inside view also loses its focus.
     */
    public static void hideAllSoftKeyboard(View view, boolean clearFocus) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view's window token identifies the whole window, so whichever field owns the
        // keyboard, the keyboard is hidden; a null manager is skipped.
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // findFocus searches only view and its children.
        View focused = view.findFocus();
        if (clearFocus && focused != null) focused.clearFocus();
    }

    public static boolean isValidEmail(CharSequence email) {
        // Null or empty input is rejected before the regex runs.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    //==============================================================================================
    // DATES
    //==============================================================================================

    public static String getFormattedEventDate(Date date) {
        // Locale.US keeps the digits ASCII; the offset is that of the formatter's default zone,
        // the device's.
        return new SimpleDateFormat(API_DATE_FORMAT, Locale.US).format(date);
    }

    /**
     * An API date shown with pattern in the device's time zone; "" when it does not parse.
     */
    public static String getFormattedEventDate(String date, String pattern) {
        // Each call builds its own SimpleDateFormat, as that class must not be shared between
        // threads.
        Date parsed = getEventDate(date);
        // The device locale sets the month names; e.g. "dd MMM yyyy" gives "20 Dec 2026" in
        // English.
        return parsed == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(parsed);
    }

    /**
     * An API date, or null when it is missing or does not parse.
     */
    public static Date getEventDate(String date) {
        if (date == null) return null;
        try {
            // A text whose start does not match the format throws; the error is logged and null is
            // returned.
            return new SimpleDateFormat(API_DATE_FORMAT, Locale.US).parse(date);
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    /**
     * "20 Dec 2026" for a one-day event, otherwise "20 Dec 2026 - 22 Dec 2026".
     */
    public static String getEventDateStr(String startDate, String endDate) {
        String start = getFormattedEventDate(startDate, "dd MMM yyyy");
        String end = getFormattedEventDate(endDate, "dd MMM yyyy");
        // An end date that is missing or unparsed gives "", and then only the start date is shown.
        return end.length() == 0 || end.equals(start) ? start : start + " - " + end;
    }

    /**
     * "09:00 - 17:00".
     */
    public static String getEventTimeStr(String startDate, String endDate) {
        String start = getFormattedEventDate(startDate, "HH:mm");
        String end = getFormattedEventDate(endDate, "HH:mm");
        // The end time is left out only when it is empty; equal times still show as a range.
        return end.length() == 0 ? start : start + " - " + end;
    }

    /**
     * How long ago a moment in milliseconds was, e.g. "5 minutes ago", in the device's language.
     */
    public static String getTimeAgo(long time) {
        // Seconds are the smallest unit shown. A time in the future yields the "in 5 minutes" form
        // instead.
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS).toString();
    }

    //==============================================================================================
    // EVENTS
    //==============================================================================================

    public static boolean isJoinEvent(Attendances attendances, long userId) {
        // A null attendance list, or one with null data, counts as not joined.
        if (attendances == null || attendances.getData() == null) return false;
        for (AttendancesData attendancesData : attendances.getData()) {
            // The scan stops at the first attendance whose user id matches.
            if (attendancesData.getUserId() == userId) return true;
        }
        return false;
    }

    /**
     * Adds the session to the device's first calendar and remembers the calendar event under the
     * session id, so that deleteEventSessionCalendar can remove it.
     */
    public static void addEventSessionCalendar(long sessionId, Context context, String title, String description,
                                               String location, long startMillis, long endMillis) {
        ContentResolver resolver = context.getContentResolver();
        try {
            long calendarId = -1;
            // No selection or sort is given, so the first row the provider returns is taken,
            // whatever the calendar.
            Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                    new String[]{CalendarContract.Calendars._ID}, null, null, null);
            if (cursor != null) {
                // An empty cursor leaves calendarId at -1.
                if (cursor.moveToFirst()) calendarId = cursor.getLong(0);
                cursor.close();
            }
            if (calendarId < 0) {
                Timber.e("No calendar to add session " + sessionId + " to");
                return;
            }

            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            values.put(CalendarContract.Events.TITLE, title);
            values.put(CalendarContract.Events.DESCRIPTION, description);
            values.put(CalendarContract.Events.EVENT_LOCATION, location);
            values.put(CalendarContract.Events.DTSTART, startMillis);
            values.put(CalendarContract.Events.DTEND, endMillis);
            // The provider requires a time zone for timed events; the device zone's id is used.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, values);
            // A failed insert returns null, and then nothing is remembered.
            if (uri == null) return;

            JSONObject sessionEvents = loadSessionCalendarEvents(context);
            // parseId reads the event's row id from the end of the returned URI. The map's keys
            // are session ids as strings, so adding a session again overwrites the id stored
            // earlier.
            sessionEvents.put(String.valueOf(sessionId), ContentUris.parseId(uri));
            savePrefStr(context, MainApp.PREF_NAME, MainApp.PREF_KEY_EVENT_SESSION_CALENDAR, sessionEvents.toString());
        } catch (SecurityException | JSONException e) {
            Timber.e(e);
        }
    }

    public static void deleteEventSessionCalendar(long sessionId, Context context) {
        JSONObject sessionEvents = loadSessionCalendarEvents(context);
        String key = String.valueOf(sessionId);
        // A session with no stored event is left alone, with no provider call.
        if (!sessionEvents.has(key)) return;
        try {
            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, sessionEvents.getLong(key));
            context.getContentResolver().delete(uri, null, null);
        } catch (SecurityException | JSONException e) {
            Timber.e(e);
        }
        // The entry is dropped even when the delete threw, so a later call won't try that event
        // again.
        sessionEvents.remove(key);
        savePrefStr(context, MainApp.PREF_NAME, MainApp.PREF_KEY_EVENT_SESSION_CALENDAR, sessionEvents.toString());
    }

    private static JSONObject loadSessionCalendarEvents(Context context) {
        String json = loadPrefStr(context, MainApp.PREF_NAME, MainApp.PREF_KEY_EVENT_SESSION_CALENDAR);
        try {
            // An empty preference or corrupt JSON gives a fresh empty map, so callers never see
            // null.
            if (json.length() > 0) return new JSONObject(json);
        } catch (JSONException e) {
            Timber.e(e);
        }
        return new JSONObject();
    }

    //==============================================================================================
    // FILES, OTHER APPS, EXIT
    //==============================================================================================

    /**
     * The app's folder on external storage (no permission needed), or its internal files folder
     * when there is no external storage.
     */
    public static String getSDCardPath() {
        // getExternalFilesDir returns null when shared storage is not mounted.
        File dir = MainApp.getInstance().getExternalFilesDir(null);
        return (dir != null ? dir : MainApp.getInstance().getFilesDir()).getAbsolutePath();
    }

    public static void openURL(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;
        if (!url.startsWith("http://") && !url.startsWith("https://")) url = "http://" + url;
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openInstagramProfile(Context context, String username) {
        // An empty username opens nothing.
        if (!TextUtils.isEmpty(username)) openURL(context, "https://www.instagram.com/" + username);
    }

    public static void openTwitterProfile(Context context, String username) {
        if (!TextUtils.isEmpty(username)) openURL(context, "https://twitter.com/" + username);
    }

    /**
     * Opens the store app on the package's page, or its web page when there is no store app.
     */
    public static void openAppStore(Context context, String packageName) {
        try {
            // A market: URL only opens in a store app; without one the exception leads to the web
            // page.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            openURL(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    public static String getPlayStoreUrl() {
        return "https://play.google.com/store/apps/details?id=" + MainApp.getInstance().getPackageName();
    }

    public static void sendEmail(Context context, String email, String subject, String body) {
        // fromParts encodes the address into the mailto URI, so only mail apps answer
        // ACTION_SENDTO.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(context, intent);
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void callPhone(Context context, String phoneNumber) {
        // ACTION_DIAL needs no call permission, since nothing is dialled until the user taps call.
        startActivity(context, new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null)));
    }

    public static void shareSocialMedia(Context context, String subject, String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        // The chooser shows each time, with the subject as its title, even when a default share
        // app is set.
        startActivity(context, Intent.createChooser(intent, subject));
    }

    private static void startActivity(Context context, Intent intent) {
        try {
            // A missing target app is only logged; the user sees nothing.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.e(e);
        }
    }

    /**
     * Ends the Facebook session, if the SDK has been set up.
     */
    public static void FacebookLogout() {
        if (FacebookSdk.isInitialized()) LoginManager.getInstance().logOut();
    }

    public static void exitApp(Activity activity) {
        // This activity and those below it in the task with the same affinity are finished; the
        // process itself is not ended.
        activity.finishAffinity();
    }
}
