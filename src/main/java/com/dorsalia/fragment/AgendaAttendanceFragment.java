/*
 * Shows one event's attendance list in pages, with pull-to-refresh and load-more. onViewCreated
 * wires the adapter and listeners, then fetches page 1. The load-more listener moves to the next
 * page while no request is pending and page is below totalPage. onRefresh resets the paging,
 * cancels any pending call and fetches again. loadData appends each parsed page to the shared
 * attendances list, clearing it first on a pull refresh, and takes totalPage from the pagination
 * meta. isRequest and isPullRefresh are reset whatever the outcome, and a failed page is stepped
 * back so it is asked for again.
 */
package com.dorsalia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorsalia.adapter.AttendanceAdapter;
import com.dorsalia.data.AttendancesData;
import com.dorsalia.data.AttendancesResponse;
import com.dorsalia.data.Event;
import com.dorsalia.data.HttpCallback;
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

public class AgendaAttendanceFragment extends BaseFragment implements AttendanceAdapter.AttendanceListener, SwipeRefreshLayout.OnRefreshListener {
    private Unbinder unbinder;

    @BindView(R.id.progressbar)
    CrystalPreloader progressbar;
    @BindView(R.id.recyclerView)
    SimpleRecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    private AttendanceAdapter adapter;
    /**
     * Rows are appended here page by page. The same list is handed to the adapter in initView and
     * again through setData after each response.
     */
    private ArrayList<AttendancesData> attendances = new ArrayList<>();

    Event event;
    Call regCall;
    /**
     * page counts from 1. totalPage stays 0 until the first successful response, so before then
     * the check page < totalPage (1 < 0) is false and load-more does nothing.
     */
    int page    = 1;
    long totalPage  = 0;
    int limit   = 50;
    int loadMoreThreshold = 2; /* how many items before the end of item loading more data */
    boolean isPullRefresh = false;
    /**
     * isRequest is true from the start of loadData until its callback runs, so a load-more that
     * fires while a page is still in flight is ignored.
     */
    boolean isRequest     = false;

    public static AgendaAttendanceFragment newInstance(Event event) {
        AgendaAttendanceFragment fragment = new AgendaAttendanceFragment();
        fragment.setEvent(event);

        return fragment;
    }

