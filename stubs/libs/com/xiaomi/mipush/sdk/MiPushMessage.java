// Stand-in for Xiaomi push: a pass-through or notification message.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {
    private String messageId;
    private String title;
    private String description;
    private String content;
    private String topic;
    private String alias;
    private String userAccount;
    private String category;
    private int messageType;
    private int notifyId;
    private int notifyType;
    private final HashMap<String, String> extra = new HashMap<>();

    public String getMessageId() { return messageId; }

    public void setMessageId(String messageId) { this.messageId = messageId; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    /**
     * Topic, alias, user account, category and the three int fields have no setters in this stub,
     * so they stay null or 0.
     */
    public String getTopic() { return topic; }

    public String getAlias() { return alias; }

    public String getUserAccount() { return userAccount; }

    public String getCategory() { return category; }

    public int getMessageType() { return messageType; }

    public int getNotifyId() { return notifyId; }

    public int getNotifyType() { return notifyType; }

    public Map<String, String> getExtra() { return extra; }
}
