/*
 * Runs the sign-up screen. It collects a full name, email, password and profile picture and checks
 * them in a fixed order. When all are valid, it posts a multipart form to the "register" endpoint.
 * The picture arrives through onPickResult and is kept in photo, and onRegister refuses to send
 * without it. The pending request is held in reqCall so that onDestroy can cancel it. The
 * join-event extras read in onCreate are only passed on when the user switches to LoginActivity.
 */
package com.dorsalia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.data.Event;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.dorsalia.view.ProgressDialog;
import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.dialog.PickImageDialog;
import com.vansuita.pickimage.listeners.IPickResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import timber.log.Timber;

public class RegisterActivity extends BaseActivity implements IPickResult {
    @BindView(R.id.txtEmail)
    TextInputEditText txtEmail;
    @BindView(R.id.txtPassword)
    TextInputEditText txtPassword;
    @BindView(R.id.txtFullName)
    TextInputEditText txtFullName;
    @BindView(R.id.txtLogin)
    TextView txtLogin;
    @BindView(R.id.imgCamera)
    ImageView imgCamera;
    @BindView(R.id.imgUser)
    ImageView imgUser;
    @BindView(R.id.RootView)
    ViewGroup RootView;
    @BindView(R.id.LayoutCamera)
    ViewGroup LayoutCamera;

    Bitmap photo;
    /**
     * The same name serves as the file written to storage and as the upload file name in the form
     * part.
     */
    private final String IMAGE_FILE_NAME = "picture.jpg";

    /**
     * Holds only the latest request started by onRegister, so onDestroy can cancel it.
     */
    Call reqCall;
    ProgressDialog progressDialog;

    /**
     * Read from the launching intent and used only to pass on to LoginActivity in onLogin.
     */
    boolean isJoinEvent = false;
    Event event;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Must follow setContentView, because binding looks up the views of the layout just set.
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        // Without extras, isJoinEvent stays false and event stays null. Both are forwarded as they
        // are.
        if (bundle != null) {
            isJoinEvent = bundle.getBoolean("isJoinEvent", false);
            event = (Event) bundle.getSerializable("event");
        }

