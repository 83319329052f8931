package com.elsatix.cloud.framework;

/**
 * @describe 取回密码验证邮箱返回方法
 */

public interface ITARetakePasswordResultCallback extends ITAResultCallback{
    //验证失败
    int ERROR_VERIFY = 7;

    /**
     * 取回密码验证邮箱发送成功返回方法
     */
    boolean onSuccess();

    /**
     * 取回密码验证邮箱失败回调
     * @param errorCode 错误码:
     *                  ITAResultCallback.ERROR_ILLEGAL_REQUEST
     *                  ITARetakePasswordResultCallback.ERROR_VERIFY
     */
    boolean onFail(int errorCode);
}
