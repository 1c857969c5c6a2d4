/*
 * Shows one event session's details, namely its name, venue and room, time, description, comments,
 * performers in a swipeable pager and a bookmark toggle, built from the Event and EventSession
 * passed in the launching intent's extras. onCreate binds views and registers with EventBus, then
 * initView builds the adapters, theme color and comment-link mode, and only then does loadData
 * fill the views from eventSession. loadData runs again after a bookmark change succeeds and after
 * a refetch that a ForumCommentEvent for this session triggers. The bookmark state lives in
 * bookmarkStatus and bookmarkId: loadData reads them from the session, and doBookmark flips the
 * status and sends it to the server.
 */
package com.dorsalia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.adapter.CommentSessionAdapter;
import com.dorsalia.adapter.WrappingFragmentPagerItemAdapter;
import com.dorsalia.data.Comment;
import com.dorsalia.data.CommentResponse;
import com.dorsalia.data.Event;
import com.dorsalia.data.EventSession;
import com.dorsalia.data.EventSessionBookmark;
import com.dorsalia.data.EventSessionBookmarkData;
import com.dorsalia.data.EventSessionDataResponse;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.Performer;
import com.dorsalia.event.EventSessionLoadEvent;
import com.dorsalia.event.ForumCommentEvent;
import com.dorsalia.fragment.PerformerFragment;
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
import java.util.Iterator;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import timber.log.Timber;

import xyz.santeri.wvp.WrappingViewPager;

/**
 * Acts as the comment adapter's listener, but onSelect is empty, so selecting a comment here does
 * nothing.
 */
public class EventSessionActivity extends BaseActivity implements CommentSessionAdapter.AdapterListener {
    @BindView(R.id.progressbar)
    CrystalPreloader progressbar;

    @BindView(R.id.recyclerView)
    SimpleRecyclerView recyclerView;

    @BindView(R.id.LayoutEmptyState)
    ViewGroup LayoutEmptyState;
    @BindView(R.id.imgEmptyState)
    ImageView imgEmptyState;
    @BindView(R.id.txtEmptyState)
    TextView txtEmptyState;
    @BindView(R.id.btnSeeAllComment)
    Button btnSeeAllComment;
    @BindView(R.id.txtReadAllComment)
    TextView txtReadAllComment;
    @BindView(R.id.LayoutAddComment)
    ViewGroup LayoutAddComment;

    /**
     * Holds "label" by default or the configured value; only the exact value "button" switches to
     * btnSeeAllComment, and any other value uses txtReadAllComment.
     */
    String seeAllCommentType;

    @BindView(R.id.txtToolbarTitle)
    TextView txtToolbarTitle;

    @BindView(R.id.imgBackSend)
    ImageView imgBackSend;

