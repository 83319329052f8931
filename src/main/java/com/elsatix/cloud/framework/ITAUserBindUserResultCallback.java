package com.elsatix.cloud.framework;

/**
 * @describe 用户绑定用户返回方法
 */

public interface ITAUserBindUserResultCallback extends ITAResultCallback {

    //用户没有登录
    int ERR_USER_NOT_LOGIN = 3;
    //权限不足
    int ERR_PERMISSION_DENIED = 9;
    //已经绑定
    int ERR_ALREADY_BOUND = 8;
    //设备不存在
    int ERR_DEVICE_NOT_EXIST = 12;

    /**
     * 用户绑定用户成功回调方法
     * @param userId 用户Id
     */
    void onSuccess(String userId);

    /**
     * 用户绑定用户失败回调方法
     * @param errorCode 错误码:
     *                  ITAResultCallback.ERROR_ILLEGAL_REQUEST
     *                  ITAUserBindUserResultCallback.ERR_USER_NOT_LOGIN
     *                  ITAUserBindUserResultCallback.ERR_PERMISSION_DENIED
     *                  ITAUserBindUserResultCallback.ERR_ALREADY_BOUND
     *                  ITAUserBindUserResultCallback.ERR_DEVICE_NOT_EXIST
     */
    void onFail(int errorCode);
}
