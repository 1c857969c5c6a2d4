/*
 * Builds one review question row: onBindViewHolder sets the question text, empties LayoutAnswer,
 * then inflates one check-box item per answer or a single text box when the preset has no answers.
 * User input flows out through the AdapterListener given to setListener, tagged with the position
 * captured at bind time. The saved choice and text are read back from the ReviewPreset on each
 * bind, so the views are rebuilt from that state rather than kept. With no listener set, input
 * changes only the views.
 */
package com.dorsalia.cell;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorsalia.adapter.ReviewAdapter;
import com.dorsalia.data.ReviewAnswer;
import com.dorsalia.data.ReviewPreset;
import com.dorsalia.mobile.R;
import com.dorsalia.view.SmoothCheckBox;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleViewHolder;
import com.jaychang.srv.Updatable;

import java.util.List;

/**
 * Row for one review question: a check box per answer option, or a text box when the question has
 * no options. Choices and text go to the listener with the row's position.
 */
public class ReviewCell extends SimpleCell<ReviewPreset, ReviewCell.ViewHolder> implements Updatable<ReviewPreset> {

    /**
     * May stay null; each callback checks it before use.
     */
    private ReviewAdapter.AdapterListener listener;

    public ReviewCell(ReviewPreset item) {
        super(item);
    }

    public void setListener(ReviewAdapter.AdapterListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.review_item;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent, View cellView) {
        return new ViewHolder(cellView);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, final int position, Context context, Object payload) {
        // getChangePayload returns null, so this branch runs on every bind and the answer views
        // are rebuilt each time.
        if (payload == null) {
            holder.txtReview.setText(getItem().getQuestion());
            // Rows are recycled, so answer views from a previously bound question must go first;
            // without this, answers would pile up across binds.
            holder.LayoutAnswer.removeAllViews();
            // A null answers wrapper and an empty list both fall through to the text-box branch.
            List<ReviewAnswer> reviewAnswers = getItem().getAnswers() != null ? getItem().getAnswers().getData() : null;
            if (reviewAnswers != null && reviewAnswers.size() > 0) {
                // Each index i is compared with selectedAnswer; its default of -1 matches no
                // index, so a fresh question shows every box unchecked, while selectedAnswer 2
                // checks only the third box.
                for (int i = 0; i < reviewAnswers.size(); i++) {
                    final ReviewAnswer reviewAnswer = reviewAnswers.get(i);
                    // attachToRoot is false so the item gets LayoutAnswer's layout params but is
                    // added explicitly at the end of the loop.
                    View answerView = LayoutInflater.from(context).inflate(R.layout.review_checkbox_item, holder.LayoutAnswer, false);
                    final SmoothCheckBox chkAnswer = answerView.findViewById(R.id.chkAnswer);
                    TextView txtTitle = answerView.findViewById(R.id.txtTitle);
                    txtTitle.setText(reviewAnswer.getAnswer());
                    // Set before the listener, so drawing the saved choice reports nothing. The
                    // listener's refresh redraws every row from the saved choices.
                    chkAnswer.setChecked(i == getItem().getSelectedAnswer());
                    // Tapping the label toggles the box, which fires the same change listener as
                    // tapping the box itself.
                    txtTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            chkAnswer.setChecked(!chkAnswer.isChecked());
                        }
                    });
                    chkAnswer.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                            // Reports unchecking too, with isChecked false, together with this
                            // row's answer object.
                            if (listener != null) listener.onChooseOption(position, isChecked, reviewAnswer);
                        }
                    });
                    holder.LayoutAnswer.addView(answerView);
                }
            } else {
                View answerView = LayoutInflater.from(context).inflate(R.layout.review_textbox_item, holder.LayoutAnswer, false);
                EditText txtAnswer = answerView.findViewById(R.id.txtAnswer);
                // Restores the saved text before the watcher is attached, so this setText does not
                // echo back to the listener.
                txtAnswer.setText(getItem().getTextAnswer());
                txtAnswer.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Sends the whole current text after each edit, not the change; typing
                        // "ab" reports "a" and then "ab".
                        if (listener != null) listener.onText(position, editable.toString());
                    }
                });
                holder.LayoutAnswer.addView(answerView);
            }
        }
    }

    @Override
    protected long getItemId() {
        // The question's id serves as the stable row id.
        return getItem().getId();
    }

    @Override
    public boolean areContentsTheSame(ReviewPreset newItem) {
        // Always false, so any diff triggers a full rebind that redraws answers from the preset's
        // saved state.
        return false;
    }

    @Override
    public Object getChangePayload(ReviewPreset newItem) {
        return null;
    }

    public static class ViewHolder extends SimpleViewHolder {

        @BindView(R.id.txtReview)
        TextView txtReview;
        @BindView(R.id.LayoutAnswer)
        ViewGroup LayoutAnswer;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills txtReview and LayoutAnswer; both are null until this returns.
            ButterKnife.bind(this, itemView);
        }

    }
}
