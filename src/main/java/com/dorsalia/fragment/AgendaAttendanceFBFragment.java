/*
 * Lists an event's attendees in two sections, each filled by its own request: one to the event's
 * Facebook attendances path and one to its general attendances path. Both requests start together
 * from onViewCreated and each sets its own in-flight flag. Every completion, whether success,
 * error status or failure, clears that flag, hides its spinner and calls checkList, which sets the
 * section headers only after both flags are clear. Taps on a row's contact links go to
 * onSocialMediaClicked, which opens the matching profile, URL, mail or phone action.
 */
package com.dorsalia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.jaychang.srv.SimpleRecyclerView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import timber.log.Timber;

public class AgendaAttendanceFBFragment extends BaseFragment implements AttendanceAdapter.AttendanceListener {

    @BindView(R.id.recyclerView)
    SimpleRecyclerView recyclerView;
    @BindView(R.id.progressbar)
    CrystalPreloader progressbar;

    @BindView(R.id.recyclerViewFB)
    SimpleRecyclerView recyclerViewFB;
    @BindView(R.id.progressbarFB)
    CrystalPreloader progressbarFB;

    @BindView(R.id.txtFBContact)
    TextView txtFBContact;
    @BindView(R.id.txtOtherAttendees)
    TextView txtOtherAttendees;

    private Unbinder unbinder;

    Event event;
    /**
     * Handles of the two pending requests, kept so onDestroyView can cancel them.
     */
    Call regCall;
    Call regCallFB;

    /**
     * Both adapters report row actions to this fragment, so onSocialMediaClicked serves both
     * lists.
     */
    private AttendanceAdapter adapter;
    private AttendanceAdapter adapterFB;

    /**
     * The adapters are built over these lists, and each response refills the same list instance
     * with clear and addAll instead of assigning a new one.
     */
    private ArrayList<AttendancesData> attendances = new ArrayList<>();
    private ArrayList<AttendancesData> attendancesFB = new ArrayList<>();

    /**
     * The event is also kept in the arguments, so it is restored when the system recreates the
     * fragment.
     */
    public static AgendaAttendanceFBFragment newInstance(Event event) {
        AgendaAttendanceFBFragment fragment = new AgendaAttendanceFBFragment();
        fragment.setEvent(event);
        return fragment;
    }

    /**
     * A new bundle replaces any earlier arguments, leaving only the event.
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
        // getArguments is null unless setEvent ran first, as newInstance ensures.
        event = (Event) getArguments().getSerializable("event");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance_fb_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come first, because the callbacks of both loads use the adapters it
        // creates.
        initView();
        loadData();
        loadDataFB();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both request callbacks use the bound views, which unbind clears next, so the pending
        // requests are cancelled first.
        if (regCall != null) regCall.cancel();
        if (regCallFB != null) regCallFB.cancel();
        unbinder.unbind();
    }

    private void initView() {
        adapter = new AttendanceAdapter(activity, recyclerView, attendances);
        adapter.setListener(this);
        adapterFB = new AttendanceAdapter(activity, recyclerViewFB, attendancesFB);
        adapterFB.setListener(this);
    }

    /**
     * Both requests send these values and nothing in this class changes them, so every load asks
     * for page 1 with limit 0.
     */
    int page = 1;
    int limit = 0;

    /**
     * True while the general request is pending; checkList acts only when this flag and
     * isRequestFB are both false.
     */
    boolean isRequest = false;
    private void loadData() {
        // Set before the request starts, so a quick answer from the other request cannot set the
        // headers early.
        isRequest = true;
        progressbar.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        params.put("include", "user.profile");
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        // event.getId() fills the %1$d placeholder; for example, id 42 gives
        // events/42/attendances.
        regCall = RestClientUtils.get(String.format("events/%1$d/attendances", event.getId()), params, false, new HttpCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT ATTENDANCE Failed String, response:" + e);
                // A failure leaves the list as it was, so rows from an earlier load of this
                // fragment stay.
                isRequest = false;
                checkList();
                progressbar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call call, final int statusCode, final String response) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Timber.i("EVENT ATTENDANCE Fetch JSONObject response:" + response);

                    isRequest = false;
                    // The list is cleared before parsing, so a response that fails to parse leaves
                    // it empty instead of stale.
                    if (attendances != null)
                        attendances.clear();
                    Gson gson = new Gson();
                    ArrayList<AttendancesData> datas = new ArrayList<>();
                    try {
                        AttendancesResponse attendancesResponse = gson.fromJson(response, AttendancesResponse.class);
                        // Copying getData into a new list throws if it returns null, and the catch
                        // below then leaves the list empty; rows are added only after the whole
                        // parse succeeds.
                        ArrayList<AttendancesData> currData = new ArrayList<>(attendancesResponse.getData());
                        datas.addAll(currData);
                        attendances.addAll(datas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An empty result is shown too, so no rows of an earlier load stay behind.
                    adapter.setData(attendances);
                    adapter.notifyDataSetChanged();
                    checkList();
                    progressbar.setVisibility(View.GONE);
                } else {
                    Timber.e("EVENT ATTENDANCE Failed JSON, code:" + statusCode + ", response:" + response);
                    isRequest = false;
                    checkList();
                    progressbar.setVisibility(View.GONE);
                }
            }
        });
    }

    boolean isRequestFB = false;
    /**
     * Follows the same flow as loadData, but with its own flag, spinner, list and request handle;
     * the path and the third argument to RestClientUtils.get differ.
     */
    private void loadDataFB() {
        isRequestFB = true;
        progressbarFB.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        params.put("include", "user.profile");
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        regCallFB = RestClientUtils.get(String.format("events/%1$d/attendances/facebook", event.getId()), params, true, new HttpCallback() {


            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT ATTENDANCE FB Failed String, response:" + e);
                isRequestFB = false;
                checkList();
                progressbarFB.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call call, final int statusCode, final String response) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Timber.i("EVENT ATTENDANCE FB Fetch JSONObject response:" + response);

                    isRequestFB = false;
                    if (attendancesFB != null)
                        attendancesFB.clear();
                    Gson gson = new Gson();
                    ArrayList<AttendancesData> datas = new ArrayList<>();
                    try {
                        AttendancesResponse attendancesResponse = gson.fromJson(response, AttendancesResponse.class);
                        ArrayList<AttendancesData> currData = new ArrayList<>(attendancesResponse.getData());
                        datas.addAll(currData);
                        attendancesFB.addAll(datas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adapterFB.setData(attendancesFB);
                    adapterFB.notifyDataSetChanged();
                    checkList();
                    progressbarFB.setVisibility(View.GONE);
                } else {
                    Timber.e("EVENT ATTENDANCE FB Failed JSON, code:" + statusCode + ", response:" + response);
                    isRequestFB = false;
                    checkList();
                    progressbarFB.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onSelect(AttendancesData item) {
    }

    @Override
    public void onSocialMediaClicked(int position, AttendancesData item, int socialMediaType) {
        // Each type reads one field through the user's nested data wrappers; a type that matches
        // none of the five constants does nothing.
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

    // headers are shown only once both requests have finished
    private void checkList() {
        // For example, 3 Facebook rows and 0 others show only the Facebook header, 3 and 5 show
        // both headers, and 0 Facebook rows hide both headers even when other rows exist.
        if (!isRequestFB && !isRequest) {
            txtFBContact.setVisibility(attendancesFB.size() > 0 ? View.VISIBLE : View.GONE);
            txtOtherAttendees.setVisibility(attendances.size() > 0 && attendancesFB.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
