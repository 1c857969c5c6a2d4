/*
 * Builds a recycler row from a Comment: the cell names its layout, creates a holder that binds the
 * row's views, and on a full bind hands the holder and item to bindComment, which works for any
 * BaseComment. Name, picture and time are each read through a chain of getters guarded on its own,
 * so one failure blanks only that part. The comment's id serves as the item id, and contents are
 * never reported equal while no change payload is offered, so updates rebind the whole row.
 */
package com.dorsalia.cell;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorsalia.data.BaseComment;
import com.dorsalia.data.Comment;
import com.dorsalia.mobile.MainApp;
import com.dorsalia.mobile.R;
import com.dorsalia.utils.Utils;
import com.bumptech.glide.Glide;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.SimpleViewHolder;
import com.jaychang.srv.Updatable;

/**
 * Row for one forum comment: the commenter's picture and name, how long ago it was posted, the
 * text, and the GIF when one is attached.
 */
public class CommentCell extends SimpleCell<Comment, CommentCell.ViewHolder> implements Updatable<Comment> {

    public CommentCell(Comment item) {
        super(item);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.comment_item;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent, View cellView) {
        return new ViewHolder(cellView);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, int position, Context context, Object payload) {
        // Only a bind without a payload draws the row; a bind that carries a payload changes
        // nothing.
        if (payload == null) {
            bindComment(holder, getItem());
        }
    }

    /**
     * Shared with the photo comment row, whose holder extends this one.
     */
    static void bindComment(ViewHolder holder, BaseComment item) {
        // A missing link in the user chain or an unparsable date leaves that part blank.
        String userName = "";
        String imageUrl = "";
        String timeAgo = "";
        try {
            // A null user, data or profile link throws here and the name stays empty; a null first
            // or last name alone does not throw and prints as the text null.
            userName = item.getUser().getData().getFirstName() + " " + item.getUser().getData().getLastName();
        } catch (Exception ignored) {
        }
        try {
            imageUrl = item.getUser().getData().getProfile().getData().getProfilePictureUrl();
        } catch (Exception ignored) {
        }
        try {
            // The creation date is parsed and turned into a relative text; if parsing fails the
            // time label is left blank.
            timeAgo = Utils.getTimeAgo(Utils.getEventDate(item.getCreatedAt()).getTime());
        } catch (Exception ignored) {
        }
        holder.txtName.setText(userName);
        holder.txtTime.setText(timeAgo);
        Glide.with(MainApp.getInstance()).load(imageUrl).into(holder.imgUser);

        holder.txtComment.setText(item.getComment());
        // An empty or null comment hides the text view, so a GIF-only comment shows no blank line.
        holder.txtComment.setVisibility(TextUtils.isEmpty(item.getComment()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(item.getGiphyUrl())) {
            holder.imgGif.setVisibility(View.VISIBLE);
            Glide.with(MainApp.getInstance()).load(item.getGiphyUrl()).into(holder.imgGif);
        } else {
            // Hiding the GIF view here matters because holders are reused and could otherwise
            // still show a previous row's GIF.
            holder.imgGif.setVisibility(View.GONE);
        }
    }

    @Override
    protected long getItemId() {
        return getItem().getId();
    }

    @Override
    public boolean areContentsTheSame(Comment newItem) {
        return false;
    }

    @Override
    public Object getChangePayload(Comment newItem) {
        return null;
    }

    public static class ViewHolder extends SimpleViewHolder {

        @BindView(R.id.imgUser)
        ImageView imgUser;
        @BindView(R.id.txtName)
        TextView txtName;
        @BindView(R.id.txtTime)
        TextView txtTime;
        @BindView(R.id.txtComment)
        TextView txtComment;
        @BindView(R.id.imgGif)
        ImageView imgGif;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
