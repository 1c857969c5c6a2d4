/*
 * Turns a gallery photo comment into a list row that reuses the comment_item layout and
 * CommentCell's holder and bind routine, so both comment rows are drawn by one piece of code. Rows
 * are keyed by the comment's server id.
 */
package com.dorsalia.cell;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.dorsalia.data.PhotoGalleryComment;
import com.dorsalia.mobile.R;
import com.jaychang.srv.SimpleCell;
import com.jaychang.srv.Updatable;

/**
 * Row for one comment on a gallery photo, drawn as CommentCell draws it.
 */
public class PhotoCommentCell extends SimpleCell<PhotoGalleryComment, PhotoCommentCell.ViewHolder> implements Updatable<PhotoGalleryComment> {

    public PhotoCommentCell(PhotoGalleryComment item) {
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
        // A non-null payload would skip drawing entirely; getChangePayload returns null, so each
        // bind is a full one.
        if (payload == null) {
            CommentCell.bindComment(holder, getItem());
        }
    }

    @Override
    protected long getItemId() {
        return getItem().getId();
    }

    @Override
    public boolean areContentsTheSame(PhotoGalleryComment newItem) {
        // Always false, so every update of this cell is treated as a content change and rebinds.
        return false;
    }

    @Override
    public Object getChangePayload(PhotoGalleryComment newItem) {
        return null;
    }

    /**
     * Declares no bindings of its own: ButterKnife binds it through CommentCell's holder binding.
     */
    public static class ViewHolder extends CommentCell.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }

    }
}
