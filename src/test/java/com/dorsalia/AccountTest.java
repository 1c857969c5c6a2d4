/*
 * Drives the account screens end to end under Robolectric against the local backend the tests
 * reach at backend.port(). Each test starts activities, types into fields, taps buttons, follows
 * the activities that get started and waits for the asynchronous replies. It then checks the state
 * held by MainApp and the rows the backend stores. Facebook sign-in runs the SDK's own screen: its
 * web page is answered by handing the final redirect to the page's client, and Graph /me requests
 * are answered in process by a custom https handler. The Facebook session and the registered
 * accounts are cleared after every test.
 */
package com.dorsalia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorsalia.activity.AgendaActivity;
import com.dorsalia.activity.ForgotPasswordActivity;
import com.dorsalia.activity.IntroActivity;
import com.dorsalia.activity.IntroLoginActivity;
import com.dorsalia.activity.LoginActivity;
import com.dorsalia.activity.MainActivity;
import com.dorsalia.activity.ProfileActivity;
import com.dorsalia.activity.RegisterActivity;
import com.dorsalia.activity.SettingActivity;
import com.dorsalia.data.ActivityStack;
import com.dorsalia.data.Event;
import com.dorsalia.data.EventDetailResponse;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.Utils;
import com.facebook.FacebookActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.vansuita.pickimage.dialog.PickImageDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6, J7, J8, J9, J17, J44: e-mail and Facebook sign-in, sign-up, password reset and log out. */
public class AccountTest extends AppTest {

    @Before
    public void allowNetwork() {
        // Granted at install on a device; the Facebook SDK checks it before its web sign-in.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
    }

    /**
     * Runs after every test so that no Facebook session carries over. FACEBOOK is static and
     * outlives the test instance, so its accounts must be cleared too.
     */
    @After
    public void facebookLogout() {
        Utils.FacebookLogout();
        FACEBOOK.clear();
    }

    /**
     * The generic return type lets callers use the view without a cast.
     */
    private static <T extends View> T view(Activity a, int id) {
        return a.findViewById(id);
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Waits until the latest alert dialog exists and is showing, because dialogs here open in
     * reply to asynchronous requests.
     */
    private AlertDialog alert() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idles the main looper after the click, so the button's handler and anything it posts have
     * run before the test checks state.
     */
    private void press(AlertDialog d, int button) {
        d.getButton(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private String message(AlertDialog d) {
        return shadowOf(d).getMessage().toString();
    }

    /** The login choices as an event's detail screen opens them for a visitor who taps join. */
    private IntroLoginActivity choicesToJoin(long eventId) throws IOException {
        // Loads the event's detail from the backend with no token and parses it with Gson into the
        // Event that the intent extra carries, with isJoinEvent set as for a join tap.
        Event event = new Gson().fromJson(call("events/" + eventId, null, null).toString(), EventDetailResponse.class).getData();
        return start(IntroLoginActivity.class, new Intent(app, IntroLoginActivity.class).putExtra("isJoinEvent", true).putExtra("event", event));
    }

    // ---------------------------------------------------------------- e-mail log in (J6, J44)

    @Test
    public void emailLoginStoresTheUserLoadsTheSettingSendsTheDeviceTokenAndShowsTheUserAtHome() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // A visitor's home screen hides LayoutBar. Seeing it become visible at the end proves that
        // the sign-in reached the home screen that was already open.
        assertEquals(View.GONE, view(main, R.id.LayoutBar).getVisibility());
        IntroLoginActivity choices = choicesToJoin(3);
        click(choices, R.id.btnEmailLogin);
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.txtEmail, "ana@example.com");
        type(login, R.id.txtPassword, "secret123");
        click(login, R.id.btnLogin);

        // Sign-in finishes in several steps, so the test waits until the login screen is closing,
        // the user setting has loaded and a device-token row exists.
        waitFor(() -> login.isFinishing() && MainApp.getUserSettingData() != null && !rows("user-device-tokens").isEmpty());
        assertEquals(1, MainApp.getCurrentUserId());
        assertEquals("ana@example.com", MainApp.getUserData().getEmail());
        // A request made with the stored token must be answered for user 1, which shows the token
        // is accepted by the backend.
        assertEquals(1, call("users/1?include=profile", null, MainApp.getUserToken()).getAsJsonObject("data").get("id").getAsInt());
        assertEquals(1, MainApp.getUserSettingData().getPublicInformation());
        assertEquals("1", rows("user-device-tokens").get(0).get("userId").getAsString());
        assertTrue(choices.isFinishing());
        assertFalse(main.isFinishing());
        assertEquals(View.VISIBLE, view(main, R.id.LayoutBar).getVisibility());
    }

    @Test
    public void emailLoginWithoutAnEventToJoinAlsoShowsTheUserAtHome() {
        // This is the same login with no choices screen in front of it; the open home screen must
        // still switch to the signed-in view.
        MainActivity main = start(MainActivity.class, null);
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.txtEmail, "ana@example.com");
        type(login, R.id.txtPassword, "secret123");
        click(login, R.id.btnLogin);
        waitFor(login::isFinishing);
        assertFalse(main.isFinishing());
        assertEquals(View.VISIBLE, view(main, R.id.LayoutBar).getVisibility());
    }

