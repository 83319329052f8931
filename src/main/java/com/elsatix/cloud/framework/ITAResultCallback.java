package com.elsatix.cloud.framework;

/**
 * @describe 所有回调基类
 */

public interface ITAResultCallback {

    //cloud服务的回调
    //执行返回成功
    public static final int RESULT_SUCCESS = 0;
    //执行返回失败
    public static final int RESULT_FAIL = 1;
    //非法调用
    public static final int ERROR_ILLEGAL_REQUEST = 5;
    //服务器内部错误
    public static final int ERROR_SERVER_INNER = 18;
    //设备当前不再线状态
    public static final int RESULT_DEV_OFFLINE = 20;
}
