/*
 * Holds the context of one log entry as a mutable bean. It has three long time values, the log
 * metadata (id, event id, level, type, module, class name, line and content), network details
 * (state, MNC, private and public IP), and system figures for CPU, disk and memory. Apart from the
 * three longs, which start at 0, every field is a String that starts null. Setters store values
 * unchanged, and BaseEntity's toString caches its JSON on the first call, so later changes do not
 * show in it.
 */
package com.daltanor.common.entity;

public class LogInfoContext extends BaseEntity {
    /**
     * The three time fields are plain longs with no unit or clock enforced here; an unset one
     * reads as 0, not null.
     */
    private long dateRunTime;
    private long dateStartupTime;
    private long dateTime;
    private String logInfoClassName;
    private String logInfoContent;
    private String logInfoEventId;
    private String logInfoId;
    private String logInfoLevel;
    /**
     * The line is stored as text rather than an int, so numeric line values must be converted by
     * the caller.
     */
    private String logInfoLine;
    private String logInfoModule;
    private String logInfoType;
    /**
     * The network and system fields are free-form strings; nothing here parses or validates
     * addresses, codes or resource figures.
     */
    private String networkMNC;
    private String networkPrivateIP;
    private String networkPublicIP;
    private String networkState;
    private String systemCpu;
    private String systemDisk;
    private String systemMemory;

    /**
     * No field is set here, so a fresh instance serializes with zero times and no string values.
     */
    public LogInfoContext() {
    }

    public long getDateRunTime() {
        return this.dateRunTime;
    }

    public long getDateStartupTime() {
        return this.dateStartupTime;
    }

    public long getDateTime() {
        return this.dateTime;
    }

    public String getLogInfoClassName() {
        return this.logInfoClassName;
    }

    public String getLogInfoContent() {
        return this.logInfoContent;
    }

    public String getLogInfoEventId() {
        return this.logInfoEventId;
    }

    public String getLogInfoId() {
        return this.logInfoId;
    }

    public String getLogInfoLevel() {
        return this.logInfoLevel;
    }

    public String getLogInfoLine() {
        return this.logInfoLine;
    }

    public String getLogInfoModule() {
        return this.logInfoModule;
    }

    public String getLogInfoType() {
        return this.logInfoType;
    }

    public String getNetworkMNC() {
        return this.networkMNC;
    }

    public String getNetworkPrivateIP() {
        return this.networkPrivateIP;
    }

    public String getNetworkPublicIP() {
        return this.networkPublicIP;
    }

    public String getNetworkState() {
        return this.networkState;
    }

    public String getSystemCpu() {
        return this.systemCpu;
    }

    public String getSystemDisk() {
        return this.systemDisk;
    }

    public String getSystemMemory() {
        return this.systemMemory;
    }

    public void setDateRunTime(long dateRunTime) {
        this.dateRunTime = dateRunTime;
    }

    public void setDateStartupTime(long dateStartupTime) {
        this.dateStartupTime = dateStartupTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public void setLogInfoClassName(String logInfoClassName) {
        this.logInfoClassName = logInfoClassName;
    }

    public void setLogInfoContent(String logInfoContent) {
        this.logInfoContent = logInfoContent;
    }

    public void setLogInfoEventId(String logInfoEventId) {
        this.logInfoEventId = logInfoEventId;
    }

    public void setLogInfoId(String logInfoId) {
        this.logInfoId = logInfoId;
    }

    public void setLogInfoLevel(String logInfoLevel) {
        this.logInfoLevel = logInfoLevel;
    }

    public void setLogInfoLine(String logInfoLine) {
        this.logInfoLine = logInfoLine;
    }

    public void setLogInfoModule(String logInfoModule) {
        this.logInfoModule = logInfoModule;
    }

    public void setLogInfoType(String logInfoType) {
        this.logInfoType = logInfoType;
    }

    public void setNetworkMNC(String networkMNC) {
        this.networkMNC = networkMNC;
    }

    public void setNetworkPrivateIP(String networkPrivateIP) {
        this.networkPrivateIP = networkPrivateIP;
    }

    public void setNetworkPublicIP(String networkPublicIP) {
        this.networkPublicIP = networkPublicIP;
    }

    public void setNetworkState(String networkState) {
        this.networkState = networkState;
    }

    public void setSystemCpu(String systemCpu) {
        this.systemCpu = systemCpu;
    }

    public void setSystemDisk(String systemDisk) {
        this.systemDisk = systemDisk;
    }

    public void setSystemMemory(String systemMemory) {
        this.systemMemory = systemMemory;
    }
}
