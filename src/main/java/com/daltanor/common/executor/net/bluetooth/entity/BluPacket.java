/*
 * Mutable holder for one Bluetooth packet: raw bytes, an identifier string and a sequence number,
 * which default to null, null and 0 until set. setData keeps the caller's array itself, so later
 * changes to that array show through.
 */
package com.daltanor.common.executor.net.bluetooth.entity;

import com.daltanor.common.entity.BaseEntity;

/**
 * 蓝牙数据包
 */
public class BluPacket extends BaseEntity {
    //数据包
    private byte[] data;
    //包身份ID
    private String identifier;
    //包序列
    private int sequence;


    public byte[] getData() {
        return data;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getSequence() {
        return sequence;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
