/*
 * Lists the comments on one photo gallery entry, page by page, and lets the user post a text
 * comment with an optional image picked on another screen. onCreate reads the event and
 * photoGallery from the intent extras. initView wires the adapter, load-more, pull-to-refresh and
 * the text watcher, and loadData fetches a page from the event-gallery-comments endpoint. The
 * paging state (page, totalPage, isRequest, isPullRefresh) is shared by loadData, its callbacks,
 * the load-more listener and onRefresh. Sending adds the comment to the list at once and posts it
 * as a multipart form, and the send button's colour shows whether there is anything to send.
 */
package com.dorsalia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.adapter.PhotoCommentAdapter;
import com.dorsalia.data.Event;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.PhotoGallery;
import com.dorsalia.data.PhotoGalleryComment;
import com.dorsalia.data.PhotoGalleryCommentResponse;
import com.dorsalia.data.User;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.module.GlideApp;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.gson.Gson;
import com.jaychang.srv.OnLoadMoreListener;
import com.jaychang.srv.SimpleRecyclerView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import timber.log.Timber;

public class PhotoCommentActivity extends BaseActivity implements PhotoCommentAdapter.AdapterListener, SwipeRefreshLayout.OnRefreshListener {

    //BIND VIEW
    @BindView(R.id.RootView)
    ViewGroup RootView;
    @BindView(R.id.recyclerView)
    SimpleRecyclerView recyclerView;
    @BindView(R.id.progressbar)
    CrystalPreloader progressbar;
    @BindView(R.id.LayoutToolbar)
    ViewGroup LayoutToolbar;
    @BindView(R.id.LayoutEmptyState)
    ViewGroup LayoutEmptyState;
    @BindView(R.id.LayoutImageComment)
    ViewGroup LayoutImageComment;
    @BindView(R.id.imgComment)
    ImageView imgComment;
    @BindView(R.id.imgBackSend)
    ImageView imgBackSend;
    @BindView(R.id.txtToolbarTitle)
    TextView txtToolbarTitle;
    @BindView(R.id.txtEmptyState)
    TextView txtEmptyState;
    @BindView(R.id.imgEmptyState)
    ImageView imgEmptyState;
    @BindView(R.id.txtGif)
    TextView txtGif;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.txtComment)
    EditText txtComment;

    Event event;
    PhotoGallery photoGallery;
    /**
     * Request code for the image picker; onActivityResult acts only on results that carry this
     * code.
     */
    private static final int GIF_RESULT = 1111;

    private PhotoCommentAdapter adapter;
    private ArrayList<PhotoGalleryComment> comments = new ArrayList<>();

    /**
     * One-based number of the page being requested; totalPage comes from the pagination metadata
     * of the last successful response.
     */
    int page = 1;
    long totalPage = 0;
    int limit = 20;
    int loadMoreThreshold = 2;
    boolean isPullRefresh = false;
    /**
     * True while a fetch is outstanding; the load-more listener checks it so that scrolling cannot
     * start a second request.
     */
    boolean isRequest = false;
    int themeColor;
    /**
     * URL of the attached image, or empty when there is none; it counts as content to send, just
     * as typed text does.
     */
    String imageUrlComment = "";
    /**
     * The running fetch, cancelled by a refresh so that an older page cannot land after it.
     */
    Call loadCall;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_comment);
        ButterKnife.bind(this);

        //FETCH BUNDLE
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            event = (Event) bundle.getSerializable("event");
            photoGallery = (PhotoGallery) bundle.getSerializable("photoGallery");
        }

        //INIT VIEW
        initView();
        // photoGallery must be present in the extras, because loadData reads its id straight away.
        loadData();

    }

    private void initView() {
        txtToolbarTitle.setText(getString(R.string.photo_comments));
        txtEmptyState.setText(getString(R.string.no_comment_data));
        imgEmptyState.setImageResource(R.mipmap.no_comment);

        adapter = new PhotoCommentAdapter(activity, recyclerView, comments);
        adapter.setListener(this);
        recyclerView.setAutoLoadMoreThreshold(loadMoreThreshold);
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(SimpleRecyclerView recyclerView) {
                // Load-more is refused while a request is running, before any comment has arrived,
                // and once the last page has been reached. For example, with totalPage 3,
                // scrolling asks for pages 2 and 3; after that the test 3 < 3 fails and no more
                // requests are made.
                if (!isRequest
                        && comments.size() != 0
                        && (page < totalPage)) {
                    page++;
                    loadData();
                }
            }
        });

        // The send button starts grey, and checkValidComment switches it to the theme colour once
        // there is text or an image.
        ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.grey1));
        imgBackSend.setImageDrawable(cd);
        try{
            // If event is null or its colour cannot be parsed, the exception is printed, the
            // toolbar and GIF label keep their layout colours, and themeColor stays 0.
            themeColor= Color.parseColor(Utils.getParseColor(event.getThemeColor()));
            LayoutToolbar.setBackgroundColor(themeColor);
            txtGif.setTextColor(themeColor);
        }catch (Exception e){
            e.printStackTrace();
        }
        txtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                checkValidComment();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void checkValidComment(){
        String comment = txtComment.getText().toString();
        ColorDrawable cd;
        // Uses the same test as onSend, so the button is coloured exactly when a tap would send
        // something.
        if (comment.length()>0 || imageUrlComment.length()>0) {
            cd = new ColorDrawable(themeColor);
        } else {
            cd = new ColorDrawable(getResources().getColor(R.color.grey1));
        }
        imgBackSend.setImageDrawable(cd);
    }

    private void loadData() {
        // The full-screen progress bar appears only for the first page when no pull-to-refresh is
        // running; later pages use the list's load-more indicator, and a refresh uses the swipe
        // spinner.
        if (!isPullRefresh && page == 1) { progressbar.setVisibility(View.VISIBLE); }

        isRequest = true;
        if (comments.size() > 0) { recyclerView.setLoadingMore(true);}

        // Comments are requested newest first, limit per page, with each comment's user profile
        // included.
        HashMap<String, String> params = new HashMap<>();
        params.put("eventGalleryId", String.valueOf(photoGallery.getId()));
        params.put("include", "user.profile");
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        params.put("sort", "-createdAt");

        loadCall = RestClientUtils.get("event-gallery-comments", params, false, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("PHOTO COMMENT Failed String, response:" + e);
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                // A failed next page is asked again on the next scroll.
                if (page > 1) page--;
                progressbar.setVisibility(View.GONE);
                // Rows from earlier pages stay visible after a failure; the empty state appears
                // only if nothing has loaded so far.
                if (comments.size() == 0) LayoutEmptyState.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingMore(false);
                isPullRefresh = false;
                isRequest = false;
            }

            @Override
            public void onResponse(Call call, int statusCode, String responseStr) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Timber.i("PHOTO COMMENT Fetch JSONObject response:" + responseStr);
                    // The old rows are cleared only when a refresh succeeds, so a failed refresh
                    // leaves the previous list on screen.
                    if (isPullRefresh && comments != null) {
                        comments.clear();
                    }

                    Gson gson = new Gson();
                    ArrayList<PhotoGalleryComment> currData = new ArrayList<>();
                    // A body that fails to parse is printed and skipped. The list then keeps
                    // whatever it already held, and the UI is still reset below.
                    try {
                        PhotoGalleryCommentResponse commentResponse = gson.fromJson(responseStr, PhotoGalleryCommentResponse.class);
                        currData = new ArrayList<>(commentResponse.getData());
                        comments.addAll(currData);
                        totalPage = commentResponse.getMeta().getPagination().getTotalPages();
                    } catch (Exception e) { e.printStackTrace();}

                    // Notified whatever the size, so a refresh that comes back empty clears the rows.
                    adapter.setData(comments);
                    adapter.notifyDataSetChanged();
                    if (comments.size() > 0) {
                        LayoutEmptyState.setVisibility(View.GONE);
                    } else {
                        LayoutEmptyState.setVisibility(View.VISIBLE);
                    }
                    progressbar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    recyclerView.setLoadingMore(false);
                    isPullRefresh = false;
                    isRequest = false;

                } else {
                    Timber.e("PHOTO COMMENT Failed JSON, code:" + statusCode + ", response:" + responseStr);
                    Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    // A status other than 200 is handled like a network failure: the page step is
                    // undone, and every loading indicator and flag is reset so that the next
                    // scroll or refresh can run.
                    if (page > 1) page--;
                    progressbar.setVisibility(View.GONE);
                    if (comments.size() == 0) LayoutEmptyState.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                    recyclerView.setLoadingMore(false);
                    isPullRefresh = false;
                    isRequest = false;
                }
            }
        });
    }

    @OnClick(R.id.btnBack)
    public void onBack() {
        onBackPressed();
    }

    @OnClick(R.id.txtGif)
    public void onGif() {
        Intent intent = new Intent(activity, com.ixdarex.activity.MainActivity.class);
        startActivityForResult(intent,GIF_RESULT);
    }

    @OnClick(R.id.imgClose)
    public void onCloseImage(){
        imageUrlComment="";
        LayoutImageComment.setVisibility(View.GONE);
        checkValidComment();
    }

    @OnClick(R.id.imgBackSend)
    public void onSend() {
        final String commentStr = txtComment.getText().toString();
        // With neither text nor an image attached, the tap does nothing.
        if(commentStr.length()==0 && imageUrlComment.length()==0) {
            //DO NOTHING
        } else {
            Utils.hideAllSoftKeyboard(RootView,true);
            User user = new User();
            // The local copy uses the cached current user and the present time, formatted like
            // event dates, so it can be shown before the server has stored it.
            user.setData(MainApp.getUserData());
            PhotoGalleryComment commentObj = new PhotoGalleryComment();
            commentObj.setUser(user);
            commentObj.setUserId(MainApp.getCurrentUserId());
            commentObj.setComment(commentStr);
            commentObj.setGiphyUrl(imageUrlComment);
            commentObj.setEventGalleryId(photoGallery.getId());
            commentObj.setCreatedAt(Utils.getFormattedEventDate(new Date()));
            commentObj.setUpdatedAt(Utils.getFormattedEventDate(new Date()));
            // The comment is inserted at the top before the server answers, with the local user
            // and timestamps. If the post fails, it is removed again and the user is told.
            comments.add(0, commentObj);
            adapter.setData(comments);
            adapter.notifyDataSetChanged();
            if (comments.size() > 0) {
                LayoutEmptyState.setVisibility(View.GONE);
            } else {
                LayoutEmptyState.setVisibility(View.VISIBLE);
            }
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("eventGalleryId", String.valueOf(photoGallery.getId()))
                    .addFormDataPart("userId", String.valueOf(MainApp.getCurrentUserId()))
                    .addFormDataPart("comment", commentStr)
                    .addFormDataPart("giphyUrl", imageUrlComment)
                    .build();

            RestClientUtils.post(activity, "event-gallery-comments", body, new HttpCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Timber.e("SEND COMMENT Failed String, response:" + e);
                    // remove(commentObj) finds the exact object added above, even if other rows
                    // have been loaded in the meantime.
                    comments.remove(commentObj);
                    adapter.notifyDataSetChanged();
                    Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                }

                @Override
                public void onResponse(Call call, int statusCode, String responseStr) {
                    // Both 200 and 201 count as success; the local copy is kept as it is and is
                    // not replaced by the server's version.
                    if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED) {
                        Timber.i("SEND COMMENT Fetch JSONObject response:" + responseStr);
                    } else {
                        Timber.e("SEND COMMENT Failed JSON, code:" + statusCode + ", response:" + responseStr);
                        comments.remove(commentObj);
                        adapter.notifyDataSetChanged();
                        Utils.showAlert(activity, "", Utils.getErrorMessage(activity, responseStr));
                    }
                }
            });

            // Clearing runs right after the request is started, not when it finishes. commentStr
            // and the image URL have already been copied into the body and the local comment, so
            // clearing does not change what is sent. onCloseImage also turns the button grey
            // again.
            txtComment.setText("");
            onCloseImage();

        }

    }

    @Override
    public void onSelect(PhotoGalleryComment item) {

    }

    @Override
    public void onRefresh() {
        isPullRefresh = true;
        page = 1;
        // Resetting totalPage blocks load-more until the first page returns. A fetch still running
        // is cancelled, so its page cannot land after the refreshed one.
        totalPage = 0;
        if (loadCall != null) loadCall.cancel();
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with another request code, is ignored.
        if (requestCode == GIF_RESULT && resultCode == RESULT_OK) {
            String imageUrl = "";
            // A missing intent or URI leaves imageUrl empty, so any image already attached stays
            // as it was.
            try{ imageUrl = data.getData().toString(); }catch (Exception e){}
            if(imageUrl.length()>0){
                imageUrlComment = imageUrl;
                LayoutImageComment.setVisibility(View.VISIBLE);
                // Glide loads the picked URL into the preview; the preview is shown and the URL is
                // kept for the next send.
                GlideApp.with(activity)
                        .load(imageUrl)
                        .into(imgComment);}
            // Runs even when no URL came back, so the send button's colour is brought up to date
            // either way.
            checkValidComment();
        }
    }
}
