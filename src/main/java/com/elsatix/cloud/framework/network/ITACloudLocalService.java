/*
 * Carries ITAMachine's requests to the cloud and brings the results back. Each binder call becomes
 * a JSON command, which ITADataFrameFactory packs with a key and IV drawn at random in onCreate.
 * The command is recorded on a channel and sent over the TCP cloud link, or over a UDP LAN link
 * for searches. Replies go through onReceived: they are unpacked, matched by serial to the
 * recorded command, turned into an ITAResult and dispatched by that command's tag to every
 * registered callback on the main thread. A frame that matches nothing is treated as a message the
 * cloud sent by itself. mCloudAvailable and the per-package authority gate requests, and mUserInfo
 * is set by login and cleared by logout or another login.
 */
package com.elsatix.cloud.framework.network;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.elsatix.cloud.framework.ITAMachine;
import com.elsatix.cloud.framework.ITAParameters;
import com.elsatix.cloud.framework.obj.ITADeviceConfig;
import com.elsatix.cloud.framework.obj.ITADeviceInfo;
import com.elsatix.cloud.framework.obj.ITAResult;
import com.elsatix.cloud.framework.obj.ITAUserConfig;
import com.elsatix.cloud.framework.obj.ITAUserInfo;
import com.elsatix.cloud.framework.protocol.ITAChannelInfo;
import com.elsatix.cloud.framework.protocol.ITACommandHolder;
import com.elsatix.cloud.framework.protocol.ITADataFrameFactory;
import com.elsatix.cloud.framework.protocol.ITAKeyCache;
import com.elsatix.cloud.framework.util.ITALogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import static com.elsatix.cloud.framework.protocol.ITAProtocol.*;

/**
 * The local service between ITAMachine and the cloud. It keeps the cloud link (TCP, with a
 * heartbeat), frames each request, and hands each reply, matched by serial number, to the
 * callbacks its clients registered. LAN searches go out over UDP.
 */
public class ITACloudLocalService extends Service implements ITASocketConnection.Callback {

    /**
     * START connects only if the link is not already wanted, RESTART always closes and reopens,
     * and STOP closes the link and stops the service.
     */
    public static final String ACTION_START = "com.elsatix.cloud.network.action.START";
    public static final String ACTION_STOP = "com.elsatix.cloud.network.action.STOP";
    public static final String ACTION_RESTART = "com.elsatix.cloud.network.action.RESTART";

    /** Where a LAN search goes: the system property ita.udp.search.host, else the broadcast address. */
    static final String UDP_SEARCH_HOST = System.getProperty("ita.udp.search.host", ITAParameters.UDP_BROADCAST_HOST);

    /** Wait before a lost or refused cloud link is opened again, in milliseconds. */
    private static final int RECONNECT_DELAY = 1000;

    /** Reserved mark of a device bind that EasyLink configured. */
    private static final String EASYLINK = "easylink";

    /**
     * Copy-on-write lets broadcast iterate a snapshot on the main thread while binder calls add or
     * remove clients.
     */
    private final List<IITACloudLocalServiceCallback> mCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Maps a package name to the cloud's verify answer. A package with no entry has not been
     * answered yet, and request still lets it through.
     */
    private final Map<String, Boolean> mAuthorities = new ConcurrentHashMap<>();

    private ITADataFrameFactory mFrameFactory;
    /**
     * Each link keeps its own record of sent commands, so a reply is matched only against commands
     * sent on the link it came from.
     */
    private ITAChannelInfo mCloudChannel, mLanChannel;
    private ITATcpSocketConnection mCloudConnection;
    /**
     * Null until the first UdpSearch; after that it is kept until onDestroy.
     */
    private ITAUdpSocketConnection mLanConnection;
    private ScheduledExecutorService mReconnector;
    /**
     * The one pending delayed reopen; a newer reopen or STOP cancels it.
     */
    private ScheduledFuture<?> mReconnect;
    private Handler mMainHandler;
    private BroadcastReceiver mNetworkReceiver;

