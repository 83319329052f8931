package com.elsatix.cloud.framework.network;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.elsatix.cloud.framework.obj.ITAResult;

/**
 * Callback interface carried over Binder. Every method is delivered oneway through the Stub and
 * Proxy below, so none returns a value, and each may run after the sender has moved on. All
 * methods taking an int and an ITAResult share one parcel layout.
 */
public abstract interface IITACloudLocalServiceCallback extends IInterface {
    public abstract void onNetworkStateChanged(boolean paramBoolean) throws RemoteException;

    public abstract void onMacroCloudStateChanged(boolean paramBoolean) throws RemoteException;

    public abstract void onApplicationAuthorityDenied(String paramString, boolean paramBoolean) throws RemoteException;

    public abstract void onUserRegisterCallback(int paramInt, ITAResult paramITAResult) throws RemoteException;

    public abstract void onUserLoginCallback(int paramInt, ITAResult paramITAResult) throws RemoteException;

    public abstract void onPasswordModifiedCallback(int paramInt, ITAResult paramITAResult) throws RemoteException;

    public abstract void onPasswordRetakenCallback(int paramInt, ITAResult paramITAResult) throws RemoteException;

    public abstract void onUserBindDeviceCallback(int paramInt, ITAResult paramITAResult) throws RemoteException;

    public abstract void onUserUnBindDeviceCallback(int paramInt, ITAResult paramITAResult) throws RemoteException;

    public abstract void onDeviceBindDeviceCallback(int paramInt, ITAResult paramITAResult) throws RemoteException;

    public abstract void onDeviceUnBindDeviceCallback(int paramInt, ITAResult paramITAResult) throws RemoteException;

    public abstract void onUpLoadUserConfigCallback(int paramInt, ITAResult paramITAResult) throws RemoteException;

    public abstract void onUpLoadDeviceConfigCallback(int paramInt, ITAResult paramITAResult) throws RemoteException;

    public abstract void onQueryUserConfigCallback(int paramInt, ITAResult paramITAResult) throws RemoteException;

    public abstract void onQueryDeviceConfigCallback(int paramInt, ITAResult paramITAResult) throws RemoteException;

    public abstract void onDeviceMutuallyBind(int paramInt, ITAResult paramITAResult) throws RemoteException;

    public abstract void onDeviceMutuallyUnBind(int paramInt, ITAResult paramITAResult) throws RemoteException;

    public abstract void onUserControlDevice(int paramInt, ITAResult paramITAResult) throws RemoteException;

    public abstract void onDeviceBoundDeviceList(int paramInt, ITAResult paramITAResult) throws RemoteException;

    public abstract void onQueryDeviceHistory(int paramInt, ITAResult paramITAResult) throws RemoteException;

    public abstract void onReceivePushMessage(ITAResult paramITAResult) throws RemoteException;

    public abstract void onUdpSearchCallback(int paramInt, ITAResult paramITAResult) throws RemoteException;

    public abstract void onTryConnectDeviceResultCallback(int paramInt, ITAResult paramITAResult) throws RemoteException;

    public abstract void onAnotherLoginMessage() throws RemoteException;

    public abstract void onQueryBoundDeviceListResultCallback(int paramInt, ITAResult paramITAResult) throws RemoteException;

    public abstract void onQueryBugCatchAmountResultCallback(int paramInt, ITAResult paramITAResult) throws RemoteException;

    public abstract void onUpLoadDeviceDataCallback(int paramInt, ITAResult paramITAResult) throws RemoteException;

    public abstract void onQueryAllDeviceConfigurationCallback(int paramInt, ITAResult paramITAResult) throws RemoteException;

    public abstract void onUserBindDeviceByEasyLinkCallback(int paramInt, ITAResult paramITAResult) throws RemoteException;

    public abstract void onUniversalCommandResultCallback(int paramInt, ITAResult paramITAResult) throws RemoteException;

    // 绑定用户
    public abstract void onUserBindUserResultCallback(int paramInt, ITAResult paramITAResult) throws RemoteException;

    // 查找用户
    public abstract void onQueryUserInfoByPhoneResultCallback(int paramInt, ITAResult paramITAResult) throws RemoteException;

    // 解绑用户
    public abstract void onUserUnBindUserResultCallback(int paramInt, ITAResult paramITAResult) throws RemoteException;

    // 设置新密码
    public abstract void onUserSetNewPasswordResultCallback(int paramInt, ITAResult paramITAResult) throws RemoteException;

