/*
 * Holds a date-time whose parts may each be missing after JSON parsing. The year, month and day
 * getters return null when a part is absent, while the hour, minute and second getters substitute
 * 0, so a date-only value reads as midnight.
 */
package com.daltanor.common.entity;

/**
 * A calendar date; month is 1 to 12. Fields may be absent (null) when parsed from JSON.
 */
public class DateEntity extends BaseEntity {
    private Integer year;
    private Integer month;
    private Integer day;

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public Integer getDay() {
        return day;
    }

    public void setDay(Integer day) {
        this.day = day;
    }

    private Integer hour;
    private Integer minute;
    private Integer second;

    public Integer getHour() {
        // Null becomes 0 only on read: setHour(null) still stores null.
        return hour == null ? 0 : hour;
    }

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public Integer getMinute() {
        return minute == null ? 0 : minute;
    }

    public void setMinute(Integer minute) {
        this.minute = minute;
    }

    public Integer getSecond() {
        return second == null ? 0 : second;
    }

    public void setSecond(Integer second) {
        this.second = second;
    }
}
