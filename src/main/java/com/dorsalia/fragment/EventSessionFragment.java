/*
 * Shows the sessions of one event from a list handed in by the caller, with no fetching of its
 * own, and lets the user toggle a bookmark on each session. A bookmark tap works out the current
 * user's state; adding asks about a calendar reminder first, removing deletes the calendar entry
 * at once, and both then send a create or PATCH request through doBookmark. A successful reply
 * updates the session in memory, refreshes the adapter, and broadcasts the changed list on the
 * EventBus. onLoadEventSession merges such broadcasts into this fragment's list by session id, so
 * its own broadcast returns here as well. The adapter, the bookmark callbacks and the EventBus
 * handler all read and write the one eventSessions list.
 */
package com.dorsalia.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorsalia.activity.EventSessionActivity;
import com.dorsalia.adapter.EventSessionAdapter;
import com.dorsalia.data.Event;
import com.dorsalia.data.EventSession;
import com.dorsalia.data.EventSessionBookmark;
import com.dorsalia.data.EventSessionBookmarkData;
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
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import timber.log.Timber;

public class EventSessionFragment extends ScrollFragment implements EventSessionAdapter.AdapterListener {

    private Unbinder unbinder;
    /**
     * Passed along with the chosen session when the session screen is opened.
     */
    private Event event;
    @BindView(R.id.recyclerView)
    SimpleRecyclerView recyclerView;
    @BindView(R.id.progressbar)
    CrystalPreloader progressbar;
    @BindView(R.id.LayoutEmptyState)
    ViewGroup LayoutEmptyState;
    @BindView(R.id.txtEmptyState)
    TextView txtEmptyState;

    /**
     * Replaced by newInstance and again by onCreate with the list from the arguments; the adapter,
     * the bookmark reply and the EventBus handler all work on whatever list this field then holds.
     */
    private ArrayList<EventSession> eventSessions = new ArrayList<>();
    private EventSessionAdapter adapter;
    /**
     * Holds only the latest bookmark request, since each doBookmark call overwrites it.
     */
    Call regCall;

    public static EventSessionFragment newInstance(Event event, ArrayList<EventSession> eventSessions) {
        EventSessionFragment eventSessionFragment = new EventSessionFragment();
        eventSessionFragment.event = event;
        eventSessionFragment.eventSessions = eventSessions;
        // Both are kept in the arguments too, so a fragment that the system recreates has them again.
        Bundle args = new Bundle();
        args.putSerializable("event", event);
        args.putSerializable("eventSessions", eventSessions);
        eventSessionFragment.setArguments(args);
        return eventSessionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listview, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bookmark request's callback uses the page and its views, so it is cancelled before
        // they are unbound.
        if(regCall != null) {
            regCall.cancel();
        }
        unbinder.unbind();
    }

    private void initView() {
        // The adapter is built over the list restored in onCreate, which must already be set.
        adapter = new EventSessionAdapter(activity, recyclerView, eventSessions);
        adapter.setListener(this);
        txtEmptyState.setText(getString(R.string.empty_session_data));
    }

    /**
     * No request is made: the view only reflects the list already held, showing the empty state
     * when it has no sessions.
     */
    private void loadData() {
        if(eventSessions.size() > 0) {
            LayoutEmptyState.setVisibility(View.GONE);
        } else {
            LayoutEmptyState.setVisibility(View.VISIBLE);
        }
        adapter.setData(eventSessions);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Always reports that the list cannot scroll vertically, whatever its contents.
        return false;
    }

    @Override
    public void onSelect(EventSession item) {
        Intent intent = new Intent(activity, EventSessionActivity.class);
        intent.putExtra("event", event);
        intent.putExtra("eventSession", item);
        startActivity(intent);
    }

