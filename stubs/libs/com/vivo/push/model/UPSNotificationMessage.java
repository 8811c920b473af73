// Stand-in for vivo push: a clicked notification (its message id and skip content).
package com.vivo.push.model;

public class UPSNotificationMessage {
    private long msgId;
    private String skipContent;

    public long getMsgId() { return msgId; }

    public void setMsgId(long msgId) { this.msgId = msgId; }

    public String getSkipContent() { return skipContent; }

    public void setSkipContent(String skipContent) { this.skipContent = skipContent; }
}
