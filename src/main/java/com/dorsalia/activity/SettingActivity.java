/*
 * Runs the settings screen. onCreate binds the views, then shows About and Terms links based on
 * MainApp's configuration content. It then sets the three switches from MainApp's cached user
 * settings and sets isLoad. Each later switch change posts only that setting to "users/setting" as
 * a PATCH-style form, and the result is only logged. The About and Terms links open
 * WebViewActivity with the matching configuration entry, and logout asks for confirmation before
 * calling MainApp.doLogout.
 */
package com.dorsalia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.dorsalia.data.ConfigurationContent;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.UserSetting;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import timber.log.Timber;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.txtToolbarTitle)
    TextView txtToolbarTitle;
    @BindView(R.id.publicToggle)
    SwitchCompat publicToggle;
    @BindView(R.id.enablePushToggle)
    SwitchCompat enablePushToggle;
    @BindView(R.id.notifyEmailToggle)
    SwitchCompat notifyEmailToggle;

    @BindView(R.id.txtAbout)
    TextView txtAbout;
    @BindView(R.id.txtTermCondition)
    TextView txtTermCondition;
    @BindView(R.id.txtLegal)
    TextView txtLegal;
    @BindView(R.id.separatorLegal)
    View separatorLegal;

    /**
     * Stays false while loadData sets the initial switch states, so those setChecked calls do not
     * send settings to the server.
     */
    boolean isLoad = false;

    private static final String ABOUT = "about";
    private static final String TERM_CONDITION = "term_condition";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);

        initView();
        loadData();
    }

    private void initView() {
        txtToolbarTitle.setText(getString(R.string.settings));

        // The legal header and separator appear only when there is at least one configuration
        // entry. Entries other than "about" and "term_condition" are ignored, and the ids match
        // regardless of case.
        if (MainApp.getConfiguration() != null
                && MainApp.getConfiguration().getContent() != null
                && MainApp.getConfiguration().getContent().size() > 0) {
            txtLegal.setVisibility(View.VISIBLE);
            separatorLegal.setVisibility(View.VISIBLE);

            for (ConfigurationContent c : MainApp.getConfiguration().getContent()) {
                if (c.getId().equalsIgnoreCase(ABOUT)) {
                    txtAbout.setVisibility(View.VISIBLE);

                    // An empty label keeps the text from the layout.
                    if (!TextUtils.isEmpty(c.getLabel())) {
                        txtAbout.setText(c.getLabel());
                    }
                } else if (c.getId().equalsIgnoreCase(TERM_CONDITION)) {
                    txtTermCondition.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(c.getLabel())) {
                        txtTermCondition.setText(c.getLabel());
                    }
                }
            }
        }
    }

    private void loadData() {
        UserSetting setting = MainApp.getUserSettingData();

        // A missing setting object leaves all switches off. Only the value 1 turns a switch on, so
        // 0 or 2 both show off.
        publicToggle.setChecked(setting != null && setting.getPublicInformation() == 1);
        enablePushToggle.setChecked(setting != null && setting.getPushNotification() == 1);
        notifyEmailToggle.setChecked(setting != null && setting.getEmailNotification() == 1);

        isLoad = true;
    }

    @OnClick(R.id.LayoutBack)
    public void onBack() {
        onBackPressed();
    }

    @OnClick(R.id.btnLogOut)
    public void onLogout() {
        // "Yes" logs out through MainApp. "No" has an empty handler, so it only closes the dialog.
        AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
        alertbox.setTitle("");
        alertbox.setMessage(R.string.logout_confirmation);
        alertbox.setPositiveButton(getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        MainApp.doLogout(activity);
                    }
                });
        alertbox.setNeutralButton(getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertbox.show();
    }

    @OnClick({R.id.txtAbout, R.id.txtTermCondition})
    public void onOpenPage(TextView v) {
        String title = "";
        String url = "";
        String html = "";

        switch (v.getId()) {
            case R.id.txtAbout:
                if (MainApp.getConfiguration() != null && MainApp.getConfiguration().getContent() != null) {
                    // The loop does not stop at a match, so if two entries share the id, the last
                    // one supplies the title, HTML and URL.
                    for (ConfigurationContent c : MainApp.getConfiguration().getContent()) {
                        if (c.getId().equalsIgnoreCase(ABOUT)) {
                            title = c.getLabel();
                            html = c.getHtml();
                            url = c.getUrl();
                        }
                    }
                }
                // Missing configuration leaves url and htmlData as empty strings, and the title
                // falls back to the built-in string.
                Intent intent = new Intent(activity, WebViewActivity.class);
                // An empty or missing label falls back to the built-in title string.
                intent.putExtra("title", !TextUtils.isEmpty(title) ? title : getString(R.string.about_agenda));
                intent.putExtra("url", url);
                intent.putExtra("htmlData", html);
                startActivity(intent);
                break;
            case R.id.txtTermCondition:
                if (MainApp.getConfiguration() != null && MainApp.getConfiguration().getContent() != null) {
                    for (ConfigurationContent c : MainApp.getConfiguration().getContent()) {
                        if (c.getId().equalsIgnoreCase(TERM_CONDITION)) {
                            title = c.getLabel();
                            html = c.getHtml();
                            url = c.getUrl();
                        }
                    }
                }
                // Same steps as About, with the "term_condition" entry and its own fallback title.
                Intent termConditionIntent = new Intent(activity, WebViewActivity.class);
                termConditionIntent.putExtra("title", !TextUtils.isEmpty(title) ? title : getString(R.string.term_condition));
                termConditionIntent.putExtra("url", url);
                termConditionIntent.putExtra("htmlData", html);
                startActivity(termConditionIntent);
                break;
        }
    }

    @OnCheckedChanged({R.id.publicToggle, R.id.enablePushToggle, R.id.notifyEmailToggle})
    public void onSwitchChanged(SwitchCompat btnSwitch, boolean isChecked) {
        // Only changes made after loadData are sent.
        if (isLoad) {
            // A value of -1 marks a setting as not sent. Only the switch that changed gets 0 or 1,
            // so the form carries one setting per change.
            int publicInfo = -1;
            int pushNotif = -1;
            int notifyEmail = -1;

            switch (btnSwitch.getId()) {
                case R.id.publicToggle:
                    publicInfo = btnSwitch.isChecked() ? 1 : 0;
                    break;
                case R.id.enablePushToggle:
                    pushNotif = btnSwitch.isChecked() ? 1 : 0;
                    break;
                case R.id.notifyEmailToggle:
                    notifyEmail = btnSwitch.isChecked() ? 1 : 0;
                    break;
            }

            // The form always carries _method=PATCH on a POST. For example, turning push on sends
            // _method=PATCH and pushNotification=1.
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("_method", "PATCH");

            if (publicInfo > -1) {
                builder.addFormDataPart("publicInformation", String.valueOf(publicInfo));
            }
            if (pushNotif > -1) {
                builder.addFormDataPart("pushNotification", String.valueOf(pushNotif));
            }
            if (notifyEmail > -1) {
                builder.addFormDataPart("emailNotification", String.valueOf(notifyEmail));
            }

            RequestBody formBody = builder.build();

            // Neither callback reverts the switch or updates MainApp's cached settings; both
            // outcomes are only logged.
            RestClientUtils.post(activity, "users/setting", formBody, new HttpCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Timber.e("USER SETTING Failed String, response:" + e);
                }

                @Override
                public void onResponse(Call call, int statusCode, String responseStr) {
                    if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED) {
                        Timber.i("USER SETTING Fetch JSONObject response:" + responseStr);
                    } else {
                        Timber.e("USER SETTING Failed JSON, code:" + statusCode + ", response:" + responseStr);
                    }
                }

            });
        }
    }
}
