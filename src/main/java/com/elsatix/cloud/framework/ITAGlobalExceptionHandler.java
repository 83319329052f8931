package com.elsatix.cloud.framework;

/**
 * @Des: 全局通知中心，目前只提示网络状态交由产品开发使用
 */
public interface ITAGlobalExceptionHandler {

    /**
     * 本地服务启动失败回调接口
     */
    void onLocalServiceStartError();

    /**
     * 当网络情况变化时，通过此方法回调
     * @param available 是否可以使用网络
     */
    void onNetworkStateChanged(boolean available);

    /**
     * 当中心云组件可用状态变化时，通过此方法回调
     * @param available 是否可以使用
     */
    void onMacroCloudStateChanged(boolean available);

    /**
     * 对中心云服务的授权回调
     * @param valid 授权是否成功
     */
    void onAuthorityVerify(boolean valid);
}
