package com.elsatix.cloud.framework;

/**
 * @describe 根据命令查询相关信息的回调
 */

public interface ITAUniversalCommandResultCallback extends ITAResultCallback{

    //用户名或者密码有误
    int ERR_PASSWORD = 6;
    //非法登录的app
    int ERR_ILLEGAL_APP = 14;
    // 用户名不存在
    int ERR_MISS_USER = 19;

    /**
     * 用户信息根据命令查询成功回调
     * @param json 自定义的JSON字符串：
     *      type：当前指令
     *      param：当前指令对应的参数
     *          具体case看指令
     * @param responseCode 根据请求命令获取相应的信息结果：
     *      请求命令（0-1024）:0-true;1-false（result）
     *      请求命令（>1024）:（0-获取失败错误;result）
     */
    void onSuccess(String json,int responseCode);

    /**
     * 用户信息根据命令查询失败回调
     * @param json 自定义的JSON字符串：
     *      type：当前指令
     *      param：当前指令对应的参数
     * @param errorCode 错误码：
     *                  ITAResultCallback.ERROR_ILLEGAL_REQUEST
     *                  ITAUniversalCommandResultCallback.ERR_PASSWORD
     *                  ITAUniversalCommandResultCallback.ERR_ILLEGAL_APP
     *
     */
    void onFail(String json,int errorCode);
}
