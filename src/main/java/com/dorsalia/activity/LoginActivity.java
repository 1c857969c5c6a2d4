/*
 * Signs a user in with email and password, then fetches that user's profile before closing.
 * onLogin checks the fields and posts a multipart form to "login". On an "ok" reply it stores the
 * returned token and calls loadUserProfile, which GETs the user with the profile included. On
 * success that call stores the data, sends the FCM token, posts bus events and finishes screens on
 * the activity stack. Both requests share progressDialog and reqCall, and onDestroy cancels
 * whichever call reqCall holds last.
 */
package com.dorsalia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.data.ActivityStack;
import com.dorsalia.data.Event;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.UserResponse;
import com.dorsalia.event.EventJoinEvent;
import com.dorsalia.event.EventLoadEvent;
import com.dorsalia.event.MainLoadEvent;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.service.CustomFirebaseInstanceIDService;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.dorsalia.view.ProgressDialog;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Vector;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import timber.log.Timber;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.RootView)                  ViewGroup RootView;
    @BindView(R.id.txtEmail)                  TextInputEditText txtEmail;
    @BindView(R.id.txtPassword)               TextInputEditText txtPassword;
    @BindView(R.id.txtForgotPass)             TextView txtForgotPass;
    @BindView(R.id.txtRegister)             TextView txtRegister;

    /**
     * Read from the launch extras and only passed on to RegisterActivity; it stays null when the
     * intent has no extras.
     */
    Event event;
    /**
     * Set from the launch extras; it decides whether the join events are posted and whether
     * EventDetailActivity survives the stack cleanup after login.
     */
    boolean isJoinEvent = false;

    ProgressDialog progressDialog;
    /**
     * Holds the latest request only: the login call, then the profile call that replaces it, so
     * onDestroy cancels whichever is current.
     */
    Call reqCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // Extras are optional; without them isJoinEvent keeps its false default and event stays
        // null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isJoinEvent = bundle.getBoolean("isJoinEvent", false);
            event = (Event) bundle.getSerializable("event");
        }

        initView();
    }

    private void initView(){
        txtForgotPass.setText(Utils.fromHtml(getString(R.string.login_forgot_password)));
        txtRegister.setText(Utils.fromHtml(getString(R.string.dont_have_account)));
    }

    @OnClick(R.id.imgClose)
    public void onClose() {
        onBackPressed();
    }

    @OnClick(R.id.btnLogin)
    public void onLogin() {
        String email = txtEmail.getText().toString();
        String password = txtPassword.getText().toString();

        // Checks stop at the first failure and focus the field at fault: a blank email, then an
        // email Utils.isValidEmail rejects, then a blank password. For example, "   " trims to
        // empty and gets the empty-email toast, but the untrimmed text is what gets sent.
        if (email.trim().equals("")) {
            Utils.showToast(LoginActivity.this, getString(R.string.err_empty_email), true);
            txtEmail.requestFocus();
        } else if (!Utils.isValidEmail(email)) {
            Utils.showToast(LoginActivity.this, getString(R.string.err_valid_email), true);
            txtEmail.requestFocus();
        } else if (password.trim().equals("")) {
            Utils.showToast(LoginActivity.this, getString(R.string.err_empty_password), true);
            txtPassword.requestFocus();
        } else {
            Utils.hideAllSoftKeyboard(RootView, true);
            // Any dialog from an earlier tap is dismissed before the reference is replaced, so
            // repeated taps don't leave a dialog with nothing pointing at it.
            Utils.dismissProgressDialog(progressDialog);
            progressDialog = ProgressDialog.show(LoginActivity.this, "", getString(R.string.loading));
            // Back may close the dialog but a touch outside may not; no cancel listener is set, so
            // closing it does not stop reqCall.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            RequestBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("email", email)
                    .addFormDataPart("password", password)
                    .build();

            // onFailure handles transport errors; onResponse gets every HTTP reply with its status
            // code and body, including error codes.
            reqCall = RestClientUtils.post(activity, "login", body, new HttpCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Timber.e("LOGIN Failed String, response:" + e);

                    Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    Utils.dismissProgressDialog(progressDialog);
                }

                @Override
                public void onResponse(Call call, int statusCode, String responseStr) {
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        Timber.i("LOGIN Fetch JSONObject response:" + responseStr);
                        // Dismissed first, so the profile load's own dialog stays up.
                        Utils.dismissProgressDialog(progressDialog);

                        try {
                            // getString and getLong throw when a key is missing, so a 200 body
                            // without token or userId falls into the catch and shows the
                            // connection alert. A message other than "ok" (any case) ends here
                            // silently, because the dialog is already gone.
                            JSONObject jsonObj = new JSONObject(responseStr);

                            String message = jsonObj.getString("message");
                            String userToken = jsonObj.getString("token");
                            long userId = jsonObj.getLong("userId");

                            if (message.equalsIgnoreCase("ok")) {
                                // The token is saved before the profile request, so it stays
                                // stored even if that request then fails.
                                Utils.savePrefStr(activity, "PREF_AGENDA_APP", "UTOKEN", userToken);
                                loadUserProfile(userId);
                            }
                        } catch (Exception e) {
                            Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                        }
                    } else {
                        Timber.e("LOGIN Failed JSON, code:" + statusCode + ", response:" + responseStr);

                        // The alert uses the body's "message" when the body parses as JSON and has
                        // that key, and the generic error string otherwise; a parse failure is
                        // dropped on purpose so the fallback stands.
                        String message = getString(R.string.error);
                        try {
                            JSONObject jsonObj = new JSONObject(responseStr);

                            message = jsonObj.optString("message", getString(R.string.error));
                        } catch (Exception e) {
                        }

                        Utils.showAlert(activity, "", message);
                        Utils.dismissProgressDialog(progressDialog);
                    }
                }
            });
        }
    }

    /**
     * Runs only after a successful login. It shows its own dialog and sends the GET, and only a
     * stored non-empty profile completes the login.
     */
    private void loadUserProfile(long userId){
        Utils.dismissProgressDialog(progressDialog);
        progressDialog = ProgressDialog.show(LoginActivity.this, "", getString(R.string.loading));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        HashMap<String, String> params = new HashMap<>();
        params.put("include", "profile");

        // %1$d formats the long id, so userId 42 gives the path "users/42" with query
        // include=profile.
        reqCall = RestClientUtils.get(String.format("users/%1$d", userId), params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("USER PROFILE Failed String, response:" + e);
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                Utils.dismissProgressDialog(progressDialog);
            }

            @Override
            public void onResponse(Call call, int statusCode, String responseStr) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Timber.i("USER PROFILE Fetch JSONObject response:" + responseStr);
                    Gson gson = new Gson();

                    // If parsing throws, profileData stays empty, and the empty string sends the
                    // flow to the connection alert instead of completing the login.
                    String profileData = "";
                    try {
                        UserResponse userResponse = gson.fromJson(responseStr, UserResponse.class);
                        profileData = gson.toJson(userResponse.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if(profileData.length() > 0){
                        // The profile JSON is stored under USER_PROFILE before the settings
                        // reload, FCM token send and bus posts that follow.
                        Utils.savePrefStr(activity, "PREF_AGENDA_APP", "USER_PROFILE", profileData);
                        Utils.loadUserSetting();

                        // FCM TOKEN
                        CustomFirebaseInstanceIDService.sendFCMToken();

                        // Only when login was opened to join an event are the join and event
                        // list reloads posted. MainLoadEvent, posted after every login, makes
                        // MainActivity reload its header bar.
                        if(isJoinEvent){
                            EventBus.getDefault().post(new EventJoinEvent(true, true));
                            EventBus.getDefault().post(new EventLoadEvent(true));
                        }
                        EventBus.getDefault().post(new MainLoadEvent(true));

                        // Finishes each stacked activity except MainActivity, EventDetailActivity
                        // during a join, and IntroActivity in the standalone app. The loop
                        // variable shadows the activity field, so here it means the stacked
                        // screen.
                        Vector<Activity> activities = ActivityStack.getAllActivity();
                        for(Activity activity : activities) {
                            if(! (activity instanceof MainActivity || (activity instanceof EventDetailActivity && isJoinEvent) || (activity instanceof IntroActivity && MainApp.isStandaloneApp()))){
                                activity.finish();
                            }
                        }

                        // This screen finishes after the stack cleanup, whether or not the loop
                        // already reached it.
                        finish();
                    } else {
                        Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    }

                    // Reached on both branches of the profile check, so the dialog closes even
                    // after finish().
                    Utils.dismissProgressDialog(progressDialog);
                } else {
                    Timber.e("USER PROFILE Failed JSON, code:" + statusCode + ", response:" + responseStr);
                    Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    Utils.dismissProgressDialog(progressDialog);
                }
            }
        });
    }

    @OnClick(R.id.txtForgotPass)
    public void onForgotPassword(){
        // LoginActivity stays underneath, so Back from the reset screen returns here.
        Intent intent = new Intent(activity, ForgotPasswordActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.txtRegister)
    public void onRegister(){
        Intent intent = new Intent(activity, RegisterActivity.class);
        // The join context travels with the intent so registration can carry it on.
        // REORDER_TO_FRONT brings an existing RegisterActivity forward instead of stacking another
        // one, and this screen then finishes.
        intent.putExtra("isJoinEvent", isJoinEvent);
        intent.putExtra("event", event);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);

        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null until a login is attempted; cancels only the latest call, since the login call was
        // replaced once the profile load began.
        if (reqCall != null) {
            reqCall.cancel();
        }
    }
}
