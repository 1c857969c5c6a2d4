/*
 * Lets the user pick a GIF and returns its URL to the caller. A trending grid loads on create.
 * Typing at least MIN_SEARCH_CHAR characters starts a search after a one-second pause, and only
 * one of the two grids is visible at a time. Both feeds page the same way: an empty cursor means
 * the first page, and each reply's next value becomes the cursor of the following request.
 * Scrolling near the end asks for more while no request of that feed is running.
 */
package com.ixdarex.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.mobile.R;
import com.dorsalia.utils.Utils;
import com.dorsalia.view.ItemClickSupport;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.gson.Gson;
import com.ixdarex.adapter.ImageAdapter;
import com.ixdarex.app.Config;
import com.ixdarex.data.GifResponse;
import com.ixdarex.data.GifResult;
import com.ixdarex.data.HttpCallback;
import com.ixdarex.utils.EndlessRecyclerViewScrollListener;
import com.ixdarex.utils.RestClientUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import timber.log.Timber;

public class MainActivity extends AppCompatActivity {
    /**
     * Kept for the alerts shown from the request callbacks.
     */
    Activity activity;
    ImageAdapter adapterTrending;
    ImageAdapter adapterSearch;
    @BindView(R.id.rvTrending)
    RecyclerView rvTrending;
    @BindView(R.id.rvSearch)
    RecyclerView rvSearch;
    @BindView(R.id.progressbar)
    CrystalPreloader progressbar;
    @BindView(R.id.txtSearch)
    EditText txtSearch;

    /**
     * Backing lists read by the click handlers by position; the adapters are built on them and
     * given them again after each load.
     */
    private ArrayList<GifResult> arrTrendingData = new ArrayList<>();
    private ArrayList<GifResult> arrSearchData = new ArrayList<>();
    private final int SHOW_TRENDING = 1;
    private final int SHOW_SEARCH = 2;

    /**
     * Page size sent with every request.
     */
    int limit = 20;
    /**
     * Queries shorter than this show the trending grid instead of searching.
     */
    int MIN_SEARCH_CHAR = 3;

