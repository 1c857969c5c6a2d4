package com.dorsalia.cell;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorsalia.data.Comment;
import com.dorsalia.data.User;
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
        if (payload == null) {
            bindComment(holder, getItem().getUser(), getItem().getCreatedAt(), getItem().getComment(), getItem().getGiphyUrl());
        }
    }

    /**
     * Shared by the session and photo comment rows, whose holders extend this one.
     */
    static void bindComment(ViewHolder holder, User user, String createdAt, String comment, String giphyUrl) {
        // A missing link in the user chain or an unparsable date leaves that part blank.
        String userName = "";
        String imageUrl = "";
        String timeAgo = "";
        try {
            userName = user.getData().getFirstName() + " " + user.getData().getLastName();
        } catch (Exception ignored) {
        }
        try {
            imageUrl = user.getData().getProfile().getData().getProfilePictureUrl();
        } catch (Exception ignored) {
        }
        try {
            timeAgo = Utils.getTimeAgo(Utils.getEventDate(createdAt).getTime());
        } catch (Exception ignored) {
        }
        holder.txtName.setText(userName);
        holder.txtTime.setText(timeAgo);
        Glide.with(MainApp.getInstance()).load(imageUrl).into(holder.imgUser);

        holder.txtComment.setText(comment);
        holder.txtComment.setVisibility(comment != null && comment.length() > 0 ? View.VISIBLE : View.GONE);
        if (giphyUrl != null && giphyUrl.length() > 0) {
            holder.imgGif.setVisibility(View.VISIBLE);
            Glide.with(MainApp.getInstance()).load(giphyUrl).into(holder.imgGif);
        } else {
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