    @BindView(R.id.LayoutToolbar)
    ViewGroup LayoutToolbar;

    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtVenue)
    TextView txtVenue;
    @BindView(R.id.txtTime)
    TextView txtTime;
    @BindView(R.id.txtVenueDesc)
    TextView txtVenueDesc;
    @BindView(R.id.viewpager)
    WrappingViewPager viewPager;
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    @BindView(R.id.btnBookmark)
    ImageView btnBookmark;

    /**
     * Both are read from the intent extras and must be set before initView and loadData run, since
     * those dereference them directly; loadEventSession later replaces eventSession with the
     * refetched copy.
     */
    Event event;
    EventSession eventSession;

    private CommentSessionAdapter adapter;
    /**
     * Replaced in loadData by a copy of the session's comment list, so the adapter does not share
     * the session's own list.
     */
    private ArrayList<Comment> comments = new ArrayList<Comment>();

    private WrappingFragmentPagerItemAdapter pagerAdapter;

    /**
     * A status of 1 means bookmarked and 0 means not; an id of -1 means no bookmark row of this
     * user was found, and any positive id makes doBookmark update that row instead of creating
     * one.
     */
    long bookmarkStatus = 0;
    long bookmarkId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_session);
        ButterKnife.bind(this);

        // Registration lets onLoadForumComment receive events; onDestroy unregisters so the
        // finished activity stops receiving them.
        EventBus.getDefault().register(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            event = (Event) bundle.getSerializable("event");
            eventSession = (EventSession) bundle.getSerializable("eventSession");
        }

        // The order matters because loadData uses adapter, pagerAdapter and seeAllCommentType,
        // which initView creates or sets.
        initView();
        loadData();
    }

    private void initView() {
        txtToolbarTitle.setText(eventSession.getName());
        txtEmptyState.setText(getString(R.string.no_comment_data));
        imgEmptyState.setImageResource(R.mipmap.no_comment);

        adapter = new CommentSessionAdapter(activity, recyclerView, comments);
        adapter.setListener(this);

        pagerAdapter = new WrappingFragmentPagerItemAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        // The indicator's observer lets the dot count follow pagerAdapter.notifyDataSetChanged
        // when loadData refills the performers.
        pagerAdapter.registerDataSetObserver(indicator.getDataSetObserver());

        // Color.parseColor throws IllegalArgumentException on an unparseable string; the catch
        // then leaves the toolbar and back icon with their layout colors.
        try {
            String parseColor = Utils.getParseColor(event.getThemeColor());
            int themeColor = Color.parseColor(parseColor);
            LayoutToolbar.setBackgroundColor(themeColor);

            ColorDrawable cd = new ColorDrawable(themeColor);
            imgBackSend.setImageDrawable(cd);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The configured value replaces "label" only when every link of the configuration chain is
        // non-null and the value is non-empty.
        seeAllCommentType = "label";
        if (MainApp.getConfiguration() != null &&
                MainApp.getConfiguration().getUiSettings() != null &&
                MainApp.getConfiguration().getUiSettings().getEventSessionDetail() != null &&
                MainApp.getConfiguration().getUiSettings().getEventSessionDetail().getSeeAllCommentType() != null &&
                MainApp.getConfiguration().getUiSettings().getEventSessionDetail().getSeeAllCommentType().length() > 0) {
            seeAllCommentType = MainApp.getConfiguration().getUiSettings().getEventSessionDetail().getSeeAllCommentType();
        }
    }

    private void loadData() {
        txtTitle.setText(eventSession.getName());

        String sessionVenue;
        String venueName = "";
        String roomName = "";
        // A missing link throws partway, so names already read keep their values and the rest stay
        // "": with room "Hall A" read but no venue, venueName stays "" and the text becomes " -
        // Hall A".
        try {
            roomName = eventSession.getVenueRoom().getData().getName();
            venueName = eventSession.getVenueRoom().getData().getVenue().getData().getName();
        } catch (Exception e) {
        }

        // Equal names show once, for example "Main Hall" and "Main Hall" gives "Main Hall";
        // otherwise venue "Grand Center" and room "Room 2" give "Grand Center - Room 2", and two
        // missing names give "".
        if (roomName.equals(venueName)) {
            sessionVenue = venueName;
        } else {
            sessionVenue = venueName + " - " + roomName;
        }

        txtVenue.setText(sessionVenue);

        txtTime.setText(Utils.getEventTimeStr(eventSession.getStartDate(), eventSession.getEndDate()));
        txtVenueDesc.setText(eventSession.getDescription());

        comments = new ArrayList<>(eventSession.getComments().getData());
        if (comments != null) {
            // The adapter is only given data when the list is non-empty.
            if (comments.size() > 0) {
                adapter.setData(comments);
                adapter.notifyDataSetChanged();
            }
        }

        if (comments != null) {
            if (comments.size() > 0) {
                LayoutEmptyState.setVisibility(View.GONE);
                LayoutAddComment.setVisibility(View.GONE);

                // Button mode also requests the total comment count so the button can show it;
                // label mode only shows the link text set below.
                if (seeAllCommentType.equals("button")) {
                    btnSeeAllComment.setVisibility(View.VISIBLE);
                    loadTotalEventSessionComments();
                } else {
                    txtReadAllComment.setVisibility(View.VISIBLE);
                }

            } else {
                LayoutEmptyState.setVisibility(View.VISIBLE);
                LayoutAddComment.setVisibility(View.VISIBLE);

                if (seeAllCommentType.equals("button")) {
                    btnSeeAllComment.setVisibility(View.GONE);
                } else {
                    txtReadAllComment.setVisibility(View.GONE);
                }
            }
        }

        // The text is set in both modes; a stored count of 4 new comments for this session fills
        // read_new_comment with 4, and 0 falls back to read_all_comment.
        long newCount = MainApp.loadSessionNewComment(eventSession.getId());
        if (newCount > 0) {
            txtReadAllComment.setText(getString(R.string.read_new_comment, newCount));
        } else {
            txtReadAllComment.setText(getString(R.string.read_all_comment));
        }

        // Takes the first bookmark that belongs to both the current user and this session; if none
        // matches, bookmarkStatus and bookmarkId keep whatever values they already held.
        if (eventSession.getBookmarks() != null) {
            for (EventSessionBookmark bookmark : eventSession.getBookmarks().getData()) {
                if (bookmark.getUserId() == MainApp.getCurrentUserId() && bookmark.getEventSessionId() == eventSession.getId()) {
                    bookmarkStatus = bookmark.getStatus();
                    bookmarkId = bookmark.getId();
                    break;
                }
            }
        }

        // The yellow icon marks status 1; any other value shows the plain icon.
        btnBookmark.setImageResource(bookmarkStatus == 1 ? R.mipmap.ic_bookmark_yellow : R.mipmap.ic_bookmark);

        // With one performer, or none, the dots are hidden, because there is nothing to swipe to.
        if (eventSession.getPerformers() != null) {
            int performerSize = eventSession.getPerformers().getData().size();
            Timber.d("performerSize " + performerSize);
            if (performerSize > 1) {
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.GONE);
            }

            // Clearing first keeps repeated loadData calls from appending the same performers
            // again.
            pagerAdapter.clear();
            for (Performer p : eventSession.getPerformers().getData()) {
                pagerAdapter.addFragment(PerformerFragment.newInstance(p), "");
            }
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.btnBack)
    public void onBack() {
        onBackPressed();
    }

    @OnClick(R.id.btnBookmark)
    public void onBookmark() {
        // status is the state the tap asks for: adding asks about a calendar reminder first, and
        // removing bookmarks at once and deletes the calendar entry kept under this session id.
        long status = bookmarkStatus == 0 ? 1 : 0;
        if (status == 1) {
            AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
            alertbox.setTitle(R.string.set_reminder_title);
            // Without cancel, the dialog closes only through Yes or No, and both of them go on to
            // doBookmark.
            alertbox.setCancelable(false);
            alertbox.setMessage(R.string.set_reminder_bookmark);
            alertbox.setPositiveButton(getString(R.string.yes),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The title carries the session id, for example "[Session-12] Opening
                            // Keynote" for id 12.
                            String sessionName = "[Session-" + eventSession.getId() + "] " + eventSession.getName();

                            String sessionVenue;
                            String venueName = "";
                            String roomName = "";
                            try {
                                roomName = eventSession.getVenueRoom().getData().getName();
                                venueName = eventSession.getVenueRoom().getData().getVenue().getData().getName();
                            } catch (Exception e) {
                            }

                            if (roomName.equals(venueName)) {
                                sessionVenue = venueName;
                            } else {
                                sessionVenue = venueName + " - " + roomName;
                            }

                            // A date that fails to parse keeps the new Date() set below, so that
                            // end of the calendar entry falls back to the current time.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
                            Date convertedDateStart = new Date();
                            Date convertedDateEnd = new Date();
                            try {
                                convertedDateStart = simpleDateFormat.parse(eventSession.getStartDate());
                            } catch (Exception e) {

                            }
                            try {
                                convertedDateEnd = simpleDateFormat.parse(eventSession.getEndDate());
                            } catch (Exception e) {

                            }

                            Utils.addEventSessionCalendar(eventSession.getId(), activity, sessionName, eventSession.getDescription(), sessionVenue,
                                    convertedDateStart.getTime(), convertedDateEnd.getTime());

                            doBookmark();
                        }
                    });
            alertbox.setNeutralButton(getString(R.string.no),
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            doBookmark();
                        }
                    });
            alertbox.show();
        } else {
            doBookmark();

            Utils.deleteEventSessionCalendar(eventSession.getId(), activity);
        }
    }

    private void doBookmark() {
        // The stored status is flipped before the request, and sentStatus captures it so the
        // callback reports the value that was sent even if another tap changes bookmarkStatus
        // first.
        if (bookmarkStatus == 0) {
            bookmarkStatus = 1;
        } else {
            bookmarkStatus = 0;
        }

        final long sentStatus = bookmarkStatus;

        // With no known bookmark id the form is posted to the collection to create one; with id 57
        // it goes to "event-session-bookmarks/57" with a _method field of PATCH, so the server
        // treats the post as an update.
        String apiUrl = "event-session-bookmarks";
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("eventSessionId", String.valueOf(eventSession.getId()))
                .addFormDataPart("status", String.valueOf(bookmarkStatus));
        if (bookmarkId > 0) {
            builder.addFormDataPart("_method", "PATCH");
            apiUrl = String.format("event-session-bookmarks/%1$d", bookmarkId);
        }

        RequestBody body = builder.build();

        RestClientUtils.post(activity, apiUrl, body, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("SESSION BOOKMARK Failed String, response:" + e);
            }
            @Override
            public void onResponse(Call call, int statusCode, String responseStr) {
                // Both 200, an update, and 201, a creation, count as success.
                if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED) {
                    Timber.i("SESSION BOOKMARK Fetch JSONObject response:" + responseStr);

                    // The toast text follows sentStatus: adding shows added_to_schedule, removing
                    // shows remove_from_schedule, in upper case.
                    Utils.showToasty(activity, getString(sentStatus == 1 ? R.string.added_to_schedule : R.string.remove_from_schedule).toUpperCase(), true);

                    ArrayList<EventSession> eventSessions = new ArrayList<>();

                    boolean isExist = false;
                    // Mirrors the server change in the local session. The first bookmark of this
                    // user for this session gets the new status. If none matches, the bookmarks
                    // are replaced by a single-entry list with the created row, whose id the next
                    // tap updates.
                    if (eventSession.getBookmarks() != null) {
                        for (EventSessionBookmark bookmark : eventSession.getBookmarks().getData()) {
                            if (bookmark.getUserId() == MainApp.getCurrentUserId() && bookmark.getEventSessionId() == eventSession.getId()) {
                                bookmark.setStatus(sentStatus);
                                isExist = true;
                                break;
                            }
                        }
                    }

                    if (!isExist) {
                        List<EventSessionBookmark> bookmarkList = new ArrayList<>();

                        EventSessionBookmark eventSessionBookmark = new EventSessionBookmark();
                        try {
                            // The created row is read from the response's "data" object; if
                            // parsing fails, the blank bookmark made above is kept without a
                            // server id.
                            eventSessionBookmark = new Gson().fromJson(new JSONObject(responseStr).getJSONObject("data").toString(), EventSessionBookmark.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // These fields are set after parsing so the match in loadData finds this
                        // entry whatever the response held.
                        eventSessionBookmark.setUserId(MainApp.getCurrentUserId());
                        eventSessionBookmark.setEventSessionId(eventSession.getId());
                        eventSessionBookmark.setStatus(sentStatus);
                        bookmarkList.add(eventSessionBookmark);

                        EventSessionBookmarkData eventSessionBookmarkData = new EventSessionBookmarkData();
                        eventSessionBookmarkData.setData(bookmarkList);

                        eventSession.setBookmarks(eventSessionBookmarkData);
                    }

                    // loadData refreshes the icon and picks up bookmarkId from the stored row, and
                    // the posted event hands the changed session to other subscribers under
                    // CHANGE_TYPE.
                    eventSessions.add(eventSession);
                    loadData();
                    EventBus.getDefault().post(new EventSessionLoadEvent(EventSessionLoadEvent.CHANGE_TYPE, true, eventSessions));
                } else {
                    Timber.e("SESSION BOOKMARK Failed JSON, code:" + statusCode + ", response:" + responseStr);
                }
            }
        });

    }

    /**
     * Each of these four views opens the comment screen for this session, passing both the event
     * and the session.
     */
    @OnClick({R.id.btnAddComment, R.id.LayoutAddCommentInput, R.id.txtAddComment, R.id.LayoutReadAllComment})
    public void onOpenComment() {
        Intent intent = new Intent(activity, ForumCommentActivity.class);
        intent.putExtra("event", event);
        intent.putExtra("eventSession", eventSession);
        startActivity(intent);
    }

    @Override
    public void onSelect(Comment item) {

    }

    private void loadEventSession() {
        HashMap<String, String> params = new HashMap<>();
        // Related resources come in one call: the event, room and venue, bookmarks, performers
        // sorted by name, and the newest three comments with their authors' profiles.
        params.put("include", "event,venueRoom.venue,bookmarks,performers:sort(name),comments:sort(-createdAt):limit(3),comments.user.profile");
        RestClientUtils.get(String.format("event-sessions/%1$d", eventSession.getId()), params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT SESSION Failed String, response:" + e);
            }

            @Override
            public void onResponse(Call call, int statusCode, String responseStr) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Timber.i("EVENT SESSION Fetch JSONObject response:" + responseStr);
                    Gson gson = new Gson();
                    try {
                        EventSessionDataResponse eventSessionDataResponse = gson.fromJson(responseStr, EventSessionDataResponse.class);
                        // If parsing fails, eventSession keeps its previous value and loadData
                        // below redraws the old data.
                        eventSession = eventSessionDataResponse.getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    loadData();
                } else {
                    Timber.e("EVENT SESSION Failed JSON, code:" + statusCode + ", response:" + responseStr);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadForumComment(ForumCommentEvent event) {
        // Only refresh events for this session's id trigger a refetch; other sessions' comment
        // events are ignored.
        if (event.getIsRefresh() && eventSession.getId() == event.getEventSessionId()) {
            loadEventSession();
        }
    }

    private void loadTotalEventSessionComments() {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventSessionId", String.valueOf(eventSession.getId()));
        params.put("include", "user.profile");
        // The request asks for a single comment because only the pagination total in the
        // response's meta is used.
        params.put("page", "0");
        params.put("limit", "1");
        params.put("sort", "-createdAt");

        RestClientUtils.get("event-session-comments", params, false, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT SESSION COMMENT Failed String, response:" + e);
            }

            @Override
            public void onResponse(Call call, int statusCode, String responseStr) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Timber.i("EVENT SESSION COMMENT Fetch JSONObject response:" + responseStr);
                    Gson gson = new Gson();
                    try {
                        CommentResponse commentResponse = gson.fromJson(responseStr, CommentResponse.class);
                        long total = commentResponse.getMeta().getPagination().getTotal();
                        // A total of 1 uses the singular text and 7 fills see_all_total_comment
                        // with 7; a total of 0 leaves the button's label as it was.
                        if (total == 1) {
                            btnSeeAllComment.setText(getString(R.string.see_one_comment));
                        } else if (total > 1) {
                            btnSeeAllComment.setText(getString(R.string.see_all_total_comment, total));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Timber.e("EVENT SESSION COMMENT Failed JSON, code:" + statusCode + ", response:" + responseStr);
                }
            }
        });
    }
}
