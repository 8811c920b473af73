package com.daltanor.common.executor.net.bluetooth.entity;

/**
 * 废弃的数据包
 */
public class DeprecatedBluPacket extends BluPacket {
}