    @Test
    public void loginRefusesMissingOrInvalidInputAndAWrongPassword() {
        LoginActivity login = start(LoginActivity.class, null);
        // Each row holds an e-mail, a password and the toast expected for them. A single space
        // counts as empty input.
        String[][] cases = {
                {" ", "secret123", login.getString(R.string.err_empty_email)},
                {"ana@example", "secret123", login.getString(R.string.err_valid_email)},
                {"ana@example.com", " ", login.getString(R.string.err_empty_password)}};
        for (String[] c : cases) {
            type(login, R.id.txtEmail, c[0]);
            type(login, R.id.txtPassword, c[1]);
            click(login, R.id.btnLogin);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // The last row left a valid e-mail, so the wrong password reaches the backend, and its
        // error text appears in a dialog.
        type(login, R.id.txtPassword, "wrong");
        click(login, R.id.btnLogin);
        assertEquals("Wrong e-mail or password", message(alert()));
        // Points the API at an address where nothing answers, so the next login fails to connect
        // and shows the connection error text.
        MainApp.getConfiguration().getApi().setBaseUrl("http://127.0.0.1:1/");
        type(login, R.id.txtPassword, "secret123");
        click(login, R.id.btnLogin);
        waitFor(() -> message(ShadowAlertDialog.getLatestAlertDialog()).equals(login.getString(R.string.err_connect_desc)));
        // A failed login stores no token and leaves the login screen open.
        assertEquals("", MainApp.getUserToken());
        assertFalse(login.isFinishing());
    }

    @Test
    public void standaloneLoginFromTheIntroJoinsTheEventAndOpensItsGuide() {
        // In standalone mode bound to event 3, the intro's discover button leads through login
        // straight into that event.
        MainApp.getConfiguration().setStandalone(true);
        MainApp.getConfiguration().setEventId(3);
        IntroActivity intro = start(IntroActivity.class, null);
        ((android.support.v4.view.ViewPager) view(intro, R.id.view_pager)).setCurrentItem(2);
        // The pager was turned to its third page, index 2, where the discover button sits.
        click(intro, R.id.btnStartDiscover);
        IntroLoginActivity choices = follow(IntroLoginActivity.class);
        click(choices, R.id.btnEmailLogin);
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.txtEmail, "dewi@example.com");
        type(login, R.id.txtPassword, "secret123");
        click(login, R.id.btnLogin);

        AlertDialog joined = alert();
        assertEquals(intro.getString(R.string.login_success_event), message(joined));
        // Login and the choices screen close as soon as the success dialog appears, while the
        // intro waits for the answer.
        assertTrue(login.isFinishing() && choices.isFinishing());
        assertFalse(intro.isFinishing());
        press(joined, AlertDialog.BUTTON_POSITIVE);
        waitFor(intro::isFinishing);
        // The backend now holds an attendance row linking the signed-in user, id 4 in its data, to
        // event 3.
        assertEquals("3", rows("event-attendances", "userId", 4).get(0).get("eventId").getAsString());
        // The guide screen receives the same event as a serialized extra.
        assertEquals(3, ((Event) follow(AgendaActivity.class).getIntent().getSerializableExtra("event")).getId());
    }

    // ---------------------------------------------------------------- register (J8)

