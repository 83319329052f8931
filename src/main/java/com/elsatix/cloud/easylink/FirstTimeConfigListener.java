package com.elsatix.cloud.easylink;

/**
 * Told how an EasyLink Wi-Fi configuration ended.
 */
public interface FirstTimeConfigListener {

    void onConfigSuccess(String ssid);

    void onConfigError(String ssid);
}
