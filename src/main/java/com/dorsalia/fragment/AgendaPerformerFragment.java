/*
 * Shows the performers of one event as a name-sorted list with sticky first-letter headers and a
 * side bar of letters. The event travels in the arguments bundle and is read back in onCreate.
 * Once the view exists, initView wires the adapter and headers, then loadData fetches the list
 * over REST. Gson parses the response into the performers list, which the adapter shares, and a
 * successful parse with results builds the letter bar from the performers' initials. Taps open a
 * performer dialog, an external social profile, or scroll to a letter, and onDestroyView cancels
 * any request still running.
 */
package com.dorsalia.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorsalia.adapter.PerformerAdapter;
import com.dorsalia.data.Event;
import com.dorsalia.data.HttpCallback;
import com.dorsalia.data.Performer;
import com.dorsalia.data.PerformerResponse;
import com.dorsalia.dialog.PerformerDialog;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.RestClientUtils;
import com.dorsalia.utils.Utils;
import com.crystal.crystalpreloaders.widgets.CrystalPreloader;
import com.google.gson.Gson;
import com.jaychang.srv.SimpleRecyclerView;
import com.jaychang.srv.decoration.SectionHeaderProviderAdapter;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import timber.log.Timber;

/**
 * Acts as the adapter's listener for row and social-icon taps, and as the listener of the
 * performer dialog it opens.
 */
public class AgendaPerformerFragment extends BaseFragment implements PerformerAdapter.AdapterListener, PerformerDialog.DialogListener {

    @BindView(R.id.recyclerView) SimpleRecyclerView recyclerView;
    @BindView(R.id.LayoutAlphabet) ViewGroup LayoutAlphabet;
    @BindView(R.id.progressbar) CrystalPreloader progressbar;

    private PerformerAdapter adapter;
    private Unbinder unbinder;

    /**
     * This same list instance is handed to the adapter, so clearing or filling it here changes
     * what the adapter holds.
     */
    private ArrayList<Performer> performers = new ArrayList<>();
    /**
     * Kept so that onDestroyView can cancel the request if the view goes away before the response
     * arrives.
     */
    Call regCall;

