package com.elsatix.cloud.framework;

/**
 * @describe 主设备解绑子设备回调
 */

public interface ITAHostDeviceUnbindGuestDeviceResultCallback extends ITAResultCallback{

    //用户没有登录
    int ERR_USER_NOT_LOGIN = 3;
    //权限不足
    int ERR_PERMISSION_DENIED = 9;
    //设备未绑定
    int ERR_DEVICE_NOT_BOUND = 13;
    //设备不存在
    int ERR_DEVICE_NOT_EXIST = 12;


    /**
     * 解绑成功回调方法
     * @param deviceId 设备Id
     * @param serialNumber 序列号
     */
    void onSuccess(String deviceId, String serialNumber);


    /**
     * 解绑失败回调方法
     * @param deviceId 设备Id
     * @param serialNumber 序列号
     * @param errorCode 错误码:
     *                  ITAResultCallback.ERROR_ILLEGAL_REQUEST
     *                  ITAHostDeviceUnbindGuestDeviceResultCallback.ERR_USER_NOT_LOGIN
     *                  ITAHostDeviceUnbindGuestDeviceResultCallback.ERR_PERMISSION_DENIED
     *                  ITAHostDeviceUnbindGuestDeviceResultCallback.ERR_DEVICE_NOT_BOUND
     *                  ITAHostDeviceUnbindGuestDeviceResultCallback.ERR_DEVICE_NOT_EXIST
     */
    void onFail(String deviceId, String serialNumber, int errorCode);
}
