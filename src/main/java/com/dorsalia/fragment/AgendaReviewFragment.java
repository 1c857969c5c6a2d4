/*
 * Shows a review form for one event, or the user's earlier review when the server already holds
 * one. Once the view is bound, checkUserReview asks the server for review answers to the event. A
 * nonzero total switches to the submitted page. A failure, an error code or a zero total falls
 * back to loadData, which lists the event's preset questions. The adapter reports picks and typed
 * text through onChooseOption and onText, which write into the shared reviews list. onSubmit
 * checks that each question is answered and posts one request per question. The reply callbacks
 * share postAnswer and isSuccessPosted, so the success alert and page switch happen once per
 * round.
 */
package com.dorsalia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorsalia.activity.AgendaActivity;
import com.dorsalia.adapter.ReviewAdapter;
import com.dorsalia.data.Event;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.ReviewAnswer;
import com.dorsalia.data.ReviewPreset;
import com.dorsalia.data.ReviewUserAnswerResponse;
import com.dorsalia.data.UserData;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.dorsalia.view.ProgressDialog;
import com.bumptech.glide.Glide;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.gson.Gson;
import com.jaychang.srv.SimpleRecyclerView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import timber.log.Timber;

public class AgendaReviewFragment extends BaseFragment implements ReviewAdapter.AdapterListener{
    Event event;
    private ReviewAdapter adapter;
    /**
     * Shared by the adapter, the answer callbacks and onSubmit. loadData replaces it with a new
     * list of the event's questions and hands that list to the adapter, so the adapter and this
     * field point at the same list afterwards.
     */
    private ArrayList<ReviewPreset> reviews = new ArrayList<>();
    /**
     * Set by the first accepted answer in a submit round, so later replies in that round neither
     * alert again nor redraw the page; onSubmit resets it before posting.
     */
    boolean isSuccessPosted = false;
    /**
     * Counts replies of any kind in the current round. An error alert shows only when the count
     * reaches reviews.size() with no success; for example, with 3 questions all failing, the alert
     * comes on the third reply.
     */
    int postAnswer = 0;
    /**
     * Date line for the submitted page. It comes from the server's earlier answer, or from today's
     * date after a successful post.
     */
    String postedTime = "";
    String postedTextAnswer = "";
    /**
     * The status check in flight, cancelled when the view goes.
     */
    Call regCall;

    /**
     * The event must be set before the view is created, because initView and checkUserReview read
     * it there. It is kept in the arguments too, so a fragment that the system recreates has it
     * again in onCreate.
     */
    public static AgendaReviewFragment newInstance(Event event) {
        AgendaReviewFragment fragment = new AgendaReviewFragment();
        fragment.setEvent(event);
        return fragment;
    }

    public void setEvent(Event event) {
        this.event = event;
        Bundle args = new Bundle();
        args.putSerializable("event", event);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be built through newInstance or setEvent, because getArguments() is
        // null otherwise and this line would throw.
        event = (Event) getArguments().getSerializable("event");
    }

    @BindView(R.id.recyclerView)
    SimpleRecyclerView recyclerView;

    @BindView(R.id.progressbar)
    CrystalPreloader progressbar;

    @BindView(R.id.LayoutEmptyState)
    ViewGroup LayoutEmptyState;
    @BindView(R.id.txtEmptyState)
    TextView txtEmptyState;

    @BindView(R.id.txtDidntMakeIt)
    TextView txtDidntMakeIt;

    @BindView(R.id.txtHowWasEvent)
    TextView txtHowWasEvent;

    @BindView(R.id.LayoutBottom)
    ViewGroup LayoutBottom;

    @BindView(R.id.RootView)
    ViewGroup RootView;

    @BindView(R.id.LayoutList)
    ViewGroup LayoutList;

