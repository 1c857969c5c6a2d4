/*
 * Shows an event's gallery of photos and videos as a paged grid with pull-to-refresh, autoplay of
 * the first visible video and a full-screen dialog on tap. onCreate restores the event from the
 * arguments, then onViewCreated sets up the grid in initView and asks loadData for page 1. Each
 * successful answer is added to data, or replaces it after a refresh; the whole list is then
 * reordered so videos fall between runs of images, the current user's likes are marked and the
 * adapter is refreshed. Scrolling near the end loads the next page, and page, totalPage, isRequest
 * and isPullRefresh are shared by the scroll listener, the request callbacks and onRefresh to keep
 * loads in step.
 */
package com.dorsalia.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorsalia.activity.AgendaActivity;
import com.dorsalia.adapter.GalleryAdapter;
import com.dorsalia.data.Event;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.PhotoGallery;
import com.dorsalia.data.PhotoGalleryLike;
import com.dorsalia.data.PhotoGalleryResponse;
import com.dorsalia.dialog.PhotoGalleryDialog;
import com.dorsalia.event.GalleryLoadEvent;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.dorsalia.view.DetectScrollToEnd;
import com.dorsalia.view.ItemClickSupport;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.gson.Gson;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.lucasr.twowayview.widget.DividerItemDecoration;
import org.lucasr.twowayview.widget.SpannableGridLayoutManager;
import org.lucasr.twowayview.widget.TwoWayView;

import timber.log.Timber;

