/*
 * Keeps a user's name, id, config version and last login request, together with the user's bound
 * devices indexed by device id. Devices are added one at a time or replaced as a whole list, and
 * callers look them up by id, for example to read a device's config version.
 */
package com.elsatix.cloud.framework.obj;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ITAUserInfo {

    private String mUsername, mUserId, mLastLoginRequest;
    private int mUserConfigVersion;
    private ArrayMap<String, ITADeviceInfo> mDeviceMap = new ArrayMap<String, ITADeviceInfo>();

    public ITAUserInfo(String username, String userId, int configVersion){
        super();
        
        mUsername = username;
        mUserId = userId;
        mUserConfigVersion = configVersion;
    }
    
    public String getUserId() {
        return mUserId;
    }

    public void setLastLoginRequest(String lastLoginRequest) {
        mLastLoginRequest = lastLoginRequest;
    }
    
    public String getLastLoginRequest() {
        return mLastLoginRequest;
    }

    public void addDevice(ITADeviceInfo dev){
        mDeviceMap.put(dev.getId(), dev);
    }
    
    /**
     * Clears first, so devices absent from source are dropped; a repeated id in source keeps the
     * last one.
     */
    public void resetDeviceList(List<ITADeviceInfo> source){
        mDeviceMap.clear();
        for(ITADeviceInfo deviceInfo : source){
            mDeviceMap.put(deviceInfo.getId(), deviceInfo);
        }
    }
    
    public Set<String> getDeviceList() {
        return mDeviceMap.keySet();
    }

    public ITADeviceInfo[] getAllDevice(){
        ITADeviceInfo[] dest = new ITADeviceInfo[0];
        List<ITADeviceInfo> wait = new ArrayList<ITADeviceInfo>();
        
        for(ITADeviceInfo deviceitem : mDeviceMap.values()){
            wait.add(deviceitem);
        }

        // The zero-length array only carries the element type; toArray allocates one of the right
        // size.
        return wait.toArray(dest);
    }
    
    public int getBoundDeviceConfigVersion(String devId) {
        // A null or unbound id yields 0.
        if(devId!=null){
            if(getDeviceList().contains(devId)){
                return mDeviceMap.get(devId).getDeviceConfigVersion();
            }
        }
        return 0;
    }

    public String getUserName() {
        return mUsername;
    }

}
