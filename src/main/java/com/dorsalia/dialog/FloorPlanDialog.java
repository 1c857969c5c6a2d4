/*
 * Dialog fragment that displays a FloorPlan. The caller creates it with newInstance, must pass the
 * plan and a listener through the setters before showing it, and then hears back through
 * DialogListener. Both close paths dismiss the dialog first and then notify the listener: onClose
 * fires for the close icon, and onCancel fires for a back press or an outside tap.
 */
package com.dorsalia.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.dorsalia.data.FloorPlan;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.bumptech.glide.Glide;

/**
 * Shows one floor plan's name and image across the screen width.
 */
public class FloorPlanDialog extends DialogFragment {

    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.imgFloorPlan)
    ImageView imgFloorPlan;

    /**
     * Used without a null check by onCancel and onClose, so it must be set before the user can
     * close the dialog.
     */
    private DialogListener dialogListener;
    /**
     * Read in onViewCreated, so setFloorPlan has to be called before the view is created.
     */
    private FloorPlan floorPlan;
    /**
     * Kept from onViewCreated so that onDestroyView can release the bound views.
     */
    private Unbinder unbinder;

    public static FloorPlanDialog newInstance() {
        return new FloorPlanDialog();
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void setFloorPlan(FloorPlan floorPlan) {
        this.floorPlan = floorPlan;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_floor_plan_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first, because the next two lines write to the bound fields.
        unbinder = ButterKnife.bind(this, view);
        txtName.setText(floorPlan.getName());
        // The image load uses the application as its context rather than this fragment.
        Glide.with(MainApp.getInstance()).load(floorPlan.getUrl()).into(imgFloorPlan);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Dropping the title bar here works because a window feature must be requested before the
        // content view is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is sized in onStart because only then does the dialog window exist; the width
        // fills the screen and the height wraps the content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel also runs the listener's onCancel, which is kept separate from onClose.
        getDialog().dismiss();
        dialogListener.onCancel();
    }

    @Override
    public void onDestroyView() {
        // Clears the bound references before the base class tears down the view.
        unbinder.unbind();
        super.onDestroyView();
    }

    @OnClick(R.id.imgClose)
    public void onClose() {
        getDialog().dismiss();
        dialogListener.onClose();
    }

    public interface DialogListener {
        void onClose();

        void onCancel();
    }
}
