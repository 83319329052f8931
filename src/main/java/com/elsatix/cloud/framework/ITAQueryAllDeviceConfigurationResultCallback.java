package com.elsatix.cloud.framework;

import android.os.Bundle;

/**
 * @describe 获取设备所有的配置的信息回调
 */

public interface ITAQueryAllDeviceConfigurationResultCallback extends ITAResultCallback {
    //用户没有登录
    int ERR_USER_NOT_LOGIN = 3;
    //设备未绑定
    int ERR_DEVICE_NOT_BOUND = 13;
    //服务器没有存储的配置
    int ERR_MISS_CONFIG = 17;

    /**
     * 获取设备所有的配置的信息成功回调
     * @param uuid 设备Id
     * @param args 设备所有的配置（APN配置、定位功能信息、云服务）信息：
     *             ITALocateConfig
     *             ITAWifiConfig
     *             ITAFenceConfig
     *             ITAAPNConfig
     *             ITACloudConfig
     *             ITAAlarmListConfig
     *             ITAHeartbeatConfig
     */
    void onSuccess(String uuid, Bundle args);

    /**
     * 获取设备所有的配置的信息失败回调
     * @param uuid 设备Id
     * @param errorCode 错误码:
     *                  ITAResultCallback.ERROR_ILLEGAL_REQUEST
     *                  ITAQueryAllDeviceConfigurationResultCallback.ERR_USER_NOT_LOGIN
     *                  ITAQueryAllDeviceConfigurationResultCallback.ERR_DEVICE_NOT_BOUND
     *                  ITAQueryAllDeviceConfigurationResultCallback.ERR_MISS_CONFIG
     *                  ITATryConnectDeviceResultCallback.ERR_GET_FAILED
     */
    void onFail(String uuid, int errorCode);
}
