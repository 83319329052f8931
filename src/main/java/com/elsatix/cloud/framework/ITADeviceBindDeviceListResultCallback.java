/*
 * Listener for a device's bound-device list. The dispatcher passes the result message as deviceId,
 * along with a string list that may be null.
 */
package com.elsatix.cloud.framework;

import java.util.ArrayList;

public interface ITADeviceBindDeviceListResultCallback extends ITAResultCallback {
    int ERR_GET_FAILED = 1;
    int ERR_USER_NOT_LOGIN = 3;
    int ERR_DEVICE_NOT_EXIST = 12;

    void onSuccess(String deviceId, ArrayList deviceList);

    void onFail(String deviceId, int resultCode);
}