    /**
     * This is the receiving side. A callback implementation extends Stub and overrides the
     * interface methods, and onTransact turns incoming parcels into those calls.
     */
    public static abstract class Stub extends Binder implements IITACloudLocalServiceCallback {
        /**
         * Both processes must use this exact string. It is the token written at the start of each
         * call, the key attachInterface registers, and the reply to INTERFACE_TRANSACTION.
         * Changing it on one side only makes every call fail enforceInterface.
         */
        private static final String DESCRIPTOR = "com.elsatix.cloud.framework.network.IITACloudLocalServiceCallback";
        /**
         * These codes are the wire contract with the other process. Each side dispatches by
         * number, not by name, so both sides must be built from the same table. Renumbering,
         * reusing or reordering a code makes an older peer run the wrong callback or fall through
         * to the default branch. New callbacks should take the next free number; the table now
         * runs from 1 to 34 with no gaps.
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
         * The hex values continue the decimal sequence: 0x1B to 0x1E are 27 to 30, so the codes
         * below pick up at 31.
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
         * attachInterface registers this object under DESCRIPTOR. asInterface in the same process
         * then returns it directly instead of a Proxy.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. When the binder lives in this process, the Stub is returned as
         * is. Calls then become plain Java calls on the caller's thread, without parceling, oneway
         * delivery or a binder thread, so exceptions from the callback reach the caller. Any other
         * binder is wrapped in a Proxy, and each call is then marshaled across processes.
         */
        public static IITACloudLocalServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // This is non-null only for a binder in this process that registered this descriptor.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IITACloudLocalServiceCallback) {
                return (IITACloudLocalServiceCallback) iin;
            }

