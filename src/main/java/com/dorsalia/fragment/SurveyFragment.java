/*
 * Shows one survey question from a SurveyPreset and gathers its answer, either as a single-choice
 * list of check boxes built from the preset's answer data or, when that data is null or empty, as
 * one free-text box. newInstance stores the preset and position in the arguments, onCreate reads
 * them back, and onViewCreated fills the bound layout through loadData. Each change in the answer
 * is passed to the listener with this fragment's position and, when the parent fragment is a
 * SurveyDialog, turns that dialog's next step on or off.
 */
package com.dorsalia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorsalia.data.SurveyAnswer;
import com.dorsalia.data.SurveyPreset;
import com.dorsalia.dialog.SurveyDialog;
import com.dorsalia.mobile.R;
import com.dorsalia.view.SmoothCheckBox;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SurveyFragment extends ScrollFragment{
    SurveyDialog.DialogListener listener;
    @BindView(R.id.txtReview) TextView txtReview;
    @BindView(R.id.LayoutAnswer) ViewGroup LayoutAnswer;
    /**
     * Holds the boxes in the same order as the answers, so a check on one box can clear all the
     * others.
     */
    ArrayList<SmoothCheckBox> chkAnswers = new ArrayList<>();
    SurveyPreset surveyPreset;
    /**
     * Used here only as the index passed back to the listener.
     */
    int position;
    private Unbinder unbinder;

    // <editor-fold defaultState="collapsed" desc="SINGLETON AND CONSTRUCTOR">
    public SurveyFragment() {

    }

    /**
     * surveyPreset must be non-null before the view is created or loadData fails. It and position
     * are also kept in the arguments, which restore them when the system recreates the fragment;
     * the listener is not restored.
     */
    public static SurveyFragment newInstance(SurveyPreset surveyPreset, SurveyDialog.DialogListener listener, int position) {
        SurveyFragment fragment = new SurveyFragment();
        fragment.surveyPreset = surveyPreset;
        fragment.listener = listener;
        fragment.position = position;
        Bundle args = new Bundle();
        args.putSerializable("surveyPreset", surveyPreset);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }
    // </editor-fold>

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites the fields set in newInstance with the values from the arguments, which are
        // the only source when the fragment is recreated.
        surveyPreset = (SurveyPreset) getArguments().getSerializable("surveyPreset");
        position = getArguments().getInt("position");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.review_item, container, false);
        // The unbinder is kept so that onDestroyView can release these view bindings.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadData needs the views bound in onCreateView, so it can only run once the view exists.
        initView();
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void initView() {

    }

    private void loadData(){
        Timber.d("Question " + surveyPreset.getQuestion());
        txtReview.setText(surveyPreset.getQuestion());
        LayoutAnswer.removeAllViews();
        // The boxes of an earlier view go with it, so only this view's boxes are kept in step.
        chkAnswers.clear();
        // When getAnswers() returns null, neither the boxes nor the text box is added, and only
        // the question is shown.
        if (surveyPreset.getAnswers() != null){
            List<SurveyAnswer> reviewAnswers = surveyPreset.getAnswers().getData();
            if (reviewAnswers != null && reviewAnswers.size() > 0){
                for (int i=0; i<reviewAnswers.size(); i++){
                    final SurveyAnswer reviewAnswer = reviewAnswers.get(i);
                    // Inflated without a parent, then attached by the addView call at the end of
                    // this pass.
                    View answerView = LayoutInflater.from(activity).inflate(R.layout.review_checkbox_item, null, false);
                    final SmoothCheckBox chkAnswer = answerView.findViewById(R.id.chkAnswer);
                    final TextView txtTitle = answerView.findViewById(R.id.txtTitle);

                    chkAnswers.add(chkAnswer);
                    txtTitle.setText(reviewAnswer.getAnswer());
                    // Only the box whose index equals the saved choice starts checked. For
                    // example, a saved choice of 1 with three answers checks the second box, and
                    // -1 checks none. This runs before the change listener is attached, so
                    // restoring the choice does not report it.
                    chkAnswer.setChecked(i == surveyPreset.getSelectedAnswer());

                    txtTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the title toggles the box, which goes through the same
                            // change listener as a direct tap.
                            chkAnswer.setChecked(!chkAnswer.isChecked());
                        }
                    });

                    chkAnswer.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                            if (isChecked){
                                // Clearing the other boxes first means enableNext below runs after
                                // any disableNext that those unchecks may trigger, so the dialog
                                // ends with next enabled.
                                for (SmoothCheckBox chkAnswer: chkAnswers){
                                    if (!chkAnswer.equals (checkBox)) chkAnswer.setChecked(false);
                                }
                                if (getParentFragment() instanceof SurveyDialog){
                                    ((SurveyDialog)getParentFragment()).enableNext();
                                }

                            } else {
                                // Unchecking the chosen box leaves no answer selected, so next is
                                // turned off.
                                if (getParentFragment() instanceof SurveyDialog){
                                    ((SurveyDialog)getParentFragment()).disableNext();
                                }
                            }

                            // Called for both checks and unchecks, with the answer object bound to
                            // this box.
                            if (listener != null) listener.onChooseOption(position, isChecked, reviewAnswer);
                        }
                    });
                    LayoutAnswer.addView(answerView);
                }
            } else {
                View answerView = LayoutInflater.from(activity).inflate(R.layout.review_textbox_item, null, false);
                final EditText txtAnswer = answerView.findViewById(R.id.txtAnswer);
                // The saved text is filled in before the watcher is attached, so prefilling is not
                // reported.
                txtAnswer.setText(surveyPreset.getTextAnswer());
                txtAnswer.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                        // nothing
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        // nothing
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String text = editable.toString();
                        if (getParentFragment() instanceof SurveyDialog){
                            // Any non-empty text enables next. Typing "a" turns it on, and
                            // deleting back to "" turns it off.
                            if (text.length() > 0){
                                ((SurveyDialog)getParentFragment()).enableNext();
                            } else {
                                ((SurveyDialog)getParentFragment()).disableNext();
                            }
                        }
                        // Reports the whole current text after each edit, not just the changed
                        // part.
                        if (listener != null) listener.onText(position, text);
                    }
                });
                LayoutAnswer.addView(answerView);
            }

        }


    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Always answers that it cannot scroll vertically in either direction, whatever the
        // content.
        return false;
    }
}
