/*
 * Gson-mapped record of a time reading: the NTP server and location it came from, a time zone
 * string and a long timestamp. The strings start as empty and the timestamp as 0, so a JSON reply
 * that omits a key leaves those defaults rather than null.
 */
package com.daltanor.common.entity;

import com.google.gson.annotations.SerializedName;

public class TimestampEntity extends BaseEntity {
    @SerializedName("ntpServer")
    private String ntpServer = "";
    @SerializedName("location")
    private String location = "";
    @SerializedName("timeZone")
    private String timeZone = "";
    /**
     * Unit and epoch are not set by this class; the long is kept exactly as parsed or set.
     */
    @SerializedName("timestamp")
    private long timestamp = 0L;

    public String getLocation() {
        return location;
    }

    public String getNtpServer() {
        return ntpServer;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNtpServer(String ntpServer) {
        this.ntpServer = ntpServer;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
