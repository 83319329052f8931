package com.elsatix.cloud.framework.obj;

import android.os.Parcel;

/**
 * A device's configuration. It has the shape of a user configuration: free text entries.
 */
public class ITADeviceConfig extends ITAUserConfig {

    public ITADeviceConfig() {
        super();
    }

    protected ITADeviceConfig(Parcel in) {
        super(in);
    }

    public static final Creator<ITADeviceConfig> CREATOR = new Creator<ITADeviceConfig>() {
        @Override
        public ITADeviceConfig createFromParcel(Parcel in) {
            return new ITADeviceConfig(in);
        }

        @Override
        public ITADeviceConfig[] newArray(int size) {
            return new ITADeviceConfig[size];
        }
    };
}
