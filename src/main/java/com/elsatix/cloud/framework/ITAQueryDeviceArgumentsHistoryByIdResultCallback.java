package com.elsatix.cloud.framework;

import com.elsatix.cloud.framework.obj.ITADeviceHistory;

import java.util.List;

/**
 * @describe 查询历史参数
 */

public interface ITAQueryDeviceArgumentsHistoryByIdResultCallback extends ITAResultCallback{

    //查询历史失败
    int ERR_QUERY_HISTORY_FAILED = 1;
    //用户未登录
    int ERR_USER_NOT_LOGIN = 3;
    //设备未绑定
    int ERR_DEVICE_NOT_BOUND = 13;
    //设备不存在
    int ERR_DEVICE_NOT_EXIST = 12;
    /**
     * 获取历史传感器参数成功回调
     * @param args 传感器参数
     */
    void onSuccess(String iduuid,List<ITADeviceHistory> args);

    /**
     * 获取历史传感器参数失败回调
     * @param errorCode 错误码
     */
    void onFail(String iduuid,int errorCode);
}