    @BindView(R.id.LayoutSubmitted)
    ViewGroup LayoutSubmitted;
    @BindView(R.id.txtTextAnswer)
    TextView txtTextAnswer;
    @BindView(R.id.imgUserAnswer)
    ImageView imgUserAnswer;
    @BindView(R.id.txtNameAnswer)
    TextView txtNameAnswer;
    @BindView(R.id.txtDateAnswer)
    TextView txtDateAnswer;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    private Unbinder unbinder;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agenda_review, container, false);
        // The unbinder is kept so onDestroyView can clear every bound field and click listener.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first: it builds the adapter that loadData later fills from the status
        // check's callback.
        initView();
        checkUserReview(); //WILL AUTO loadData

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The status check is cancelled first, as its callback uses the views; bound view fields
        // are null after this.
        if (regCall != null) {
            regCall.cancel();
        }
        unbinder.unbind();
    }

    private void initView(){
        // The adapter starts on the current, empty reviews list; loadData gives it the real
        // questions later.
        adapter = new ReviewAdapter(activity, recyclerView, reviews);
        adapter.setListener(this);
        txtEmptyState.setText(getString(R.string.empty_review));
        // The label is wrapped in an HTML u tag so it shows underlined.
        txtDidntMakeIt.setText(Utils.fromHtml("<u>" + getString(R.string.didnt_make_it_to_event) + "</u>"));
        txtHowWasEvent.setText(getString(R.string.how_was_event, event.getName()));
        UserData userData = MainApp.getUserData();
        if(userData != null){
            String userName = "";
            String profileImageUrl = "";
            // Each lookup is guarded on its own. A failure leaves that value as an empty string
            // instead of stopping the view setup.
            try{ userName = userData.getFirstName()+ " "+ userData.getLastName();} catch (Exception e){}
            try{ profileImageUrl = userData.getProfile().getData().getProfilePictureUrl(); } catch (Exception e){}
            Glide.with(MainApp.getInstance()).load(profileImageUrl).into(imgUserAnswer);
            txtNameAnswer.setText(userName);
        }
    }

    private void loadData(){
        // The form shows only when the event has at least one preset question. A null question set
        // shows the empty state instead.
        if(event.getReviewPresetQuestions() != null && event.getReviewPresetQuestions().getData().size() > 0){
            txtHowWasEvent.setVisibility(View.VISIBLE);
            LayoutBottom.setVisibility(View.VISIBLE);
            LayoutSubmitted.setVisibility(View.GONE);
            LayoutList.setVisibility(View.VISIBLE);
            btnSubmit.setText(getString(R.string.submit_review));
            // The new list holds the same ReviewPreset objects as the event. Answers the user
            // picks are therefore set on the event's own items.
            reviews = new ArrayList<>(event.getReviewPresetQuestions().getData());
            adapter.setData(reviews);
            adapter.notifyDataSetChanged();
        }else{
            LayoutEmptyState.setVisibility(View.VISIBLE);
        }
    }

    private void showSubmittedPage(){
        txtHowWasEvent.setVisibility(View.GONE);
        // The bottom bar stays visible because its button now reads close and leads back in
        // onSubmit.
        LayoutBottom.setVisibility(View.VISIBLE);
        LayoutSubmitted.setVisibility(View.VISIBLE);
        LayoutList.setVisibility(View.GONE);

        txtDateAnswer.setText(postedTime);
        txtTextAnswer.setVisibility(View.GONE);

        // A typed answer is quoted only when it is non-empty. Otherwise the text line stays
        // hidden.
        if(postedTextAnswer != null && postedTextAnswer.length() > 0){
            txtTextAnswer.setVisibility(View.VISIBLE);
            txtTextAnswer.setText("\""+postedTextAnswer+"\"");
        }

        // The button label doubles as the page mode: onSubmit compares it with this string to
        // choose between closing and submitting.
        btnSubmit.setText(getString(R.string.close));
    }

    private void checkUserReview(){
        // Every panel except the list area is hidden and the spinner shows until the status check
        // answers.
        txtHowWasEvent.setVisibility(View.GONE);
        LayoutBottom.setVisibility(View.GONE);
        LayoutSubmitted.setVisibility(View.GONE);
        LayoutList.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();
        params.put("eventId", String.valueOf(event.getId()));
        params.put("sort", "eventReviewPresetQuestionAnswerId");
        // Only the pagination total and one row are needed. The total decides the page, and the
        // row supplies the date and any typed text.
        params.put("limit", "1");
        regCall = RestClientUtils.get("event-review-user-answers", params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT REVIEW USER Failed String, response:"+e);
                // On a network failure the user still gets the form, as if no earlier review
                // existed.
                progressbar.setVisibility(View.GONE);
                loadData();
            }

            @Override
            public void onResponse(Call call, int code, String responseStr) {
                if(code == HttpURLConnection.HTTP_OK){
                    Timber.i("EVENT REVIEW USER Fetch JSONObject response:"+responseStr);
                    Gson gson = new Gson();
                    long total = 0;
                    try{
                        ReviewUserAnswerResponse reviewUserAnswerResponse = gson.fromJson(responseStr, ReviewUserAnswerResponse.class);
                        total = reviewUserAnswerResponse.getMeta().getPagination().getTotal();
                        // If parsing fails after the total is read, the total is kept. The
                        // submitted page still shows, with whatever date and text had been filled
                        // in.
                        postedTime = getString(R.string.posted_on, Utils.getFormattedEventDate(reviewUserAnswerResponse.getData().get(0).getCreatedAt(), "dd/MM/yyyy"));
                        // An answer id of zero or less marks a typed answer, whose text is then
                        // quoted on the submitted page.
                        if(reviewUserAnswerResponse.getData().get(0).getEventReviewPresetQuestionAnswerId() <= 0){
                            postedTextAnswer = reviewUserAnswerResponse.getData().get(0).getAnswer();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    progressbar.setVisibility(View.GONE);
                    if(total > 0){
                        showSubmittedPage();
                    }else {
                        loadData();
                    }
                }else{
                    Timber.e("EVENT REVIEW USER Failed JSON, code:"+code+", response:"+responseStr);
                    progressbar.setVisibility(View.GONE);
                    loadData();
                }

            }
        });
    }

    @OnClick(R.id.btnSubmit)
    public void onSubmit() {
        if(btnSubmit.getText().toString().equalsIgnoreCase(getString(R.string.close))){
            // In close mode the button asks AgendaActivity to select page 1 and sends nothing.
            if (activity instanceof AgendaActivity) {
                ((AgendaActivity) activity).selectPage(1, false);
            }
            return;
        }

        boolean isCompleted = true;
        for (ReviewPreset item : reviews) {
            // A question counts as answered when it has a chosen option or non-empty text. For
            // example, selectedAnswer -1 with text "" stops the submit and shows a toast.
            if(item.getSelectedAnswer() == -1 && item.getTextAnswer().length() == 0){
                isCompleted = false;
                break;
            }
        }

        if(!isCompleted){
            Utils.showToast(activity, getString(R.string.err_empty_all_feedback), true);
            return;
        }
        Utils.hideAllSoftKeyboard(RootView, true);
        // Any earlier dialog is dismissed first, so only one progress dialog shows.
        Utils.dismissProgressDialog(progressDialog);
        progressDialog = ProgressDialog.show(activity, "", getString(R.string.loading));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        // The round state is reset before any request goes out, so replies from this round start
        // counting at zero.
        isSuccessPosted = false;
        postAnswer = 0;

        // All requests go out at once and may reply in any order; the callbacks rely on the shared
        // counter, not on order.
        for (ReviewPreset item : reviews) {
            postReviewAnswer(item);
        }
    }

    ProgressDialog progressDialog;

    private void postReviewAnswer(ReviewPreset reviewPreset){
        long answerId = -1;
        String answer = "";
        try{
            // A question with no preset options sends its typed text and no answer id. Otherwise
            // it sends the chosen option's text and id. Any exception here leaves answer as "" and
            // answerId as -1.
            int answerSize = reviewPreset.getAnswers().getData().size();
            if(answerSize == 0) {
                answer = reviewPreset.getTextAnswer();
            }else {
                ReviewAnswer reviewAnswer = reviewPreset.getAnswers().getData().get(reviewPreset.getSelectedAnswer());
                answer = reviewAnswer.getAnswer();
                answerId = reviewAnswer.getId();
            }
        }catch (Exception ee){}

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("eventId", String.valueOf(event.getId()))
                .addFormDataPart("eventReviewPresetQuestionId", String.valueOf(reviewPreset.getId()))
                .addFormDataPart("question", reviewPreset.getQuestion())
                .addFormDataPart("answer", answer);
        // When answerId is -1 the answer-id part is left out of the form.
        if(answerId > -1){ builder.addFormDataPart("eventReviewPresetQuestionAnswerId", String.valueOf(answerId)); }

        final RequestBody body = builder.build();
        // The answers are not cancelled with the page, so none is lost; an answer that comes after
        // the view has gone changes nothing on screen.
        RestClientUtils.post(activity,"event-review-user-answers", body, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("REVIEW ANSWER Failed String, response:"+e);
                if(getView() == null) return;
                postAnswer++;
                // The connection alert waits for the last reply of the round and shows only if no
                // answer succeeded.
                if(!isSuccessPosted && postAnswer == reviews.size()){
                    Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    Utils.dismissProgressDialog(progressDialog);
                }
            }

            @Override
            public void onResponse(Call call, int code, String responseStr) {
                if(getView() == null) return;
                // Both 200 and 201 count as accepted.
                if(code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_CREATED){
                    Timber.i("REVIEW ANSWER Fetch JSONObject response:"+responseStr);
                    postAnswer++;
                    // The first accepted reply shows the alert, closes the dialog and switches to
                    // the submitted page. Later accepted replies only add to the count.
                    if(!isSuccessPosted){
                        Utils.showAlert(activity, getString(R.string.yay), getString(R.string.feedback_success), getString(R.string.ok_cool));
                        Utils.dismissProgressDialog(progressDialog);
                        isSuccessPosted = true;
                        // The posted date comes from the device clock, formatted day/month/year.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        try {
                            postedTime = getString(R.string.posted_on, dateFormat.format(new Date()));
                        }catch (Exception e){}
                        showSubmittedPage();
                    }

                }else{
                    Timber.e("REVIEW ANSWER Failed JSON, code:"+code+", response:"+responseStr);
                    postAnswer++;
                    String message = getString(R.string.error);
                    try{
                        JSONObject jsonObj = new JSONObject(responseStr);
                        // The server's message field is used when the body is JSON. Otherwise the
                        // generic error text stays.
                        message = jsonObj.optString("message", getString(R.string.error));
                    }catch (Exception e){}

                    // Only the message from the last reply of a fully failed round is shown.
                    if(!isSuccessPosted && postAnswer == reviews.size()){
                        Utils.showAlert(activity, "", message);
                        Utils.dismissProgressDialog(progressDialog);
                    }
                }
            }
        });
    }

    @OnClick(R.id.txtDidntMakeIt)
    public void onDidntMakeIt() {
    }

    @Override
    public void onSelect(ReviewPreset item) {

    }

    @Override
    public void onChooseOption(int position, boolean isSelected, ReviewAnswer item) {
        Timber.d("POS "+position+" isSelected "+ isSelected+ " item "+ item);

        // The option's position is found by matching ids in the question's option list. No match
        // leaves -1, which onSubmit treats as unanswered unless text was typed.
        ReviewPreset reviewPreset = reviews.get(position);
        int selectedAnswerPos = -1;

        try{
            for (int i = 0; i < reviewPreset.getAnswers().getData().size(); i++) {
                ReviewAnswer reviewAnswer = reviewPreset.getAnswers().getData().get(i);
                if(reviewAnswer.getId() == item.getId()){
                    selectedAnswerPos = i;
                    break;
                }
            }
        }catch (Exception ee){}

        Timber.d("selectedAnswerPos "+ selectedAnswerPos);
        reviewPreset.setSelectedAnswer(selectedAnswerPos);
        reviews.set(position, reviewPreset);
        // The whole list is rebound so each row shows its current choice.
        adapter.setData(reviews);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onText(int position, String text) {
        Timber.d("POS "+position+ " text "+ text);
        ReviewPreset reviewPreset = reviews.get(position);
        // The text is also copied into postedTextAnswer. The submitted page therefore quotes the
        // most recently typed text from any question.
        reviewPreset.setTextAnswer(text);
        reviews.set(position, reviewPreset);
        postedTextAnswer = text;
        // Unlike onChooseOption, this does not call notifyDataSetChanged, so rows are not rebound
        // on each text change.
        adapter.setData(reviews);
    }
}
