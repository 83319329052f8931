package com.elsatix.cloud.framework;

import java.util.List;

/**
 * @describe 根据时间查询上传的历史捕虫数量
 */

public interface ITAQueryBugCatchAmountByTimeResultCallback extends ITAResultCallback{
    //查询历史失败
    int ERR_QUERY_HISTORY_FAILED = 1;
    //用户未登录
    int ERR_USER_NOT_LOGIN = 3;
    //设备未绑定
    int ERR_DEVICE_NOT_BOUND = 13;
    //设备不存在
    int ERR_DEVICE_NOT_EXIST = 12;

    /**
     * 获取历史时间段捕虫数成功回调
     * @param records 历史时间段捕虫数量
     */
    void onSuccess(List<String> records);

    /**
     * 获取历史时间段捕虫数失败回调
     * @param errorCode 错误码
     *                  ERROR_ILLEGAL_REQUEST
     *                  ERR_USER_NOT_LOGIN
     *                  ERR_QUERY_HISTORY_FAILED
     *                  ERR_DEVICE_NOT_BOUND
     *                  ERR_DEVICE_NOT_EXIST
     */
    void onFail(int errorCode);
}