        initView();
    }

    private void initView() {
        txtLogin.setText(Utils.fromHtml(getString(R.string.already_have_account)));
    }

    @OnClick(R.id.imgClose)
    public void onClose() {
        onBackPressed();
    }

    @OnClick(R.id.btnRegister)
    public void onRegister() {
        String fullname = txtFullName.getText().toString();
        final String email = txtEmail.getText().toString();
        final String password = txtPassword.getText().toString();

        String firstName = "";
        String lastName = "";

        // Splits at the first space only. For example, "Ana Maria Lopez" gives firstName "Ana" and
        // lastName "Maria Lopez", and "Ana" gives lastName "". A leading space makes indexOf
        // return 0, so the whole text becomes firstName.
        if (fullname.length() > 0) {
            try {
                int firstSpace = fullname.indexOf(' ');
                if (firstSpace > 0) {
                    firstName = fullname.substring(0, firstSpace);
                    lastName = fullname.substring(firstSpace + 1, fullname.length());
                } else {
                    firstName = fullname;
                    lastName = "";
                }
            } catch (Exception e) {
            }
        }

        // Only the first failing check is reported, with a toast and focus on its field. A missing
        // picture opens the picker instead.
        if (firstName.trim().equals("")) {
            Utils.showToast(this, getString(R.string.err_empty_fullname), true);
            txtFullName.requestFocus();
        } else if (email.trim().equals("")) {
            Utils.showToast(this, getString(R.string.err_empty_email), true);
            txtEmail.requestFocus();
        } else if (!Utils.isValidEmail(email)) {
            Utils.showToast(this, getString(R.string.err_valid_email), true);
            txtEmail.requestFocus();
        } else if (password.trim().equals("")) {
            Utils.showToast(this, getString(R.string.err_empty_password), true);
            txtPassword.requestFocus();
        } else if (photo == null) {
            Utils.showToast(this, getString(R.string.err_empty_picture), true);
            onPickImage();
        } else {
            Utils.hideAllSoftKeyboard(RootView, true);
            // Any earlier dialog is closed before a new one is shown, so repeated taps leave only
            // one open.
            Utils.dismissProgressDialog(progressDialog);

            progressDialog = ProgressDialog.show(this, "", getString(R.string.loading));
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("email", email)
                    .addFormDataPart("password", password)
                    .addFormDataPart("firstName", firstName)
                    .addFormDataPart("lastName", lastName);

            if (photo != null) {
                // The bitmap is re-encoded as JPEG at quality 100 to a fixed file name, so each
                // attempt overwrites the previous file. A write error stops the sign-up, as nothing
                // is sent without the whole picture file.
                File imageFile = new File(Utils.getSDCardPath(), IMAGE_FILE_NAME);
                try (OutputStream os = new FileOutputStream(imageFile)) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    os.flush();
                } catch (Exception e) {
                    Timber.e(e, "Error writing bitmap");
                    Utils.showAlert(activity, "", getString(R.string.error));
                    Utils.dismissProgressDialog(progressDialog);
                    return;
                }

                // The JPEG file just written is sent as the "profilePictureUrl" part, after the
                // four text fields.
                builder.addFormDataPart("profilePictureUrl", IMAGE_FILE_NAME
                        , RequestBody.create(MediaType.parse("image/jpeg"), imageFile));
            }

            RequestBody formBody = builder.build();

            // Every path through either callback dismisses the progress dialog, after an alert or
            // the success dialog is shown.
            reqCall = RestClientUtils.post(activity, "register", formBody, new HttpCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Timber.e("REGISTER Failed String, response:" + e);
                    Utils.showAlert(activity
                            , getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    Utils.dismissProgressDialog(progressDialog);
                }

                @Override
                public void onResponse(Call call, int statusCode, String responseStr) {
                    // Only 200 and 201 count as success. The dialog's button finishes this
                    // activity, which returns the user to the previous screen.
                    if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED) {
                        Timber.i("REGISTER Fetch JSONObject response:" + responseStr);

                        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                        alertDialog.setTitle(getString(R.string.yay));
                        alertDialog.setMessage(getString(R.string.signup_success));
                        alertDialog.setButton(getString(R.string.ok_cool), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        alertDialog.show();

                        Utils.dismissProgressDialog(progressDialog);
                    } else {
                        Timber.e("REGISTER Failed JSON, code:" + statusCode + ", response:" + responseStr);

                        // The generic error is shown when the body is not JSON or has no
                        // "message". For example, {"message":"Email taken"} shows "Email taken".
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

    @OnClick(R.id.txtLogin)
    public void onLogin() {
        // Carries the join-event state over so login can continue the same flow. REORDER_TO_FRONT
        // brings an existing LoginActivity instance forward rather than stacking a new one, and
        // finish removes this screen.
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("isJoinEvent", isJoinEvent);
        intent.putExtra("event", event);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.LayoutCamera)
    public void onPickImage() {
        // Offers gallery and camera buttons side by side with icons on top. The result comes back
        // to onPickResult because this activity implements IPickResult.
        PickSetup setup = new PickSetup()
                .setGalleryIcon(R.mipmap.gallery_colored)
                .setCameraIcon(R.mipmap.camera_colored)
                .setButtonOrientation(LinearLayout.HORIZONTAL);
        setup.setIconGravity(Gravity.TOP);

        PickImageDialog.build(setup).show(this);
    }

    @Override
    public void onPickResult(PickResult r) {
        // On success the bitmap is shown, stored for upload and the camera hint hidden. On error
        // an alert appears and any earlier photo is kept.
        if (r.getError() == null) {
            imgUser.setImageBitmap(r.getBitmap());
            photo = r.getBitmap();
            imgCamera.setVisibility(View.GONE);
        } else {
            Utils.showAlert(this, getString(R.string.error), r.getError().getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels the last register request if one was started, whether or not it has finished.
        if (reqCall != null) {
            reqCall.cancel();
        }
    }
}
