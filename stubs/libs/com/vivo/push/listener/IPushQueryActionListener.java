// Stand-in for vivo push: told the result of a query (the registration id, or a failure code).
package com.vivo.push.listener;

public interface IPushQueryActionListener {
    void onSuccess(String result);

    void onFail(Integer errorCode);
}
