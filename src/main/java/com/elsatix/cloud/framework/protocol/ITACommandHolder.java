package com.elsatix.cloud.framework.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base recrod info for every command that would be send to device or service.
 *
 */
public class ITACommandHolder implements Parcelable{

    /**
     * The tag stays 0, the heart beat tag, until setTag is called.
     */
    private int mSerialNumber, mFlag = 0x0, mTag;
    private String mId, mReplyId, mReserved;
    private byte[] mBinaryData = new byte[0];
    private boolean isUniversal = false;

    /**
     * Reads in the same order writeToParcel writes. Tag, reserved text and the universal mark are
     * not parcelled, so they come back as 0, null and false.
     */
    public ITACommandHolder(Parcel in){
        mId = in.readString();
        mReplyId = in.readString();
        mSerialNumber = in.readInt();
        mFlag = in.readInt();

        // The explicit length sizes the array first; readByteArray then fills an array of exactly
        // that size.
        mBinaryData = new byte[in.readInt()];
        in.readByteArray(mBinaryData);
    }

    /**
     * create a Command holder record for special command.
     * @param id the id to identified command in communication stream.
     */
    public ITACommandHolder(String id) {
        mId = id;
    }

    /**
     * get identified id for command.
     * @return id of command.
     */
    public String getId(){
        return mId;
    }

    /**
     * get id of command that would be replayed.
     * @return id that would be replayed
     */
    public String getReplay(){
        return mReplyId;
    }

    /**
     * set a special id that represents that current command is replied
     * based on other one.
     * @param id id of command that has been replayed.
     */
    public void setReply(String id){
        mReplyId = id;
    }

    /**
     * get serial number of this command.
     * @return serial number of this command.
     */
    public int getSerialNumber(){
        return mSerialNumber;
    }

    /**
     * set a special serial number for current command.
     * @param num serial number.
     */
    public void setSerialNumber(int num){
        mSerialNumber = num;
    }

    /**
     * get flag of command that would be send to device or
     * user endpoint.
     * @return flag in current command.
     */
    public int getFlag() {
        return mFlag;
    }

    /**
     * set up flag for current command.
     * @param flag flag of the command.
     */
    public void setFlag(int flag) {
        mFlag = flag;
    }

    /**
     * get tag of Command, which identifies the kind of frame.
     *
     * @return tag of current command.
     */
    public int getTag() {
        return mTag;
    }

    /**
     * set up the tag for current command, which is represented
     * as process type as well.
     */
    public void setTag(int tag) {
        mTag = tag;
    }

    /**
     * set up a customer data to store extra info for related send
     * process.
     * @param reserved extractable data placeholder
     */
    public void setReserved(String reserved){
        mReserved = reserved;
    }

    /**
     * get customer data for further process.
     * @param key not used.
     * @return customer data as it is.
     */
    public String getReserved(String key){
        // The key argument is ignored; there is only one reserved value.
        return mReserved;
    }

    /**
     * get data that would be send to endpoint as binary format.
     * @return transport data.
     */
    public byte[] getData() {
        return mBinaryData;
    }

    /**
     * set up transport data that would be send for special command.
     * a null value is ignored.
     * @param data data sent.
     */
    public void setData(byte[] data) {
        // Ignoring null keeps mBinaryData non-null, which getData callers and writeToParcel rely
        // on for its length.
        if(data==null){
            return;
        }
        // Stores the caller's array itself, so later changes to that array show up in this
        // command.
        mBinaryData = data;
    }

    /**
     * set current command whether universal or not.
     * @param universal true if universal.
     */
    public void setUniversal(Boolean universal){
    	// Unboxing means a null argument throws NullPointerException.
    	isUniversal = universal;
    }

    /**
     * return whether this command is universal.
     * @return
     */
    public boolean isUniversal(){
    	return isUniversal;
    }

    /********************  I am the code part which is about Parcelable *****************/
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mReplyId);
        dest.writeInt(mSerialNumber);
        dest.writeInt(mFlag);
        dest.writeInt(mBinaryData.length);
        dest.writeByteArray(mBinaryData);
    }

    public static final Creator<ITACommandHolder> CREATOR = new Creator<ITACommandHolder>() {
        @Override
        public ITACommandHolder createFromParcel(Parcel in) {
            return new ITACommandHolder(in);
        }

        @Override
        public ITACommandHolder[] newArray(int size) {
            return new ITACommandHolder[size];
        }
    };
}
