package com.elsatix.cloud.framework;

/**
 * @describe 解除用户和设备的绑定的回调
 */

public interface ITAUnBindDeviceResultCallback extends ITAResultCallback{

    //用户没有登录
    int ERR_USER_NOT_LOGIN = 3;
    //权限不足
    int ERR_PERMISSION_DENIED = 9;
    //设备未绑定
    int ERR_DEVICE_NOT_BOUND = 13;
    //设备不存在
    int ERR_DEVICE_NOT_EXIST = 12;

    /**
     * 解除用户和设备绑定成功回调
     * @param uuid 设备ID
     */
    void onSuccess(String uuid);

    /**
     * 解除用户和设备绑定失败回调
     * @param uuid 设备ID
     * @param errorCode 错误码:
     *                  ITAResultCallback.ERROR_ILLEGAL_REQUEST
     *                  ITAUnBindDeviceResultCallback.ERR_USER_NOT_LOGIN
     *                  ITAUnBindDeviceResultCallback.ERR_PERMISSION_DENIED
     *                  ITAUnBindDeviceResultCallback.ERR_DEVICE_NOT_BOUND
     *                  ITAUnBindDeviceResultCallback.ERR_DEVICE_NOT_EXIST
     */
    void onFail(String uuid, int errorCode);
}
