package com.elsatix.cloud.framework;

import android.os.Bundle;

/**
 * @describe 根据用户电话号码获取用户账号回调
 */

public interface ITAQueryUserInfoByPhoneResultCallback extends ITAResultCallback{

    //用户没有登录
    int ERR_USER_NOT_LOGIN = 3;
    //用户有没有此信息
    int ERR_MISS_USER = 19;
    //服务器没有存储的配置
    int ERR_MISS_CONFIG = 17;

    /**获取用户信息成功信息
     * @param  bundle 包含用户账号，用户nickName等信息
     *
     */
    void onSuccess(Bundle bundle);


    /**获取用户基本信息失败信息
     * @param errorCode 失败错误码
     */
    void onFail(int errorCode);
}
