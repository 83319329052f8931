/*
 * Defines a cross-process callback contract over Android Binder through which one side pushes
 * state changes and request results, mostly as a request code plus an optional ITAResult, to the
 * other. A caller turns a received IBinder into this interface with Stub.asInterface. That call
 * returns the local object when the binder lives in the same process and otherwise wraps it in
 * Proxy. Proxy methods write the interface token, their arguments and a presence flag for the
 * result into a pooled Parcel, then send it one-way under a fixed transaction code.
 * Stub.onTransact checks the token, reads the fields back in the same order and calls the matching
 * method on the concrete subclass, so both sides must agree on descriptor, codes and field order.
 */
package com.elsatix.cloud.framework.network;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.elsatix.cloud.framework.obj.ITAResult;

/**
 * Every method returns void and declares RemoteException because a Proxy forwards it across
 * processes; data reaches the receiver only as arguments. A receiver extends Stub to get the
 * Binder dispatch, and a sender gets a Proxy through Stub.asInterface.
 */
public interface IITACloudLocalServiceCallback extends IInterface {
    /**
     * Sent as a single int, 1 for true and 0 for false; the receiving side turns any non-zero
     * value into true.
     */
    void onNetworkStateChanged(boolean available) throws RemoteException;

    /**
     * Uses the same one-int boolean encoding as onNetworkStateChanged but its own transaction code
     * 2, which is the only thing that separates the two on the wire.
     */
    void onMacroCloudStateChanged(boolean available) throws RemoteException;

    /**
     * Parcel order is the string first, then the boolean as an int; a null packageName is written
     * as a null string and read back as null.
     */
    void onApplicationAuthorityDenied(String packageName, boolean valid) throws RemoteException;

    /**
     * Shape shared by most callbacks here: requestCode is written unchanged, then an int flag of 1
     * or 0 says whether an ITAResult follows, so a null result arrives as null instead of failing
     * during writing.
     */
    void onUserRegisterCallback(int requestCode, ITAResult result) throws RemoteException;

    void onUserLoginCallback(int requestCode, ITAResult result) throws RemoteException;

    void onPasswordModifiedCallback(int requestCode, ITAResult result) throws RemoteException;

    void onPasswordRetakenCallback(int requestCode, ITAResult result) throws RemoteException;

    void onUserBindDeviceCallback(int requestCode, ITAResult result) throws RemoteException;

    void onUserUnBindDeviceCallback(int requestCode, ITAResult result) throws RemoteException;

    void onDeviceBindDeviceCallback(int requestCode, ITAResult result) throws RemoteException;

    void onDeviceUnBindDeviceCallback(int requestCode, ITAResult result) throws RemoteException;

    void onUpLoadUserConfigCallback(int requestCode, ITAResult result) throws RemoteException;

    void onUpLoadDeviceConfigCallback(int requestCode, ITAResult result) throws RemoteException;

    void onQueryUserConfigCallback(int requestCode, ITAResult result) throws RemoteException;

    void onQueryDeviceConfigCallback(int requestCode, ITAResult result) throws RemoteException;

    void onDeviceMutuallyBind(int requestCode, ITAResult result) throws RemoteException;

    void onDeviceMutuallyUnBind(int requestCode, ITAResult result) throws RemoteException;

    void onUserControlDevice(int requestCode, ITAResult result) throws RemoteException;

    void onDeviceBoundDeviceList(int requestCode, ITAResult result) throws RemoteException;

    void onQueryDeviceHistory(int requestCode, ITAResult result) throws RemoteException;

    /**
     * The one result callback without a request code: its parcel holds only the presence flag and,
     * when the flag is 1, the ITAResult.
     */
    void onReceivePushMessage(ITAResult result) throws RemoteException;

    void onUdpSearchCallback(int requestCode, ITAResult result) throws RemoteException;

    void onTryConnectDeviceResultCallback(int requestCode, ITAResult result) throws RemoteException;

