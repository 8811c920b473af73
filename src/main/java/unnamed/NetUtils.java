/*
 * Static Android networking helpers built on the app context from Utils.getApp(). They read Wi-Fi
 * state from WifiManager and ConnectivityManager: connected BSSID, SSID, hotspot SSID and state,
 * frequency, and a deduplicated scan list. They also map the NetworkUtils type to a short label
 * and check IPv4-like strings. The openX methods launch the intents from the matching getXIntent
 * builders and turn launch failures into false. Apart from the constant byte array, no state is
 * kept between calls.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.daltanor.common.tools.RomTools;
import com.daltanor.lib.utils.NetworkUtils;
import com.daltanor.lib.utils.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 网络工具类
 * */
public final class NetUtils {
    // NetBIOS node status request for the wildcard name
    public static final byte[] NBSTAT_REQUEST = {-126, 40, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 32, 67, 75, 65, 65, 65, 65, 65, 65, 65,
            65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 65, 0, 0, 33, 0, 1};

    private NetUtils() {

    }

    /**
     * Returns an explicit intent for the hotspot/tethering settings screen. The checks run in
     * order and the first true one picks the component, with the stock tether settings activity as
     * the fallback.
     */
    public static Intent getWifiApSettingsIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        ComponentName componentName;
        if (AppEnvironment.isWifiApSettingsRom()) {
            componentName = new ComponentName("com.android.settings",
                    "com.android.settings.Settings$WifiApSettingsActivity");
        } else if (AppEnvironment.isTetherSettingsRom()) {
            componentName = new ComponentName("com.android.tethersettings",
                    "com.android.tethersettings.Settings$TetherSettingsActivity");
        } else if (RomTools.isHarmonyOs()) {
            componentName = new ComponentName("com.android.settings",
                    "com.android.settings.Settings$WirelessSettingsActivity");
        } else {
            componentName = new ComponentName("com.android.settings",
                    "com.android.settings.Settings$TetherSettingsActivity");
        }
        intent.setComponent(componentName);
        // setFlags replaces any earlier flags; NEW_TASK lets the intent start from a non-Activity
        // Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getWifiSettingsIntent() {
        // ACTION_SETTINGS opens the top-level system settings screen rather than a specific Wi-Fi
        // page.
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Returns the BSSID of the current Wi-Fi connection only when that BSSID also appears in the
     * latest scan results. Every other case yields an empty string, never null: no Wi-Fi, no
     * WifiManager, a null scan list or connection info, an empty BSSID, or no match.
     */
    public static String getConnectedBssid() {
        String connectedBssid="";
        boolean wifiConnected =NetworkUtils.isWifiConnected();
        if(wifiConnected){
            WifiManager wifiManager = (WifiManager) Utils.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if(wifiManager==null){
                return "";
            }
            //获取所有的wifi列表
            List<ScanResult> scanResults = wifiManager.getScanResults();
            WifiInfo info = wifiManager.getConnectionInfo();
            if(scanResults==null||info==null){
                return "";
            }
            if(!StringUtils2.isEmpty(info.getBSSID())) {

                // The loop does not stop at a match; every match carries the same BSSID, so the
                // result is unchanged.
                for (int i = 0; i < scanResults.size(); i++) {
                    // 找到连接的wifi对应的信号和wifi
                    ScanResult scanResult = scanResults.get(i);

                    if(!StringUtils2.isEmpty(scanResult.BSSID)){
                        if(info.getBSSID().equals(scanResult.BSSID)){
                            connectedBssid = scanResult.BSSID;
                        }
                    }
                }
            }
        }
        if(!StringUtils2.isEmpty(connectedBssid)){
            return connectedBssid;
        }
        return "";
    }

    /**
     * 获取网络类型
     *
     * @return 网络类型
     */
    public static String getNetworkType() {
        // Maps the NetworkUtils type to a lowercase label such as "4g" or "wifi"; any value
        // without a case returns "unknown".
        String netType = "unknown";
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        switch (networkType) {
            case NETWORK_2G:
                netType = "2g";
                break;
            case NETWORK_3G:
                netType = "3g";
                break;
            case NETWORK_4G:
                netType = "4g";
                break;
            case NETWORK_5G:
                netType="5g";
                break;
            case NETWORK_WIFI:
                netType = "wifi";
                break;
            default:
                break;
        }
        return netType;
    }

