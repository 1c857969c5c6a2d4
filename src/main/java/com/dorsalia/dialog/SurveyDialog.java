/*
 * Shows an event's survey as a paged dialog that cannot be cancelled, with one SurveyFragment per
 * survey preset. The event comes in through setEvent, is read back from the arguments in onCreate,
 * and drives page creation once the views are bound in onViewCreated. The Next label's text colour
 * is its enabled state: enableNext and disableNext set it, and onNext reads it to move to the next
 * page or, on the last page, hide the keyboard and report submission to the listener.
 */
package com.dorsalia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorsalia.adapter.FragmentPagerItemAdapter;
import com.dorsalia.data.Event;
import com.dorsalia.data.SurveyAnswer;
import com.dorsalia.data.SurveyPreset;
import com.dorsalia.fragment.SurveyFragment;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.Utils;

import me.relex.circleindicator.CircleIndicator;

public class SurveyDialog extends DialogFragment {

    @BindView(R.id.RootView)
    ViewGroup RootView;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    @BindView(R.id.txtNext)
    TextView txtNext;
    @BindView(R.id.imgClose)
    ImageView imgClose;

    private DialogListener dialogListener;
    /**
     * Created in initView and filled in loadData, so initView must run first.
     */
    FragmentPagerItemAdapter adapter;
    Event event;

    private Unbinder unbinder;

    /**
     * The dialog has no arguments yet; setEvent must be called before it is shown, because
     * onCreate reads the event from them.
     */
    public static SurveyDialog newInstance() {
        return new SurveyDialog();
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * The event is also kept in the arguments, so it is restored when the system recreates the
     * dialog.
     */
    public void setEvent(Event event) {
        this.event = event;
        // A new bundle replaces any earlier arguments, so the event is the only one kept.
        Bundle args = new Bundle();
        args.putSerializable("event", event);
        setArguments(args);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        event = (Event) getArguments().getSerializable("event");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_survey_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        initView();
        loadData();
    }

    private void initView() {
        adapter = new FragmentPagerItemAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        // The indicator observes the adapter, so its dots follow the pages added later in
        // loadData.
        adapter.registerDataSetObserver(indicator.getDataSetObserver());
    }

    private void loadData() {
        if (event.getSurveyPresetQuestions() != null) {
            int size = event.getSurveyPresetQuestions().getData().size();
            // A limit equal to the page count keeps every page's fragment alive, so no page's view
            // is torn down as the user moves between pages.
            viewPager.setOffscreenPageLimit(size);
            if (size > 0) {
                int i = 0;
                for (SurveyPreset surveyPreset : event.getSurveyPresetQuestions().getData()) {
                    // Each page gets its zero-based position and the shared listener; its title is
                    // empty.
                    adapter.addFragment(SurveyFragment.newInstance(surveyPreset, dialogListener, i), "");
                    i++;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestWindowFeature only works before the content is set, which is why it runs here on
        // the fresh dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowmanager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            windowmanager.getDefaultDisplay().getMetrics(metrics);
            int deviceWidth = metrics.widthPixels;
            // dialog takes 80% of the screen width
            double result = deviceWidth * 0.8;
            // The cast truncates: a 1080-pixel screen gives 864.0 and a 1081-pixel screen gives
            // 864.8, and both become 864 pixels wide.
            int width = (int) result;

            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(width, height);
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog);
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        getDialog().dismiss();
        dialogListener.onCancel();
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls the bound view fields, so nothing may touch them after this.
        unbinder.unbind();
        super.onDestroyView();
    }

    @OnClick(R.id.imgClose)
    public void onClose() {
        getDialog().dismiss();
        // A dialog the system has recreated has no listener, as setDialogListener was not called
        // on it.
        if (dialogListener != null) dialogListener.onClose();
    }

    public void enableNext() {
        // onNext compares the text against this same colour, so both must use blue1.
        txtNext.setTextColor(getResources().getColor(R.color.blue1));
    }

    public void disableNext() {
        txtNext.setTextColor(getResources().getColor(R.color.grey1));
    }

    @OnClick(R.id.txtNext)
    public void onNext() {
        int colorCode = txtNext.getCurrentTextColor();
        int currItem = viewPager.getCurrentItem();
        // A click does nothing unless the text is exactly blue1, as set by enableNext.
        if (colorCode == getResources().getColor(R.color.blue1)) {
            // The last page is the index equal to the pager's child view count minus one: with
            // three child views, index 2 submits, and indices 0 and 1 move forward.
            if (currItem == viewPager.getChildCount() - 1) {
                Utils.hideAllSoftKeyboard(RootView, true);
                if (dialogListener != null) {
                    dialogListener.onSubmit();
                }
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                // Next goes grey again after moving, so each page must call enableNext before the
                // user can pass it.
                txtNext.setTextColor(getResources().getColor(R.color.grey1));
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Unlike a plain commit, this does not throw once the host's state is saved, but the add
        // can then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * Handed to every page as well; this dialog itself calls onCancel, onClose and onSubmit.
     */
    public interface DialogListener {
        void onChooseOption(int pos, boolean isChecked, SurveyAnswer surveyAnswer);

        void onText(int pos, String text);

        void onCancel();

        void onClose();

        void onSubmit();
    }
}
