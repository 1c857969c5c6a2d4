/*
 * Shows the details of one event (banner, dates, name, description, overlapping attendee avatars
 * and join status), starting from the Event passed in the launch intent and then refetching it
 * from the server. The join button drives the main flow. Without a login token it opens the login
 * screen. When not yet joined it posts an attendance, first asking for a passcode if the event is
 * private. When already joined it refetches the event, asks the server whether the user has
 * answered the survey, and then either runs SurveyDialog or opens the agenda. The event field is
 * replaced by each fetch and edited by the survey callbacks, and loadData recomputes isJoined and
 * isPrivate from it on every render. Survey submission sends one request per question and tallies
 * the replies in postAnswer and isSuccessPosted. The activity also reacts to join and refresh
 * messages on the EventBus.
 */
package com.dorsalia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.data.AttendancesData;
import com.dorsalia.data.Event;
import com.dorsalia.data.EventDetailResponse;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.SurveyAnswer;
import com.dorsalia.data.SurveyPreset;
import com.dorsalia.data.SurveyUserAnswerResponse;
import com.dorsalia.data.UserData;
import com.dorsalia.dialog.PrivateEventDialog;
import com.dorsalia.dialog.SurveyDialog;
import com.dorsalia.event.EventJoinEvent;
import com.dorsalia.event.EventLoadEvent;
import com.dorsalia.event.MainLoadEvent;
import com.dorsalia.mobile.Config;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.dorsalia.view.ProgressDialog;
import com.bumptech.glide.Glide;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements the scroll callbacks that fade the toolbar, and the listener interfaces through which
 * the passcode and survey dialogs report back to this activity.
 */
