/*
 * Dialog fragment that collects a passcode for a private event. The caller creates it with
 * newInstance and must set a listener before showing it. Tapping proceed checks that the input is
 * not blank, and a blank entry keeps the dialog open with a toast. Otherwise it dismisses the
 * dialog and passes the raw text on, while a cancel dismisses it and calls onCancel.
 */
package com.dorsalia.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.DialogFragment;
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

import com.dorsalia.mobile.R;
import com.dorsalia.utils.Utils;

/**
 * Asks for the passcode of a private event and hands it to DialogListener.onProceed.
 */
public class PrivateEventDialog extends DialogFragment {

    @BindView(R.id.txtPassword)
    TextInputEditText txtPassword;
    @BindView(R.id.imgPrivate)
    ImageView imgPrivate;
    @BindView(R.id.btnProceed)
    TextView btnProceed;

    /**
     * Called without a null check on proceed and on cancel, so it must be set before the dialog is
     * shown.
     */
    private DialogListener dialogListener;
    private Unbinder unbinder;

    public static PrivateEventDialog newInstance() {
        return new PrivateEventDialog();
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_private_event_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The binder is kept so onDestroyView can release the views; no fields are filled here
        // because the input starts empty.
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title bar must be dropped before the content is set, so it is done at dialog
        // creation.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Dismisses first and then notifies, so the listener runs with the dialog already closing.
        getDialog().dismiss();
        dialogListener.onCancel();
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @OnClick(R.id.btnProceed)
    public void onProceed() {
        // The untrimmed text is what gets passed on; only the check trims, so "  " is rejected
        // while " ab " goes through with its spaces.
        String passcode = txtPassword.getText().toString();
        if (passcode.trim().equals("")) {
            // A blank entry keeps the dialog open, shows the error and moves focus back to the
            // field so the user can retype.
            Utils.showToast(getActivity(), getString(R.string.err_empty_passcode), true);
            txtPassword.requestFocus();
            return;
        }
        // The dialog is dismissed before the listener hears the passcode.
        dismiss();
        dialogListener.onProceed(passcode);
    }

    /**
     * onClose is declared here, but this dialog itself calls only onProceed and onCancel.
     */
    public interface DialogListener {
        void onProceed(String password);

        void onClose();

        void onCancel();
    }
}
