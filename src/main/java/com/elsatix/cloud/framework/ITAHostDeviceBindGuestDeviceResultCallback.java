/*
 * Listener shared by the host-guest bind and mutual-bind results. Both outcomes carry the message
 * and the guest device id read from the result bundle, and failures add a code.
 */
package com.elsatix.cloud.framework;

public interface ITAHostDeviceBindGuestDeviceResultCallback extends ITAResultCallback{
    int ERR_ALREADY_BOUND = 8;
    int ERR_PERMISSION_DENIED = 9;
    int ERR_DEVICE_NOT_EXIST = 12;
    /**
     * 成功
     */
    void onSuccess(String message,String guestDeviceId);

    /**
     * 失败
     * @param errCode 错误码
     */
    void onFail(String message,String guestDeviceId,int errCode);
}
