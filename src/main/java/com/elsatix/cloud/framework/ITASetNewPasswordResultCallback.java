package com.elsatix.cloud.framework;

/**
 * @describe 用户设置新密码回调
 */

public interface ITASetNewPasswordResultCallback extends ITAResultCallback{

       //用户名已经存在
        int ERR_USERNAME_EXIST = 22;
        //邮箱已经存在
        int ERR_EMAIL_EXIT = 23;
        //电话已经存在
        int ERR_PHONE_EXIT = 24;
        /**
         *用户设置新密码成功回调
         */
        void onSuccess();

        /**
         * 用户设置新密码失败回调
         *  @param errorCode 失败错误码
         */
        void onFail(int errorCode);
}
