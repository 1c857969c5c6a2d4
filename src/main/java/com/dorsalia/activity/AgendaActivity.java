/*
 * Hosts one event's screens behind a sliding side menu: the event passed in by the starting intent
 * is shown on one of six pages, each a fragment that selectPage swaps into the content area while
 * it adjusts the toolbar and menu to match. On start it loads the header images and theme color.
 * It then asks the server whether floor plans and performers exist, to reveal those menu entries,
 * and reloads the full event, after which it checks whether the user still owes the event survey.
 * Survey dialog callbacks write answers back into the event's question list, and submit posts one
 * request per question, counting replies in shared fields. Event bus messages keep the
 * notification and bookmark icons and the cached session list current, and a picked image is
 * uploaded as a gallery entry.
 */
package com.dorsalia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.data.ConfigurationPromoApp;
import com.dorsalia.data.Event;
import com.dorsalia.data.EventDetailResponse;
import com.dorsalia.data.EventSession;
import com.dorsalia.data.EventSessionBookmark;
import com.dorsalia.data.FloorPlanResponse;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.NotificationData;
import com.dorsalia.data.PerformerResponse;
import com.dorsalia.data.SurveyAnswer;
import com.dorsalia.data.SurveyPreset;
import com.dorsalia.data.SurveyUserAnswerResponse;
import com.dorsalia.data.UserData;
import com.dorsalia.dialog.SurveyDialog;
import com.dorsalia.event.EventSessionLoadEvent;
import com.dorsalia.event.GalleryLoadEvent;
import com.dorsalia.event.NotificationReadEvent;
import com.dorsalia.fragment.AgendaAttendanceFBFragment;
import com.dorsalia.fragment.AgendaAttendanceFragment;
import com.dorsalia.fragment.AgendaFloorPlanFragment;
import com.dorsalia.fragment.AgendaInfoFragment;
import com.dorsalia.fragment.AgendaPerformerFragment;
import com.dorsalia.fragment.AgendaPhotoGalleryFragment;
import com.dorsalia.fragment.AgendaReviewFragment;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.NotificationUtils;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.dorsalia.view.ProgressDialog;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.orm.query.Condition;
import com.orm.query.Select;
import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.dialog.PickImageDialog;
import com.vansuita.pickimage.listeners.IPickResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements IPickResult to receive images picked through the dialog opened in onCameraClicked,
 * and SurveyDialog.DialogListener to receive each survey answer and the final submit.
 */
public class AgendaActivity extends BaseActivity implements IPickResult, SurveyDialog.DialogListener {

    @BindView(R.id.imgUser)
    ImageView imgUser;
    @BindView(R.id.imgEvent)
    ImageView imgEvent;
    @BindView(R.id.imgBottom)
    ImageView imgBottom;
    @BindView(R.id.imgLogo)
    ImageView imgLogo;
    @BindView(R.id.txtToolbarTitle)
    TextView txtToolbarTitle;
    @BindView(R.id.imgCamera)
    ImageView imgCamera;
    @BindView(R.id.imgNotif)
    ImageView imgNotif;
    @BindView(R.id.imgMessage)
    ImageView imgMessage;

