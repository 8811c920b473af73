package com.daltanor.common.entity;

/**
 * Footer row of a list, with an optional line of text.
 */
public class FootEntity extends ItemEntity {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
