/*
 * A Serializable message record holding ids, content, sent time and an ownership flag. It has
 * setters only; the class defines no getters.
 */
package com.belvezo.vetrax2.entity;

import java.io.Serializable;

public class NotificationsBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private int relationsId;
    private String content;
    private String sentTime;
    /**
     * An int rather than a boolean, so it holds whatever value the caller passes.
     */
    private int isMine;

    public void setId(int id) {
        this.id = id;
    }

    public void setRelationsId(int relationsId) {
        this.relationsId = relationsId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSentTime(String sentTime) {
        this.sentTime = sentTime;
    }

    public void setIsMine(int isMine) {
        this.isMine = isMine;
    }
}
