/* Stand-in for the location SDK, which is not served here: only the members this app calls. */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
