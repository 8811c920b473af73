/*
 * Mutable holder for the data of one share action: an image given as raw bytes or as a path, a
 * video path, an mp path with its type, user name and forward flag, a thumbnail address, title,
 * text, web page, and string platform and share type values. It has no logic. Each field has a
 * plain getter and setter, no value is checked, and fields that are never set keep Java defaults
 * (null references, zero ints). Unlike the other entities here, none of its fields carries a Gson
 * SerializedName annotation.
 */
package com.daltanor.common.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ShareEntity extends BaseEntity {

    /**
     * Source-retention marker with no members: the compiler discards it, so reflection cannot see
     * it at runtime, and nothing in this class is annotated with it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareScene {
    }

    /**
     * Plain int with no range check; it stays 0 until setScene is called.
     */
    private int scene;
    /**
     * The setter stores the caller's array and the getter returns that same array, so a change
     * made through either reference shows up in the other.
     */
    private byte[] bitmapImage;
    private String bitmapImagePath;
    private String mpPath;
    private String videoPath;
    private String thumbUrl;
    private String title;
    private String text;
    private String webPage;
    private String platform;
    private String shareType;
    private int mpType;
    private String mpUserName;
    /**
     * Held as an int rather than a boolean, and the class gives its values no meaning; it defaults
     * to 0.
     */
    private int mpDisableForward;

    public byte[] getBitmapImage() {
        return bitmapImage;
    }

    public String getBitmapImagePath() {
        return bitmapImagePath;
    }

    public int getMpDisableForward() {
        return mpDisableForward;
    }

    public String getMpPath() {
        return mpPath;
    }

    public int getMpType() {
        return mpType;
    }

    public String getMpUserName() {
        return mpUserName;
    }

    public String getPlatform() {
        return platform;
    }

    public int getScene() {
        return scene;
    }

    public String getShareType() {
        return shareType;
    }

    public String getText() {
        return text;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getWebPage() {
        return webPage;
    }

    public void setBitmapImage(byte[] bitmapImage) {
        this.bitmapImage = bitmapImage;
    }

    public void setBitmapImagePath(String bitmapImagePath) {
        this.bitmapImagePath = bitmapImagePath;
    }

    public void setMpDisableForward(int mpDisableForward) {
        this.mpDisableForward = mpDisableForward;
    }

    public void setMpPath(String mpPath) {
        this.mpPath = mpPath;
    }

    public void setMpType(int mpType) {
        this.mpType = mpType;
    }

    public void setMpUserName(String mpUserName) {
        this.mpUserName = mpUserName;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setWebPage(String webPage) {
        this.webPage = webPage;
    }
}
