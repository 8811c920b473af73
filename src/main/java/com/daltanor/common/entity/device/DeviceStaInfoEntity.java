/*
 * Read-only Gson-mapped network details for a device: internal and internet IPv4 strings, route,
 * subnet mask, SSID, an int RSSI and an RSSI strength label. Fields start as "" or 0. Five string
 * getters pass their value through TextUtils2.orEmpty, while getInternetIpv4 returns its field
 * directly. There are no setters, so values come only from parsing.
 */
package com.daltanor.common.entity.device;

import com.google.gson.annotations.SerializedName;
import com.daltanor.common.entity.BaseEntity;

import unnamed.TextUtils2;

public class DeviceStaInfoEntity extends BaseEntity {


    @SerializedName("internalIpv4")
    private String internalIpv4 = "";

    @SerializedName("internetIpv4")
    private String internetIpv4 = "";

    @SerializedName("route")
    private String route = "";
    @SerializedName("subnetMask")
    private String subnetMask = "";

    @SerializedName("ssid")
    private String ssid = "";

    /**
     * Int defaulting to 0 when the key is absent; no unit or range is enforced here.
     */
    @SerializedName("rssi")
    private int rssi = 0;

    @SerializedName("rssiStrength")
    private String rssiStrength = "";

    public String getInternalIpv4() {
        // Goes through TextUtils2.orEmpty, unlike getInternetIpv4 below, which returns the stored
        // field unchanged.
        return TextUtils2.orEmpty(internalIpv4);
    }

    public String getInternetIpv4() {
        return internetIpv4;
    }

    public String getRoute() {
        return TextUtils2.orEmpty(route);
    }

    public int getRssi() {
        return rssi;
    }

    public String getRssiStrength() {
        return TextUtils2.orEmpty(rssiStrength);
    }

    public String getSsid() {
        return TextUtils2.orEmpty(ssid);
    }

    public String getSubnetMask() {
        return TextUtils2.orEmpty(subnetMask);
    }
}
