/*
 * Routes a notification URL to a screen. parseNotificationURL compares the scheme with appName,
 * which is taken from the package name when the object is built. It then picks a handler by host
 * and reads ids from the path. Sessions and events are fetched through RestClientUtils behind a
 * progress dialog, parsed with Gson and handed to their activity as intent extras; user links open
 * an attendance list without a request. The field set by setEvent goes to the session and
 * attendance screens, so set it before parsing. A malformed URL throws inside the outer catch and
 * opens nothing.
 */
package com.dorsalia.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dorsalia.activity.AttendanceFBListActivity;
import com.dorsalia.activity.AttendanceListActivity;
import com.dorsalia.activity.EventDetailActivity;
import com.dorsalia.activity.EventSessionActivity;
import com.dorsalia.data.Event;
import com.dorsalia.data.EventDetailResponse;
import com.dorsalia.data.EventSession;
import com.dorsalia.data.EventSessionDataResponse;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.view.ProgressDialog;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;

import okhttp3.Call;

import timber.log.Timber;

/**
 * Opens the screen a notification URL points to. The URL scheme must equal the app name taken from
 * the package name, or be the deep-link scheme agenda. The host picks the kind of page, and the path
 * carries numeric ids.
 */
public class NotificationUtils {
    /**
     * Context for the dialog, string lookups and startActivity; every screen opens on top of it.
     */
    private Activity activity;
    /**
     * Shared by loadEventSession and loadEvent. Each dismisses the previous dialog before showing
     * a new one, and the callbacks dismiss whichever dialog was shown last.
     */
    ProgressDialog progressDialog;
    /**
     * Sent as the "event" extra to the session and attendance screens; it stays null unless
     * setEvent is called first.
     */
    Event event;
    String appPackageName = "";
    /**
     * Stays empty when the package name has fewer than three dot-separated parts or could not be
     * read.
     */
    String appName = "";
    /**
     * Read once when the object is built.
     */
    boolean isStandaloneApp = MainApp.isStandaloneApp();

    public NotificationUtils(Activity activity) {
        this.activity = activity;

        loadAppName();
    }

    /**
     * With three parts the app name is the middle one, and with four or more it is the third:
     * a.b.c gives b, and a.b.c.d gives c.
     */
    private void loadAppName() {
        try {
            appPackageName = MainApp.getInstance().getPackageName();
        } catch (Exception e) {

        }
        // Get app name
        String[] appParts = appPackageName.split("\\.");
        try {
            if (appParts.length == 3) {
                appName = appParts[1];
            } else if (appParts.length > 3) {
                appName = appParts[2];
            }
        } catch (Exception e) {

        }
    }

    public void setEvent(Event e) {
        event = e;
    }

