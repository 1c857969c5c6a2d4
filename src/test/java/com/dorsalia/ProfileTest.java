/*
 * Exercises the profile screen, profile editing, password change, and Facebook and Instagram
 * linking. Each result is checked both in the UI and in backend rows read back through rows and
 * call. openProfile starts ProfileActivity and waits for its asynchronously loaded event list or
 * its empty state. One test points the API base URL at a socket that never answers, so the
 * password request stays in flight while the screen closes; it then cancels all client calls in
 * finally. unlinkAndLink turns a link switch off, waits for the backend field to clear, turns it
 * on again, and returns the sign-in intent for the test to drive.
 */
package com.dorsalia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalia.activity.BookmarkSessionActivity;
import com.dorsalia.activity.ChangePasswordActivity;
import com.dorsalia.activity.EditProfileActivity;
import com.dorsalia.activity.EventDetailActivity;
import com.dorsalia.activity.ProfileActivity;
import com.dorsalia.data.Event;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.facebook.FacebookActivity;
import com.facebook.internal.WebDialog;
import com.facebook.login.LoginFragment;
import com.google.gson.JsonObject;
import com.instagram.instagramapi.activities.InstagramAuthActivity;
import com.instagram.instagramapi.engine.InstagramEngine;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

import okhttp3.MultipartBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10-J14: the profile, editing it, changing the password, and linking Facebook and Instagram. */
public class ProfileTest extends AppTest {

