/*
 * Shows the forum list for one event: its sessions ordered by newest comment, each later filled in
 * with the distinct users who commented on it. Sessions come from the intent extras when a
 * non-empty list is passed, otherwise from the event's sessions endpoint. Either way the list is
 * sorted and handed to ForumAdapter. One comment request per session then fills in that session's
 * commenter list. EventBus refresh events re-run the commenter requests or the whole session
 * fetch. Tapping a session opens ForumCommentActivity with the event and that session.
 */
package com.dorsalia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.adapter.ForumAdapter;
import com.dorsalia.data.AttendancesData;
import com.dorsalia.data.Comment;
import com.dorsalia.data.CommentData;
import com.dorsalia.data.CommentResponse;
import com.dorsalia.data.Event;
import com.dorsalia.data.EventSession;
import com.dorsalia.data.EventSessionResponse;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.User;
import com.dorsalia.event.ForumCommentEvent;
import com.dorsalia.event.ForumLoadEvent;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.gson.Gson;
import com.jaychang.srv.SimpleRecyclerView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class ForumActivity extends BaseActivity implements ForumAdapter.AdapterListener {

  @BindView(R.id.txtToolbarTitle)
  TextView txtToolbarTitle;
  @BindView(R.id.recyclerView)
  SimpleRecyclerView recyclerView;
  @BindView(R.id.progressbar)
  CrystalPreloader progressbar;
  @BindView(R.id.LayoutToolbar)
  ViewGroup LayoutToolbar;
  @BindView(R.id.LayoutEmptyState)
  ViewGroup LayoutEmptyState;
  @BindView(R.id.txtEmptyState)
  TextView txtEmptyState;


  /**
   * One list shared by every step: sorted in place, cleared and refilled on refetch, and indexed
   * by position when commenter lists arrive.
   */
  private ArrayList<EventSession> eventSessions = new ArrayList<>();
  private ForumAdapter adapter;

  /**
   * Comes only from the "event" extra and is read by initView, loadEventSession, the commenter
   * grouping and onSelect.
   */
  Event event;

  // ================================
  // Override Core Activity Method
  // ================================

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_forum);
    ButterKnife.bind(this);
    // Registered before loading starts, so refresh events arrive for the activity's whole life;
    // onDestroy unregisters it.
    EventBus.getDefault().register(this);

    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      event = (Event) bundle.getSerializable("event");
      eventSessions = (ArrayList<EventSession>) bundle.getSerializable("eventSessions");

      // Without an "eventSessions" extra the cast yields null. An empty list is substituted so
      // that loadData falls through to the network fetch.
      if (eventSessions == null) {
        eventSessions = new ArrayList<>();
      }
    }

    initView();
    loadData();
  }

  // ================================
  // Activity Method
  // ================================

  private void initView() {
    txtToolbarTitle.setText(getString(R.string.forum));
    txtEmptyState.setText(getString(R.string.empty_forum));

    // ADAPTER
    adapter = new ForumAdapter(activity, recyclerView, eventSessions);
    adapter.setListener(this);

    // The theme color is normalised by Utils.getParseColor and then parsed. Any exception is
    // caught, and the toolbar keeps its layout color.
    try {
      String colorStr = Utils.getParseColor(event.getThemeColor());
      int themeColor = Color.parseColor(colorStr);
      LayoutToolbar.setBackgroundColor(themeColor);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void loadData() {

    // A non-empty list from the extras is shown at once, and only its commenters are fetched; an
    // empty list triggers a full session fetch.
    if ((eventSessions != null) && (eventSessions.size() > 0)) {
      orderEventSessionByCommentTime();
      adapter.setData(eventSessions);
      adapter.notifyDataSetChanged();

      loadAllAttendanceComment();
    } else {
      loadEventSession();
    }
  }

  private void loadEventSession() {
    progressbar.setVisibility(View.VISIBLE);

    // HIT API
    HashMap<String, String> params = new HashMap<String, String>();
    // Each session comes with at most three comments, newest first. orderEventSessionByCommentTime
    // relies on this when it reads the first comment as the latest.
    params.put("include", "event,venueRoom.venue,bookmarks,performers:sort(name),comments:sort(-createdAt):limit(3),comments.user.profile");
    // The large limit asks for the sessions in a single response. The sort parameter orders them
    // by start date before the local re-sort.
    params.put("limit", "99999");
    params.put("sort", "startDate");

    // HIT API
    RestClientUtils.get(String.format("events/%1$d/sessions", event.getId()), params, new HttpCallback() {
      @Override
      public void onFailure(Call call, IOException e) {
        Timber.e("EVENT SESSION Failed String, response:" + e);

        Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));

        progressbar.setVisibility(View.GONE);
        LayoutEmptyState.setVisibility(View.VISIBLE);
      }

      @Override
      public void onResponse(Call call, int statusCode, String responseStr) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
          Timber.i("EVENT SESSION Fetch JSONObject response:" + responseStr);

          if (eventSessions != null) {
            // The list is cleared before parsing, so a body that fails to parse leaves it empty
            // and the empty state shows.
            eventSessions.clear();
          }

          Gson gson = new Gson();
          ArrayList<EventSession> currData = new ArrayList<>();
          try {
            EventSessionResponse eventResponse = gson.fromJson(responseStr, EventSessionResponse.class);
            currData = new ArrayList<EventSession>(eventResponse.getData());

            eventSessions.addAll(currData);
          } catch (Exception e) {
            e.printStackTrace();
          }

          // SET DATA
          if (eventSessions.size() > 0) {
            orderEventSessionByCommentTime();
            adapter.setData(eventSessions);
            adapter.notifyDataSetChanged();

            loadAllAttendanceComment();
          }
          // This check covers both a response with no sessions and a parse failure; either way the
          // empty-state view is shown.
          if (eventSessions.size() > 0) {
            LayoutEmptyState.setVisibility(View.GONE);
          } else {
            LayoutEmptyState.setVisibility(View.VISIBLE);
          }
          progressbar.setVisibility(View.GONE);

        } else {
          Timber.e("EVENT SESSION Failed JSON, code:" + statusCode + ", response:" + responseStr);
          Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));

          progressbar.setVisibility(View.GONE);
          LayoutEmptyState.setVisibility(View.VISIBLE);
        }
      }
    });

  }

  private void orderEventSessionByCommentTime(){
    // Sorts newest comment first. A session without comments counts as time 0 and sinks to the
    // end: latest comments at 200 and 100 plus one session with none sort as 200, 100, then the
    // empty one. Collections.sort is stable, so ties keep their previous order, which after a
    // fetch is start-date order.
    Collections.sort(eventSessions, new Comparator<EventSession>() {
      @Override
      public int compare(EventSession lhs, EventSession rhs) {
        int result = 0;
        try {
          long commentTimeLhs = 0;
          long commentTimeRhs = 0;

          CommentData commentDataLhs = lhs.getComments();
          CommentData commentDataRhs = rhs.getComments();

          // If comments is null or a date fails to parse, the exception is caught and the pair
          // compares as equal.
          if (commentDataLhs.getData().size() > 0) {
            Comment commentLhs = commentDataLhs.getData().get(0); // get the top 1 comment -- latest comment because filter was applied

            commentTimeLhs = Utils.getEventDate(commentLhs.getCreatedAt()).getTime();
          }

          if (commentDataRhs.getData().size() > 0) {
            Comment commentRhs = commentDataRhs.getData().get(0); // get the top 1 comment -- latest comment because filter was applied

            commentTimeRhs = Utils.getEventDate(commentRhs.getCreatedAt()).getTime();
          }
          Timber.d("commentTimeLhs " + commentTimeLhs);
          Timber.d("commentTimeRhs " + commentTimeRhs);

          if (commentTimeRhs > commentTimeLhs) {
            result = 1;
          } else if (commentTimeRhs < commentTimeLhs) {
            result = -1;
          } else {
            result = 0;
          }

        } catch (Exception e) {
          e.printStackTrace();
        }

        return result;
      }
    });
  }

  private void loadAllAttendanceComment() {
    // Each request gets its session's index, so the response writes commenters back at the
    // position the session had when the request was sent.
    int i = 0;

    for(EventSession eventSession : eventSessions) {
      getAttendanceComment(i, eventSession.getId());

      i++;
    }

  }

  private void getAttendanceComment(final int position, long id) {
    // HIT API
    HashMap<String, String> params = new HashMap<String, String>();
    // Unlike the session fetch, this requests every comment of the session, each with its user
    // profile.
    params.put("limit", "99999");
    params.put("include", "user.profile");

    RestClientUtils.get(String.format("event-sessions/%1$d/comments", id), params, false, new HttpCallback() {
      @Override
      public void onFailure(Call call, IOException e) {
        // A failed commenter request is only logged, and that session keeps whatever commenter
        // list it had.
        Timber.e("EVENT SESSION COMMENT Failed String, response:" + e);
      }

      @Override
      public void onResponse(Call call, int statusCode, String responseStr) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
          Timber.i("EVENT SESSION COMMENT Fetch JSONObject response:" + responseStr);

          Gson gson = new Gson();
          ArrayList<Comment> currData = new ArrayList<>();

          try {
            CommentResponse commentResponse = gson.fromJson(responseStr, CommentResponse.class);
            currData = new ArrayList<Comment>(commentResponse.getData());

          } catch (Exception e) {
            e.printStackTrace();
          }

          // SET DATA
          if (currData.size() > 0) {
            // GET ALL USER
            List<AttendancesData> attendancesDatas = new ArrayList<>();

            // Keeps one entry per user id in first-seen order: comments by users 5, 7, 5 give
            // entries for 5 and 7. The linear search makes this quadratic in the number of
            // comments.
            for(Comment comment : currData) {
              long userId = comment.getUserId();
              User user = comment.getUser();

              boolean isExist = false;
              for(AttendancesData attendancesData : attendancesDatas) {
                if (attendancesData.getUserId() == userId) { // already exist
                  isExist = true;
                  break;
                }
              }

              if (!isExist){
                AttendancesData attendancesData = new AttendancesData();
                attendancesData.setEventId(event.getId());
                attendancesData.setUserId(userId);
                attendancesData.setUser(user);

                attendancesDatas.add(attendancesData);
              }
            }

            // UPDATE
            EventSession eventSession = eventSessions.get(position);
            eventSession.setAttendancesComments(attendancesDatas);
            eventSessions.set(position, eventSession);

            adapter.setData(eventSessions);
            adapter.notifyDataSetChanged();
          }

        } else {
          Timber.e("EVENT SESSION COMMENT Failed JSON, code:" + statusCode + ", response:" + responseStr);
        }
      }
    });
  }

  @OnClick(R.id.btnBack)
  public void onBack() {
    onBackPressed();
  }

  /**
   * ForumAdapter callback for a tapped session.
   */
  @Override
  public void onSelect(EventSession item) {
    Intent intent = new Intent(activity, ForumCommentActivity.class);
    intent.putExtra("event", event);
    intent.putExtra("eventSession", item);
    startActivity(intent);
  }

  // ================================
  // Override Core Activity Method
  // ================================

  @Override
  public void onDestroy() {
    // Unregistered before super.onDestroy, so no further events reach this activity once teardown
    // starts.
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLoadForum(ForumLoadEvent event) {
    if (event.getIsRefresh()) // WE ONLY LISTEN WHEN IS REFRESH
    {
      loadAllAttendanceComment();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLoadForumComment(ForumCommentEvent event) {
    if (event.getIsRefresh()) // WE ONLY LISTEN WHEN IS REFRESH
    {
      // Ignores sessions not in this list. For a listed one, the sessions are fetched again, so
      // that the re-sort and the commenters follow their latest comments.
      boolean isSessionExist = false;

      for (EventSession eventSession : eventSessions) {
        if (eventSession.getId() == event.getEventSessionId()) {
          isSessionExist = true;
          break;
        }
      }

      // RE-ORDER
      if (isSessionExist) {
        loadEventSession();
      }
    }
  }
}
