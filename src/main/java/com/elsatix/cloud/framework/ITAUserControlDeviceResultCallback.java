package com.elsatix.cloud.framework;

/**
 * @describe 用户控制设备的回调
 */

public interface ITAUserControlDeviceResultCallback extends ITAResultCallback{

    //控制失败
    int ERR_CONTROL_FAIL = 1;
    //权限不足
    int ERR_PERMISSION_DENIED = 9;
    //设备不存在
    int ERR_DEVICE_NOT_EXIST = 12;
    //用户没有登录
    int ERR_USER_NOT_LOGIN = 3;
    //设备离线
    int ERR_DEVICE_OFFLINE = 20;

    /**
     * 用户控制设备成功回调
     * @param uuid 设备Id
     * @param type 用户控制的命令：
     *      eCommandDeviceRing = 3000,
     *      eCommandDeviceRestore = 3001,
     *      eCommandDeviceDefence = 3002,
     *      eCommandDeviceBack = 3003,
     *      eCommandDeviceOTA = 3004,
     *      eCommandDeviceReset = 3005,
     *      eCommandDeviceSetBoot = 3006,
     *      eCommandDeviceSwitch = 3007,
     *      eCommandSigCtrlMeasure = 3008,
     *      eCommandSigCtrlReset = 3009
     */
    void onSuccess(String uuid,int type);

    /**
     * 用户控制设备失败回调
     * @param uuid 设备Id
     * @param type 用户控制的命令：
     *            具体参照onSuccess回调
     * @param errorCode 失败错误码：
     *                  ITAResultCallback.ERROR_ILLEGAL_REQUEST
     *                  ITAUserControlDeviceResultCallback.ERR_CONTROL_FAIL
     *                  ITAUserControlDeviceResultCallback.ERR_PERMISSION_DENIED
     *                  ITAUserControlDeviceResultCallback.ERR_DEVICE_NOT_EXIST
     *                  ITAUserControlDeviceResultCallback.ERR_USER_NOT_LOGIN
     */
    void onFail(String uuid,int type,int errorCode);
}
