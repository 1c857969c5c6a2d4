package com.dorsalia.cell;

import com.dorsalia.data.Comment;

/**
 * Row for one of the newest comments on a session's page, drawn as CommentCell draws it.
 */
public class CommentSessionCell extends CommentCell {

    public CommentSessionCell(Comment item) {
        super(item);
    }
}
