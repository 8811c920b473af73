package com.daltanor.common.entity;

import java.util.List;

/**
 * Envelope of the "/ownerApp" answers: {code, msg, data} or, for lists, {code, msg, total, rows}.
 */
public class RuoyiBaseEntity<T> extends BaseEntity {
    private int code;
    private String msg;
    private T data;
    private int total;
    private List<T> rows;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public List<T> getRows() {
        return rows;
    }
}
