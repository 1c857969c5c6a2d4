/*
 * Checks the settings screen in two parts. First, its three switches start from the signed-in
 * user's stored settings, and flipping two of them is written back to that user's row in the
 * backend's user-settings data. Second, the About and Terms entries open a web page whose title
 * and body come from the configuration's content list. The second test rewrites that list in place
 * three times: a URL-only entry, an entry with neither label nor URL, and no list at all. It
 * starts a fresh settings screen after each change so the screen shows the new list.
 */
package com.dorsalia;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorsalia.activity.ProfileActivity;
import com.dorsalia.activity.SettingActivity;
import com.dorsalia.activity.WebViewActivity;
import com.dorsalia.data.ConfigurationContent;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15, J16: the settings switches and the About and Terms pages. */
public class SettingsTest extends AppTest {

    /**
     * Reads a switch's checked state by view id; the cast throws ClassCastException if the id is
     * not a SwitchCompat.
     */
    private boolean on(SettingActivity s, int id) {
        return ((SwitchCompat) s.findViewById(id)).isChecked();
    }

    @Test
    public void switchesStartFromStoredSettingAndAFlipIsSaved() throws Exception {
        long bruno = signIn("bruno@example.com");
        ProfileActivity profile = start(ProfileActivity.class, null);
        // Waits until the app holds the user's settings before opening the settings screen, so the
        // states read below come from the stored values.
        waitFor(() -> MainApp.getUserSettingData() != null);
        click(profile, R.id.btnSetting);
        SettingActivity settings = follow(SettingActivity.class);
        assertFalse(on(settings, R.id.publicToggle));
        assertTrue(on(settings, R.id.enablePushToggle));
        assertFalse(on(settings, R.id.notifyEmailToggle));

        // Public goes from off to on and push from on to off, so the stored row should end with
        // publicInformation 1 and pushNotification 0.
        click(settings, R.id.publicToggle);
        click(settings, R.id.enablePushToggle);
        // The two flips go as two requests, which may land in either order.
        waitFor(() -> rows("user-settings", "userId", bruno).get(0).get("pushNotification").getAsInt() == 0
                && rows("user-settings", "userId", bruno).get(0).get("publicInformation").getAsInt() == 1);
        // The email switch was never clicked, so its stored value must still be 0, matching its
        // unchecked start.
        assertEquals(0, rows("user-settings", "userId", bruno).get(0).get("emailNotification").getAsInt());
    }

    @Test
    public void aboutAndTermsOpenTheConfiguredPage() throws Exception {
        signIn("ana@example.com");
        SettingActivity settings = start(SettingActivity.class, null);
        // About reads content entry 0 and Terms entry 1, so this loop relies on the configured
        // list holding them in that order.
        for (int id : new int[]{R.id.txtAbout, R.id.txtTermCondition}) {
            ConfigurationContent content = MainApp.getConfiguration().getContent().get(id == R.id.txtAbout ? 0 : 1);
            assertEquals(content.getLabel(), ((TextView) settings.findViewById(id)).getText().toString());
            click(settings, id);
            WebViewActivity page = follow(WebViewActivity.class);
            assertEquals(content.getLabel(), ((TextView) page.findViewById(R.id.txtToolbarTitle)).getText().toString());
            // HTML content goes to the WebView through loadDataWithBaseURL, and the data passed
            // must equal the configured html exactly.
            assertEquals(content.getHtml(), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
        }

        // Replaces the list with one About entry whose label and html are empty but whose url
        // points at the local backend's /about.
        MainApp.getConfiguration().setContent(Arrays.asList(new Gson().fromJson(
                "{\"id\":\"ABOUT\",\"label\":\"\",\"url\":\"http://127.0.0.1:" + backend.port() + "/about\",\"html\":\"\"}", ConfigurationContent.class)));
        SettingActivity urlOnly = start(SettingActivity.class, null);
        // With a single entry in the list, the Terms row is hidden.
        assertEquals(View.GONE, urlOnly.findViewById(R.id.txtTermCondition).getVisibility());
        click(urlOnly, R.id.txtAbout);
        WebViewActivity page = follow(WebViewActivity.class);
        // The empty label falls back to the about_agenda string for the title, and with empty html
        // the page loads the entry's URL instead.
        assertEquals(page.getString(R.string.about_agenda), ((TextView) page.findViewById(R.id.txtToolbarTitle)).getText().toString());
        assertEquals("http://127.0.0.1:" + backend.port() + "/about", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        // An entry carrying only an id and html still opens under Terms.
        MainApp.getConfiguration().setContent(Arrays.asList(new Gson().fromJson(
                "{\"id\":\"term_condition\",\"html\":\"<p>Terms</p>\"}", ConfigurationContent.class)));
        SettingActivity noLabel = start(SettingActivity.class, null);
        click(noLabel, R.id.txtTermCondition);
        page = follow(WebViewActivity.class);
        // Having no label, the title falls back to the term_condition string.
        assertEquals(page.getString(R.string.term_condition), ((TextView) page.findViewById(R.id.txtToolbarTitle)).getText().toString());

        MainApp.getConfiguration().setContent(null);
        SettingActivity none = start(SettingActivity.class, null);
        // With no content list, the whole legal section is hidden: heading, separator and both
        // entries.
        for (int id : new int[]{R.id.txtLegal, R.id.separatorLegal, R.id.txtAbout, R.id.txtTermCondition}) {
            assertEquals(View.GONE, none.findViewById(id).getVisibility());
        }
    }
}
