/*
 * Lets the signed-in user edit the profile held by MainApp. loadData fills the form and the social
 * switches from the stored user data. onSave checks the name and picture, then sends a multipart
 * form to users/profile, and each social switch saves its own link to the same endpoint. Each
 * request carries _method=PATCH and, on a 200 or 201 reply, posts ProfileLoadEvent(true). Turning
 * Facebook on goes through login or a Graph request, fills the facebook* fields and calls
 * checkFacebookUser again; turning Instagram on opens its login screen under request code 3111,
 * whose result leads through the user-details callback to saveInstagramId.
 */
package com.dorsalia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.UserData;
import com.dorsalia.event.ProfileLoadEvent;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.dorsalia.view.ProgressDialog;
import com.bumptech.glide.Glide;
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
import com.instagram.instagramapi.activities.InstagramAuthActivity;
import com.instagram.instagramapi.engine.InstagramEngine;
import com.instagram.instagramapi.engine.InstagramKitConstants;
import com.instagram.instagramapi.exceptions.InstagramException;
import com.instagram.instagramapi.interfaces.InstagramAPIResponseCallback;
import com.instagram.instagramapi.objects.IGPagInfo;
import com.instagram.instagramapi.objects.IGSession;
import com.instagram.instagramapi.objects.IGUser;
import com.instagram.instagramapi.utils.InstagramKitLoginScope;
import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.dialog.PickImageDialog;
import com.vansuita.pickimage.listeners.IPickResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements IPickResult so that the PickImageDialog shown by onPickPicture reports the chosen
 * picture back to onPickResult on this activity.
 */
public class EditProfileActivity extends BaseActivity implements IPickResult {

    @BindView(R.id.RootView) ViewGroup RootView;
    @BindView(R.id.txtContactNumber) TextInputEditText txtContactNumber;
    @BindView(R.id.txtFullName) TextInputEditText txtFullName;
    @BindView(R.id.txtEmail) TextInputEditText txtEmail;
    @BindView(R.id.txtPassword) TextInputEditText txtPassword;
    @BindView(R.id.imgUser) ImageView imgUser;
    @BindView(R.id.imgCamera) ImageView imgCamera;
    @BindView(R.id.LayoutCamera) ViewGroup LayoutCamera;

    @BindView(R.id.facebookToggle) SwitchCompat facebookToggle;
    @BindView(R.id.twitterToggle) SwitchCompat twitterToggle;
    @BindView(R.id.instagramToggle) SwitchCompat instagramToggle;
    @BindView(R.id.linkedInToggle) SwitchCompat linkedInToggle;

    /**
     * Snapshot of MainApp's user data taken in loadData; the form is filled from it once and is
     * not refreshed here when a save succeeds.
     */
    UserData userData;
    ProgressDialog progressDialog;
    /**
     * Bitmap picked in this session, null until onPickResult succeeds; when set, onSave writes it
     * to a file and uploads it.
     */
    Bitmap photo;
    /**
     * Used both as the file name on the SD card path and as the file name of the uploaded
     * multipart part, so each save overwrites the same file.
     */
    private final String IMAGE_FILE_NAME = "picture.jpg";
    /**
     * Picture URL already stored on the server; onSave lets the user save without picking a new
     * photo only when this is non-null and non-empty.
     */
    String profileImageUrl = "";
    /**
     * Holds only the main save request, so onDestroy can cancel it; the social-link requests are
     * not kept.
     */
    Call reqCall;
    /**
     * False while loadData sets the switches, so the OnCheckedChanged events those setChecked
     * calls raise do not start login or save flows.
     */
    boolean isLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        ButterKnife.bind(this);

        setupFacebook();
        // Restores the pending action written by onSaveInstanceState under the same key; valueOf
        // turns the stored enum name back into the constant.
        if (savedInstanceState != null) {
            String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
            pendingAction = MainApp.PendingAction.valueOf(name);
        }

