/*
 * Shows the signed-in user's profile and the events they joined, and keeps both fresh. onCreate
 * binds views, registers on the default EventBus, draws the name and picture from MainApp's user
 * data, and requests the user's events. A non-empty result fills the shared events list shown by
 * the adapter and starts one bookmark-count request per event. Each onResume re-fetches the
 * profile, saves it to preferences and redraws it, then re-requests bookmark counts for the loaded
 * events. A ProfileLoadEvent with its refresh flag also re-fetches the profile, and onDestroy
 * unregisters and cancels the two stored requests.
 */
package com.dorsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.adapter.EventProfileAdapter;
import com.dorsalia.data.Event;
import com.dorsalia.data.EventResponse;
import com.dorsalia.data.EventSessionBookmarkResponse;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.UserData;
import com.dorsalia.data.UserResponse;
import com.dorsalia.event.ProfileLoadEvent;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.bumptech.glide.Glide;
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

public class ProfileActivity extends BaseActivity implements EventProfileAdapter.EventListener {

    /**
     * Filled by ButterKnife.bind in onCreate, so they are null before it runs.
     */
    @BindView(R.id.imgUser) ImageView imgUser;
    @BindView(R.id.txtName) TextView txtName;
    @BindView(R.id.txtEditProfile) TextView txtEditProfile;
    @BindView(R.id.txtJoinedEvent) TextView txtJoinedEvent;
    @BindView(R.id.recyclerView) SimpleRecyclerView recyclerView;
    @BindView(R.id.progressbar) CrystalPreloader progressbar;
    @BindView(R.id.LayoutEmptyEvent) ViewGroup LayoutEmptyEvent;
    @BindView(R.id.LayoutEvents) ViewGroup LayoutEvents;

    private EventProfileAdapter adapter;
    /**
     * Shared with the adapter: loadEvents refills it in place and getSessionBookmark updates
     * entries by index, so the adapter sees each change without a new list.
     */
    private ArrayList<Event> events = new ArrayList<>();
    UserData userData;

