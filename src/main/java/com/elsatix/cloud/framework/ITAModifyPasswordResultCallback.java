package com.elsatix.cloud.framework;

/**
 * @describe 修改新密码返回方法
 */

public interface ITAModifyPasswordResultCallback extends ITAResultCallback {

    //用户没有登录
    int ERR_NOT_LOGIN = 3;
    //权限不足
    int ERR_PERMISSION_DENIED = 9;
    //旧密码输入有误
    int ERR_PASSWORD = 6;

    /**
     * 修改新密码成功回调方法
     */
    boolean onSuccess();

    /**
     * 修改新密码失败回调方法
     * @param errorCode 错误码:
     *              ITAResultCallback.ERROR_ILLEGAL_REQUEST
     *              ITAModifyPasswordResultCallback.ERR_NOT_LOGIN
     *              ITAModifyPasswordResultCallback.ERR_PERMISSION_DENIED
     */
    void onFail(int errorCode);
}
