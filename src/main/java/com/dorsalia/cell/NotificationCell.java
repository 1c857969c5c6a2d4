/*
 * Shows one locally stored notification as a list row: onBindViewHolder fills the title, message,
 * a relative time and a new-marker from the item, and getItemId keys the row by the record's id.
 * The layout notification_item and the ViewHolder's bound fields must share the same view ids for
 * the binding to succeed.
 */
package com.dorsalia.cell;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorsalia.data.NotificationData;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.Utils;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleViewHolder;
import com.jaychang.srv.Updatable;

/**
 * Row for one stored notification: title, message, how long ago it came, and a mark while it is
 * new.
 */
public class NotificationCell extends SimpleCell<NotificationData, NotificationCell.ViewHolder> implements Updatable<NotificationData> {

    public NotificationCell(NotificationData item) {
        super(item);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.notification_item;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent, View cellView) {
        return new ViewHolder(cellView);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, int position, Context context, Object payload) {
        // Drawing happens only when there is no payload; getChangePayload always returns null, so
        // in practice every bind draws the whole row.
        if (payload == null) {
            holder.txtTitle.setText(getItem().getTitle());
            holder.txtMessage.setText(getItem().getMessage());
            // Starts empty so that a null date, or any exception thrown inside getTimeAgo, leaves
            // the time label blank instead of breaking the bind.
            String timeAgo = "";
            try {
                timeAgo = Utils.getTimeAgo(getItem().getDate().getTime());
            } catch (Exception ignored) {
            }
            holder.txtTime.setText(timeAgo);
            // INVISIBLE rather than GONE keeps the marker's space, so read and new rows lay out
            // the same.
            holder.viewNew.setVisibility(getItem().isNew() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    protected long getItemId() {
        return getItem().getId();
    }

    @Override
    public boolean areContentsTheSame(NotificationData newItem) {
        // Always false, so every compared item counts as changed and is rebound.
        return false;
    }

    @Override
    public Object getChangePayload(NotificationData newItem) {
        return null;
    }

    public static class ViewHolder extends SimpleViewHolder {

        @BindView(R.id.txtTitle)
        TextView txtTitle;
        @BindView(R.id.txtMessage)
        TextView txtMessage;
        @BindView(R.id.txtTime)
        TextView txtTime;
        @BindView(R.id.viewNew)
        View viewNew;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields; they stay null until this call returns.
            ButterKnife.bind(this, itemView);
        }

    }
}
