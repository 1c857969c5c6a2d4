/*
 * Application subclass that sets up crash reporting, analytics, the ORM context and a local
 * deep-link receiver at startup, then serves as a static hub for the rest of the app. Every static
 * helper reaches the app through instance, which onCreate sets, so none of them may run before the
 * application is created. Configuration is parsed once from the bundled config.json and cached.
 * User token, profile and settings live as strings in one private preferences file, and the typed
 * getters re-parse them with Gson on each call. Logout wipes that whole file and returns to the
 * intro screen.
 */
package com.dorsalia.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.LocalBroadcastManager;

import com.dorsalia.activity.IntroActivity;
import com.dorsalia.data.ActivityStack;
import com.dorsalia.data.Configuration;
import com.dorsalia.data.UserData;
import com.dorsalia.data.UserSetting;
import com.dorsalia.module.DeepLinkReceiver;
import com.dorsalia.utils.Utils;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.orm.SugarContext;

import io.fabric.sdk.android.Fabric;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("unused")
public class MainApp extends MultiDexApplication {

    private static final String TAG = "MainApp";
    public static boolean IS_DEBUG = false;
    
    /**
     * Name of the single preferences file behind the PREF_KEY_ entries below, so clearUserPref
     * empties all of them together.
     */
    public static final String PREF_NAME = "PREF_AGENDA_APP";

    public static final String PREF_KEY_USER_TOKEN = "UTOKEN";

    public static final String PREF_KEY_USER_PROFILE = "USER_PROFILE";

    public static final String PREF_KEY_USER_SETTING = "USER_SETTING";

    /**
     * Prefix only: per-session counts are stored under this key plus "_" and the session id, e.g.
     * NEW_SESSION_COMMENT_42 for session 42.
     */
    public static final String PREF_KEY_NEW_SESSION_COMMENT = "NEW_SESSION_COMMENT";

    public static final String PREF_KEY_EVENT_SESSION_CALENDAR = "EVENT_SESSION_CALENDAR";

    public static final String PREF_KEY_NOTIFICATION_URL = "NOTIFICATION_URL";

    private static MainApp instance;

    private static FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();

        // Initialize Crashlytics.
        Fabric.with(this, new Crashlytics());

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        SugarContext.init(this);

        // Set after the SDK calls above; the static getters dereference it, so calling them before
        // this point would throw NullPointerException.
        instance = this;

