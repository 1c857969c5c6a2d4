/*
 * Shows the locally stored notifications, newest first, and marks them all as read each time it
 * loads them. onCreate reads an optional serialized event from the intent extras, styles the
 * toolbar from that event's theme colour, builds the adapter and then loads rows from the local
 * NotificationData table. The list is reloaded when a refresh NotificationLoadEvent arrives on the
 * EventBus, and again after "dismiss all" empties the table. Each load posts a
 * NotificationReadEvent, and tapping a row hands its URL to NotificationUtils.
 */
package com.dorsalia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.adapter.NotificationAdapter;
import com.dorsalia.data.Event;
import com.dorsalia.data.NotificationData;
import com.dorsalia.event.NotificationLoadEvent;
import com.dorsalia.event.NotificationReadEvent;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.NotificationUtils;
import com.dorsalia.utils.Utils;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.jaychang.srv.SimpleRecyclerView;
import com.orm.query.Select;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class NotificationActivity extends BaseActivity implements NotificationAdapter.AdapterListener {

    //BIND VIEW
    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.recyclerView)
    SimpleRecyclerView recyclerView;
    @BindView(R.id.progressbar)
    CrystalPreloader progressbar;
    @BindView(R.id.LayoutToolbar)
    ViewGroup LayoutToolbar;
    @BindView(R.id.txtToolbarTitle)
    TextView txtToolbarTitle;
    @BindView(R.id.LayoutEmptyState)
    ViewGroup LayoutEmptyState;
    @BindView(R.id.txtEmptyState)
    TextView txtEmptyState;
    @BindView(R.id.txtDismissAll)
    TextView txtDismissAll;

    private NotificationAdapter adapter;
    int themeColor;

    Event event;
    /**
     * Replaced by a fresh query result on every load; the adapter receives the new list through
     * setData.
     */
    ArrayList<NotificationData> notificationDatas = new ArrayList<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);
        // Registered before the first load and unregistered in onDestroy, so refresh events that
        // arrive while the screen exists reach onLoadEvent.
        EventBus.getDefault().register(this);

        //FETCH BUNDLE
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            event = (Event) bundle.getSerializable("event");
        }

        //INIT VIEW
        initView();
        loadData();

    }

    private void initView() {
        txtEmptyState.setText(getString(R.string.no_notifications));
        // Without an event the toolbar keeps its layout colours. If the theme colour cannot be
        // parsed, the exception is printed and the styling lines after the failing one are
        // skipped.
        if(event!=null){
            try{
                themeColor= Color.parseColor(Utils.getParseColor(event.getThemeColor()));
                LayoutToolbar.setBackgroundColor(themeColor);
                btnBack.setImageResource(R.mipmap.ic_back);
                txtToolbarTitle.setTextColor(getResources().getColor(R.color.white));
                txtDismissAll.setTextColor(getResources().getColor(R.color.white));
            } catch (Exception e) { e.printStackTrace(); }
        }

        adapter = new NotificationAdapter(activity, recyclerView, notificationDatas);
        adapter.setListener(this);
    }

    private void loadData() {
        //MARK ALL NOTIFICATION AS READ
        String sql = "UPDATE NOTIFICATION_DATA SET is_new = 0";
        NotificationData.executeQuery(sql);
        notificationDatas = (ArrayList<NotificationData>) Select.from(NotificationData.class).orderBy("date DESC").list();
        adapter.setData(notificationDatas);
        adapter.notifyDataSetChanged();

        // An empty table, including right after dismiss-all, shows the empty-state layout.
        if (notificationDatas.size() > 0) {
            LayoutEmptyState.setVisibility(View.GONE);
        } else {
            LayoutEmptyState.setVisibility(View.VISIBLE);
        }
        // Posted after each load, including one that found no rows.
        EventBus.getDefault().post(new NotificationReadEvent(true));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadEvent(NotificationLoadEvent event) {
        // Events whose getIsRefresh is false are ignored.
        if (event.getIsRefresh()) {
            loadData();
        }
    }

    @OnClick(R.id.btnBack)
    public void onBack() {
        onBackPressed();
    }

    @OnClick(R.id.txtDismissAll)
    public void onDismissAll() {
        // Deletes every stored notification, then reloads so that both the list and the empty
        // state reflect the emptied table.
        NotificationData.deleteAll(NotificationData.class);
        loadData();
    }

    @Override
    public void onSelect(NotificationData item) {
        Timber.d("TITLE "+item.getTitle());
        Timber.d("URL "+item.getUrl());
        NotificationUtils notificationUtils=new NotificationUtils(this);
        // The event from the intent is passed along, and it may be null when the intent supplied
        // none.
        notificationUtils.setEvent(event);
        notificationUtils.parseNotificationURL(item.getUrl());
    }

}
