/*
 * Renders one event session as a forum row in a recycler list: its name, a prompt to read new or
 * all comments, a count of posted comments, and a strip of overlapping attendee avatars. The
 * holder's views are bound through ButterKnife when it is created, and onBindViewHolder fills them
 * from the cell's item each time the row is shown. Because a holder is reused across rows, binding
 * first resets the avatar strip and the count, then rebuilds them from the session's attendance
 * list.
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
import com.dorsalia.data.EventSession;
import com.dorsalia.mobile.Config;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.Utils;
import com.bumptech.glide.Glide;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleViewHolder;
import com.jaychang.srv.Updatable;

import java.util.List;

public class ForumCell extends SimpleCell<EventSession, ForumCell.ViewHolder> implements Updatable<EventSession> {

    public ForumCell(EventSession item) {
        super(item);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.forum_item;
    }

    @NonNull
    @Override
    protected ForumCell.ViewHolder onCreateViewHolder(ViewGroup parent, View cellView) {
        return new ForumCell.ViewHolder(cellView);
    }

    @Override
    protected void onBindViewHolder(ForumCell.ViewHolder holder, int position, Context context, Object payload) {
        // Only the full-bind case is handled; a non-null payload leaves the views as they were.
        if (payload == null) {
            holder.txtName.setText(getItem().getName());

            // A positive count of unread comments picks the message that includes that number;
            // zero or less falls back to the read-all text.
            long newComment = MainApp.loadSessionNewComment(getItem().getId());
            if (newComment > 0) {
                holder.txtReadComment.setText(context.getString(R.string.read_new_comment, newComment));
            } else {
                holder.txtReadComment.setText(context.getString(R.string.read_all_comment));
            }

            // Cleared and hidden before filling, so avatars from a previously bound session do not
            // remain in a reused holder.
            holder.LayoutAttendances.setVisibility(View.GONE);
            holder.LayoutAttendances.removeAllViews();

            holder.txtPostedComment.setText(String.format(context.getString(R.string.posted_comment_session), 0));

            if (getItem().getAttendancesComments() != null) {
                List<AttendancesData> attendancesDatas = getItem().getAttendancesComments();
                if (attendancesDatas != null) {
                    // Draws at most Config.MAX_ATTENDANCES_CIRCLE_FORUM avatars; with 7
                    // attendances and a limit of 5, indices 0 to 4 are drawn.
                    int max_show = attendancesDatas.size() >= Config.MAX_ATTENDANCES_CIRCLE_FORUM ? Config.MAX_ATTENDANCES_CIRCLE_FORUM : attendancesDatas.size();
                    View currUserImageView = null;
                    for (int i = 0; i < max_show; i++) {
                        AttendancesData attendancesData = attendancesDatas.get(i);

                        View userImageView = LayoutInflater.from(context).inflate(R.layout.user_image, null, false);
                        // Ids 99, 198, 297 and so on give each avatar a distinct id, so the next
                        // avatar can be placed RIGHT_OF it.
                        userImageView.setId((i + 1) * 99);
                        ImageView imgUser = userImageView.findViewById(R.id.imgUser);
                        holder.LayoutAttendances.addView(userImageView);

                        // Avatars overlap each other, each placed to the right of the previous one
                        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) userImageView.getLayoutParams();
                        if (i > 0) {
                            relativeParams.setMargins(-Utils.dpToPx(context, 13), 0, 0, 0);
                        }
                        if (currUserImageView != null) {
                            relativeParams.addRule(RelativeLayout.RIGHT_OF, currUserImageView.getId());
                        }
                        userImageView.setLayoutParams(relativeParams);
                        currUserImageView = userImageView;

                        // Any exception along the nested profile chain, such as a null link,
                        // leaves the URL empty rather than aborting the row.
                        String imageUrl = "";
                        try {
                            imageUrl = attendancesData.getUser().getData().getProfile().getData().getProfilePictureUrl();
                        } catch (Exception ignored) {
                        }
                        Glide.with(MainApp.getInstance()).load(imageUrl).into(imgUser);
                    }

                    // Overflow badge: in the 7-of-5 example diff is 2, and a circle showing +
                    // followed by the formatted 2 is placed right of the fifth avatar with the
                    // same overlap.
                    if (attendancesDatas.size() > Config.MAX_ATTENDANCES_CIRCLE_FORUM) {
                        int diff = attendancesDatas.size() - Config.MAX_ATTENDANCES_CIRCLE_FORUM;
                        View userImageView = LayoutInflater.from(context).inflate(R.layout.user_circle, null, false);
                        TextView txtUser = userImageView.findViewById(R.id.txtUser);
                        txtUser.setText("+" + Utils.formatView(diff));

                        holder.LayoutAttendances.addView(userImageView);

                        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) userImageView.getLayoutParams();
                        relativeParams.setMargins(-Utils.dpToPx(context, 13), 0, 0, 0);
                        relativeParams.addRule(RelativeLayout.RIGHT_OF, currUserImageView.getId());
                        userImageView.setLayoutParams(relativeParams);
                    }

                    // For an empty list the strip stays hidden, while the count below still reads
                    // 0.
                    if (attendancesDatas.size() > 0) {
                        holder.LayoutAttendances.setVisibility(View.VISIBLE);
                    }

                    holder.txtPostedComment.setText(String.format(context.getString(R.string.posted_comment_session), attendancesDatas.size()));
                    holder.txtPostedComment.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected long getItemId() {
        return getItem().getId();
    }


    /**
     * Always reporting a change means any update to this cell is treated as different content.
     */
    @Override
    public boolean areContentsTheSame(EventSession newItem) {
        return false;
    }

    /**
     * No partial-update payload is produced, which matches onBindViewHolder acting only when
     * payload is null.
     */
    @Override
    public Object getChangePayload(EventSession newItem) {
        return null;
    }


    /**
     * Views are filled by ButterKnife.bind in the constructor; the fields are package-private so
     * the binding class can assign them.
     */
    public static class ViewHolder extends SimpleViewHolder {

        @BindView(R.id.txtName)
        TextView txtName;
        @BindView(R.id.txtPostedComment)
        TextView txtPostedComment;
        @BindView(R.id.txtReadComment)
        TextView txtReadComment;
        @BindView(R.id.LayoutAttendances)
        ViewGroup LayoutAttendances;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
