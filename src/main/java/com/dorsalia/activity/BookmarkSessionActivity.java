/*
 * Lists the current user's bookmarked sessions of one event and lets the user toggle a bookmark on
 * each. A list passed in the intent is shown as is; when none or an empty one comes, every session
 * of the event is fetched and only those with an active bookmark by the current user are kept.
 * Toggling on asks whether to add a calendar reminder before saving, and toggling off saves and
 * removes the reminder. Saving creates or patches a bookmark on the server, then updates the local
 * copy of the session, redraws the list and broadcasts the change on EventBus.
 */
package com.dorsalia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.adapter.EventSessionAdapter;
import com.dorsalia.data.Event;
import com.dorsalia.data.EventSession;
import com.dorsalia.data.EventSessionBookmark;
import com.dorsalia.data.EventSessionBookmarkData;
import com.dorsalia.data.EventSessionResponse;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.event.EventSessionLoadEvent;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.gson.Gson;
import com.jaychang.srv.SimpleRecyclerView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class BookmarkSessionActivity extends BaseActivity implements EventSessionAdapter.AdapterListener {
    @BindView(R.id.LayoutToolbar)
    ViewGroup LayoutToolbar;
    @BindView(R.id.txtToolbarTitle)
    TextView txtToolbarTitle;
    @BindView(R.id.recyclerView)
    SimpleRecyclerView recyclerView;
    @BindView(R.id.progressbar)
    CrystalPreloader progressbar;
    @BindView(R.id.LayoutEmptyState)
    ViewGroup LayoutEmptyState;
    @BindView(R.id.txtEmptyState)
    TextView txtEmptyState;

    private EventSessionAdapter adapter;
    Event event;
    /**
     * Handed to the adapter and addressed by position when a bookmark changes, so adapter
     * positions and this list must match.
     */
    private ArrayList<EventSession> eventSessions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark_session);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            event = (Event) bundle.getSerializable("event");
            // A session list from the intent skips the network fetch in loadData; a null becomes
            // an empty list, so the fetch runs.
            eventSessions = (ArrayList<EventSession>) bundle.getSerializable("eventSessions");
            if(eventSessions == null) eventSessions = new ArrayList<>();
        }

        initView();
        loadData();
    }

    private void initView() {
        txtToolbarTitle.setText(getString(R.string.bookmarked_sessions));
        txtEmptyState.setText(getString(R.string.no_bookmarked_sessions));
        //initialize adapter
        adapter = new EventSessionAdapter(activity, recyclerView, eventSessions);
        adapter.setListener(this);

        try {
            int themeColor = Color.parseColor(Utils.getParseColor(event.getThemeColor()));
            LayoutToolbar.setBackgroundColor(themeColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadData() {
        if(eventSessions == null || eventSessions.size() <= 0) {
            loadEventSession();
        }else{
            adapter.setData(eventSessions);
            adapter.notifyDataSetChanged();
        }
    }

    private void loadEventSession() {
        progressbar.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();
        // One request for the event's sessions, asking for up to 99999 sorted by start date, with
        // bookmarks included so they can be filtered here.
        params.put("include", "event,venueRoom.venue,bookmarks,performers:sort(name),comments:sort(-createdAt):limit(3),comments.user.profile");
        params.put("limit", "99999");
        params.put("sort", "startDate");

        RestClientUtils.get(String.format("events/%1$d/sessions", event.getId()), params, new HttpCallback() {
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT SESSION Failed String, response:" + e);
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                progressbar.setVisibility(View.GONE);
                LayoutEmptyState.setVisibility(View.VISIBLE);
            }
            public void onResponse(Call call, int statusCode, String responseStr) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Timber.i("EVENT SESSION Fetch JSONObject response:" + responseStr);
                    // Cleared before filtering, so eventSessions ends up holding only the kept
                    // sessions.
                    if (eventSessions != null) eventSessions.clear();

                    ArrayList<EventSession> currData = new ArrayList<>();
                    Gson gson = new Gson();
                    try {
                        EventSessionResponse eventResponse = gson.fromJson(responseStr, EventSessionResponse.class);
                        currData.addAll(eventResponse.getData());

                        // A session is added for a bookmark whose user is the current user and
                        // whose status is 1; sessions without bookmark data are skipped.
                        for (EventSession eventSession : currData) {
                            if(eventSession.getBookmarks() != null){
                                for(EventSessionBookmark bookmark : eventSession.getBookmarks().getData()){
                                    if(bookmark.getUserId() == MainApp.getCurrentUserId() && bookmark.getStatus() == 1){
                                        eventSessions.add(eventSession);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The adapter is given the list only when it is non-empty; otherwise the
                    // empty-state view is shown.
                    if (eventSessions.size() > 0) {
                        adapter.setData(eventSessions);
                        adapter.notifyDataSetChanged();
                    }

                    if(eventSessions.size() > 0)LayoutEmptyState.setVisibility(View.GONE);
                    else LayoutEmptyState.setVisibility(View.VISIBLE);
                    progressbar.setVisibility(View.GONE);
                } else {
                    Timber.e("EVENT SESSION Failed JSON, code:" + statusCode + ", response:" + responseStr);
                    Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    progressbar.setVisibility(View.GONE);
                    LayoutEmptyState.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @OnClick(R.id.btnBack)
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onSelect(EventSession item) {
        // Opens the session's detail screen with the event and the chosen session.
        Intent intent = new Intent(activity, EventSessionActivity.class);
        intent.putExtra("event", event);
        intent.putExtra("eventSession", item);
        startActivity(intent);
    }

    @Override
    public void onSelectBookmarked(final int position, final EventSession item) {
        // status starts at 0, so a session with no bookmark from the current user counts as not
        // bookmarked.
        long status = 0;
        if (item.getBookmarks() != null) {
            for (EventSessionBookmark eventSessionBookmark : item.getBookmarks().getData()) {
                if (eventSessionBookmark.getUserId() == MainApp.getCurrentUserId() && eventSessionBookmark.getEventSessionId() == item.getId()) {
                    status = eventSessionBookmark.getStatus();
                    break;
                }
            }
        }

        // Flipped to the state being asked for: 0 becomes 1 (add) and 1 becomes 0 (remove); any
        // other stored value also becomes 0.
        status = status == 0 ? 1 : 0;
        if (status == 1) {
            AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
            alertbox.setTitle(R.string.set_reminder_title);
            // The dialog cannot be cancelled, so the user must answer, and both answers go on to
            // save the bookmark.
            alertbox.setCancelable(false);
            alertbox.setMessage(R.string.set_reminder_bookmark);
            alertbox.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // For example, session 12 named "Keynote" becomes "[Session-12] Keynote".
                    String sessionName = "[Session-" + item.getId() + "] " + item.getName();
                    String venueName = "", roomName = "", sessionVenue = "";
                    // If the room or venue chain is missing, the names read so far are kept and
                    // the rest stay empty.
                    try {
                        roomName =  item.getVenueRoom().getData().getName();
                        venueName = item.getVenueRoom().getData().getVenue().getData().getName();
                    } catch (Exception e) {
                    }
                    // Equal names show once; venue "Hall A" and room "Room 1" give "Hall A - Room
                    // 1", and two empty names give an empty venue.
                    if (roomName.equals(venueName)) sessionVenue = venueName;
                    else sessionVenue = venueName + " - " + roomName;

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
                    // A start or end date that fails to parse leaves the current time in its
                    // place.
                    Date convertedDateStart = new Date();
                    Date convertedDateEnd = new Date();
                    try {
                        convertedDateStart = dateFormat.parse(item.getStartDate());
                    } catch (Exception e) {
                    }
                    try {
                        convertedDateEnd = dateFormat.parse(item.getEndDate());
                    } catch (Exception e) {
                    }

                    // The session id is passed both here and to deleteEventSessionCalendar when
                    // the bookmark is later removed.
                    Utils.addEventSessionCalendar(item.getId(), activity, sessionName, item.getDescription(), sessionVenue, convertedDateStart.getTime(), convertedDateEnd.getTime());

                    doBookmark(position, item);
                }
            });
            alertbox.setNeutralButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    doBookmark(position, item);
                }
            });
            alertbox.show();
        } else {
            // On removal the reminder is deleted at once, without waiting for the server's answer.
            doBookmark(position, item);
            Utils.deleteEventSessionCalendar(item.getId(), activity);
        }
    }

    private void doBookmark(final int position, final EventSession item) {
        // bookmarkId stays -1 when the user has no bookmark on this session, which selects a
        // create instead of an update below.
        long bookmarkId = -1, status = 0;
        if (item.getBookmarks() != null) {
            for (EventSessionBookmark eventSessionBookmark : item.getBookmarks().getData()) {
                if (eventSessionBookmark.getUserId() == MainApp.getCurrentUserId() && eventSessionBookmark.getEventSessionId() == item.getId()) {
                    bookmarkId = eventSessionBookmark.getId();
                    status = eventSessionBookmark.getStatus();
                    break;
                }
            }
        }

        // Same flip as in onSelectBookmarked, worked out again from the session's current data;
        // bookmarkStatus is a final copy for the callback.
        status = status == 0 ? 1 : 0;
        final long bookmarkStatus = status;
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("eventSessionId", String.valueOf(item.getId()))
                .addFormDataPart("status", String.valueOf(status));
        String apiUrl = "event-session-bookmarks";
        // An existing bookmark is updated by posting to its own URL with a _method field of PATCH
        // in the form; without one, a new bookmark is posted to the collection URL.
        if (bookmarkId > 0) {
            builder.addFormDataPart("_method", "PATCH");
            apiUrl = String.format("event-session-bookmarks/%1$d", bookmarkId);
        }
        RequestBody body = builder.build();

        RestClientUtils.post(activity, apiUrl, body, new HttpCallback() {
            // On failure nothing changes locally, so the row keeps its old state.
            public void onFailure(Call call, IOException e) {
                Timber.e("SESSION BOOKMARK Failed String, response:" + e);
            }

            public void onResponse(Call call, int statusCode, String responseStr) {
                // Both 200 and 201 count as success, 201 being the answer for a newly created
                // bookmark.
                if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED) {
                    Timber.i("SESSION BOOKMARK Fetch JSONObject response:" + responseStr);
                    Utils.showToasty(activity, getString(bookmarkStatus == 1 ? R.string.added_to_schedule : R.string.remove_from_schedule).toUpperCase(), true);

                    // The local session is taken from the list by position and changed in place.
                    EventSession eventSession = eventSessions.get(position);
                    boolean isExist = false;
                    if (eventSession.getBookmarks() != null) {
                        for (EventSessionBookmark eventSessionBookmark : eventSession.getBookmarks().getData()) {
                            if (eventSessionBookmark.getUserId() == MainApp.getCurrentUserId() && eventSessionBookmark.getEventSessionId() == item.getId()) {
                                isExist = true;
                                eventSessionBookmark.setStatus(bookmarkStatus);
                                break;
                            }
                        }
                    }

                    // With no matching bookmark, the session's bookmark data is replaced by a
                    // one-item list holding the new state; no server id is set on it.
                    if (!isExist) {
                        List<EventSessionBookmark> bookmarkList = new ArrayList<>();
                        EventSessionBookmark eventSessionBookmark = new EventSessionBookmark();
                        eventSessionBookmark.setUserId(MainApp.getCurrentUserId());
                        eventSessionBookmark.setEventSessionId(eventSession.getId());
                        eventSessionBookmark.setStatus(bookmarkStatus);
                        bookmarkList.add(eventSessionBookmark);

                        EventSessionBookmarkData eventSessionBookmarkData = new EventSessionBookmarkData();
                        eventSessionBookmarkData.setData(bookmarkList);
                        eventSession.setBookmarks(eventSessionBookmarkData);
                    }
                    // An unbookmarked session stays in this list with status 0; only its bookmark
                    // state changes.
                    eventSessions.set(position, eventSession);

                    adapter.setData(eventSessions);
                    adapter.notifyDataSetChanged();

                    // Subscribers to EventSessionLoadEvent receive the whole updated list as a
                    // change.
                    EventBus.getDefault().post(new EventSessionLoadEvent(EventSessionLoadEvent.CHANGE_TYPE, true, eventSessions));
                } else {
                    // Other status codes are only logged, and the local state stays as it was.
                    Timber.e("SESSION BOOKMARK Failed JSON, code:" + statusCode + ", response:" + responseStr);
                }
            }
        });
    }
}
