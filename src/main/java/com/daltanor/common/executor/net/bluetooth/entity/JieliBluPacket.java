/*
 * Adds nothing to BluPacket; only its type sets these packets apart.
 */
package com.daltanor.common.executor.net.bluetooth.entity;

public class JieliBluPacket extends BluPacket {
}
