package com.elsatix.cloud.framework;

/**
 * @describe 上传设备配置信息回调
 */

public interface ITAUpLoadDeviceConfigurationResultCallback extends ITAResultCallback{

    //用户没有登录
    int ERR_USER_NOT_LOGIN = 3;
    //设备未绑定
    int ERR_DEVICE_NOT_BOUND = 13;
    //设备不存在
    int ERR_DEVICE_NOT_EXIST = 12;

    /**
     * 上传设备配置信息成功回调
     * @param deviceId 设备Id
     * @param type 配置的种类，包括(Locate,Heartbeat,CloudIPPort...)
     */
    void onSuccess(String deviceId,int type);

    /**
     * 上传设备配置信息失败回调
     * @param deviceId 设备Id
     * @param errorCode 失败错误码：
     *      ITAResultCallback.ERROR_ILLEGAL_REQUEST
     *      ITAUpLoadDeviceConfigurationResultCallback.ERR_USER_NOT_LOGIN
     *      ITAUpLoadDeviceConfigurationResultCallback.ERR_DEVICE_NOT_BOUND
     *      ITAUpLoadDeviceConfigurationResultCallback.ERR_DEVICE_NOT_EXIST
     */
    void onFail(String deviceId,int errorCode);
}