    /**
     * Both come from the start intent's extras; onConnected sends them in the verify request.
     */
    private String mAuthority, mPackageName;
    /**
     * Written and read by binder calls, connection callbacks and the reconnect thread, hence
     * volatile. mLinkWanted is true from START or RESTART until STOP or onDestroy.
     */
    private volatile boolean mLinkWanted, mCloudAvailable;
    /**
     * Always replaced whole; readers copy it into a local once before using it.
     */
    private volatile ITAUserInfo mUserInfo;
    private volatile Map<String, String> mUpdateInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        // The key and IV are drawn fresh on each onCreate and live only inside the frame factory.
        SecureRandom random = new SecureRandom();
        byte[] key = new byte[16], iv = new byte[16];
        random.nextBytes(key);
        random.nextBytes(iv);
        mFrameFactory = new ITADataFrameFactory(new ITAKeyCache(key, iv));
        mCloudChannel = new ITAChannelInfo(ID_CLOUD);
        mLanChannel = new ITAChannelInfo(ID_UNSPECIFIED);
        // The service itself is the TCP link's callback, so link events and replies arrive in the
        // methods below.
        mCloudConnection = new ITATcpSocketConnection(this, "ITACloudLink");
        // A single thread runs delayed reopens one after another.
        mReconnector = Executors.newSingleThreadScheduledExecutor();
        // broadcast posts to this handler, so client callbacks run on the main thread.
        mMainHandler = new Handler(getMainLooper());
        mNetworkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                // No active network counts as unavailable.
                boolean available = info != null && info.isConnected();
                broadcast(callback -> callback.onNetworkStateChanged(available));
            }
        };
        // Registered here and unregistered in onDestroy, so the two stay paired.
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart may deliver a null intent; it matches no action and changes nothing.
        String action = intent == null ? null : intent.getAction();
        // Both actions refresh the authority and package name. A second START while the link is
        // wanted only refreshes them and does not connect again.
        if (ACTION_START.equals(action) || ACTION_RESTART.equals(action)) {
            mAuthority = intent.getStringExtra(ITAParameters.EXTRA_AUTHORITY);
            mPackageName = intent.getStringExtra(ITAParameters.EXTRA_APP_PACKAGENAME);
            if (ACTION_RESTART.equals(action)) {
                mLinkWanted = true;
                // RESTART goes through reopen, which closes first and connects again after
                // RECONNECT_DELAY.
                reopen();
            } else if (!mLinkWanted) {
                mLinkWanted = true;
                mCloudConnection.connect(ITAParameters.TCP_HOST, ITAParameters.MACRO_PORT);
            }
        } else if (ACTION_STOP.equals(action)) {
            // mLinkWanted is cleared first, so a link loss caused by the disconnect below does not
            // schedule a reopen. The pending reopen is cancelled too.
            mLinkWanted = false;
            cancelReconnect();
            mCloudConnection.stopHeartbeat(ITAParameters.CLOUD_CONNECTION);
            mCloudConnection.disconnect();
            stopSelf();
        }
        // START_STICKY asks Android to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client binds to the same Stub.
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // Cleared before anything is torn down, so a reopen that is already running connects
        // nothing.
        mLinkWanted = false;
        unregisterReceiver(mNetworkReceiver);
        mCloudConnection.destroy();
        if (mLanConnection != null) {
            mLanConnection.destroy();
        }
        // shutdownNow drops any reopen still waiting for its delay.
        mReconnector.shutdownNow();
        super.onDestroy();
    }

    /* ------------------------------ the cloud link ------------------------------ */

    @Override
    public void onConnected() {
        // Availability is set first, so clients hear the link is up before the verify reply
        // arrives.
        setCloudAvailable(true);
        // Verification goes straight to deliver and skips request's checks, so it is sent before
        // this package has any authority entry. A null mAuthority is sent as an empty string.
        ITACommandHolder verify = command(mCloudChannel, TAG_VERIFY_APP_RIGHT,
                json(KEY_APP_ID, mPackageName, KEY_SDK_KEY, mAuthority == null ? "" : mAuthority));
        // The reserved package name tells dispatch which package the verify answer belongs to.
        verify.setReserved(mPackageName);
        deliver(mCloudChannel, mCloudConnection, verify, null);
        // The heartbeat starts only once the link is up, ticking at DEFAULT_INTERVAL.
        mCloudConnection.startHeartbeat(ITAParameters.CLOUD_CONNECTION, new ITASocketConnection.ITAHeartbeatWrapper(
                ITAParameters.CLOUD_CONNECTION, ITAParameters.DEFAULT_INTERVAL));
    }

    @Override
    public void onDisconnected() {
        // A plain disconnect only marks the link down; reopening comes from onError or
        // onHeartStopped through linkLost.
        setCloudAvailable(false);
    }

    @Override
    public void onError(int what) {
        ITALogger.w("cloud link error " + what);
        linkLost();
    }

    @Override
    public void onHeartBeating(ITASocketConnection.ITAHeartbeatWrapper wrapper) {
        // Each tick sends an empty JSON command that is recorded like a request. Its reply falls
        // through dispatch's default case and reaches no callback.
        deliver(mCloudChannel, mCloudConnection, command(mCloudChannel, TAG_HEART_BEAT, new JSONObject()), null);
    }

    @Override
    public void onHeartStopped(ITASocketConnection.ITAHeartbeatWrapper wrapper) {
        ITALogger.w("cloud heart stopped");
        linkLost();
    }

    /** Reports the link as lost and, while a client wants it, opens it again. */
    private void linkLost() {
        setCloudAvailable(false);
        if (mLinkWanted) {
            reopen();
        }
    }

    /**
     * Closes the link and opens it after a pause. The pause lets the connection's thread clear
     * its queue for the close before the open is queued, or the clearing would drop the open.
     */
    private synchronized void reopen() {
        // Disconnecting and cancelling first leaves at most one reopen pending, even when several
        // losses arrive close together.
        mCloudConnection.disconnect();
        cancelReconnect();
        mReconnect = mReconnector.schedule(() -> {
            // Checked again after the pause, because STOP may have come in meanwhile.
            if (mLinkWanted) {
                mCloudConnection.connect(ITAParameters.TCP_HOST, ITAParameters.MACRO_PORT);
            }
        }, RECONNECT_DELAY, TimeUnit.MILLISECONDS);
    }

    private synchronized void cancelReconnect() {
        if (mReconnect != null) {
            // cancel(false) does not interrupt a connect that has already started.
            mReconnect.cancel(false);
        }
    }

    private void setCloudAvailable(boolean available) {
        // Clients hear only changes. For example, onDisconnected followed by onError gives one
        // "false" event, because the second finds the flag already false.
        if (mCloudAvailable != available) {
            mCloudAvailable = available;
            broadcast(callback -> callback.onMacroCloudStateChanged(available));
        }
    }

    /* ------------------------------ requests ------------------------------ */

    private static JSONObject json(Object... keysAndValues) {
        // Takes alternating key and value arguments, each key a String, each value wrapped as JSON
        // wraps it.
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], JSONObject.wrap(keysAndValues[i + 1]));
            }
        } catch (JSONException e) {
            ITALogger.e("Illegal request value.", e);
        }
        return json;
    }

    /** The entries of a bundle as JSON, each value wrapped as JSON wraps it. */
    private static JSONObject json(Bundle bundle) {
        JSONObject json = new JSONObject();
        // A null bundle gives an empty object.
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                try {
                    json.put(key, JSONObject.wrap(bundle.get(key)));
                } catch (JSONException e) {
                    ITALogger.e("Illegal request value " + key, e);
                }
            }
        }
        return json;
    }

    private static ITACommandHolder command(ITAChannelInfo channel, int tag, JSONObject data) {
        // The object is sent as its JSON text.
        return command(channel, tag, data.toString());
    }

    private static ITACommandHolder command(ITAChannelInfo channel, int tag, String data) {
        ITACommandHolder command = new ITACommandHolder(channel.getId());
        command.setTag(tag);
        // The data is encoded as UTF-8, the same encoding onReceived uses to decode replies.
        command.setData(data.getBytes(StandardCharsets.UTF_8));
        return command;
    }

    /** Packs, records and sends a command; its serial is the request number. */
    private int deliver(ITAChannelInfo channel, ITASocketConnection connection, ITACommandHolder command, Bundle extras) {
        byte[] frame = mFrameFactory.pack(channel, command);
        // If packing fails, nothing is recorded or sent, and the caller gets
        // RESULT_FRAMEWORK_ERROR instead of a serial.
        if (frame == null) {
            return ITAMachine.RESULT_FRAMEWORK_ERROR;
        }
        // The command is recorded before it is sent, so a fast reply still finds it by serial.
        channel.recordCommand(command);
        // Caller extras, such as the LAN target address and port, travel in the same bundle as the
        // frame bytes.
        Bundle data = extras == null ? new Bundle() : extras;
        data.putByteArray(ITAParameters.EXTRA_COMMAND_BYTES, frame);
        connection.deliverCommand(data);
        return command.getSerialNumber();
    }

    /** Sends a request to the cloud, unless the link is down or the app's authority was refused. */
    private int request(String packageName, ITACommandHolder command) {
        // Only an explicit refusal blocks. Before the verify reply arrives, a package has no entry
        // and its requests go through.
        if (Boolean.FALSE.equals(mAuthorities.get(packageName))) {
            return ITAMachine.RESULT_AUTHORITY_DENIED;
        }
        // Requests made while the link is down are not queued; the caller gets
        // RESULT_CLOUD_UNAVAILABLE and nothing is recorded.
        if (!mCloudAvailable) {
            return ITAMachine.RESULT_CLOUD_UNAVAILABLE;
        }
        return deliver(mCloudChannel, mCloudConnection, command, null);
    }

    private int request(String packageName, int tag, JSONObject data) {
        return request(packageName, command(mCloudChannel, tag, data));
    }

    private final IITACloudLocalInterface.Stub mBinder = new IITACloudLocalInterface.Stub() {

        @Override
        public void registerClientMachineCallback(IITACloudLocalServiceCallback callback) {
            // Null and already-registered callbacks are ignored, so each client hears each
            // broadcast once.
            if (callback != null && !mCallbacks.contains(callback)) {
                mCallbacks.add(callback);
            }
        }

        @Override
        public void unregisterClientMachineCallback(IITACloudLocalServiceCallback callback) {
            mCallbacks.remove(callback);
        }

        @Override
        public boolean isAuthority(String packageName) {
            // Unlike request, this treats an unanswered package as not authorized.
            return Boolean.TRUE.equals(mAuthorities.get(packageName));
        }

        @Override
        public boolean isMacroCloudAvailable(String packageName) {
            // The package is not consulted; there is a single cloud link.
            return mCloudAvailable;
        }

        @Override
        public String isUserLogin(String packageName, String userAccount) {
            ITAUserInfo user = mUserInfo;
            // True when the account equals the user's name, id or the username of the login that
            // succeeded. For example, logging in as a phone number makes that number match even if
            // the cloud reports another user name.
            return String.valueOf(user != null && (userAccount.equals(user.getUserName())
                    || userAccount.equals(user.getUserId()) || userAccount.equals(user.getLastLoginRequest())));
        }

        @Override
        public Map<String, String> getUpdateInfo(String packageName) {
            // Null until a TAG_PUSH_UPDATE_MESSAGE arrives.
            return mUpdateInfo;
        }

        @Override
        public ITADeviceInfo[] getUserBoundDeviceList(String packageName) {
            ITAUserInfo user = mUserInfo;
            return user == null ? new ITADeviceInfo[0] : user.getAllDevice();
        }

        @Override
        public int getUserBoundDeviceConfigurationVersion(String packageName, String deviceId) {
            ITAUserInfo user = mUserInfo;
            return user == null ? 0 : user.getBoundDeviceConfigVersion(deviceId);
        }

        @Override
        public int UdpSearch(String packageName) {
            // The LAN link is created and connected on MICRO_RECEIVE_PORT at the first search and
            // reused after that.
            if (mLanConnection == null) {
                mLanConnection = new ITAUdpSocketConnection(new LanCallback(), "ITALanLink");
                mLanConnection.connect(UDP_SEARCH_HOST, ITAParameters.MICRO_RECEIVE_PORT);
            }
            Bundle extras = new Bundle();
            extras.putString(ITAParameters.EXTRA_IP_ADDRESS, UDP_SEARCH_HOST);
            extras.putInt(ITAParameters.EXTRA_SENDER_PORT, ITAParameters.MICRO_SEND_PORT);
            // The search is sent to MICRO_SEND_PORT. It goes straight to deliver on the LAN
            // channel, so neither authority nor cloud availability blocks it.
            return deliver(mLanChannel, mLanConnection,
                    command(mLanChannel, TAG_SEARCH_DEVICE, json(KEY_APP_ID, packageName)), extras);
        }

        @Override
        public int connectDeviceByMacroCloudRequest(String packageName, Bundle bundle, String deviceId) {
            JSONObject data = json(bundle);
            // The bundle's entries are nested as one JSON object under KEY_DATA.
            return request(packageName, TAG_USER_BIND_DEVICE_BY_CLOUD, json(KEY_DEVICE_ID, deviceId, KEY_DATA, data));
        }

        @Override
        public int bindDeviceByEasiLink(String packageName, String uuid, String macAddress, String deviceId) {
            ITACommandHolder command = command(mCloudChannel, TAG_USER_BIND_DEVICE,
                    json(KEY_UUID, uuid, KEY_DEVICE_MAC, macAddress, KEY_DEVICE_ID, deviceId));
            // This uses the same tag as bindDevice; the EASYLINK mark is what lets dispatch send
            // the reply to the EasyLink callback.
            command.setReserved(EASYLINK);
            return request(packageName, command);
        }

        @Override
        public int registerUser(String packageName, String username, String password, String phone, String email) {
            return request(packageName, TAG_USER_REGISTER, json(KEY_USERNAME, username, KEY_PASSWORD, password,
                    KEY_PHONE, phone, KEY_EMAIL, email, KEY_APP_ID, packageName));
        }

        @Override
        public int userSetNewPassword(String packageName, String account, String password) {
            return request(packageName, TAG_NEWPASSWORD_SET, json(KEY_USERNAME, account, KEY_NEW_PASSWORD, password));
        }

        @Override
        public int userLogin(String username, String password, String type, String uuid, String packageName) {
            ITACommandHolder command = command(mCloudChannel, TAG_USER_LOGIN, json(KEY_USERNAME, username,
                    KEY_PASSWORD, password, KEY_ISLOGIN, type, KEY_UUID, uuid, KEY_APP_ID, packageName));
            // The username is kept on the command and stored as the last login request on success,
            // which is what isUserLogin compares against.
            command.setReserved(username);
            return request(packageName, command);
        }

        @Override
        public int userLogout(String packageName) {
            return request(packageName, TAG_USER_LOGOUT, json(KEY_APP_ID, packageName));
        }

        @Override
        public int bindDevice(String packageName, String deviceId) {
            return request(packageName, TAG_USER_BIND_DEVICE, json(KEY_DEVICE_ID, deviceId));
        }

        @Override
        public int unBindDevice(String packageName, String deviceId) {
            return request(packageName, TAG_USER_UNBIND_DEVICE, json(KEY_DEVICE_ID, deviceId));
        }

        @Override
        public int retakePassword(String packageName, String account, String verifyCode, String newPassword) {
            return request(packageName, TAG_PASSWORD_RETAKEN,
                    json(KEY_USERNAME, account, KEY_VALIDATION, verifyCode, KEY_NEW_PASSWORD, newPassword));
        }

        @Override
        public int modifyPassword(String packageName, String account, String oldPassword, String newPassword) {
            return request(packageName, TAG_PASSWORD_MODIFY,
                    json(KEY_USERNAME, account, KEY_OLD_PASSWORD, oldPassword, KEY_NEW_PASSWORD, newPassword));
        }

        @Override
        public int hostDeviceBindGuestDevices(String packageName, String hostDeviceId, String guestDeviceId) {
            return request(packageName, TAG_DEVICE_BIND_DEVICE, json(KEY_DEVICE_ID, hostDeviceId, KEY_ID, guestDeviceId));
        }

        @Override
        public int hostDeviceUnbindGuestDevices(String packageName, String hostDeviceId, String guestDeviceId) {
            return request(packageName, TAG_DEVICE_UNBIND_DEVICE, json(KEY_DEVICE_ID, hostDeviceId, KEY_ID, guestDeviceId));
        }

        @Override
        public int getDeviceBindDeviceList(String packageName, String deviceId) {
            return request(packageName, TAG_DEVICE_BOUND_DEVICE, json(KEY_DEVICE_ID, deviceId));
        }

        @Override
        public int queryUserBoundDeviceList(String packageName) {
            return request(packageName, TAG_GET_USER_BOUND_DEVICES, new JSONObject());
        }

        @Override
        public int queryUserConfigurations(String packageName) {
            return request(packageName, TAG_USER_CONFIG_QUERY, new JSONObject());
        }

        @Override
        public int queryDeviceConfigurations(String packageName, String deviceId) {
            return request(packageName, TAG_DEVICE_CONFIG_QUERY, json(KEY_DEVICE_ID, deviceId));
        }

        @Override
        public int queryAllDeviceConfiguration(String packageName, String deviceId) {
            return request(packageName, TAG_DEVICE_ALL_CONFIG_QUERY, json(KEY_DEVICE_ID, deviceId));
        }

        @Override
        public int queryDeviceArgumentsHistoryByTime(String packageName, String userId, String deviceId, String argumentName,
                long startTime, long endTime, int pageSize, int pageNum) {
            return request(packageName, TAG_DEVICE_HISTORY, json(KEY_USER_ID, userId, KEY_DEVICE_ID, deviceId,
                    KEY, argumentName, KEY_START_TIME, startTime, KEY_END_TIME, endTime,
                    KEY_QUERY_NUMBER, pageSize, KEY_ID, pageNum));
        }

        @Override
        public int queryDeviceArgumentsHistoryById(String packageName, String userId, String deviceId, String argumentName,
                int pageSize, int pageNum) {
            // Same tag as the time-based query, with no time bounds.
            return request(packageName, TAG_DEVICE_HISTORY, json(KEY_USER_ID, userId, KEY_DEVICE_ID, deviceId,
                    KEY, argumentName, KEY_QUERY_NUMBER, pageSize, KEY_ID, pageNum));
        }

        @Override
        public int upLoadUserConfiguration(String packageName, ITAUserConfig userConfig) {
            // The custom entries become a JSON object under KEY_USER_CONFIG; bundle reads that key
            // back as a configuration object.
            return request(packageName, TAG_USER_CONFIG_UPLOAD, json(KEY_USER_CONFIG, json(userConfig.getCustom())));
        }

        @Override
        public int upLoadDeviceConfiguration(String packageName, String deviceId, ITADeviceConfig deviceConfig) {
            return request(packageName, TAG_DEVICE_CONFIG_UPLOAD,
                    json(KEY_DEVICE_ID, deviceId, KEY_USER_CONFIG, json(deviceConfig.getCustom())));
        }

        @Override
        public int uploadDeviceArguments(String packageName, String deviceId, Map arguments) {
            // The map is turned into a JSON object by JSONObject.wrap.
            return request(packageName, TAG_DEVICE_ARGUMENTS_UPLOAD, json(KEY_DEVICE_ID, deviceId, KEY_DATA, arguments));
        }

        @Override
        public int uploadDeviceData(String packageName, String deviceId, Bundle data) {
            return request(packageName, TAG_DEVICE_DATA_UPLOAD, json(KEY_DEVICE_ID, deviceId, KEY_DATA, json(data)));
        }

        @Override
        public int userControlDevice(String packageName, String deviceId, Bundle control) {
            return request(packageName, TAG_USER_CONTROL_DEVICE, json(KEY_DEVICE_ID, deviceId, KEY_DATA, json(control)));
        }

        @Override
        public int queryBugCatchAmountByTime(String packageName, String userId, String deviceId, Bundle ranges) {
            JSONArray list = new JSONArray();
            // A missing "size" reads as 0 and sends an empty list. A size of 2 sends two objects,
            // built from start0/end0 and start1/end1.
            for (int i = 0; i < ranges.getInt("size"); i++) {
                list.put(json(KEY_START_TIME, ranges.getLong("start" + i), KEY_END_TIME, ranges.getLong("end" + i)));
            }
            return request(packageName, TAG_BUGCATCH_AMOUNT, json(KEY_USER_ID, userId, KEY_DEVICE_ID, deviceId, KEY_DATA, list));
        }

        @Override
        public int universalCommand(String packageName, String deviceId, int commandId, String requestBody) {
            // The caller's number is used as the tag, and the body is sent without any JSON
            // building.
            ITACommandHolder command = command(mCloudChannel, commandId, requestBody);
            // The universal flag makes the reply go to the universal callback carrying its raw
            // text, whatever the tag.
            command.setUniversal(true);
            return request(packageName, command);
        }

        @Override
        public int userBindUser(String packageName, String userId) {
            return request(packageName, TAG_USER_BIND_USER, json(KEY_USER_ID, userId));
        }

        @Override
        public int userUnBindUser(String packageName, String userId) {
            return request(packageName, TAG_USER_UN_BIND_USER, json(KEY_USER_ID, userId));
        }

        @Override
        public int queryUserInfoByPhone(String packageName, String phone) {
            return request(packageName, TAG_QUERY_USER_INFO_BY_PHONE, json(KEY_PHONE, phone));
        }
    };

    /* ------------------------------ replies ------------------------------ */

    /** The LAN link only brings replies; its state is not the cloud's. */
    private class LanCallback implements ITASocketConnection.Callback {
        /**
         * LAN replies share the cloud's reply path but are matched against the LAN channel.
         */
        @Override public void onReceived(Bundle data) { ITACloudLocalService.this.onReceived(data); }
        /**
         * LAN link events are ignored, so they never change mCloudAvailable or trigger a reopen.
         */
        @Override public void onConnected() { }
        @Override public void onDisconnected() { }
        @Override public void onError(int what) { ITALogger.w("LAN link error " + what); }
        @Override public void onHeartBeating(ITASocketConnection.ITAHeartbeatWrapper wrapper) { }
        @Override public void onHeartStopped(ITASocketConnection.ITAHeartbeatWrapper wrapper) { }
    }

    @Override
    public void onReceived(Bundle data) {
        // The source is judged before unpacking: an address equal to CLOUD_CONNECTION means the
        // cloud, and anything else means the LAN.
        boolean fromCloud = ITAParameters.CLOUD_CONNECTION.equals(data.getString(ITAParameters.EXTRA_IP_ADDRESS));
        // A frame that does not unpack is dropped without any callback.
        if (!mFrameFactory.unpack(data)) {
            return;
        }
        ITACommandHolder reply = data.getParcelable(ITAParameters.EXTRA_COMMAND_HOLDER);
        ITAChannelInfo channel = fromCloud ? mCloudChannel : mLanChannel;
        // The lookup uses the channel of the link the frame came from; no match means the frame is
        // not a reply to a recorded command.
        ITACommandHolder sent = channel.remenberCommand(reply.getSerialNumber());
        String text = new String(reply.getData(), StandardCharsets.UTF_8);
        try {
            JSONObject json = new JSONObject(text);
            if (sent == null) {
                onCloudMessage(reply.getTag(), json);
            } else {
                // Every device on the LAN may answer one search, so a search stays recorded.
                if (sent.getTag() != TAG_SEARCH_DEVICE || sent.isUniversal()) {
                    channel.forgetCommand(sent.getSerialNumber());
                }
                dispatch(sent, result(sent, json, text));
            }
        } catch (JSONException e) {
            ITALogger.e("Illegal reply: " + text, e);
        }
    }

    /** A frame the cloud sent by itself, not a reply. */
    private void onCloudMessage(int tag, JSONObject json) {
        // The cloud reports a login elsewhere; the local user is cleared, so isUserLogin and the
        // device list calls fall back to their empty answers.
        if (tag == TAG_ANOTHER_LOGIN) {
            mUserInfo = null;
            broadcast(IITACloudLocalServiceCallback::onAnotherLoginMessage);
        } else if (tag == TAG_PUSH_COMMON_MESSAGE) {
            // A push is always reported as success, with the message text and the frame's members
            // as the bundle.
            ITAResult message = new ITAResult(CODE_SUCCESS, json.optString(KEY_RESULT_MSG, null), bundle(0, json));
            broadcast(callback -> callback.onReceivePushMessage(message));
        } else if (tag == TAG_PUSH_UPDATE_MESSAGE) {
            Map<String, String> update = new HashMap<>();
            update.put(KEY_APP_VERSION, json.optString(KEY_APP_VERSION, null));
            update.put(KEY_APP_URL, json.optString(KEY_APP_URL, null));
            // The update map is replaced whole; a missing version or URL is stored as null.
            mUpdateInfo = update;
        }
    }

    /**
     * The reply's code and message, and its other members as a bundle: texts, numbers and objects
     * as strings, booleans as booleans, arrays as string lists, a configuration as its object.
     */
    private static ITAResult result(ITACommandHolder sent, JSONObject json, String text) {
        // For a universal command, the whole reply text replaces any KEY_DATA member the bundle
        // took from the JSON.
        Bundle bundle = bundle(sent.getTag(), json);
        if (sent.isUniversal()) {
            bundle.putString(KEY_DATA, text);
        }
        // A reply without a code counts as CODE_FAILED, so dispatch treats it as a failure.
        return new ITAResult(json.optInt(KEY_RESULT_CODE, CODE_FAILED), json.optString(KEY_RESULT_MSG, null), bundle);
    }

    private static Bundle bundle(int tag, JSONObject json) {
        Bundle bundle = new Bundle();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof JSONArray) {
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < ((JSONArray) value).length(); i++) {
                    // Each element is read as a string, so objects in an array become their JSON
                    // text; devices parses those texts back.
                    list.add(((JSONArray) value).optString(i));
                }
                bundle.putStringArrayList(key, list);
            } else if (value instanceof JSONObject && KEY_USER_CONFIG.equals(key)) {
                // Only a KEY_USER_CONFIG object becomes a configuration: an ITADeviceConfig for a
                // device configuration query, otherwise an ITAUserConfig. Its values are kept as
                // strings.
                ITAUserConfig config = tag == TAG_DEVICE_CONFIG_QUERY ? new ITADeviceConfig() : new ITAUserConfig();
                JSONObject entries = (JSONObject) value;
                for (Iterator<String> names = entries.keys(); names.hasNext(); ) {
                    String name = names.next();
                    config.setCustomConfig(name, entries.optString(name));
                }
                bundle.putParcelable(key, config);
            } else if (value != null && value != JSONObject.NULL) {
                bundle.putString(key, String.valueOf(value));
            }
        }
        return bundle;
    }

    /** Hands a reply to the callback method of the request that it answers. */
    private void dispatch(ITACommandHolder sent, ITAResult result) throws JSONException {
        int sn = sent.getSerialNumber();
        // Universal commands are routed before the tag switch, so their tag never selects a typed
        // callback.
        if (sent.isUniversal()) {
            broadcast(callback -> callback.onUniversalCommandResultCallback(sn, result));
            return;
        }
        boolean success = result.getResultCode() == CODE_SUCCESS;
        switch (sent.getTag()) {
            case TAG_VERIFY_APP_RIGHT:
                // Both answers are stored, so a refusal blocks later requests for this package.
                // The callback receives the success flag whatever the outcome.
                mAuthorities.put(sent.getReserved(null), success);
                broadcast(callback -> callback.onApplicationAuthorityDenied(sent.getReserved(null), success));
                break;
            case TAG_USER_REGISTER:
                broadcast(callback -> callback.onUserRegisterCallback(sn, result));
                break;
            case TAG_USER_LOGIN:
                if (success) {
                    Bundle user = result.getBundle();
                    // The user is built from the reply's username, user id and version, with a
                    // missing version read as 0.
                    ITAUserInfo info = new ITAUserInfo(user.getString(KEY_USERNAME), user.getString(KEY_USER_ID),
                            Integer.parseInt(user.getString(KEY_USER_VERSION, "0")));
                    info.setLastLoginRequest(sent.getReserved(null));
                    mUserInfo = info;
                }
                broadcast(callback -> callback.onUserLoginCallback(sn, result));
                break;
            case TAG_USER_LOGOUT:
                if (success) {
                    mUserInfo = null;
                }
                // Logout results are delivered through the login callback.
                broadcast(callback -> callback.onUserLoginCallback(sn, result));
                break;
            case TAG_NEWPASSWORD_SET:
                broadcast(callback -> callback.onUserSetNewPasswordResultCallback(sn, result));
                break;
            case TAG_PASSWORD_RETAKEN:
                broadcast(callback -> callback.onPasswordRetakenCallback(sn, result));
                break;
            case TAG_PASSWORD_MODIFY:
                broadcast(callback -> callback.onPasswordModifiedCallback(sn, result));
                break;
            case TAG_USER_BIND_DEVICE:
                if (EASYLINK.equals(sent.getReserved(null))) {
                    broadcast(callback -> callback.onUserBindDeviceByEasyLinkCallback(sn, result));
                } else {
                    broadcast(callback -> callback.onUserBindDeviceCallback(sn, result));
                }
                break;
            case TAG_USER_UNBIND_DEVICE:
                broadcast(callback -> callback.onUserUnBindDeviceCallback(sn, result));
                break;
            case TAG_GET_USER_BOUND_DEVICES:
                ITAUserInfo user = mUserInfo;
                // The stored list is refreshed only on success with a user logged in; clients hear
                // the result either way.
                if (success && user != null) {
                    user.resetDeviceList(devices(result.getBundle().getStringArrayList(KEY_DEVICE_LIST)));
                }
                broadcast(callback -> callback.onQueryBoundDeviceListResultCallback(sn, result));
                break;
            case TAG_DEVICE_BIND_DEVICE:
                broadcast(callback -> callback.onDeviceBindDeviceCallback(sn, result));
                break;
            case TAG_DEVICE_UNBIND_DEVICE:
                broadcast(callback -> callback.onDeviceUnBindDeviceCallback(sn, result));
                break;
            case TAG_DEVICE_BOUND_DEVICE:
                broadcast(callback -> callback.onDeviceBoundDeviceList(sn, result));
                break;
            case TAG_USER_BIND_USER:
                broadcast(callback -> callback.onUserBindUserResultCallback(sn, result));
                break;
            case TAG_USER_UN_BIND_USER:
                broadcast(callback -> callback.onUserUnBindUserResultCallback(sn, result));
                break;
            case TAG_QUERY_USER_INFO_BY_PHONE:
                broadcast(callback -> callback.onQueryUserInfoByPhoneResultCallback(sn, result));
                break;
            case TAG_USER_CONFIG_UPLOAD:
                broadcast(callback -> callback.onUpLoadUserConfigCallback(sn, result));
                break;
            case TAG_USER_CONFIG_QUERY:
                broadcast(callback -> callback.onQueryUserConfigCallback(sn, result));
                break;
            case TAG_DEVICE_CONFIG_UPLOAD:
                broadcast(callback -> callback.onUpLoadDeviceConfigCallback(sn, result));
                break;
            case TAG_DEVICE_CONFIG_QUERY:
                broadcast(callback -> callback.onQueryDeviceConfigCallback(sn, result));
                break;
            case TAG_DEVICE_ALL_CONFIG_QUERY:
                broadcast(callback -> callback.onQueryAllDeviceConfigurationCallback(sn, result));
                break;
            case TAG_DEVICE_ARGUMENTS_UPLOAD:
            // Both upload kinds share one callback.
            case TAG_DEVICE_DATA_UPLOAD:
                broadcast(callback -> callback.onUpLoadDeviceDataCallback(sn, result));
                break;
            case TAG_DEVICE_HISTORY:
                broadcast(callback -> callback.onQueryDeviceHistory(sn, result));
                break;
            case TAG_USER_CONTROL_DEVICE:
                broadcast(callback -> callback.onUserControlDevice(sn, result));
                break;
            case TAG_BUGCATCH_AMOUNT:
                broadcast(callback -> callback.onQueryBugCatchAmountResultCallback(sn, result));
                break;
            case TAG_USER_BIND_DEVICE_BY_CLOUD:
                broadcast(callback -> callback.onTryConnectDeviceResultCallback(sn, result));
                break;
            case TAG_SEARCH_DEVICE:
                // Each device that answers a search fires this callback again under the same
                // request number.
                broadcast(callback -> callback.onUdpSearchCallback(sn, result));
                break;
            default:
                // Unknown tags, such as heartbeat replies, reach no callback.
                break;
        }
    }

    /** The bound devices of a device list reply, each given as its JSON text. */
    private static List<ITADeviceInfo> devices(List<String> list) throws JSONException {
        List<ITADeviceInfo> devices = new ArrayList<>();
        if (list != null) {
            for (String text : list) {
                JSONObject device = new JSONObject(text);
                // A device without an id throws, and onReceived then drops the whole reply; the
                // other fields fall back to defaults.
                devices.add(new ITADeviceInfo(device.getString(KEY_DEVICE_ID), device.optString(KEY_DEVICE_BRAND, null),
                        device.optInt(KEY_DEVICE_VERSION), device.optString(KEY_DEVICE_MAC, null),
                        device.optBoolean(KEY_DEVICE_ONLINE)));
            }
        }
        return devices;
    }

    private interface Delivery {
        /**
         * Wraps one callback method, so broadcast can send it to each client and catch that
         * client's failure.
         */
        void to(IITACloudLocalServiceCallback callback) throws RemoteException;
    }

    /**
     * Calls every registered callback on the main thread, as a service calls its clients. A
     * client that made its request on the main thread has registered its result callback by
     * then. One callback that fails does not keep the others from hearing.
     */
    private void broadcast(Delivery delivery) {
        // Posted rather than called directly, so callbacks run on the main thread against the
        // callback list as it stands when the post runs.
        mMainHandler.post(() -> {
            for (IITACloudLocalServiceCallback callback : mCallbacks) {
                try {
                    delivery.to(callback);
                } catch (RemoteException | RuntimeException e) {
                    ITALogger.e("A client callback failed.", e);
                }
            }
        });
    }
}