            // A new Proxy is created on every call for a remote binder; Proxies are not cached
            // here.
            return new Proxy(obj);
        }

        /**
         * A Stub is its own binder, and this is what gets handed to the other process.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * This runs for calls arriving from another process, on a binder pool thread rather than
         * the main thread. Implementations must not touch UI directly and must guard any shared
         * state. Every handled case returns true and writes nothing to the reply, which matches
         * the oneway proxy calls.
         */
        public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2) throws RemoteException {
            switch (paramInt1) {
                // Codes not listed here go to Binder.onTransact. It handles the framework's own
                // codes and returns false for an unknown one, so an unknown code reaches no
                // callback.
                default:
                    return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
                // This is the framework's query for the interface name. The descriptor is written
                // to the reply so the peer can check which interface this binder implements.
                case INTERFACE_TRANSACTION:
                    paramParcel2.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onNetworkStateChanged:

                    // enforceInterface checks the token written by writeInterfaceToken against
                    // DESCRIPTOR and throws a SecurityException on mismatch. A parcel meant for
                    // another interface is therefore rejected before any argument is read.
                    paramParcel1.enforceInterface(DESCRIPTOR);
                    // Booleans travel as an int, and any non-zero value reads as true. This
                    // matches the proxy's 1 or 0.
                    onNetworkStateChanged(0 != paramParcel1.readInt());
                    return true;

                case TRANSACTION_onMacroCloudStateChanged:

                    paramParcel1.enforceInterface(DESCRIPTOR);
                    onMacroCloudStateChanged(0 != paramParcel1.readInt());
                    return true;

                case TRANSACTION_onApplicationAuthorityDenied:

                    paramParcel1.enforceInterface(DESCRIPTOR);
                    // The string is read before the flag because the proxy writes them in that
                    // order. Swapping the order on one side alone corrupts both values.
                    onApplicationAuthorityDenied(paramParcel1.readString(), 0 != paramParcel1.readInt());
                    return true;

                case TRANSACTION_onUserRegisterCallback:

                    paramParcel1.enforceInterface(DESCRIPTOR);
                    // The read order must mirror what the proxy writes: the int argument first,
                    // then a presence flag, then the ITAResult body only if the flag is non-zero.
                    // A flag of 0 yields a null result, so implementations must accept null here.
                    // Reading the body unconditionally would misparse the parcel whenever the
                    // sender passed null.
                    onUserRegisterCallback(paramParcel1.readInt(), 0 != paramParcel1.readInt() ? ITAResult.CREATOR.createFromParcel(paramParcel1) : null);
                    return true;

                case TRANSACTION_onUserLoginCallback:

                    paramParcel1.enforceInterface(DESCRIPTOR);
                    // This uses the same layout as the register case; only the callback invoked
                    // differs.
                    onUserLoginCallback(paramParcel1.readInt(), 0 != paramParcel1.readInt() ? ITAResult.CREATOR.createFromParcel(paramParcel1) : null);
                    return true;

                case TRANSACTION_onPasswordModifiedCallback:

                    paramParcel1.enforceInterface(DESCRIPTOR);
                    onPasswordModifiedCallback(paramParcel1.readInt(), 0 != paramParcel1.readInt() ? ITAResult.CREATOR.createFromParcel(paramParcel1) : null);
                    return true;

                case TRANSACTION_onPasswordRetakenCallback:

                    paramParcel1.enforceInterface(DESCRIPTOR);
                    onPasswordRetakenCallback(paramParcel1.readInt(), 0 != paramParcel1.readInt() ? ITAResult.CREATOR.createFromParcel(paramParcel1) : null);
                    return true;

                case TRANSACTION_onUserBindDeviceCallback:

                    paramParcel1.enforceInterface(DESCRIPTOR);
                    onUserBindDeviceCallback(paramParcel1.readInt(), 0 != paramParcel1.readInt() ? ITAResult.CREATOR.createFromParcel(paramParcel1) : null);
                    return true;

                case TRANSACTION_onUserUnBindDeviceCallback:
                    paramParcel1.enforceInterface(DESCRIPTOR);
                    onUserUnBindDeviceCallback(paramParcel1.readInt(), 0 != paramParcel1.readInt() ? ITAResult.CREATOR.createFromParcel(paramParcel1) : null);
                    return true;

                case TRANSACTION_onDeviceBindDeviceCallback:

                    paramParcel1.enforceInterface(DESCRIPTOR);
                    onDeviceBindDeviceCallback(paramParcel1.readInt(), 0 != paramParcel1.readInt() ? ITAResult.CREATOR.createFromParcel(paramParcel1) : null);
                    return true;

                case TRANSACTION_onDeviceUnBindDeviceCallback:

                    paramParcel1.enforceInterface(DESCRIPTOR);
                    onDeviceUnBindDeviceCallback(paramParcel1.readInt(), 0 != paramParcel1.readInt() ? ITAResult.CREATOR.createFromParcel(paramParcel1) : null);
                    return true;

                case TRANSACTION_onUpLoadUserConfigCallback:

                    paramParcel1.enforceInterface(DESCRIPTOR);
                    onUpLoadUserConfigCallback(paramParcel1.readInt(), 0 != paramParcel1.readInt() ? ITAResult.CREATOR.createFromParcel(paramParcel1) : null);
                    return true;

                case TRANSACTION_onUpLoadDeviceConfigCallback:

                    paramParcel1.enforceInterface(DESCRIPTOR);
                    onUpLoadDeviceConfigCallback(paramParcel1.readInt(), 0 != paramParcel1.readInt() ? ITAResult.CREATOR.createFromParcel(paramParcel1) : null);
                    return true;

                case TRANSACTION_onQueryUserConfigCallback:

                    paramParcel1.enforceInterface(DESCRIPTOR);
                    onQueryUserConfigCallback(paramParcel1.readInt(), 0 != paramParcel1.readInt() ? ITAResult.CREATOR.createFromParcel(paramParcel1) : null);
                    return true;

                case TRANSACTION_onQueryDeviceConfigCallback:

                    paramParcel1.enforceInterface(DESCRIPTOR);
                    onQueryDeviceConfigCallback(paramParcel1.readInt(), 0 != paramParcel1.readInt() ? ITAResult.CREATOR.createFromParcel(paramParcel1) : null);
                    return true;

                case TRANSACTION_onDeviceMutuallyBind:

                    paramParcel1.enforceInterface(DESCRIPTOR);
                    onDeviceMutuallyBind(paramParcel1.readInt(), 0 != paramParcel1.readInt() ? ITAResult.CREATOR.createFromParcel(paramParcel1) : null);
                    return true;

                case TRANSACTION_onDeviceMutuallyUnBind:

                    paramParcel1.enforceInterface(DESCRIPTOR);
                    onDeviceMutuallyUnBind(paramParcel1.readInt(), 0 != paramParcel1.readInt() ? ITAResult.CREATOR.createFromParcel(paramParcel1) : null);
                    return true;

                case TRANSACTION_onUserControlDevice:

                    paramParcel1.enforceInterface(DESCRIPTOR);
                    onUserControlDevice(paramParcel1.readInt(), 0 != paramParcel1.readInt() ? ITAResult.CREATOR.createFromParcel(paramParcel1) : null);
                    return true;

                case TRANSACTION_onDeviceBoundDeviceList:

                    paramParcel1.enforceInterface(DESCRIPTOR);
                    onDeviceBoundDeviceList(paramParcel1.readInt(), 0 != paramParcel1.readInt() ? ITAResult.CREATOR.createFromParcel(paramParcel1) : null);
                    return true;

                case TRANSACTION_onQueryDeviceHistory:

                    paramParcel1.enforceInterface(DESCRIPTOR);
                    onQueryDeviceHistory(paramParcel1.readInt(), 0 != paramParcel1.readInt() ? ITAResult.CREATOR.createFromParcel(paramParcel1) : null);
                    return true;

                case TRANSACTION_onReceivePushMessage:

                    paramParcel1.enforceInterface(DESCRIPTOR);
                    // This callback has no int argument, so the first int after the token is the
                    // presence flag itself.
                    onReceivePushMessage(paramParcel1.readInt() != 0 ? ITAResult.CREATOR.createFromParcel(paramParcel1) : null);
                    return true;

                case TRANSACTION_onUdpSearchCallback:

                    paramParcel1.enforceInterface(DESCRIPTOR);
                    onUdpSearchCallback(paramParcel1.readInt(), 0 != paramParcel1.readInt() ? ITAResult.CREATOR.createFromParcel(paramParcel1) : null);
                    return true;

                case TRANSACTION_onTryConnectDeviceResultCallback:

                    paramParcel1.enforceInterface(DESCRIPTOR);
                    onTryConnectDeviceResultCallback(paramParcel1.readInt(), 0 != paramParcel1.readInt() ? ITAResult.CREATOR.createFromParcel(paramParcel1) : null);
                    return true;

                case TRANSACTION_onAnotherLoginMessage:

                    // The token is still checked even though no arguments follow, so a parcel with
                    // the wrong token never triggers this callback.
                    paramParcel1.enforceInterface(DESCRIPTOR);
                    onAnotherLoginMessage();
                    return true;

                case TRANSACTION_onQueryBoundDeviceListResultCallback:

                    paramParcel1.enforceInterface(DESCRIPTOR);
                    onQueryBoundDeviceListResultCallback(paramParcel1.readInt(), 0 != paramParcel1.readInt() ? ITAResult.CREATOR.createFromParcel(paramParcel1) : null);
                    return true;

                case TRANSACTION_onQueryBugCatchAmountResultCallback:

                    paramParcel1.enforceInterface(DESCRIPTOR);
                    onQueryBugCatchAmountResultCallback(paramParcel1.readInt(), 0 != paramParcel1.readInt() ? ITAResult.CREATOR.createFromParcel(paramParcel1) : null);
                    return true;

                case TRANSACTION_onUpLoadDeviceDataCallback:

                    paramParcel1.enforceInterface(DESCRIPTOR);
                    onUpLoadDeviceDataCallback(paramParcel1.readInt(), 0 != paramParcel1.readInt() ? ITAResult.CREATOR.createFromParcel(paramParcel1) : null);
                    return true;

                case TRANSACTION_onQueryAllDeviceConfigurationCallback:

                    paramParcel1.enforceInterface(DESCRIPTOR);
                    onQueryAllDeviceConfigurationCallback(paramParcel1.readInt(), 0 != paramParcel1.readInt() ? ITAResult.CREATOR.createFromParcel(paramParcel1) : null);
                    return true;

                case TRANSACTION_onUserBindDeviceByEasyLinkCallback:

                    paramParcel1.enforceInterface(DESCRIPTOR);
                    onUserBindDeviceByEasyLinkCallback(paramParcel1.readInt(), 0 != paramParcel1.readInt() ? ITAResult.CREATOR.createFromParcel(paramParcel1) : null);
                    return true;

                case TRANSACTION_onUniversalCommandResultCallback:

                    paramParcel1.enforceInterface(DESCRIPTOR);
                    onUniversalCommandResultCallback(paramParcel1.readInt(), 0 != paramParcel1.readInt() ? ITAResult.CREATOR.createFromParcel(paramParcel1) : null);
                    return true;

                // This code reads the same two-argument layout as the older callbacks, so its
                // Proxy method writes it the same way.
                case TRANSACTION_onUserBindUserResultCallback:

                    paramParcel1.enforceInterface(DESCRIPTOR);
                    onUserBindUserResultCallback(paramParcel1.readInt(), 0 != paramParcel1.readInt() ? ITAResult.CREATOR.createFromParcel(paramParcel1) : null);
                    return true;

                case TRANSACTION_onQueryUserInfoByPhoneResultCallback:
                    paramParcel1.enforceInterface(DESCRIPTOR);
                    onQueryUserInfoByPhoneResultCallback(paramParcel1.readInt(), 0 != paramParcel1.readInt() ? ITAResult.CREATOR.createFromParcel(paramParcel1) : null);
                    return true;

                case TRANSACTION_onUserUnBindUserResultCallback:
                    paramParcel1.enforceInterface(DESCRIPTOR);
                    onUserUnBindUserResultCallback(paramParcel1.readInt(), 0 != paramParcel1.readInt() ? ITAResult.CREATOR.createFromParcel(paramParcel1) : null);
                    return true;

                case TRANSACTION_onUserSetNewPasswordResultCallback:
                    paramParcel1.enforceInterface(DESCRIPTOR);
                    onUserSetNewPasswordResultCallback(paramParcel1.readInt(), 0 != paramParcel1.readInt() ? ITAResult.CREATOR.createFromParcel(paramParcel1) : null);
                    return true;
            }
        }

        /**
         * This is the sending side, used when the callback object lives in another process. It
         * holds only the remote binder. Every method builds a fresh parcel, sends it oneway and
         * keeps no state between calls.
         */
        private static class Proxy implements IITACloudLocalServiceCallback {
            private IBinder mRemote;

            /**
             * The binder is stored as given; asInterface has already ruled out null.
             */
            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * This returns the remote binder rather than this Proxy, so code that keys callbacks
             * by binder sees the remote object, not the wrapper.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * This is the same string the Stub reports for INTERFACE_TRANSACTION. It is not one of
             * the IITACloudLocalServiceCallback methods.
             */
            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public void onNetworkStateChanged(boolean paramBoolean) throws RemoteException {
                // The parcel comes from a shared pool. It must be recycled exactly once and not
                // used afterward.
                Parcel localParcel = Parcel.obtain();
                try {
                    // The token must be written first, because the Stub calls enforceInterface
                    // before reading any argument.
                    localParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Booleans are sent as 1 or 0 because the Stub reads an int and tests it
                    // against zero.
                    localParcel.writeInt(paramBoolean ? 1 : 0);
                    // FLAG_ONEWAY makes transact return without waiting for the receiver, which is
                    // why the reply parcel is null and nothing is read back. An exception thrown
                    // inside the receiver's callback is not delivered to this caller. Oneway calls
                    // on the same binder object are handed to the receiver one at a time, in the
                    // order they were sent.
                    this.mRemote.transact(Stub.TRANSACTION_onNetworkStateChanged, localParcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws RemoteException, for example when the receiving process has died.
                    localParcel.recycle();
                }
            }

            public void onMacroCloudStateChanged(boolean paramBoolean) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    localParcel.writeInt(paramBoolean ? 1 : 0);
                    this.mRemote.transact(Stub.TRANSACTION_onMacroCloudStateChanged, localParcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    localParcel.recycle();
                }
            }

            public void onApplicationAuthorityDenied(String paramString, boolean paramBoolean) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The string goes before the flag; the Stub reads them in this same order.
                    localParcel.writeString(paramString);
                    localParcel.writeInt(paramBoolean ? 1 : 0);
                    this.mRemote.transact(Stub.TRANSACTION_onApplicationAuthorityDenied, localParcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    localParcel.recycle();
                }
            }

            /**
             * This is the layout for this and every two-argument callback below. It writes the
             * token, the int argument, a presence flag, and then the ITAResult body only when it
             * is non-null.
             */
            public void onUserRegisterCallback(int paramInt, ITAResult paramITAResult) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    localParcel.writeInt(paramInt);
                    // A null result is sent as a single 0 with no body, and the Stub turns it back
                    // into null. Null is therefore a valid value for every ITAResult parameter of
                    // this interface.
                    if (paramITAResult != null) {
                        localParcel.writeInt(1);
                        // Flags 0 write the result as an ordinary call argument. The Stub rebuilds
                        // it through ITAResult.CREATOR, so writeToParcel and CREATOR must handle
                        // the same fields in the same order, or every later read in the parcel
                        // shifts.
                        paramITAResult.writeToParcel(localParcel, 0);
                    } else {
                        localParcel.writeInt(0);
                    }

                    // The call is sent oneway with no reply parcel. The caller does not wait for
                    // the callback to run and learns nothing about its outcome.
                    this.mRemote.transact(Stub.TRANSACTION_onUserRegisterCallback, localParcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    localParcel.recycle();
                }
            }

            public void onUserLoginCallback(int paramInt, ITAResult paramITAResult) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    localParcel.writeInt(paramInt);
                    if (paramITAResult != null) {
                        localParcel.writeInt(1);
                        paramITAResult.writeToParcel(localParcel, 0);
                    } else {
                        localParcel.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onUserLoginCallback, localParcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    localParcel.recycle();
                }
            }

            public void onPasswordModifiedCallback(int paramInt, ITAResult paramITAResult) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    localParcel.writeInt(paramInt);
                    if (paramITAResult != null) {
                        localParcel.writeInt(1);
                        paramITAResult.writeToParcel(localParcel, 0);
                    } else {
                        localParcel.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onPasswordModifiedCallback, localParcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    localParcel.recycle();
                }
            }

            public void onPasswordRetakenCallback(int paramInt, ITAResult paramITAResult) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    localParcel.writeInt(paramInt);
                    if (paramITAResult != null) {
                        localParcel.writeInt(1);
                        paramITAResult.writeToParcel(localParcel, 0);
                    } else {
                        localParcel.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onPasswordRetakenCallback, localParcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    localParcel.recycle();
                }
            }

            public void onUserBindDeviceCallback(int paramInt, ITAResult paramITAResult) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    localParcel.writeInt(paramInt);
                    if (paramITAResult != null) {
                        localParcel.writeInt(1);
                        paramITAResult.writeToParcel(localParcel, 0);
                    } else {
                        localParcel.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onUserBindDeviceCallback, localParcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    localParcel.recycle();
                }
            }

            public void onUserUnBindDeviceCallback(int paramInt, ITAResult paramITAResult) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    localParcel.writeInt(paramInt);
                    if (paramITAResult != null) {
                        localParcel.writeInt(1);
                        paramITAResult.writeToParcel(localParcel, 0);
                    } else {
                        localParcel.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onUserUnBindDeviceCallback, localParcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    localParcel.recycle();
                }
            }

            public void onDeviceBindDeviceCallback(int paramInt, ITAResult paramITAResult) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    localParcel.writeInt(paramInt);
                    if (paramITAResult != null) {
                        localParcel.writeInt(1);
                        paramITAResult.writeToParcel(localParcel, 0);
                    } else {
                        localParcel.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onDeviceBindDeviceCallback, localParcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    localParcel.recycle();
                }
            }

            public void onDeviceUnBindDeviceCallback(int paramInt, ITAResult paramITAResult) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    localParcel.writeInt(paramInt);
                    if (paramITAResult != null) {
                        localParcel.writeInt(1);
                        paramITAResult.writeToParcel(localParcel, 0);
                    } else {
                        localParcel.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onDeviceUnBindDeviceCallback, localParcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    localParcel.recycle();
                }
            }

            public void onUpLoadUserConfigCallback(int paramInt, ITAResult paramITAResult) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    localParcel.writeInt(paramInt);
                    if (paramITAResult != null) {
                        localParcel.writeInt(1);
                        paramITAResult.writeToParcel(localParcel, 0);
                    } else {
                        localParcel.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onUpLoadUserConfigCallback, localParcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    localParcel.recycle();
                }
            }

            public void onUpLoadDeviceConfigCallback(int paramInt, ITAResult paramITAResult) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    localParcel.writeInt(paramInt);
                    if (paramITAResult != null) {
                        localParcel.writeInt(1);
                        paramITAResult.writeToParcel(localParcel, 0);
                    } else {
                        localParcel.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onUpLoadDeviceConfigCallback, localParcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    localParcel.recycle();
                }
            }

            public void onQueryUserConfigCallback(int paramInt, ITAResult paramITAResult) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    localParcel.writeInt(paramInt);
                    if (paramITAResult != null) {
                        localParcel.writeInt(1);
                        paramITAResult.writeToParcel(localParcel, 0);
                    } else {
                        localParcel.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onQueryUserConfigCallback, localParcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    localParcel.recycle();
                }
            }

            public void onQueryDeviceConfigCallback(int paramInt, ITAResult paramITAResult) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    localParcel.writeInt(paramInt);
                    if (paramITAResult != null) {
                        localParcel.writeInt(1);
                        paramITAResult.writeToParcel(localParcel, 0);
                    } else {
                        localParcel.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onQueryDeviceConfigCallback, localParcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    localParcel.recycle();
                }
            }

            public void onDeviceMutuallyBind(int paramInt, ITAResult paramITAResult) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    localParcel.writeInt(paramInt);
                    if (paramITAResult != null) {
                        localParcel.writeInt(1);
                        paramITAResult.writeToParcel(localParcel, 0);
                    } else {
                        localParcel.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onDeviceMutuallyBind, localParcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    localParcel.recycle();
                }
            }

            public void onDeviceMutuallyUnBind(int paramInt, ITAResult paramITAResult) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    localParcel.writeInt(paramInt);
                    if (paramITAResult != null) {
                        localParcel.writeInt(1);
                        paramITAResult.writeToParcel(localParcel, 0);
                    } else {
                        localParcel.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onDeviceMutuallyUnBind, localParcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    localParcel.recycle();
                }
            }

            public void onUserControlDevice(int paramInt, ITAResult paramITAResult) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    localParcel.writeInt(paramInt);
                    if (paramITAResult != null) {
                        localParcel.writeInt(1);
                        paramITAResult.writeToParcel(localParcel, 0);
                    } else {
                        localParcel.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onUserControlDevice, localParcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    localParcel.recycle();
                }
            }

            public void onDeviceBoundDeviceList(int paramInt, ITAResult paramITAResult) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    localParcel.writeInt(paramInt);
                    if (paramITAResult != null) {
                        localParcel.writeInt(1);
                        paramITAResult.writeToParcel(localParcel, 0);
                    } else {
                        localParcel.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onDeviceBoundDeviceList, localParcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    localParcel.recycle();
                }
            }

            public void onQueryDeviceHistory(int paramInt, ITAResult paramITAResult) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    localParcel.writeInt(paramInt);
                    if (paramITAResult != null) {
                        localParcel.writeInt(1);
                        paramITAResult.writeToParcel(localParcel, 0);
                    } else {
                        localParcel.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onQueryDeviceHistory, localParcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    localParcel.recycle();
                }
            }

            /**
             * Unlike the others, this call has no int argument. The parcel holds the token, the
             * presence flag and, if the result is non-null, its body.
             */
            public void onReceivePushMessage(ITAResult paramITAResult) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (paramITAResult != null) {
                        localParcel.writeInt(1);
                        paramITAResult.writeToParcel(localParcel, 0);
                    } else {
                        localParcel.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onReceivePushMessage, localParcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    localParcel.recycle();
                }
            }

            public void onUdpSearchCallback(int paramInt, ITAResult paramITAResult) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    localParcel.writeInt(paramInt);
                    if (paramITAResult != null) {
                        localParcel.writeInt(1);
                        paramITAResult.writeToParcel(localParcel, 0);
                    } else {
                        localParcel.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onUdpSearchCallback, localParcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    localParcel.recycle();
                }
            }

            public void onTryConnectDeviceResultCallback(int paramInt, ITAResult paramITAResult) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    localParcel.writeInt(paramInt);
                    if (paramITAResult != null) {
                        localParcel.writeInt(1);
                        paramITAResult.writeToParcel(localParcel, 0);
                    } else {
                        localParcel.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onTryConnectDeviceResultCallback, localParcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    localParcel.recycle();
                }
            }

            /**
             * Only the interface token is sent, since this callback takes no arguments.
             */
            public void onAnotherLoginMessage() throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_onAnotherLoginMessage, localParcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    localParcel.recycle();
                }
            }

            public void onQueryBoundDeviceListResultCallback(int paramInt, ITAResult paramITAResult) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    localParcel.writeInt(paramInt);
                    if (paramITAResult != null) {
                        localParcel.writeInt(1);
                        paramITAResult.writeToParcel(localParcel, 0);
                    } else {
                        localParcel.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onQueryBoundDeviceListResultCallback, localParcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    localParcel.recycle();
                }
            }

            public void onQueryBugCatchAmountResultCallback(int paramInt, ITAResult paramITAResult) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    localParcel.writeInt(paramInt);
                    if (paramITAResult != null) {
                        localParcel.writeInt(1);
                        paramITAResult.writeToParcel(localParcel, 0);
                    } else {
                        localParcel.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onQueryBugCatchAmountResultCallback, localParcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    localParcel.recycle();
                }
            }

            public void onUpLoadDeviceDataCallback(int paramInt, ITAResult paramITAResult) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    localParcel.writeInt(paramInt);
                    if (paramITAResult != null) {
                        localParcel.writeInt(1);
                        paramITAResult.writeToParcel(localParcel, 0);
                    } else {
                        localParcel.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onUpLoadDeviceDataCallback, localParcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    localParcel.recycle();
                }
            }

            public void onQueryAllDeviceConfigurationCallback(int paramInt, ITAResult paramITAResult) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    localParcel.writeInt(paramInt);
                    if (paramITAResult != null) {
                        localParcel.writeInt(1);
                        paramITAResult.writeToParcel(localParcel, 0);
                    } else {
                        localParcel.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onQueryAllDeviceConfigurationCallback, localParcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    localParcel.recycle();
                }
            }

            public void onUserBindDeviceByEasyLinkCallback(int paramInt, ITAResult paramITAResult) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    localParcel.writeInt(paramInt);
                    if (paramITAResult != null) {
                        localParcel.writeInt(1);
                        paramITAResult.writeToParcel(localParcel, 0);
                    } else {
                        localParcel.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onUserBindDeviceByEasyLinkCallback, localParcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    localParcel.recycle();
                }
            }

            public void onUniversalCommandResultCallback(int paramInt, ITAResult paramITAResult) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    localParcel.writeInt(paramInt);
                    if (paramITAResult != null) {
                        localParcel.writeInt(1);
                        paramITAResult.writeToParcel(localParcel, 0);
                    } else {
                        localParcel.writeInt(0);
                    }

                    this.mRemote.transact(Stub.TRANSACTION_onUniversalCommandResultCallback, localParcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    localParcel.recycle();
                }
            }

            // 绑定用户
            @Override
            public void onUserBindUserResultCallback(int paramInt, ITAResult paramITAResult) throws RemoteException {
                // The parcel is built the same way as for the older callbacks, and the Stub reads
                // it with the matching two-argument layout.
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    localParcel.writeInt(paramInt);
                    if (paramITAResult != null) {
                        localParcel.writeInt(1);
                        paramITAResult.writeToParcel(localParcel, 0);
                    } else {
                        localParcel.writeInt(0);
                    }

                    // The constant is used without the Stub prefix because Proxy is nested in
                    // Stub. It is the same value the other methods reach through Stub.
                    this.mRemote.transact(TRANSACTION_onUserBindUserResultCallback, localParcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    localParcel.recycle();
                }
            }

            // 查找用户
            @Override
            public void onQueryUserInfoByPhoneResultCallback(int paramInt, ITAResult paramITAResult) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    localParcel.writeInt(paramInt);
                    if (paramITAResult != null) {
                        localParcel.writeInt(1);
                        paramITAResult.writeToParcel(localParcel, 0);
                    } else {
                        localParcel.writeInt(0);
                    }

                    this.mRemote.transact(TRANSACTION_onQueryUserInfoByPhoneResultCallback, localParcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    localParcel.recycle();
                }
            }

            // 解绑用户
            @Override
            public void onUserUnBindUserResultCallback(int paramInt, ITAResult paramITAResult) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    localParcel.writeInt(paramInt);
                    if (paramITAResult != null) {
                        localParcel.writeInt(1);
                        paramITAResult.writeToParcel(localParcel, 0);
                    } else {
                        localParcel.writeInt(0);
                    }

                    this.mRemote.transact(TRANSACTION_onUserUnBindUserResultCallback, localParcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    localParcel.recycle();
                }
            }

            // 设置新密码
            public void onUserSetNewPasswordResultCallback(int paramInt, ITAResult paramITAResult) throws RemoteException {
                Parcel localParcel = Parcel.obtain();
                try {
                    localParcel.writeInterfaceToken(Stub.DESCRIPTOR);
                    localParcel.writeInt(paramInt);
                    if (paramITAResult != null) {
                        localParcel.writeInt(1);
                        paramITAResult.writeToParcel(localParcel, 0);
                    } else {
                        localParcel.writeInt(0);
                    }

                    this.mRemote.transact(TRANSACTION_onUserSetNewPasswordResultCallback, localParcel, null, IBinder.FLAG_ONEWAY);
                } finally {
                    localParcel.recycle();
                }
            }
        }
    }

}
