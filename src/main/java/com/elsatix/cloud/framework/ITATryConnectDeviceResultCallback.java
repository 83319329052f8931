package com.elsatix.cloud.framework;

import android.os.Bundle;

/**
 * Result of asking for a device's connection state. The configuration and user-configuration query
 * callbacks also list ERR_GET_FAILED as a failure code, and its value 1 equals RESULT_FAIL, so
 * changing it affects those too.
 */
public interface ITATryConnectDeviceResultCallback extends ITAResultCallback{

    //用户没有登录
    int ERR_USER_NOT_LOGIN = 3;
    //设备不存在
    int ERR_DEVICE_NOT_EXIST = 12;
    //获取信息失败
    int ERR_GET_FAILED = 1;

    /**
     * 获取设备连接状态成功回调
     * @param uuid 设备ID
     * @param args args中包含以下参数：
     *               ITACommandDefine.ITARemoteStateKey.EXTRA_STATE  //设备信号值：（0.未接入;1.设备在线;2.设备离线）
     *               ITACommandDefine.ITARemoteStateKey.EXTRA_DEVICE_NAME   //设备名字；
     *               EXTRA_ROOM_NAME   //房间名字;
     *               EXTRA_SERIAL_NUMBER  //设备序列号。
     * @param status 设备信号值 （0.未接入;1.设备在线;2.设备离线）
     */
    void onSuccess(String uuid, Bundle args,int status);

    /**
     * 获取设备连接状态失败回调
     * @param uuid 设备ID
     * @param errorCode 错误码：
     *                  ITAResultCallback.ERROR_ILLEGAL_REQUEST
     *                  ITATryConnectDeviceResultCallback.ERR_USER_NOT_LOGIN
     *                  ITATryConnectDeviceResultCallback.ERR_DEVICE_NOT_EXIST
     *                  ITATryConnectDeviceResultCallback.ERR_GET_FAILED
     */
    void onFail(String uuid, int errorCode);
}
