/*
 * Stand-in for the cloud server, which can't be had here. It listens on 127.0.0.1, speaks the
 * frame layout that ITADataFrameFactory packs and unpacks, keeps users, devices, bindings,
 * configurations and uploaded arguments in memory, and answers each request from them. Devices
 * and pushed messages come from whoever plays the cloud's operator (a test, a run).
 */
package cloudstub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.elsatix.cloud.framework.protocol.ITAProtocol.*;

public class CloudServer implements Closeable {

    /** The universal command that H5 pages send to set device arguments. */
    public static final int TAG_H5_CONTROL_DEVICE = 0x3101;

    private static final int SYNC = 0xFA;

    private final ServerSocket mServerSocket;
    private final Thread mAcceptor;
    private final List<Session> mSessions = new CopyOnWriteArrayList<>();
    private final Map<String, User> mUsers = new LinkedHashMap<>();
    private final Map<String, Device> mDevices = new HashMap<>();

    private static class User {
        String id, name, password, phone, email;
        JSONObject config;
        int configVersion;
        final Set<Device> devices = new LinkedHashSet<>();
        final Set<User> friends = new LinkedHashSet<>();
    }

    private static class Device {
        String id, mac;
        boolean online;
        JSONObject config;
        int configVersion;
        final Set<String> guests = new LinkedHashSet<>();
        final List<JSONObject> history = new ArrayList<>();
        final JSONObject state = new JSONObject();
    }

    public CloudServer(int port) throws IOException {
        mServerSocket = new ServerSocket();
        mServerSocket.setReuseAddress(true);
        mServerSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        mAcceptor = new Thread(this::accept, "CloudServer");
        mAcceptor.setDaemon(true);
        mAcceptor.start();
    }

    /* ------------------------------ the operator's side ------------------------------ */

    /** Makes a device known to the cloud. */
    public synchronized void addDevice(String id, boolean online) {
        Device device = new Device();
        device.id = id;
        device.online = online;
        mDevices.put(id, device);
    }

    /** Sends a message to every connected client. */
    public void pushMessage(String content, String value) {
        JSONObject message = reply(CODE_SUCCESS, content, KEY_VALUE, value, KEY_TIME, String.valueOf(System.currentTimeMillis()));
        for (Session session : mSessions) {
            session.send(TAG_PUSH_COMMON_MESSAGE, 0, message);
        }
    }

    /** Tells every connected client of a new app version. */
    public void pushUpdate(String version, String url) {
        JSONObject update = reply(CODE_SUCCESS, "", KEY_APP_VERSION, version, KEY_APP_URL, url);
        for (Session session : mSessions) {
            session.send(TAG_PUSH_UPDATE_MESSAGE, 0, update);
        }
    }