    /**
     * 获取SSID
     *
     * @return SSID
     */
    public static String getSsid() {
        // Tries NetworkUtils.getSSID() first and asks the platform only when that is empty. The
        // platform wraps SSIDs in double quotes, which are stripped, so a quoted Home becomes
        // Home.
        String ssid = NetworkUtils.getSSID();
        if (StringUtils2.isEmpty(ssid)) {
            // These bounds admit only API level 27, which reads the SSID from the active network's
            // extra info; every other level uses WifiManager connection info.
            if (Build.VERSION.SDK_INT > 26 && Build.VERSION.SDK_INT < 28) {
                ConnectivityManager cm = (ConnectivityManager) Utils.getApp().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
                if (activeNetInfo != null && activeNetInfo.isConnected()) {
                    if (activeNetInfo.getExtraInfo() != null) {
                        ssid = activeNetInfo.getExtraInfo().replace("\"", "");
                    }
                }
            } else {
                WifiManager wifiManager = (WifiManager) Utils.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    ssid = wifiInfo.getSSID().replace("\"", "");
                }
            }
        }
        // Never returns null or the platform's unknown-SSID text, and the result is always trimmed.
        if (null == ssid || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            ssid = "";
        }
        ssid = ssid.trim();
        Logger.debug("ssid:{}", ssid);
        return ssid;
    }

    public static String getApSsid(){
        String apSsid = "";
        // The reflective call to getWifiApConfiguration runs only below API 26; from 26 up the
        // empty default is returned without a lookup.
        if (Build.VERSION.SDK_INT < 26) {
            try {
                WifiManager manager = (WifiManager)Utils.getApp().getApplicationContext().getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
                Method method = manager.getClass().getDeclaredMethod("getWifiApConfiguration");
                WifiConfiguration config = (WifiConfiguration) method.invoke(manager);
                apSsid=config.SSID;
            } catch (Exception e) {
                Logger.error("{}",e);
            }
        }
        Logger.debug("ap ssid :{}",apSsid);
        return  apSsid;
    }

    /**
     * Returns the frequency from the current WifiInfo, or 0 when the manager or connection info is
     * missing.
     */
    public static int getWifiFrequency(){
        WifiManager wifiManager = (WifiManager) Utils.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int freq =0;
        if(wifiManager!=null) {
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null) {
                Logger.debug("wifiInfo:{}",info.toString());
                freq = info.getFrequency();
            }
        }
        return freq;
    }

    /**
     * Returns a new list, never null, with empty-SSID entries dropped and duplicates removed.
     * Without ACCESS_FINE_LOCATION granted, the scan results are not read and an empty list comes
     * back.
     */
    public static List<ScanResult> getScanResults(){
        List<ScanResult> scanResults ;
        WifiManager wifiManager = (WifiManager) Utils.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(wifiManager!=null && ContextCompat.checkSelfPermission(Utils.getApp(),
                Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED) {
            scanResults = wifiManager.getScanResults();
        }else{
            scanResults = null;
        }

        List<ScanResult> wifiList = new LinkedList<ScanResult>();
        //判断扫描结果是否为空
        if (null != scanResults && scanResults.size() > 0) {
            // 过滤掉ssid相同的wifi
            HashMap<String, Integer> signalStrength = new HashMap<String, Integer>();
            for (int i = 0; i <scanResults.size(); i++) {
                ScanResult scanResult = scanResults.get(i);
                Logger.debug("搜索的wifi ssid:{} capabilities:{} BSSID:{} level:{}",scanResult.SSID,scanResult.capabilities,scanResult.BSSID,scanResult.level);
                if(!StringUtils2.isEmpty(scanResult.SSID)) {
                    // The key joins SSID, capabilities and the 2.4 GHz flag, and the first result
                    // in scan order wins. Two Home entries with equal capabilities at 2412 and
                    // 2437 MHz collapse to one, while a third at 5180 MHz is kept.
                    String ssid = scanResult.SSID+" "+scanResult.capabilities +" "+isResult24GHz(scanResult);
                    if (!signalStrength.containsKey(ssid)) {
                        signalStrength.put(ssid, i);
                        wifiList.add(scanResult);
                    }
                }
            }
        }else{
            //搜索失败
            Logger.debug("没有搜索到wifi");
        }
        return wifiList;
    }


    /**
     * Bounds are exclusive: 2412 MHz gives true, 5180 gives false, and the 0 returned when nothing
     * is connected gives false.
     */
    public static boolean is24GHz(){
        int frequency = getWifiFrequency();
        if(frequency>2400 && frequency<2500){
            return true;
        }
        return false;
    }

    public static boolean isResult24GHz(ScanResult scanResult){
        int frequency = scanResult.frequency;
        if(frequency>2400 && frequency<2500){
            return true;
        }
        return false;
    }


    public static boolean isValidIpAddress(String ipAddress) {
        if (null==ipAddress || ipAddress.length() < 7 || ipAddress.length() > 15) {
            return false;
        }
        if(ipAddress.contains("-")){
            return false;
        }
        try {
            // With no dot, index is -1 and substring throws, so the catch returns false; the same
            // happens when the second or third dot is missing.
            int index = ipAddress.indexOf('.');
            String ip1 = ipAddress.substring(0, index);
            // Non-digit characters are stripped before parsing and an empty octet counts as 0, so
            // 1a parses as 1.
            ip1 = ip1.replaceAll("\\D+","");
            if(StringUtils2.isEmpty(ip1)){
                ip1 ="0";
            }

            if(index!=-1&&Integer.parseInt(ip1) > 255) {
                return false;
            }
            int index2 = ipAddress.indexOf('.',index+1);
            String ip2 = ipAddress.substring(index+1,index2);
            ip2 = ip2.replaceAll("\\D+","");
            if(StringUtils2.isEmpty(ip2)){
                ip2="0";
            }
            if(index2!=-1&&Integer.parseInt(ip2) > 255) {
                return false;
            }

            int index3 = ipAddress.indexOf('.',index2+1);
            String ip3 = ipAddress.substring(index2+1,index3);
            ip3 = ip3.replaceAll("\\D+","");

            if(StringUtils2.isEmpty(ip3)){
                ip3="0";
            }

            int start4 = index3+1;
            String ip4 = ipAddress.substring(start4);
            ip4 = ip4.replaceAll("\\D+","");
            if(StringUtils2.isEmpty(ip4)){
                ip4="0";
            }
            // && binds tighter than ||: the result is true when the third and fourth octets are
            // both at most 255, or when the string ends with '.'.
            return start4 == -1 || Integer.parseInt(ip3) <= 255 && Integer.parseInt(ip4) <= 255
                    || ipAddress.charAt(ipAddress.length() - 1) == '.';
        } catch (Exception ex) {
            Logger.exception(ex);
            return false;
        }
    }

    /**
     * Reads the hotspot state by reflection: it calls getWifiApState on the manager's runtime
     * class and compares the result with that class's WIFI_AP_STATE_ENABLED field. Any failure,
     * such as a missing member or a null manager, is logged and gives false.
     */
    public static boolean isWifiApEnabled() {

        int enabledState;
        int apState;
        try {
            WifiManager wifiManager = (WifiManager) Utils.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            Method method = wifiManager.getClass().getDeclaredMethod("getWifiApState");

            apState = (Integer) method.invoke(wifiManager);

            Field field = wifiManager.getClass().getDeclaredField("WIFI_AP_STATE_ENABLED");

            enabledState = (Integer) field.get(wifiManager);
        } catch (Exception e) {
            Logger.error("{}",e);
            Logger.debug("未开启 ap");
            return false;
        }
        if (apState == enabledState) {
            return true;
        }
        return false;
    }


    /**
     * Reports true once startActivity returns; an exception, such as the chosen settings activity
     * being absent on the device, is logged and gives false.
     */
    public static boolean openWifiApSettings(Activity activity) {
        Intent intent = getWifiApSettingsIntent();
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.exception(e);
        }
        return false;
    }


    /**
     * Same pattern for the general settings intent, whose NEW_TASK flag lets a plain Context start
     * it.
     */
    public static boolean openWifiSettings(Context context) {
        Intent intent = getWifiSettingsIntent();
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.exception(e);
        }
        return false;
    }


}
