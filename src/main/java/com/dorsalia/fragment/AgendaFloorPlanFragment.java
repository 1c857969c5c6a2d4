/*
 * Shows the floor plans of one event as a list and opens a dialog for the plan the user taps.
 * loadData fetches all of the event's plans in one request, with no paging. It replaces floorPlans
 * with the parsed rows and refreshes the adapter. onSelect builds a FloorPlanDialog, registers
 * this fragment as its listener, and shows it. The request is kept in regCall so that
 * onDestroyView can cancel it.
 */
package com.dorsalia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorsalia.adapter.FloorPlanAdapter;
import com.dorsalia.data.Event;
import com.dorsalia.data.FloorPlan;
import com.dorsalia.data.FloorPlanResponse;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.dialog.FloorPlanDialog;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.gson.Gson;
import com.jaychang.srv.SimpleRecyclerView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import timber.log.Timber;

public class AgendaFloorPlanFragment extends BaseFragment implements FloorPlanAdapter.AdapterListener, FloorPlanDialog.DialogListener {
    private Unbinder unbinder;

    @BindView(R.id.progressbar)
    CrystalPreloader progressbar;
    @BindView(R.id.recyclerView)
    SimpleRecyclerView recyclerView;

    private FloorPlanAdapter adapter;
    /**
     * This list is passed to the adapter in initView and refilled in place by loadData.
     */
    private ArrayList<FloorPlan> floorPlans = new ArrayList<>();
    Call regCall;

    Event event;

    public static AgendaFloorPlanFragment newInstance(Event event) {
        AgendaFloorPlanFragment fragment = new AgendaFloorPlanFragment();
        fragment.setEvent(event);

        return fragment;
    }

    /**
     * loadData reads event.getId(), so the event must be set before the view is created. It is kept
     * in the arguments too, so a fragment that the system recreates has it again in onCreate.
     */
    public void setEvent(Event event) {
        this.event = event;
        Bundle args = new Bundle();
        args.putSerializable("event", event);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read back here, so the fragment must have been built through newInstance
        // or setEvent.
        event = (Event) getArguments().getSerializable("event");
    }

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
        // The floor plan request's callback uses the views, so it is cancelled before they are
        // unbound.
        if (regCall != null) {
            regCall.cancel();
        }
        unbinder.unbind();
    }

    private void initView() {
        adapter = new FloorPlanAdapter(activity, recyclerView, floorPlans);
        adapter.setListener(this);
    }

    private void loadData() {
        /* Show progress bar at first load */
        progressbar.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<String, String>();
        // The event is sent as a query parameter, and the large limit asks for every plan in a
        // single page.
        params.put("eventId", String.valueOf(event.getId()));
        params.put("limit", "99999");

        regCall = RestClientUtils.get("event-floor-plans", params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("FLOOR PLAN Failed String, response:" + e);
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                progressbar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call call, int statusCode, String responseStr) {

                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Timber.i("FLOOR PLAN Fetch JSONObject response:" + responseStr);

                    // The list is cleared on any 200 reply, before parsing, so a reload never
                    // keeps plans from an earlier response.
                    if (floorPlans != null) floorPlans.clear();

                    Gson gson = new Gson();
                    ArrayList<FloorPlan> currData = new ArrayList<>();

                    // A parse failure is only logged, with no alert, and leaves currData empty.
                    try {
                        FloorPlanResponse floorPlanResponse = gson.fromJson(responseStr, FloorPlanResponse.class);
                        currData = new ArrayList<>(floorPlanResponse.getData());
                        floorPlans.addAll(currData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // When the reply has no rows or could not be parsed, currData is empty, and
                    // setData and notifyDataSetChanged are skipped.
                    if (currData.size() > 0) {
                        adapter.setData(floorPlans);
                        adapter.notifyDataSetChanged();
                    }

                    progressbar.setVisibility(View.GONE);

                } else {
                    Timber.e("FLOOR PLAN Failed JSON, code:" + statusCode + ", response:" + responseStr);
                    Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    progressbar.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public void onSelect(FloorPlan item) {
        // The tapped plan and this fragment as listener are set on the dialog before it is shown,
        // so it has them when it opens.
        FloorPlanDialog frag = FloorPlanDialog.newInstance();
        frag.setFloorPlan(item);
        frag.setDialogListener(this);
        // The child fragment manager ties the dialog to this fragment, and the class's simple name
        // is used as its tag.
        frag.show(getChildFragmentManager(), FloorPlanDialog.class.getSimpleName());
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onCancel() {

    }
}
