/*
 * Holds a list result of water work records: a status code, a message, a total count and a list of
 * row beans. Each class only stores values through getters and setters; nothing here fetches,
 * filters or pages the data. Unlike WaterDeviceDetailEntity, it does not implement Parcelable.
 */
package com.daltanor.feature.device.repository.entity;

import java.util.List;

public class WaterWorkRecordEntity {

    private String msg;
    private int code;
    /**
     * Stored separately from rows. Nothing keeps it equal to rows.size(), so it can differ from
     * the number of rows held, for example a total of 40 with 10 rows.
     */
    private int total;
    private List<RowsBean> rows;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the live list or null, so check for null before iterating.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One record. Here id, deviceId and userId are ints, while DataBean keeps deviceId and userId
     * as longs, so a row cannot hold values above 2147483647.
     */
    public static class RowsBean {

        private String createBy;
        private String createTime;
        private String updateBy;
        private String updateTime;
        /**
         * remark, data, traceId and searchValue are all typed Object. Their runtime type is
         * whatever was set, so check it before casting.
         */
        private Object remark;
        private int id;
        private int deviceId;
        private int userId;
        private String eventType;
        private String content;
        private Object data;
        private String msg;
        private String status;
        private Object traceId;
        private String waterLogType;
        private ParamsBean params;
        private Object searchValue;

        public String getCreateBy() {
            return createBy;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateBy() {
            return updateBy;
        }

        public void setUpdateBy(String updateBy) {
            this.updateBy = updateBy;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public Object getRemark() {
            return remark;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(int deviceId) {
            this.deviceId = deviceId;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getEventType() {
            return eventType;
        }

        public void setEventType(String eventType) {
            this.eventType = eventType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public Object getTraceId() {
            return traceId;
        }

        public void setTraceId(Object traceId) {
            this.traceId = traceId;
        }

        public String getWaterLogType() {
            return waterLogType;
        }

        public void setWaterLogType(String waterLogType) {
            this.waterLogType = waterLogType;
        }

        public ParamsBean getParams() {
            return params;
        }

        public void setParams(ParamsBean params) {
            this.params = params;
        }

        public Object getSearchValue() {
            return searchValue;
        }

        public void setSearchValue(Object searchValue) {
            this.searchValue = searchValue;
        }

        /**
         * Declares no fields or methods, so an instance carries no values.
         */
        public static class ParamsBean {
        }
    }
}
