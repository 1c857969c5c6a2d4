/*
 * Runs a login screen whose Facebook path is a chain of asynchronous steps. The SDK login
 * callback, or a reused current token, leads to a Graph "me" request for id, name and email. A
 * users lookup by that email then chooses between registering and logging in on the backend with
 * the Facebook token, and a successful login stores the returned token and loads the user profile.
 * The facebook fields carry data between these steps, and the one progressDialog field is replaced
 * at each step after the previous dialog is dismissed. The email and register buttons instead pass
 * isJoinEvent and event on to other screens.
 */
package com.dorsalia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.data.ActivityStack;
import com.dorsalia.data.Event;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.UserListResponse;
import com.dorsalia.data.UserResponse;
import com.dorsalia.event.EventJoinEvent;
import com.dorsalia.event.EventLoadEvent;
import com.dorsalia.event.MainLoadEvent;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.dorsalia.view.ProgressDialog;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import timber.log.Timber;

public class IntroLoginActivity extends BaseActivity {

    private CallbackManager callbackManager;
    private ProfileTracker mProfileTracker;
    /**
     * Written to and read back from the saved instance state under a single key, so its value
     * survives recreation of the activity.
     */
    private MainApp.PendingAction pendingAction = MainApp.PendingAction.NONE;

    /**
     * Only one dialog is tracked at a time; every network step dismisses whatever this holds
     * before storing its own dialog here.
     */
    ProgressDialog progressDialog;

    /**
     * Both come from the launching intent; they are forwarded to the login and register screens
     * and decide which activities survive after a successful profile load.
     */
    boolean isJoinEvent = false;
    Event event;