    /**
     * The event is kept in a field and in the arguments bundle, which restores it when the system
     * recreates the fragment. loadData reads event.getId(), so the event must be set before the
     * view is created.
     */
    public static AgendaPerformerFragment newInstance(Event event) {
        AgendaPerformerFragment fragment = new AgendaPerformerFragment();
        fragment.setEvent(event);
        return fragment;
    }
    Event event;
    public void setEvent(Event event) {
        this.event = event;
        Bundle args = new Bundle();
        args.putSerializable("event", event);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the event back from the arguments, so it survives recreation; arguments exist only
        // if setEvent was called, otherwise getArguments returns null here.
        event = (Event) getArguments().getSerializable("event");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agenda_performer, container, false);
        // The Unbinder is kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // initView runs first because the response callback in loadData uses the adapter it
        // creates.
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any request still running before unbind releases the views it would update.
        if (regCall != null) regCall.cancel();
        unbinder.unbind();
    }

    private void initView() {
        // The adapter receives the fragment's own performers list rather than a copy.
        adapter = new PerformerAdapter(activity, recyclerView, performers);
        adapter.setListener(this);

        // Sticky section headers grouped by the first letter of the performer name
        recyclerView.setSectionHeader(new SectionHeaderProviderAdapter<Performer>() {

            @NonNull
            @Override
            public View getSectionHeaderView(Performer item, int position) {
                View view = LayoutInflater.from(activity).inflate(R.layout.header_section_text, null, false);
                TextView textView = view.findViewById(R.id.txtHeader);
                // Stays empty when the name is null or has no first character, because the
                // exception from charAt is swallowed.
                String header = "";
                try{
                    header = String.valueOf(item.getName().charAt(0));
                }catch (Exception e){ }
                textView.setText(header);
                return view;
            }

            @Override
            public boolean isSameSection(Performer item, Performer nextItem) {
                // Compares the first characters exactly, so upper and lower case split sections;
                // "adam" and "Anna" get separate headers, while the letter bar groups both under
                // A.
                return String.valueOf(item.getName().charAt(0)).equals(String.valueOf(nextItem.getName().charAt(0)));
            }

            @Override
            public boolean isSticky() {
                return true;
            }

            @Override
            public int getSectionHeaderMarginTop(Performer item, int position) {
                // The first header sits flush at the top, and every later header gets a 5 dp gap
                // above it.
                return position == 0 ? 0 : Utils.dp2px(activity, 5);
            }
        });
    }


    private void loadData() {
        progressbar.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        // The server sorts by name, and the letter-bar scroll relies on that order to find the
        // first match.
        params.put("sort", "name");
        params.put("limit", "99999");

        // The event id is formatted as an integer, so an event with id 42 requests
        // "events/42/performers".
        regCall = RestClientUtils.get(String.format("events/%1$d/performers", event.getId()), params, new HttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Timber.e("PERFORMER Failed String, response:"+e);
                Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                progressbar.setVisibility(View.GONE);
            }
            @Override
            public void onResponse(Call call, int statusCode, String responseStr) {
                if(statusCode == HttpURLConnection.HTTP_OK){
                    Timber.i("PERFORMER Fetch JSONObject response:"+responseStr);
                    if (performers != null) {
                        // The list is cleared before parsing, so a response that fails to parse
                        // leaves the screen empty rather than showing stale rows.
                        performers.clear();
                    }
                    Gson gson = new Gson();
                    ArrayList<Performer> currData = new ArrayList<>();
                    try {
                        PerformerResponse performerResponse = gson.fromJson(responseStr, PerformerResponse.class);
                        // If the response has no data or fails to parse, the exception is caught,
                        // currData stays empty and the connection alert is shown.
                        currData = new ArrayList<>(performerResponse.getData());
                        performers.addAll(currData);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    }

                    // An empty or unparsable result leaves the alphabet bar untouched, but the
                    // adapter still shows the cleared list.
                    adapter.setData(performers);
                    adapter.notifyDataSetChanged();
                    if (currData.size() > 0) {
                        setupAphabetLayout();
                    }
                    progressbar.setVisibility(View.GONE);
                }else{
                    // Any status other than 200, such as 404 or 500, logs the body and shows the
                    // same connection alert as a network failure.
                    Timber.e("PERFORMER Failed JSON, code:"+statusCode+", response:"+responseStr);
                    Utils.showAlert(activity, getString(R.string.err_connect_title), getString(R.string.err_connect_desc));
                    progressbar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onSocialMediaClicked(int position, Performer item, int socialMediaType) {
        // 1 = Facebook, 2 = Twitter, 3 = LinkedIn, 4 = Instagram
        if(socialMediaType == PerformerAdapter.TYPE_INSTAGRAM){
            Utils.openInstagramProfile(activity, item.getInstagramUsername());
        }
        else if(socialMediaType == PerformerAdapter.TYPE_FACEBOOK){
            Utils.openURL(activity, item.getFacebookUrl());
        }
        else if(socialMediaType == PerformerAdapter.TYPE_LINKEDIN){
            Utils.openURL(activity, item.getLinkedinUrl());
        }
        else if(socialMediaType == PerformerAdapter.TYPE_TWITTER){
            Utils.openTwitterProfile(activity, item.getTwitterUsername());
        }
    }

    @Override
    public void onSelect(Performer item) {
        // A new dialog is built on each tap and shown in the child fragment manager under the
        // class's simple name as its tag.
        PerformerDialog frag = PerformerDialog.newInstance();
        frag.setPerformer(item);
        frag.setDialogListener(this);
        frag.show(getChildFragmentManager(), PerformerDialog.class.getSimpleName());
    }


    @Override
    public void onClose() {

    }
    @Override
    public void onCancel() {

    }


//##########################################################
    //// For Alpha Slider
//##########################################################
    private void setupAphabetLayout() {
        // Walks A to Z in order, so the bar's letters appear alphabetically; initials outside A–Z,
        // such as digits, get no entry.
        for(char alphabet = 'A'; alphabet <= 'Z'; alphabet++) {
            boolean isExist = false;
            for (Performer performer : performers) {
                char first = performer.getName().charAt(0);
                // Upper-cases the initial before comparing, so "bea" counts for B.
                if(String.valueOf(first).toUpperCase().equals(String.valueOf(alphabet).toUpperCase())){
                    isExist = true;
                    break;
                }
            }

            // A letter gets a view only if at least one performer starts with it; with Adam and
            // Bob loaded, only A and B appear.
            if(isExist){
                TextView textView = new TextView(activity);
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine();
                // Converts 10 sp to pixels and sets the size in pixel units, which gives the same
                // size as setting 10 sp directly.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextColor(getResources().getColor(R.color.black_text));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params.gravity = Gravity.CENTER_HORIZONTAL;
                textView.setLayoutParams(params);

                textView.setText(String.valueOf(alphabet).toUpperCase());
                textView.setPadding(
                        Utils.dp2px(activity, 5),
                        Utils.dp2px(activity, 2),
                        Utils.dp2px(activity, 5),
                        0
                );
                // Copied into a final local because the loop variable cannot be captured by the
                // click listener.
                final String alphabetStr = String.valueOf(alphabet).toUpperCase();
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Scroll to the first performer starting with the tapped letter
                        for (int i=0; i<performers.size(); i++){
                            Performer performer = performers.get(i);
                            char first = performer.getName().charAt(0);
                            if(String.valueOf(first).toUpperCase().equals(alphabetStr)){
                                recyclerView.smoothScrollToPosition(i);
                                break;
                            }
                        }
                    }
                });
                // Appends to the bar's existing children; nothing removes earlier letter views
                // here.
                LayoutAlphabet.addView(textView);
            }
        }
    }

}
