/*
 * Renders an event in a profile list with its date, time, name, banner and a bookmarked-sessions
 * line, and forwards taps on that line to an EventProfileAdapter.EventListener. onBindViewHolder
 * stores the position and event on the holder, so the inner ViewHolder's click handler can pass
 * them back later. A listener set with setListener is needed for taps to have any effect; with
 * none, taps do nothing. Every update rebinds in full, because areContentsTheSame is always false.
 */
package com.dorsalia.cell;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsalia.adapter.EventProfileAdapter;
import com.dorsalia.data.Event;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.Utils;
import com.bumptech.glide.Glide;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleViewHolder;
import com.jaychang.srv.Updatable;

public class EventProfileCell extends SimpleCell<Event, EventProfileCell.ViewHolder> implements Updatable<Event> {

    /**
     * Read by every holder of this cell through the inner class when its bookmarked line is
     * tapped.
     */
    EventProfileAdapter.EventListener listener;

    public EventProfileCell(Event item) {
        super(item);
    }

    public void setListener(EventProfileAdapter.EventListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.profile_event_item;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent, View cellView) {
        return new ViewHolder(cellView);
    }

    @Override
    protected void onBindViewHolder(EventProfileCell.ViewHolder holder, int position, Context context, Object payload) {
        if (null == payload) {
            // These are saved because the click handler runs later and sees only the holder's
            // state.
            holder.position = position;
            holder.event = getItem();
            holder.txtDate.setText(Utils.getEventDateStr(getItem().getStartDate(), getItem().getEndDate()));
            holder.txtTime.setText(Utils.getEventTimeStr(getItem().getStartDate(), getItem().getEndDate()));
            holder.txtEventName.setText(getItem().getName());
            Glide.with(MainApp.getInstance()).load(getItem().getBannerUrl()).into(holder.imgEvent);

            // Example: a total of 3 fills the "see bookmarked sessions" string with 3, while 0 or
            // less shows the "no more bookmarked sessions" text instead.
            if (getItem().getSessionBookmarkTotal() > 0) {
                holder.txtBookmarked.setText(context.getString(R.string.see_bookmarked_sessions, getItem().getSessionBookmarkTotal()));
            } else {
                holder.txtBookmarked.setText(context.getString(R.string.no_more_bookmarked_sessions));
            }
        }
    }

    @Override
    protected long getItemId() {
        return getItem().getId();
    }

    @Override
    public boolean areContentsTheSame(Event item) {
        return false;
    }

    @Override
    public Object getChangePayload(Event item) {
        return null;
    }

    /**
     * This is a non-static inner class, so onBookmarked can read the enclosing cell's listener.
     */
    public class ViewHolder extends SimpleViewHolder {

        int position;
        Event event;

        @BindView(R.id.txtDate)          TextView txtDate;
        @BindView(R.id.txtTime)          TextView txtTime;
        @BindView(R.id.txtEventName)     TextView txtEventName;
        @BindView(R.id.txtBookmarked)    TextView txtBookmarked;
        @BindView(R.id.imgEvent)         ImageView imgEvent;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.txtBookmarked)
        public void onBookmarked() {
            if (listener != null) {
                listener.onSelectBookmarked(position, event);
            }
        }
    }
}