    /**
     * These start empty and are filled in the Graph callback; only the email (as the lookup query)
     * and the token (as a form part) are sent to the backend.
     */
    String facebookId = "";
    String facebookToken = "";
    String facebookEmail = "";
    String facebookName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_login);
        ButterKnife.bind(this);
        // Extras can be absent, in which case isJoinEvent stays false and event stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isJoinEvent = bundle.getBoolean("isJoinEvent", false);
            event = (Event) bundle.getSerializable("event");
        }
        // The callback manager must exist before any Facebook login result arrives through
        // onActivityResult.
        setupFacebook();

        if (savedInstanceState != null) {
            // The key must match the one written in onSaveInstanceState.
            String name = savedInstanceState.getString("com.dorsalia.mobile:PendingAction");
            pendingAction = MainApp.PendingAction.valueOf(name);
        }
    }

    // Facebook
    private void setupFacebook() {
        Utils.FacebookLogout();
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        // Results reach this callback only through callbackManager, which onActivityResult feeds.
        LoginManager.getInstance().registerCallback(callbackManager,
            new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                if(loginResult.getAccessToken() != null) {
                    // Declined permissions are asked for again one at a time, email before
                    // user_friends, and each new login returns to this callback; if both were
                    // declined, email is asked first and user_friends on the next pass, and the
                    // user is only loaded once neither is declined.
                    Set<String> permissions = loginResult.getAccessToken().getDeclinedPermissions();
                    if (permissions.contains("email")) {
                        LoginManager.getInstance().logInWithReadPermissions(IntroLoginActivity.this,
                            Arrays.asList("email"));
                    } else if (permissions.contains("user_friends")) {
                        LoginManager.getInstance().logInWithReadPermissions(IntroLoginActivity.this,
                            Arrays.asList("user_friends"));
                    } else {
                        loadCurrFbUser(loginResult.getAccessToken());
                    }
                }
            }
            // Cancel and error leave the screen as it is, with no dialog shown and no message.
            @Override
            public void onCancel() {
            }
            @Override
            public void onError(FacebookException error) {
            }
        });
    }

    private void loadCurrFbUser(final AccessToken accessToken) {
        Utils.dismissProgressDialog(progressDialog);
        progressDialog = ProgressDialog.show(activity, "", getString(R.string.loading_facebook_info));
        // Back dismisses the dialog, but the Graph request keeps running and its callback still
        // proceeds.
        progressDialog.setCancelable(true);
        progressDialog.show();
        GraphRequest request = GraphRequest.newMeRequest(accessToken,
            new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(final JSONObject me, GraphResponse response) {
                Utils.dismissProgressDialog(progressDialog);
                Timber.d("Response " + response);
                Timber.d("me " + me);
                // On a Graph error the dialog is already gone and the chain simply stops here.
                if (response.getError() == null) {
                    // optString returns an empty string when the email field is missing, so a user
                    // without a shared email is looked up with "".
                    final String email = me.optString("email");
                    Profile profile = Profile.getCurrentProfile();
                    // When the SDK has not loaded a profile yet, the tracker waits for the first
                    // profile change, stops itself, and then does the same assignments as the
                    // branch below. It is kept in a field so onDestroy can stop it.
                    if (profile == null) {
                        mProfileTracker = new ProfileTracker() {
                            @Override
                            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                                mProfileTracker.stopTracking();
                                facebookEmail = email != null ? email : "";
                                facebookId = currentProfile.getId();
                                facebookName = currentProfile.getName();
                                // The token is taken from the SDK's current token rather than from
                                // the accessToken argument.
                                facebookToken = AccessToken.getCurrentAccessToken() != null ?
                                    AccessToken.getCurrentAccessToken().getToken() : "";
                                // Check facebook id
                                checkFacebookId();
                            }
                        };
                    } else {
                        facebookEmail = email != null ? email : "";
                        facebookId = profile.getId();
                        facebookName = profile.getName();
                        facebookToken = AccessToken.getCurrentAccessToken() != null ?
                            AccessToken.getCurrentAccessToken().getToken() : "";
                        // Check facebook id
                        checkFacebookId();
                    }
                }
            }
        });
        Bundle parameters = new Bundle();
        // Asks Graph for exactly the three fields read above, with English locale.
        parameters.putString("fields", "id,name,email");
        parameters.putString("locale", "en");
        request.setParameters(parameters);
        // Returns at once; the chain continues in onCompleted.
        request.executeAsync();
    }

    private void checkFacebookId() {
        Utils.dismissProgressDialog(progressDialog);
        progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
        progressDialog.setCancelable(true);
        // Back can dismiss the dialog, but touching outside it cannot.
        progressDialog.setCanceledOnTouchOutside(false);
        HashMap<String, String> params = new HashMap<>();
        // The email is the only query parameter, so the decision below rests entirely on whether
        // that email is known to the backend.
        params.put("email", facebookEmail);
        Timber.d("EMAIL FACEBOOK " + facebookEmail);
        RestClientUtils.get("users", params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("USER EMAIL Failed String, response:" + e);
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                Utils.dismissProgressDialog(progressDialog);
            }
            @Override
            public void onResponse(Call call, int code, String response) {
                if (code == HttpURLConnection.HTTP_OK) {
                    Timber.i("USER EMAIL Fetch JSONObject response:" + response);
                    Gson gson = new Gson();
                    // Stays -1 when parsing fails or meta or pagination is missing, which sends
                    // the flow to registration. For example, a total of 0 or a parse error leads
                    // to registerFacebook, and a total of 1 leads to loginFacebook.
                    long total = -1;
                    try {
                        UserListResponse userListResponse = gson.fromJson(response, UserListResponse.class);
                        total = userListResponse.getMeta().getPagination().getTotal();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (total > 0) {
                        loginFacebook();
                    } else {
                        registerFacebook();
                    }
                } else {
                    // On any non-200 status the alert shows the body's "message" field if the body
                    // is JSON with one, otherwise the generic error text.
                    Timber.e("USER EMAIL Failed JSON, code:" + code + ", response:" + response);
                    String message = getString(R.string.error);
                    try {
                        JSONObject jsonObj = new JSONObject(response); 
                        message = jsonObj.optString("message", getString(R.string.error));
                    } catch(Exception e) {}
                    Utils.showAlert(activity, "", message);
                    Utils.dismissProgressDialog(progressDialog);
                }
            }
        });
    }

    private void registerFacebook() {
        Utils.dismissProgressDialog(progressDialog);
        progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        RequestBody requestBody = new MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("accessToken", facebookToken)
            .build();
        Timber.d("TOKEN FACEBOOK sent");
        // Unlike the GET calls, post also takes the activity.
        RestClientUtils.post(activity, "register/facebook", requestBody, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("FACEBOOK REGISTER Failed String, response:" + e);
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                Utils.dismissProgressDialog(progressDialog);
            }
            @Override
            public void onResponse(Call call, int code, String response) {
                // These three statuses continue straight into loginFacebook with the same token;
                // any other status shows the server's message instead.
                if (code == HttpURLConnection.HTTP_OK
                        || code == HttpURLConnection.HTTP_CREATED
                        || code == HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    Timber.i("FACEBOOK REGISTER Fetch JSONObject response:" + response);
                    Utils.dismissProgressDialog(progressDialog);
                    loginFacebook();
                } else {
                    Timber.e("FACEBOOK REGISTER Failed JSON, code:" + code + ", response:" + response);
                    String message = getString(R.string.error);
                    try {
                        JSONObject jsonObj = new JSONObject(response); 
                        message = jsonObj.optString("message", getString(R.string.error));
                    } catch(Exception e) {}
                    Utils.showAlert(activity, "", message);
                    Utils.dismissProgressDialog(progressDialog);
                }
            }
        });
    }

    private void loginFacebook() {
        Utils.dismissProgressDialog(progressDialog);
        progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        RequestBody requestBody = new MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("accessToken", facebookToken)
            .build();
        Timber.d("TOKEN FACEBOOK sent");
        RestClientUtils.post(activity, "login/facebook", requestBody, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("FACEBOOK LOGIN Failed String, response:" + e);
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                Utils.dismissProgressDialog(progressDialog);
            }
            @Override
            public void onResponse(Call call, int code, String response) {
                // Only 200 and 201 count as a successful login.
                if (code == HttpURLConnection.HTTP_OK  || code == HttpURLConnection.HTTP_CREATED) {
                    Timber.i("FACEBOOK LOGIN Fetch JSONObject response, code:" + code);
                    // Dismissed first, so the profile load's own dialog stays up.
                    Utils.dismissProgressDialog(progressDialog);
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        // getString and getLong throw when a field is missing, which ends in the
                        // connection alert. A message other than "ok" (compared ignoring case)
                        // stops the chain silently, with the dialog already dismissed.
                        String message = jsonObj.getString("message");
                        String token = jsonObj.getString("token");
                        long userId = jsonObj.getLong("userId");
                        if (message.equalsIgnoreCase("ok")) {
                            // The token is stored before the profile request, under UTOKEN in the
                            // PREF_AGENDA_APP preferences.
                            Utils.savePrefStr(activity, "PREF_AGENDA_APP", "UTOKEN", token);
                            // Load user profile
                            loadUserProfile(userId);
                        }
                    } catch(Exception e) {
                        Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    }
                } else {
                    Timber.e("FACEBOOK LOGIN Failed JSON, code:" + code + ", response:" + response);
                    String message = getString(R.string.error);
                    try {
                        JSONObject jsonObj = new JSONObject(response); 
                        message = jsonObj.optString("message", getString(R.string.error));
                    } catch(Exception e) {}
                    Utils.showAlert(activity, "", message);
                    Utils.dismissProgressDialog(progressDialog);
                }
            }
        });
    }

    /**
     * Without a current token this starts a full login with the app's permission list. With a
     * token it repeats the declined-permission checks from the login callback and only loads the
     * user directly when neither email nor user_friends was declined.
     */
    private void doFBAction() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            LoginManager.getInstance().logInWithReadPermissions(this, MainApp.PERMISSIONS);
        } else {
            Set<String> permissions = accessToken.getDeclinedPermissions();
            if (permissions.contains("email")) {
                LoginManager.getInstance().logInWithReadPermissions(IntroLoginActivity.this,
                    Arrays.asList("email"));
                return;
            } else if (permissions.contains("user_friends")) {
                LoginManager.getInstance().logInWithReadPermissions(IntroLoginActivity.this,
                    Arrays.asList("user_friends"));
                return;
            }
            loadCurrFbUser(accessToken);
        }
    }

    private void loadUserProfile(long userId) {
        Utils.dismissProgressDialog(progressDialog);
        progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("include", "profile");
        // The user id fills the path, so user 42 is requested as "users/42", with the profile
        // included.
        RestClientUtils.get(String.format("users/%1$d", userId), params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("USER PROFILE Failed String, response:" + e);
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                Utils.dismissProgressDialog(progressDialog);
            }
            @Override
            public void onResponse(Call call, int code, String response) {
                if (code == HttpURLConnection.HTTP_OK) {
                    Timber.i("USER PROFILE Fetch JSONObject response:" + response);
                    Gson gson = new Gson();
                    // An empty result means parsing failed or returned nothing and leads to the
                    // connection alert instead of saving.
                    String data = "";
                    try {
                        UserResponse userResponse = gson.fromJson(response, UserResponse.class);
                        data = gson.toJson(userResponse.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (data.length() > 0) {
                        // The profile JSON is saved before loadUserSetting is called.
                        Utils.savePrefStr(activity, "PREF_AGENDA_APP", "USER_PROFILE", data);
                        Utils.loadUserSetting();
                        // Only a login started from an event-join flow posts these three events.
                        if (isJoinEvent) {
                            // Load Join event
                            EventBus.getDefault().post(new EventJoinEvent(true, true));
                            EventBus.getDefault().post(new EventLoadEvent(true));
                            EventBus.getDefault().post(new MainLoadEvent(true));
                        }
                        // Finishes every activity on the stack except MainActivity,
                        // EventDetailActivity when joining an event, and IntroActivity in
                        // standalone mode; this screen then finishes itself explicitly.
                        Vector<Activity> stack = ActivityStack.getAllActivity();
                        for (Activity at : stack) {
                            if (at instanceof MainActivity) continue;
                            if (at instanceof EventDetailActivity && isJoinEvent) continue;
                            // Standalone app
                            if (at instanceof IntroActivity && MainApp.isStandaloneApp()) continue;
                            at.finish();
                        }
                        finish();
                    } else {
                        Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    }
                    // Dismissed after the finish calls, on both the saved and the alert paths.
                    Utils.dismissProgressDialog(progressDialog);
                } else {
                    Timber.e("USER PROFILE Failed JSON, code:" + code + ", response:" + response);
                    Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    Utils.dismissProgressDialog(progressDialog);
                }
            }
        });
    }

    @OnClick(R.id.imgClose)
    public void onClose() {
        onBackPressed();
    }

    /**
     * One handler serves three buttons and branches on the clicked view's id.
     */
    @OnClick({R.id.btnFacebookLogin, R.id.btnEmailLogin, R.id.btnRegister})
    public void onAction(View view) {
        switch (view.getId()) {
            case R.id.btnFacebookLogin:
                doFBAction();
                break;

            case R.id.btnEmailLogin:
                Intent login = new Intent(activity, LoginActivity.class);
                login.putExtra("isJoinEvent", isJoinEvent);
                // The join flag and event are passed on so that login through email or
                // registration can finish the same join flow.
                login.putExtra("event", event);
                startActivity(login);
                break;

            case R.id.btnRegister:
                Intent register = new Intent(activity, RegisterActivity.class);
                register.putExtra("isJoinEvent", isJoinEvent);
                register.putExtra("event", event);
                startActivity(register);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the FacebookCallback registered in setupFacebook would never
        // receive the login result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key that onCreate reads when restoring.
        outState.putString("com.dorsalia.mobile:PendingAction", pendingAction.name());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with deactivateApp in onPause.
        AppEventsLogger.activateApp(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A tracker still waiting for the Facebook profile no longer holds this closed screen.
        if (mProfileTracker != null) mProfileTracker.stopTracking();
    }

}