        // Runs after ButterKnife.bind because it writes into the bound views, and after
        // setupFacebook so the Facebook state is ready before any switch can be used.
        loadData();
    }

    private void loadData() {
        userData = MainApp.getUserData();

        profileImageUrl = "";
        // Any exception along the getter chain, such as a missing profile, leaves the value empty
        // instead of stopping the screen from loading.
        try {
            profileImageUrl = userData.getProfile().getData().getProfilePictureUrl();
        } catch (Exception e) {
        }
        Glide.with(MainApp.getInstance())
                .load(profileImageUrl)
                .into(imgUser);
        // Joins first and last name with a space, so a user with both names empty gets " ", which
        // onSave later rejects as an empty name.
        txtFullName.setText(userData.getFirstName() + " " + userData.getLastName());
        txtEmail.setText(userData.getEmail());
        // Shows a fixed string only; onSave never reads this field, and password changes go
        // through ChangePasswordActivity instead.
        txtPassword.setText("1234567");

        String phoneNumber = "";
        try {
            phoneNumber = userData.getProfile().getData().getPhoneNumber();
        } catch (Exception e) {
        }
        txtContactNumber.setText(phoneNumber);

        String facebookUrl = "";
        String linkedinUrl = "";
        String instagramUrl = "";
        try {
            facebookUrl = userData.getProfile().getData().getFacebookUrl();
            instagramUrl = userData.getProfile().getData().getInstagramUsername();
            linkedinUrl = userData.getProfile().getData().getLinkedinUrl();
        } catch (Exception e) {
        }
        // A switch starts checked only when its stored value is non-empty; a null or empty value
        // leaves it off.
        facebookToggle.setChecked(facebookUrl != null && facebookUrl.length() > 0);
        instagramToggle.setChecked(instagramUrl != null && instagramUrl.length() > 0);
        linkedInToggle.setChecked(linkedinUrl != null && linkedinUrl.length() > 0);
        // Set last, so only changes the user makes from now on reach onSwitchChanged.
        isLoad = true;
    }

    @OnClick(R.id.btnBack)
    public void onBack() {
        this.onBackPressed();
    }

    @OnCheckedChanged({R.id.facebookToggle, R.id.instagramToggle, R.id.twitterToggle, R.id.linkedInToggle})
    public void onSwitchChanged(SwitchCompat btnSwitch, boolean isChecked) {
        // Ignores the events that the setChecked calls in loadData raise.
        if (!isLoad)
            return;
        // Only the Facebook and Instagram switches act; Twitter and LinkedIn changes fall to
        // default and nothing is saved for them.
        switch (btnSwitch.getId()) {
            case R.id.facebookToggle: {
                // checkFacebookUser reads the switch state itself, so isChecked is not passed on
                // here.
                checkFacebookUser();
                break;
            }
            case R.id.instagramToggle: {
                if (isChecked)
                    doInstagramAction();
                else {
                    // Unlinking sends an empty instagramUsername to the server; the id and token
                    // are cleared only on this screen.
                    instagramId = "";
                    instagramToken = "";
                    instagramUserName = "";
                    saveInstagramId();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Saves the Facebook link to match the switch. When the switch is on but no Facebook id is
     * known yet, it starts the login flow and returns; that flow fills facebookId and calls this
     * method again, which then sends the profile URL built from the id. When the switch is off, it
     * logs out of Facebook, clears the stored fields and sends an empty facebookUrl.
     */
    private void checkFacebookUser() {
        final boolean isSet = facebookToggle.isChecked();
        Timber.d("SET FACEBOOK " + isSet);
        String facebookUrl = "";
        if (isSet)  {//set
            // An empty id means no Facebook user has been loaded on this screen, even when the
            // switch started checked from the stored profile.
            if (facebookId.length() == 0) {
                doFBAction();
                return;
            } else
                facebookUrl = "http://www.facebook.com/" + facebookId;
        } else { //unset
            // The local fields are cleared as well, so turning the switch on again goes through
            // doFBAction instead of reusing the old id.
            Utils.FacebookLogout();
            facebookId = "";
            facebookToken = "";
            facebookEmail = "";
            facebookName = "";
        }

        Timber.d("FacebookUrl " + facebookUrl);
        // Sends only facebookUrl; the token, email and name gathered during login stay on this
        // screen.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("facebookUrl", facebookUrl)
                .addFormDataPart("_method", "PATCH");
        RequestBody body = builder.build();
        RestClientUtils.post(activity, "users/profile", body, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EDIT PROFILE FACEBOOK Failed String, response:" + e);
                // Turning the switch off here raises onSwitchChanged again, which runs the unset
                // branch: it logs out and sends an empty facebookUrl.
                if (isSet) facebookToggle.setChecked(false);
            }

            @Override
            public void onResponse(Call call, int statusCode, String responseStr) {
                if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED) {
                    Timber.i("EDIT PROFILE FACEBOOK Fetch JSONObject response:" + responseStr);
                    EventBus.getDefault().post(new ProfileLoadEvent(true));
                } else {
                    Timber.e("EDIT PROFILE FACEBOOK Failed JSON, code:" + statusCode + ", response:" + responseStr);
                    if (isSet) facebookToggle.setChecked(false);
                }
            }
        });
    }

    @OnClick(R.id.btnSave)
    public void onSave() {

        // Only the name and phone number are read from the form; the email field is shown but not
        // sent.
        String fullname = txtFullName.getText().toString();
        String contactNo = txtContactNumber.getText().toString();

        String firstName = "";
        String lastName = "";
        // Splits at the first space: "Ana Maria Cruz" gives first "Ana" and last "Maria Cruz";
        // "Ana" gives first "Ana" and an empty last name; a leading space (pos 0) leaves the whole
        // text as the first name.
        if (fullname.length() > 0) {
            try {
                int pos = fullname.indexOf(' ');
                if (pos > 0) {
                    firstName = fullname.substring(0, pos);
                    lastName = fullname.substring(pos + 1, fullname.length());
                } else
                    firstName = fullname;
            } catch (Exception e) {
            }
        }
        // Checked first, so a missing name is reported before a missing picture; " " from loadData
        // trims to empty and fails here.
        if (firstName.trim().equals("")) {
            Utils.showToast(this, getString(R.string.err_empty_fullname), true);
            txtFullName.requestFocus();
        } else if (photo == null && (profileImageUrl == null || profileImageUrl.length() == 0)) {
            Utils.showToast(this, getString(R.string.err_empty_picture), true);
            onPickImage();
        } else {
            Utils.hideAllSoftKeyboard(RootView, true);
            // Closes any dialog still open from an earlier save or Facebook load before showing a
            // new one, so only one stays on screen.
            Utils.dismissProgressDialog(progressDialog);
            progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
            progressDialog.setCancelable(true);
            // The back button can dismiss the dialog, but a touch outside it cannot.
            progressDialog.setCanceledOnTouchOutside(false);

            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("phoneNumber", contactNo)
                    .addFormDataPart("firstName", firstName)
                    .addFormDataPart("lastName", lastName)
                    .addFormDataPart("_method", "PATCH");

            if (photo != null) {
                File imageFile = new File(Utils.getSDCardPath(), IMAGE_FILE_NAME);
                // Compresses at quality 100 into picture.jpg, overwriting the file from any
                // earlier save.
                try (OutputStream os = new FileOutputStream(imageFile)) { //Write bitmap to a JPEG file
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    os.flush();
                } catch (Exception e) {
                    // Nothing is sent without the whole picture file.
                    Timber.e(e, "Error writing bitmap");
                    Utils.showAlert(activity, "", getString(R.string.error));
                    Utils.dismissProgressDialog(progressDialog);
                    return;
                }
                // The file goes under the form field profilePictureUrl, next to the text fields
                // built above.
                builder.addFormDataPart("profilePictureUrl", IMAGE_FILE_NAME, RequestBody.create(MediaType.parse("image/jpeg"), imageFile));
            }
            RequestBody body = builder.build();

            // Stored in reqCall so onDestroy can cancel it if the screen closes while the request
            // is still running.
            reqCall = RestClientUtils.post(activity, "users/profile", body, new HttpCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Timber.e("EDIT PROFILE Failed String, response:" + e);
                    Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    Utils.dismissProgressDialog(progressDialog);
                }

                @Override
                public void onResponse(Call call, int statusCode, String responseStr) {
                    if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED) {
                        Timber.i("EDIT PROFILE Fetch JSONObject response:" + responseStr);
                        EventBus.getDefault().post(new ProfileLoadEvent(true));
                        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                        alertDialog.setTitle(getString(R.string.yay));
                        alertDialog.setMessage(getString(R.string.edit_profile_success));
                        // The screen closes only after the user confirms the success dialog, not
                        // as soon as the reply arrives.
                        alertDialog.setButton(getString(R.string.ok_cool), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        alertDialog.show();
                        Utils.dismissProgressDialog(progressDialog);
                    } else {
                        Timber.e("EDIT PROFILE Failed JSON, code:" + statusCode + ", response:" + responseStr);
                        // Uses the server's "message" field when the body is JSON that has one;
                        // otherwise the generic error text stays.
                        String msg = getString(R.string.error);
                        try {
                            JSONObject jsonObj = new JSONObject(responseStr);
                            msg = jsonObj.optString("message", getString(R.string.error));
                        } catch (Exception e) {}
                        Utils.showAlert(activity, "", msg);
                        Utils.dismissProgressDialog(progressDialog);
                    }
                }
            });
        }
    }

    @OnClick(R.id.imgCamera)
    public void onPickImage() {
        // Offers gallery and camera side by side with icons on top; the chosen image arrives in
        // onPickResult.
        PickSetup setup = new PickSetup().setGalleryIcon(R.mipmap.gallery_colored).setCameraIcon(R.mipmap.camera_colored).setButtonOrientation(LinearLayout.HORIZONTAL);
        setup.setIconGravity(Gravity.TOP);
        PickImageDialog.build(setup).show(this);
    }

    @Override
    public void onPickResult(PickResult r) {
        // On success the bitmap is shown at once and kept for onSave; on error the previous photo,
        // if any, stays.
        if (r.getError() == null) {
            imgUser.setImageBitmap(r.getBitmap());
            photo = r.getBitmap();
        } else {
            Utils.showAlert(this, getString(R.string.error), r.getError().getMessage());
        }
    }

    @OnClick(R.id.btnChangePassword)
    public void onChangePassword() {
        // Password changes happen on their own screen; this screen's form has no effect on them.
        Intent intent = new Intent(activity, ChangePasswordActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the main save is cancelled; replies to the social-link requests may still arrive
        // after the screen closes.
        if (reqCall != null) reqCall.cancel();
        // A tracker still waiting for the Facebook profile no longer holds this closed screen.
        if (mProfileTracker != null) mProfileTracker.stopTracking();
    }


    //Social Setup
    private ProfileTracker mProfileTracker;
    /**
     * Receives Facebook login results forwarded from onActivityResult, and passes them to the
     * callback registered in setupFacebook.
     */
    private CallbackManager callbackManager;

    /**
     * Must run before any login starts, since onActivityResult forwards every result to
     * callbackManager without a null check.
     */
    private void setupFacebook() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // A login that denied email or user_friends asks again for just the first
                        // denied permission; only a login that denied neither goes on to load the
                        // user.
                        if (loginResult.getAccessToken() != null) {
                            Set<String> deniedPermissions = loginResult.getAccessToken().getDeclinedPermissions();
                            if (deniedPermissions.contains("email"))
                                LoginManager.getInstance().logInWithReadPermissions(EditProfileActivity.this, Arrays.asList("email"));
                            else if (deniedPermissions.contains("user_friends"))
                                LoginManager.getInstance().logInWithReadPermissions(EditProfileActivity.this, Arrays.asList("user_friends"));
                            else loadCurrFbUser(loginResult.getAccessToken());
                        }
                    }

                    // Cancel and error do nothing, so the Facebook switch keeps the state the user
                    // gave it.
                    @Override
                    public void onCancel() { }

                    @Override
                    public void onError(FacebookException exception) { }
                }
        );
    }

    /**
     * Loads id, name and email through a Graph "me" request, copies them into the facebook* fields
     * and then calls checkFacebookUser, which now finds an id and saves the link.
     */
    private void loadCurrFbUser(AccessToken at) {
        Utils.dismissProgressDialog(progressDialog);
        progressDialog = ProgressDialog.show(activity, "", getString(R.string.loading_facebook_info));
        progressDialog.setCancelable(true);
        progressDialog.show();

        GraphRequest request = GraphRequest.newMeRequest(at, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(final JSONObject me, final GraphResponse response) {
                Utils.dismissProgressDialog(progressDialog);
                Timber.d( "Response " + response);
                Timber.d( "me " + me);
                // On a Graph error nothing is stored and checkFacebookUser is not called; the
                // progress dialog has already been closed above.
                if (response.getError() == null) {
                    final String email = me.optString("email");

                    Profile profile = Profile.getCurrentProfile();
                    if (profile == null) {
                        // Profile is not loaded yet; wait for it before saving
                        // Right after login, Profile.getCurrentProfile() can still be null. This
                        // tracker waits for the first profile change, then stores the fields and
                        // saves. Its second argument is the new profile.
                        mProfileTracker = new ProfileTracker() {
                            @Override
                            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                                // Stops first so that only the first profile change stores the
                                // fields and saves.
                                mProfileTracker.stopTracking();
                                facebookEmail = email != null ? email : "";
                                facebookId = currentProfile.getId();
                                facebookName = currentProfile.getName();
                                facebookToken = AccessToken.getCurrentAccessToken() != null ? AccessToken.getCurrentAccessToken().getToken() : "";
                                checkFacebookUser();
                            }
                        };
                    } else {
                        // Same steps as in the tracker, but with a profile that is already loaded.
                        facebookEmail = email != null  ? email : "";
                        facebookId = profile.getId();
                        facebookName = profile.getName();
                        facebookToken = AccessToken.getCurrentAccessToken() != null ? AccessToken.getCurrentAccessToken().getToken() : "";
                        checkFacebookUser();
                    }
                }
            }
        });
        Bundle parameters = new Bundle();
        // Asks only for the three fields that are read, with English as the locale.
        parameters.putString("fields", "id,name,email");
        parameters.putString("locale", "en");
        request.setParameters(parameters);
        request.executeAsync();
    }
    /**
     * Key under which pendingAction's enum name is kept across recreation of the activity.
     */
    private static final String PENDING_ACTION_BUNDLE_KEY = "com.dorsalia.mobile:PendingAction";
    /**
     * Facebook user data filled after login; facebookId decides in checkFacebookUser whether a
     * login is still needed.
     */
    String facebookId = "";
    String facebookToken = "";
    String facebookEmail = "";
    String facebookName = "";
    /**
     * Starts as NONE and is written to and read back from the saved state under
     * PENDING_ACTION_BUNDLE_KEY.
     */
    private MainApp.PendingAction pendingAction = MainApp.PendingAction.NONE;
    /**
     * With no current token, starts a full login with MainApp.PERMISSIONS. With a token, asks
     * again for a denied email or user_friends permission, or else loads the user at once. Login
     * results come back through onActivityResult to the callback set up in setupFacebook.
     */
    private void doFBAction() {

        AccessToken at = AccessToken.getCurrentAccessToken();
        if (at == null) {
            LoginManager.getInstance().logInWithReadPermissions(this, MainApp.PERMISSIONS);
        } else {
            Set<String> deniedPermissions = at.getDeclinedPermissions();
            if (deniedPermissions.contains("email"))
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email"));
            else if (deniedPermissions.contains("user_friends"))
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("user_friends"));
            else
                loadCurrFbUser(at);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the switch below, so Facebook login results reach their callback
        // whatever the request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Matches the request code used in doInstagramAction.
            case 3111: {
                // Result of the Instagram login
                if (resultCode == Activity.RESULT_OK) {
                    Bundle extras = data.getExtras();
                    // Only a result with a session continues; then the token is kept and the user
                    // details are fetched, ending in saveInstagramId through the callback.
                    if (extras.containsKey(InstagramKitConstants.kSessionKey)) {
                        IGSession session = (IGSession) extras.getSerializable(InstagramKitConstants.kSessionKey);
                        instagramToken = session.getAccessToken();
                        InstagramEngine.getInstance(activity).getUserDetails(instagramUserResponseCallback);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the enum's name so onCreate can turn it back into the constant with valueOf.
        outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Log an app activation event for Facebook analytics.
        AppEventsLogger.activateApp(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Log an app deactivation event for Facebook analytics.
        AppEventsLogger.deactivateApp(activity);
    }

    /**
     * Instagram data filled after login; only instagramUserName is sent to the server.
     */
    String instagramId = "";
    String instagramToken = "";
    String instagramUserName = "";
    /**
     * Opens the Instagram login screen for a result; onActivityResult picks it up under request
     * code 3111.
     */
    private void doInstagramAction() {
        String[] scopes = {InstagramKitLoginScope.BASIC};
        Intent intent = new Intent(activity, InstagramAuthActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(InstagramEngine.TYPE, 1);
        intent.putExtra(InstagramEngine.SCOPE, scopes);
        startActivityForResult(intent, 3111);
    }

    /**
     * Bridges the user-details reply to saveInstagramId, filling the id and username first so that
     * the username is sent.
     */
    InstagramAPIResponseCallback<IGUser> instagramUserResponseCallback = new InstagramAPIResponseCallback<IGUser>() {
        @Override
        public void onResponse(IGUser user, IGPagInfo pagInfo) {
            Timber.v("User:" + user.getUsername() + ", User Id: " + user.getId());
            instagramId = user.getId();
            instagramUserName = user.getUsername();
            saveInstagramId();
        }

        @Override
        public void onFailure(InstagramException e) {
            Timber.v("Exception:" + e.getMessage());
            // Nothing was linked: the toggle goes back off, as when saving the link fails.
            instagramToggle.setChecked(false);
        }
    };

    /**
     * Sends instagramUsername, empty when unlinking, and reads the switch now so that a failure
     * only turns the switch back off when the user was linking.
     */
    private void saveInstagramId() {
        final boolean isSet = instagramToggle.isChecked();
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("instagramUsername", instagramUserName)
                .addFormDataPart("_method", "PATCH");
        RequestBody body = builder.build();
        RestClientUtils.post(activity, "users/profile", body, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EDIT PROFILE INSTAGRAM Failed String, response:" + e);
                if (isSet) instagramToggle.setChecked(false);
            }

            @Override
            public void onResponse(Call call, int statusCode, String responseStr) {
                if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED) {
                    Timber.i("EDIT PROFILE INSTAGRAM Fetch JSONObject response:" + responseStr);
                    EventBus.getDefault().post(new ProfileLoadEvent(true));
                } else {
                    Timber.e("EDIT PROFILE INSTAGRAM Failed JSON, code:" + statusCode + ", response:" + responseStr);
                    // Turning the switch off raises onSwitchChanged, which clears the Instagram
                    // fields and sends an empty username.
                    if (isSet) instagramToggle.setChecked(false);
                }
            }
        });
    }
}
