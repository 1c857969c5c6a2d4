/*
 * Shows an event's attendees in two lists: one filled from the event's Facebook attendance
 * endpoint and one from its general attendance endpoint. onCreate reads the Event extra, builds
 * two AttendanceAdapter instances over the activity's own lists, and starts both requests without
 * waiting for either. Each callback refills its list, clears its busy flag and calls checkList.
 * checkList sets the section headers once both flags are false and tries to scroll to
 * highlightUserId. Social-media taps from either adapter come back through onSocialMediaClicked.
 */
package com.dorsalia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.adapter.AttendanceAdapter;
import com.dorsalia.data.AttendancesData;
import com.dorsalia.data.AttendancesResponse;
import com.dorsalia.data.Event;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.gson.Gson;
import com.jaychang.srv.SimpleRecyclerView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import timber.log.Timber;

public class AttendanceFBListActivity extends BaseActivity implements AttendanceAdapter.AttendanceListener {
  /**
   * Set from the "event" extra. Both requests build their paths from its id, so it must be present
   * before loadData runs.
   */
  Event event;

  @BindView(R.id.LayoutToolbar)
  ViewGroup LayoutToolbar;

  @BindView(R.id.txtToolbarTitle)
  TextView txtToolbarTitle;

  @BindView(R.id.txtFBContact)
  TextView txtFBContact;

  @BindView(R.id.txtOtherAttendees)
  TextView txtOtherAttendees;

  @BindView(R.id.recyclerView)
  SimpleRecyclerView recyclerView;

  @BindView(R.id.progressbar)
  CrystalPreloader progressbar;

  @BindView(R.id.recyclerViewFB)
  SimpleRecyclerView recyclerViewFB;

  @BindView(R.id.progressbarFB)
  CrystalPreloader progressbarFB;

  /**
   * Zero means there is no user to scroll to; highlightToUser sets it back to zero after a match.
   */
  int highlightUserId = 0;

  private AttendanceAdapter adapter, adapterFB;
  /**
   * These are the backing lists for the two adapters; each successful response clears its list and
   * refills it in place.
   */
  private ArrayList<AttendancesData> attendances = new ArrayList<>();
  private ArrayList<AttendancesData> attendancesFB = new ArrayList<>();

  /**
   * Both requests send these same page and limit values, and nothing in this class changes them.
   */
  int page = 1;
  int limit = 0;

