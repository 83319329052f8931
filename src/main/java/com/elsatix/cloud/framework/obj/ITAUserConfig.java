package com.elsatix.cloud.framework.obj;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's configuration: free entries, each a key and a text value, kept by the cloud.
 */
public class ITAUserConfig implements Parcelable {

    private final Bundle mCustom;

    public ITAUserConfig() {
        mCustom = new Bundle();
    }

    protected ITAUserConfig(Parcel in) {
        mCustom = in.readBundle(getClass().getClassLoader());
    }

    /** Sets one entry; a later value under the same key replaces the earlier one. */
    public void setCustomConfig(String key, String value) {
        mCustom.putString(key, value);
    }

    /** The entries, as the bundle this configuration holds. */
    public Bundle getCustom() {
        return mCustom;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(mCustom);
    }

    public static final Creator<ITAUserConfig> CREATOR = new Creator<ITAUserConfig>() {
        @Override
        public ITAUserConfig createFromParcel(Parcel in) {
            return new ITAUserConfig(in);
        }

        @Override
        public ITAUserConfig[] newArray(int size) {
            return new ITAUserConfig[size];
        }
    };
}
