package com.elsatix.cloud.framework.obj;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The outcome of one request: the cloud's result code and message, and the reply's data. The
 * bundle is never null, since several callbacks read it before they look at the code.
 */
public class ITAResult implements Parcelable {

    private final int mResultCode;
    private final String mMessage;
    private final Bundle mBundle;

    public ITAResult(int resultCode, String message, Bundle bundle) {
        mResultCode = resultCode;
        mMessage = message;
        mBundle = bundle == null ? new Bundle() : bundle;
    }

    protected ITAResult(Parcel in) {
        this(in.readInt(), in.readString(), in.readBundle(ITAResult.class.getClassLoader()));
    }

    public int getResultCode() {
        return mResultCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mResultCode);
        dest.writeString(mMessage);
        dest.writeBundle(mBundle);
    }

    public static final Creator<ITAResult> CREATOR = new Creator<ITAResult>() {
        @Override
        public ITAResult createFromParcel(Parcel in) {
            return new ITAResult(in);
        }

        @Override
        public ITAResult[] newArray(int size) {
            return new ITAResult[size];
        }
    };
}