    /**
     * Takes no arguments; its parcel contains only the interface token, so the transaction code
     * alone identifies the message.
     */
    void onAnotherLoginMessage() throws RemoteException;

    void onQueryBoundDeviceListResultCallback(int requestCode, ITAResult result) throws RemoteException;

    void onQueryBugCatchAmountResultCallback(int requestCode, ITAResult result) throws RemoteException;

    void onUpLoadDeviceDataCallback(int requestCode, ITAResult result) throws RemoteException;

    void onQueryAllDeviceConfigurationCallback(int requestCode, ITAResult result) throws RemoteException;

    void onUserBindDeviceByEasyLinkCallback(int requestCode, ITAResult result) throws RemoteException;

    void onUniversalCommandResultCallback(int requestCode, ITAResult result) throws RemoteException;

    // 绑定用户
    void onUserBindUserResultCallback(int requestCode, ITAResult result) throws RemoteException;

    // 查找用户
    void onQueryUserInfoByPhoneResultCallback(int requestCode, ITAResult result) throws RemoteException;

    // 解绑用户
    void onUserUnBindUserResultCallback(int requestCode, ITAResult result) throws RemoteException;

    // 设置新密码
    void onUserSetNewPasswordResultCallback(int requestCode, ITAResult result) throws RemoteException;

    /**
     * Receiving half of the contract: a subclass supplies the method bodies and is handed as an
     * IBinder to the sending process, where every incoming transaction ends up in onTransact and
     * is turned back into one of those calls. It also hosts asInterface, the entry point that
     * converts any IBinder into this interface.
     */
    public static abstract class Stub extends Binder implements IITACloudLocalServiceCallback {
        /**
         * Token written first into every outgoing parcel and checked by enforceInterface on
         * receipt; it is also the key queryLocalInterface matches in asInterface. Peers built with
         * a different value reject every call with this one.
         */
        private static final String DESCRIPTOR = "com.elsatix.cloud.framework.network.IITACloudLocalServiceCallback";
        /**
         * Codes run from 1 to 34 with no gaps and are shared by Proxy when sending and by
         * onTransact when dispatching; renumbering or inserting a code changes the meaning of
         * calls from peers that still use the old numbers.
         */
        static final int TRANSACTION_onNetworkStateChanged = 1;
        static final int TRANSACTION_onMacroCloudStateChanged = 2;
        static final int TRANSACTION_onApplicationAuthorityDenied = 3;
        static final int TRANSACTION_onUserRegisterCallback = 4;
        static final int TRANSACTION_onUserLoginCallback = 5;
        static final int TRANSACTION_onPasswordModifiedCallback = 6;
        static final int TRANSACTION_onPasswordRetakenCallback = 7;
        static final int TRANSACTION_onUserBindDeviceCallback = 8;
        static final int TRANSACTION_onUserUnBindDeviceCallback = 9;
        static final int TRANSACTION_onDeviceBindDeviceCallback = 10;
        static final int TRANSACTION_onDeviceUnBindDeviceCallback = 11;
        static final int TRANSACTION_onUpLoadUserConfigCallback = 12;
        static final int TRANSACTION_onUpLoadDeviceConfigCallback = 13;
        static final int TRANSACTION_onQueryUserConfigCallback = 14;
        static final int TRANSACTION_onQueryDeviceConfigCallback = 15;
        static final int TRANSACTION_onDeviceMutuallyBind = 16;
        static final int TRANSACTION_onDeviceMutuallyUnBind = 17;
        static final int TRANSACTION_onUserControlDevice = 18;
        static final int TRANSACTION_onDeviceBoundDeviceList = 19;
        static final int TRANSACTION_onQueryDeviceHistory = 20;
        static final int TRANSACTION_onReceivePushMessage = 21;
        static final int TRANSACTION_onUdpSearchCallback = 22;
        static final int TRANSACTION_onTryConnectDeviceResultCallback = 23;
        static final int TRANSACTION_onAnotherLoginMessage = 24;
        static final int TRANSACTION_onQueryBoundDeviceListResultCallback = 25;
        static final int TRANSACTION_onQueryBugCatchAmountResultCallback = 26;
        /**
         * The hexadecimal literals 0x1B through 0x1E are 27 through 30, so the sequence continues
         * unbroken from 26.
         */
        static final int TRANSACTION_onUpLoadDeviceDataCallback = 0x1B;
        static final int TRANSACTION_onQueryAllDeviceConfigurationCallback = 0x1C;
        static final int TRANSACTION_onUserBindDeviceByEasyLinkCallback = 0x1D;
        static final int TRANSACTION_onUniversalCommandResultCallback = 0x1E;
        // 绑定用户
        static final int TRANSACTION_onUserBindUserResultCallback = 31;
        // 查找用户
        static final int TRANSACTION_onQueryUserInfoByPhoneResultCallback = 32;
        // 解绑用户
        static final int TRANSACTION_onUserUnBindUserResultCallback = 33;
        // 设置新密码
        static final int TRANSACTION_onUserSetNewPasswordResultCallback = 34;

