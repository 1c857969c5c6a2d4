/*
 * Shows a three-page intro pager with dot indicators and a start button, and turns a join
 * notification from the default EventBus into loading the configured event. In that flow, the
 * event is fetched first; if the current user is not among its attendances, a join request is
 * posted and the event is fetched again, and once the user is found the agenda opens. The progress
 * dialog field is shared by loadEvent and doJoinEvent, and each dismisses any earlier dialog
 * before showing its own. Every failure shows an alert whose button repeats the request that
 * failed.
 */
package com.dorsalia.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.data.Event;
import com.dorsalia.data.EventDetailResponse;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.event.EventJoinEvent;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.dorsalia.utils.ViewPageTransformer;
import com.dorsalia.view.ProgressDialog;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class IntroActivity extends BaseActivity {

    private IntroViewPagerAdapter mIntroViewPagerAdapter;
    @BindView(R.id.pagerIndicator)
    LinearLayout pagerIndicator;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private ImageView[] dots;

    public static final int NUM_PAGES = 3;
    private int[] layouts;

    @BindView(R.id.btnStartDiscover)
    Button btnStartDiscover;
    ProgressDialog progressDialog;
    Event event;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 21 the layout extends behind the status bar; with the transparent color set in
        // changeStatusBarColor, the intro pages draw under it.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        setContentView(R.layout.activity_intro);
        ButterKnife.bind(this);
        // Registration here and unregistration in onDestroy bound the time during which
        // onJoinEvent can be called.
        EventBus.getDefault().register(this);
        initView();
    }


    private void initView() {
        // Array order is page order, and the length must equal NUM_PAGES, because getCount returns
        // NUM_PAGES and instantiateItem indexes this array by position.
        layouts = new int[]{
                R.layout.layout_intro_1,
                R.layout.layout_intro_2,
                R.layout.layout_intro_3};

        mIntroViewPagerAdapter = new IntroViewPagerAdapter();
        viewPager.setAdapter(mIntroViewPagerAdapter);
        viewPager.setPageTransformer(true, new ViewPageTransformer(ViewPageTransformer.TransformType.FADE));
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        viewPager.setCurrentItem(0);
        setupPageIndicator();
        changeStatusBarColor();

        // The configured label replaces the button text only when every link in the chain is
        // non-null and the text is non-empty; otherwise the layout's own text stays.
        if (MainApp.getConfiguration() != null &&
                MainApp.getConfiguration().getLabel() != null &&
                MainApp.getConfiguration().getLabel().getStartDiscovering() != null &&
                MainApp.getConfiguration().getLabel().getStartDiscovering().length() > 0

                ) {
            btnStartDiscover.setText(MainApp.getConfiguration().getLabel().getStartDiscovering());
        }
    }


    private void setupPageIndicator() {
        // One dot is created per page, with a 3 dp margin on the left and right, so the dots line
        // up with the page positions used in onPageSelected.
        dots = new ImageView[NUM_PAGES];
        for (int i = 0; i < NUM_PAGES; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.non_selected_dot));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(Utils.dpToPx(activity,3), 0, Utils.dpToPx(activity,3), 0);
            pagerIndicator.addView(dots[i], layoutParams);
        }

        // Dot 0 is marked here directly, matching the initial item 0, instead of waiting for a
        // page-selected callback.
        dots[0].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selected_dot));
    }


    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // All dots are reset before the chosen one is marked, so exactly one dot looks
            // selected; position runs from 0 to NUM_PAGES - 1, which keeps dots[position] in
            // bounds.
            for (int i = 0; i < NUM_PAGES; i++) {
                dots[i].setImageDrawable(ContextCompat.getDrawable(IntroActivity.this, R.drawable.non_selected_dot));
            }
            dots[position].setImageDrawable(ContextCompat.getDrawable(IntroActivity.this, R.drawable.selected_dot));

            // the start button is shown only on the last page
            if (position + 1 == NUM_PAGES) {
                btnStartDiscover.setVisibility(View.VISIBLE);
            } else {
                btnStartDiscover.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Offsets the current pager index, for example page 1 with i = 1 gives 2; the result is not
     * bounded by NUM_PAGES.
     */
    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }


    /**
     * Inflates a fresh view for each page and removes it again in destroyItem; because
     * instantiateItem returns the view itself, isViewFromObject can compare by identity.
     */
    public class IntroViewPagerAdapter extends PagerAdapter {

        private LayoutInflater layoutInflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with attachToRoot false and then adding the view by hand returns the
            // inflated page itself rather than the container.
            View view = layoutInflater.inflate(layouts[position], container, false);
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }

        @Override

        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }


    /**
     * In standalone mode the login screen is opened with isJoinEvent set and this activity is
     * kept, so it stays registered for the join notification; otherwise the main screen replaces
     * it.
     */
    private void launchMainScreen() {

        if(MainApp.isStandaloneApp()){
            Intent intent = new Intent(activity, IntroLoginActivity.class);
            intent.putExtra("isJoinEvent", true);
            startActivity(intent);
        }else{
            Intent intent = new Intent(activity, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @OnClick(R.id.btnStartDiscover)
    public void onStartDiscover(Button btn) {
        launchMainScreen();
    }

    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }


    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops join notifications from reaching an activity
        // that is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Only notifications with getIsJoin true are acted on. When the join came from login, a dialog
     * that cannot be dismissed waits for its button before loading; otherwise loading starts at
     * once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinEvent(EventJoinEvent joinEventEvent) {

        if(joinEventEvent.getIsJoin()){
            if(joinEventEvent.getIsFromLogin()){
                AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setTitle(getString(R.string.yay));
                alertDialog.setMessage(getString(R.string.login_success_event));
                alertDialog.setButton(getString(R.string.ok_cool), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadEvent();
                    }
                });

                alertDialog.show();
            }else{
                loadEvent();
            }
        }

    }


    /**
     * Fetches the configured event and decides the next step: agenda when the user already
     * attends, join request when not, retry alert on any failure.
     */
    private void loadEvent(){

        Utils.dismissProgressDialog(progressDialog);
        progressDialog = ProgressDialog.show(IntroActivity.this, "", getString(R.string.loading));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        HashMap<String, String> map = new HashMap<>();
        // The include list requests attendances sorted by descending id together with each user's
        // profile and settings, which is what Utils.isJoinEvent checks below, plus the survey and
        // review preset questions with their answers.
        map.put("include", "attendances:sort(-id),attendances.user.profile,attendances.user.setting,surveyPresetQuestions.answers,reviewPresetQuestions.answers");


        // The path is built from the configured event id, so an id of 42 gives "events/42".
        RestClientUtils.get(String.format("events/%1$d", MainApp.getConfigEventId()), map, new HttpCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT Failed String, response:" +  e);
                Utils.dismissProgressDialog(progressDialog);
                // A network failure is told, and the alert's button starts the whole load again.
                showRetryAlert(getString(R.string.err_connect_title), getString(R.string.err_connect_desc), false);
            }

            @Override
            public void onResponse(Call call, int statusCode, String responseStr) {


                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Timber.i( "EVENT Fetch JSONObject response:" + responseStr);
                    Gson gson = new Gson();

                    try {
                        // A parse exception and a response without data both leave event null, and
                        // both lead to the retry alert below.
                        final EventDetailResponse eventResponse = gson.fromJson(responseStr, EventDetailResponse.class);
                        event = eventResponse.getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                        event = null;
                    }
                    Utils.dismissProgressDialog(progressDialog);
                    // A body without the event is a failed load, like a failed connection.
                    if (event == null) {
                        showRetryAlert(getString(R.string.err_connect_title), getString(R.string.err_connect_desc), false);
                        return;
                    }
                    // After a successful join, doJoinEvent calls loadEvent again, so this check
                    // runs a second time and should then find the user and open the agenda.
                    boolean isJoined = Utils.isJoinEvent(event.getAttendances(), MainApp.getCurrentUserId());
                    if(isJoined){
                        goEventPage();
                    }else{
                        doJoinEvent();
                    }
                } else {
                    Timber.e( "EVENT Failed JSON, code:" + statusCode + ", response:" + responseStr);
                    Utils.dismissProgressDialog(progressDialog);
                    showRetryAlert("", Utils.getErrorMessage(activity, responseStr), false);
                }
            }
        });
    }

    /**
     * Posts the attendance for the event held from the last load, so it relies on loadEvent having
     * set event first; both the direct call and the retry alert come only after that.
     */
    private void doJoinEvent() {

        Utils.dismissProgressDialog(progressDialog);
        progressDialog = ProgressDialog.show(IntroActivity.this, "", getString(R.string.loading));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);


        MultipartBody.Builder requestBodyBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("eventId", String.valueOf(event.getId()))
                .addFormDataPart("userId", String.valueOf(MainApp.getCurrentUserId()))
                ;

        RequestBody formBody = requestBodyBuilder.build();
        RestClientUtils.post(activity, "event-attendances", formBody, new HttpCallback() {

            @Override
            public void onFailure(Call call, IOException e) {

                Timber.e("JOIN EVENT Failed String, response:" +  e);
                Utils.dismissProgressDialog(progressDialog);
                showRetryAlert(getString(R.string.err_connect_title), getString(R.string.err_connect_desc), true);
            }

            @Override
            public void onResponse(Call call, int statusCode, String responseStr) {


                // Both 200 and 201 count as success, so the endpoint may answer either way.
                if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED) {
                    Timber.i( "JOIN EVENT Fetch JSONObject response:" + responseStr);

                    Utils.dismissProgressDialog(progressDialog);

                    // The event is reloaded rather than opened directly, so the agenda receives
                    // attendances that include the new one.
                    loadEvent();

                } else {
                    Timber.e( "JOIN EVENT Failed JSON, code:" + statusCode + ", response:" + responseStr);
                    Utils.dismissProgressDialog(progressDialog);
                    showRetryAlert("", Utils.getErrorMessage(activity, responseStr), true);
                }
            }
        });
    }

    /**
     * Says why the event could not be loaded or joined. The signed-in user can't go on without it,
     * so the alert's button asks again, once per tap.
     */
    private void showRetryAlert(String title, String message, final boolean isJoin) {
        // isJoin decides which request the alert repeats: true repeats the join post, false
        // repeats the event fetch.
        Utils.showAlert(activity, title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isJoin) {
                    doJoinEvent();
                } else {
                    loadEvent();
                }
            }
        });
    }

    private void goEventPage(){
        Intent intent = new Intent(activity, AgendaActivity.class);
        // The fetched event goes to the agenda as an extra, and the intro is finished so that
        // going back does not return to it.
        intent.putExtra("event", event);
        startActivity(intent);
        finish();
    }



}
