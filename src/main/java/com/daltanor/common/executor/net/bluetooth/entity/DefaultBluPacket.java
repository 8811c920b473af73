package com.daltanor.common.executor.net.bluetooth.entity;

/**
 * 默认蓝牙数据包
 */
public class DefaultBluPacket extends BluPacket {
}
