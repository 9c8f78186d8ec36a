package com.garrolin.mjunoon.TV.Comments.Model;

/**
 * One comment: its text, the commenter's user code (the key of their "users" node) and the time
 * it was posted, as epoch seconds in text.
 */
public class CommentModelClass {
    private String comment;
    private String userCode;
    private String dateTime;

    public String getComment() {
        return comment;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getDateTime() {
        return dateTime;
    }
}