    /** Closes every connection and frees the port: it returns once the acceptor has ended. */
    @Override
    public void close() throws IOException {
        mServerSocket.close();
        for (Session session : mSessions) {
            session.mSocket.close();
        }
        try {
            mAcceptor.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /* ------------------------------ frames ------------------------------ */

    /** A reply frame: sync, length, flag, tag, serial, the cloud's id, then the JSON text. */
    static byte[] frame(int tag, int serial, JSONObject json) {
        byte[] data = json.toString().getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int length = 11 + data.length;
        int[] head = {SYNC, SYNC, length >> 8, length, 0, tag >> 8, tag, serial >> 8, serial, 0, 0};
        for (int b : head) {
            out.write(b);
        }
        out.write(data, 0, data.length);
        return out.toByteArray();
    }

    /** The JSON text that a request frame carries after its seven bytes of flag, tag and serial. */
    static JSONObject request(byte[] body) throws JSONException {
        String text = new String(body, 7, body.length - 7, StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }

    private void accept() {
        while (!mServerSocket.isClosed()) {
            try {
                Session session = new Session(mServerSocket.accept());
                mSessions.add(session);
                Thread reader = new Thread(session, "CloudSession");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private class Session implements Runnable {
        final Socket mSocket;
        final OutputStream mOut;
        User mUser;

        Session(Socket socket) throws IOException {
            mSocket = socket;
            mOut = socket.getOutputStream();
        }

        @Override
        public void run() {
            try (DataInputStream in = new DataInputStream(mSocket.getInputStream())) {
                while (true) {
                    int previous = 0, current;
                    while (!((current = in.readUnsignedByte()) == SYNC && previous == SYNC)) {
                        previous = current;
                    }
                    byte[] body = new byte[in.readUnsignedShort() - 4];
                    in.readFully(body);
                    int tag = (body[1] & 0xff) << 8 | body[2] & 0xff;
                    int serial = (body[3] & 0xff) << 8 | body[4] & 0xff;
                    JSONObject answer;
                    try {
                        synchronized (CloudServer.this) {
                            answer = answer(this, tag, request(body));
                        }
                    } catch (JSONException e) {
                        answer = reply(CODE_ILLEGAL, "illegal request");
                    }
                    send(tag, serial, answer);
                }
            } catch (IOException e) {
                mSessions.remove(this);
            }
        }

        synchronized void send(int tag, int serial, JSONObject json) {
            try {
                mOut.write(frame(tag, serial, json));
                mOut.flush();
            } catch (IOException e) {
                mSessions.remove(this);
            }
        }
    }

    /* ------------------------------ answers ------------------------------ */

    static JSONObject reply(int code, String message, Object... keysAndValues) {
        JSONObject json = object(keysAndValues);
        try {
            json.put(KEY_RESULT_CODE, code);
            json.put(KEY_RESULT_MSG, message);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    /** An object of the given keys and values, in turn; a null value leaves its key out. */
    static JSONObject object(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    /** Thrown to answer a request with an error code. */
    private static class Refusal extends Exception {
        final int mCode;

        Refusal(int code) {
            mCode = code;
        }
    }

    private static void refuseIf(boolean refused, int code) throws Refusal {
        if (refused) {
            throw new Refusal(code);
        }
    }

    private JSONObject answer(Session session, int tag, JSONObject request) throws JSONException {
        try {
            return answerOrRefuse(session, tag, request);
        } catch (Refusal refusal) {
            return reply(refusal.mCode, request.optString(KEY_DEVICE_ID, "refused"), KEY_DEVICE_ID, request.opt(KEY_DEVICE_ID),
                    KEY_USERNAME, session.mUser == null ? null : session.mUser.name);
        }
    }

    private JSONObject answerOrRefuse(Session session, int tag, JSONObject request) throws JSONException, Refusal {
        switch (tag) {
            case TAG_HEART_BEAT:
                return reply(CODE_SUCCESS, "");
            case TAG_VERIFY_APP_RIGHT:
                refuseIf(request.optString(KEY_SDK_KEY).isEmpty(), CODE_PERM_ERR);
                return reply(CODE_SUCCESS, request.optString(KEY_APP_ID));
            case TAG_USER_REGISTER:
                return register(request);
            case TAG_USER_LOGIN:
                return login(session, request);
            case TAG_USER_LOGOUT:
                me(session);
                session.mUser = null;
                return reply(CODE_SUCCESS, "");
            case TAG_NEWPASSWORD_SET:
                account(request).password = request.getString(KEY_NEW_PASSWORD);
                return reply(CODE_SUCCESS, "");
            case TAG_PASSWORD_RETAKEN: {
                User user = account(request);
                refuseIf(request.optString(KEY_VALIDATION).isEmpty(), CODE_VERIFY_ERR);
                user.password = request.getString(KEY_NEW_PASSWORD);
                return reply(CODE_SUCCESS, "");
            }
            case TAG_PASSWORD_MODIFY: {
                User user = account(request);
                refuseIf(!user.password.equals(request.optString(KEY_OLD_PASSWORD)), CODE_PASSWORD_ERR);
                user.password = request.getString(KEY_NEW_PASSWORD);
                return reply(CODE_SUCCESS, "");
            }
            case TAG_USER_BIND_DEVICE: {
                User me = me(session);
                Device device = device(request.optString(KEY_DEVICE_ID));
                refuseIf(!me.devices.add(device), CODE_BOUND);
                if (request.has(KEY_DEVICE_MAC)) {
                    device.mac = request.getString(KEY_DEVICE_MAC);
                }
                return reply(CODE_SUCCESS, device.id, KEY_DEVICE_ID, device.id, KEY_DEVICE_ONLINE, device.online);
            }
            case TAG_USER_UNBIND_DEVICE: {
                User me = me(session);
                Device device = device(request.optString(KEY_DEVICE_ID));
                refuseIf(!me.devices.remove(device), CODE_NOT_BOUND);
                return reply(CODE_SUCCESS, device.id, KEY_DEVICE_ID, device.id);
            }
            case TAG_GET_USER_BOUND_DEVICES: {
                JSONArray list = new JSONArray();
                for (Device device : me(session).devices) {
                    list.put(object(KEY_DEVICE_ID, device.id, KEY_DEVICE_ONLINE, device.online,
                            KEY_DEVICE_VERSION, device.configVersion, KEY_DEVICE_MAC, device.mac));
                }
                return reply(CODE_SUCCESS, "", KEY_DEVICE_LIST, list);
            }
            case TAG_DEVICE_BIND_DEVICE:
            case TAG_DEVICE_UNBIND_DEVICE: {
                Device host = bound(session, request);
                Device guest = device(request.optString(KEY_ID));
                if (tag == TAG_DEVICE_BIND_DEVICE) {
                    refuseIf(!host.guests.add(guest.id), CODE_BOUND);
                } else {
                    refuseIf(!host.guests.remove(guest.id), CODE_NOT_BOUND);
                }
                return reply(CODE_SUCCESS, host.id, KEY_DEVICE_ID, guest.id);
            }
            case TAG_DEVICE_BOUND_DEVICE: {
                me(session);
                Device device = device(request.optString(KEY_DEVICE_ID));
                return reply(CODE_SUCCESS, device.id, KEY_DEVICE_LIST, new JSONArray(device.guests));
            }
            case TAG_USER_BIND_USER:
            case TAG_USER_UN_BIND_USER: {
                User me = me(session);
                User other = null;
                for (User user : mUsers.values()) {
                    other = user.id.equals(request.optString(KEY_USER_ID)) ? user : other;
                }
                refuseIf(other == null, CODE_MISS_USER);
                refuseIf(other == me, CODE_PERM_ERR);
                if (tag == TAG_USER_BIND_USER) {
                    refuseIf(!me.friends.add(other), CODE_BOUND);
                } else {
                    refuseIf(!me.friends.remove(other), CODE_NOT_BOUND);
                }
                return reply(CODE_SUCCESS, other.id);
            }
            case TAG_QUERY_USER_INFO_BY_PHONE: {
                me(session);
                User user = find(request.optString(KEY_PHONE));
                refuseIf(user == null || !user.phone.equals(request.optString(KEY_PHONE)), CODE_MISS_USER);
                return reply(CODE_SUCCESS, user.id, KEY_USER_ID, user.id, KEY_USERNAME, user.name,
                        KEY_PHONE, user.phone, KEY_EMAIL, user.email);
            }
            case TAG_USER_CONFIG_UPLOAD: {
                User me = me(session);
                me.config = request.getJSONObject(KEY_USER_CONFIG);
                me.configVersion++;
                return reply(CODE_SUCCESS, String.valueOf(me.configVersion), KEY_USERNAME, me.name);
            }
            case TAG_USER_CONFIG_QUERY: {
                User me = me(session);
                refuseIf(me.config == null, CODE_MISS_CONFIG);
                return reply(CODE_SUCCESS, String.valueOf(me.configVersion), KEY_USERNAME, me.name, KEY_USER_CONFIG, me.config);
            }
            case TAG_DEVICE_CONFIG_UPLOAD: {
                Device device = bound(session, request);
                device.config = request.getJSONObject(KEY_USER_CONFIG);
                device.configVersion++;
                return reply(CODE_SUCCESS, String.valueOf(device.configVersion), KEY_DEVICE_ID, device.id);
            }
            case TAG_DEVICE_CONFIG_QUERY: {
                Device device = bound(session, request);
                refuseIf(device.config == null, CODE_MISS_CONFIG);
                return reply(CODE_SUCCESS, String.valueOf(device.configVersion), KEY_DEVICE_ID, device.id,
                        KEY_USER_CONFIG, device.config);
            }
            case TAG_DEVICE_ALL_CONFIG_QUERY: {
                JSONObject all = reply(CODE_SUCCESS, request.optString(KEY_DEVICE_ID));
                for (Device device : me(session).devices) {
                    if (device.config != null) {
                        all.put(device.id, device.config);
                    }
                }
                refuseIf(all.length() == 2, CODE_MISS_CONFIG);
                return all;
            }
            case TAG_DEVICE_ARGUMENTS_UPLOAD:
            case TAG_DEVICE_DATA_UPLOAD: {
                Device device = bound(session, request);
                record(device, request.getJSONObject(KEY_DATA));
                return reply(CODE_SUCCESS, device.id, KEY_DEVICE_ID, device.id);
            }
            case TAG_USER_CONTROL_DEVICE:
            case TAG_H5_CONTROL_DEVICE: {
                Device device = bound(session, request);
                refuseIf(!device.online, CODE_DEV_OFFLINE);
                record(device, request.getJSONObject(KEY_DATA));
                return reply(CODE_SUCCESS, device.id, KEY_DEVICE_ID, device.id, KEY_DATA, device.state);
            }
            case TAG_DEVICE_MULTI_ARGUMENTS: {
                Device device = bound(session, request);
                JSONArray names = request.optJSONArray(KEY_ID);
                JSONObject values = new JSONObject();
                for (int i = 0; names != null && i < names.length(); i++) {
                    values.put(names.getString(i), device.state.opt(names.getString(i)));
                }
                return reply(CODE_SUCCESS, device.id, KEY_DATA, values);
            }
            case TAG_DEVICE_HISTORY:
                return history(session, request);
            case TAG_BUGCATCH_AMOUNT: {
                Device device = bound(session, request);
                JSONArray ranges = request.getJSONArray(KEY_DATA), amounts = new JSONArray();
                for (int i = 0; i < ranges.length(); i++) {
                    JSONObject range = ranges.getJSONObject(i);
                    long amount = 0;
                    for (JSONObject record : device.history) {
                        long time = record.getLong(KEY_TIME);
                        if (KEY_DEVICE_LAST_COUNT.equals(record.getString(KEY))
                                && time >= range.getLong(KEY_START_TIME) && time <= range.getLong(KEY_END_TIME)) {
                            amount += record.getLong(KEY_VALUE);
                        }
                    }
                    amounts.put(amount);
                }
                return reply(CODE_SUCCESS, device.id, KEY_VALUE, amounts);
            }
            case TAG_USER_BIND_DEVICE_BY_CLOUD: {
                me(session);
                Device device = device(request.optString(KEY_DEVICE_ID));
                return reply(device.online ? CODE_SUCCESS : CODE_DEV_OFFLINE, device.id,
                        KEY_DEVICE_ID, device.id, KEY_DEVICE_ONLINE, device.online);
            }
            default:
                return reply(CODE_ILLEGAL, "unknown tag " + Integer.toHexString(tag));
        }
    }

    private JSONObject register(JSONObject request) throws Refusal {
        String name = request.optString(KEY_USERNAME), phone = request.optString(KEY_PHONE), email = request.optString(KEY_EMAIL);
        refuseIf(name.isEmpty() || request.optString(KEY_PASSWORD).isEmpty(), CODE_REGISTER_FAILED);
        for (User user : mUsers.values()) {
            refuseIf(user.name.equals(name), CODE_USER_EXIST);
            refuseIf(!phone.isEmpty() && user.phone.equals(phone), CODE_PHONE_EXIST);
            refuseIf(!email.isEmpty() && user.email.equals(email), CODE_EMAIL_EXIST);
        }
        User user = new User();
        user.id = String.valueOf(10000 + mUsers.size() + 1);
        user.name = name;
        user.password = request.optString(KEY_PASSWORD);
        user.phone = phone;
        user.email = email;
        mUsers.put(name, user);
        return reply(CODE_SUCCESS, user.id, KEY_USER_ID, user.id);
    }

    /** Logs the session in; an earlier session of the same user is told and logged out. */
    private JSONObject login(Session session, JSONObject request) throws Refusal {
        User user = account(request);
        refuseIf(!user.password.equals(request.optString(KEY_PASSWORD)), CODE_PASSWORD_ERR);
        for (Session other : mSessions) {
            if (other != session && other.mUser == user) {
                other.mUser = null;
                other.send(TAG_ANOTHER_LOGIN, 0, reply(CODE_SUCCESS, user.name));
            }
        }
        session.mUser = user;
        return reply(CODE_SUCCESS, user.id, KEY_USERNAME, user.name, KEY_USER_ID, user.id, KEY_USER_VERSION, user.configVersion);
    }

    /** The records of one argument (all arguments for an empty name), newest first, a page of them. */
    private JSONObject history(Session session, JSONObject request) throws JSONException, Refusal {
        Device device = bound(session, request);
        String name = request.optString(KEY);
        long start = request.optLong(KEY_START_TIME, Long.MIN_VALUE), end = request.optLong(KEY_END_TIME, Long.MAX_VALUE);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : device.history) {
            long time = record.getLong(KEY_TIME);
            if ((name.isEmpty() || name.equals(record.getString(KEY))) && time >= start && time <= end) {
                found.add(0, record);
            }
        }
        int size = request.optInt(KEY_QUERY_NUMBER, found.size()), page = Math.max(1, request.optInt(KEY_ID, 1));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            data.put(found.get(i));
        }
        return reply(CODE_SUCCESS, device.id, KEY_DATA, data);
    }

    private static void record(Device device, JSONObject values) throws JSONException {
        long now = System.currentTimeMillis();
        for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
            String key = keys.next();
            device.state.put(key, values.get(key));
            device.history.add(object(KEY, key, KEY_VALUE, values.get(key), KEY_TIME, now));
        }
    }

    /** The user whose name, phone or e-mail is this account, or null. */
    private User find(String account) {
        for (User user : mUsers.values()) {
            if (user.name.equals(account) || (!account.isEmpty() && (account.equals(user.phone) || account.equals(user.email)))) {
                return user;
            }
        }
        return null;
    }

    private User account(JSONObject request) throws Refusal {
        User user = find(request.optString(KEY_USERNAME));
        refuseIf(user == null, CODE_MISS_USER);
        return user;
    }

    private static User me(Session session) throws Refusal {
        refuseIf(session.mUser == null, CODE_NOT_LOGIN);
        return session.mUser;
    }

    private Device device(String id) throws Refusal {
        Device device = mDevices.get(id);
        refuseIf(device == null, CODE_MISS_DEVICE);
        return device;
    }

    /** The request's device, which the logged-in user must have bound. */
    private Device bound(Session session, JSONObject request) throws Refusal {
        User me = me(session);
        Device device = device(request.optString(KEY_DEVICE_ID));
        refuseIf(!me.devices.contains(device), CODE_NOT_BOUND);
        return device;
    }
}