public class EventDetailActivity extends BaseActivity implements ObservableScrollViewCallbacks,
        PrivateEventDialog.DialogListener, SurveyDialog.DialogListener {

    /**
     * Holds the call last started by loadEvent or doJoinEvent, so onDestroy can cancel it. Each of
     * those methods overwrites it.
     */
    Call reqCall;
    /**
     * The single spinner reference shared by every request method. Each method dismisses the old
     * one before showing a new one, so no earlier spinner is left orphaned on screen.
     */
    ProgressDialog progressDialog;
    /**
     * The survey dialog currently shown, if any. It is kept so a new one can replace it and so the
     * first successful answer post can dismiss it.
     */
    SurveyDialog surveyDialogFrag;

    /**
     * The event on screen. It comes from the intent extra "event" and is replaced whenever a fetch
     * parses. Survey answers are written into its question list before submission.
     */
    Event event;
    UserData userData;
    /**
     * Recomputed in loadData from the attendance list and the current user id. It decides whether
     * the button joins the event or moves on to the survey and agenda.
     */
    boolean isJoined = false;
    /**
     * True only when the event's passcode flag equals 1. A private event asks for a passcode
     * before joining and hides its attendee avatars until the user has joined.
     */
    boolean isPrivate = false;
    /**
     * Set by onProceed from the passcode dialog. It is sent with the join request only when it is
     * non-empty, so public joins omit the field.
     */
    String passCode = "";
    /**
     * Becomes true on the first successful survey answer post of a submission. It stops any later
     * success or failure from showing another dialog.
     */
    boolean isSuccessPosted = false;
    /**
     * Counts the finished answer posts, both successful and failed, of the current submission.
     * When it reaches reviews.size(), the last reply has arrived.
     */
    int postAnswer = 0;
    /**
     * Snapshot of the question list taken by onSubmit. Its size is the number of answer replies a
     * submission waits for.
     */
    ArrayList<SurveyPreset> reviews = new ArrayList<>();

    /**
     * The views below are filled in by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.toolbar)
    ViewGroup toolbar;
    @BindView(R.id.txtToolbarTitle)
    TextView txtToolbarTitle;
    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.scrollview)
    ObservableScrollView scrollview;
    @BindView(R.id.imgEvent)
    ImageView imgEvent;
    @BindView(R.id.btnJoin)
    Button btnJoin;
    @BindView(R.id.txtDate)
    TextView txtDate;
    @BindView(R.id.txtTime)
    TextView txtTime;
    @BindView(R.id.txtEventName)
    TextView txtEventName;
    @BindView(R.id.txtDesc)
    TextView txtDesc;
    @BindView(R.id.txtJoined)
    TextView txtJoined;
    @BindView(R.id.LayoutAttendances)
    ViewGroup LayoutAttendances;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);

        // Binding must come before initView and loadData, which touch the bound views straight
        // away.
        ButterKnife.bind(this);
        // Registration makes onJoinEvent and onLoadEvent receive bus messages; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // loadData and loadEvent both dereference event, so the activity relies on this extra
            // being present.
            event = (Event) bundle.getSerializable("event");
        }

        // The screen is first drawn from the intent's copy of the event, then loadEvent refetches
        // the full event and draws it again.
        initView();
        loadData();
        loadEvent();
    }

    private void initView() {
        // Alpha 0 makes the toolbar start fully transparent over the banner, matching what
        // onScrollChanged computes at scrollY 0.
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, getResources().getColor(R.color.purple1)));
        scrollview.setScrollViewCallbacks(this);
    }

    // ============================================================================================
    private void loadData() {
        // The default label depends only on whether a login token exists. The joined branches
        // below replace it with the agenda label.
        btnJoin.setText(MainApp.getUserToken().length() > 0 ? getString(R.string.join_event) : getString(R.string.join_event_login));

        userData = MainApp.getUserData();
        isPrivate = event.getPasscode() == 1;
        // Derived from the attendances currently held in event. After a refetch it reflects the
        // server's list.
        isJoined = Utils.isJoinEvent(event.getAttendances(), MainApp.getCurrentUserId());

        txtDate.setText(Utils.getEventDateStr(event.getStartDate(), event.getEndDate()));
        txtTime.setText(Utils.getEventTimeStr(event.getStartDate(), event.getEndDate()));
        txtEventName.setText(event.getName());
        txtDesc.setText(event.getDescription());
        Glide.with(MainApp.getInstance()).load(event.getBannerUrl()).into(imgEvent);

        // loadData runs on every fetch and join, so the old avatars must be cleared or they would
        // be added again beside the new ones.
        LayoutAttendances.removeAllViews();
        if(event.getAttendances() != null) {
            List<AttendancesData> attendancesDatas = event.getAttendances().getData();
            if(attendancesDatas != null) {
                int max_show;
                // Caps the avatars drawn at Config.MAX_ATTENDANCES_CIRCLE. For example, with a
                // limit of 5 and 8 attendees, five avatars are drawn and the last 3 are summed up
                // in the badge below.
                if(attendancesDatas.size() >= Config.MAX_ATTENDANCES_CIRCLE) {
                    max_show = Config.MAX_ATTENDANCES_CIRCLE;
                } else {
                    max_show = attendancesDatas.size();
                }

                View currUserImageView = null;
                for(int i=0; i<max_show; i++) {
                    AttendancesData attendancesData = attendancesDatas.get(i);
                    View userImageView = LayoutInflater.from(activity).inflate(R.layout.user_image, null, false);
                    // Each avatar needs a non-zero id so the next one can be placed RIGHT_OF it.
                    // The ids run 99, 198, 297 and so on.
                    userImageView.setId((i+1) * 99);

                    ImageView imgUser = userImageView.findViewById(R.id.imgUser);
                    LayoutAttendances.addView(userImageView);
                    RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) userImageView.getLayoutParams();

                    if(i > 0) {
                        // Every avatar after the first is pulled 13dp left, so the circles overlap
                        // like a stack. The first keeps its normal position.
                        relativeParams.setMargins(-Utils.dpToPx(activity, 13),0,0,0);
                    }

                    if(currUserImageView != null) {
                        // Chains this avatar to the right of the previous one. The first avatar
                        // has no predecessor and takes no rule.
                        relativeParams.addRule(RelativeLayout.RIGHT_OF, currUserImageView.getId());
                    }

                    userImageView.setLayoutParams(relativeParams);
                    currUserImageView = userImageView;

                    // set image
                    String imageUrl = "";
                    // Any missing link in the user, profile or picture chain throws here and is
                    // swallowed. Glide is then given the empty string in place of a picture URL.
                    try {
                        imageUrl = attendancesData.getUser().getData().getProfile().getData().getProfilePictureUrl();
                    } catch (Exception e) {
                    }
                    Glide.with(MainApp.getInstance()).load(imageUrl).into(imgUser);
                }

                // The extra badge appears only when attendees outnumber the limit. It shows "+"
                // followed by the formatted count of hidden attendees, and it is placed with the
                // same overlap right of the last avatar.
                if (attendancesDatas.size() > Config.MAX_ATTENDANCES_CIRCLE) {
                    int diff = attendancesDatas.size() - Config.MAX_ATTENDANCES_CIRCLE;
                    View userImageView = LayoutInflater.from(activity).inflate(R.layout.user_circle, null, false);

                    TextView txtUser = userImageView.findViewById(R.id.txtUser);
                    txtUser.setText("+"+Utils.formatView(diff));

                    LayoutAttendances.addView(userImageView);
                    RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) userImageView.getLayoutParams();
                    relativeParams.setMargins(-Utils.dpToPx(activity, 13),0,0,0);
                    relativeParams.addRule(RelativeLayout.RIGHT_OF, currUserImageView.getId());
                    userImageView.setLayoutParams(relativeParams);
                }
            }
        }

        // Both the avatars and the status label start hidden, so each branch below shows only what
        // its case needs.
        LayoutAttendances.setVisibility(View.GONE);
        txtJoined.setVisibility(View.GONE);
        // Private and joined shows the star label, the avatars and the agenda button. Private and
        // not joined shows only the private label, with no icon, and keeps the avatars hidden.
        if(isPrivate) {
            if(isJoined) {
                txtJoined.setText(getString(R.string.joined));
                txtJoined.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_star,0,0,0);
                txtJoined.setCompoundDrawablePadding(Utils.dp2px(activity, 5));
                txtJoined.setVisibility(View.VISIBLE);

                LayoutAttendances.setVisibility(View.VISIBLE);

                btnJoin.setText(getString(R.string.view_agenda));
            } else {
                txtJoined.setText(getString(R.string.private_label));
                txtJoined.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                txtJoined.setCompoundDrawablePadding(Utils.dp2px(activity, 5));
                txtJoined.setVisibility(View.VISIBLE);
            }
        } else {
            // Public events always show their avatars. The star label and the agenda button appear
            // only once the user has joined.
            LayoutAttendances.setVisibility(View.VISIBLE);

            if(isJoined) {
                txtJoined.setText(getString(R.string.joined));
                txtJoined.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_star,0,0,0);
                txtJoined.setCompoundDrawablePadding(Utils.dp2px(activity, 5));
                txtJoined.setVisibility(View.VISIBLE);

                btnJoin.setText(getString(R.string.view_agenda));
            }
        }
    }

    // ============================================================================================
    private void loadEvent() {
        HashMap<String, String> params = new HashMap<>();
        // Asks the server to embed attendances with each user's profile and setting, plus the
        // survey and review questions with their answers. The avatars and the survey flow read
        // these embedded fields.
        params.put("include", "attendances:sort(-id),attendances.user.profile,attendances.user.setting,surveyPresetQuestions.answers,reviewPresetQuestions.answers");

        // The call is kept in reqCall, so onDestroy can cancel the refresh.
        reqCall = RestClientUtils.get(String.format("events/%1$d", event.getId()), params, new HttpCallback() {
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
                        // If parsing throws, event keeps its previous value and loadData below
                        // simply redraws that.
                        event = eventResponse.getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Redraws the screen from the refetched event, which may change isJoined and
                    // the avatar list.
                    loadData();

                } else {
                    Timber.e("EVENT Failed JSON, code:" + statusCode + ", response:" + responseStr);
                }
            }
        });
    }

    // ============================================================================================
    private void loadEventSurvey() {
        // Refetches the event before the survey check, so the survey questions and attendances are
        // current when they are decided on.
        Utils.dismissProgressDialog(progressDialog);
        progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        HashMap<String, String> params = new HashMap<>();
        params.put("include", "attendances:sort(-id),attendances.user.profile,attendances.user.setting,surveyPresetQuestions.answers,reviewPresetQuestions.answers");

        RestClientUtils.get(String.format("events/%1$d", event.getId()), params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT Failed String, response:" + e);

                // show alert
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));

                Utils.dismissProgressDialog(progressDialog);
            }

            @Override
            public void onResponse(Call call, int statusCode, String responseStr) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Timber.i("EVENT Fetch JSONObject response:" + responseStr);

                    Gson gson = new Gson();
                    try {
                        EventDetailResponse eventResponse = gson.fromJson(responseStr, EventDetailResponse.class);
                        // As in loadEvent, a parse failure leaves the previous event in place, and
                        // the flow continues with it.
                        event = eventResponse.getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Utils.dismissProgressDialog(progressDialog);

                    // Goes on to the answer check only after a 200. Failures stop here with an
                    // alert.
                    checkUserSurvey();

                } else {
                    Timber.e("EVENT Failed JSON, code:" + statusCode + ", response:" + responseStr);

                    // show alert
                    String message = getString(R.string.error);
                    try {
                        JSONObject jsonObj = new JSONObject(responseStr);
                        // Uses the server's "message" field when the body is JSON that carries
                        // one. Otherwise it falls back to the generic error string.
                        message = jsonObj.optString("message", getString(R.string.error));
                    } catch (Exception e) {}
                    Utils.showAlert(activity, "", message);

                    Utils.dismissProgressDialog(progressDialog);
                }
            }
        });
    }

    // ============================================================================================
    private void checkUserSurvey() {
        Utils.dismissProgressDialog(progressDialog);
        progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        HashMap<String, String> params = new HashMap<>();
        // Only the pagination total is read, so one record per page is enough to learn whether any
        // answer exists for this event.
        params.put("eventId", String.valueOf(event.getId()));
        params.put("sort", "eventSurveyPresetQuestionAnswerId");
        params.put("limit", "1");

        RestClientUtils.get("event-survey-user-answers", params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT SURVEY USER Failed String, response:" + e);

                // show alert
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));

                Utils.dismissProgressDialog(progressDialog);
            }

            @Override
            public void onResponse(Call call, int statusCode, String responseStr) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Timber.i("EVENT SURVEY USER Fetch JSONObject response:" + responseStr);

                    long total = 0;
                    Gson gson = new Gson();
                    try {
                        SurveyUserAnswerResponse surveyUserAnswerResponse = gson.fromJson(responseStr, SurveyUserAnswerResponse.class);
                        // If the response cannot be parsed, total stays 0 and is treated as no
                        // answers.
                        total = surveyUserAnswerResponse.getMeta().getPagination().getTotal();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Utils.dismissProgressDialog(progressDialog);

                    // If the user has saved no answers and the event has questions, the survey
                    // opens; otherwise the user goes straight to the agenda.
                    if(total <= 0 && event.getSurveyPresetQuestions() != null && event.getSurveyPresetQuestions().getData().size() > 0) {
                        showSurvey();
                    } else {
                        doViewAgenda();
                    }

                } else {
                    Timber.e("EVENT SURVEY USER Failed JSON, code:" + statusCode + ", response:" + responseStr);

                    // show alert
                    String message = getString(R.string.error);
                    try {
                        JSONObject jsonObj = new JSONObject(responseStr);
                        message = jsonObj.optString("message", getString(R.string.error));
                    } catch (Exception e) {}
                    Utils.showAlert(activity, "", message);

                    Utils.dismissProgressDialog(progressDialog);
                }
            }
        });
    }

    // ============================================================================================
    private void showSurvey() {
        // Both guards repeat the check made in checkUserSurvey, so a call with no questions shows
        // nothing.
        if(event.getSurveyPresetQuestions() != null) {
            if(event.getSurveyPresetQuestions().getData().size() > 0) {
                AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                alertDialog.setTitle(getString(R.string.hang_on));
                alertDialog.setMessage(getString(R.string.hang_on_desc));
                // The "hang on" prompt cannot be dismissed by back or an outside touch. Start is
                // its only way out.
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setButton(getString(R.string.start), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses any earlier survey dialog before creating a new one, so two
                        // surveys never stack.
                        if(surveyDialogFrag != null) {
                            surveyDialogFrag.dismiss();
                        }

                        surveyDialogFrag = SurveyDialog.newInstance();
                        surveyDialogFrag.setEvent(event);
                        // Registering the activity as listener routes onChooseOption, onText,
                        // onSubmit and onClose back here.
                        surveyDialogFrag.setDialogListener(EventDetailActivity.this);
                        surveyDialogFrag.show(getSupportFragmentManager(), SurveyDialog.class.getSimpleName());
                    }
                });
                alertDialog.show();
            }
        }
    }

    // ============================================================================================
    private void joinEvent() {
        // Already joined users fall through with no action, so a repeated call cannot post a
        // second attendance.
        if(!isJoined) {
            // Private events go through PrivateEventDialog, whose onProceed supplies the passcode
            // and then calls doJoinEvent.
            if(isPrivate) {
                PrivateEventDialog frag = PrivateEventDialog.newInstance();
                frag.setDialogListener(this);
                frag.show(getSupportFragmentManager(), PrivateEventDialog.class.getSimpleName());
            } else {
                doJoinEvent();
            }
        }
    }

    private void doJoinEvent() {
        Utils.dismissProgressDialog(progressDialog);
        progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        // The attendance is posted as a multipart form that carries the event id and the current
        // user id.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("eventId", String.valueOf(event.getId()))
                .addFormDataPart("userId", String.valueOf(MainApp.getCurrentUserId()));

        if(passCode.length() > 0) {
            builder.addFormDataPart("passcode", passCode);
        }

        RequestBody body = builder.build();
        reqCall = RestClientUtils.post(activity, "event-attendances", body, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("JOIN EVENT Failed String, response:" + e);

                // show alert
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));

                Utils.dismissProgressDialog(progressDialog);
            }

            @Override
            public void onResponse(Call call, int statusCode, String responseStr) {
                // Both 200 and 201 count as a successful join.
                if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED) {
                    Timber.i("JOIN EVENT Fetch JSONObject response:" + responseStr);

                    isJoined = true;
                    loadData();
                    // Asks other screens to refresh. This activity is subscribed to EventLoadEvent
                    // itself, so the post also reaches onLoadEvent here.
                    EventBus.getDefault().post(new EventLoadEvent(true));
                    EventBus.getDefault().post(new MainLoadEvent(true));

                    String messageStr = getString(R.string.join_success);
                    String viewStr = getString(R.string.view_agenda);
                    // Private events get their own success text, and the button label reads as a
                    // guide instead of the agenda.
                    if(isPrivate) {
                        messageStr = getString(R.string.private_success);
                        viewStr = getString(R.string.view_guide);
                    }
                    AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                    alertDialog.setTitle(getString(R.string.yay));
                    alertDialog.setMessage(messageStr);
                    alertDialog.setButton(viewStr, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The success button does not open the agenda directly. It runs the
                            // survey check first, which leads to either the survey or the agenda.
                            loadEventSurvey();
                        }
                    });
                    alertDialog.show();

                    Utils.dismissProgressDialog(progressDialog);

                } else {
                    Timber.e("JOIN EVENT Failed JSON, code:" + statusCode + ", response:" + responseStr);

                    // show alert
                    String message = getString(R.string.error);
                    try {
                        JSONObject jsonObj = new JSONObject(responseStr);
                        message = jsonObj.optString("message", getString(R.string.error));
                    } catch (Exception e) {}
                    Utils.showAlert(activity, "", message);

                    Utils.dismissProgressDialog(progressDialog);
                }
            }
        });
    }

    // ============================================================================================
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        int baseColor = getResources().getColor(R.color.purple1);
        // The alpha grows linearly with scroll over the first 180dp and is capped at 1. For
        // example, scrolling 90dp gives 0.5, and 180dp or more gives an opaque toolbar.
        float alpha = Math.min(1, (float) scrollY / Utils.dp2px(this, 180));
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
    }

    /**
     * Required by ObservableScrollViewCallbacks. Only the scroll position drives the toolbar.
     */
    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    // ============================================================================================
    @OnClick(R.id.btnBack) public void onBack() {
        onBackPressed();
    }

    @OnClick(R.id.btnShare) public void onShare() {
        String subject = "";
        // Shares a fixed promotional message with the store link from Utils, not details of this
        // event.
        String message = "Check out this cool app! " + Utils.getPlayStoreUrl();
        Utils.shareSocialMedia(activity, subject, message);
    }

    @OnClick(R.id.btnJoin)
    public void onJoin() {

        // A non-empty token means logged in. Joined users go to the survey or agenda flow, and the
        // others go to join.
        if(MainApp.getUserToken().length() > 0) {
            if(isJoined) {
                loadEventSurvey();
            } else {
                joinEvent();
            }
        } else {
            // The flag and the event are handed to the login screen, so the join can resume after
            // login. onJoinEvent handles a join message that is marked as coming from login.
            Intent intent = new Intent(activity, IntroLoginActivity.class);
            intent.putExtra("isJoinEvent", true);
            intent.putExtra("event", event);
            startActivity(intent);
        }
    }

    private void doViewAgenda() {
        Intent intent = new Intent(activity, AgendaActivity.class);
        intent.putExtra("event", event);
        startActivity(intent);
        // Finishing removes the detail screen, so back from the agenda does not return here.
        finish();
    }

    // ============================================================================================
    @Override
    public void onDestroy() {
        // Unregistering first stops bus messages from reaching an activity that is being torn
        // down.
        EventBus.getDefault().unregister(this);

        super.onDestroy();

        // Cancels only the call last stored in reqCall.
        if (reqCall != null) {
            reqCall.cancel();
        }
    }

    // ============================================================================================
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinEvent(EventJoinEvent event) {
        // The parameter is the bus message and hides the field named event inside this method, so
        // event here never means the displayed Event.
        if (event.getIsJoin()) {
            loadData();

            // Coming back from login, the user first sees a welcome dialog whose button resumes
            // the join. Other join messages join at once.
            if(event.getIsFromLogin()) {
                // show alert
                AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                alertDialog.setTitle(getString(R.string.yay));
                alertDialog.setMessage(getString(R.string.login_success_event));
                alertDialog.setButton(getString(R.string.ok_cool), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        joinEvent();
                    }
                });
                alertDialog.show();
            } else {
                joinEvent();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadEvent(EventLoadEvent event) {
        // Here too, the parameter hides the event field. A refresh flag triggers a refetch of the
        // displayed event.
        if (event.getIsRefresh()) {
            loadEvent();
        }
    }

    // ============================================================================================
    @Override
    public void onProceed(String password) {
        // The passcode stays in the field after this join attempt, so later calls to doJoinEvent
        // send it again.
        passCode = password;
        doJoinEvent();
    }

    @Override
    public void onClose() {
        // Closing a dialog that reports through onClose goes straight to the agenda and finishes
        // this screen.
        doViewAgenda();
    }

    @Override
    public void onCancel() {
    }


    @Override
    public void onChooseOption(int position, boolean isSelected, SurveyAnswer item) {
        // Deselection events are ignored, so a question keeps its last selected answer.
        if(isSelected) {
            Timber.d("POS "+position+" isSelected "+isSelected+" item "+item);
            // Copies the list, but it holds the same SurveyPreset objects, so setSelectedAnswer
            // changes the preset the event already references. This local list hides the field
            // reviews.
            ArrayList<SurveyPreset> reviews = new ArrayList<>(event.getSurveyPresetQuestions().getData());
            SurveyPreset reviewPreset = reviews.get(position);

            int selectedAnswerPos = -1;
            try {
                // Turns the chosen answer's id into its index. For example, answer ids 11, 12 and
                // 13 with item id 12 give index 1. If the id is not found, or the answers are
                // missing, the index stays -1.
                for(int i=0; i<reviewPreset.getAnswers().getData().size(); i++) {
                    SurveyAnswer reviewAnswer = reviewPreset.getAnswers().getData().get(i);
                    if(reviewAnswer.getId() == item.getId()) {
                        selectedAnswerPos = i;
                        break;
                    }
                }
            } catch (Exception e){}

            Timber.d("selectedAnswerPos "+selectedAnswerPos);
            reviewPreset.setSelectedAnswer(selectedAnswerPos);

            reviews.set(position, reviewPreset);
            // Writes the list back, so onSubmit later reads the selected indexes from the event
            // itself.
            event.getSurveyPresetQuestions().setData(reviews);
        }
    }

    @Override
    public void onText(int position, String text) {
        Timber.d("POS "+position+" text "+text);
        // Free-text questions keep their reply on the preset at the same position, to be sent by
        // postSurveyAnswer.
        ArrayList<SurveyPreset> reviews = new ArrayList<>(event.getSurveyPresetQuestions().getData());
        SurveyPreset reviewPreset = reviews.get(position);
        reviewPreset.setTextAnswer(text);

        reviews.set(position, reviewPreset);
        event.getSurveyPresetQuestions().setData(reviews);
    }

    // ============================================================================================
    @Override
    public void onSubmit() {
        Utils.dismissProgressDialog(progressDialog);
        progressDialog = ProgressDialog.show(activity, "", getString(R.string.loading));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        // Resets the tally so a repeated submission counts its own replies from zero.
        isSuccessPosted = false;
        postAnswer = 0;
        // The snapshot's size is the number of replies the callbacks wait for before they report a
        // failure.
        reviews = new ArrayList<>(event.getSurveyPresetQuestions().getData());
        // One request per question, all sent without waiting for each other, so their replies can
        // arrive in any order.
        for(SurveyPreset reviewPreset : reviews) {
            postSurveyAnswer(reviewPreset);
        }
    }

    private void postSurveyAnswer(SurveyPreset reviewPreset) {
        // -1 means no preset answer id, and the optional form field is then left out.
        long answerId = -1;
        String answer = "";
        try {
            int answerSize = reviewPreset.getAnswers().getData().size();
            // A question with no preset answers is free text. Otherwise the answer at the selected
            // index is sent.
            if(answerSize == 0) {
                answer = reviewPreset.getTextAnswer();
            } else {
                // An unselected choice keeps index -1, so this get throws inside the try. The
                // question is then posted with an empty answer and no answer id.
                SurveyAnswer reviewAnswer = reviewPreset.getAnswers().getData().get(reviewPreset.getSelectedAnswer());
                answer = reviewAnswer.getAnswer();
                answerId = reviewAnswer.getId();
            }
        } catch (Exception e){}

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("eventId", String.valueOf(event.getId()))
                .addFormDataPart("eventSurveyPresetQuestionId", String.valueOf(reviewPreset.getId()))
                .addFormDataPart("question", reviewPreset.getQuestion())
                .addFormDataPart("answer", answer);
        if(answerId > -1) {
            builder.addFormDataPart("eventSurveyPresetQuestionAnswerId", String.valueOf(answerId));
        }

        RequestBody body = builder.build();
        RestClientUtils.post(activity, "event-survey-user-answers", body, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("SURVEY ANSWER Failed String, response:" + e);

                // Failures count toward the total too, so the last reply can be recognised
                // whichever way each request ended.
                postAnswer++;

                // A connection error is shown only when no answer has succeeded and this was the
                // last reply. For example, with 3 questions that all fail, only the third failure
                // raises the alert.
                if(!isSuccessPosted) {
                    if(postAnswer == reviews.size()) {
                        // show alert
                        Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));

                        Utils.dismissProgressDialog(progressDialog);
                    }
                }
            }

            @Override
            public void onResponse(Call call, int statusCode, String responseStr) {
                if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED) {
                    Timber.i("SURVEY ANSWER Fetch JSONObject response:" + responseStr);

                    postAnswer++;

                    // Only the first success closes the spinner and the survey and shows the
                    // thank-you dialog. Later successes just add to the count.
                    if(!isSuccessPosted) {
                        Utils.dismissProgressDialog(progressDialog);
                        isSuccessPosted = true;

                        // Relies on surveyDialogFrag having been set by showSurvey before any
                        // submission.
                        surveyDialogFrag.dismiss();

                        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                        alertDialog.setTitle(getString(R.string.yay));
                        alertDialog.setMessage(getString(R.string.survey_success));
                        alertDialog.setButton(getString(R.string.ok_cool), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                doViewAgenda();
                            }
                        });
                        alertDialog.show();
                    }

                } else {
                    Timber.e("SURVEY ANSWER Failed JSON, code:" + statusCode + ", response:" + responseStr);

                    // After any success, a server error on another question stays silent.
                    // Otherwise, the message of the final reply is the one shown.
                    postAnswer++;

                    // show alert
                    String message = getString(R.string.error);
                    try {
                        JSONObject jsonObj = new JSONObject(responseStr);
                        message = jsonObj.optString("message", getString(R.string.error));
                    } catch (Exception e) {}
                    if(!isSuccessPosted) {
                        if(postAnswer == reviews.size()) {
                            Utils.showAlert(activity, "", message);

                            Utils.dismissProgressDialog(progressDialog);
                        }
                    }
                }
            }
        });
    }
}