  /**
   * Each flag is true while its request is in flight; checkList waits until both are false before
   * touching the headers.
   */
  boolean isRequest = false;
  boolean isRequestFB = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_attendance_fb_list);
    ButterKnife.bind(this);

    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      event = (Event) bundle.getSerializable("event");
    }

    initView();
    // Both requests start here, so either callback may run first and checkList must allow for the
    // other one still being busy.
    loadData();
    loadDataFB();
  }

  private void initView() {
    // The title defaults to the resource string and is replaced only when the configuration
    // supplies a non-empty attendees label; each step of the chain is null-checked.
    String toolbarTitle = getString(R.string.attendees_list);
    if (MainApp.getConfiguration() != null && MainApp.getConfiguration().getLabel() != null &&
            MainApp.getConfiguration().getLabel().getAttendeesList() != null &&
            MainApp.getConfiguration().getLabel().getAttendeesList().length() > 0) {
      toolbarTitle = MainApp.getConfiguration().getLabel().getAttendeesList();
    }
    txtToolbarTitle.setText(toolbarTitle);

    adapter = new AttendanceAdapter(activity, recyclerView, attendances);
    adapter.setListener(this);

    adapterFB = new AttendanceAdapter(activity, recyclerViewFB, attendancesFB);
    adapterFB.setListener(this);

    // Any failure reading or parsing the event theme color is caught and printed, which leaves the
    // toolbar with its layout background.
    try {
      int themeColor = Color.parseColor(Utils.getParseColor(event.getThemeColor()));
      LayoutToolbar.setBackgroundColor(themeColor);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /***** DATA *****************************************************************************************************************************************************/

  private void loadData() {
    isRequest = true;

    progressbar.setVisibility(View.VISIBLE);

    HashMap<String, String> params = new HashMap<>();
    params.put("include", "user.profile");
    params.put("page", String.valueOf(page));
    params.put("limit", String.valueOf(limit));

    // The path fills in the event id, so an id of 42 gives events/42/attendances.
    RestClientUtils.get(String.format("events/%1$d/attendances", event.getId()), params, false, new HttpCallback() {
      @Override
      public void onFailure(Call call, IOException e) {
        Timber.e("EVENT ATTENDANCE Failed String, response:" + e);

        isRequest = false;

        checkList();
        progressbar.setVisibility(View.GONE);
      }

      @Override
      public void onResponse(Call call, int statusCode, String responseStr) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
          //JSON Data
          Timber.i("EVENT ATTENDANCE Fetch JSONObject response:" + responseStr);

          isRequest = false;

          // The list is cleared before parsing, so a body that fails to parse leaves it empty.
          if (attendances != null) {
            attendances.clear();
          }

          Gson gson = new Gson();
          ArrayList<AttendancesData> currData = new ArrayList<>();
          try {
            AttendancesResponse attendancesResponse = gson.fromJson(responseStr, AttendancesResponse.class);
            currData = new ArrayList<>(attendancesResponse.getData());

            attendances.addAll(currData);
          } catch (Exception e) {
            e.printStackTrace();
          }

          // The adapter is given the list and refreshed only when at least one attendee was
          // parsed.
          if (attendances.size() > 0) {
            adapter.setData(attendances);
            adapter.notifyDataSetChanged();
          }

          checkList();
          progressbar.setVisibility(View.GONE);
        } else {
          // Any non-200 status still clears the flag and calls checkList, so the headers settle
          // and the spinner hides.
          Timber.e("EVENT ATTENDANCE Failed JSON, code:" + statusCode + ", response:" + responseStr);
          isRequest = false;

          checkList();
          progressbar.setVisibility(View.GONE);
        }
      }
    });
  }

  private void loadDataFB() {
    isRequestFB = true;

    progressbarFB.setVisibility(View.VISIBLE);

    HashMap<String, String> params = new HashMap<>();
    params.put("include", "user.profile");
    params.put("page", String.valueOf(page));
    params.put("limit", String.valueOf(limit));

    // This sends the same query as loadData to the facebook path; the third argument is true here
    // and false there.
    RestClientUtils.get(String.format("events/%1$d/attendances/facebook", event.getId()), params, true, new HttpCallback() {
      @Override
      public void onFailure(Call call, IOException e) {
        Timber.e("EVENT ATTENDANCE FB Failed String, response:" + e);

        isRequestFB = false;

        checkList();
        progressbarFB.setVisibility(View.GONE);
      }

      @Override
      public void onResponse(Call call, int statusCode, String responseStr) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
          //JSON Data
          Timber.i("EVENT ATTENDANCE FB Fetch JSONObject response:" + responseStr);

          isRequestFB = false;

          if (attendancesFB != null) {
            attendancesFB.clear();
          }

          Gson gson = new Gson();
          ArrayList<AttendancesData> currData = new ArrayList<>();
          try {
            AttendancesResponse attendancesResponse = gson.fromJson(responseStr, AttendancesResponse.class);
            currData = new ArrayList<>(attendancesResponse.getData());

            attendancesFB.addAll(currData);
          } catch (Exception e) {
            e.printStackTrace();
          }

          if (attendancesFB.size() > 0) {
            adapterFB.setData(attendancesFB);
            adapterFB.notifyDataSetChanged();
          }

          checkList();
          progressbarFB.setVisibility(View.GONE);
        } else {
          Timber.e("EVENT ATTENDANCE FB Failed JSON, code:" + statusCode + ", response:" + responseStr);
          isRequestFB = false;

          checkList();
          progressbarFB.setVisibility(View.GONE);
        }
      }
    });
  }

  /***** CALLBACK *************************************************************************************/

  @OnClick(R.id.btnBack) public void onBack() {
    onBackPressed();
  }

  @Override
  public void onSelect(AttendancesData item) {

  }

  /**
   * Reads the matching field from the item's nested user profile and hands it to a Utils helper;
   * email is sent with two empty strings after the address. Types other than these five do
   * nothing.
   */
  @Override
  public void onSocialMediaClicked(int position, AttendancesData item, int socialMediaType) {
    if (socialMediaType == AttendanceAdapter.TYPE_INSTAGRAM) {
      Utils.openInstagramProfile(activity, item.getUser().getData().getProfile().getData().getInstagramUsername());
    } else if (socialMediaType == AttendanceAdapter.TYPE_FACEBOOK) {
      Utils.openURL(activity, item.getUser().getData().getProfile().getData().getFacebookUrl());
    } else if (socialMediaType == AttendanceAdapter.TYPE_LINKEDIN) {
      Utils.openURL(activity, item.getUser().getData().getProfile().getData().getLinkedinUrl());
    } else if (socialMediaType == AttendanceAdapter.TYPE_EMAIL) {
      Utils.sendEmail(activity, item.getUser().getData().getEmail(), "", "");
    } else if (socialMediaType == AttendanceAdapter.TYPE_PHONE) {
      Utils.callPhone(activity, item.getUser().getData().getProfile().getData().getPhoneNumber());
    }
  }

  /**
   * The headers change only after both requests have finished. The Facebook header shows when that
   * list has items, and the other-attendees header only when both lists do. For example, 3
   * Facebook and 0 general attendees shows only the Facebook header. highlightToUser runs on every
   * call.
   */
  private void checkList() {
    if (!isRequestFB && !isRequest) {
      txtFBContact.setVisibility(attendancesFB.size() > 0 ? View.VISIBLE : View.GONE);
      txtOtherAttendees.setVisibility(attendances.size() > 0 && attendancesFB.size() > 0 ? View.VISIBLE : View.GONE);
    }

    highlightToUser();
  }

  /**
   * Searches the general list and then the Facebook list for the user id, and scrolls the list
   * holding the first match to that index. For example, id 7 at index 2 of the general list
   * scrolls recyclerView to 2. Resetting the id to zero makes later checkList calls skip the
   * search.
   */
  private void highlightToUser() {
    if (highlightUserId != 0) {
      int position = 0;
      for (AttendancesData attendance : attendances) {
        if (highlightUserId == attendance.getUserId()) {
          recyclerView.scrollToPosition(position);
          highlightUserId = 0;
          break;
        }
        position++;
      }

      position = 0;
      for (AttendancesData attendance : attendancesFB) {
        if (highlightUserId == attendance.getUserId()) {
          recyclerViewFB.scrollToPosition(position);
          highlightUserId = 0;
          break;
        }
        position++;
      }
    }
  }

}
