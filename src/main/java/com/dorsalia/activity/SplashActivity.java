/*
 * Splash screen that checks permissions, records notification and deep-link data from the
 * launching intent, then routes the user after a fixed delay. With no user token it opens
 * IntroActivity. With a token it opens MainActivity, or, in standalone mode, it loads the
 * configured event, joins the user to it if needed, and opens AgendaActivity with that event.
 * Notification extras become NotificationData rows, deduplicated by title, message and url, and
 * the URL to open later is saved in preferences under NOTIFICATION_URL. A failed load or join
 * shows an alert whose button retries that same step.
 */
package com.dorsalia.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.dorsalia.data.Event;
import com.dorsalia.data.EventDetailResponse;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.NotificationData;
import com.dorsalia.event.NotificationLoadEvent;
import com.dorsalia.event.NotificationReadEvent;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.service.CustomFirebaseInstanceIDService;
import com.dorsalia.utils.PermissionHelper;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.dorsalia.view.ProgressDialog;
import com.google.gson.Gson;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class SplashActivity extends BaseActivity {

    //Set Duration of the Splash Screen
    protected int _splashTime = 1500;

    private PermissionHelper permissionHelper;

    /**
     * Actions set by the intent factories at the end of the class.
     */
    private static final String ACTION_DEEP_LINK_EVENT = "deep_link_event";
    private static final String ACTION_DEEP_LINK_EVENT_SESSION = "deep_link_event_session";
    private static final String ACTION_DEEP_LINK_EVENT_USER = "deep_link_event_user";

    /**
     * Filled by a successful loadEvent response; doJoinEvent reads its id and goEventPage passes
     * it on, so both need it non-null.
     */
    Event event;
    /**
     * One shared dialog; each request dismisses the previous one before showing its own.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        permissionHelper = new PermissionHelper(this);

        CustomFirebaseInstanceIDService.sendFCMToken();

        Intent intent = getIntent();
        boolean isDeepLink = intent.getBooleanExtra("is_deep_link_flag", false);
        if (isDeepLink) {
            // remember the deep link uri so it can be opened later
            String uri = intent.getExtras().getString("deep_link_uri", "");
            if (uri != null && uri.length() > 0) {
                // onCreate runs before onStart, so a notification URL saved in
                // checkNotificationIntentData overwrites this value.
                Utils.savePrefStr(activity, "PREF_AGENDA_APP", "NOTIFICATION_URL", uri);
            }
        }
    }

    @Override
    public void onStart() {
        // Without permissions, routing waits for onRequestPermissionsResult; otherwise it starts
        // at once.
        if (!permissionHelper.checkPermission()) {
            permissionHelper.requestAllPermission();
        } else {
            checkNotificationIntentData();
        }
        super.onStart();
    }

    private void goNextPage() {
        // Show the splash screen for a fixed time, then move on
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // This method will be executed once the timer is over
                if (MainApp.getUserToken().length() > 0) {
                    //check standalone settings first
                    if (MainApp.isStandaloneApp()) {
                        // This branch does not finish the splash; goEventPage does that once the
                        // event is ready.
                        loadEvent();
                    } else {
                        // Start your app main activity
                        Intent intent = new Intent(activity, MainActivity.class);
                        startActivity(intent);

                        // close this activity
                        finish();
                    }
                } else {
                    Intent intent = new Intent(activity, IntroActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, _splashTime);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Routing continues only when the helper returns true; otherwise the result goes to super
        // and this screen does not route from here.
        if (!permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            checkNotificationIntentData();
        }
    }

    private void checkNotificationIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Timber.d("BUNDLE " + bundle);
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                Timber.d("Bundle Contains: key=" + key);
            }

            // Missing keys default to empty strings, so the length checks below treat absent and
            // empty alike.
            String messageTitle = bundle.getString("title", "");
            String messageBody = bundle.getString("body", "");
            String messageIcon = bundle.getString("iconUrl", "");
            String messageUrl = bundle.getString("url", "");

            String notificationUrl = bundle.getString("notificationUrl", "");

            // && binds tighter than ||, so a row is stored when either the title or the body is
            // non-empty.
            if (messageTitle != null && messageTitle.length() > 0 || messageBody != null && messageBody.length() > 0) {
                // Skips a row whose title, message and url all match a stored one, so the same
                // push delivered twice is saved once.
                ArrayList<NotificationData> notificationDatas = (ArrayList<NotificationData>) Select.from(NotificationData.class).where(
                        Condition.prop("title").eq(messageTitle),
                        Condition.prop("message").eq(messageBody),
                        Condition.prop("url").eq(messageUrl)
                ).list();
                if (notificationDatas.size() <= 0) {
                    NotificationData notificationData = new NotificationData(true, messageTitle, messageBody, messageIcon, messageUrl, new Date());
                    notificationData.save();

                    // set flag for unread messages
                    EventBus.getDefault().post(new NotificationReadEvent(false));
                    // notify that a new notification was stored
                    EventBus.getDefault().post(new NotificationLoadEvent(true));
                }

                // save the last deep link uri, open event session or default event
                Utils.savePrefStr(activity, "PREF_AGENDA_APP", "NOTIFICATION_URL", messageUrl);

                // Removes the extras from the activity's intent so a later onStart skips this
                // block; notificationUrl is not removed and is saved again each time.
                getIntent().removeExtra("title");
                getIntent().removeExtra("body");
                getIntent().removeExtra("iconUrl");
                getIntent().removeExtra("url");
            }

            // Saved after messageUrl, so notificationUrl wins when both are present.
            if (notificationUrl.length() > 0) {
                Utils.savePrefStr(activity, "PREF_AGENDA_APP", "NOTIFICATION_URL", notificationUrl);
            }
        }

        // Routing happens even when the intent has no extras.
        goNextPage();
    }

    @Override
    public void onBackPressed() {
        // back is ignored while the splash screen is showing
    }

    private void loadEvent() {
        Utils.dismissProgressDialog(progressDialog);
        progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
        // Back can dismiss the dialog, but a tap outside it cannot.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        HashMap<String, String> params = new HashMap<>();
        // Asks the server to embed the attendances, newest id first, along with their users'
        // profiles and settings and the answers to the survey and review questions.
        params.put("include", "attendances:sort(-id),attendances.user.profile,attendances.user.setting,surveyPresetQuestions.answers,reviewPresetQuestions.answers");
        // With a configured event id of 42, the path is "events/42".
        RestClientUtils.get(String.format("events/%1$d", MainApp.getConfigEventId()), params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT Failed String, response:" + e);
                Utils.dismissProgressDialog(progressDialog);
                showRetryAlert(getString(R.string.err_connect_title), getString(R.string.err_connect_desc), false);
            }

            @Override
            public void onResponse(Call call, int statusCode, String responseStr) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Timber.i("EVENT Fetch JSONObject response:" + responseStr);
                    Gson gson = new Gson();
                    try {
                        EventDetailResponse eventResponse = gson.fromJson(responseStr, EventDetailResponse.class);
                        event = eventResponse.getData();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        event = null;
                    }

                    Utils.dismissProgressDialog(progressDialog);
                    // A body without the event is a failed load, like a failed connection.
                    if (event == null) {
                        showRetryAlert(getString(R.string.err_connect_title), getString(R.string.err_connect_desc), false);
                        return;
                    }

                    // Decides between opening the event and joining it first, based on whether the
                    // current user is among the attendances.
                    boolean isJoined = Utils.isJoinEvent(event.getAttendances(), MainApp.getCurrentUserId());
                    if (isJoined) {
                        goEventPage();
                    } else {
                        doJoinEvent();
                    }
                } else {

                    Timber.e("EVENT Failed JSON, code:" + statusCode + ", response:" + responseStr);
                    Utils.dismissProgressDialog(progressDialog);
                    // For other status codes the message comes from the response body, and the
                    // alert has no title.
                    showRetryAlert("", Utils.getErrorMessage(activity, responseStr), false);

                }
            }
        });
    }

    private void doJoinEvent() {
        // Needs event set, so it is reached only after a successful loadEvent or a retry of a
        // failed join.
        Utils.dismissProgressDialog(progressDialog);
        progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        // Sends the event id and the current user id as multipart form fields.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("eventId", String.valueOf(event.getId()))
                .addFormDataPart("userId", String.valueOf(MainApp.getCurrentUserId()));

        RequestBody formBody = builder.build();

        RestClientUtils.post(activity, "event-attendances", formBody, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("JOIN EVENT Failed String, response:" + e);
                Utils.dismissProgressDialog(progressDialog);
                showRetryAlert(getString(R.string.err_connect_title), getString(R.string.err_connect_desc), true);
            }

            @Override
            public void onResponse(Call call, int statusCode, String responseStr) {
                // Both 200 and 201 count as a successful join.
                if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED) {
                    Timber.i("JOIN EVENT Fetch JSONObject response:" + responseStr);
                    Utils.dismissProgressDialog(progressDialog);

                    // Reloads the event so the membership check runs again on fresh attendances;
                    // with a 201 response this leads to goEventPage once the user appears.
                    loadEvent();
                } else {

                    Timber.e("JOIN EVENT Failed JSON, code:" + statusCode + ", response:" + responseStr);
                    Utils.dismissProgressDialog(progressDialog);
                    showRetryAlert("", Utils.getErrorMessage(activity, responseStr), true);
                }
            }
        });
    }

    /**
     * Says why the event could not be loaded or joined. The splash can't go on without it, so the
     * alert's button asks again, once per tap.
     */
    private void showRetryAlert(String title, String message, final boolean isJoin) {
        Utils.showAlert(activity, title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // isJoin is true only for failures in doJoinEvent, so each tap repeats the step
                // that failed.
                if (isJoin) {
                    doJoinEvent();
                } else {
                    loadEvent();
                }
            }
        });
    }

    private void goEventPage() {
        // go to next page, event page
        Intent intent = new Intent(activity, AgendaActivity.class);
        // Passes the event loaded here to AgendaActivity as an extra.
        intent.putExtra("event", event);
        startActivity(intent);
        // Finishing removes the splash from the back stack.
        finish();
    }

    /**
     * Each factory returns an explicit intent to this activity with one action string and no
     * extras.
     */
    public static Intent intentForDeepLinkEventSession(Context context) {
        return new Intent(context, SplashActivity.class).setAction(ACTION_DEEP_LINK_EVENT_SESSION);
    }

    public static Intent intentForDeepLinkEvent(Context context) {
        return new Intent(context, SplashActivity.class).setAction(ACTION_DEEP_LINK_EVENT);
    }

    public static Intent intentForDeepLinkEventUser(Context context) {
        return new Intent(context, SplashActivity.class).setAction(ACTION_DEEP_LINK_EVENT_USER);
    }
}
