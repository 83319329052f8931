/*
 * EasyLink binding listener: on success it gets the result message and bundle, and on failure the
 * message and a code to compare with the ERR_ constants.
 */
package com.elsatix.cloud.framework;

import android.os.Bundle;

public interface ITABindDeviceByEasyLinkResultCallback extends ITAResultCallback {
    int ERR_USER_NOT_LOGIN = 3;
    int ERR_ALREADY_BOUND = 8;
    int ERR_PERMISSION_DENIED = 9;
    int ERR_DEVICE_NOT_EXIST = 12;

    void onSuccess(String message, Bundle bundle);

    void onFail(String message, int resultCode);
}
