/* Stand-in for the location SDK, which is not served here: only the members this app calls. */
package com.baidu.location;

/** How a LocationClient asks for fixes. */
public class LocationClientOption {

    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    private boolean mOpenGps;

    public void setLocationMode(LocationMode mode) {
    }

    public void setScanSpan(int millis) {
    }

    public void setOpenGps(boolean open) {
        mOpenGps = open;
    }

    public boolean isOpenGps() {
        return mOpenGps;
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setWifiCacheTimeOut(int millis) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }
}