    /**
     * Paging cursors: empty means the next request fetches page one and replaces the list;
     * otherwise the request appends to it.
     */
    String posTrending = "";
    String posSearch = "";
    /**
     * Set while a request of that feed runs, so the scroll listeners do not start a second one.
     */
    boolean isRequestTrending = false;
    boolean isRequestSearch = false;
    /**
     * Kept so that shortening or changing the query can cancel a search still in flight.
     */
    Call currSearchReq;
    Runnable pressRunnable;
    Handler pressHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tenor_activity_main);

        ButterKnife.bind(this);

        activity = this;
        initView();

        // The first trending page is loaded here; the scroll listener never asks for it because it
        // requires a non-empty list.
        loadTrendingApi();
    }

    private void initView() {
        adapterTrending = new ImageAdapter(this, rvTrending, arrTrendingData);
        adapterSearch = new ImageAdapter(this, rvSearch, arrSearchData);

        initRecyclerView(rvTrending);
        initRecyclerView(rvSearch);

        rvTrending.setAdapter(adapterTrending);
        rvSearch.setAdapter(adapterSearch);

        ItemClickSupport itemTrendingClick = ItemClickSupport.addTo(rvTrending);
        itemTrendingClick.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Timber.d("Trending Item clicked: " + position);
                GifResult gifResult = arrTrendingData.get(position);
                if (gifResult != null) {
                    String imageUrl = "";
                    try {
                        // The URL of the first media entry's GIF. If any link in this chain is
                        // missing, the exception is swallowed and the result carries the empty
                        // string parsed as a URI.
                        imageUrl = gifResult.getMedia().get(0).getGif().getUrl();
                    } catch (Exception e) {
                    }
                    Intent data = new Intent();
                    data.setData(Uri.parse(imageUrl));
                    // RESULT_OK with the URL as data, then finish returns control to the caller.
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });

        ItemClickSupport itemSearchClick = ItemClickSupport.addTo(rvSearch);
        itemSearchClick.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                Timber.d("Search Item clicked: " + position);
                GifResult gifResult = arrSearchData.get(position);
                if (gifResult != null) {
                    String imageUrl = "";
                    try {
                        imageUrl = gifResult.getMedia().get(0).getGif().getUrl();
                    } catch (Exception e) {
                    }
                    Intent data = new Intent();
                    data.setData(Uri.parse(imageUrl));
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });

        // These casts rely on initRecyclerView having set a StaggeredGridLayoutManager above.
        final StaggeredGridLayoutManager layoutManagerTrending = (StaggeredGridLayoutManager) rvTrending.getLayoutManager();
        final StaggeredGridLayoutManager layoutManagerSearch = (StaggeredGridLayoutManager) rvSearch.getLayoutManager();

        rvTrending.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManagerTrending) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!isRequestTrending && arrTrendingData.size() != 0) {
                    loadTrendingApi();
                }
            }
        });

        rvSearch.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManagerSearch) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!isRequestSearch && arrSearchData.size() != 0) {
                    doSearch();
                }
            }
        });

        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit at or above the minimum restarts the 1000 ms timer, so typing cats
                // quickly fires one search one second after the last key.
                if (txtSearch.getText().toString().length() >= MIN_SEARCH_CHAR) {
                    pressHandler.removeCallbacks(pressRunnable);
                    pressHandler.postDelayed(pressRunnable, 1000);
                } else {
                    // A shorter query drops the pending timer and any search in flight, then shows
                    // trending; the search results stay in their list.
                    pressHandler.removeCallbacks(pressRunnable);
                    if (currSearchReq != null) {
                        currSearchReq.cancel();
                    }
                    progressbar.setVisibility(View.GONE);
                    toggleRecyclerView(SHOW_TRENDING);
                }
            }
        });

        // Assigned after the watcher is registered; the watcher reads this field only when the
        // text changes.
        pressRunnable = new Runnable() {
            @Override
            public void run() {
                // The length is checked again when the delay ends. A new query always starts from
                // the first page, so a search or load-more still in flight is cancelled and the
                // cursor is cleared first.
                if (txtSearch.getText().toString().length() >= MIN_SEARCH_CHAR) {
                    if (currSearchReq != null) {
                        currSearchReq.cancel();
                    }
                    posSearch = "";
                    doSearch();
                }
            }
        };

        toggleRecyclerView(SHOW_TRENDING);
    }

    @OnClick(R.id.btnClose)
    public void onClose() {
        finish();
    }

    private void toggleRecyclerView(int showType) {
        if (showType == SHOW_SEARCH) {
            rvTrending.setVisibility(View.GONE);
            rvSearch.setVisibility(View.VISIBLE);
        } else {
            rvTrending.setVisibility(View.VISIBLE);
            rvSearch.setVisibility(View.GONE);
        }
    }

    private void doSearch() {
        // The search grid shows at once, and the spinner appears only for page one, since
        // load-more keeps the list on screen.
        toggleRecyclerView(SHOW_SEARCH);
        String keyword = txtSearch.getText().toString();

        isRequestSearch = true;
        if (posSearch.equals("")) {
            progressbar.setVisibility(View.VISIBLE);
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(Config.PARAM_KEY, Config.KEY);
        params.put(Config.PARAM_SAFESEARCH, "moderate");
        params.put(Config.PARAM_Q, keyword);
        if (posSearch.length() > 0) {
            params.put(Config.PARAM_POS, posSearch);
        }
        params.put(Config.PARAM_LIMIT, String.valueOf(limit));

        // Load-more requests are stored here as well, so a new query can also cancel them.
        currSearchReq = RestClientUtils.get(Config.PATH_SEARCH, params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException throwable) {
                Timber.e("SEARCH Failed String, response:" + throwable);
                // A call cancelled by shortening or changing the query fails with "Canceled". That
                // case shows no alert.
                if (!throwable.getMessage().equalsIgnoreCase("Canceled")) {
                    Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    progressbar.setVisibility(View.GONE);

                    // A cancelled call leaves isRequestSearch set; pressRunnable calls doSearch
                    // without checking the flag, and a later reply clears it.
                    isRequestSearch = false;
                }
            }

            @Override
            public void onResponse(Call call, int statusCode, String responseStr) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Timber.i("SEARCH Fetch JSONObject response:" + responseStr);

                    Gson gson = new Gson();
                    // Only a first page clears the old results, and pressRunnable is the one place
                    // that resets posSearch, so load-more pages append.
                    if (posSearch.equals("")) {
                        arrSearchData.clear();
                    }
                    ArrayList<GifResult> currData = new ArrayList<>();
                    try {
                        GifResponse gifResponse = gson.fromJson(responseStr, GifResponse.class);
                        currData = new ArrayList<GifResult>(gifResponse.getResults());
                        // The next request sends this value as its pos parameter.
                        posSearch = gifResponse.getNext();

                        arrSearchData.addAll(currData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The adapter is refreshed only when the list holds at least one result.
                    if (arrSearchData.size() > 0) {
                        adapterSearch.setData(arrSearchData);
                        adapterSearch.notifyDataSetChanged();
                    }
                    progressbar.setVisibility(View.GONE);

                    isRequestSearch = false;
                } else {
                    Timber.e("SEARCH Failed JSON, code:" + statusCode + ", response:" + responseStr);
                    Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    progressbar.setVisibility(View.GONE);

                    isRequestSearch = false;
                }
            }
        });
    }

    private void initRecyclerView(RecyclerView rv) {
        // Three vertical columns; this gap strategy lets items move between columns to fill gaps
        // left by tiles of different heights.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        rv.setLayoutManager(staggeredGridLayoutManager);
    }

    /**
     * Uses the same paging and flag pattern as doSearch, without a query or safesearch. The call
     * is not stored, so it cannot be cancelled, and every failure shows the alert.
     */
    private void loadTrendingApi() {
        isRequestTrending = true;
        if (posTrending.equals("")) {
            progressbar.setVisibility(View.VISIBLE);
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(Config.PARAM_KEY, Config.KEY);
        if (posTrending.length() > 0) {
            params.put(Config.PARAM_POS, posTrending);
        }
        params.put(Config.PARAM_LIMIT, String.valueOf(limit));

        RestClientUtils.get(Config.PATH_TRENDING, params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException throwable) {
                Timber.e("TRENDING Failed String, response:" + throwable);
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                progressbar.setVisibility(View.GONE);

                isRequestTrending = false;
            }

            @Override
            public void onResponse(Call call, int statusCode, String responseStr) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    Timber.i("TRENDING Fetch JSONObject response:" + responseStr);

                    Gson gson = new Gson();
                    // A first trending page replaces the list; later pages are appended after it.
                    if (posTrending.equals("")) {
                        arrTrendingData.clear();
                    }
                    ArrayList<GifResult> currData = new ArrayList<>();
                    try {
                        GifResponse gifResponse = gson.fromJson(responseStr, GifResponse.class);
                        currData = new ArrayList<GifResult>(gifResponse.getResults());
                        posTrending = gifResponse.getNext();

                        arrTrendingData.addAll(currData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (arrTrendingData.size() > 0) {
                        adapterTrending.setData(arrTrendingData);
                        adapterTrending.notifyDataSetChanged();
                    }
                    progressbar.setVisibility(View.GONE);

                    isRequestTrending = false;
                } else {
                    Timber.e("TRENDING Failed JSON, code:" + statusCode + ", response:" + responseStr);
                    Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    progressbar.setVisibility(View.GONE);

                    isRequestTrending = false;
                }
            }
        });
    }
}
