package com.elsatix.cloud.framework;

/**
 * @describe 根据deviceId搜索设备
 */

public interface ITAUdpSearchResultCallback extends ITAResultCallback {

    //用户没有登录
    int ERR_USER_NOT_LOGIN = 3;
    //设备不存在
    int ERR_DEVICE_NOT_EXIST = 12;
    //设备未绑定
    int ERR_DEVICE_NOT_BOUND = 13;

    /**
     * 搜索成功回调
     * @param deviceId 设备Id
     */
    void onSuccess(String deviceId);

    /**
     * 搜索失败回调
     * @param errorCode 搜索失败的错误码：
     *                  ITAResultCallback.ERROR_ILLEGAL_REQUEST
     *                  ITAUdpSearchResultCallback.ERR_USER_NOT_LOGIN
     *                  ITAUdpSearchResultCallback.ERR_DEVICE_NOT_BOUND
     *                  ITAUdpSearchResultCallback.ERR_DEVICE_NOT_EXIST
     *
     */
    void onFail(String deviceId, int errorCode);
}
