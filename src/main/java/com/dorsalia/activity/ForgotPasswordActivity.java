/*
 * Sends a password-reset request for an entered email address. onForgot validates the text, shows
 * a progress dialog and posts the address as a multipart form to the forgot-password endpoint. The
 * callback reports either success or the server's message in an alert, then dismisses the dialog.
 * The pending request is kept in reqCall so that onDestroy can cancel it.
 */
package com.dorsalia.activity;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.view.ViewGroup;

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

public class ForgotPasswordActivity extends BaseActivity {

  @BindView(R.id.RootView)
  ViewGroup RootView;
  @BindView(R.id.txtEmail)
  TextInputEditText txtEmail;
  ProgressDialog progressDialog;
  /**
   * Holds the most recent request from onForgot. Each new submit replaces it, so onDestroy cancels
   * only that latest call.
   */
  Call reqCall;

  // ================================
  // Override Core Activity Method
  // ================================

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_forgot_password);
    ButterKnife.bind(this);
  }

  // ================================
  // Activity Method
  // ================================

  @OnClick(R.id.btnClose)
  public void onClose() {
    onBackPressed();
  }

  @OnClick(R.id.btnForgot)
  public void onForgot() {
    String email = txtEmail.getText().toString();

    // VALIDATION
    if (email.trim().equals("")) {
      Utils.showToast(this, getString(R.string.err_empty_email), true);
      txtEmail.requestFocus();
      return;
    }

    if (!Utils.isValidEmail(email)) {
      Utils.showToast(this, getString(R.string.err_valid_email), true);
      txtEmail.requestFocus();
      return;
    }

    Utils.hideAllSoftKeyboard(RootView, true);

    // SHOW PROGRESS DIALOG
    Utils.dismissProgressDialog(progressDialog);
    progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
    progressDialog.setCancelable(true);
    progressDialog.setCanceledOnTouchOutside(false);

    // HIT API
    RequestBody requestBody = new MultipartBody.Builder()
      .setType(MultipartBody.FORM)
      .addFormDataPart("email", email)
      .build();

    reqCall = RestClientUtils.post(activity, "forgot-password", requestBody, new HttpCallback() {
      @Override
      public void onFailure(Call call, IOException e) {
        Timber.e("FORGOT PASSWORD Failed String, response:" + e);
        Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
        Utils.dismissProgressDialog(progressDialog);
      }

      @Override
      public void onResponse(Call call, int statusCode, String responseStr) {
        // Only status 200 counts as success. Any other code, including other 2xx codes, takes the
        // error branch.
        if (statusCode == HttpURLConnection.HTTP_OK) { // RESET REQUEST SUCCESS
          Timber.i("FORGOT PASSWORD Fetch JSONObject response:" + responseStr);

          Utils.showAlert(activity, getString(R.string.yay), getString(R.string.reset_password_success), getString(R.string.ok_cool));
          Utils.dismissProgressDialog(progressDialog);
        } else { // RESET REQUEST FAILED
          Timber.e("FORGOT PASSWORD Failed JSON, code:" + statusCode + ", response:" + responseStr);
          String message = getString(R.string.error);

          // Uses the server's "message" field when present: a body {"message":"Email not found"}
          // shows that text. A non-JSON body, or one without the key, keeps the generic error
          // string.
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

  // ================================
  // Override Core Activity Method
  // ================================

  @Override
  public void onDestroy() {
    super.onDestroy();

    // reqCall is still null when no request was sent, for example when every submit failed
    // validation.
    if (reqCall != null) {
      reqCall.cancel();
    }
  }
}
