/*
 * Reads connectivity from the active NetworkInfo of ConnectivityManager, Wi-Fi details from
 * WifiManager, and addresses from NetworkInterface and DNS. The methods without a context use
 * Utils.getApp, so Utils.init must have run before they are called.
 */
package com.daltanor.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** The device's network state, read from the system services. */
public final class NetworkUtils {

    public enum NetworkType {
        NETWORK_WIFI, NETWORK_5G, NETWORK_4G, NETWORK_3G, NETWORK_2G, NETWORK_UNKNOWN, NETWORK_NO
    }

    private NetworkUtils() {
    }

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is unavailable; callers treat a null NetworkInfo as no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected() {
        return isNetworkAvailable(Utils.getApp());
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeInfo(Utils.getApp());
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static NetworkType getNetworkType() {
        NetworkInfo info = activeInfo(Utils.getApp());
        // A missing or disconnected active network is reported as NETWORK_NO.
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NETWORK_WIFI;
        }
        // Connected networks that are neither Wi-Fi nor mobile, such as Ethernet, come out as
        // NETWORK_UNKNOWN.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.NETWORK_UNKNOWN;
        }
        // Only the listed subtypes count as 2G, LTE as 4G and NR as 5G; every other subtype falls
        // to 3G, for example HSPA or an unknown subtype.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.NETWORK_5G;
            default:
                return NetworkType.NETWORK_3G;
        }
    }

    /** The SSID of the connected Wi-Fi without quotes, or "" when there is none. */
    public static String getSSID() {
        // Takes WifiManager from the application context.
        WifiManager manager = (WifiManager) Utils.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        // UNKNOWN_SSID is the placeholder the system reports when no SSID is available, so it maps
        // to "".
        if (info == null || info.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
            return "";
        }
        String ssid = info.getSSID();
        // Strips the surrounding quotes, so "\"Home\"" becomes Home. The length check keeps a lone
        // quote character as it is.
        return ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"") ? ssid.substring(1, ssid.length() - 1) : ssid;
    }

    /** The device's first non-loopback address (IPv4 or IPv6), or "". */
    public static String getIpAddress(boolean useIPv4) {
        try {
            // Any failure while listing interfaces or their addresses falls to the catch and gives
            // "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // The flag selects the family: true accepts only Inet4Address, false accepts
                    // only non-IPv4 addresses. The first match in enumeration order wins.
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    /** The IP address a host name resolves to (the same text for an IP), or null. */
    public static String getDomain(String host) {
        try {
            // Resolving may need a DNS lookup; any failure, including one thrown for the calling
            // thread, gives null.
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return null;
        }
    }
}
