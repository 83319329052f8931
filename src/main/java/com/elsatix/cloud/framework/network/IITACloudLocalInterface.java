/*
 * Defines the calls that ITAMachine makes to the local service. A few of them answer at once from
 * state the service holds: authority, cloud availability, login state, update information, bound
 * devices and configuration version. All the int-returning calls are requests. The nested Stub is
 * the service's Binder, and asInterface resolves a binder to it only when the binder lives in this
 * process.
 */
package com.elsatix.cloud.framework.network;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.elsatix.cloud.framework.obj.ITADeviceConfig;
import com.elsatix.cloud.framework.obj.ITADeviceInfo;
import com.elsatix.cloud.framework.obj.ITAUserConfig;

import java.util.Map;

/**
 * What ITAMachine asks of the local service. Each request returns its request number (the
 * serial of the frame it sent), and its result comes back to the registered
 * IITACloudLocalServiceCallback under that number.
 */
public interface IITACloudLocalInterface extends IInterface {

    /**
     * Registering the same callback twice has no further effect; results reach each registered
     * callback.
     */
    void registerClientMachineCallback(IITACloudLocalServiceCallback callback) throws RemoteException;

    void unregisterClientMachineCallback(IITACloudLocalServiceCallback callback) throws RemoteException;

    /**
     * True only after the cloud accepted this package's verification; an unanswered or refused
     * verification both give false.
     */
    boolean isAuthority(String packageName) throws RemoteException;

    boolean isMacroCloudAvailable(String packageName) throws RemoteException;

    /**
     * Answers with the text "true" or "false". It matches the account against the logged-in user's
     * name, id or last login username.
     */
    String isUserLogin(String packageName, String userAccount) throws RemoteException;

    /**
     * Null until the cloud has pushed an update message.
     */
    Map<String, String> getUpdateInfo(String packageName) throws RemoteException;

    /**
     * Gives an empty array when no user is logged in.
     */
    ITADeviceInfo[] getUserBoundDeviceList(String packageName) throws RemoteException;

    /**
     * Gives 0 when no user is logged in.
     */
    int getUserBoundDeviceConfigurationVersion(String packageName, String deviceId) throws RemoteException;

    /**
     * The search goes out over UDP on the LAN and skips the authority and cloud checks. Several
     * devices may answer under the one request number.
     */
    int UdpSearch(String packageName) throws RemoteException;

    int connectDeviceByMacroCloudRequest(String packageName, Bundle bundle, String deviceId) throws RemoteException;

    int bindDeviceByEasiLink(String packageName, String uuid, String macAddress, String deviceId) throws RemoteException;

    int registerUser(String packageName, String username, String password, String phone, String email) throws RemoteException;

    int userSetNewPassword(String packageName, String account, String password) throws RemoteException;

    /**
     * Unlike the other calls, packageName comes last here.
     */
    int userLogin(String username, String password, String type, String uuid, String packageName) throws RemoteException;

    int userLogout(String packageName) throws RemoteException;

    int bindDevice(String packageName, String deviceId) throws RemoteException;

    int unBindDevice(String packageName, String deviceId) throws RemoteException;

    int retakePassword(String packageName, String account, String verifyCode, String newPassword) throws RemoteException;

    int modifyPassword(String packageName, String account, String oldPassword, String newPassword) throws RemoteException;

    int hostDeviceBindGuestDevices(String packageName, String hostDeviceId, String guestDeviceId) throws RemoteException;

    int hostDeviceUnbindGuestDevices(String packageName, String hostDeviceId, String guestDeviceId) throws RemoteException;

    int getDeviceBindDeviceList(String packageName, String deviceId) throws RemoteException;

    int queryUserBoundDeviceList(String packageName) throws RemoteException;

    int queryUserConfigurations(String packageName) throws RemoteException;

    int queryDeviceConfigurations(String packageName, String deviceId) throws RemoteException;

    int queryAllDeviceConfiguration(String packageName, String deviceId) throws RemoteException;

    /**
     * Results are paged by pageSize and pageNum within the time range startTime to endTime.
     */
    int queryDeviceArgumentsHistoryByTime(String packageName, String userId, String deviceId, String argumentName,
            long startTime, long endTime, int pageSize, int pageNum) throws RemoteException;

    int queryDeviceArgumentsHistoryById(String packageName, String userId, String deviceId, String argumentName,
            int pageSize, int pageNum) throws RemoteException;

    int upLoadUserConfiguration(String packageName, ITAUserConfig userConfig) throws RemoteException;

    int upLoadDeviceConfiguration(String packageName, String deviceId, ITADeviceConfig deviceConfig) throws RemoteException;

    int uploadDeviceArguments(String packageName, String deviceId, Map arguments) throws RemoteException;

    int uploadDeviceData(String packageName, String deviceId, Bundle data) throws RemoteException;

    int userControlDevice(String packageName, String deviceId, Bundle control) throws RemoteException;

    /**
     * ranges holds an int "size" and, for each index i below it, longs "start"+i and "end"+i; for
     * example, size 2 reads start0/end0 and start1/end1.
     */
    int queryBugCatchAmountByTime(String packageName, String userId, String deviceId, Bundle ranges) throws RemoteException;

    /**
     * commandId is sent as the frame's tag and requestBody as its raw data. The reply comes back
     * whole, as text, to the universal-command callback.
     */
    int universalCommand(String packageName, String deviceId, int commandId, String requestBody) throws RemoteException;

    int userBindUser(String packageName, String userId) throws RemoteException;

    int userUnBindUser(String packageName, String userId) throws RemoteException;

    int queryUserInfoByPhone(String packageName, String phone) throws RemoteException;

    /**
     * The service's binder. The service runs in the app's own process, so asInterface hands back
     * the service's own object and every call is a plain Java call.
     */
    abstract class Stub extends Binder implements IITACloudLocalInterface {

        /**
         * The same string is used by attachInterface and queryLocalInterface, so the two must
         * match for asInterface to find the Stub.
         */
        private static final String DESCRIPTOR = "com.elsatix.cloud.framework.network.IITACloudLocalInterface";

        public Stub() {
            // Ties this object to DESCRIPTOR, so a queryLocalInterface call in this process
            // returns it.
            attachInterface(this, DESCRIPTOR);
        }

        /** The interface behind a binder of this process, or null for null or a foreign binder. */
        public static IITACloudLocalInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local interface that does not implement this type also yields null.
            return iin instanceof IITACloudLocalInterface ? (IITACloudLocalInterface) iin : null;
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder, so it returns itself.
            return this;
        }
    }
}
