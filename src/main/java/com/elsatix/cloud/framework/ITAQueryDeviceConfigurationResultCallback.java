package com.elsatix.cloud.framework;

import com.elsatix.cloud.framework.obj.ITADeviceConfig;

/**
 * @describe 获取设备单信息的回调
 */

public interface ITAQueryDeviceConfigurationResultCallback extends ITAResultCallback{

    //用户没有登录
    int ERR_USER_NOT_LOGIN = 3;
    //设备未绑定
    int ERR_DEVICE_NOT_BOUND = 13;
    //服务器没有存储的配置
    int ERR_MISS_CONFIG = 17;


    /**
     * 获取设备单信息的成功回调
     * @param uuid 设备Id
     * @param type 设备单信息的类型：
     *  eCommandUploadLocateConfig = 0,
     *  eCommandUploadRegularReport = 1,
     *  eCommandUploadCloudIPPort = 2,
     *  eCommandUploadDNSAPN = 3,
     *  eCommandUploadFenceConfig = 4,
     *  eCommandUploadInductionAlarmConfig = 5,
     *  eCommandUploadZigBeeConfig = 6;
     *  eCommandUploadDevConfig = 7;
     * @param args 单类型的数据，该参数可以直接强制转换为该类型的类，如：
     *      ITALocateConfig:  辅助定位配置:(GPS/WIFI/FENCE/BASE)
     *      ITAHeartbeatConfig: 设备心跳包上传时间配置
     *      ITASwitcherConfig:  设备开关上传配置
     *      ITAFenceConfig: 设备GPS围栏信息上传/更新
     *      ITAAlarmListConfig: 设备报警短信号码的配置
     *      ITADeviceBaseConfig:设备基础信息配置上传
     *      ITAZigbeeConfig: 设备ZIGBEE配置上传
     *      ITAGsmConfig: 设备GSM配置上传
     *      data: String型，结构体格式为：【类型字符串】base64位解码
     */
    void onSuccess(String uuid, int type,ITADeviceConfig args);

    /**
     * 获取设备单信息的失败回调
     * @param uuid 设备Id
     * @param errorCode 失败错误码：
     *                  ITAResultCallback.ERROR_ILLEGAL_REQUEST
     *                  ITAQueryDeviceConfigurationResultCallback.ERR_USER_NOT_LOGIN
     *                  ITAQueryDeviceConfigurationResultCallback.ERR_DEVICE_NOT_BOUND
     *                  ITAQueryDeviceConfigurationResultCallback.ERR_MISS_CONFIG
     *                  ITATryConnectDeviceResultCallback.ERR_GET_FAILED
     */
    void onFail(String uuid, int errorCode);
}