        /**
         * Registers this object with Binder under DESCRIPTOR; that registration is what lets
         * queryLocalInterface find it again when the binder never leaves the process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the implementation itself when the binder belongs to a
         * Stub in this process, and otherwise a new Proxy. In the local case calls run directly
         * and synchronously on the implementation without any parceling, while Proxy calls are
         * sent one-way.
         */
        public static IITACloudLocalServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test makes sure a local interface registered under the same
            // descriptor but of another type is not cast; such a binder falls through to a Proxy.
            if (iin != null && iin instanceof IITACloudLocalServiceCallback) {
                return (IITACloudLocalServiceCallback) iin;
            }

            return new Proxy(obj);
        }

        /**
         * A Stub is its own binder, so passing it to another process exposes this object's
         * onTransact to that process.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches one incoming transaction by its code. Each handled case reads exactly what
         * the matching Proxy method wrote, in the same order, and returns true without writing to
         * reply, because senders make one-way calls and pass no reply parcel.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                default:
                    // Any code that is not listed here goes to Binder's own handling, which serves
                    // system transactions and reports unknown codes as not handled.
                    return super.onTransact(code, data, reply, flags);
                case INTERFACE_TRANSACTION:
                    // Answers the standard descriptor query so a peer can learn which interface
                    // this binder speaks; this is the only case that writes into reply.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onNetworkStateChanged:

                    // enforceInterface reads the token the Proxy wrote first and throws if it
                    // differs from DESCRIPTOR; the read also moves the parcel position to the
                    // first argument, which is why every case below begins with it.
                    data.enforceInterface(DESCRIPTOR);
                    // A sent 1 becomes true and 0 becomes false; any other non-zero int from a
                    // different writer also reads as true.
                    onNetworkStateChanged(0 != data.readInt());
                    return true;

                case TRANSACTION_onMacroCloudStateChanged:

                    data.enforceInterface(DESCRIPTOR);
                    onMacroCloudStateChanged(0 != data.readInt());
                    return true;

                case TRANSACTION_onApplicationAuthorityDenied:

                    data.enforceInterface(DESCRIPTOR);
                    // The string has to be read before the int: Java evaluates call arguments left
                    // to right, and the Proxy wrote packageName first.
                    onApplicationAuthorityDenied(data.readString(), 0 != data.readInt());
                    return true;

                case TRANSACTION_onUserRegisterCallback:

                    data.enforceInterface(DESCRIPTOR);
                    // Argument evaluation order carries the protocol: the first readInt yields
                    // requestCode, the second the presence flag, and only a non-zero flag makes
                    // ITAResult's CREATOR rebuild the object from the remaining bytes. A parcel
                    // written as token, 7, 0 therefore calls onUserRegisterCallback(7, null).
                    onUserRegisterCallback(data.readInt(), 0 != data.readInt() ? ITAResult.CREATOR.createFromParcel(data) : null);
                    return true;

                case TRANSACTION_onUserLoginCallback:

                    data.enforceInterface(DESCRIPTOR);
                    // requestCode is forwarded as received; this dispatcher never compares it with
                    // earlier requests, so pairing a result with its request is left to the
                    // callback body.
                    onUserLoginCallback(data.readInt(), 0 != data.readInt() ? ITAResult.CREATOR.createFromParcel(data) : null);
                    return true;

                case TRANSACTION_onPasswordModifiedCallback:

                    data.enforceInterface(DESCRIPTOR);
                    // Any int, including zero and negative values, passes through as requestCode
                    // unchanged; only the flag that follows it is interpreted.
                    onPasswordModifiedCallback(data.readInt(), 0 != data.readInt() ? ITAResult.CREATOR.createFromParcel(data) : null);
                    return true;

                case TRANSACTION_onPasswordRetakenCallback:

                    data.enforceInterface(DESCRIPTOR);
                    // An exception thrown by the callback body leaves onTransact and goes to
                    // Binder's handling; because the call is one-way, the sending side is never
                    // told about it.
                    onPasswordRetakenCallback(data.readInt(), 0 != data.readInt() ? ITAResult.CREATOR.createFromParcel(data) : null);
                    return true;

                case TRANSACTION_onUserBindDeviceCallback:

                    data.enforceInterface(DESCRIPTOR);
                    // Same requestCode, flag and result layout; only code 8 separates this case
                    // from the unbind case that follows.
                    onUserBindDeviceCallback(data.readInt(), 0 != data.readInt() ? ITAResult.CREATOR.createFromParcel(data) : null);
                    return true;

                case TRANSACTION_onUserUnBindDeviceCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // Neighbouring cases are told apart solely by their constants, so two
                    // constants sharing a value would be a duplicate switch label and fail to
                    // compile.
                    onUserUnBindDeviceCallback(data.readInt(), 0 != data.readInt() ? ITAResult.CREATOR.createFromParcel(data) : null);
                    return true;

                case TRANSACTION_onDeviceBindDeviceCallback:

                    data.enforceInterface(DESCRIPTOR);
                    // Results for a device binding another device use the shared layout under code
                    // 10.
                    onDeviceBindDeviceCallback(data.readInt(), 0 != data.readInt() ? ITAResult.CREATOR.createFromParcel(data) : null);
                    return true;

                case TRANSACTION_onDeviceUnBindDeviceCallback:

                    data.enforceInterface(DESCRIPTOR);
                    onDeviceUnBindDeviceCallback(data.readInt(), 0 != data.readInt() ? ITAResult.CREATOR.createFromParcel(data) : null);
                    return true;

                case TRANSACTION_onUpLoadUserConfigCallback:

                    data.enforceInterface(DESCRIPTOR);
                    // Upload results are read the same way; the requestCode is the only
                    // per-request value the receiver gets besides the optional result.
                    onUpLoadUserConfigCallback(data.readInt(), 0 != data.readInt() ? ITAResult.CREATOR.createFromParcel(data) : null);
                    return true;

                case TRANSACTION_onUpLoadDeviceConfigCallback:

                    data.enforceInterface(DESCRIPTOR);
                    onUpLoadDeviceConfigCallback(data.readInt(), 0 != data.readInt() ? ITAResult.CREATOR.createFromParcel(data) : null);
                    return true;

                case TRANSACTION_onQueryUserConfigCallback:

                    data.enforceInterface(DESCRIPTOR);
                    // Query results arrive in the same form as write results; whatever data was
                    // fetched has to be inside the ITAResult, since no other field is sent.
                    onQueryUserConfigCallback(data.readInt(), 0 != data.readInt() ? ITAResult.CREATOR.createFromParcel(data) : null);
                    return true;

                case TRANSACTION_onQueryDeviceConfigCallback:

                    data.enforceInterface(DESCRIPTOR);
                    onQueryDeviceConfigCallback(data.readInt(), 0 != data.readInt() ? ITAResult.CREATOR.createFromParcel(data) : null);
                    return true;

                case TRANSACTION_onDeviceMutuallyBind:

                    data.enforceInterface(DESCRIPTOR);
                    onDeviceMutuallyBind(data.readInt(), 0 != data.readInt() ? ITAResult.CREATOR.createFromParcel(data) : null);
                    return true;

                case TRANSACTION_onDeviceMutuallyUnBind:

                    data.enforceInterface(DESCRIPTOR);
                    // Code 17 is the unbind counterpart of code 16 above, with an identical parcel
                    // layout.
                    onDeviceMutuallyUnBind(data.readInt(), 0 != data.readInt() ? ITAResult.CREATOR.createFromParcel(data) : null);
                    return true;

                case TRANSACTION_onUserControlDevice:

                    data.enforceInterface(DESCRIPTOR);
                    onUserControlDevice(data.readInt(), 0 != data.readInt() ? ITAResult.CREATOR.createFromParcel(data) : null);
                    return true;

                case TRANSACTION_onDeviceBoundDeviceList:

                    data.enforceInterface(DESCRIPTOR);
                    // Any list of devices travels inside the ITAResult, so this case needs no
                    // extra count or length field.
                    onDeviceBoundDeviceList(data.readInt(), 0 != data.readInt() ? ITAResult.CREATOR.createFromParcel(data) : null);
                    return true;

                case TRANSACTION_onQueryDeviceHistory:

                    data.enforceInterface(DESCRIPTOR);
                    onQueryDeviceHistory(data.readInt(), 0 != data.readInt() ? ITAResult.CREATOR.createFromParcel(data) : null);
                    return true;

                case TRANSACTION_onReceivePushMessage:

                    data.enforceInterface(DESCRIPTOR);
                    // No requestCode is read here, so the flag comes straight after the token;
                    // this read order must change together with the Proxy if a request code is
                    // ever added.
                    onReceivePushMessage(data.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(data) : null);
                    return true;

                case TRANSACTION_onUdpSearchCallback:

                    data.enforceInterface(DESCRIPTOR);
                    // The search result uses the shared layout; one-way delivery means several of
                    // these may be queued and handled one after another.
                    onUdpSearchCallback(data.readInt(), 0 != data.readInt() ? ITAResult.CREATOR.createFromParcel(data) : null);
                    return true;

                case TRANSACTION_onTryConnectDeviceResultCallback:

                    data.enforceInterface(DESCRIPTOR);
                    onTryConnectDeviceResultCallback(data.readInt(), 0 != data.readInt() ? ITAResult.CREATOR.createFromParcel(data) : null);
                    return true;

                case TRANSACTION_onAnotherLoginMessage:

                    data.enforceInterface(DESCRIPTOR);
                    // Nothing beyond the token is read, yet the token check still runs, so even
                    // this argument-free message is verified before the callback.
                    onAnotherLoginMessage();
                    return true;

                case TRANSACTION_onQueryBoundDeviceListResultCallback:

                    data.enforceInterface(DESCRIPTOR);
                    onQueryBoundDeviceListResultCallback(data.readInt(), 0 != data.readInt() ? ITAResult.CREATOR.createFromParcel(data) : null);
                    return true;

                case TRANSACTION_onQueryBugCatchAmountResultCallback:

                    data.enforceInterface(DESCRIPTOR);
                    // Code 26 uses the shared layout; any count returned has to be carried inside
                    // the ITAResult.
                    onQueryBugCatchAmountResultCallback(data.readInt(), 0 != data.readInt() ? ITAResult.CREATOR.createFromParcel(data) : null);
                    return true;

                case TRANSACTION_onUpLoadDeviceDataCallback:

                    data.enforceInterface(DESCRIPTOR);
                    onUpLoadDeviceDataCallback(data.readInt(), 0 != data.readInt() ? ITAResult.CREATOR.createFromParcel(data) : null);
                    return true;

                case TRANSACTION_onQueryAllDeviceConfigurationCallback:

                    data.enforceInterface(DESCRIPTOR);
                    // Code 28 carries the combined configuration result inside one ITAResult, read
                    // only when its flag is non-zero.
                    onQueryAllDeviceConfigurationCallback(data.readInt(), 0 != data.readInt() ? ITAResult.CREATOR.createFromParcel(data) : null);
                    return true;

                case TRANSACTION_onUserBindDeviceByEasyLinkCallback:

                    data.enforceInterface(DESCRIPTOR);
                    onUserBindDeviceByEasyLinkCallback(data.readInt(), 0 != data.readInt() ? ITAResult.CREATOR.createFromParcel(data) : null);
                    return true;

                case TRANSACTION_onUniversalCommandResultCallback:

                    data.enforceInterface(DESCRIPTOR);
                    // Code 30 closes the hexadecimal block and uses the same layout as the others.
                    onUniversalCommandResultCallback(data.readInt(), 0 != data.readInt() ? ITAResult.CREATOR.createFromParcel(data) : null);
                    return true;

                case TRANSACTION_onUserBindUserResultCallback:

                    data.enforceInterface(DESCRIPTOR);
                    // Codes 31 to 34 are written in decimal again and follow 0x1E directly,
                    // keeping the range contiguous.
                    onUserBindUserResultCallback(data.readInt(), 0 != data.readInt() ? ITAResult.CREATOR.createFromParcel(data) : null);
                    return true;

                case TRANSACTION_onQueryUserInfoByPhoneResultCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // Code 32 follows the same read order; a null ITAResult is passed on when the
                    // sender wrote flag 0.
                    onQueryUserInfoByPhoneResultCallback(data.readInt(), 0 != data.readInt() ? ITAResult.CREATOR.createFromParcel(data) : null);
                    return true;

                case TRANSACTION_onUserUnBindUserResultCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // Code 33 uses the shared layout and, like every case here, returns true
                    // without touching reply.
                    onUserUnBindUserResultCallback(data.readInt(), 0 != data.readInt() ? ITAResult.CREATOR.createFromParcel(data) : null);
                    return true;

                case TRANSACTION_onUserSetNewPasswordResultCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // Code 34 is the highest handled; a new callback needs the next free code
                    // here, in the constants and in Proxy.
                    onUserSetNewPasswordResultCallback(data.readInt(), 0 != data.readInt() ? ITAResult.CREATOR.createFromParcel(data) : null);
                    return true;
            }
        }

        /**
         * Sending half, used when the target binder lives in another process: each method
         * serializes its arguments into a Parcel and issues a one-way transaction on mRemote,
         * returning once the data is handed to Binder rather than after the receiver has run.
         */
        private static class Proxy implements IITACloudLocalServiceCallback {
            /**
             * The receiving Stub's binder; every call goes through it, and it is set only once, in
             * the constructor.
             */
            private IBinder mRemote;

