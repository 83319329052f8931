package com.elsatix.cloud.framework.protocol;

import android.util.Log;
import android.util.SparseArray;

public class ITAChannelInfo {

    /**
     * Network types are bit flags. A channel on both WLAN and mobile holds 0x03, and OFFLINE (0)
     * means no bit is set.
     */
    public static final int
        /**
         * represents that there is no connection.
         */
        NETWORK_TYPE_OFFLINE = 0x0,
        /**
         * represents that connection state is used wlan.
         */
        NETWORK_TYPE_WLAN = 0x01,
        /**
         * represents that connection state is used mobile network.
         */
        NETWORK_TYPE_INTERNET = 0x02;

    private int mFlag;
    public int getFlag() {
        return mFlag;
    }

    private int mMajorVersion, mMinorVersion;
    public int getMajorVersion() {
        return mMajorVersion;
    }

    public int getMinorVersion() {
        return mMinorVersion;
    }

    private String mId, mIpAddress;
    private byte[] mSecureBytes, mPaddingBytes;
    private int mNetworkType, mSerialNumber;

    private SparseArray<ITACommandHolder> mCommandCache;

    /**
     * initialize all field with default value. set network type as unconnected.
     * @param id
     */
    public ITAChannelInfo(String id){
        mFlag = 0x0;
        // Both arrays hold one byte and are handed out by reference. configSecurity writes the
        // security byte in place, so callers already holding that array see the new marks.
        mSecureBytes = new byte[1];
        mPaddingBytes = new byte[1];
        mCommandCache = new SparseArray<ITACommandHolder>();

        mId = id;
        mMajorVersion = 1;
        mMinorVersion = 0;
    }

    /**
     * get device id.
     * @return
     */
    public String getId(){
        return mId;
    }

    /**
     * update connect state to <code>NETWORK_TYPE_OFFLINE</code> if network has
     * not been activated. Otherwise, update to <code>type</code> as a combination
     * of types. That is, the mNetworkType implemented as a flag.
     * @param type connect type, which could a combination of type of
     * mNetworkType. as described in <code>NETWORK_TYPE_XXXX</code>.
     * @param available true if the network have been connected.
     * @return whether or not the channel type have been updated.
     */
    public boolean updateNetworkType(int type, boolean available){
        boolean result = false;
        // Marking available, a combined type counts as contained only when all its bits are on;
        // marking unavailable, when any of them is.
        boolean contained = available ? (mNetworkType & type) == type : isAvailableForNetwork(type);

        /*
         * !+ => +
         * +  => false
         * !- => false
         * -  => -
         */

        if(contained != available){
            result = true;
            // Clear the bits of type, then set them again only when available. Example: state
            // 0x03, type 0x01, unavailable gives 0x02; state 0x02, type 0x01, available gives
            // 0x03.
            int gap = mNetworkType & (~type);
            mNetworkType = gap | (available ? type : NETWORK_TYPE_OFFLINE);
        }
        return result;
    }

    /**
     * test whether if current device is actived. a device is actived for short if
     * network type is not offline.
     * @return
     */
    public boolean isActived(){
        return mNetworkType != NETWORK_TYPE_OFFLINE;
    }

    /**
     * test whether if current device can be connect to special network.
     * @param type connect type, which could be a combination of type of
     * mNetworkType. as described in <code>NETWORK_TYPE_XXXX</code>.
     * @return
     */
    public boolean isAvailableForNetwork(int type){
        return (mNetworkType & type) != NETWORK_TYPE_OFFLINE;
    }


    /**
     * configure the cryptogram marks of this channel.
     */
    public void configSecurity(boolean support, boolean enabled, boolean priUsed){
        // Replaces all three marks at once; a mark passed as false is cleared even if it was set
        // before.
        mSecureBytes[0] = (byte) ((support ? ITAProtocol.MARK_SUPPORT_CRYPTOGRAM : 0x00) |
                (enabled ? ITAProtocol.MARK_ENABLE_CRYPTOGRAM : 0x00) |
                (priUsed ? ITAProtocol.MARK_PRIVATE_KEY : 0x00));
    }

    /**
     * get connected status for current device. because a device can be connected
     * by two networks at the same time, it's represented as a combined value like
     * a integer Flag.
     * @return network type as described in <code>NETWORK_TYPE_XXXX</code>
     */
    public int getNetworkType(){
        return mNetworkType;
    }

    /**
     * update a new ip address for current device.
     *
     * @param addr ip address.
     */
    public void updateIpAddress(String addr){
        mIpAddress = addr;
    }

    /**
     * get ip address for current device.
     * @return the current ip of network.
     */
    public String getIpAddress(){
        return mIpAddress;
    }

    /**
     * generate a sequence number, wrapping back to 1 after 0xffff.
     * @return sequnence number.
     */
    public int sequensor(){
        // The first call returns 1, and the wrap also goes back to 1. So 0 is never issued and
        // means no sequence yet.
        mSerialNumber ++;

        if(mSerialNumber > 0xffff){
            mSerialNumber = 1;
        }

        return mSerialNumber;
    }

    /**
     * get sequnence number directly without genearated a new one.
     * @return current sequeunce number.
     */
    public int getCurrentSequence(){
        return mSerialNumber;
    }

    /**
     * get whether cryptogram is both supported and enabled.
     * @return whether can be enabled.
     */
    public boolean isSecurity(){
        // Support alone is not enough; both the support and enable marks must be set.
        return (mSecureBytes[0] & ITAProtocol.MARK_SUPPORT_CRYPTOGRAM) != 0 &&
                (mSecureBytes[0] & ITAProtocol.MARK_ENABLE_CRYPTOGRAM) != 0;
    }

    /**
     * get whether private key can be used.
     * @return whether private key can be used
     */
    public boolean usePrivateKey(){
        return (mSecureBytes[0] & ITAProtocol.MARK_PRIVATE_KEY) != 0;
    }

    /**
     * get security bytes stored in this key for further process.
     * @return byte array that should be put in sent data frame.
     */
    public byte[] getSecurityBytes(){
        return mSecureBytes;
    }

    /**
     * get extra bytes to placehold for frame structure.
     * @return instance of byte array
     */
    public byte[] getPaddingBytes(){
        return mPaddingBytes;
    }

    /**
     * store a command that send to device for tracking the replay from peer.
     * @param command
     */
    public synchronized void recordCommand(ITACommandHolder command){
        Log.i("recordCommand", "------------------");
        // Keyed by serial number. A command recorded with a serial already in the cache replaces
        // the older one, which can happen once the sequence wraps.
        mCommandCache.put(command.getSerialNumber(), command);
        Log.i("recordCommand", mCommandCache.get(command.getSerialNumber()).getId());
        Log.i("recordCommand","------------------");

    }

    /**
     * find a special command in cache.
     * @param serialNum the serial number of command that would be extracted
     * from sender holder.
     * @return command that would be replayed, or null if none is cached.
     */
    public synchronized ITACommandHolder remenberCommand(int serialNum){
        // Null when nothing is cached under this serial.
        return mCommandCache.get(serialNum);
    }

    /**
     * try to forget a command for special sequence number.
     * @param serialNum sequence number.
     */
    public synchronized void forgetCommand(int serialNum){
        mCommandCache.remove(serialNum);
    }

}