    /**
     * Kept so onDestroy can cancel them; the per-event bookmark requests are not stored.
     */
    Call reqEventsCall;
    Call reqProfileCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Binding must precede initView and loadData, which use the bound views; registering here
        // pairs with the unregister in onDestroy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        initView();
        loadData();
        loadEvents();
    }

    private void initView(){
        // Wraps the label in <u> so the HTML conversion renders it underlined.
        txtEditProfile.setText(Utils.fromHtml("<u>"+getString(R.string.edit_profile)+"</u>"));

        adapter = new EventProfileAdapter(activity, recyclerView, events);
        adapter.setListener(this);
    }

    /**
     * Redraws picture and full name from MainApp's user data; loadUserProfile calls it again after
     * saving a fresh profile.
     */
    private void loadData(){
        userData = MainApp.getUserData();
        String profileImageUrl = "";
        // Any exception in the getter chain, such as a missing profile or data object, leaves the
        // url empty instead of failing the screen.
        try{
            profileImageUrl = userData.getProfile().getData().getProfilePictureUrl();
        } catch (Exception e){
            // no profile picture: keep the empty url
        }

        Glide.with(MainApp.getInstance()).load(profileImageUrl).into(imgUser);
        // First and last name joined by one space, e.g. "Ana" and "Ruiz" give "Ana Ruiz".
        txtName.setText(userData.getFirstName()+" "+userData.getLastName());
    }

    /**
     * Shows the spinner and requests users/{id}/events, so id 42 gives "users/42/events". On
     * success it either lists the events and starts the bookmark counts or shows the empty state,
     * and every path hides the spinner again.
     */
    private void loadEvents(){
        progressbar.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        // Asks the server to embed each event's attendances, newest id first, with each attendee's
        // user profile; the large limit requests every event in one page.
        params.put("include", "attendances:sort(-id),attendances.user.profile");
        params.put("limit", "99999");
        // The call is kept in reqEventsCall so onDestroy can cancel it.
        reqEventsCall = RestClientUtils.get(String.format("users/%1$d/events", MainApp.getCurrentUserId()), params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure shows the connection alert and hides the spinner; the list
                // keeps whatever it held before.
                Timber.e("EVENT Failed String, response:" + e);

                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                progressbar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call call, int statusCode, String responseStr) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Timber.i("EVENT Fetch JSONObject response:" + responseStr);

                    // The list is cleared before parsing. A body that can't be parsed gets the
                    // same alert as a failed request, not the empty state.
                    if(events != null){
                        events.clear();
                    }

                    Gson gson = new Gson();
                    ArrayList<Event> currData = new ArrayList<>();
                    try {
                        // Parsing and copying both sit in the try, so a response without a data
                        // array also throws here and ends in the alert.
                        EventResponse eventResponse = gson.fromJson(responseStr, EventResponse.class);
                        currData = new ArrayList<>(eventResponse.getData());
                        events.addAll(currData);

                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                        progressbar.setVisibility(View.GONE);
                        return;
                    }

                    // Branches on the new batch size: with at least one event the list is shown
                    // and bookmark requests start, with none the empty state replaces the list.
                    if(currData.size() > 0){
                        adapter.setData(events);
                        adapter.notifyDataSetChanged();

                        txtJoinedEvent.setVisibility(View.VISIBLE);
                        LayoutEvents.setVisibility(View.VISIBLE);
                        LayoutEmptyEvent.setVisibility(View.GONE);
                        loadAllSessionBookmark();
                    } else {
                        txtJoinedEvent.setVisibility(View.GONE);
                        LayoutEvents.setVisibility(View.GONE);
                        LayoutEmptyEvent.setVisibility(View.VISIBLE);
                    }
                    progressbar.setVisibility(View.GONE);
                } else {
                    Timber.e("EVENT Failed JSON, code:" + statusCode + ", response:" + responseStr);

                    Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    progressbar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Re-fetches the user with the embedded profile; failures of any kind are only logged and
     * leave the screen as it was.
     */
    private void loadUserProfile(){
        HashMap<String, String> params = new HashMap<>();
        params.put("include", "profile");
        reqProfileCall = RestClientUtils.get(String.format("users/%1$d", MainApp.getCurrentUserId()), params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("USER PROFILE Failed String, response:" + e);
            }

            @Override
            public void onResponse(Call call, int statusCode, String responseStr) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Timber.i("USER PROFILE Fetch JSONObject response:" + responseStr);

                    Gson gson = new Gson();
                    String profileData = "";
                    try {
                        UserResponse userResponse = gson.fromJson(responseStr, UserResponse.class);
                        // Only the data part of the response is re-serialized to JSON for storage.
                        profileData = gson.toJson(userResponse.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // An empty string means parsing failed, so nothing is saved and the view is
                    // not redrawn.
                    if(profileData.length() > 0){
                        Utils.savePrefStr(activity, "PREF_AGENDA_APP", "USER_PROFILE", profileData);
                        loadData();
                    }
                } else {
                    Timber.e("USER PROFILE Failed JSON, code:" + statusCode + ", response:" + responseStr);
                }
            }
        });
    }

    /**
     * Starts one request per event, passing its index so each response writes back to the matching
     * entry; with an empty list nothing is sent.
     */
    private void loadAllSessionBookmark(){
        int i = 0;
        for(Event event : events){
            getSessionBookmark(i, event.getId());
            i++;
        }
    }

    private void getSessionBookmark(int position, long eventId){
        HashMap<String, String> params = new HashMap<>();
        // Filters to bookmarks with status 1; only the pagination total of the response is used.
        params.put("status", "1");

        RestClientUtils.get(String.format("events/%1$d/session-bookmarks", eventId), params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT SESSION BOOKMARK Failed String, response:" + e);
            }

            @Override
            public void onResponse(Call call, int statusCode, String responseStr) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Timber.i("EVENT SESSION BOOKMARK Fetch JSONObject response:" + responseStr);

                    Gson gson = new Gson();

                    long total = 0;

                    // A body that fails to parse leaves total at 0, and that 0 is still written to
                    // the event.
                    try {
                        EventSessionBookmarkResponse eventSessionBookmarkResponse = gson.fromJson(responseStr, EventSessionBookmarkResponse.class);
                        total = eventSessionBookmarkResponse.getMeta().getPagination().getTotal();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The index refers to the list as it was when the request went out: for [A,
                    // B], B's request carries 1 and sets events[1]'s count. Each response
                    // refreshes the whole adapter.
                    Event event = events.get(position);
                    event.setSessionBookmarkTotal(total);

                    events.set(position, event);

                    adapter.setData(events);
                    adapter.notifyDataSetChanged();

                } else {
                    Timber.e("EVENT SESSION BOOKMARK Failed JSON, code:" + statusCode + ", response:" + responseStr);
                }
            }
        });
    }

    /**
     * Close and Browse Events both simply go back.
     */
    @OnClick(R.id.btnClose) public void onClose(){
        onBackPressed();
    }

    @OnClick(R.id.btnSetting) public void onSetting(){
        Intent intent = new Intent(activity, SettingActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btnBrowseEvent) public void onBrowseEvent(){
        onBackPressed();
    }

    @OnClick(R.id.txtEditProfile) public void onEditProfile(){
        Intent intent = new Intent(activity, EditProfileActivity.class);
        startActivity(intent);
    }

    /**
     * Unregistering first stops ProfileLoadEvent delivery for the rest of teardown; the two stored
     * requests are then cancelled.
     */
    @Override public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (reqEventsCall != null) reqEventsCall.cancel();
        if (reqProfileCall != null) reqProfileCall.cancel();
    }

    /**
     * Runs on every return to the screen, e.g. back from EditProfileActivity, re-fetching the
     * profile and the counts of events already loaded; while events is still empty, no bookmark
     * request goes out.
     */
    @Override public void onResume() {
        super.onResume();

        loadUserProfile();
        loadAllSessionBookmark();
        Utils.loadUserSetting();
    }

    @Override public void onSelect(Event item) {
        Intent intent = new Intent(activity, EventDetailActivity.class);
        intent.putExtra("event", item);
        startActivity(intent);
    }

    /**
     * Opens the bookmarked sessions only when the count set by getSessionBookmark is above zero; a
     * count of 0 only logs.
     */
    @Override public void onSelectBookmarked(int position, Event item){
        Timber.d("BOOKMARKED "+position+" EVENT "+item.getName());
        if(item.getSessionBookmarkTotal() > 0){
            Timber.d("OPEN SESSION BOOKMARKED");
            Intent intent = new Intent(activity, BookmarkSessionActivity.class);
            intent.putExtra("event", item);
            startActivity(intent);
        }
    }

    /**
     * Delivered on the main thread; only events whose refresh flag is true trigger a profile
     * reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadProfile(ProfileLoadEvent event) {
        if(event.getIsRefresh()){
            loadUserProfile();
        }
    }
}