    /**
     * The pane holding the side menu; whether it is open decides if back closes it or leaves the
     * screen.
     */
    @BindView(R.id.SlidingPanel)
    SlidingPaneLayout mSlidingPanel;
    @BindView(R.id.LayoutSideMenu)
    ViewGroup LayoutSideMenu;
    @BindView(R.id.LayoutToolbarFull)
    ViewGroup LayoutToolbarFull;
    @BindView(R.id.LayoutToolbar)
    ViewGroup LayoutToolbar;
    @BindView(R.id.LayoutPromoApp)
    ViewGroup LayoutPromoApp;
    @BindView(R.id.txtAttendeesList)
    TextView txtAttendeesList;
    @BindView(R.id.txtSpeakerList)
    TextView txtSpeakerList;
    @BindView(R.id.txtFloorPlan)
    TextView txtFloorPlan;
    @BindView(R.id.txtPhotoGallery)
    TextView txtPhotoGallery;
    @BindView(R.id.txtFeedback)
    TextView txtFeedback;
    @BindView(R.id.txtGeneralInfo)
    TextView txtGeneralInfo;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.txtBackLabel)
    TextView txtBackLabel;
    @BindView(R.id.imgBookmark)
    ImageView imgBookmark;

    /**
     * The event on show; loadEvent replaces it with a fuller copy, so fragments and intents built
     * after that reply get the refreshed object.
     */
    Event event;
    UserData userData;
    /**
     * Page number of the current side menu entry, 1 to 6; it is -1 before the first selectPage, so
     * that first call always commits a fragment.
     */
    int sideMenuSelected = -1;
    /**
     * Set by the toolbar back control so that onBackPressed leaves the screen even while the side
     * pane is open.
     */
    boolean isForceBack = false;
    /**
     * Sessions reported through EventSessionLoadEvent; the list is empty until the first such
     * message, so the bookmark and forum screens get an empty list before then.
     */
    private ArrayList<EventSession> eventSessions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agenda);
        ButterKnife.bind(this);
        // Registered before any request starts so that session and notification messages are
        // received from the start; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // The starting intent must carry the event as a serializable extra under "event"; loadData
        // and every request read its fields and id.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            event = (Event) bundle.getSerializable("event");
        }

        // initView runs first so the menu entries are hidden and labelled before loadData can
        // reveal them.
        initView();
        loadData();
    }

    /**
     * Wires the side pane, applies configured menu labels and promo app links, and hides the back
     * control in standalone mode; it reads no event data.
     */
    private void initView() {
        SlidingPaneLayout.PanelSlideListener panelListener = new SlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelOpened(View panel) {
            }

            @Override
            public void onPanelClosed(View panel) {
            }
        };
        mSlidingPanel.setPanelSlideListener(panelListener);
        mSlidingPanel.setParallaxDistance(100);
        // A transparent fade color means the content is not dimmed while the pane slides.
        mSlidingPanel.setSliderFadeColor(ContextCompat.getColor(this, android.R.color.transparent));

        // Attendees, speakers and floor plan start hidden; loadData and the two count requests
        // show them only when there is something to list.
        txtAttendeesList.setVisibility(View.GONE);
        txtSpeakerList.setVisibility(View.GONE);
        txtFloorPlan.setVisibility(View.GONE);

        // Each configured label replaces the layout text only when it is non-empty, so a missing
        // or blank label keeps the default text.
        if (MainApp.getConfiguration() != null && MainApp.getConfiguration().getLabel() != null) {
            if (MainApp.getConfiguration().getLabel().getGeneralInfo() != null && MainApp.getConfiguration().getLabel().getGeneralInfo().length() > 0) {
                txtGeneralInfo.setText(MainApp.getConfiguration().getLabel().getGeneralInfo());
            }
            if (MainApp.getConfiguration().getLabel().getSpeakersList() != null && MainApp.getConfiguration().getLabel().getSpeakersList().length() > 0) {
                txtSpeakerList.setText(MainApp.getConfiguration().getLabel().getSpeakersList());
            }
            if (MainApp.getConfiguration().getLabel().getAttendeesList() != null && MainApp.getConfiguration().getLabel().getAttendeesList().length() > 0) {
                txtAttendeesList.setText(MainApp.getConfiguration().getLabel().getAttendeesList());
            }
            if (MainApp.getConfiguration().getLabel().getFloorPlan() != null && MainApp.getConfiguration().getLabel().getFloorPlan().length() > 0) {
                txtFloorPlan.setText(MainApp.getConfiguration().getLabel().getFloorPlan());
            }
            if (MainApp.getConfiguration().getLabel().getPhotoGallery() != null && MainApp.getConfiguration().getLabel().getPhotoGallery().length() > 0) {
                txtPhotoGallery.setText(MainApp.getConfiguration().getLabel().getPhotoGallery());
            }
            if (MainApp.getConfiguration().getLabel().getFeedback() != null && MainApp.getConfiguration().getLabel().getFeedback().length() > 0) {
                txtFeedback.setText(MainApp.getConfiguration().getLabel().getFeedback());
            }
        }

        // Adds one tappable line per promo app entry; a tap opens that package's store page and
        // toggles the side pane.
        if (MainApp.getConfiguration() != null && MainApp.getConfiguration().getPromoApp() != null) {
            for (final ConfigurationPromoApp promoApp : MainApp.getConfiguration().getPromoApp()) {
                TextView txtPromoApp = (TextView) LayoutInflater.from(this).inflate(R.layout.text_promo_app, null, false);
                txtPromoApp.setText(promoApp.getLabel());
                txtPromoApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.openAppStore(activity, promoApp.getPackageName());
                        openMenuToggle();
                    }
                });
                LayoutPromoApp.addView(txtPromoApp);
            }
        }

        // In a standalone build the back arrow and its label are hidden.
        if (MainApp.isStandaloneApp()) {
            imgBack.setVisibility(View.GONE);
            txtBackLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header and theme from the event, opens the info page, then starts the network
     * checks; it needs the event set in onCreate.
     */
    private void loadData() {
        userData = MainApp.getUserData();

        // If any link in the profile chain is missing, the exception is swallowed and the empty
        // string is passed to Glide as the url.
        String profileImageUrl = "";
        try {
            profileImageUrl = userData.getProfile().getData().getProfilePictureUrl();
        } catch (Exception e) {
        }
        Glide.with(MainApp.getInstance()).load(profileImageUrl).into(imgUser);

        Glide.with(MainApp.getInstance()).load(event.getBannerUrl()).into(imgEvent);
        Glide.with(MainApp.getInstance()).load(event.getSideNavigationLogoUrl()).into(imgBottom);
        Glide.with(MainApp.getInstance()).load(event.getTopNavigationLogoUrl()).into(imgLogo);

        // An unparsable theme color is only logged; the side menu and toolbar then keep their
        // layout backgrounds.
        try {
            int themeColor = Color.parseColor(Utils.getParseColor(event.getThemeColor()));
            LayoutSideMenu.setBackgroundColor(themeColor);
            LayoutToolbar.setBackgroundColor(themeColor);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Page 1 is the info page; through the one-argument overload this call also toggles the
        // side pane.
        selectPage(1);
        // The reply arrives asynchronously, so the info fragment built just above still uses the
        // intent's copy of the event.
        loadEvent();

        // Each menu check defaults to on and is turned off only by the enable block of the
        // configuration.
        boolean checkAttendances = true;
        boolean checkFloorPlan = true;
        boolean checkPerformer = true;
        if (MainApp.getConfiguration() != null && MainApp.getConfiguration().getEnable() != null) {
            checkAttendances = MainApp.getConfiguration().getEnable().isAttendeesList();
            checkFloorPlan = MainApp.getConfiguration().getEnable().isFloorPlan();
            checkPerformer = MainApp.getConfiguration().getEnable().isSpeakersList();
        }

        // Attendances are already in the passed event, so that entry is shown right away when it
        // holds at least one attendance.
        if (checkAttendances && event.getAttendances() != null && event.getAttendances().getData().size() > 0) {
            txtAttendeesList.setVisibility(View.VISIBLE);
        }

        if (checkFloorPlan) {
            checkFloorPlan();
        }

        if (checkPerformer) {
            checkPerformer();
        }
    }

    /**
     * Asks for the event's floor plans only to read the pagination total; the returned list itself
     * is not used. The entry stays hidden on a network failure, a non-200 status or a reply that
     * fails to parse, since total then stays -1.
     */
    private void checkFloorPlan() {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", String.valueOf(event.getId()));
        params.put("limit", "99999");
        RestClientUtils.get("event-floor-plans", params, new HttpCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("FLOOR PLAN Failed String, response:" + e);
            }

            @Override
            public void onResponse(Call call, int statusCode, String responseStr) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Timber.i("FLOOR PLAN Fetch JSONObject response:" + responseStr);
                    Gson gson = new Gson();
                    long total = -1;
                    try {
                        FloorPlanResponse floorPlanResponse = gson.fromJson(responseStr, FloorPlanResponse.class);
                        total = floorPlanResponse.getMeta().getPagination().getTotal();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Example: a total of 3 shows the entry; 0 or the -1 default keeps it hidden.
                    if (total > 0) {
                        txtFloorPlan.setVisibility(View.VISIBLE);
                    }
                } else {
                    Timber.e("FLOOR PLAN Failed JSON, code:" + statusCode + ", response:" + responseStr);
                }
            }
        });
    }

    /**
     * The same count check as checkFloorPlan, run against the event's performers path; it reveals
     * the speakers entry when the total is above zero.
     */
    private void checkPerformer() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sort", "name");
        params.put("limit", "99999");
        // The %1$d format needs an integral id; for an id of 42 the path becomes
        // events/42/performers.
        RestClientUtils.get(String.format("events/%1$d/performers", event.getId()), params, new HttpCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("PERFORMER Failed String, response:" + e);
            }

            @Override
            public void onResponse(Call call, int statusCode, String responseStr) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Timber.i("PERFORMER Fetch JSONObject response:" + responseStr);
                    Gson gson = new Gson();
                    long total = -1;
                    try {
                        PerformerResponse performerResponse = gson.fromJson(responseStr, PerformerResponse.class);
                        total = performerResponse.getMeta().getPagination().getTotal();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (total > 0) {
                        txtSpeakerList.setVisibility(View.VISIBLE);
                    }
                } else {
                    Timber.e("PERFORMER Failed JSON, code:" + statusCode + ", response:" + responseStr);
                }
            }
        });
    }

    /**
     * Reloads the event together with its attendances, their users' profiles and settings, and the
     * survey and review questions with their answers, so the survey dialog has its questions.
     */
    private void loadEvent() {
        HashMap<String, String> params = new HashMap<>();
        params.put("include", "attendances:sort(-id),attendances.user.profile,attendances.user.setting,surveyPresetQuestions.answers,reviewPresetQuestions.answers");
        RestClientUtils.get(String.format("events/%1$d", event.getId()), params, new HttpCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT Failed String, response:" + e);
            }

            @Override
            public void onResponse(Call call, int statusCode, String responseStr) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Timber.i("EVENT Fetch JSONObject response:" + responseStr);
                    Gson gson = new Gson();
                    try {
                        EventDetailResponse eventResponse = gson.fromJson(responseStr, EventDetailResponse.class);
                        // Replaces the shared event field; fragments created before this point
                        // keep whatever event they were given.
                        event = eventResponse.getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Runs even if parsing failed, in which case the survey check uses the
                    // previous event.
                    checkUserSurvey();
                } else {
                    Timber.e("EVENT Failed JSON, code:" + statusCode + ", response:" + responseStr);
                }
            }
        });
    }

    /**
     * Decides whether to show the survey by asking for at most one of the user's recorded answers
     * for this event: a total of zero means none is recorded.
     */
    private void checkUserSurvey() {
        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", String.valueOf(event.getId()));
        params.put("sort", "eventSurveyPresetQuestionAnswerId");
        params.put("limit", "1");
        RestClientUtils.get("event-survey-user-answers", params, new HttpCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT SURVEY USER Failed String, response:" + e);
                // A failed request still shows the survey, as does a non-200 status further down.
                showSurvey();
            }

            @Override
            public void onResponse(Call call, int statusCode, String responseStr) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Timber.i("EVENT SURVEY USER Fetch JSONObject response:" + responseStr);
                    Gson gson = new Gson();
                    // Defaults to 0, so a reply that cannot be parsed counts as no answer and
                    // shows the survey.
                    long total = 0;
                    try {
                        SurveyUserAnswerResponse surveyUserAnswerResponse = gson.fromJson(responseStr, SurveyUserAnswerResponse.class);
                        total = surveyUserAnswerResponse.getMeta().getPagination().getTotal();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (total <= 0) {
                        showSurvey();
                    }
                } else {
                    Timber.e("EVENT SURVEY USER Failed JSON, code:" + statusCode + ", response:" + responseStr);
                    showSurvey();
                }
            }
        });
    }

    /**
     * Shows nothing when the event has no survey questions. Otherwise any earlier prompt is
     * dismissed first, so repeated checks from onResume do not stack prompts.
     */
    private void showSurvey() {
        if (event.getSurveyPresetQuestions() != null && event.getSurveyPresetQuestions().getData().size() > 0) {
            if (surveyDialog != null) {
                surveyDialog.dismiss();
            }
            surveyDialog = new AlertDialog.Builder(activity).create();
            surveyDialog.setTitle(getString(R.string.hang_on));
            surveyDialog.setMessage(getString(R.string.hang_on_desc));
            // Back and outside taps cannot dismiss the prompt; only Start closes it.
            surveyDialog.setCancelable(false);
            surveyDialog.setCanceledOnTouchOutside(false);
            surveyDialog.setButton(getString(R.string.start), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Replaces any survey fragment still open and registers this activity as its
                    // listener, so answers reach onChooseOption, onText and onSubmit.
                    if (surveyDialogFrag != null) {
                        surveyDialogFrag.dismiss();
                    }
                    surveyDialogFrag = SurveyDialog.newInstance();
                    surveyDialogFrag.setEvent(event);
                    surveyDialogFrag.setDialogListener(AgendaActivity.this);
                    surveyDialogFrag.show(getSupportFragmentManager(), SurveyDialog.class.getSimpleName());
                }
            });
            surveyDialog.show();
        }
    }

    /**
     * The current prompt and survey fragment, kept so that the next showSurvey or a successful
     * submit can dismiss them.
     */
    AlertDialog surveyDialog;
    SurveyDialog surveyDialogFrag;

    @Override
    public void onDestroy() {
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open side pane; it leaves the screen only when the pane is closed
        // or after the toolbar back control was used.
        if (mSlidingPanel.isOpen() && !isForceBack) {
            mSlidingPanel.closePane();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * False until the first onResume finishes; that first resume skips the survey check because
     * loadEvent already runs it once the event has loaded.
     */
    boolean isLoad = false;

    @Override
    public void onResume() {
        super.onResume();
        if (isLoad) {
            checkUserSurvey();
        }
        // The notification icon and any pending notification link are checked on every resume, the
        // first one included.
        checkUnreadNotification();
        checkNotificationUrl();
        isLoad = true;
    }

    @OnClick({R.id.imgBack, R.id.txtBackLabel})
    public void onBack() {
        // Set before onBackPressed so that the call skips the pane-closing step.
        isForceBack = true;
        onBackPressed();
    }

    @OnClick(R.id.imgUser)
    public void onOpenProfile() {
        Intent intent = new Intent(activity, ProfileActivity.class);
        startActivity(intent);
        openMenuToggle();
    }

    /**
     * Flips the pane state, so it opens a closed pane; a caller that only wants the pane closed
     * must know it is open.
     */
    private void openMenuToggle() {
        if (mSlidingPanel.isOpen()) {
            mSlidingPanel.closePane();
        } else {
            mSlidingPanel.openPane();
        }
    }

    /**
     * Selects a page and toggles the side pane.
     */
    public void selectPage(int position) {
        selectPage(position, true);
    }

    /**
     * Highlights the menu entry for position, sets the toolbar title, logo and icons for it, and
     * swaps in its fragment. Positions are 1 info, 2 speakers, 3 attendees, 4 floor plan, 5 photo
     * gallery and 6 feedback; any other value leaves every entry unhighlighted, all toolbar icons
     * hidden and the content unchanged.
     */
    public void selectPage(int position, boolean isChangeOpenMenu) {
        // Every highlight is cleared and every toolbar icon hidden first, so each case only sets
        // what its own page shows.
        txtGeneralInfo.setBackgroundDrawable(null);
        txtSpeakerList.setBackgroundDrawable(null);
        txtAttendeesList.setBackgroundDrawable(null);
        txtFloorPlan.setBackgroundDrawable(null);
        txtPhotoGallery.setBackgroundDrawable(null);
        txtFeedback.setBackgroundDrawable(null);

        imgCamera.setVisibility(View.GONE);
        imgBookmark.setVisibility(View.GONE);
        imgMessage.setVisibility(View.GONE);
        imgNotif.setVisibility(View.GONE);

        // Reselecting the current page re-applies the toolbar but keeps the existing fragment.
        boolean isChangePage = false;
        if (sideMenuSelected != position) {
            isChangePage = true;
        }

        Fragment fragment = null;
        String toolbarTitle;
        switch (position) {
            // The info page shows the full toolbar with the logo in place of a title.
            case 1:
                txtGeneralInfo.setBackgroundResource(R.drawable.underline_s);
                fragment = AgendaInfoFragment.newInstance(event);
                LayoutToolbarFull.setVisibility(View.VISIBLE);
                imgLogo.setVisibility(View.VISIBLE);
                txtToolbarTitle.setVisibility(View.GONE);

                imgCamera.setVisibility(View.GONE);
                imgBookmark.setVisibility(View.VISIBLE);
                imgMessage.setVisibility(View.VISIBLE);
                imgNotif.setVisibility(View.VISIBLE);
                break;
            case 2:
                txtSpeakerList.setBackgroundResource(R.drawable.underline_s);
                fragment = AgendaPerformerFragment.newInstance(event);
                LayoutToolbarFull.setVisibility(View.GONE);
                imgLogo.setVisibility(View.GONE);
                // The string resource title is replaced by the configured speakers label when that
                // label is non-empty; pages 3 to 5 follow the same rule with their own labels.
                toolbarTitle = getString(R.string.speakers_list);
                if (MainApp.getConfiguration() != null && MainApp.getConfiguration().getLabel() != null
                        && MainApp.getConfiguration().getLabel().getSpeakersList() != null && MainApp.getConfiguration().getLabel().getSpeakersList().length() > 0) {
                    toolbarTitle = MainApp.getConfiguration().getLabel().getSpeakersList();
                }
                txtToolbarTitle.setText(toolbarTitle);
                txtToolbarTitle.setVisibility(View.VISIBLE);
                imgCamera.setVisibility(View.GONE);
                imgBookmark.setVisibility(View.VISIBLE);
                imgMessage.setVisibility(View.VISIBLE);
                imgNotif.setVisibility(View.VISIBLE);
                break;
            case 3:
                txtAttendeesList.setBackgroundResource(R.drawable.underline_s);
                // Attendee list layout: the exact, case-sensitive value "facebook" picks the
                // Facebook-style fragment, while the "session" default and any other value pick
                // the plain one.
                String attendanceUIType = "session";
                if (MainApp.getConfiguration() != null && MainApp.getConfiguration().getUiSettings() != null
                        && MainApp.getConfiguration().getUiSettings().getAttendanceList() != null
                        && MainApp.getConfiguration().getUiSettings().getAttendanceList().getUiType() != null
                        && MainApp.getConfiguration().getUiSettings().getAttendanceList().getUiType().length() > 0) {
                    attendanceUIType = MainApp.getConfiguration().getUiSettings().getAttendanceList().getUiType();
                }
                if (attendanceUIType.equals("facebook")) {
                    fragment = AgendaAttendanceFBFragment.newInstance(event);
                } else {
                    fragment = AgendaAttendanceFragment.newInstance(event);
                }
                LayoutToolbarFull.setVisibility(View.GONE);
                imgLogo.setVisibility(View.GONE);
                toolbarTitle = getString(R.string.attendees_list);
                if (MainApp.getConfiguration() != null && MainApp.getConfiguration().getLabel() != null
                        && MainApp.getConfiguration().getLabel().getAttendeesList() != null && MainApp.getConfiguration().getLabel().getAttendeesList().length() > 0) {
                    toolbarTitle = MainApp.getConfiguration().getLabel().getAttendeesList();
                }
                txtToolbarTitle.setText(toolbarTitle);
                txtToolbarTitle.setVisibility(View.VISIBLE);
                imgCamera.setVisibility(View.GONE);
                imgBookmark.setVisibility(View.VISIBLE);
                imgMessage.setVisibility(View.VISIBLE);
                imgNotif.setVisibility(View.VISIBLE);
                break;
            case 4:
                txtFloorPlan.setBackgroundResource(R.drawable.underline_s);
                fragment = AgendaFloorPlanFragment.newInstance(event);
                LayoutToolbarFull.setVisibility(View.GONE);
                imgLogo.setVisibility(View.GONE);
                toolbarTitle = getString(R.string.floor_plan);
                if (MainApp.getConfiguration() != null && MainApp.getConfiguration().getLabel() != null
                        && MainApp.getConfiguration().getLabel().getFloorPlan() != null && MainApp.getConfiguration().getLabel().getFloorPlan().length() > 0) {
                    toolbarTitle = MainApp.getConfiguration().getLabel().getFloorPlan();
                }
                txtToolbarTitle.setText(toolbarTitle);
                txtToolbarTitle.setVisibility(View.VISIBLE);
                imgCamera.setVisibility(View.GONE);
                imgBookmark.setVisibility(View.VISIBLE);
                imgMessage.setVisibility(View.VISIBLE);
                imgNotif.setVisibility(View.VISIBLE);
                break;
            case 5:
                txtPhotoGallery.setBackgroundResource(R.drawable.underline_s);
                fragment = AgendaPhotoGalleryFragment.newInstance(event);
                LayoutToolbarFull.setVisibility(View.VISIBLE);
                imgLogo.setVisibility(View.GONE);
                toolbarTitle = getString(R.string.photo_gallery);
                if (MainApp.getConfiguration() != null && MainApp.getConfiguration().getLabel() != null
                        && MainApp.getConfiguration().getLabel().getPhotoGallery() != null && MainApp.getConfiguration().getLabel().getPhotoGallery().length() > 0) {
                    toolbarTitle = MainApp.getConfiguration().getLabel().getPhotoGallery();
                }
                txtToolbarTitle.setText(toolbarTitle);
                txtToolbarTitle.setVisibility(View.VISIBLE);
                // The camera icon appears when the configured position is "toolbar" in any letter
                // case, or when no position is set; any other value hides it. The gallery page
                // hides the bookmark, message and notification icons.
                String cameraPosition = "toolbar";
                if (MainApp.getConfiguration() != null && MainApp.getConfiguration().getUiSettings() != null
                        && MainApp.getConfiguration().getUiSettings().getGallery() != null
                        && MainApp.getConfiguration().getUiSettings().getGallery().getCameraPosition() != null
                        && MainApp.getConfiguration().getUiSettings().getGallery().getCameraPosition().length() > 0) {
                    cameraPosition = MainApp.getConfiguration().getUiSettings().getGallery().getCameraPosition();
                }
                if (cameraPosition.equalsIgnoreCase("toolbar")) {
                    imgCamera.setVisibility(View.VISIBLE);
                } else {
                    imgCamera.setVisibility(View.GONE);
                }
                imgBookmark.setVisibility(View.GONE);
                imgMessage.setVisibility(View.GONE);
                imgNotif.setVisibility(View.GONE);
                break;
            case 6:
                // The feedback title always comes from the string resource; no configured label
                // applies to it.
                txtFeedback.setBackgroundResource(R.drawable.underline_s);
                fragment = AgendaReviewFragment.newInstance(event);
                LayoutToolbarFull.setVisibility(View.GONE);
                imgLogo.setVisibility(View.GONE);
                txtToolbarTitle.setText(getString(R.string.event_review));
                txtToolbarTitle.setVisibility(View.VISIBLE);
                imgCamera.setVisibility(View.GONE);
                imgBookmark.setVisibility(View.VISIBLE);
                imgMessage.setVisibility(View.VISIBLE);
                imgNotif.setVisibility(View.VISIBLE);
                break;
        }

        // The fragment is replaced only when the position is known and differs from the current
        // one.
        if (fragment != null && isChangePage) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.LayoutContent, fragment);
            fragmentTransaction.commit();
        }

        // Passing false switches the page without moving the pane.
        if (isChangeOpenMenu) {
            openMenuToggle();
        }

        // Recorded last so the next call can tell whether the page changes.
        sideMenuSelected = position;
    }

    @OnClick({R.id.LayoutGeneralInfo, R.id.LayoutSpeakerList, R.id.LayoutAttendeesList, R.id.LayoutFloorPlan, R.id.LayoutPhotoGallery, R.id.LayoutFeedback})
    public void onMenuClicked(View v) {
        switch (v.getId()) {
            case R.id.LayoutGeneralInfo:
                selectPage(1);
                break;
            case R.id.LayoutSpeakerList:
                selectPage(2);
                break;
            case R.id.LayoutAttendeesList:
                selectPage(3);
                break;
            case R.id.LayoutFloorPlan:
                selectPage(4);
                break;
            case R.id.LayoutPhotoGallery:
                selectPage(5);
                break;
            case R.id.LayoutFeedback:
                selectPage(6);
                break;
        }
    }

    /**
     * Besides the menu toggle and the camera picker, each icon opens a screen and hands it the
     * current event.
     */
    @OnClick({R.id.imgMenu, R.id.imgCamera, R.id.imgMessage, R.id.imgBookmark, R.id.imgNotif})
    public void onToolbarClicked(View v) {
        switch (v.getId()) {
            case R.id.imgMenu:
                openMenuToggle();
                break;
            case R.id.imgCamera:
                onCameraClicked();
                break;
            case R.id.imgBookmark:
                // Collects sessions holding an active bookmark (status 1) by the current user; the
                // inner loop has no break, so a session is added once per matching bookmark.
                ArrayList<EventSession> eventSessionsSelected = new ArrayList<>();
                for (EventSession eventSession : eventSessions) {
                    if (eventSession.getBookmarks() != null) {
                        for (EventSessionBookmark bookmark : eventSession.getBookmarks().getData()) {
                            if (bookmark.getUserId() == MainApp.getCurrentUserId() && bookmark.getStatus() == 1L) {
                                eventSessionsSelected.add(eventSession);
                            }
                        }
                    }
                }
                Intent intent = new Intent(activity, BookmarkSessionActivity.class);
                intent.putExtra("event", event);
                intent.putExtra("eventSessions", eventSessionsSelected);
                startActivity(intent);
                break;
            case R.id.imgMessage:
                Intent intentMessage = new Intent(activity, ForumActivity.class);
                intentMessage.putExtra("event", event);
                // The forum screen gets every cached session, not only the bookmarked ones.
                intentMessage.putExtra("eventSessions", eventSessions);
                startActivity(intentMessage);
                break;
            case R.id.imgNotif:
                Intent intentNotif = new Intent(activity, NotificationActivity.class);
                intentNotif.putExtra("event", event);
                startActivity(intentNotif);
                break;
        }
    }

    /**
     * Opens the image picker with its gallery and camera buttons side by side; the pick comes back
     * to onPickResult because this activity implements IPickResult.
     */
    public void onCameraClicked() {
        PickSetup pickSetup = new PickSetup()
                .setGalleryIcon(R.mipmap.gallery_colored)
                .setCameraIcon(R.mipmap.camera_colored)
                .setButtonOrientation(LinearLayout.HORIZONTAL);
        pickSetup.setIconGravity(Gravity.TOP);

        PickImageDialog.build(pickSetup).show(this);
    }

    /**
     * Reads the locally stored notifications whose is_new column equals "1"; an empty result shows
     * the plain icon, and any row shows the new-notification icon.
     */
    private void checkUnreadNotification() {
        ArrayList<NotificationData> notificationDatas = (ArrayList<NotificationData>) Select.from(NotificationData.class)
                .where(Condition.prop("is_new").eq("1"))
                .list();
        imgNotif.setImageResource((notificationDatas.size() <= 0) ? R.mipmap.ic_notif : R.mipmap.ic_notif_new);
    }

    /**
     * Handles a notification link stored in preferences once: the link is parsed with the current
     * event, then the preference is cleared to the empty string so later resumes skip it.
     * loadPrefStr must return a non-null string here.
     */
    private void checkNotificationUrl() {
        String notificationUrl = Utils.loadPrefStr(activity, "PREF_AGENDA_APP", "NOTIFICATION_URL");
        if (notificationUrl.length() > 0) {
            NotificationUtils notificationUtils = new NotificationUtils(activity);
            notificationUtils.setEvent(event);
            notificationUtils.parseNotificationURL(notificationUrl);
            Utils.savePrefStr(activity, "PREF_AGENDA_APP", "NOTIFICATION_URL", "");
        }
    }

    /**
     * The parameter shadows the event field; a true getIsRead restores the plain icon, and false
     * shows the new one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationReadEvent(NotificationReadEvent event) {
        imgNotif.setImageResource((event.getIsRead()) ? R.mipmap.ic_notif : R.mipmap.ic_notif_new);
    }

    /**
     * Ignored unless the message is a refresh. ADD replaces the cached list; CHANGE swaps each
     * changed session in for the cached one with the same id and drops changed sessions with no
     * match; any other type leaves the list as it is but still recomputes the icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadEventSession(EventSessionLoadEvent event) {
        if (event.getIsRefresh()) {
            if (event.getType() == EventSessionLoadEvent.ADD_TYPE) {
                eventSessions = event.getEventSessions();
            } else if (event.getType() == EventSessionLoadEvent.CHANGE_TYPE) {
                ArrayList<EventSession> changedSessions = event.getEventSessions();
                // Example: with cached ids 4, 7 and 9, a change for 7 gives the same list with the
                // new session 7 in the middle, and a change for 12 is dropped.
                for (EventSession eventSession : changedSessions) {

                    for (int i = 0; i < eventSessions.size(); i++) {
                        EventSession existingSession = eventSessions.get(i);
                        if (existingSession.getId() == eventSession.getId()) {
                            eventSessions.set(i, eventSession);
                        }
                    }
                }
            }

            // The icon turns yellow when any cached session has an active bookmark by the current
            // user; break leaves only the inner loop, and status never goes back to 0 once set.
            long status = 0;
            for (EventSession eventSession : eventSessions) {
                if (eventSession.getBookmarks() != null) {
                    for (EventSessionBookmark bookmark : eventSession.getBookmarks().getData()) {
                        if (bookmark.getUserId() == MainApp.getCurrentUserId() && bookmark.getStatus() == 1L) {
                            status = 1L;
                            break;
                        }
                    }
                }
            }
            imgBookmark.setImageResource((status == 1L) ? R.mipmap.ic_bookmark_yellow : R.mipmap.ic_bookmark);
        }
    }

    //==============================================================================================
    // IMAGE UPLOAD
    //==============================================================================================

    Bitmap photo;
    /**
     * Shared by the upload and the survey submit; each of them dismisses any earlier dialog before
     * showing a new one.
     */
    ProgressDialog progressDialog;
    /**
     * The name is fixed, so each upload overwrites the previous file at the storage path.
     */
    private final String IMAGE_FILE_NAME = "picture_event.jpg";

    /**
     * Uploads the picked image as a gallery entry. A pick error, or an image that cannot be
     * written to its file, only shows its message.
     */
    @Override
    public void onPickResult(PickResult r) {
        if (r.getError() == null) {
            photo = r.getBitmap();
            // Any previous loading dialog is closed before a new one replaces the field.
            Utils.dismissProgressDialog(progressDialog);
            progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            // The user and event ids go as plain form fields, and the type field carries a fixed
            // value.
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("userId", String.valueOf(MainApp.getCurrentUserId()))
                    .addFormDataPart("eventId", String.valueOf(event.getId()))
                    .addFormDataPart("type", "2");
            // With no bitmap the request is still posted, carrying only the three form fields.
            if (photo != null) {
                File imageFile = new File(Utils.getSDCardPath(), IMAGE_FILE_NAME);
                try {
                    OutputStream os = new FileOutputStream(imageFile);
                    // The bitmap is written as JPEG at quality 100, and the stream is flushed and
                    // closed before the file is attached to the form.
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    os.flush();
                    os.close();
                } catch (Exception e) {
                    Timber.e("Error writing bitmap", e);
                    Utils.showAlert(activity, getString(R.string.error), e.getMessage());
                    Utils.dismissProgressDialog(progressDialog);
                    return;
                }
                builder.addFormDataPart("url", IMAGE_FILE_NAME, RequestBody.create(MediaType.parse("image/jpeg"), imageFile));
            }
            RequestBody body = builder.build();

            // Only status 200 or 201 counts as success.
            RestClientUtils.post(activity, "event-galleries", body, new HttpCallback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    Timber.e("UPLOAD GALLERY Failed String, response:" + e);
                    Utils.showAlert(activity,
                            getString(R.string.err_connect_title),
                            getString(R.string.err_connect_desc)
                    );
                    Utils.dismissProgressDialog(progressDialog);
                }

                @Override
                public void onResponse(Call call, int statusCode, String responseStr) {
                    if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED) {
                        Timber.i("UPLOAD GALLERY Fetch JSONObject response:" + responseStr);

                        // Posts GalleryLoadEvent(true) on the event bus, where any subscriber can
                        // react to the new upload.
                        EventBus.getDefault().post(new GalleryLoadEvent(true));
                        Utils.showAlert(activity,
                                getString(R.string.yay),
                                getString(R.string.upload_gallery_success),
                                getString(R.string.ok_cool)
                        );

                        Utils.dismissProgressDialog(progressDialog);
                    } else {
                        Timber.e("UPLOAD GALLERY Failed JSON, code:" + statusCode + ", response:" + responseStr);
                        // The alert uses the JSON "message" field of the reply when it is present,
                        // and otherwise the generic error string; a non-JSON body keeps the
                        // generic string.
                        String message = getString(R.string.error);
                        try {
                            JSONObject jsonObj = new JSONObject(responseStr);
                            message = jsonObj.optString("message", getString(R.string.error));
                        } catch (Exception e) {
                        }

                        Utils.showAlert(activity,
                                "",
                                message
                        );

                        Utils.dismissProgressDialog(progressDialog);
                    }
                }
            });
        } else {
            Utils.showAlert(this,
                    getString(R.string.error),
                    r.getError().getMessage()
            );
        }
    }

    //==============================================================================================
    // SURVEY
    //==============================================================================================

    boolean isSuccessPosted = false;
    /**
     * postAnswer counts the survey replies received so far and isSuccessPosted marks that one has
     * succeeded; onSubmit resets both, and postAnswer is compared with reviews.size() to know when
     * all replies are in.
     */
    int postAnswer = 0;
    /**
     * Snapshot of the questions being submitted; its size is the number of replies to wait for.
     */
    ArrayList<SurveyPreset> reviews = new ArrayList<>();

    /**
     * Closing or cancelling the survey records nothing here, so the check on the next resume finds
     * no answer and prompts again.
     */
    @Override
    public void onClose() {
    }

    @Override
    public void onCancel() {
    }

    /**
     * Stores the index of the chosen option within its question's answer list, found by matching
     * ids; a deselect, with isSelected false, changes nothing.
     */
    @Override
    public void onChooseOption(int position, boolean isSelected, SurveyAnswer item) {
        if (isSelected) {
            Timber.d("POS " + position + " isSelected " + isSelected + " item " + item);
            // Works on a copy of the question list and then writes the copy back, so the event
            // holds the updated list.
            ArrayList<SurveyPreset> reviews = new ArrayList<>(event.getSurveyPresetQuestions().getData());
            SurveyPreset reviewPreset = reviews.get(position);
            // Stays -1 when no option has the item's id or the answers are missing. Example:
            // answer ids 10, 11 and 12 with an item id of 11 give index 1.
            int selectedAnswerPos = -1;
            try {
                for (int i = 0; i < reviewPreset.getAnswers().getData().size(); i++) {
                    SurveyAnswer reviewAnswer = reviewPreset.getAnswers().getData().get(i);
                    if (reviewAnswer.getId() == item.getId()) {
                        selectedAnswerPos = i;
                        break;
                    }
                }
            } catch (Exception e) {
            }
            Timber.d("selectedAnswerPos " + selectedAnswerPos);
            reviewPreset.setSelectedAnswer(selectedAnswerPos);

            reviews.set(position, reviewPreset);
            event.getSurveyPresetQuestions().setData(reviews);
        }
    }

    /**
     * Stores the free text for the question at position, copying and writing back the list as
     * onChooseOption does.
     */
    @Override
    public void onText(int position, String text) {
        Timber.d("POS " + position + " text " + text);
        ArrayList<SurveyPreset> reviews = new ArrayList<>(event.getSurveyPresetQuestions().getData());
        SurveyPreset reviewPreset = reviews.get(position);
        reviewPreset.setTextAnswer(text);

        reviews.set(position, reviewPreset);
        event.getSurveyPresetQuestions().setData(reviews);
    }

    /**
     * Resets the shared counters, then sends one request per question at once; postSurveyAnswer's
     * callbacks gather the outcomes.
     */
    @Override
    public void onSubmit() {
        Utils.dismissProgressDialog(progressDialog);
        progressDialog = ProgressDialog.show(activity, "", getString(R.string.loading));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        isSuccessPosted = false;
        postAnswer = 0;
        reviews = new ArrayList<>(event.getSurveyPresetQuestions().getData());
        for (final SurveyPreset reviewPreset : reviews) {
            postSurveyAnswer(reviewPreset);
        }
    }

    /**
     * Builds one answer form per question: a question with no options sends its text answer, and a
     * question with options sends the chosen option's text and id.
     */
    private void postSurveyAnswer(final SurveyPreset reviewPreset) {
        long answerId = -1;
        String answer = "";
        // If the selected index is out of range or the answers are missing, the exception is
        // swallowed and the form goes out with an empty answer and no answer id.
        try {
            int answerSize = reviewPreset.getAnswers().getData().size();
            if (answerSize == 0) {
                answer = reviewPreset.getTextAnswer();
            } else {
                SurveyAnswer reviewAnswer = reviewPreset.getAnswers().getData().get(reviewPreset.getSelectedAnswer());
                answer = reviewAnswer.getAnswer();
                answerId = reviewAnswer.getId();
            }
        } catch (Exception e) {

        }

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("eventId", String.valueOf(event.getId()))
                .addFormDataPart("eventSurveyPresetQuestionId", String.valueOf(reviewPreset.getId()))
                .addFormDataPart("question", reviewPreset.getQuestion())
                .addFormDataPart("answer", answer);
        // The answer id field is sent only for option questions, because it stays -1 for the
        // others.
        if (answerId > -1) {
            builder.addFormDataPart("eventSurveyPresetQuestionAnswerId", String.valueOf(answerId));
        }
        RequestBody body = builder.build();

        RestClientUtils.post(activity, "event-survey-user-answers", body, new HttpCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("SURVEY ANSWER Failed String, response:" + e);
                // Every outcome increments postAnswer, so the last reply, whatever its kind, sees
                // the full count.
                postAnswer++;
                // A failure alert appears only once all replies are in and none succeeded.
                if (!isSuccessPosted && postAnswer == reviews.size()) {
                    Utils.showAlert(activity,
                            getString(R.string.err_connect_title),
                            getString(R.string.err_connect_desc)
                    );
                    Utils.dismissProgressDialog(progressDialog);
                }
            }

            @Override
            public void onResponse(Call call, int statusCode, String responseStr) {
                if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED) {
                    Timber.i("SURVEY ANSWER Fetch JSONObject response:" + responseStr);
                    postAnswer++;

                    // Only the first success reports; it closes the loading dialog and the survey
                    // fragment, and later replies stay silent. Example: with three questions, if
                    // the second reply succeeds its alert shows then, while the failures before
                    // and after it show nothing.
                    if (!isSuccessPosted) {
                        Utils.showAlert(activity,
                                getString(R.string.yay),
                                getString(R.string.survey_success),
                                getString(R.string.ok_cool)
                        );

                        Utils.dismissProgressDialog(progressDialog);
                        isSuccessPosted = true;
                        surveyDialogFrag.dismiss();
                    }
                } else {
                    Timber.e("SURVEY ANSWER Failed JSON, code:" + statusCode + ", response:" + responseStr);
                    postAnswer++;
                    String message = getString(R.string.error);
                    try {
                        JSONObject jsonObj = new JSONObject(responseStr);
                        message = jsonObj.optString("message", getString(R.string.error));
                    } catch (Exception e) {
                    }

                    // When all three of three requests fail, the alert shows the message from
                    // whichever reply arrives last.
                    if (!isSuccessPosted && postAnswer == reviews.size()) {
                        Utils.showAlert(activity,
                                "",
                                message
                        );

                        Utils.dismissProgressDialog(progressDialog);
                    }
                }
            }
        });
    }
}
