/* Stand-in for the location SDK, which is not served here: only the members this app calls. */
package com.baidu.location;

/** One location fix. */
public class BDLocation {

    /** Location types: fixes from GPS, the network and offline data, and no basis to locate on. */
    public static final int TypeGpsLocation = 61, TypeNetWorkLocation = 161, TypeOffLineLocation = 66,
            TypeCriteriaException = 62;

    private final double mLatitude, mLongitude;
    private final float mRadius;
    private final int mLocType;

    public BDLocation(double latitude, double longitude, float radius, int locType) {
        mLatitude = latitude;
        mLongitude = longitude;
        mRadius = radius;
        mLocType = locType;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getRadius() {
        return mRadius;
    }

    /** Fixes are given as Android reports them, in WGS84. */
    public String getCoorType() {
        return "wgs84";
    }

    public int getLocType() {
        return mLocType;
    }
}
