/*
 * Lets the user change their password. Tapping save checks the three fields in order, and at the
 * first failure it shows a toast and moves focus to that field. Once every check passes, it hides
 * the keyboard, shows a progress dialog and posts a multipart form, keeping the returned call.
 * Every callback path dismisses the progress dialog, and only success ends in a dialog whose
 * button closes the screen. The kept call is cancelled in onDestroy.
 */
package com.dorsalia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.data.HttpCallback;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.dorsalia.view.ProgressDialog;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import timber.log.Timber;

public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.txtToolbarTitle)
    TextView txtToolbarTitle;

    @BindView(R.id.RootView)
    ViewGroup RootView;

    @BindView(R.id.txtCurrentPassword)
    TextInputEditText txtCurrentPassword;

    @BindView(R.id.txtNewPassword)
    TextInputEditText txtNewPassword;

    @BindView(R.id.txtConfirmNewPassword)
    TextInputEditText txtConfirmNewPassword;

    /**
     * Shared by onSave and the network callbacks, and replaced on every save, so the callbacks
     * dismiss whichever dialog is current.
     */
    ProgressDialog progressDialog;
    /**
     * Only the most recent request is held, so an earlier one replaced by a second save is not
     * cancelled in onDestroy.
     */
    Call reqCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Binding must follow setContentView, because the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        txtToolbarTitle.setText(getString(R.string.change_password));
    }

    @OnClick(R.id.btnBack)
    public void onBack() {
        onBackPressed();
    }

    @OnClick(R.id.btnSave)
    public void onSave() {
        String current_password = txtCurrentPassword.getText().toString();
        String password = txtNewPassword.getText().toString();
        String confirm_password = txtConfirmNewPassword.getText().toString();

        // The blank checks trim the input, so a field of only spaces fails them. The values sent
        // are still the untrimmed text.
        if (current_password.trim().equals("")) {
            Utils.showToast(this, getString(R.string.err_empty_current_password), true);
            txtCurrentPassword.requestFocus();
        } else if (password.trim().equals("")) {
            Utils.showToast(this, getString(R.string.err_empty_new_password), true);
            txtNewPassword.requestFocus();
        } else if (confirm_password.trim().equals("")) {
            Utils.showToast(this, getString(R.string.err_empty_confirm_password), true);
            txtConfirmNewPassword.requestFocus();
        } else if (password.trim().length() > 0 && !confirm_password.equals(password)) {
            Utils.showToast(this, getString(R.string.err_match_new_password), true);
            txtConfirmNewPassword.requestFocus();
        } else {
            Utils.hideAllSoftKeyboard(RootView, true);
            // Any earlier dialog is dismissed first, so a second save does not stack a new dialog
            // over one left showing.
            Utils.dismissProgressDialog(progressDialog);
            progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
            // The back key can close the dialog, but that leaves the request running and its
            // result still shows.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            // The form goes out through a post helper and carries a _method field set to PATCH,
            // next to the old and new passwords.
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("oldPassword", current_password)
                    .addFormDataPart("password", password)
                    .addFormDataPart("_method", "PATCH");

            RequestBody body = builder.build();
            reqCall = RestClientUtils.post(activity, "users/password", body, new HttpCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Timber.e("CHANGE PASSWORD Failed String, response:" + e);
                    Utils.showAlert(ChangePasswordActivity.this.activity,
                            getString(R.string.err_connect_title),
                            getString(R.string.err_connect_desc));
                    Utils.dismissProgressDialog(ChangePasswordActivity.this.progressDialog);
                }

                @Override
                public void onResponse(Call call, int statusCode, String responseStr) {
                    // Both 200 and 201 count as success. Any other status, for example 422, takes
                    // the error branch.
                    if (statusCode != HttpURLConnection.HTTP_OK && statusCode != HttpURLConnection.HTTP_CREATED) {
                        Timber.e("CHANGE PASSWORD Failed JSON, code:" + statusCode + ", response:" + responseStr);
                        String message = getString(R.string.error);
                        // The message falls back to the generic error when the body is not JSON or
                        // has no "message" key. The parse exception is ignored on purpose.
                        try {
                            JSONObject jsonObj = new JSONObject(responseStr);
                            message = jsonObj.optString("message", getString(R.string.error));
                        } catch (Exception e) {
                        }
                        Utils.showAlert(ChangePasswordActivity.this.activity, "", message);
                        Utils.dismissProgressDialog(ChangePasswordActivity.this.progressDialog);
                    } else {
                        Timber.i("CHANGE PASSWORD Fetch JSONObject response:" + responseStr);
                        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                        alertDialog.setTitle(getString(R.string.yay));
                        alertDialog.setMessage(getString(R.string.change_password_success));
                        // The success dialog's only button finishes the activity, so the user
                        // returns to the previous screen after acknowledging.
                        alertDialog.setButton(getString(R.string.ok_cool), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ChangePasswordActivity.this.finish();
                            }
                        });
                        alertDialog.show();

                        Utils.dismissProgressDialog(ChangePasswordActivity.this.progressDialog);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A save still in flight goes with the screen, so its alert never shows on a closed one.
        if (reqCall != null) reqCall.cancel();
    }
}
