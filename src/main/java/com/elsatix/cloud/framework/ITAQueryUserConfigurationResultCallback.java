package com.elsatix.cloud.framework;

import com.elsatix.cloud.framework.obj.ITAUserConfig;

/**
 * @describe 获取用户配置的信息回调
 */

public interface ITAQueryUserConfigurationResultCallback extends ITAResultCallback{

    //用户没有登录
    int ERR_USER_NOT_LOGIN = 3;

    //用户有没有此信息
    int ERR_MISS_USER = 19;

    //服务器没有存储的配置
    int ERR_MISS_CONFIG = 17;


    /**
     * 获取用户配置的信息成功回调
     * @param username 用户Id
     * @param type 指令数据命令类型：
     *          eUploadUserAccount=1000,
     *          eUploadUserName=1001,
     *          eUploadUserPhone=1002,
     *          eUploadUserPassword=1003,
     * @param args 配置的信息数据，可以强制转换为对应的数据实体，如：
     *          ITATBUserAccount:  数据用户账号信息
     *          ITATBUserName: 用户昵称
     *          ITATBUserPhone: 用户电话
     *          ITATBUserPassword:   用户密码
     */
    void onSuccess(String username, int type,ITAUserConfig args);

    /**
     * 获取用户配置的信息失败回调
     * @param username 用户Id
     * @param errorCode 失败错误码：
     *                  ITAResultCallback.ERROR_ILLEGAL_REQUEST
     *                  ITAQueryUserConfigurationResultCallback.ERR_USER_NOT_LOGIN
     *                  ITAQueryUserConfigurationResultCallback.ERR_MISS_USER
     *                  ITAQueryUserConfigurationResultCallback.ERR_MISS_CONFIG
     *                  ITATryConnectDeviceResultCallback.ERR_GET_FAILED
     */
    void onFail(String username, int errorCode);
}