            /**
             * Keeps the binder given by asInterface, which only creates a Proxy for a non-null
             * binder.
             */
            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Returns the wrapped remote binder, not this Proxy, so handing the interface onward
             * passes along the original target.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Reports the same DESCRIPTOR that every outgoing parcel carries as its token.
             */
            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public void onNetworkStateChanged(boolean available) throws RemoteException {
                // Parcel.obtain takes a parcel from Android's pool; the finally block recycles it
                // even when transact throws, so a failed call does not hold on to it.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Booleans go as an int because the receiving case decodes them with readInt.
                    data.writeInt(available ? 1 : 0);
                    // FLAG_ONEWAY makes transact return without waiting for the receiver, and
                    // reply is null because nothing comes back; a RemoteException can still be
                    // thrown here, for example when the receiving process has died.
                    this.mRemote.transact(Stub.TRANSACTION_onNetworkStateChanged, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void onMacroCloudStateChanged(boolean available) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(available ? 1 : 0);
                    // Same encoding as onNetworkStateChanged; code 2 alone routes it to
                    // onMacroCloudStateChanged on the other side.
                    this.mRemote.transact(Stub.TRANSACTION_onMacroCloudStateChanged, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void onApplicationAuthorityDenied(String packageName, boolean valid) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Written before the boolean to match the read order in onTransact; swapping
                    // these two writes would make the receiver misread both fields.
                    data.writeString(packageName);
                    data.writeInt(valid ? 1 : 0);
                    this.mRemote.transact(Stub.TRANSACTION_onApplicationAuthorityDenied, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void onUserRegisterCallback(int requestCode, ITAResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(requestCode);
                    // result.writeToParcel cannot be called on null, so a presence flag goes
                    // first: 1 followed by the result's fields, or 0 alone, and the receiver uses
                    // that flag to decide whether to rebuild the object.
                    if (result != null) {
                        data.writeInt(1);
                        // Flags of 0 request no special write options such as
                        // PARCELABLE_WRITE_RETURN_VALUE, so the result is flattened as a plain
                        // argument.
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Because the call is one-way, a failure inside the receiver's callback is
                    // never reported back to this caller.
                    this.mRemote.transact(Stub.TRANSACTION_onUserRegisterCallback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Mirrors the register method except for code 5; requestCode is copied unchanged so
             * the receiver can pair the result with its request.
             */
            public void onUserLoginCallback(int requestCode, ITAResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(requestCode);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onUserLoginCallback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Layout is token, requestCode, flag and optional result, sent under code 6 and read
             * back by the matching case in the same order.
             */
            public void onPasswordModifiedCallback(int requestCode, ITAResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(requestCode);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onPasswordModifiedCallback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void onPasswordRetakenCallback(int requestCode, ITAResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(requestCode);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onPasswordRetakenCallback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Each call obtains its own parcel, so concurrent calls on one Proxy do not share or
             * overwrite each other's data.
             */
            public void onUserBindDeviceCallback(int requestCode, ITAResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(requestCode);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onUserBindDeviceCallback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * One-way transactions to the same binder are delivered in the order they were sent,
             * so a bind result followed by an unbind result arrives in that order.
             */
            public void onUserUnBindDeviceCallback(int requestCode, ITAResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(requestCode);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onUserUnBindDeviceCallback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void onDeviceBindDeviceCallback(int requestCode, ITAResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(requestCode);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Sent under code 10; the constant must be the same one the Stub switches on,
                    // or the receiver would call a different method.
                    this.mRemote.transact(Stub.TRANSACTION_onDeviceBindDeviceCallback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void onDeviceUnBindDeviceCallback(int requestCode, ITAResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(requestCode);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onDeviceUnBindDeviceCallback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void onUpLoadUserConfigCallback(int requestCode, ITAResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(requestCode);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // If the ITAResult is very large, transact can fail with
                    // TransactionTooLargeException, a RemoteException subclass, because Binder
                    // limits the size of a transaction.
                    this.mRemote.transact(Stub.TRANSACTION_onUpLoadUserConfigCallback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void onUpLoadDeviceConfigCallback(int requestCode, ITAResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(requestCode);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onUpLoadDeviceConfigCallback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void onQueryUserConfigCallback(int requestCode, ITAResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(requestCode);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Query results use the same one-way delivery as writes, so the sender learns
                    // nothing about whether the receiver processed them.
                    this.mRemote.transact(Stub.TRANSACTION_onQueryUserConfigCallback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void onQueryDeviceConfigCallback(int requestCode, ITAResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(requestCode);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onQueryDeviceConfigCallback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void onDeviceMutuallyBind(int requestCode, ITAResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(requestCode);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Code 16 with the shared layout; requestCode is written before the flag
                    // because the receiving case reads it first.
                    this.mRemote.transact(Stub.TRANSACTION_onDeviceMutuallyBind, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void onDeviceMutuallyUnBind(int requestCode, ITAResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(requestCode);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onDeviceMutuallyUnBind, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void onUserControlDevice(int requestCode, ITAResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(requestCode);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Code 18; a null result still produces a valid message made of token,
                    // requestCode and flag 0.
                    this.mRemote.transact(Stub.TRANSACTION_onUserControlDevice, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void onDeviceBoundDeviceList(int requestCode, ITAResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(requestCode);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onDeviceBoundDeviceList, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void onQueryDeviceHistory(int requestCode, ITAResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(requestCode);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Code 20 follows the same write order; any history data travels only inside
                    // the ITAResult.
                    this.mRemote.transact(Stub.TRANSACTION_onQueryDeviceHistory, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Unlike its neighbours this method writes no requestCode, so the flag follows the
             * token directly; both sides would have to change together to add one.
             */
            public void onReceivePushMessage(ITAResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onReceivePushMessage, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void onUdpSearchCallback(int requestCode, ITAResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(requestCode);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Code 22; results of several searches can be sent back to back and reach the
                    // receiver in sending order.
                    this.mRemote.transact(Stub.TRANSACTION_onUdpSearchCallback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void onTryConnectDeviceResultCallback(int requestCode, ITAResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(requestCode);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onTryConnectDeviceResultCallback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Sends only the token, and the receiving case still checks it before calling
             * onAnotherLoginMessage.
             */
            public void onAnotherLoginMessage() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // With no arguments written, the transaction code is the whole message content
                    // apart from the token.
                    this.mRemote.transact(Stub.TRANSACTION_onAnotherLoginMessage, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void onQueryBoundDeviceListResultCallback(int requestCode, ITAResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(requestCode);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onQueryBoundDeviceListResultCallback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void onQueryBugCatchAmountResultCallback(int requestCode, ITAResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(requestCode);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Code 26 with the shared layout; any count must be carried inside the
                    // ITAResult, since no other field is written.
                    this.mRemote.transact(Stub.TRANSACTION_onQueryBugCatchAmountResultCallback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void onUpLoadDeviceDataCallback(int requestCode, ITAResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(requestCode);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Code 27, written as 0x1B in the constants, with the usual requestCode, flag
                    // and result order.
                    this.mRemote.transact(Stub.TRANSACTION_onUpLoadDeviceDataCallback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void onQueryAllDeviceConfigurationCallback(int requestCode, ITAResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(requestCode);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Code 28; the parcel is recycled in finally whether or not the transaction
                    // succeeds.
                    this.mRemote.transact(Stub.TRANSACTION_onQueryAllDeviceConfigurationCallback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void onUserBindDeviceByEasyLinkCallback(int requestCode, ITAResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(requestCode);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Code 29 with the shared layout; nothing sets up a connection here, only the
                    // result is sent.
                    this.mRemote.transact(Stub.TRANSACTION_onUserBindDeviceByEasyLinkCallback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void onUniversalCommandResultCallback(int requestCode, ITAResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(requestCode);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Code 30, the last hexadecimal constant, sent one-way with no reply parcel.
                    this.mRemote.transact(Stub.TRANSACTION_onUniversalCommandResultCallback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            // 绑定用户
            @Override
            public void onUserBindUserResultCallback(int requestCode, ITAResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(requestCode);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // The constant is written without the Stub prefix because Proxy is nested
                    // inside Stub; it resolves to the same value, 31, that onTransact switches on.
                    this.mRemote.transact(TRANSACTION_onUserBindUserResultCallback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            // 查找用户
            @Override
            public void onQueryUserInfoByPhoneResultCallback(int requestCode, ITAResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(requestCode);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Code 32; the write order requestCode, flag, result must match the matching
                    // receiving case exactly.
                    this.mRemote.transact(TRANSACTION_onQueryUserInfoByPhoneResultCallback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            // 解绑用户
            @Override
            public void onUserUnBindUserResultCallback(int requestCode, ITAResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(requestCode);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Code 33 is sent one-way like every other method in this class.
                    this.mRemote.transact(TRANSACTION_onUserUnBindUserResultCallback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            // 设置新密码
            public void onUserSetNewPasswordResultCallback(int requestCode, ITAResult result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(requestCode);
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Code 34 is the highest in use; a new callback would take the next free code
                    // on both sides.
                    this.mRemote.transact(TRANSACTION_onUserSetNewPasswordResultCallback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }

}
