// Stand-in for Huawei AppGallery Connect's services config (agconnect-services.json reader): answers
// the values set through the system property "agconnect.<path>" (e.g. agconnect.client/app_id), else "".
package com.huawei.agconnect.config;

import android.content.Context;

public class AGConnectServicesConfig {

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig();
    }

    public String getString(String path) {
        return System.getProperty("agconnect." + path, "");
    }
}
