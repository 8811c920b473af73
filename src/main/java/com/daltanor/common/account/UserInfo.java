/*
 * Profile part of an account as stored in JSON. Defaults mark unset values: userId and sex are -1,
 * birthday is 0, and most text fields are empty strings. Some getters adjust on read. Avatar and
 * address are created on demand, the avatar gets a default image URL when its own is empty, and
 * username and phone number come back empty rather than null. AccountManager reads nickname, phone
 * and userId from here and falls back to legacy cache keys when they are empty or not positive.
 */
package com.daltanor.common.account;

import com.google.gson.annotations.SerializedName;
import com.daltanor.common.entity.BaseEntity;

import unnamed.StringUtils2;

public final class UserInfo extends BaseEntity {

    /**
     * -1 means no user; AccountManager.getUid treats any value at or below zero as missing.
     */
    @SerializedName("userId")
    private long userId = -1;

    @SerializedName("username")
    private String username = "";

    @SerializedName("nickname")
    private String nickname = "";

    @SerializedName("countryCode")
    private String countryCode = "";

    @SerializedName("phoneNumber")
    private String phoneNumber = "";

    @SerializedName("avatar")
    private ImageInfo avatar = null;

    @SerializedName("sex")
    private int sex = -1;

    @SerializedName("birthday")
    private long birthday = 0l;

    /**
     * These fields, like registerTs below, have no initializer, so they stay null or 0 when absent
     * from the JSON.
     */
    @SerializedName("region")
    private String region;

    @SerializedName("province")
    private String province;

    @SerializedName("city")
    private String city;

    @SerializedName("job")
    private String job;

    @SerializedName("registerTs")
    private long registerTs;

    @SerializedName("addressInfo")
    private AddressInfo addressInfo = null;

    public AddressInfo getAddressInfo() {
        if (addressInfo == null) {
            addressInfo = new AddressInfo();
        }
        return addressInfo;
    }

    /**
     * The getter writes into the object: a missing avatar becomes a new ImageInfo holding the
     * default URL, stored in the field and therefore included in the next save.
     */
    public ImageInfo getAvatar() {
        if (avatar == null) {
            avatar = new ImageInfo();
        }
        if (StringUtils2.isEmpty(avatar.getUrl())) {
            avatar.setUrl("https://statics.example/img/icon/default_user.png");
        }
        return avatar;
    }

    public long getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getJob() {
        return job;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoneNumber() {
        // A null or empty number returns "", so AccountManager.login writes an empty string rather
        // than null into the legacy phone key.
        if (!StringUtils2.isEmpty(phoneNumber)) {
            return phoneNumber;
        }
        return "";
    }

    public String getProvince() {
        return province;
    }

    public String getRegion() {
        return region;
    }

    public long getRegisterTs() {
        return registerTs;
    }

    public int getSex() {
        return sex;
    }

    public long getUserId() {
        return userId;
    }

    public String getUsername() {
        if (!StringUtils2.isEmpty(username)) {
            return username;
        }
        return "";
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public void setAvatar(ImageInfo avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
