/*
 * Dialog fragment that shows a Performer's details and opens that performer's social profiles. The
 * caller must supply the performer and a listener through the setters before showing it.
 * onViewCreated fills the text and image and hides each social icon whose value is blank. Taps on
 * the icons that remain visible go to onSocialMedia, and the close icon and cancel paths dismiss
 * the dialog and then report to DialogListener.
 */
package com.dorsalia.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorsalia.data.Performer;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.Utils;
import com.bumptech.glide.Glide;

/**
 * Shows a speaker's photo, name, title and full description, with an icon for each social link
 * the speaker has.
 */
public class PerformerDialog extends DialogFragment {

    @BindView(R.id.imgUser)
    ImageView imgUser;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.txtJob)
    TextView txtJob;
    @BindView(R.id.txtDesc)
    TextView txtDesc;
    @BindView(R.id.imgFacebook)
    ImageView imgFacebook;
    @BindView(R.id.imgTwitter)
    ImageView imgTwitter;
    @BindView(R.id.imgLinkedIn)
    ImageView imgLinkedIn;
    @BindView(R.id.imgInstagram)
    ImageView imgInstagram;

    /**
     * Used without a null check on cancel and close, so it must be set before the dialog can be
     * closed.
     */
    private DialogListener dialogListener;
    /**
     * Required by onViewCreated and onSocialMedia; it must be set before the view is created.
     */
    private Performer performer;
    /**
     * Kept from onViewCreated so that onDestroyView can release the bound views.
     */
    private Unbinder unbinder;

    public static PerformerDialog newInstance() {
        return new PerformerDialog();
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void setPerformer(Performer performer) {
        this.performer = performer;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_performer_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes first, since every line after it writes to a bound view.
        unbinder = ButterKnife.bind(this, view);
        txtName.setText(performer.getName());
        txtJob.setText(performer.getTitle());
        txtDesc.setText(performer.getDescription());
        // The image load is tied to the application rather than to this fragment.
        Glide.with(MainApp.getInstance()).load(performer.getProfilePictureUrl()).into(imgUser);
        // TextUtils.isEmpty is true for both null and "", so a missing value and a blank value
        // both hide the icon; for example, a performer with only getLinkedinUrl set shows just
        // imgLinkedIn.
        imgFacebook.setVisibility(TextUtils.isEmpty(performer.getFacebookUrl()) ? View.GONE : View.VISIBLE);
        imgTwitter.setVisibility(TextUtils.isEmpty(performer.getTwitterUsername()) ? View.GONE : View.VISIBLE);
        imgLinkedIn.setVisibility(TextUtils.isEmpty(performer.getLinkedinUrl()) ? View.GONE : View.VISIBLE);
        imgInstagram.setVisibility(TextUtils.isEmpty(performer.getInstagramUsername()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title bar must be dropped before the content is set, which is why it happens at
        // dialog creation.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only after start, so the full-width sizing is applied here; the height
        // follows the content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Dismisses and then notifies, the same order that onClose uses.
        getDialog().dismiss();
        dialogListener.onCancel();
    }

    @Override
    public void onDestroyView() {
        // Releases the bound view references before the view goes away.
        unbinder.unbind();
        super.onDestroyView();
    }

    @OnClick(R.id.imgClose)
    public void onClose() {
        getDialog().dismiss();
        dialogListener.onClose();
    }

    @OnClick({R.id.imgFacebook, R.id.imgTwitter, R.id.imgLinkedIn, R.id.imgInstagram})
    public void onSocialMedia(View v) {
        // The view id chooses the target link. Hidden (GONE) icons receive no taps, so each branch
        // runs only when its value passed the blank check in onViewCreated. Two values are opened
        // as plain URLs, and two are usernames passed to dedicated Utils helpers.
        switch (v.getId()) {
            case R.id.imgFacebook:
                Utils.openURL(getActivity(), performer.getFacebookUrl());
                break;
            case R.id.imgTwitter:
                Utils.openTwitterProfile(getActivity(), performer.getTwitterUsername());
                break;
            case R.id.imgLinkedIn:
                Utils.openURL(getActivity(), performer.getLinkedinUrl());
                break;
            case R.id.imgInstagram:
                Utils.openInstagramProfile(getActivity(), performer.getInstagramUsername());
                break;
        }
    }

    /**
     * Callbacks that separate an explicit close tap from a cancel.
     */
    public interface DialogListener {
        void onClose();

        void onCancel();
    }
}
