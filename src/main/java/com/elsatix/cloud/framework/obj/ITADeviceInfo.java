/*
 * Holds one device's identity, brand, MAC address, online state and config version, plus two
 * optional Bundles, and lets the record cross process or component boundaries as a Parcelable. The
 * Parcel constructor and writeToParcel must read and write the same fields in the same order, and
 * CREATOR routes unmarshalling to that constructor.
 */
package com.elsatix.cloud.framework.obj;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ITADeviceInfo implements Parcelable{

    private String mId, mBrand, mMac;
    private boolean mOnline;
    private String mBgColor;
    
    private Bundle mCustom;

    /**
     * a user defined bundle stored for the device.
     */
    private Bundle mUserConfig;
    /**
     * the version of device's config file.
     */
    private int mDeviceConfigVersion;

    /**
     * Leaves the background color and both Bundles null; only the parcel constructor fills
     * mBgColor.
     */
    public ITADeviceInfo(String id, String brand, int configVersion, String addr, boolean online){
        super();

        mId = id;
        mBrand = brand;
        mDeviceConfigVersion = configVersion;
        mMac = addr;
        mOnline = online;
    }
    
    public String getId() {
        return mId;
    }

    public int getDeviceConfigVersion() {
        return mDeviceConfigVersion;
    }
    
    public String getmBrand() {
        return mBrand;
    }

    public String getmMac() {
        return mMac;
    }

    public boolean ismOnline() {
        return mOnline;
    }
    
    public String getmBgColor() {
        return mBgColor;
    }

    public Bundle getmCustom() {
        return mCustom;
    }

    public Bundle getmUserConfig() {
        return mUserConfig;
    }

    public void setmUserConfig(Bundle mUserConfig) {
        this.mUserConfig = mUserConfig;
    }

    public void setmCustom(Bundle mCustom) {
        this.mCustom = mCustom;
    }

    /***************************** I am the part of protocol for Parcelable ****************************/

    public ITADeviceInfo(Parcel p){
        // Fields are read in exactly the order writeToParcel writes them; adding or moving a field
        // on one side only misreads every field after it.
        mDeviceConfigVersion = p.readInt();
        mId = p.readString();
        mBrand = p.readString();
        mMac = p.readString();
        // The boolean travels as an int, 1 for true and 0 for false, matching writeToParcel.
        mOnline = p.readInt() == 1;
        mBgColor = p.readString();
        mCustom = p.readBundle();
        mUserConfig = p.readBundle();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flag) {
        p.writeInt(mDeviceConfigVersion);
        p.writeString(mId);
        p.writeString(mBrand);
        p.writeString(mMac);
        p.writeInt(mOnline ? 1 : 0);
        p.writeString(mBgColor);
        // A null Bundle is written with a marker that readBundle turns back into null, so unset
        // Bundles survive the round trip.
        p.writeBundle(mCustom);
        p.writeBundle(mUserConfig);
    }

    public static final Creator<ITADeviceInfo> CREATOR = new Creator<ITADeviceInfo>() {

        @Override
        public ITADeviceInfo createFromParcel(Parcel source) {
            return new ITADeviceInfo(source);
        }

        @Override
        public ITADeviceInfo[] newArray(int size) {
            return new ITADeviceInfo[size];
        }
    };
}
