/*
 * Device binding listener: on success the dispatcher passes the result message as deviceId plus
 * the bundle, and on failure the message and a code to compare with these constants.
 */
package com.elsatix.cloud.framework;

import android.os.Bundle;

public interface ITABindDeviceResultCallback extends ITAResultCallback {
    int ERR_USER_NOT_LOGIN = 3;
    int ERR_ALREADY_BOUND = 8;
    int ERR_PERMISSION_DENIED = 9;
    int ERR_DEVICE_NOT_EXIST = 12;

    void onSuccess(String deviceId,Bundle bundle);

    void onFail(String deviceId, int resultCode);
}