    /**
     * loadData builds its URL from event.getId(), so the event must be set before onViewCreated
     * runs. It is also kept in the arguments, so it is restored when the system recreates the
     * fragment.
     */
    public void setEvent(Event event) {
        this.event = event;
        Bundle args = new Bundle();
        args.putSerializable("event", event);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The event is read back from the arguments, so the fragment must have been built through
        // newInstance or setEvent; a fragment recreated by the system gets it here.
        event = (Event) getArguments().getSerializable("event");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance_list, container, false);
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
        // The request's callback touches the progress bar, swipe layout and recycler view, so it
        // is cancelled before those views are unbound.
        if (regCall != null) regCall.cancel();
        unbinder.unbind();
    }

    private void initView() {
        // The adapter gets the activity from BaseFragment and the same attendances list that
        // loadData fills.
        adapter = new AttendanceAdapter(activity, recyclerView, attendances);
        adapter.setListener(this);

        /* Trigger load more threshold item */
        recyclerView.setAutoLoadMoreThreshold(loadMoreThreshold);

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(SimpleRecyclerView simpleRecyclerView) {

                // An empty list means the first page has not arrived yet, so load-more must wait.
                // With totalPage 3, the first load-more after page 1 fetches page 2 and the next
                // fetches page 3; once page is 3, 3 < 3 is false and loading stops.
                if (!isRequest && attendances.size() != 0) {
                    if (page < totalPage) {
                        page++;
                        loadData();
                    }
                }

            }
        });

        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void loadData() {
        /* Show progress bar at first load */
        if (!isPullRefresh) {
            // During a pull refresh the swipe indicator already shows progress, and later pages
            // use the load-more footer, so the full-screen progress bar appears only for a normal
            // first-page load.
            if (page == 1) progressbar.setVisibility(View.VISIBLE);
        }

        isRequest = true;

        /* Show progress again when it on bottom */
        if (attendances.size() > 0) recyclerView.setLoadingMore(true);

        HashMap<String, String> params = new HashMap<String, String>();
        // Asks for each attendance's user profile inline, which onSocialMediaClicked later reads
        // through getUser().getData().getProfile().
        params.put("include", "user.profile");
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));

        // The event id goes into the path; for example, an id of 42 gives "events/42/attendances".
        // The call is kept so onRefresh and onDestroyView can cancel it.
        regCall = RestClientUtils.get(String.format("events/%1$d/attendances", event.getId()), params, false, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT ATTENDANCE Failed String, response:" + e);
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                progressbar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingMore(false);

                // The failed page is asked again on the next load-more.
                if (page > 1) page--;
                isPullRefresh = false;
                isRequest     = false;
            }

            @Override
            public void onResponse(Call call, int statusCode, String responseStr) {

                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Timber.i("EVENT ATTENDANCE Fetch JSONObject response:" + responseStr);

                    // Old rows are cleared only after a 200 reply arrives, so a refresh that fails
                    // keeps the previous list on screen.
                    if (isPullRefresh) {
                        if (attendances != null) attendances.clear();
                    }

                    Gson gson = new Gson();
                    ArrayList<AttendancesData> currData = new ArrayList<>();

                    // If parsing fails, the page's rows and totalPage are left unchanged and the
                    // connection alert is shown, but the flags below are still reset.
                    try {
                        AttendancesResponse attendancesResponse = gson.fromJson(responseStr, AttendancesResponse.class);
                        currData = new ArrayList<>(attendancesResponse.getData());
                        attendances.addAll(currData);
                        // totalPage is taken again from every page's meta, so the newest response
                        // always decides when load-more stops.
                        totalPage = attendancesResponse.getMeta().getPagination().getTotalPages();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    }

                    // The adapter is refreshed even with no rows, so a refresh that returns none
                    // leaves no old rows behind.
                    adapter.setData(attendances);
                    adapter.notifyDataSetChanged();

                    progressbar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    recyclerView.setLoadingMore(false);

                    isPullRefresh = false;
                    isRequest     = false;

                } else {
                    // A non-200 status is handled like a network failure: the alert is shown, all
                    // progress indicators are hidden, and the page is stepped back.
                    Timber.e("EVENT ATTENDANCE Failed JSON, code:" + statusCode + ", response:" + responseStr);
                    Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    progressbar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    recyclerView.setLoadingMore(false);

                    if (page > 1) page--;
                    isPullRefresh = false;
                    isRequest     = false;
                }

            }
        });
    }

    @Override
    public void onSelect(AttendancesData item) {

    }

    @Override
    public void onSocialMediaClicked(int position, AttendancesData item, int socialMediaType) {
        // The type selects the action, and a type that matches none of these branches does
        // nothing. Every branch reads the user's nested data, which the include parameter asked
        // for.
        if (socialMediaType == AttendanceAdapter.TYPE_INSTAGRAM) {
            Utils.openInstagramProfile(activity, item.getUser().getData().getProfile().getData().getInstagramUsername());
        } else if (socialMediaType == AttendanceAdapter.TYPE_FACEBOOK) {
            Utils.openURL(activity, item.getUser().getData().getProfile().getData().getFacebookUrl());
        } else if (socialMediaType == AttendanceAdapter.TYPE_LINKEDIN) {
            Utils.openURL(activity, item.getUser().getData().getProfile().getData().getLinkedinUrl());
        } else if (socialMediaType == AttendanceAdapter.TYPE_EMAIL) {
            Utils.sendEmail(activity, item.getUser().getData().getEmail(), "", "");
        } else if (socialMediaType == AttendanceAdapter.TYPE_PHONE) {
            Utils.callPhone(activity, item.getUser().getData().getProfile().getData().getPhoneNumber());
        }
    }

    @Override
    public void onRefresh() {
        isPullRefresh = true;
        // Together with isRequest, resetting totalPage to 0 keeps load-more from advancing until
        // the refreshed first page has set it again.
        page = 1; totalPage = 0;
        // A load-more still in flight is dropped, so its page cannot land after the refreshed one.
        if (regCall != null) regCall.cancel();
        loadData();
    }
}
