// Stand-in for OPPO (Heytap) push: a pass-through data message.
package com.heytap.msp.push.mode;

/**
 * Carries only a title and content, far fewer fields than the real message.
 */
public class DataMessage {
    private String title;
    private String content;

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    @Override
    public String toString() {
        return "DataMessage{title=" + title + ", content=" + content + "}";
    }
}
