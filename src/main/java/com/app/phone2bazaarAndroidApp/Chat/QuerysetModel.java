/*
 * Read-only holder for one chat message's sender type, text and creation time.
 */
package com.app.phone2bazaarAndroidApp.Chat;

/**
 * One chat message, filled by Gson.
 */
public class QuerysetModel {

    private String sender_type;
    private String message;
    private String created_at;

    public String getSender_type() {
        return sender_type;
    }

    public String getMessage() {
        return message;
    }

    public String getCreated_at() {
        return created_at;
    }
}
