package com.elsatix.cloud.framework;

/**
 * @describe 上传用户配置的信息回调
 */

public interface ITAUploadUserConfigurationResultCallback extends ITAResultCallback{

    //用户没有登录
    int ERR_USER_NOT_LOGIN = 3;
    //用户不存在
    int ERR_MISS_USER = 19;

    /**
     * 上传用户配置的信息成功回调
     * @param username 用户Id
     * @param type 配置的种类username,delectDevice,addDevice,
     *              password它分为用户账号,昵称,手机号,密码
     */
    void onSuccess(String username, int type);

    /**
     * 上传用户配置的信息失败回调
     * @param username 用户Id
     * @param errorCode 失败错误码：
     *      ITAResultCallback.ERROR_ILLEGAL_REQUEST
     *      ITAUploadUserConfigurationResultCallback.ERR_USER_NOT_LOGIN
     *      ITAUploadUserConfigurationResultCallback.ERR_MISS_USER
     */
    void onFail(String username, int errorCode);
}
