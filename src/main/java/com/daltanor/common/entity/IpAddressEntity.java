/*
 * Holds a host address and four port numbers, for tcp, ssl, ws and wss, as a mutable bean. The
 * address starts as an empty string and every port as 0. Setters store values without checking
 * range or format.
 */
package com.daltanor.common.entity;

public class IpAddressEntity extends BaseEntity {
    private String ip = "";
    private int sslPort = 0;
    private int tcpPort = 0;
    private int wsPort = 0;
    private int wssPort = 0;

    public String getIp() {
        return this.ip;
    }

    public int getSslPort() {
        return this.sslPort;
    }

    public int getTcpPort() {
        return this.tcpPort;
    }

    public int getWsPort() {
        return this.wsPort;
    }

    public int getWssPort() {
        return this.wssPort;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setSslPort(int sslPort) {
        this.sslPort = sslPort;
    }

    public void setTcpPort(int tcpPort) {
        this.tcpPort = tcpPort;
    }

    public void setWsPort(int wsPort) {
        this.wsPort = wsPort;
    }

    public void setWssPort(int wssPort) {
        this.wssPort = wssPort;
    }
}
