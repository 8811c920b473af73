/*
 * A title and content pair read from JSON by Gson with getters only. Both start as empty strings,
 * so a missing key leaves "" rather than null.
 */
package com.daltanor.common.entity;

import com.google.gson.annotations.SerializedName;

public class DescriptionEntity extends BaseEntity {
    @SerializedName("content")
    private String content;
    @SerializedName("title")
    private String title;

    public DescriptionEntity() {
        this.title = "";
        this.content = "";
    }

    public String getContent() {
        return this.content;
    }

    public String getTitle() {
        return this.title;
    }
}
