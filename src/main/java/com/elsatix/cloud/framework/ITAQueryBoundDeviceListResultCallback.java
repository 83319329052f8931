package com.elsatix.cloud.framework;

/**
 * @describe 获取用户已经绑定的设备
 */

public interface ITAQueryBoundDeviceListResultCallback extends ITAResultCallback {

    //用户没有登录
    int ERR_USER_NOT_LOGIN = 3;
    //权限不足
    int ERR_PERMISSION_DENIED = 9;
    //设备已绑定
    int ERR_ALREADY_BOUND = 8;
    //设备不存在
    int ERR_DEVICE_NOT_EXIST = 12;

    /**
     * 获取用户绑定的设备成功回调
     */
    void onSuccess();

    /**
     * 获取用户绑定的设备失败回调
     * @param errorCode 错误码:
     *              ITAResultCallback.ERROR_ILLEGAL_REQUEST
     *              ITAQueryBoundDeviceListResultCallback.ERR_USER_NOT_LOGIN
     *              ITAQueryBoundDeviceListResultCallback.ERR_PERMISSION_DENIED
     *              ITAQueryBoundDeviceListResultCallback.ERR_ALREADY_BOUND
     *              ITAQueryBoundDeviceListResultCallback.ERR_DEVICE_NOT_EXIST
     */
    void onFail(int errorCode);
}
