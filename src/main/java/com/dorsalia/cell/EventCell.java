/*
 * Renders one event row in a list: date and time strings, name, banner image, a strip of
 * overlapping attendee avatars and a label for joined or private status. The list library asks for
 * the layout with getLayoutRes and builds the holder with onCreateViewHolder, which binds the
 * views through ButterKnife, then calls onBindViewHolder. getItemId gives the row a stable id
 * taken from the event. Because areContentsTheSame always returns false and getChangePayload
 * returns null, every update rebinds the whole row through the null-payload branch.
 */
package com.dorsalia.cell;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorsalia.data.AttendancesData;
import com.dorsalia.data.Event;
import com.dorsalia.mobile.Config;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.Utils;
import com.bumptech.glide.Glide;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleViewHolder;
import com.jaychang.srv.Updatable;

import java.util.List;

public class EventCell extends SimpleCell<Event, EventCell.ViewHolder> implements Updatable<Event> {

    public EventCell(Event item) {
        super(item);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.event_item;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent, View cellView) {
        return new EventCell.ViewHolder(cellView);
    }

    @Override
    protected void onBindViewHolder(EventCell.ViewHolder holder, int position, Context context, Object payload) {
        // Only a full bind, with a null payload, draws anything; a non-null payload leaves the row
        // as it was.
        if (null == payload) {
            holder.txtDate.setText(Utils.getEventDateStr(getItem().getStartDate(), getItem().getEndDate()));
            holder.txtTime.setText(Utils.getEventTimeStr(getItem().getStartDate(), getItem().getEndDate()));
            holder.txtEventName.setText(getItem().getName());

            Glide.with(MainApp.getInstance()).load(getItem().getBannerUrl()).into(holder.imgEvent);
            // Holders are reused across events, so without clearing the strip first, avatars from
            // a previously shown event would pile up here.
            holder.LayoutAttendances.removeAllViews();
            if (null != getItem().getAttendances()) {
                List<AttendancesData> attendancesDatas = getItem().getAttendances().getData();
                if (null != attendancesDatas) {
                    // Show at most four overlapping attendee avatars
                    int max_show = 0;
                    // max_show is the smaller of the list size and the cap; if the cap is 4, six
                    // attendees give 4 avatars and three attendees give 3.
                    if (attendancesDatas.size() >= Config.MAX_ATTENDANCES_CIRCLE) {
                        max_show = Config.MAX_ATTENDANCES_CIRCLE;
                    } else {
                        max_show = attendancesDatas.size();
                    }

                    View currUserImageView = null;
                    for (int i = 0; i < max_show; i++) {
                        AttendancesData attendancesData = attendancesDatas.get(i);
                        View userImageView = LayoutInflater.from(context).inflate(R.layout.user_image, null, false);
                        // The ids (i + 1) * 99 (99, 198, 297, ...) give each avatar a distinct
                        // nonzero id, so the next avatar can be placed RIGHT_OF it.
                        userImageView.setId((i + 1) * 99);

                        ImageView imgUser = userImageView.findViewById(R.id.imgUser);
                        // The layout params are read only after addView, because inflating with a
                        // null parent leaves the view without any; addView supplies them, and the
                        // cast relies on LayoutAttendances being a RelativeLayout.
                        holder.LayoutAttendances.addView(userImageView);
                        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) userImageView.getLayoutParams();

                        if (i > 0) {
                            // A negative 13dp left margin makes each avatar after the first
                            // overlap its left neighbour.
                            relativeParams.setMargins(-Utils.dpToPx(context, 13), 0, 0, 0);
                        }

                        if (null != currUserImageView) {
                            relativeParams.addRule(RelativeLayout.RIGHT_OF, currUserImageView.getId());
                        }
                        userImageView.setLayoutParams(relativeParams);
                        currUserImageView = userImageView;

                        // Any missing link in the user, profile and picture chain throws and is
                        // swallowed, so Glide then receives the empty URL.
                        String imageUrl = "";
                        try {
                            imageUrl = attendancesData.getUser().getData().getProfile().getData().getProfilePictureUrl();
                        } catch (Exception ex) {
                        }

                        Glide.with(MainApp.getInstance()).load(imageUrl).into(imgUser);
                    }

                    // Remaining attendees are shown as a "+N" circle
                    if (attendancesDatas.size() > Config.MAX_ATTENDANCES_CIRCLE) {
                        int diff = attendancesDatas.size() - Config.MAX_ATTENDANCES_CIRCLE;
                        View userImageView = LayoutInflater.from(context).inflate(R.layout.user_circle, null, false);
                        TextView txtUser = userImageView.findViewById(R.id.txtUser);
                        txtUser.setText("+" + Utils.formatView(diff));

                        holder.LayoutAttendances.addView(userImageView);
                        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) userImageView.getLayoutParams();

                        relativeParams.setMargins(-Utils.dpToPx(context, 13), 0, 0, 0);
                        relativeParams.addRule(RelativeLayout.RIGHT_OF, currUserImageView.getId());
                        userImageView.setLayoutParams(relativeParams);
                    }
                }
            }

            // A passcode value of 1 marks the event as private.
            boolean isPrivate = getItem().getPasscode() == 1;
            boolean isJoined = Utils.isJoinEvent(getItem().getAttendances(), MainApp.getCurrentUserId());
            // Both views start hidden, then the branches below show what applies. A private event
            // the user joined shows "joined" with a star and the strip. A private event the user
            // has not joined shows the private label with no icon and keeps the strip hidden. A
            // public event always shows the strip, plus the joined label only if the user has
            // joined.
            holder.LayoutAttendances.setVisibility(View.GONE);
            holder.txtJoined.setVisibility(View.GONE);

            if (isPrivate) {
                if (isJoined) {
                    holder.txtJoined.setText(context.getString(R.string.joined));
                    holder.txtJoined.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_star, 0, 0, 0);
                    holder.txtJoined.setCompoundDrawablePadding(Utils.dp2px(context, 5));
                    holder.txtJoined.setVisibility(View.VISIBLE);
                    holder.LayoutAttendances.setVisibility(View.VISIBLE);
                } else {
                    holder.txtJoined.setText(context.getString(R.string.private_label));
                    holder.txtJoined.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    holder.txtJoined.setCompoundDrawablePadding(Utils.dp2px(context, 5));
                    holder.txtJoined.setVisibility(View.VISIBLE);
                }
            } else {
                holder.LayoutAttendances.setVisibility(View.VISIBLE);

                if (isJoined) {
                    holder.txtJoined.setText(context.getString(R.string.joined));
                    holder.txtJoined.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_star, 0, 0, 0);
                    holder.txtJoined.setCompoundDrawablePadding(Utils.dp2px(context, 5));
                    holder.txtJoined.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected long getItemId() {
        return getItem().getId();
    }

    @Override
    public boolean areContentsTheSame(Event item) {
        // Always reporting a change, together with the null payload below, forces a full rebind on
        // every update.
        return false;
    }

    @Override
    public Object getChangePayload(Event item) {
        return null;
    }

    public static class ViewHolder extends SimpleViewHolder {

        /**
         * The fields are package-private so the generated binding class in this package can assign
         * them.
         */
        @BindView(R.id.txtDate)          TextView txtDate;
        @BindView(R.id.txtTime)          TextView txtTime;
        @BindView(R.id.LayoutAttendances)   ViewGroup LayoutAttendances;
        @BindView(R.id.txtEventName)     TextView txtEventName;
        @BindView(R.id.txtJoined)        TextView txtJoined;
        @BindView(R.id.imgEvent)         ImageView imgEvent;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
