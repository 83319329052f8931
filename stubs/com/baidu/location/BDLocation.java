/* Stand-in for the location SDK, which is not served here: only the members this app calls. */
package com.baidu.location;

/** One location fix. */
public class BDLocation {

    /** The location type of a fix from GPS. */
    public static final int TypeGpsLocation = 61;

    private final double mLatitude, mLongitude;
    private final float mRadius;

    public BDLocation(double latitude, double longitude, float radius) {
        mLatitude = latitude;
        mLongitude = longitude;
        mRadius = radius;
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
        return TypeGpsLocation;
    }
}
