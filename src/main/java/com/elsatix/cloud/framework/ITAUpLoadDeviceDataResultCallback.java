package com.elsatix.cloud.framework;

/**
 * @describe 上传设备数据回调
 */

public interface ITAUpLoadDeviceDataResultCallback extends ITAResultCallback{

    //用户没有登录
    int ERR_USER_NOT_LOGIN = 3;
    //设备未绑定
    int ERR_DEVICE_NOT_BOUND = 13;
    //设备不存在
    int ERR_DEVICE_NOT_EXIST = 12;

    /**
     * 上传设备数据成功回调
     * @param uuid 设备Id
     */
    void onSuccess(String uuid);

    /**
     * 上传设备数据失败回调
     * @param uuid 设备Id
     * @param errorCode 失败错误码
     */
    void onFail(String uuid,int errorCode);
}