    @Override
    public void onSelectBookmarked(final int position, final EventSession item) {
        // With no bookmarks, or none for this user and session, the status stays 0. The target
        // status is the opposite: 0 becomes 1 (add) and any other value becomes 0 (remove), so a
        // stored 1 leads to the remove branch.
        long bookMarkStatus = 0, status;
        if(item.getBookmarks() != null) {
            for (EventSessionBookmark eventBookmark : item.getBookmarks().getData()) {
                // A bookmark counts only when both the current user id and this session's id
                // match; the first match wins.
                if (eventBookmark.getUserId() == (MainApp.getCurrentUserId()) && eventBookmark.getEventSessionId() == item.getId()) {
                    bookMarkStatus = eventBookmark.getStatus();
                    break;
                }
            }
        }

        if(bookMarkStatus == 0) {
            status = 1;
        } else {
            status = 0;
        }

        // Adding asks about a reminder. The dialog cannot be dismissed any other way, and both
        // buttons go on to bookmark, so the choice only decides whether a calendar entry is
        // written.
        if(status == 1) {
            AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);
            alertbox.setTitle(R.string.set_reminder_title);
            alertbox.setCancelable(false);
            alertbox.setMessage(R.string.set_reminder_bookmark);
            alertbox.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The title carries the session id, so session 12 named "Keynote" becomes
                    // "[Session-12] Keynote".
                    String eventName = "[Session-"+item.getId()+"] " + item.getName();
                    String eventDescription = item.getDescription();
                    String venueName = "", placeName = "";

                    try {
                        // A missing room or venue throws, and the exception is swallowed. If the
                        // room is missing both names stay empty; if only the venue is missing, the
                        // room name is kept.
                        placeName = item.getVenueRoom().getData().getName();
                        venueName = item.getVenueRoom().getData().getVenue().getData().getName();
                    } catch (Exception e) {}


                    String eventPlace = venueName;
                    // Equal names give the venue alone; otherwise "venue - room", so "Hall A" and
                    // "Room 2" give "Hall A - Room 2", and a missing venue gives " - Room 2".
                    if(!placeName.equals(venueName)) {
                        eventPlace = venueName + " - " + placeName;
                    }

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");

                    // Both dates default to now, so a start or end string that fails to parse
                    // yields a zero-length entry at the current time.
                    Date convertedDateStart = new Date();
                    Date convertedDateEnd = new Date();
                    try {
                        convertedDateStart = dateFormat.parse(item.getStartDate());
                    } catch (Exception e) {}
                    try {
                        convertedDateEnd = dateFormat.parse(item.getEndDate());
                    } catch (Exception e) {}

                    // The session id goes to the calendar helper here, and the remove branch
                    // passes the same id to deleteEventSessionCalendar.
                    Utils.addEventSessionCalendar(item.getId(), activity, eventName, eventDescription, eventPlace, convertedDateStart.getTime(), convertedDateEnd.getTime());

                    // The calendar entry is written before the bookmark request is sent, so it
                    // stays even if the request fails.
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
            // Removing shows no dialog, and the calendar entry is deleted without waiting for the
            // request's result.
            doBookmark(position, item);
            Utils.deleteEventSessionCalendar(item.getId(), activity);
        }
    }

    /**
     * Works out the bookmark state again from the item itself. bookMarkId stays -1 when this user
     * has no bookmark row for the session yet.
     */
    private void doBookmark(final int position, final EventSession item) {
        long bookMarkId = -1, bookMarkStatus = 0, status;
        if(item.getBookmarks() != null) {
            for (EventSessionBookmark eventBookmark : item.getBookmarks().getData()) {
                if (eventBookmark.getUserId() == (MainApp.getCurrentUserId()) && eventBookmark.getEventSessionId() == item.getId()) {
                    bookMarkId = eventBookmark.getId();
                    bookMarkStatus = eventBookmark.getStatus();
                    break;
                }
            }
        }

        if(bookMarkStatus == 0) {
            status = 1;
        } else {
            status = 0;
        }

        final long newBookMarkStatus = status;

        String url = "event-session-bookmarks";
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("eventSessionId", String.valueOf(item.getId()))
                .addFormDataPart("status", String.valueOf(newBookMarkStatus));
        // A known row (id above 0) is updated by a POST to its own path carrying a _method PATCH
        // field: id 45 gives "event-session-bookmarks/45". Without a row the form is POSTed to the
        // collection to create one.
        if(bookMarkId > 0) {
            builder.addFormDataPart("_method", "PATCH");
            url = String.format("event-session-bookmarks/%1$d", bookMarkId);
        }
        RequestBody body = builder.build();

        // Failures are only logged, so the list, the adapter and any calendar change made earlier
        // stay as they were.
        regCall = RestClientUtils.post(activity, url, body, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("SESSION BOOKMARK Failed String, response:" + e);
            }

            @Override
            public void onResponse(Call call, int statusCode, String responseStr) {
                // Both 200 from an update and 201 from a create count as success.
                if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED) {
                    Timber.i("SESSION BOOKMARK Fetch JSONObject response:" + responseStr);

                    Utils.showToasty(activity, getString((newBookMarkStatus == 1) ? R.string.added_to_schedule : R.string.remove_from_schedule).toUpperCase(), true);
                    // The session is fetched by the adapter position given at tap time, so that
                    // position must still point to the same session when the reply arrives.
                    EventSession eventSession = eventSessions.get(position);

                    boolean isExist = false;
                    if(eventSession.getBookmarks() != null) {
                        // An existing entry for this user and session only has its status changed
                        // in place.
                        for (EventSessionBookmark eventBookmark : eventSession.getBookmarks().getData()) {
                            if (eventBookmark.getUserId() == (MainApp.getCurrentUserId()) && eventBookmark.getEventSessionId() == item.getId()) {
                                eventBookmark.setStatus(newBookMarkStatus);
                                isExist = true;
                                break;
                            }
                        }
                    }
                    // Without a matching entry, the bookmark list is replaced by a new list
                    // holding only this user's bookmark, the created row, whose id the next tap
                    // updates.
                    if(!isExist) {
                        List<EventSessionBookmark> bookmarkList = new ArrayList<>();
                        EventSessionBookmark eventSessionBookmark = new EventSessionBookmark();
                        try {
                            // The new row is read from the "data" object of the reply. If that
                            // fails, an empty bookmark is kept, and the lines below still set its
                            // user, session and status.
                            eventSessionBookmark = new Gson().fromJson(new JSONObject(responseStr).getJSONObject("data").toString(), EventSessionBookmark.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        eventSessionBookmark.setUserId(MainApp.getCurrentUserId());
                        eventSessionBookmark.setEventSessionId(eventSession.getId());
                        eventSessionBookmark.setStatus(newBookMarkStatus);
                        bookmarkList.add(eventSessionBookmark);
                        EventSessionBookmarkData eventSessionBookmarkData = new EventSessionBookmarkData();
                        eventSessionBookmarkData.setData(bookmarkList);
                        eventSession.setBookmarks(eventSessionBookmarkData);
                    }
                    // The session is set back into its slot and the adapter redrawn so the
                    // bookmark icon shows the new state.
                    eventSessions.set(position, eventSession);
                    adapter.setData(eventSessions);
                    adapter.notifyDataSetChanged();

                    // The whole list is broadcast with CHANGE_TYPE; this fragment is registered
                    // too, so its own handler merges the same objects back.
                    EventBus.getDefault().post(new EventSessionLoadEvent(EventSessionLoadEvent.CHANGE_TYPE, true, eventSessions));
                } else {
                    Timber.e("SESSION BOOKMARK Failed JSON, code:"+ statusCode+", response:"+ responseStr);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        event = (Event) getArguments().getSerializable("event");
        // The list restored here replaces whatever newInstance assigned, and the adapter in
        // initView is built over it.
        eventSessions = (ArrayList<EventSession>) getArguments().getSerializable("eventSessions");
        // The subscription lasts from onCreate to onDestroy and is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadEventSession(EventSessionLoadEvent event) {
        // Only refresh events of CHANGE_TYPE are handled; everything else is ignored.
        if(event.getIsRefresh()) {
            if(event.getType() == EventSessionLoadEvent.CHANGE_TYPE) {
                ArrayList<EventSession> eventSessionsSelected = event.getEventSessions();

                // Each incoming session replaces every entry here with the same id. Sessions this
                // list does not hold are not added, and the order is unchanged.
                for (EventSession eventSession : eventSessionsSelected) {
                    for(int i=0;i<eventSessions.size();i++) {
                        EventSession existingSession = eventSessions.get(i);
                        if (existingSession.getId() == eventSession.getId()) {
                            eventSessions.set(i, eventSession);
                        }
                    }
                }

                // The adapter is redrawn even when no id matched.
                adapter.setData(eventSessions);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
