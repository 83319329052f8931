package com.elsatix.cloud.framework;

/**
 * @describe 用户注册回调
 */

public interface ITARegisterResultCallback extends ITAResultCallback{

    //用户名已经存在
    int ERR_USERNAME_EXIST = 22;
    //邮箱已经存在
    int ERR_EMAIL_EXIT = 23;
    //电话已经存在
    int ERR_PHONE_EXIT = 24;

    /**
     * 用户注册成功回调
     * @param authority 鉴权码Token
     */
    void onSuccess(String authority);

    /**
     * 用户注册失败回调
     * @param errorCode 失败错误码
     */
    void onFail(int errorCode,String msg);
}
