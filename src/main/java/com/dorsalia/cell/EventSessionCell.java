/*
 * Renders one event session row: title, a venue line, time, the first performer's name, title and
 * picture, and a bookmark icon reflecting the current user's bookmark. onBindViewHolder records
 * the position and session on the holder, so taps on the icon can be passed to the
 * EventSessionAdapter.AdapterListener set through setListener. The cell only reports the tap; the
 * icon changes when the row is bound again. Every update rebinds in full, because
 * areContentsTheSame is always false.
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

import com.dorsalia.adapter.EventSessionAdapter;
import com.dorsalia.data.EventSession;
import com.dorsalia.data.EventSessionBookmark;
import com.dorsalia.data.Performer;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.Utils;
import com.bumptech.glide.Glide;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleViewHolder;
import com.jaychang.srv.Updatable;

public class EventSessionCell extends SimpleCell<EventSession, EventSessionCell.ViewHolder> implements Updatable<EventSession> {

    EventSessionAdapter.AdapterListener listener;

    public EventSessionCell(EventSession item) {
        super(item);
    }

    public void setListener(EventSessionAdapter.AdapterListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.event_session_item;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent, View cellView) {
        return new EventSessionCell.ViewHolder(cellView);
    }

    @Override
    protected void onBindViewHolder(EventSessionCell.ViewHolder holder, int position, Context context, Object payload) {
        if (null == payload) {
            holder.position = position;
            holder.eventSession = getItem();
            holder.txtTitle.setText(getItem().getName());

            // Both names default to empty, so a missing room or venue link, which throws and is
            // swallowed, still leaves a string to compare.
            String venueName = "";
            String roomName = "";
            try {
                roomName = getItem().getVenueRoom().getData().getName();
                venueName = getItem().getVenueRoom().getData().getVenue().getData().getName();
            } catch (Exception ex) {}
            String sessionVenue;
            // Example: room "Hall A" in venue "Hall A" shows "Hall A", while room "Room 2" in
            // venue "Center" shows "Center - Room 2".
            if (roomName.equals(venueName)) {
                sessionVenue = venueName;
            } else {
                sessionVenue = venueName + " - " + roomName;
            }
            holder.txtVenue.setText(sessionVenue);

            holder.txtTime.setText(Utils.getEventTimeStr(getItem().getStartDate(), getItem().getEndDate()));

            String imageUrl = "";
            String userName = "";
            String job = "";
            try {
                // Only the first performer is shown; an empty list or any null link throws and is
                // swallowed, so the name, title and URL stay empty.
                Performer performer = getItem().getPerformers().getData().get(0);
                imageUrl = performer.getProfilePictureUrl();
                userName = performer.getName();
                job = performer.getTitle();
            } catch (Exception ex) {}
            holder.txtUserName.setText(userName);
            holder.txtjob.setText(job);
            Glide.with(MainApp.getInstance()).load(imageUrl).into(holder.imgUser);

            // Status of the current user's bookmark on this session, 0 if none
            long status = 0;
            // The first bookmark matching both the current user and this session sets the status;
            // a status of 1 shows the yellow icon, and anything else, including no match, shows
            // the grey one.
            if (null != getItem().getBookmarks()) {
                for (EventSessionBookmark bookmark : getItem().getBookmarks().getData()) {
                    if (bookmark.getUserId() == MainApp.getCurrentUserId() && bookmark.getEventSessionId() == getItem().getId()) {
                        status = bookmark.getStatus();
                        break;
                    }
                }
            }

            holder.imgBookmark.setImageResource(status == 1 ? R.mipmap.ic_bookmark_yellow : R.mipmap.ic_bookmark_grey);
        }
    }

    @Override
    protected long getItemId() {
        return getItem().getId();
    }

    @Override
    public boolean areContentsTheSame(EventSession item) {
        return false;
    }

    @Override
    public Object getChangePayload(EventSession item) {
        return null;
    }

    /**
     * This is a non-static inner class, so onBookmark can read the enclosing cell's listener.
     */
    public class ViewHolder extends SimpleViewHolder {

        int position;
        EventSession eventSession;

        @BindView(R.id.txtTime)          TextView txtTime;
        @BindView(R.id.txtVenue)         TextView txtVenue;
        @BindView(R.id.txtTitle)         TextView txtTitle;
        @BindView(R.id.txtUserName)      TextView txtUserName;
        @BindView(R.id.txtjob)           TextView txtjob;
        @BindView(R.id.imgUser)          ImageView imgUser;
        @BindView(R.id.imgBookmark)      ImageView imgBookmark;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Forwards the position and session stored at bind time to the listener.
         */
        @OnClick(R.id.imgBookmark)
        public void onBookmark() {
            if (listener != null) {
                listener.onSelectBookmarked(position, eventSession);
            }
        }
    }
}
