// Stand-in for OPPO (Heytap) push: the results of register and status queries.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int code, String registerID, String packageName, String miniPackageName);

    void onUnRegister(int code, String packageName, String miniProgramPkg);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);

    void onSetPushTime(int code, String pushTime);

    void onError(int code, String message, String packageName, String miniProgramPkg);
}
