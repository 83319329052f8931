package com.elsatix.cloud.framework;

/**
 * @describe 用户登录回调
 */

public interface ITALoginResultCallback extends ITAResultCallback{


    //密码错误
    int ERR_PASSWORD = 6;
    //非法登录的app
    int ERR_ILLEGAL_APP = 14;
    // 用户名不存在
    int ERR_MISS_USER = 19;

    /**
     * 用户登录成功回调
     * @param authority 鉴权码
     */
    void onSuccess(String authority);

    /**
     * 用户登录失败回调
     * @param errorCode 失败错误码：
     *                  ITAResultCallback.ERROR_ILLEGAL_REQUEST
     *                  ITALoginResultCallback.ERR_PASSWORD
     *                  ITALoginResultCallback.ERR_MISS_USER
     */
    void onFail(int errorCode,String msg);
}
