/*
 * Shows one event's header and its agenda: the event name, an optional home banner from the app
 * configuration, a row of attendee avatars, and a tab pager with one page of sessions per calendar
 * day. The event arrives through newInstance or setEvent and is read back from the arguments in
 * onCreate. onCreateView binds the views, then onViewCreated runs initView to set up the pager
 * adapter and loadData to fill the header, which finally starts loadSessions. loadSessions fetches
 * every session sorted by start date, splits the consecutive same-day runs into
 * EventSessionFragment pages, and posts the parsed list on the EventBus. Tapping the avatar row
 * opens an attendance list and tapping the banner action opens a web view; onDestroyView cancels a
 * pending request before unbinding.
 */
package com.dorsalia.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorsalia.activity.AttendanceFBListActivity;
import com.dorsalia.activity.AttendanceListActivity;
import com.dorsalia.activity.WebViewActivity;
import com.dorsalia.adapter.FragmentPagerItemAdapter;
import com.dorsalia.data.AttendancesData;
import com.dorsalia.data.Event;
import com.dorsalia.data.EventSession;
import com.dorsalia.data.EventSessionResponse;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.event.EventSessionLoadEvent;
import com.dorsalia.mobile.Config;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.astuetz.PagerSlidingTabStrip;
import com.bumptech.glide.Glide;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class AgendaInfoFragment extends BaseFragment {
    private Unbinder unbinder;
    /**
     * The pending sessions request, kept so onDestroyView can cancel it when the view goes away
     * before the response arrives.
     */
    Call regCall;
    Event event;
    /**
     * Holds the sessions from the last successful response; it is cleared and refilled on each 200
     * response, and this same field is posted in the load event.
     */
    private ArrayList<EventSession> eventSessions = new ArrayList<>();

    /**
     * The event is kept in the arguments too, so a fragment that the system recreates has it again
     * in onCreate, before loadData() dereferences it.
     */
    public static AgendaInfoFragment newInstance(Event event){
        AgendaInfoFragment fragment = new AgendaInfoFragment();
        fragment.setEvent(event);
        return fragment;
    }

    /**
     * Replaces any earlier arguments with a new Bundle holding only "event"; onCreate depends on
     * this key, so newInstance or setEvent must be called before the fragment is added.
     */
    public void setEvent(Event event){
        this.event = event;
        Bundle args = new Bundle();
        args.putSerializable("event", event);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments getArguments() is null and this line throws, so a fragment built
        // without setEvent cannot start.
        event = (Event) getArguments().getSerializable("event");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_agenda_info, container, false);
        // The returned Unbinder is released in onDestroyView, so each view creation binds once and
        // unbinds once.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must come first: the sessions callback started from loadData adds pages to
        // tabAdapter and would find it null otherwise.
        initView();
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(regCall != null){
            regCall.cancel();
        }
        // After unbind every @BindView field below is null, so nothing may touch the views past
        // this point.
        unbinder.unbind();
    }

    @BindView(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.progressbar)
    CrystalPreloader progressbar;
    @BindView(R.id.txtEventName)
    TextView txtEventName;
    @BindView(R.id.LayoutAttendances)
    ViewGroup LayoutAttendances;
    @BindView(R.id.LayoutBanner)
    ViewGroup LayoutBanner;
    @BindView(R.id.txtBannerText)
    TextView txtBannerText;
    @BindView(R.id.txtBannerAction)
    TextView txtBannerAction;
    /**
     * Created in initView; loadSessions appends one page per day, titled with that day's label.
     */
    FragmentPagerItemAdapter tabAdapter;

    private void initView(){
        // The day pages are this page's children, so they go and come with its view.
        tabAdapter = new FragmentPagerItemAdapter(getChildFragmentManager());
        viewPager.setAdapter(tabAdapter);
        tabs.setViewPager(viewPager);
    }

    /**
     * The configured UI type is used only when every link of the configuration chain is present
     * and the string is non-empty; otherwise it stays "session". Only the exact value "facebook"
     * opens AttendanceFBListActivity, and any other value opens AttendanceListActivity.
     */
    @OnClick(R.id.LayoutAttendances) public void openAttendance(){
        String attendanceUIType = "session";
        if(MainApp.getConfiguration() != null
                && MainApp.getConfiguration().getUiSettings() != null
                && MainApp.getConfiguration().getUiSettings().getAttendanceList() != null
                && MainApp.getConfiguration().getUiSettings().getAttendanceList().getUiType() != null
                && MainApp.getConfiguration().getUiSettings().getAttendanceList().getUiType().length() > 0){

            attendanceUIType = MainApp.getConfiguration().getUiSettings().getAttendanceList().getUiType();
        }
        Intent intent;
        if(attendanceUIType.equals("facebook")){
            intent = new Intent(activity, AttendanceFBListActivity.class);
        }else{
            intent = new Intent(activity, AttendanceListActivity.class);
        }
        intent.putExtra("event", event);
        startActivity(intent);
    }

    /**
     * Set by loadData when the configuration has a non-empty tab label list; loadSessions then
     * names the nth day tab from the nth entry.
     */
    boolean isCustomTabLabel = false;
    List<String> eventTabLabel = null;

    private void loadData(){
        txtEventName.setText(event.getName());

        if(MainApp.getConfiguration() != null
                && MainApp.getConfiguration().getBanner() != null
                && MainApp.getConfiguration().getBanner().getHome() != null){

            // The banner becomes visible as soon as a home banner object exists, even if its text,
            // action and background are all empty, in which case the layout's own defaults stay.
            LayoutBanner.setVisibility(View.VISIBLE);

            if(MainApp.getConfiguration().getBanner().getHome().getText() != null
                    && MainApp.getConfiguration().getBanner().getHome().getText().length() > 0){

                txtBannerText.setText(MainApp.getConfiguration().getBanner().getHome().getText());
            }
            if(MainApp.getConfiguration().getBanner().getHome().getAction() != null
                    && MainApp.getConfiguration().getBanner().getHome().getAction().length() > 0){

                txtBannerAction.setText(MainApp.getConfiguration().getBanner().getHome().getAction());
            }
            if(MainApp.getConfiguration().getBanner().getHome().getBackground() != null
                    && MainApp.getConfiguration().getBanner().getHome().getBackground().length() > 0){

                try {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // read; the catch keeps the layout's background in that case.
                    int backgroundColor = Color.parseColor(MainApp.getConfiguration().getBanner().getHome().getBackground());
                    LayoutBanner.setBackgroundColor(backgroundColor);
                }catch (Exception e){

                }
            }
        }

        if(MainApp.getConfiguration() != null
                && MainApp.getConfiguration().getEventTabLabel() != null
                && MainApp.getConfiguration().getEventTabLabel().size() > 0){
            //check if custom tab label
            isCustomTabLabel = true;
            eventTabLabel = MainApp.getConfiguration().getEventTabLabel();
        }

        try {
            // The theme colour tints both the tab indicator and the banner action's background;
            // the cast expects that background to be a GradientDrawable, and a parse or cast
            // failure is caught so both keep their defaults.
            int themeColor = Color.parseColor(Utils.getParseColor(event.getThemeColor()));

            tabs.setIndicatorColor(themeColor);
            GradientDrawable drawable = (GradientDrawable) txtBannerAction.getBackground();
            drawable.setColor(themeColor);
        }catch (Exception e){
            e.printStackTrace();
        }


        // Clears earlier avatars so that running loadData again does not stack a second row.
        LayoutAttendances.removeAllViews();
        if(event.getAttendances() != null) {
            List<AttendancesData> attendancesDatas = event.getAttendances().getData();

            if(attendancesDatas != null) {
                int max_show = 0;

                // max_show is the smaller of the attendee count and Config.MAX_ATTENDANCES_CIRCLE;
                // with a limit of 5, eight attendees give five avatars and three give three.
                if(attendancesDatas.size() >= Config.MAX_ATTENDANCES_CIRCLE){
                    max_show = Config.MAX_ATTENDANCES_CIRCLE;
                }else{
                    max_show = attendancesDatas.size();
                }

                View currUserImageView = null;
                for(int i=0; i<max_show; i++) {
                    AttendancesData attendancesData = attendancesDatas.get(i);

                    View userImageView = LayoutInflater.from(activity).inflate(R.layout.user_image, null, false);
                    // Ids 99, 198, 297 and so on give each avatar a distinct non-zero id that the
                    // next avatar can reference with RIGHT_OF.
                    userImageView.setId((i + 1) * 99);

                    ImageView imgUser = userImageView.findViewById(R.id.imgUser);

                    // The view is added before its params are read: it was inflated without a
                    // parent, so it has no params until the container generates them, and the cast
                    // expects that container to be a RelativeLayout.
                    LayoutAttendances.addView(userImageView);
                    RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) userImageView.getLayoutParams();
                    if(i > 0) {
                        // A negative 13dp left margin overlaps each avatar onto the one before it;
                        // the first avatar keeps no margin.
                        relativeParams.setMargins(-Utils.dpToPx(activity, 13), 0, 0, 0);
                    }
                    if(currUserImageView != null) {
                        relativeParams.addRule(RelativeLayout.RIGHT_OF, currUserImageView.getId());
                    }
                    userImageView.setLayoutParams(relativeParams);

                    currUserImageView = userImageView;

                    String imageUrl = "";
                    try{
                        // Any null link in this chain throws, and the catch leaves imageUrl as the
                        // empty string.
                        imageUrl = attendancesData.getUser().getData().getProfile().getData().getProfilePictureUrl();
                    }catch (Exception e){

                    }
                    // Loading through the application instance ties the image request to the
                    // application's lifecycle rather than to this fragment.
                    Glide.with(MainApp.getInstance())
                            .load(imageUrl)
                            .into(imgUser);
                }
                // The overflow circle counts the attendees left out; with a limit of 5 and eight
                // attendees, diff is 3 and the text is "+" followed by Utils.formatView(3),
                // overlapped and placed to the right of the last avatar.
                if(attendancesDatas.size() > Config.MAX_ATTENDANCES_CIRCLE){
                    int diff = attendancesDatas.size() - Config.MAX_ATTENDANCES_CIRCLE;

                    View userImageView = LayoutInflater.from(activity).inflate(R.layout.user_circle, null, false);
                    TextView txtUser = userImageView.findViewById(R.id.txtUser);
                    txtUser.setText("+"+ Utils.formatView(diff));
                    LayoutAttendances.addView(userImageView);
                    RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) userImageView.getLayoutParams();
                    relativeParams.setMargins(-Utils.dpToPx(activity, 13), 0, 0, 0);
                    relativeParams.addRule(RelativeLayout.RIGHT_OF, currUserImageView.getId());
                    userImageView.setLayoutParams(relativeParams);
                }
            }
        }

        // Sessions are requested last, after loadData has read the custom tab labels that the
        // response callback uses.
        loadSessions();
    }

    /**
     * The query asks for up to 99999 sessions sorted by startDate, with related venue, performers,
     * bookmarks and three latest comments included; the day grouping below depends on that sort
     * keeping each day's sessions next to each other.
     */
    private void loadSessions(){
        progressbar.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        params.put("include",
                "event,venueRoom.venue,bookmarks,performers:sort(name),comments:sort(-createdAt):limit(3),comments.user.profile");
        params.put("limit", "99999");
        params.put("sort", "startDate");

        // The event id is formatted into the path with %1$d, so an id of 42 gives
        // events/42/sessions.
        regCall = RestClientUtils.get(
                String.format("events/%1$d/sessions", event.getId()),
                params,
                new HttpCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Timber.e("EVENT SESSION Failed String, response:" + e);
                        // A network failure shows the connection alert and hides the progress bar,
                        // leaving the pager as it was.
                        Utils.showAlert(activity
                                , getString(R.string.err_connect_title),
                                getString(R.string.err_connect_desc));
                        progressbar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(Call call, int statusCode, String responseStr) {
                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            Timber.i("EVENT SESSION Fetch JSONObject response:" + responseStr);

                            if(eventSessions != null){
                                eventSessions.clear();
                            }

                            Gson gson = new Gson();

                            ArrayList<EventSession> currData = new ArrayList<>();
                            try {
                                // A parse error or a null data list is caught, leaving
                                // eventSessions empty; no pages are added, but the load event is
                                // still posted.
                                EventSessionResponse eventResponse = gson.fromJson(responseStr, EventSessionResponse.class);
                                currData = new ArrayList<>(eventResponse.getData());
                                eventSessions.addAll(currData);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            if(eventSessions.size() > 0){
                                ArrayList<EventSession> currSessions = new ArrayList<>();
                                // Each session goes into currSessions, and a page is emitted
                                // whenever the next session falls on a different yyyy-MM-dd, or at
                                // the last session. For days A, A, B, the page for A with two
                                // sessions is added at i = 1, and B's page at i = 2; each page
                                // takes the label of the session that closes it, which shares that
                                // page's day.
                                for(int i=0; i<eventSessions.size(); i++){
                                    EventSession eventSession = eventSessions.get(i);
                                    String currDayStr = Utils.getFormattedEventDate(eventSession.getStartDate(), "dd/MM (EEE)").toUpperCase();
                                    String currDateStr = Utils.getFormattedEventDate(eventSession.getStartDate(), "yyyy-MM-dd");

                                    if(isCustomTabLabel) {
                                        try {
                                            // tabAdapter.getCount() is the number of pages already
                                            // added, so the nth label entry names the nth day tab
                                            // with "{date}" replaced by dd/MM. With fewer labels
                                            // than days, get throws and the catch keeps the
                                            // default "dd/MM (EEE)" label.
                                            if(eventTabLabel.get(tabAdapter.getCount()) != null){
                                                String currDayMonthStr = Utils.getFormattedEventDate(eventSession.getStartDate(), "dd/MM").toUpperCase();
                                                currDayStr = eventTabLabel.get(tabAdapter.getCount()).replaceAll("\\{date\\}", currDayMonthStr);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    if(i == eventSessions.size()-1){
                                        // last
                                        currSessions.add(eventSession);
                                        // A copy is handed over because currSessions is cleared
                                        // and reused for the next day.
                                        ArrayList<EventSession> finalSessions = new ArrayList<EventSession>(currSessions);
                                        tabAdapter.addFragment(EventSessionFragment.newInstance(event, finalSessions), currDayStr);
                                        currSessions.clear();
                                    }else {
                                        EventSession eventSessionNext = eventSessions.get(i + 1);
                                        String currDateNextStr = Utils.getFormattedEventDate(eventSessionNext.getStartDate(), "yyyy-MM-dd");

                                        currSessions.add(eventSession);

                                        if (!currDateNextStr.equals(currDateStr)) {
                                            ArrayList<EventSession> finalSessions = new ArrayList<EventSession>(currSessions);
                                            tabAdapter.addFragment(EventSessionFragment.newInstance(event, finalSessions), currDayStr);
                                            currSessions.clear();
                                        }
                                    }
                                }
                                // Both the tab strip and the adapter are notified so that the new
                                // pages and their titles appear together.
                                tabs.notifyDataSetChanged();
                                tabAdapter.notifyDataSetChanged();
                            }

                            // Posted for every 200 response, including one whose body failed to
                            // parse and left the list empty.
                            EventBus.getDefault().post(
                                    new EventSessionLoadEvent(EventSessionLoadEvent.ADD_TYPE, true, eventSessions));

                            progressbar.setVisibility(View.GONE);
                        } else {
                            Timber.e("EVENT SESSION Failed JSON, code:" + statusCode + ", response:" + responseStr);

                            Utils.showAlert(activity
                                    , getString(R.string.err_connect_title),
                                    getString(R.string.err_connect_desc));
                            progressbar.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * The event's ticket URL takes precedence over the banner URL from the configuration, while
     * the title comes only from the configuration. If neither gives a URL, an information alert is
     * shown instead of opening the web view.
     */
    @OnClick(R.id.txtBannerAction) public void onBannerClick(){
        String title="", url="";
        if(MainApp.getConfiguration() != null
                && MainApp.getConfiguration().getBanner() != null
                && MainApp.getConfiguration().getBanner().getHome() != null){

            if(MainApp.getConfiguration().getBanner().getHome().getTitle() != null
                    && MainApp.getConfiguration().getBanner().getHome().getTitle().length() > 0){

                title = MainApp.getConfiguration().getBanner().getHome().getTitle();
            }
            if(MainApp.getConfiguration().getBanner().getHome().getUrl() != null
                    && MainApp.getConfiguration().getBanner().getHome().getUrl().length() > 0){

                url = MainApp.getConfiguration().getBanner().getHome().getUrl();
            }
        }
        if(event.getTicketUrl() != null && event.getTicketUrl().length() > 0){
            url = event.getTicketUrl();
        }
        if(url.length() == 0){
            Utils.showAlert(activity, getString(R.string.information)
                    , getString(R.string.ticketing_not_available));
        }else {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("event", event);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            intent.putExtra("htmlData", "");
            startActivity(intent);
        }

    }




}
