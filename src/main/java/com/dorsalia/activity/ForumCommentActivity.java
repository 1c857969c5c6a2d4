/*
 * Shows the comments of one event session as a paged list, newest first, and lets the user post a
 * text or GIF comment. onCreate reads the Event and EventSession from the intent extras, sets up
 * the views and fetches page 1. Scrolling near the end fetches the next page while page is below
 * totalPage, and a pull refresh or a matching ForumCommentEvent restarts from page 1. The page,
 * totalPage, isRequest and isPullRefresh fields are shared by these paths and reset in both
 * response callbacks. Sending adds the comment to the list at once, then uploads it and posts a
 * ForumLoadEvent once the server accepts it.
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

import com.dorsalia.adapter.CommentAdapter;
import com.dorsalia.data.Comment;
import com.dorsalia.data.CommentResponse;
import com.dorsalia.data.Event;
import com.dorsalia.data.EventSession;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.User;
import com.dorsalia.event.ForumCommentEvent;
import com.dorsalia.event.ForumLoadEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Serves as the adapter's listener and the swipe-refresh listener; onSelect is left empty.
 */
public class ForumCommentActivity extends BaseActivity
        implements CommentAdapter.AdapterListener, SwipeRefreshLayout.OnRefreshListener{
    @BindView(R.id.RootView) ViewGroup RootView;
    @BindView(R.id.txtToolbarTitle) TextView txtToolbarTitle;
    @BindView(R.id.recyclerView) SimpleRecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.progressbar) CrystalPreloader progressbar;
    @BindView(R.id.LayoutToolbar) ViewGroup LayoutToolbar;
    @BindView(R.id.LayoutEmptyState) ViewGroup LayoutEmptyState;
    @BindView(R.id.txtEmptyState) TextView txtEmptyState;
    @BindView(R.id.imgEmptyState) ImageView imgEmptyState;

    @BindView(R.id.imgBackSend) ImageView imgBackSend;
    @BindView(R.id.txtGif) TextView txtGif;
    @BindView(R.id.LayoutImageComment) ViewGroup LayoutImageComment;
    @BindView(R.id.imgComment) ImageView imgComment;
    @BindView(R.id.txtComment) EditText txtComment;

    /**
     * The list shown by the adapter: it is cleared only by a successful pull refresh, grows with
     * each page and with onSend at index 0, and loses an entry when its upload fails.
     */
    private ArrayList<Comment> comments = new ArrayList<>();
    private CommentAdapter adapter;

    //Controls
    int page = 1;
    /**
     * Page count from the last parsed response; it is 0 until then, so onLoadMore cannot fire,
     * because page 1 is not below 0.
     */
    long totalPage = 0;
    int limit = 20;
    int loadMoreThreshold = 2;
    /**
     * Set only by onRefresh and cleared in every callback; while true, the full-screen progress
     * bar stays hidden and a successful response clears the old rows before adding page 1.
     */
    boolean isPullRefresh = false;
    /**
     * True while a GET is outstanding, so onLoadMore cannot start a second page request on top of
     * it.
     */
    boolean isRequest = false;
    /**
     * The running GET, cancelled by a refresh so that an older page cannot land after it.
     */
    Call loadCall;
    /**
     * Theme colour as an ARGB int, used for the toolbar, the GIF label and the active send button;
     * it stays 0 if the theme colour cannot be parsed.
     */
    int themeColor;

    Event event;
    EventSession eventSession;

    /**
     * Request code that onActivityResult uses to pick out the GIF picker's result.
     */
    private static final int GIF_RESULT = 1111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_comment);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; in between, onLoadForumComment receives
        // each ForumCommentEvent on the main thread.
        EventBus.getDefault().register(this);

        // initView and loadData both need event and eventSession, so the starting intent must
        // carry both extras.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            event = (Event) bundle.getSerializable("event");
            eventSession = (EventSession) bundle.getSerializable("eventSession");
        }

        // initView must run first, because loadData and its callbacks use the adapter, the
        // listeners and the views it sets up.
        initView();        // Load UI
        loadData();        // Load data
    }

    private void initView() {
        txtToolbarTitle.setText(getString(R.string.comments));
        txtEmptyState.setText(getString(R.string.no_comment_data));
        imgEmptyState.setImageResource(R.mipmap.no_comment);

        // The adapter is given this activity's own comments list, and setData is called again
        // after each change to it.
        adapter = new CommentAdapter(activity, recyclerView, comments);
        adapter.setListener(this);
        recyclerView.setAutoLoadMoreThreshold(loadMoreThreshold);
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(SimpleRecyclerView recyclerView) {
                // Skipped while a request runs, before the first page has arrived, and on the last
                // page; with totalPage 3, pages 2 and 3 are fetched and then loading stops.
                if(!isRequest && comments.size() != 0 && page < totalPage) {
                    page++;
                    loadData();
                }
            }
        });

        // The send button starts grey because there is no text and no GIF yet.
        ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.grey1));
        imgBackSend.setImageDrawable(cd);
        // Any exception here is only printed, which leaves the layout's toolbar colour and
        // themeColor at 0.
        try {
            themeColor = Color.parseColor(Utils.getParseColor(event.getThemeColor()));
            LayoutToolbar.setBackgroundColor(themeColor);
            txtGif.setTextColor(themeColor);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each edit checks again whether the send button should look active.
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

    /**
     * Paints the send background in the theme colour when there is text or a chosen GIF, and grey
     * otherwise; this changes only the look, since onSend checks the same condition itself.
     */
    private void checkValidComment() {
        String text = txtComment.getText().toString();
        ColorDrawable cd = null;
        if(text.length() > 0 || imageUrlComment.length() > 0) {
            cd = new ColorDrawable(themeColor);
        } else {
            cd = new ColorDrawable(getResources().getColor(R.color.grey1));
        }
        imgBackSend.setImageDrawable(cd);
    }

    private void loadData() {
        // The full-screen progress bar is shown only for a first page that was not pulled; a pull
        // refresh shows the swipe spinner instead, and later pages show the list's load-more
        // indicator.
        if(!isPullRefresh && page == 1) progressbar.setVisibility(View.VISIBLE);
        isRequest = true;
        if(comments.size() > 0) recyclerView.setLoadingMore(true);

        // Asks for one page of this session's comments, with user.profile included, sorted by
        // createdAt from newest to oldest.
        HashMap<String, String> params = new HashMap<>();
        params.put("eventSessionId", String.valueOf(eventSession.getId()));
        params.put("include", "user.profile");
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        params.put("sort", "-createdAt");

        // The Call is kept so onRefresh can cancel it. Every path in the callback must reset
        // isRequest, isPullRefresh and the indicators, or load-more stays blocked.
        loadCall = RestClientUtils.get("event-session-comments", params, false, new HttpCallback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Timber.e("EVENT SESSION COMMENT Failed String, response:" + e);
                Utils.showAlert(activity, getString(R.string.err_connect_title),
                        getString(R.string.err_connect_desc));
                // A failed next page is asked again on the next scroll.
                if(page > 1) page--;

                progressbar.setVisibility(View.GONE);
                // The empty state appears only when nothing is shown yet, so rows already on
                // screen stay visible after a failed next page.
                if(comments.size() == 0) LayoutEmptyState.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setLoadingMore(false);
                isPullRefresh = false;
                isRequest = false;
            }

            @Override
            public void onResponse(Call call, final int statusCode, final String responseStr) {
                if(statusCode == HttpURLConnection.HTTP_OK) {
                    Timber.i("EVENT SESSION COMMENT Fetch JSONObject response:" + responseStr);

                    // Old rows are dropped only once a refresh succeeds, so a failed refresh keeps
                    // the current list.
                    if(isPullRefresh && comments != null) comments.clear();

                    Gson gson = new Gson();
                    ArrayList<Comment> currData = new ArrayList<>();
                    // If parsing throws, the error is only printed, and totalPage keeps its old
                    // value unless the body parsed as far as the pagination meta.
                    try {
                        CommentResponse commentResponse = gson.fromJson(responseStr, CommentResponse.class);
                        currData = new ArrayList<>(commentResponse.getData());
                        comments.addAll(currData);
                        totalPage = commentResponse.getMeta().getPagination().getTotalPages();
                    } catch (Exception e) { e.printStackTrace(); }
                    // Notified whatever the size, so a refresh that comes back empty clears the rows.
                    adapter.setData(comments);
                    adapter.notifyDataSetChanged();

                    if(comments.size() > 0) {
                        LayoutEmptyState.setVisibility(View.GONE);
                    } else {
                        LayoutEmptyState.setVisibility(View.VISIBLE);
                    }

                    // Push back to Forum
                    MainApp.saveSessionNewComment(eventSession.getId(), 0);
                    // Stores 0 for this session through MainApp.saveSessionNewComment and tells
                    // other subscribers the comments were loaded; this activity's own handler
                    // ignores the event because fromOutside is false.
                    EventBus.getDefault().post(new ForumCommentEvent(eventSession.getId(), true, false));

                    progressbar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    recyclerView.setLoadingMore(false);
                    isPullRefresh = false;
                    isRequest = false;
                } else {
                    Timber.e("EVENT SESSION COMMENT Failed JSON, code:" + statusCode + ", response:" + responseStr);
                    Utils.showAlert(activity, getString(R.string.err_connect_title),
                            getString(R.string.err_connect_desc));
                    if(page > 1) page--;

                    progressbar.setVisibility(View.GONE);
                    if(comments.size() == 0) LayoutEmptyState.setVisibility(View.VISIBLE);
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
        // Opens the GIF picker activity; its URI comes back in onActivityResult under GIF_RESULT.
        Intent intent = new Intent(activity, com.ixdarex.activity.MainActivity.class);
        startActivityForResult(intent, GIF_RESULT);
    }

    /**
     * URL of the chosen GIF, or empty when none; onSend sends it as giphyUrl, and an empty value
     * there still counts as a text-only comment.
     */
    String imageUrlComment = "";
    @OnClick(R.id.imgCloseImage)
    public void onCloseImage() {
        // onSend calls this too, to clear the chosen GIF once an upload has started.
        imageUrlComment = "";
        LayoutImageComment.setVisibility(View.GONE);
        checkValidComment();
    }

    /**
     * The comment is added locally at the top before the upload. If the upload fails, the local
     * entry is removed again and the user is told; ForumLoadEvent is posted only on 200 or 201.
     */
    @OnClick(R.id.LayoutSend)
    public void onSend() {
        String commentStr = txtComment.getText().toString();
        // Nothing is sent when both the text and the GIF are empty, which matches the grey send
        // button.
        if(commentStr.length() == 0 && imageUrlComment.length() == 0) return;
        Utils.hideAllSoftKeyboard(RootView, true);

        User user = new User();
        user.setData(MainApp.getUserData());

        // Add new comment to Forum
        Comment commentObj = new Comment();
        commentObj.setUser(user);
        commentObj.setUserId(MainApp.getCurrentUserId());
        commentObj.setComment(commentStr);
        commentObj.setGiphyUrl(imageUrlComment);
        commentObj.setEventSessionId(eventSession.getId());
        commentObj.setCreatedAt(Utils.getFormattedEventDate(new Date()));
        commentObj.setUpdatedAt(Utils.getFormattedEventDate(new Date()));
        // Index 0 puts it first, matching the newest-first order of the loaded pages.
        comments.add(0, commentObj);
        adapter.setData(comments);
        adapter.notifyDataSetChanged();

        if(comments.size() > 0) {
            LayoutEmptyState.setVisibility(View.GONE);
        } else {
            LayoutEmptyState.setVisibility(View.VISIBLE);
        }

        // Upload comment to Forum
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("eventSessionId", String.valueOf(eventSession.getId()))
                .addFormDataPart("userId", String.valueOf(MainApp.getCurrentUserId()))
                .addFormDataPart("comment", commentStr)
                .addFormDataPart("giphyUrl", imageUrlComment)
                .build();
        // Sends the same text and GIF URL as multipart form fields. commentObj is captured, so
        // each failure path removes exactly this local entry.
        RestClientUtils.post(activity, "event-session-comments", body, new HttpCallback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Timber.e("SEND COMMENT Failed String, response:" + e);
                comments.remove(commentObj);
                adapter.notifyDataSetChanged();
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
            }

            @Override
            public void onResponse(Call call, final int statusCode, final String responseStr) {
                // Both 200 and 201 count as success, and the local entry stays in the list as it
                // was built.
                if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED) {
                    Timber.i("SEND COMMENT Fetch JSONObject response:" + responseStr);

                    // Push back to Forum
                    EventBus.getDefault().post(new ForumLoadEvent(true));
                } else {
                    Timber.e("SEND COMMENT Failed JSON, code:" + statusCode + ", response:" + responseStr);
                    comments.remove(commentObj);
                    adapter.notifyDataSetChanged();
                    // This alert takes its message from the response body through
                    // Utils.getErrorMessage and has an empty title.
                    Utils.showAlert(activity, "", Utils.getErrorMessage(activity, responseStr));
                }
            }
        });

        // The input and the GIF are cleared as soon as the upload starts, without waiting for the
        // reply; the text change and onCloseImage both turn the send button grey again.
        txtComment.setText("");
        onCloseImage();
    }

    /**
     * Needed by CommentAdapter.AdapterListener; selecting a comment has no effect here.
     */
    @Override
    public void onSelect(final Comment item) {
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops ForumCommentEvent delivery to an activity
        // that is going away.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadForumComment(ForumCommentEvent event) {
        // Refreshes only for refresh events raised from elsewhere for this same session; the
        // events this activity posts itself carry fromOutside false.
        if(event.getIsRefresh() && event.getFromOutside() && (eventSession.getId() == event.getEventSessionId())) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 with totalPage 0 also blocks load-more until the refresh response
        // sets the real page count. A GET still running is cancelled, so its page cannot land
        // after the refreshed one.
        isPullRefresh = true;
        page = 1;
        totalPage = 0;
        // The older GET may otherwise finish after the refreshed page and change page, the rows or
        // the flags.
        if(loadCall != null) loadCall.cancel();
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, another request code, or a result without a URI (the exception is
        // swallowed) keeps the current GIF choice.
        if ( requestCode == GIF_RESULT && resultCode == RESULT_OK ) { // Get Gif
            String imageUrl = "";
            try {
                imageUrl = data.getData().toString();
            } catch (Exception e) { }

            if(imageUrl.length() > 0) {
                imageUrlComment = imageUrl;
                LayoutImageComment.setVisibility(View.VISIBLE);
                GlideApp.with(activity).load(imageUrl).into(imgComment);
            }
            checkValidComment();
        }
    }
}
