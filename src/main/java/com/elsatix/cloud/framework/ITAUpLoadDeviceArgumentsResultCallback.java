package com.elsatix.cloud.framework;

/**
 * @describe 上传设备参数
 */

public interface ITAUpLoadDeviceArgumentsResultCallback extends ITAResultCallback{

    /**
     * 上传设备参数成功回调
     * @param deviceId 设备Id
     */
    void onSuccess(String deviceId,int type);

    /**
     * 上传设备参数失败回调
     * @param id 命令id
     * @param errorCode 失败错误码
     */
    void onFail(String id,int errorCode);
}