        /**
         * Register the deep link receiver with LocalBroadcastManager
         */
        final String deeplinkActionName = "com.airbnb.deeplinkdispatch.DEEPLINK_ACTION";
        // Local broadcasts stay inside this process, so only the app's own code can deliver
        // deep-link actions to this receiver.
        IntentFilter intentFilter = new IntentFilter(deeplinkActionName);
        LocalBroadcastManager.getInstance(this).registerReceiver(new DeepLinkReceiver(), intentFilter);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Closes the ORM context opened in onCreate.
        SugarContext.terminate();
    }

    public static MainApp getInstance() {
        return instance;
    }

    public static FirebaseAnalytics getFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    private static Configuration configuration = null;

    public static Configuration getConfiguration() {
        // Lazy cache: if config.json fails to parse, configuration stays null and the asset is
        // read and parsed again on the next call, so callers must handle a null result.
        if (configuration == null) {
            String configRes = Utils.getStringFromAsset(MainApp.getInstance(), "config.json");

            // Parsing configuration from local
            Gson gson = new Gson();
            try {
                configuration = gson.fromJson(configRes, Configuration.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return configuration;
    }

    public static String getUserToken() {
        SharedPreferences sharedPref = MainApp.getInstance().getSharedPreferences(MainApp.PREF_NAME, Context.MODE_PRIVATE);
        // Yields an empty string, not null, when no token is stored, for example after
        // clearUserPref.
        return sharedPref.getString(PREF_KEY_USER_TOKEN, "");
    }

    public static String getUserProfile() {
        SharedPreferences sharedPref = MainApp.getInstance().getSharedPreferences(MainApp.PREF_NAME, Context.MODE_PRIVATE);
        return sharedPref.getString(PREF_KEY_USER_PROFILE, "");
    }

    public static String getUserSetting() {
        SharedPreferences sharedPref = MainApp.getInstance().getSharedPreferences(MainApp.PREF_NAME, Context.MODE_PRIVATE);
        return sharedPref.getString(PREF_KEY_USER_SETTING, "");
    }

    public static UserData getUserData() {
        UserData userData = null;
        String userProfile = getUserProfile();

        Gson gson = new Gson();
        try {
            // Gson returns null for an empty string, so with no saved profile this yields null;
            // malformed JSON is caught and also leaves null.
            userData = gson.fromJson(userProfile, UserData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userData;
    }

    public static UserSetting getUserSettingData() {
        UserSetting setting = null;
        String userSetting = getUserSetting();

        Gson gson = new Gson();
        try {
            setting = gson.fromJson(userSetting, UserSetting.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return setting;
    }

    public static long getCurrentUserId() {
        long userId = 0;
        UserData userData = getUserData();
        try {
            // A null profile throws NullPointerException here, which is caught, so the result is 0
            // whenever no user is stored.
            userId = userData.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userId;
    }

    public static long loadSessionNewComment(long sessionId) {
        SharedPreferences sharedPref = MainApp.getInstance().getSharedPreferences(MainApp.PREF_NAME, Context.MODE_PRIVATE);

        // Defaults to 0 for a session that never had a count saved.
        return sharedPref.getLong(MainApp.PREF_KEY_NEW_SESSION_COMMENT + "_" + sessionId, 0);
    }

    public static void saveSessionNewComment(long sessionId, long newComment) {
        Utils.savePrefLong(MainApp.getInstance(),
                MainApp.PREF_NAME, MainApp.PREF_KEY_NEW_SESSION_COMMENT
                        + "_" + sessionId
                , newComment
        );
    }

    public static void clearUserPref() {
        SharedPreferences sharedPref = MainApp.getInstance().getSharedPreferences(MainApp.PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = sharedPref.edit();
        // Removes every key in the file, not only user data, including the per-session comment
        // counts; commit writes synchronously before returning.
        prefEditor.clear();
        prefEditor.commit();
    }

    public static void doLogout(Activity context) {
        // Stored user data is wiped before the intro screen is launched, so getUserToken already
        // returns an empty string by the time it starts.
        clearUserPref();
        ActivityStack.finishAllActivity();
        Utils.FacebookLogout();

        Intent intent = new Intent(context, IntroActivity.class);
        context.startActivity(intent);
    }

    /**
     * Refers to constants declared further down; Java allows this because they are compile-time
     * constant strings, which are inlined, so the list never holds nulls.
     */
    public static final List<String> PERMISSIONS =
            Arrays.asList(MainApp.PERMISSION_EMAIL, MainApp.PERMISSION_USER_FRIENDS);
    public static final List<String> PERMISSIONS_PUBLISH = Arrays.asList("publish_actions");
    public static final String PENDING_ACTION_BUNDLE_KEY = "com.dorsalia.mobile:PendingAction";
    public static final String PERMISSION_EMAIL = "email";
    public static final String PERMISSION_USER_FRIENDS = "user_friends";

    public enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }

    public static boolean isStandaloneApp() {
        boolean isStandalone = false;
        long eventId = 0;
        if (getConfiguration() != null) {
            isStandalone = getConfiguration().isStandalone();
            eventId = getConfiguration().getEventId();
        }

        // True only when a configuration loaded, it is flagged standalone and it names a positive
        // event id; e.g. standalone with eventId 0 gives false.
        return (isStandalone
                && eventId > 0);
    }

    public static long getConfigEventId() {
        long eventId = 0;
        try {
            // A null configuration throws here and the exception is swallowed, so 0 means either
            // no configuration or no event id.
            eventId = getConfiguration().getEventId();
        } catch (Exception e) {
        }
        return eventId;
    }
}
