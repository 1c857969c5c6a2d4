/*
 * Shows the events of one category in a list. Each new view binds its widgets, builds an adapter
 * over the fragment's own events list, and asks the REST API for that category's events; the
 * callback refills the list in place and switches between rows and the empty-state panel. Picking
 * a row opens the event's detail screen. A refresh posted on the EventBus reloads the list while a
 * view exists. Leaving the view cancels the pending request before the widgets are unbound.
 */
package com.dorsalia.fragment;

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

import com.dorsalia.activity.EventDetailActivity;
import com.dorsalia.adapter.EventAdapter;
import com.dorsalia.data.Event;
import com.dorsalia.data.EventCategory;
import com.dorsalia.data.EventResponse;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.event.EventLoadEvent;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.view.ProgressDialog;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.gson.Gson;
import com.jaychang.srv.SimpleRecyclerView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class EventCategoryFragment extends ScrollFragment implements EventAdapter.EventListener {

    /**
     * Created by ButterKnife in onCreateView and released in onDestroyView, which makes the bound
     * fields unusable afterwards.
     */
    private Unbinder unbinder;
    EventCategory eventCategory;
    @BindView(R.id.recyclerView)
    SimpleRecyclerView recyclerView;
    @BindView(R.id.progressbar)
    CrystalPreloader progressbar;
    @BindView(R.id.LayoutEmptyState)
    ViewGroup LayoutEmptyState;
    @BindView(R.id.txtEmptyState)
    TextView txtEmptyState;

    /**
     * Holds only the most recent list request; each loadData call overwrites it, and onDestroyView
     * cancels whatever it holds.
     */
    Call regCall;
    /**
     * The adapter is given this same list instance, and every response clears and refills it in
     * place.
     */
    private ArrayList<Event> events = new ArrayList<>();
    ProgressDialog progressDialog;
    private EventAdapter adapter;

    /**
     * The category is kept in the fragment arguments too, so a fragment that the system recreates
     * has it again in onCreate; loadData reads its id.
     */
    public static EventCategoryFragment newInstance(EventCategory eventCategory) {
        EventCategoryFragment eventCategoryFragment = new EventCategoryFragment();
        eventCategoryFragment.eventCategory = eventCategory;
        Bundle args = new Bundle();
        args.putSerializable("eventCategory", eventCategory);
        eventCategoryFragment.setArguments(args);
        return eventCategoryFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listview, container, false);
        // Binding has to come before initView and loadData, which both read the bound fields.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs first because the response callback in loadData uses the adapter it
        // creates.
        initView();
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A request still in flight is cancelled here, before unbind, since its callback writes to
        // the progress bar, the empty-state panel and the adapter.
        if(regCall != null) {
            regCall.cancel();
        }
        unbinder.unbind();
    }

    private void initView() {
        // The adapter works on the events field itself, so refills in loadData reach it through
        // setData and notifyDataSetChanged.
        adapter = new EventAdapter(activity, recyclerView, events);
        adapter.setListener(this);
        txtEmptyState.setText(getString(R.string.empty_event_data));
    }

    private void loadData() {
        // The spinner stays visible until the callback hides it, which every callback path does.
        progressbar.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("include", "attendances:sort(-id),attendances.user.profile");
        // The limit is set high so the whole category is asked for as one page; no paging code
        // follows.
        params.put("limit", "99999");
        // The category id fills the %1$d slot, so id 7 gives "event-categories/7/events";
        // eventCategory must already be set, which onCreate does.
        String url = String.format("event-categories/%1$d/events", eventCategory.getId());
        regCall =  RestClientUtils.get(url, params, new HttpCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT CATEGORIES EVENT Failed String, response:"+ e);
                progressbar.setVisibility(View.GONE);
                LayoutEmptyState.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(Call call, int statusCode, String responseStr) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Timber.i("EVENT CATEGORIES EVENT Fetch JSONObject response:" + responseStr);
                    // Old rows are dropped before parsing so the list holds only this response's
                    // events.
                    if(events != null) {
                        events.clear();
                    }
                    Gson gson = new Gson();
                    ArrayList<Event> currData = new ArrayList<>();
                    try {
                        // A parse error, or a response whose data is missing, throws inside this
                        // try, so the list stays empty and the empty state is shown below.
                        EventResponse eventResponse = gson.fromJson(responseStr, EventResponse.class);
                        currData = new ArrayList<>(eventResponse.getData());
                        events.addAll(currData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The adapter is refreshed whatever the new size, so an empty response or a
                    // parse failure also clears the rows shown before.
                    adapter.setData(events);
                    adapter.notifyDataSetChanged();
                    // The empty-state panel is shown exactly when the refilled list has no rows.
                    if(events.size() > 0) {
                        LayoutEmptyState.setVisibility(View.GONE);
                    } else {
                        LayoutEmptyState.setVisibility(View.VISIBLE);
                    }
                    progressbar.setVisibility(View.GONE);
                } else {
                    // Any status other than 200, other 2xx codes included, ends here: the spinner
                    // is hidden and the empty-state panel shown.
                    Timber.e("EVENT CATEGORIES EVENT Failed JSON, code:"+ statusCode + ", response:"+ responseStr);
                    progressbar.setVisibility(View.GONE);
                    LayoutEmptyState.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // recyclerView is null before binding and after unbind, so the check keeps the scroll
        // query working outside the view's lifetime.
        return recyclerView != null && recyclerView.canScrollVertically(direction);
    }

    @Override
    public void onSelect(Event event) {
        Intent intent = new Intent(activity, EventDetailActivity.class);
        intent.putExtra("event", event);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the category from the arguments needs the fragment to have been built through
        // newInstance; without arguments getArguments returns null and this line throws.
        eventCategory = (EventCategory) getArguments().getSerializable("eventCategory");
        // Registration lasts from onCreate to onDestroy, longer than the view, so refresh events
        // can arrive when there is no view; onLoadEvent checks for that.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN thread mode lets loadData touch views. Only events flagged as a refresh trigger a
     * reload, and only while the view exists, as loadData touches the bound views (a new view
     * loads anyway).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadEvent(EventLoadEvent event) {
        if(event.getIsRefresh() && getView() != null) {
            loadData();
        }
    }
}
