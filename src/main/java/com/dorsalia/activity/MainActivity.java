/*
 * Home screen: one pager tab per event category under a scrollable header, plus a bar with the
 * user's picture and a notification icon. onCreate registers on the EventBus, fills the bar from
 * stored user data, and requests categories, adding an EventCategoryFragment per category to the
 * pager adapter. Each resume redraws the notification icon from locally stored unread
 * notifications and handles a notification URL left in preferences. MainLoadEvent reloads the bar
 * and NotificationReadEvent sets the icon.
 */
package com.dorsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.adapter.FragmentPagerItemAdapter;
import com.dorsalia.data.EventCategory;
import com.dorsalia.data.EventCategoryResponse;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.NotificationData;
import com.dorsalia.data.UserData;
import com.dorsalia.event.MainLoadEvent;
import com.dorsalia.event.NotificationReadEvent;
import com.dorsalia.fragment.EventCategoryFragment;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.NotificationUtils;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.dorsalia.view.ProgressDialog;
import com.astuetz.PagerSlidingTabStrip;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.ScrollableLayout;

import timber.log.Timber;

public class MainActivity extends BaseActivity {
    // LAYOUT REFERENCE
    @BindView(R.id.view_pager)      ViewPager viewPager;
    @BindView(R.id.tabs)            PagerSlidingTabStrip tabs;
    @BindView(R.id.scrollable_layout)   ScrollableLayout mScrollableLayout;

    @BindView(R.id.LayoutBar)       ViewGroup LayoutBar;
    @BindView(R.id.imgUser)         ImageView imgUser;
    @BindView(R.id.imgNotif)        ImageView imgNotif;

    FragmentPagerItemAdapter tabAdapter;
    /**
     * Filled from the categories response; the pager's fragments are built from its entries.
     */
    private ArrayList<EventCategory> categories = new ArrayList<EventCategory>();
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Registered before any load and unregistered in onDestroy, so bus posts from other
        // screens reach this instance for its whole life.
        EventBus.getDefault().register(this);

        initView();
        loadData();
        loadCategoriesData();
    }

    private void initView() {
        tabAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager());

        viewPager.setAdapter(tabAdapter);
        tabs.setViewPager(viewPager);

        // The header scrolls only when the current tab's fragment can scroll in that direction.
        // Without a pager it asks about tab 0, and without an adapter it refuses.
        mScrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                final int currentItem;
                if (viewPager != null) {
                    currentItem = viewPager.getCurrentItem();
                } else {
                    currentItem = 0;
                }
                return tabAdapter != null && tabAdapter.canScrollVertically(currentItem, direction);
            }
        });
    }

    private void loadCategoriesData() {
        // The dialog is cancelable by Back only, and both callback paths dismiss it.
        progressDialog = ProgressDialog.show(MainActivity.this, "", getString(R.string.loading));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);

        HashMap<String, String> params = new HashMap<>();
        // Asks for up to 99999 categories, so they all arrive in one response.
        params.put("limit", "99999");

        RestClientUtils.get("event-categories", params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT CATEGORIES Failed String, response:" + e);
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                Utils.dismissProgressDialog(progressDialog);
            }

            @Override
            public void onResponse(Call call, int statusCode, String responseStr) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Timber.i("EVENT CATEGORIES Fetch JSONObject response:" + responseStr);

                    // Cleared before parsing, so a parse error leaves the list empty and no tabs
                    // are added.
                    if(categories != null)
                        categories.clear();

                    Gson gson = new Gson();
                    ArrayList<EventCategory> currData = new ArrayList<>();
                    try {
                        EventCategoryResponse eventCategoryResponse = gson.fromJson(responseStr, EventCategoryResponse.class);
                        currData = new ArrayList<>(eventCategoryResponse.getData());
                        categories.addAll(currData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Tabs are added only when the reply held categories. addFragment appends, so
                    // the strip and the adapter are both notified to keep titles and pages in
                    // step.
                    if(currData.size() > 0) {
                        for(EventCategory category : categories) {
                            tabAdapter.addFragment(EventCategoryFragment.newInstance(category), category.getName());
                        }

                        tabs.notifyDataSetChanged();
                        tabAdapter.notifyDataSetChanged();
                    }

                    Utils.dismissProgressDialog(progressDialog);
                } else {
                    Timber.e("EVENT CATEGORIES Failed JSON, code:" + statusCode + ", response:" + responseStr);

                    Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    Utils.dismissProgressDialog(progressDialog);
                }
            }
        });
    }

    /**
     * Any null in the userData, profile or picture chain throws into the empty catch, leaving the
     * URL empty. The bar shows only when a user token is stored, for example after LoginActivity
     * saves one.
     */
    private void loadData() {
        UserData userData = MainApp.getUserData();

        String profileImageUrl = "";
        try{profileImageUrl = userData.getProfile().getData().getProfilePictureUrl();}catch (Exception e){}

        Glide.with(MainApp.getInstance()).load(profileImageUrl).into(imgUser);

        if(MainApp.getUserToken().length() > 0) {
            LayoutBar.setVisibility(View.VISIBLE);
        } else {
            LayoutBar.setVisibility(View.GONE);
        }
    }

    /**
     * The notification icon opens NotificationActivity and the user picture opens ProfileActivity.
     */
    @OnClick({R.id.imgUser, R.id.imgNotif, R.id.imgSearch})
    public void onAction(View v) {
        switch (v.getId()) {
            case R.id.imgNotif:
                Intent notificationIntent = new Intent(activity, NotificationActivity.class);
                startActivity(notificationIntent);
                break;
            case R.id.imgUser:
                Intent intent = new Intent(activity, ProfileActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before the superclass teardown, so no bus post reaches this screen once it
        // starts to close.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the icon and any pending notification link are rechecked
        // whenever the screen comes back to the front.
        checkUnreadNotification();
        checkNotificationUrl();
    }

    /**
     * Reads stored NotificationData rows whose is_new column equals "1"; any match switches the
     * icon to its "new" variant.
     */
    private void checkUnreadNotification() {
        ArrayList<NotificationData> notificationDatas = (ArrayList) Select.from(NotificationData.class)
                .where(Condition.prop("is_new").eq("1")).list();

        imgNotif.setImageResource(notificationDatas.size() > 0 ? R.mipmap.ic_notif_grey_new : R.mipmap.ic_notif_grey);
    }

    /**
     * A pending URL is handled once: it is parsed and then reset to empty, so later resumes skip
     * it.
     */
    private void checkNotificationUrl() {
        String notificationUrl = Utils.loadPrefStr(activity, "PREF_AGENDA_APP", "NOTIFICATION_URL");
        if(notificationUrl.length() > 0){
            NotificationUtils notificationUtils = new NotificationUtils(activity);
            notificationUtils.parseNotificationURL(notificationUrl);

            Utils.savePrefStr(activity, "PREF_AGENDA_APP", "NOTIFICATION_URL", "");
        }
    }

    //subscribe event
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadEvent(MainLoadEvent event) {
        // Reloads only when the event asks for a refresh. LoginActivity posts one after every
        // login.
        if (event.getIsRefresh())
            loadData();
    }

    /**
     * Runs on the main thread because it changes a view. A read event shows the plain icon and an
     * unread one shows the "new" icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationReadEvent(NotificationReadEvent event) {
        imgNotif.setImageResource(event.getIsRead() ? R.mipmap.ic_notif_grey : R.mipmap.ic_notif_grey_new);
    }
}