    /**
     * Takes the first user-profiles row for the user id; get(0) throws if there is none.
     */
    private JsonObject profile(long userId) {
        return rows("user-profiles", "userId", userId).get(0);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The Activity form searches from the window's decor view.
     */
    private String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private RecyclerView list(Activity a) {
        return laidOut(a.findViewById(R.id.recyclerView));
    }

    /**
     * Either outcome ends the wait, because a user without events shows only the empty layout and
     * the list never gets children.
     */
    private ProfileActivity openProfile() {
        ProfileActivity profile = start(ProfileActivity.class, null);
        waitFor(() -> list(profile).getChildCount() > 0 || profile.findViewById(R.id.LayoutEmptyEvent).getVisibility() == View.VISIBLE);
        return profile;
    }

    @Test
    public void profileShowsNamePictureEventsAndBookmarkCounts() throws Exception {
        signIn("ana@example.com");
        ProfileActivity profile = openProfile();
        assertEquals("Ana Lima", text(profile, R.id.txtName));
        // The bookmark label fills in after the row appears, so it is awaited on its own. The
        // expected text formats see_bookmarked_sessions with 2 as a long.
        waitFor(() -> text(list(profile).getChildAt(0), R.id.txtBookmarked).equals(profile.getString(R.string.see_bookmarked_sessions, 2L)));
        assertEquals("Mobile Dev Summit 2027", text(list(profile).getChildAt(0), R.id.txtEventName));
        assertEquals(1, list(profile).getChildCount());
        // The picture loads asynchronously, and a non-null drawable is the only check made on it.
        waitFor(() -> ((ImageView) profile.findViewById(R.id.imgUser)).getDrawable() != null);

        // Tapping the bookmark label opens BookmarkSessionActivity for event 1, while tapping
        // elsewhere on the row opens the event's details.
        list(profile).getChildAt(0).findViewById(R.id.txtBookmarked).performClick();
        Intent bookmarks = shadowOf(app).getNextStartedActivity();
        assertEquals(BookmarkSessionActivity.class.getName(), bookmarks.getComponent().getClassName());
        assertEquals(1, ((Event) bookmarks.getSerializableExtra("event")).getId());
        list(profile).getChildAt(0).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void profileWithoutBookmarksOrEvents() throws Exception {
        signIn("chen@example.com");
        ProfileActivity profile = openProfile();
        idle(200);
        // A user with events but no bookmarks sees no_more_bookmarked_sessions, and tapping it
        // starts nothing.
        waitFor(() -> text(list(profile).getChildAt(0), R.id.txtBookmarked).equals(profile.getString(R.string.no_more_bookmarked_sessions)));
        list(profile).getChildAt(0).findViewById(R.id.txtBookmarked).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Signing in as a user with no events shows the empty layout and hides the events layout.
        signIn("dewi@example.com");
        ProfileActivity empty = openProfile();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.LayoutEmptyEvent).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.LayoutEvents).getVisibility());
    }

    @Test
    public void editProfileSavesNamePhoneAndPickedPhoto() throws Exception {
        // The old picture url is kept so the test can later prove that saving stored a new one.
        long ana = signIn("ana@example.com");
        String oldPicture = profile(ana).get("profilePictureUrl").getAsString();
        ProfileActivity profile = openProfile();
        click(profile, R.id.txtEditProfile);
        EditProfileActivity edit = follow(EditProfileActivity.class);
        // The full name is a single field. On save it is split at its first space: a three-word
        // name becomes first name = first word and last name = the remaining two words.
        assertEquals("Ana Lima", text(edit, R.id.txtFullName));
        ((TextView) edit.findViewById(R.id.txtFullName)).setText("Ana Beatriz Lima");
        ((TextView) edit.findViewById(R.id.txtContactNumber)).setText("+62 811 000 777");

        // The picker is a DialogFragment tagged PickImageDialog. Its first child is the camera
        // choice, which starts ACTION_IMAGE_CAPTURE for a result.
        click(edit, R.id.LayoutCamera);
        DialogFragment picker = (DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("PickImageDialog");
        ((ViewGroup) picker.getView()).getChildAt(0).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera result comes back as an 8x8 bitmap in the data extra, the thumbnail form a
        // capture intent returns.
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        idle(100);

        click(edit, R.id.txtSave);
        // Success appears as an edit_profile_success alert. By then the backend holds the split
        // name, the new phone number and a changed picture url, and the profile screen behind has
        // refreshed its name.
        waitFor(() -> edit.getString(R.string.edit_profile_success).equals(alertMessage()));
        JsonObject user = rows("users", "id", ana).get(0);
        assertEquals("Ana", user.get("firstName").getAsString());
        assertEquals("Beatriz Lima", user.get("lastName").getAsString());
        assertEquals("+62 811 000 777", profile(ana).get("phoneNumber").getAsString());
        assertNotEquals(oldPicture, profile(ana).get("profilePictureUrl").getAsString());
        waitFor(() -> text(profile, R.id.txtName).equals("Ana Beatriz Lima"));
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void editProfileRefusesEmptyNameAndAsksForMissingPicture() throws Exception {
        long ana = signIn("ana@example.com");
        EditProfileActivity edit = start(EditProfileActivity.class, null);
        ((TextView) edit.findViewById(R.id.txtFullName)).setText("");
        // An empty full name is refused locally with a toast. After 500 ms the backend first name
        // is unchanged, so no save reached it.
        click(edit, R.id.txtSave);
        assertEquals(edit.getString(R.string.err_empty_fullname), ShadowToast.getTextOfLatestToast());
        idle(500);
        assertEquals("Ana", rows("users", "id", ana).get(0).get("firstName").getAsString());

        // Clears the picture directly through the backend, as a PATCH sent in the _method field of
        // a multipart form with the stored user token. Signing in again makes the app load the
        // profile without a picture.
        call("users/profile", new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("_method", "PATCH")
                .addFormDataPart("profilePictureUrl", "").build(), app.getSharedPreferences("PREF_AGENDA_APP", 0).getString("UTOKEN", ""));
        signIn("ana@example.com");
        EditProfileActivity noPicture = start(EditProfileActivity.class, null);
        // With no picture, save shows err_empty_picture and opens the image picker.
        click(noPicture, R.id.txtSave);
        assertEquals(noPicture.getString(R.string.err_empty_picture), ShadowToast.getTextOfLatestToast());
        assertTrue(noPicture.getSupportFragmentManager().findFragmentByTag("PickImageDialog") != null);

        // A profile that has never had a picture comes without the field at all.
        profile(ana).remove("profilePictureUrl");
        signIn("ana@example.com");
        EditProfileActivity neverPictured = start(EditProfileActivity.class, null);
        click(neverPictured, R.id.txtSave);
        assertTrue(neverPictured.getSupportFragmentManager().findFragmentByTag("PickImageDialog") != null);
    }

    @Test
    public void changePasswordIsAcceptedByTheBackend() throws Exception {
        signIn("bruno@example.com");
        EditProfileActivity edit = start(EditProfileActivity.class, null);
        click(edit, R.id.txtPassword);
        ChangePasswordActivity change = follow(ChangePasswordActivity.class);
        ((TextView) change.findViewById(R.id.txtCurrentPassword)).setText("secret123");
        ((TextView) change.findViewById(R.id.txtNewPassword)).setText("n3w-pass");
        ((TextView) change.findViewById(R.id.txtConfirmNewPassword)).setText("n3w-pass");
        // A save with matching new passwords shows change_password_success. A fresh login with the
        // new password then answers "ok", which proves the backend changed it.
        click(change, R.id.btnSave);
        waitFor(() -> change.getString(R.string.change_password_success).equals(alertMessage()));
        JsonObject login = call("login", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("email", "bruno@example.com").addFormDataPart("password", "n3w-pass").build(), null);
        assertEquals("ok", login.get("message").getAsString());
    }

    @Test
    public void changePasswordMessages() throws Exception {
        signIn("bruno@example.com");
        ChangePasswordActivity change = start(ChangePasswordActivity.class, null);
        // Each case holds the current, new and confirm values plus the name of the expected string
        // resource. The cases are an empty current password, a new password of only a space (which
        // counts as empty), an empty confirmation, and a mismatch.
        String[][] cases = {{"", "a", "a", "err_empty_current_password"}, {"secret123", " ", "a", "err_empty_new_password"},
                {"secret123", "a", "", "err_empty_confirm_password"}, {"secret123", "abc", "abd", "err_match_new_password"}};
        for (String[] c : cases) {
            ((TextView) change.findViewById(R.id.txtCurrentPassword)).setText(c[0]);
            ((TextView) change.findViewById(R.id.txtNewPassword)).setText(c[1]);
            ((TextView) change.findViewById(R.id.txtConfirmNewPassword)).setText(c[2]);
            click(change, R.id.btnSave);
            // The message is looked up by resource name with getIdentifier, so the table holds
            // names rather than ids, and c[3] doubles as the assertion message.
            assertEquals(c[3], change.getString(change.getResources().getIdentifier(c[3], "string", change.getPackageName())), ShadowToast.getTextOfLatestToast());
        }
        // None of these cases reached the backend, so no alert was shown.
        assertNull(alertMessage());
        ((TextView) change.findViewById(R.id.txtCurrentPassword)).setText("wrong-one");
        ((TextView) change.findViewById(R.id.txtConfirmNewPassword)).setText("abc");
        // The new password left from the last case now matches the confirmation, so the request
        // goes out with a wrong current password. The backend's refusal shows in an alert, and the
        // stored password keeps its original value.
        click(change, R.id.btnSave);
        waitFor(() -> "The old password is wrong".equals(alertMessage()));
        assertEquals("secret123", rows("users", "email", "bruno@example.com").get(0).get("_password").getAsString());
    }

    /** Leaving Change password while it saves: the request goes with the screen, so no answer reaches the closed one. */
    @Test
    public void leavingChangePasswordWhileItSavesDropsTheRequest() throws Exception {
        signIn("bruno@example.com");
        // Port 0 picks a free port. The socket is bound on loopback but never accepts, so the
        // password request connects and then waits, staying in flight.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            MainApp.getConfiguration().getApi().setBaseUrl("http://127.0.0.1:" + silent.getLocalPort() + "/");
            ActivityController<ChangePasswordActivity> screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup();
            ChangePasswordActivity change = screen.get();
            ((TextView) change.findViewById(R.id.txtCurrentPassword)).setText("secret123");
            ((TextView) change.findViewById(R.id.txtNewPassword)).setText("n3w-pass");
            ((TextView) change.findViewById(R.id.txtConfirmNewPassword)).setText("n3w-pass");
            click(change, R.id.btnSave);
            // saving counts the running calls whose path ends in users/password, so 1 means the
            // save is in flight.
            waitFor(() -> saving() == 1);
            // The progress dialog is cancelled and back is pressed before the activity is
            // destroyed, the order a user leaving the screen produces.
            latestDialog().cancel();
            change.onBackPressed();
            screen.pause().stop().destroy();
            // Destroying the screen must cancel the call, dropping the count to 0; no alert may
            // follow on the closed screen.
            waitFor(() -> saving() == 0);
            idle(100);
            assertNull(alertMessage());
        } finally {
            // Cancels every call still on the shared client, so a hanging request does not outlive
            // the test.
            EventJobTest.client().dispatcher().cancelAll();
        }
    }

    /**
     * Only the password path is counted, so other requests in flight do not affect the number.
     */
    private long saving() {
        return EventJobTest.client().dispatcher().runningCalls().stream().filter(c -> c.request().url().encodedPath().endsWith("/users/password")).count();
    }

    /** Turns a link's switch off (its backend field must clear) and on again: the sign-in screen started for it. */
    private Intent unlinkAndLink(EditProfileActivity edit, long user, int toggle, String field) {
        // The switch must start checked, so the user is already linked. The first click unlinks,
        // leaving an empty string in the backend field, and the second click starts the service's
        // sign-in screen for a result.
        CompoundButton link = edit.findViewById(toggle);
        assertTrue(link.isChecked());
        link.performClick();
        waitFor(() -> profile(user).get(field).getAsString().isEmpty());
        link.performClick();
        return shadowOf(edit).getNextStartedActivityForResult().intent;
    }

    @Test
    public void facebookUnlinkClearsBackendAndLinkReachesSdkSignIn() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET);
        long bruno = signIn("bruno@example.com");
        EditProfileActivity edit = start(EditProfileActivity.class, null);
        Intent signInScreen = unlinkAndLink(edit, bruno, R.id.facebookToggle, "facebookUrl");
        // The returned intent runs in a real FacebookActivity, with the edit screen set as its
        // caller before it starts. Reaching the SDK's LoginFragment with its web dialog showing
        // counts as success.
        ActivityController<FacebookActivity> sdk = Robolectric.buildActivity(FacebookActivity.class, signInScreen).create();
        shadowOf(sdk.get()).setCallingActivity(edit.getComponentName());
        sdk.start().resume().visible();
        assertTrue(sdk.get().getCurrentFragment() instanceof LoginFragment);
        assertTrue(latestDialog() instanceof WebDialog && latestDialog().isShowing());
    }

    @Test
    public void instagramUnlinkClearsBackendAndLinkRunsTheKitsSignIn() throws Exception {
        long ana = signIn("ana@example.com");
        EditProfileActivity edit = start(EditProfileActivity.class, null);
        Intent signInScreen = unlinkAndLink(edit, ana, R.id.instagramToggle, "instagramUsername");
        // Instagram linking starts the library's auth activity with TYPE set to 1.
        assertEquals(InstagramAuthActivity.class.getName(), signInScreen.getComponent().getClassName());
        assertEquals(1, signInScreen.getIntExtra(InstagramEngine.TYPE, 0));
        // The auth screen is finishing right after setup. Its result code and intent are handed
        // back to the edit screen, and instagramUsername must stay empty because no account was
        // linked.
        Activity auth = Robolectric.buildActivity(InstagramAuthActivity.class, signInScreen).setup().get();
        assertTrue(auth.isFinishing());
        shadowOf(edit).receiveResult(signInScreen, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        idle(500);
        assertEquals("", profile(ana).get("instagramUsername").getAsString());
    }
}
