/*
 * Reports a comment or reply action, its kind and whether it succeeded, with the comment count
 * kept as a string.
 */
package com.obnevio.discoveryinxiang.model;

import androidx.annotation.Keep;

@Keep
public class CommentInfo {

    public CommentInfoType type;
    public CommentInfoStatus status;
    public String comment_count;

    public enum CommentInfoStatus {
        success,
        failed
    }

    public enum CommentInfoType {
        publish_comment,
        publish_reply,
        delete_comment,
        delete_reply
    }
}
