/*
 * Shows the attendees of one event as a paged list, fetched 50 at a time from the event's
 * attendances endpoint with each user's profile included. onCreate reads the event and an optional
 * user to highlight, sets up the view, then loads page 1. Scrolling near the end asks for the next
 * page, and a pull to refresh starts over from page 1, clearing the rows only when the answer
 * arrives. The page counters and the isRequest and isPullRefresh flags are shared by the scroll
 * listener, the refresh handler and every branch of the HTTP callback, and each branch resets the
 * flags however the request ends. Tapping a social or contact icon on a row opens that channel for
 * the attendee.
 */
package com.dorsalia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.adapter.AttendanceAdapter;
import com.dorsalia.data.AttendancesData;
import com.dorsalia.data.AttendancesResponse;
import com.dorsalia.data.Event;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.gson.Gson;
import com.jaychang.srv.OnLoadMoreListener;
import com.jaychang.srv.SimpleRecyclerView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import timber.log.Timber;

public class AttendanceListActivity extends BaseActivity implements AttendanceAdapter.AttendanceListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.LayoutToolbar)
    ViewGroup LayoutToolbar;
    @BindView(R.id.txtToolbarTitle)
    TextView txtToolbarTitle;
    @BindView(R.id.recyclerView)
    SimpleRecyclerView recyclerView;
    @BindView(R.id.progressbar)
    CrystalPreloader progressbar;

    private AttendanceAdapter adapter;
    Event event;
    /**
     * User id to scroll to once the list holds that attendee; 0 means none, and it is set back to
     * 0 after the first match, so the scroll happens once.
     */
    int highlightUserId = 0;
    private ArrayList<AttendancesData> attendances = new ArrayList<>();

    /**
     * page is the last page asked for, starting at 1; totalPage comes from the response's
     * pagination meta and stays 0 until a first page parses, which keeps load-more off.
     */
    int page = 1;
    long totalPage = 0;
    int limit = 50;
    /**
     * Passed to setAutoLoadMoreThreshold on the recycler view.
     */
    int loadMoreThreshold = 2;
    /**
     * isPullRefresh makes the next successful response clear the rows first and keeps the
     * full-screen spinner hidden; isRequest blocks load-more while a request runs.
     */
    boolean isPullRefresh = false;
    boolean isRequest = false;
    /**
     * The running request, cancelled by a refresh so that an older page cannot land after it.
     */
    Call loadCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_list);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            event = (Event) bundle.getSerializable("event");
            highlightUserId = bundle.getInt("highlightUserId", 0);
        }

        initView();
        loadData();
    }

    private void initView() {
        String toolbarTitle = getString(R.string.attendees_list);
        // The configured attendees label replaces the default title only when every link of the
        // chain is non-null and the label is not empty.
        if (MainApp.getConfiguration() != null
                && MainApp.getConfiguration().getLabel() != null
                && MainApp.getConfiguration().getLabel().getAttendeesList() != null
                && MainApp.getConfiguration().getLabel().getAttendeesList().length() > 0) {
            toolbarTitle = MainApp.getConfiguration().getLabel().getAttendeesList();
        }
        txtToolbarTitle.setText(toolbarTitle);

        adapter = new AttendanceAdapter(activity, recyclerView, attendances);
        adapter.setListener(this);

        recyclerView.setAutoLoadMoreThreshold(loadMoreThreshold);
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(SimpleRecyclerView simpleRecyclerView) {
                // Loads the next page only when no request is running, at least one row is shown
                // and pages remain; with totalPage 3, pages 2 and 3 are asked for in turn, and at
                // page 3 the test 3 < 3 stops it.
                boolean next = !isRequest && attendances.size() != 0 && page < totalPage;
                if (next) {
                    page++;
                    loadData();
                }
            }
        });

        // If the event's theme color is missing or cannot be parsed, the error is logged and the
        // toolbar keeps its layout background.
        try {
            int themeColor = Color.parseColor(Utils.getParseColor(event.getThemeColor()));
            LayoutToolbar.setBackgroundColor(themeColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void loadData() {
        // The full-screen spinner appears only for a first page that is not a pull to refresh; the
        // list's own load-more indicator is turned on next whenever rows already exist.
        if (!isPullRefresh && page == 1) progressbar.setVisibility(View.VISIBLE);
        isRequest = true;
        if (attendances.size() > 0) recyclerView.setLoadingMore(true);

        HashMap<String, String> params = new HashMap<>();
        params.put("include", "user.profile");
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));

        // The call is kept in loadCall so that onRefresh can cancel it.
        loadCall = RestClientUtils.get(String.format("events/%1$d/attendances", event.getId()), params, false, new HttpCallback() {
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT ATTENDANCE Failed String, response:" + e);
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                // A failed next page is asked again on the next scroll.
                if (page > 1) page--;
                progressbar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingMore(false);
                isPullRefresh = false;
                isRequest = false;
            }
            public void onResponse(Call call, int statusCode, String responseStr) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Timber.i("EVENT ATTENDANCE Fetch JSONObject response:" + responseStr);
                    // On a pull to refresh the old rows are dropped only once fresh data has
                    // arrived, so the list stays visible while the refresh runs.
                    if (isPullRefresh && attendances != null) attendances.clear();

                    ArrayList<AttendancesData> currData = new ArrayList<>();
                    Gson gson = new Gson();
                    // A body that fails to parse is logged and adds no rows; totalPage then keeps
                    // its previous value.
                    try {
                        AttendancesResponse attendancesResponse = gson.fromJson(responseStr, AttendancesResponse.class);
                        currData.addAll(attendancesResponse.getData());

                        attendances.addAll(currData);
                        totalPage = attendancesResponse.getMeta().getPagination().getTotalPages();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Notified whatever the size, so a refresh that comes back empty clears the rows.
                    adapter.setData(attendances);
                    adapter.notifyDataSetChanged();

                    progressbar.setVisibility(View.GONE);
                    // Runs after every successful page, so an attendee who first appears on page 2
                    // is still scrolled to; the index is the row's place in the whole list.
                    highlightToUser();

                    swipeRefreshLayout.setRefreshing(false);
                    recyclerView.setLoadingMore(false);
                    isPullRefresh = false;
                    isRequest = false;
                } else {
                    Timber.e("EVENT ATTENDANCE Failed JSON, code:" + statusCode + ", response:" + responseStr);
                    Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    if (page > 1) page--;
                    progressbar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    recyclerView.setLoadingMore(false);
                    isPullRefresh = false;
                    isRequest = false;
                }
            }
        });
    }

    @OnClick(R.id.btnBack)
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onSelect(AttendancesData item) {

    }

    @Override
    public void onSocialMediaClicked(int position, AttendancesData item, int socialMediaType) {
        // The action is picked by the icon type the adapter reports; any other type does nothing.
        if (socialMediaType == AttendanceAdapter.TYPE_INSTAGRAM) {
            Utils.openInstagramProfile(activity, item.getUser().getData().getProfile().getData().getInstagramUsername());
        } else if (socialMediaType == AttendanceAdapter.TYPE_FACEBOOK) {
            Utils.openURL(activity, item.getUser().getData().getProfile().getData().getFacebookUrl());
        } else if (socialMediaType == AttendanceAdapter.TYPE_LINKEDIN) {
            Utils.openURL(activity, item.getUser().getData().getProfile().getData().getLinkedinUrl());
        } else if (socialMediaType == AttendanceAdapter.TYPE_EMAIL) {
            // The email is opened with two empty strings after the address.
            Utils.sendEmail(activity, item.getUser().getData().getEmail(), "", "");
        } else if (socialMediaType == AttendanceAdapter.TYPE_PHONE) {
            Utils.callPhone(activity, item.getUser().getData().getProfile().getData().getPhoneNumber());
        }
    }

    @Override
    public void onRefresh() {
        // Set before loadData so that the spinner stays hidden and the response replaces the rows
        // instead of appending to them.
        isPullRefresh = true;
        // Restarting at page 1 with totalPage 0 also blocks load-more until the refreshed first
        // page arrives. A request still running is cancelled, so its page cannot land after the
        // refreshed one.
        page = 1;
        totalPage = 0;
        if (loadCall != null) loadCall.cancel();
        loadData();
    }

    private void highlightToUser() {
        if (highlightUserId != 0) {
            int i = 0;
            for (AttendancesData data : attendances) {
                // Rows are compared by user id, and the loop stops at the first match.
                if (highlightUserId == data.getUserId()) {
                    //scroll to
                    recyclerView.scrollToPosition(i);
                    highlightUserId = 0;
                    break;
                }
                i++;
            }
        }
    }
}
