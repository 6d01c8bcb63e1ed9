// Stand-in for the umeng push SDK (com.umeng.message.api.UPushRegisterCallback): only the members this app calls.
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
