/*
 * Holds one message record as a plain mutable bean, where every field has a matching getter and
 * setter and no method checks or converts values. The one exception is the read flag: it is stored
 * as a nullable Integer and reported as 0 when unset. It inherits BaseEntity's transient source
 * string and change flag, which Java serialization and Gson both skip. Fields are protected, so
 * subclasses can reach them directly.
 */
package com.daltanor.common.database.entity;

import com.daltanor.common.entity.BaseEntity;

public class MessageEntity extends BaseEntity {
    protected String content;
    protected long id;
    protected int messageType;
    protected long msgId;
    protected String msgType;
    /**
     * Stays null until setRead is called; getRead turns that null into 0, so callers never see it.
     */
    protected Integer read;
    protected String routeName;
    protected String routeUri;
    protected String title;
    protected long ts;

    public MessageEntity() {
    }

    public String getContent() {
        return this.content;
    }

    public long getId() {
        return this.id;
    }

    public int getMessageType() {
        return this.messageType;
    }

    public long getMsgId() {
        return this.msgId;
    }

    public String getMsgType() {
        return this.msgType;
    }

    public Integer getRead() {
        // Reads the field once into a local, then substitutes 0 for null, so a stored 1 comes back
        // as 1 and an unset field as 0.
        Integer num = this.read;
        return num == null ? 0 : num;
    }

    public String getRouteName() {
        return this.routeName;
    }

    public String getRouteUri() {
        return this.routeUri;
    }

    public String getTitle() {
        return this.title;
    }

    public long getTs() {
        return this.ts;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setRead(Integer read) {
        this.read = read;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public void setRouteUri(String routeUri) {
        this.routeUri = routeUri;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
