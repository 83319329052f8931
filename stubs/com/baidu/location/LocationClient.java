/* Stand-in for the location SDK, which is not served here: only the members this app calls. */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Gives its listeners the device's location. The fix is Android's: the last location that
 * LocationManager knows from GPS (or from the network when GPS is not asked for).
 */
public class LocationClient {

    private final Context mContext;
    private final List<BDAbstractLocationListener> mListeners = new CopyOnWriteArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();

    public LocationClient(Context context) {
        mContext = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        mListeners.add(listener);
    }

    public void unregisterLocationListener(BDAbstractLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    /**
     * Starts locating; the listeners get the known fix at once or, with none known, a location of
     * type TypeCriteriaException and no coordinates.
     */
    public void start() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location last = manager.getLastKnownLocation(
                mOption.isOpenGps() ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER);
        BDLocation location = last == null ? new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, 0, BDLocation.TypeCriteriaException)
                : new BDLocation(last.getLatitude(), last.getLongitude(), last.getAccuracy(), BDLocation.TypeGpsLocation);
        for (BDAbstractLocationListener listener : mListeners) {
            listener.onReceiveLocation(location);
        }
    }

    /** Locating ends with the fix that start gave; there is nothing more to stop. */
    public void stop() {
    }
}