    /**
     * A URL without a scheme or host makes the equalsIgnoreCase calls throw, and the outer catch
     * swallows the exception.
     */
    public void parseNotificationURL(String strURL) {
        try {
            Uri uri = Uri.parse(strURL);
            String protocol = uri.getScheme();
            String pageName = uri.getHost();
            String pagePath = uri.getPath();

            Timber.d("protocol " + protocol);
            Timber.d("host " + pageName);
            Timber.d("path " + pagePath);

            if (protocol.equalsIgnoreCase(appName) || protocol.equalsIgnoreCase("agenda")) {
                if (pageName.equalsIgnoreCase("event-sessions")) {
                    if (isStandaloneApp) {
                        // A path of /12 splits into an empty first part and 12, so the id sits at
                        // index 1. A missing or non-numeric id leaves 0, which loadEventSession
                        // ignores. Outside a standalone app this host opens nothing.
                        String[] pathParts = pagePath.split("\\/");
                        int id = 0;
                        try {
                            id = Integer.parseInt(pathParts[1]);
                        } catch (Exception e) {
                        }

                        loadEventSession(id);
                    }
                } else if (pageName.equalsIgnoreCase("events")) {
                    String[] pathParts = pagePath.split("\\/");
                    int id = 0;
                    try {
                        id = Integer.parseInt(pathParts[1]);
                    } catch (Exception e) {
                    }
                    // In a standalone app only the configured event id is handled, and other ids
                    // are ignored; otherwise any non-zero id opens the event detail.
                    if (id != 0) {
                        if (isStandaloneApp) {
                            if (id == MainApp.getConfigEventId()) {
                                // The event itself opens nothing in a standalone app; only its sub pages do
                                if (pathParts.length != 2) {
                                    String subPage = "";
                                    int subPageId = 0;
                                    try {
                                        subPage = pathParts[2];
                                        subPageId = Integer.parseInt(pathParts[3]);
                                    } catch (Exception e) {
                                    }

                                    // A session id of 0 opens nothing, but openAttendanceList has
                                    // no such check, so /5/users opens the list with
                                    // highlightUserId 0.
                                    if (subPage.equalsIgnoreCase("sessions")) {
                                        loadEventSession(subPageId);
                                    } else if (subPage.equalsIgnoreCase("users")) {
                                        openAttendanceList(subPageId);
                                    }
                                }
                            }
                        } else {
                            loadEvent(id);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private void loadEventSession(int id) {
        if (id != 0) {
            Utils.dismissProgressDialog(progressDialog);
            progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.loading));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            HashMap<String, String> params = new HashMap<String, String>();
            // Related records to embed in the session response, sent as one comma-separated
            // include value.
            params.put("include", "event,venueRoom.venue,bookmarks,performers:sort(name),comments:sort(-createdAt):limit(3),comments.user.profile");

            RestClientUtils.get(String.format("event-sessions/%1$d", id), params, new HttpCallback() {
                @Override
                public void onFailure(Call call, IOException throwable) {
                    Timber.e("EVENT SESSION Failed String, response:" + throwable);
                    Utils.dismissProgressDialog(progressDialog);
                }

                @Override
                public void onResponse(Call call, int statusCode, String responseStr) {
                    // Only HTTP 200 opens the screen; other codes and network failures just close
                    // the dialog.
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        Timber.i("EVENT SESSION Fetch JSONObject response:" + responseStr);
                        Utils.dismissProgressDialog(progressDialog);

                        EventSession eventSession = null;
                        try {
                            Gson gson = new Gson();
                            EventSessionDataResponse eventSessionResponse = gson.fromJson(responseStr, EventSessionDataResponse.class);
                            // If the body cannot be parsed, the stack trace is printed and the
                            // screen still opens, with a null eventSession extra.
                            eventSession = eventSessionResponse.getData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Intent in = new Intent(activity, EventSessionActivity.class);
                        in.putExtra("event", event);
                        in.putExtra("eventSession", eventSession);
                        activity.startActivity(in);
                    } else {
                        Timber.e("EVENT SESSION Failed JSON, code:" + statusCode + ", response:" + responseStr);
                        Utils.dismissProgressDialog(progressDialog);
                    }
                }
            });
        }
    }

    private void loadEvent(int id) {
        if (id != 0) {
            Utils.dismissProgressDialog(progressDialog);
            progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.loading));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("include", "attendances:sort(-id),attendances.user.profile,attendances.user.setting,surveyPresetQuestions.answers,reviewPresetQuestions.answers");

            RestClientUtils.get(String.format("events/%1$d", id), params, new HttpCallback() {
                @Override
                public void onFailure(Call call, IOException throwable) {
                    Timber.e("EVENT Failed String, response:" + throwable);
                    Utils.dismissProgressDialog(progressDialog);
                }

                @Override
                public void onResponse(Call call, int statusCode, String responseStr) {
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        Timber.i("EVENT Fetch JSONObject response:" + responseStr);
                        Utils.dismissProgressDialog(progressDialog);

                        // This local shadows the field, so the fetched event goes only into the
                        // intent and the field keeps its value.
                        Event event = null;
                        try {
                            Gson gson = new Gson();
                            EventDetailResponse eventResponse = gson.fromJson(responseStr, EventDetailResponse.class);
                            event = eventResponse.getData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Intent in = new Intent(activity, EventDetailActivity.class);
                        in.putExtra("event", event);
                        activity.startActivity(in);
                    } else {
                        Timber.e("EVENT Failed JSON, code:" + statusCode + ", response:" + responseStr);
                        Utils.dismissProgressDialog(progressDialog);
                    }
                }
            });
        }
    }

    private void openAttendanceList(int id) {
        Intent in = null;
        String attendanceUIType = "session";
        // Each link of the configuration chain is checked, so a missing or empty setting keeps the
        // default "session".
        if (MainApp.getConfiguration() != null &&
                MainApp.getConfiguration().getUiSettings() != null &&
                MainApp.getConfiguration().getUiSettings().getAttendanceList() != null &&
                MainApp.getConfiguration().getUiSettings().getAttendanceList().getUiType() != null &&
                MainApp.getConfiguration().getUiSettings().getAttendanceList().getUiType().length() > 0) {
            attendanceUIType = MainApp.getConfiguration().getUiSettings().getAttendanceList().getUiType();
        }

        // Only the exact, case-sensitive value facebook picks the other list; any other value
        // opens AttendanceListActivity.
        if (attendanceUIType.equals("facebook")) {
            in = new Intent(activity, AttendanceFBListActivity.class);
        } else {
            in = new Intent(activity, AttendanceListActivity.class);
        }
        in.putExtra("event", event);
        in.putExtra("highlightUserId", id);
        activity.startActivity(in);
    }


}