    /** Taps Camera in the open picker and answers as the camera app does. */
    private void answerCamera(RegisterActivity register, Intent answer) {
        // Finds the picker by its fragment tag; the first child of its view is the Camera option.
        PickImageDialog picker = (PickImageDialog) register.getSupportFragmentManager().findFragmentByTag("PickImageDialog");
        ((ViewGroup) picker.getView()).getChildAt(0).performClick();
        // The picker starts the camera for a result. The test checks the capture action and then
        // delivers the answer as the camera would.
        ShadowActivity.IntentForResult camera = shadowOf(register).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(register).receiveResult(camera.intent, Activity.RESULT_OK, answer);
    }

    @Test
    public void registerSendsNamePasswordAndPickedPhotoAndTheBackendHoldsTheUser() throws Exception {
        IntroLoginActivity choices = choicesToJoin(3);
        click(choices, R.id.btnRegister);
        RegisterActivity register = follow(RegisterActivity.class);
        type(register, R.id.txtFullName, "Eka Putri Lestari");
        type(register, R.id.txtEmail, "eka@example.com");
        type(register, R.id.txtPassword, "pass456");
        click(register, R.id.LayoutCamera);
        // A 40 × 30 bitmap in one colour, so the stored picture's size can be checked after the
        // upload.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 40, 40));
        answerCamera(register, new Intent().putExtra("data", photo));
        // The camera icon hides once a photo has been set.
        assertEquals(View.GONE, view(register, R.id.imgCamera).getVisibility());
        click(register, R.id.btnRegister);

        AlertDialog done = alert();
        assertEquals(register.getString(R.string.signup_success), message(done));
        // The full name splits at its first space: the first word becomes the first name and the
        // rest becomes the last name.
        JsonObject user = rows("users", "email", "eka@example.com").get(0);
        assertEquals("Eka", user.get("firstName").getAsString());
        assertEquals("Putri Lestari", user.get("lastName").getAsString());
        String picture = rows("user-profiles", "userId", user.get("id")).get(0).get("profilePictureUrl").getAsString();
        // Downloads the picture from the path the backend recorded and decodes it, which proves
        // the upload kept the 40 × 30 size.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + backend.port() + picture).build()).execute()) {
            BufferedImage stored = ImageIO.read(r.body().byteStream());
            assertEquals(40, stored.getWidth());
            assertEquals(30, stored.getHeight());
        }
        // The backend keeps the submitted password under _password, so the test can see it arrived
        // as typed.
        assertEquals("pass456", user.get("_password").getAsString());
        // Registering does not sign the user in, so no token is stored.
        assertEquals("", MainApp.getUserToken());
        press(done, AlertDialog.BUTTON_POSITIVE);
        assertTrue(register.isFinishing());
    }

    @Test
    public void registerNamesEachMissingFieldAsksForAPhotoAndShowsWhatWentWrong() {
        RegisterActivity register = start(RegisterActivity.class, null);
        // The rows run from a blank name to a missing picture, each with its expected toast; a
        // form with valid fields but no photo is still refused.
        String[][] cases = {
                {" ", "eka@example.com", "pass456", register.getString(R.string.err_empty_fullname)},
                {"Eka", "", "pass456", register.getString(R.string.err_empty_email)},
                {"Eka", "eka@", "pass456", register.getString(R.string.err_valid_email)},
                {"Eka", "eka@example.com", "", register.getString(R.string.err_empty_password)},
                {"Eka", "eka@example.com", "pass456", register.getString(R.string.err_empty_picture)}};
        for (String[] c : cases) {
            type(register, R.id.txtFullName, c[0]);
            type(register, R.id.txtEmail, c[1]);
            type(register, R.id.txtPassword, c[2]);
            click(register, R.id.btnRegister);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused attempts created a user.
        assertTrue(rows("users", "email", "eka@example.com").isEmpty());
        // An empty answer carries no bitmap, so an error dialog appears and the camera icon stays
        // visible.
        answerCamera(register, new Intent());
        AlertDialog unreadable = alert();
        assertEquals(register.getString(R.string.error), shadowOf(unreadable).getTitle().toString());
        press(unreadable, AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, view(register, R.id.imgCamera).getVisibility());

        // An e-mail that already has an account passes the local checks together with a photo, and
        // the backend refuses it.
        type(register, R.id.txtEmail, "ana@example.com");
        click(register, R.id.LayoutCamera);
        answerCamera(register, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        click(register, R.id.btnRegister);
        waitFor(() -> message(ShadowAlertDialog.getLatestAlertDialog()).equals("This e-mail is already registered"));
    }

    // ---------------------------------------------------------------- forgot password (J9)

    @Test
    public void forgotPasswordAsksTheBackendForAResetAndSaysSo() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.txtForgotPass);
        ForgotPasswordActivity forgot = follow(ForgotPasswordActivity.class);
        type(forgot, R.id.txtEmail, "chen@example.com");
        click(forgot, R.id.btnForgot);

        AlertDialog done = alert();
        assertEquals(forgot.getString(R.string.yay), shadowOf(done).getTitle().toString());
        assertEquals(forgot.getString(R.string.reset_password_success), message(done));
        // Exactly one reset request is recorded for that address.
        assertEquals(1, rows("password-resets", "email", "chen@example.com").size());
    }

    @Test
    public void forgotPasswordRefusesAnInvalidOrUnknownEmail() {
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class, null);
        type(forgot, R.id.txtEmail, "");
        click(forgot, R.id.btnForgot);
        assertEquals(forgot.getString(R.string.err_empty_email), ShadowToast.getTextOfLatestToast());
        type(forgot, R.id.txtEmail, "chen.example.com");
        click(forgot, R.id.btnForgot);
        assertEquals(forgot.getString(R.string.err_valid_email), ShadowToast.getTextOfLatestToast());
        // Both invalid inputs were refused with toasts only, and no dialog opened.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        type(forgot, R.id.txtEmail, "nobody@example.com");
        click(forgot, R.id.btnForgot);
        assertEquals("No account with this e-mail", message(alert()));
        // The unknown address left no reset row behind.
        assertTrue(rows("password-resets").isEmpty());
    }

    // ---------------------------------------------------------------- log out (J17)

    @Test
    public void logoutAfterConfirmationClearsEverythingAndShowsTheIntro() throws Exception {
        // signIn stores a session before any screen opens, so the home screen starts signed in.
        signIn("ana@example.com");
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.imgUser);
        ProfileActivity profile = follow(ProfileActivity.class);
        // Waits for the user setting to load before going on to the settings screen.
        waitFor(() -> MainApp.getUserSettingData() != null);
        click(profile, R.id.btnSetting);
        SettingActivity setting = follow(SettingActivity.class);

        click(setting, R.id.txtSignOut);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(setting.getString(R.string.logout_confirmation), message(confirm));
        // The neutral button cancels: the user stays signed in and the settings screen stays open.
        press(confirm, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(1, MainApp.getCurrentUserId());
        assertFalse(setting.isFinishing());

        click(setting, R.id.txtSignOut);
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        // Confirming empties the app's shared preferences, finishes every open screen and starts
        // the intro.
        assertTrue(app.getSharedPreferences(MainApp.PREF_NAME, 0).getAll().isEmpty());
        assertTrue(main.isFinishing() && profile.isFinishing() && setting.isFinishing());
        follow(IntroActivity.class);
    }

    @Test
    public void screensLeftBeforeLogoutAreNotKeptForIt() throws Exception {
        signIn("ana@example.com");
        MainActivity main = start(MainActivity.class, null);
        // Each pass opens a profile screen from home and runs it through its whole lifecycle up to
        // destruction.
        for (int i = 0; i < 3; i++) {
            click(main, R.id.imgUser);
            Robolectric.buildActivity(ProfileActivity.class, shadowOf(app).getNextStartedActivity()).setup().pause().stop().destroy();
        }
        click(main, R.id.imgUser);
        ProfileActivity profile = follow(ProfileActivity.class);
        // Destroyed screens must have left ActivityStack, so the stack holds exactly the home
        // screen and the live profile screen.
        assertEquals(List.of(main, profile), new ArrayList<>(ActivityStack.getAllActivity()));
    }

    // ---------------------------------------------------------------- Facebook (J7)

    /**
     * facebook.com can't be reached here. The SDK's own sign-in screen runs up to Facebook's page;
     * the page's answer is the redirect it ends with, and Graph's /me is answered for the signed-in
     * accounts at the https layer the SDK's requests go through (other URLs go out unchanged).
     */
    private static final Map<String, JSONObject> FACEBOOK = new ConcurrentHashMap<>();
    /**
     * Set once by installGraph. It also records that the process-wide handler factory is in place,
     * since the JVM lets that factory be set only once.
     */
    private static URL defaultHttps;

    private static void installGraph() throws IOException {
        if (defaultHttps != null) return;
        // This URL is created before the factory is set, so it keeps the JVM's default https
        // handler. Other URLs built against it as context reuse that handler instead of going back
        // through the factory.
        defaultHttps = new URL("https://graph.facebook.com/");
        // Returning null for other protocols leaves them on their default handlers.
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                // Only Graph requests whose path ends in /me are answered locally, whatever
                // version prefix comes before it.
                if (u.getHost().equals("graph.facebook.com") && u.getPath().endsWith("/me")) return new GraphMe(u);
                return new URL(defaultHttps, u.toString()).openConnection();
            }
        });
    }

    /**
     * An in-memory answer to /me. The constructor works out the status and the body from the
     * query, and the overrides serve them without any network connection.
     */
    private static final class GraphMe extends HttpsURLConnection {
        private final int code;
        private final byte[] body;

        GraphMe(URL u) {
            super(u);
            Map<String, String> q = new HashMap<>();
            // Builds a map from the query by splitting it at '&' and URL-decoding each value.
            for (String pair : u.getQuery().split("&")) {
                q.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));
            }
            JSONObject account = FACEBOOK.get(q.getOrDefault("access_token", ""));
            JSONObject out = new JSONObject();
            try {
                if (account == null) {
                    out.put("error", new JSONObject().put("message", "Invalid OAuth access token.").put("type", "OAuthException").put("code", 190));
                } else {
                    // Copies only the requested fields that the account holds; without a fields
                    // parameter, only id is returned.
                    for (String field : q.getOrDefault("fields", "id").split(",")) if (account.has(field)) out.put(field, account.get(field));
                }
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
            // A known token gets status 200 with the fields; any other token gets status 400 with
            // the OAuth error body.
            code = account == null ? 400 : 200;
            body = out.toString().getBytes(StandardCharsets.UTF_8);
        }

        @Override public int getResponseCode() { return code; }
        @Override public InputStream getInputStream() { return new ByteArrayInputStream(body); }
        @Override public InputStream getErrorStream() { return new ByteArrayInputStream(body); }
        @Override public void connect() { }
        @Override public void disconnect() { }
        @Override public boolean usingProxy() { return false; }
        @Override public String getCipherSuite() { return "TLS_AES_128_GCM_SHA256"; }
        @Override public Certificate[] getLocalCertificates() { return null; }
        @Override public Certificate[] getServerCertificates() { return new Certificate[0]; }
    }

    /**
     * These are shared between facebookPage and facebookSignsIn: the SDK's request intent, its
     * sign-in screen and that screen's web view, so the result can be returned to the caller.
     */
    private Intent facebookRequest;
    private FacebookActivity facebook;
    private WebView facebookPage;

    /** The screen the SDK started for its sign-in: checked to be Facebook's sign-in page, whose url is returned. */
    private String facebookPage(IntroLoginActivity choices) {
        // The SDK starts its sign-in screen for a result from the choices screen. That intent is
        // built into a real activity here.
        facebookRequest = shadowOf(choices).getNextStartedActivityForResult().intent;
        assertEquals(FacebookActivity.class.getName(), facebookRequest.getComponent().getClassName());
        ActivityController<FacebookActivity> screen = Robolectric.buildActivity(FacebookActivity.class, facebookRequest);
        // Gives the built screen the choices screen as its caller, as a start for a result would.
        shadowOf(screen.get()).setCallingActivity(new ComponentName(app, IntroLoginActivity.class));
        facebook = screen.setup().get();
        // The sign-in page is a WebView inside the latest dialog the screen opened, found by
        // walking that dialog's views.
        facebookPage = findWebView(latestDialog().getWindow().getDecorView());
        String url = shadowOf(facebookPage).getLastLoadedUrl();
        // The loaded page must be Facebook's mobile OAuth dialog for this app's id.
        assertTrue(url, url.startsWith("https://m.facebook.com/") && url.contains("/dialog/oauth?")
                && url.contains("client_id=" + app.getString(R.string.facebook_app_id) + "&"));
        return url;
    }

    /** Facebook's page ends a sign-in by redirecting to fbconnect://success with the token; the result goes back to the app. */
    private void facebookSignsIn(IntroLoginActivity choices, String token, String id, String denied) {
        // signed_request is 'sig.' followed by the Base64 of a JSON object that holds the user id.
        String signedRequest = "sig." + Base64.getEncoder().encodeToString(("{\"user_id\":\"" + id + "\"}").getBytes(StandardCharsets.UTF_8));
        // Hands the page's client the redirect it would load at the end of a sign-in. The granted
        // and declined scopes, the token and the expiry travel in the fragment.
        shadowOf(facebookPage).getWebViewClient().shouldOverrideUrlLoading(facebookPage, "fbconnect://success#granted_scopes=email,user_friends"
                + "&denied_scopes=" + denied + "&access_token=" + token + "&expires_in=5184000&signed_request=" + signedRequest);
        assertTrue(facebook.isFinishing());
        // Passes the finished screen's result code and intent on to the choices screen, as the
        // system would on return.
        shadowOf(choices).receiveResult(facebookRequest, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
    }

    /**
     * Registers an account for Graph /me to answer, installing the handler on first use.
     */
    private static void facebookAccount(String token, String id, String name, String email) throws Exception {
        installGraph();
        FACEBOOK.put(token, new JSONObject().put("id", id).put("name", name).put("email", email));
    }

    private void facebookLogin(IntroLoginActivity choices, String token, String id, String name, String email) throws Exception {
        facebookAccount(token, id, name, email);
        click(choices, R.id.btnFacebookLogin);
        facebookPage(choices);
        facebookSignsIn(choices, token, id, "");
    }

    /**
     * A depth-first search that returns the first WebView it finds, or null when there is none.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void facebookLoginOfAKnownEmailSignsInThatUser() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        IntroLoginActivity choices = choicesToJoin(3);
        // The backend already holds this e-mail as user 2, so Facebook sign-in resolves to that
        // existing account.
        facebookLogin(choices, "fb-token-bruno", "10002", "Bruno Costa", "bruno@example.com");

        waitFor(() -> choices.isFinishing() && MainApp.getUserSettingData() != null);
        assertEquals(2, MainApp.getCurrentUserId());
        assertEquals(2, call("users/2?include=profile", null, MainApp.getUserToken()).getAsJsonObject("data").get("id").getAsInt());
        assertEquals(View.VISIBLE, view(main, R.id.LayoutBar).getVisibility());
    }

    @Test
    public void facebookLoginOfANewPersonRegistersThemAndSignsThemInAgainLater() throws Exception {
        IntroLoginActivity choices = start(IntroLoginActivity.class, null);
        facebookLogin(choices, "fb-token-eka", "10005", "Eka Putri", "eka@example.com");
        waitFor(choices::isFinishing);
        // The new user is found by the Facebook token the backend stored for them.
        JsonObject user = rows("users", "_fbToken", "fb-token-eka").get(0);
        assertEquals(user.get("id").getAsLong(), MainApp.getCurrentUserId());

        // Clearing the preferences signs out locally. The second Facebook sign-in must reuse the
        // same account and not create another.
        MainApp.clearUserPref();
        IntroLoginActivity again = start(IntroLoginActivity.class, null);
        facebookLogin(again, "fb-token-eka", "10005", "Eka Putri", "eka@example.com");
        waitFor(again::isFinishing);
        assertEquals(1, rows("users", "_fbToken", "fb-token-eka").size());
        assertEquals(user.get("id").getAsLong(), MainApp.getCurrentUserId());
    }

    @Test
    public void aDeclinedFacebookPermissionIsAskedForAgainBeforeSigningIn() throws Exception {
        facebookAccount("fb-token-bruno", "10002", "Bruno Costa", "bruno@example.com");
        IntroLoginActivity choices = start(IntroLoginActivity.class, null);
        click(choices, R.id.btnFacebookLogin);
        // The first request asks for both user_friends and email.
        assertTrue(facebookPage(choices).contains("&scope=user_friends%2Cemail&"));
        // Declining email here must make the app start a second sign-in that asks for email alone,
        // with no session stored in between.
        facebookSignsIn(choices, "fb-token-bruno", "10002", "email");
        // Lets the app handle the declined result and start its second request.
        idle(100);
        assertTrue(facebookPage(choices).contains("&scope=email&"));
        assertEquals("", MainApp.getUserToken());
        facebookSignsIn(choices, "fb-token-bruno", "10002", "");
        waitFor(choices::isFinishing);
        assertEquals(2, MainApp.getCurrentUserId());
    }
}