public class AgendaPhotoGalleryFragment extends BaseFragment implements
        PhotoGalleryDialog.DialogListener,
        SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.list)
    TwoWayView mRecyclerView;
    /**
     * Latest gallery request, kept so onRefresh and onDestroyView can cancel it.
     */
    Call regCall;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    GalleryAdapter adapter;
    @BindView(R.id.progressbar)
    CrystalPreloader progressbar;
    @BindView(R.id.LayoutEmptyState)
    ViewGroup LayoutEmptyState;
    @BindView(R.id.txtEmptyState)
    TextView txtEmptyState;
    private Unbinder unbinder;
    /**
     * Items in display order; after each successful page it holds every page loaded so far,
     * reordered as one list. Item clicks and autoplay index into it by position.
     */
    private ArrayList<PhotoGallery> data = new ArrayList<>();
    Event event;
    @BindView(R.id.imgCameraBottom)
    ImageView imgCameraBottom;
    @BindView(R.id.imgArrow)
    ImageView imgArrow;

    /**
     * 1-based page last asked for; it is stepped back after a failed next page.
     */
    int page = 1;
    /**
     * Page count from the last parsed answer; 0 before one arrives and after a refresh, which
     * keeps load-more off.
     */
    long totalPage = 0;
    int limit = 20;
    /**
     * Passed to DetectScrollToEnd as its threshold.
     */
    int loadMoreThreshold = 2;

    /**
     * Set by onRefresh so the next successful answer replaces data and the full-screen progress
     * bar stays hidden.
     */
    boolean isPullRefresh = false;
    /**
     * True while a request is running; load-more checks it so it does not start a second one.
     */
    boolean isRequest = false;

    /**
     * The event goes into a field and the arguments bundle, so a fragment that the system recreates
     * has it again in onCreate; initView and loadData both dereference it.
     */
    public static AgendaPhotoGalleryFragment newInstance(Event event)
    {
        AgendaPhotoGalleryFragment fragment = new AgendaPhotoGalleryFragment();
        fragment.setEvent(event);
        return fragment;
    }

    /**
     * onCreate reads the event back from these arguments, so the fragment has to get them here
     * before it is created.
     */
    public void setEvent(Event event)
    {
        this.event = event;
        Bundle args = new Bundle();
        args.putSerializable("event", event);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_gallery, container, false);
        // The Unbinder is kept so onDestroyView can clear these view fields.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first: the load's callbacks use the adapter it creates.
        initView();
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelled before unbinding, so the request started for this view is stopped once the
        // view is gone.
        if (regCall != null)
            regCall.cancel();
        unbinder.unbind();
    }

    private void initView()
    {
        txtEmptyState.setText(getString(R.string.empty_gallery));
        mRecyclerView.setHasFixedSize(true);
        Drawable divider = getResources().getDrawable(R.drawable.divider);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(divider));
        adapter = new GalleryAdapter(activity, mRecyclerView, data);
        mRecyclerView.setAdapter(adapter);
        ItemClickSupport itemClick = ItemClickSupport.addTo(mRecyclerView);
        itemClick.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Timber.d("Item clicked: " + position);

                // The dialog receives every non-video item (type other than 1) in display order,
                // plus the id of the item at the tapped position.
                ArrayList<PhotoGallery> imageData = new ArrayList<>();
                for (PhotoGallery photoGallery : data){
                    if (photoGallery.getType() != 1){
                        imageData.add(photoGallery);
                    }
                }

                PhotoGallery photoGallery = data.get(position);
                PhotoGalleryDialog frag = PhotoGalleryDialog.newInstance(activity, photoGallery.getId());
                frag.setData(imageData);
                frag.setEvent(event);
                frag.setDialogListener(AgendaPhotoGalleryFragment.this);
                frag.show(getChildFragmentManager(), PhotoGalleryDialog.class.getSimpleName());
            }
        });
        // The grid's layout manager must be a SpannableGridLayoutManager or this cast throws; the
        // scroll listener reads the visible range from it.
        final SpannableGridLayoutManager gridLayoutManager = (SpannableGridLayoutManager) mRecyclerView.getLayoutManager();
        // Load-more runs only when no request is running, something is shown and a further page
        // exists; with totalPage 3 it asks for page 2, then 3, then stops.
        mRecyclerView.addOnScrollListener(new DetectScrollToEnd(gridLayoutManager, loadMoreThreshold) {
            @Override protected void onLoadMore() {
                if (!isRequest && data.size() != 0 && page < totalPage) {
                    page++;
                    loadData();
                }
            }

            @Override protected void onScrolledView(RecyclerView recyclerView, int dx, int dy)
            {
                // autoplay
                int firstVisibleItemPosition = gridLayoutManager.getFirstVisiblePosition();
                int lastVisibleItemPosition = gridLayoutManager.getLastVisiblePosition();

                Timber.d("firstVisibleItemPosition " + firstVisibleItemPosition);
                Timber.d("lastVisibleItemPosition " + lastVisibleItemPosition);

                int videoPos = -1;
                // Scans the visible range, last item included, for the first type-1 item and
                // autoplays it by clicking the player's start button. Only one video is started per
                // scroll callback. Both positions are -1 when nothing is shown.
                for (int i = firstVisibleItemPosition; i > -1 && i <= lastVisibleItemPosition; i++){
                    PhotoGallery item = data.get(i);
                    if (item.getType() == 1){
                        videoPos = i;
                        break;
                    }
                }

                if (videoPos > -1){
                    GalleryAdapter.SimpleViewHolder videoViewHolder = (GalleryAdapter.SimpleViewHolder) mRecyclerView.findViewHolderForLayoutPosition(videoPos);
                    Timber.d("videoPos " + videoPos);
                    Timber.d("videoViewHolder " + videoViewHolder);
                    // Only a video that has not started is clicked: the same click pauses a playing
                    // one, and every scroll callback would toggle it.
                    if (videoViewHolder.getJcVideoPlayer().currentState == JCVideoPlayer.CURRENT_STATE_NORMAL)
                        videoViewHolder.getJcVideoPlayer().startButton.performClick();
                }
            }

        });

        // Camera placement comes from the optional gallery UI settings; any null link in that
        // chain or an empty value keeps the "toolbar" default.
        String cameraPosition = "toolbar";
        if (MainApp.getConfiguration() != null && MainApp.getConfiguration().getUiSettings() != null && MainApp.getConfiguration().getUiSettings().getGallery() != null && MainApp.getConfiguration().getUiSettings().getGallery().getCameraPosition() != null && MainApp.getConfiguration().getUiSettings().getGallery().getCameraPosition().length() > 0) {
            cameraPosition = MainApp.getConfiguration().getUiSettings().getGallery().getCameraPosition();
        }

        // Only "bottom", in any letter case, shows the bottom camera button and hides the arrow;
        // every other value does the opposite.
        if (cameraPosition.equalsIgnoreCase("bottom")) {
            imgCameraBottom.setVisibility(View.VISIBLE);
            imgArrow.setVisibility(View.GONE);
        } else {
            imgCameraBottom.setVisibility(View.GONE);
            imgArrow.setVisibility(View.VISIBLE);
        }

        // A theme colour that Color.parseColor rejects throws here and leaves the camera button's
        // background unchanged.
        try {
            final int themeColor = Color.parseColor(Utils.getParseColor(event.getThemeColor()));
            imgCameraBottom.setBackgroundColor(themeColor);
        } catch (Exception e){
            e.printStackTrace();
        }

        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void loadData()
    {
        // The full progress bar shows only for page 1 of a normal load; a refresh has the swipe
        // spinner, and later pages keep the grid in view.
        if (!isPullRefresh) {
            if (page == 1) {
                progressbar.setVisibility(View.VISIBLE);
            }
        }
        isRequest = true;

        HashMap<String, String> params = new HashMap<>();
        // Paging parameters, plus an include list asking for each item's likes, comments and user
        // profile to come embedded.
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        params.put("include", "likes:limit(99999),comments:limit(99999),user.profile");

        // The path formats the event id with %d, so getId must return an integral number; the
        // returned call goes into regCall for cancelling.
        regCall = RestClientUtils.get(String.format("events/%1$d/galleries", event.getId()), params, false, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("EVENT GALLERY " + "Failed String, " + "response:" + e);
                // A next page that failed is asked for again on the next load-more.
                if (page > 1)
                    page--;
                progressbar.setVisibility(View.GONE);
                LayoutEmptyState.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
                isPullRefresh = false;
                isRequest = false;
            }

            @Override
            public void onResponse(Call call, int statusCode, String responseStr) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Timber.i("EVENT GALLERY " + "Fetch JSONObject response:" + responseStr);
                    // Old items are cleared only once a refresh is answered, so they stay visible
                    // during the refresh and are kept if it fails; an answer that does not parse
                    // leaves the list empty.
                    if (isPullRefresh) {
                        if (data != null)
                            data.clear();
                    }

                    Gson gson = new Gson();
                    final ArrayList<PhotoGallery> currData = new ArrayList<PhotoGallery>();
                    try {
                        // A null or unparsable answer throws here and is caught, leaving currData
                        // empty and totalPage at its old value; if only the meta part is missing,
                        // the items are still added but totalPage is not updated.
                        PhotoGalleryResponse photoGalleryResponse = gson.fromJson(responseStr, PhotoGalleryResponse.class);
                        currData.addAll(photoGalleryResponse.getData());

                        data.addAll(currData);

                        totalPage = photoGalleryResponse.getMeta().getPagination().getTotalPages();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (currData.size() > 0) {
                        final ArrayList<PhotoGallery> videoData = new ArrayList<>();
                        final ArrayList<PhotoGallery> imageData = new ArrayList<>();

                        // The split runs over all of data, not only the new page, so the whole
                        // list is reordered on every page.
                        for (PhotoGallery photoGallery : data) {
                            if (photoGallery.getType() == 1)
                                videoData.add(photoGallery);
                            else
                                imageData.add(photoGallery);
                        }

                        // Any video anywhere in the list switches the adapter's grid pattern.
                        if (videoData.size() > 0)
                            adapter.setPatternType("video_pattern");
                        else
                            adapter.setPatternType("image_pattern");

                        // interleave videos between runs of images
                        final ArrayList<PhotoGallery> mergeData = new ArrayList<>();
                        // Each of data.size() passes places at least one item while any remain, so
                        // every item lands in mergeData, with images and videos each keeping their
                        // order. When cntImage reaches diffImage a pass places one video and one
                        // image; other passes place one image, or a video once images run out.
                        // Example: videos V1 V2 and images I1 to I5 give V1 I1 I2 I3 V2 I4 I5.
                        // With no videos the order stays as it was.
                        int cntImage = 3;
                        int diffImage = 3;
                        int cntVideo = 0;
                        for (PhotoGallery gallery : data) {
                            if (cntImage == diffImage) {
                                if (videoData.size() > 0) {
                                    PhotoGallery currVideo = videoData.get(0);
                                    mergeData.add(currVideo);
                                    videoData.remove(0);
                                }

                                if (imageData.size() > 0) {
                                    PhotoGallery currImage = imageData.get(0);
                                    mergeData.add(currImage);
                                    imageData.remove(0);
                                }
                                cntImage = 0;
                                cntVideo++;
                                // After every third video the next video comes five passes later
                                // instead of three, so that run holds five images rather than
                                // three.
                                if (cntVideo >= 3){
                                    cntVideo = 0;
                                    diffImage = 5;
                                } else {
                                    diffImage = 3;
                                }
                            } else {
                                if (imageData.size() > 0) {
                                    PhotoGallery currImage = imageData.get(0);
                                    mergeData.add(currImage);
                                    imageData.remove(0);
                                } else if (videoData.size() > 0) {
                                    PhotoGallery currVideo = videoData.get(0);
                                    mergeData.add(currVideo);
                                    videoData.remove(0);
                                }
                            }
                            cntImage++;
                        }

                        data.clear();
                        data.addAll(mergeData);

                        // Gives each item the status of the current user's like; if several likes
                        // match, the last wins. The try wraps the whole loop, so an exception,
                        // such as an item without likes data, ends the marking for all later
                        // items.
                        try {
                            int cnt = 0;
                            for (PhotoGallery photoGallery : data){
                                for (PhotoGalleryLike like : photoGallery.getLikes().getData()) {
                                    if (like.getUserId() == MainApp.getCurrentUserId()) {
                                        photoGallery.setLike(like.getStatus());
                                    }
                                }
                                data.set(cnt, photoGallery);
                                cnt++;
                            }

                        } catch (Exception e){
                        }

                        adapter.setData(data);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A refresh may have cleared data with nothing to add, so the grid is told.
                        adapter.notifyDataSetChanged();
                    }

                    // The empty state follows the whole list, so a successful refresh that returns
                    // nothing shows it.
                    if (data.size() > 0) {
                        LayoutEmptyState.setVisibility(View.GONE);
                    } else {
                        LayoutEmptyState.setVisibility(View.VISIBLE);
                    }

                    progressbar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    isPullRefresh = false;
                    isRequest = false;

                } else {
                    // Any status other than 200 is handled as a failure, including other 2xx
                    // codes.
                    Timber.e("EVENT GALLERY " + "Failed JSON, " + "code:" + statusCode + ", response:" + responseStr);
                    if (page > 1)
                        page--;
                    progressbar.setVisibility(View.GONE);
                    LayoutEmptyState.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                    isPullRefresh = false;
                    isRequest = false;
                }
            }
        });

    }

    /**
     * Neither dialog callback changes the grid.
     */
    @Override
    public void onClose() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onShare(int position, PhotoGallery item) {
        try {
            String name = item.getUser().getData().getFirstName() + " " + item.getUser().getData().getLastName();
        } catch (Exception e){

        }
        // The shared text is the same for every item: an empty subject and a fixed line ending in
        // the store link from Utils.
        final String subject = "";
        final String message = "Check out this cool app! " + Utils.getPlayStoreUrl();
        Utils.shareSocialMedia(activity, subject, message);
    }

    @OnClick(R.id.imgCameraBottom)
    public void onCamera(){
        // The camera action is forwarded only when the host is AgendaActivity; in any other host
        // the tap does nothing.
        if (activity instanceof AgendaActivity) {
            ((AgendaActivity)activity).onCameraClicked();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops every JCVideoPlayer when the fragment leaves the foreground, so a video started by
        // autoplay does not keep playing.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must exist, so the fragment has to be built through newInstance or
        // setEvent.
        event = (Event) getArguments().getSerializable("event");
        // Registered here and unregistered in onDestroy, so refresh events arrive across view
        // re-creation; onLoadEvent itself checks for a view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadEvent(GalleryLoadEvent event) {
        // Only while the view exists, as the load touches the bound views.
        if (event.getIsRefresh() && getView() != null) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Restarts paging from page 1. isPullRefresh makes the next successful response replace
        // data instead of appending to it; a next page still on its way is cancelled, so that its
        // answer cannot take that place.
        if (regCall != null)
            regCall.cancel();
        isPullRefresh = true;
        page = 1;
        // Zeroing totalPage also keeps load-more off until page 1 has been answered.
        totalPage = 0;
        loadData();
    }
}
