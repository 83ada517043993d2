/*
 * A Serializable holder for one announcement. Every field is a String, the read flag and time
 * included, so whatever text the table holds passes through unparsed and unchecked. There are no
 * Gson annotations, so values are set through the setters.
 */
package com.belvezo.vetrax2.entity;

import java.io.Serializable;

/**
 * An announcement kept in the local announcement table.
 */
public class AnnouncementBean implements Serializable {
    /**
     * A fixed version number keeps Java serialization of stored or passed instances compatible
     * while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String clientID;
    /**
     * The read flag is text rather than a boolean, so callers compare strings.
     */
    private String isRead;
    private String title;
    private String message;
    private String time;
    private String uri;
    private String msgID;

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }
}
