package com.elsatix.cloud.framework;

import android.os.Bundle;

import com.elsatix.cloud.framework.obj.ITADeviceConfig;
import com.elsatix.cloud.framework.obj.ITADeviceInfo;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.elsatix.cloud.framework.protocol.ITAProtocol.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The device jobs, each through ITAMachine, the local service and the cloud stand-in, which
 * knows lamp-1 and lamp-2 (online) and trap-9 (offline).
 */
public class DeviceJobsTest extends CloudTestCase {

    /**
     * Binds deviceId to the logged-in user and returns the recorded callback; a failure's text
     * puts the device id before the error code, as in onFail[lamp-1, code].
     */
    private static Call bind(String deviceId) throws Exception {
        return call(ITABindDeviceResultCallback.class, callback -> ITAMachine.bindDevice(deviceId, callback));
    }

    /**
     * Uploads key/value arguments for one device; uploadDeviceArguments takes the map first and
     * the device id second, unlike most calls here.
     */
    private static Call upload(String deviceId, Map<String, String> arguments) throws Exception {
        return call(ITAUpLoadDeviceDataResultCallback.class,
                callback -> ITAMachine.uploadDeviceArguments(arguments, deviceId, callback));
    }

    @Test
    public void bindDeviceAnswersWithTheDeviceAndItsOnlineState() throws Exception {
        // The first account registered gets id 10001, which the deviceBindUser call below passes
        // directly.
        registerAndLogin("alice");
        Call bound = bind("lamp-1");
        assertEquals("onSuccess", bound.method);
        // On success the second callback argument is a Bundle carrying the device id and its
        // online flag under protocol keys.
        assertEquals("lamp-1", ((Bundle) bound.args[1]).getString(KEY_DEVICE_ID));
        assertTrue(((Bundle) bound.args[1]).getBoolean(KEY_DEVICE_ONLINE));
        // Binding an offline device still succeeds; only its online flag is false.
        assertFalse(((Bundle) bind("trap-9").args[1]).getBoolean(KEY_DEVICE_ONLINE));
        assertEquals("onFail[lamp-1, " + ITABindDeviceResultCallback.ERR_ALREADY_BOUND + "]", bind("lamp-1").toString());
        assertEquals("onFail[nothing, " + ITABindDeviceResultCallback.ERR_DEVICE_NOT_EXIST + "]", bind("nothing").toString());
        // deviceBindUser names the device first and the user id second.
        assertEquals("onSuccess", call(ITABindDeviceResultCallback.class,
                callback -> ITAMachine.deviceBindUser("lamp-2", "10001", callback)).method);
    }

    @Test
    public void bindDeviceNeedsALoggedInUser() throws Exception {
        // No user logs in here, so the bind is refused with ERR_USER_NOT_LOGIN.
        assertEquals("onFail[lamp-1, " + ITABindDeviceResultCallback.ERR_USER_NOT_LOGIN + "]", bind("lamp-1").toString());
    }

    @Test
    public void unbindDeviceReleasesABoundDeviceOnly() throws Exception {
        // me keeps the user id for the deviceUnBindUser call below.
        String me = registerAndLogin("alice");
        bind("lamp-1");
        bind("lamp-2");
        // Unbinding succeeds once; repeating it finds the device no longer bound and fails with
        // ERR_DEVICE_NOT_BOUND.
        assertEquals("onSuccess[lamp-1]", call(ITAUnBindDeviceResultCallback.class,
                callback -> ITAMachine.unBindDevice("lamp-1", callback)).toString());
        assertEquals("onFail[lamp-1, " + ITAUnBindDeviceResultCallback.ERR_DEVICE_NOT_BOUND + "]", call(ITAUnBindDeviceResultCallback.class,
                callback -> ITAMachine.unBindDevice("lamp-1", callback)).toString());
        // deviceUnBindUser takes the user id before the device id, the reverse of deviceBindUser.
        assertEquals("onSuccess[lamp-2]", call(ITAUnBindDeviceResultCallback.class,
                callback -> ITAMachine.deviceUnBindUser(me, "lamp-2", callback)).toString());
    }

    @Test
    public void boundDeviceListIsKeptInTheServiceWithConfigurationVersions() throws Exception {
        registerAndLogin("alice");
        bind("lamp-1");
        bind("trap-9");
        ITADeviceConfig config = new ITADeviceConfig();
        config.setCustomConfig("room", "hall");
        // Only lamp-1 gets a configuration, so its version becomes 1 while trap-9 stays at 0.
        call(ITAUpLoadDeviceConfigurationResultCallback.class,
                callback -> ITAMachine.uploadDeviceConfiguration("lamp-1", config, callback));

        // The list query reports success with no arguments; the devices are read afterwards from
        // getUserBoundDeviceList, so this query must run first.
        assertEquals("onSuccess[]", call(ITAQueryBoundDeviceListResultCallback.class, ITAMachine::userGetBindDeviceList).toString());
        Map<String, Boolean> online = new HashMap<>();
        // Collecting into a map keeps the check independent of the order the list comes in.
        for (ITADeviceInfo device : ITAMachine.getUserBoundDeviceList()) {
            online.put(device.getId(), device.ismOnline());
        }
        assertEquals(Map.of("lamp-1", true, "trap-9", false), online);
        // Versions are looked up by device id after the same list query.
        assertEquals(1, ITAMachine.getUserBoundDeviceConfigurationVersion("lamp-1"));
        assertEquals(0, ITAMachine.getUserBoundDeviceConfigurationVersion("trap-9"));
    }

    @Test
    public void hostDeviceBindsAndUnbindsAGuestDeviceAndListsItsGuests() throws Exception {
        registerAndLogin("alice");
        bind("lamp-1");
        // Success text lists the host device, then the guest.
        assertEquals("onSuccess[lamp-1, lamp-2]", call(ITAHostDeviceBindGuestDeviceResultCallback.class,
                callback -> ITAMachine.hostDeviceBindGuestDevice("lamp-1", "lamp-2", callback)).toString());
        // Binding the same guest again fails with CODE_BOUND, and the failure carries lamp-1 in
        // both id places, not the guest.
        assertEquals("onFail[lamp-1, lamp-1, " + CODE_BOUND + "]", call(ITAHostDeviceBindGuestDeviceResultCallback.class,
                callback -> ITAMachine.hostDeviceBindGuestDevice("lamp-1", "lamp-2", callback)).toString());
        // After one bind the guest list of lamp-1 holds just lamp-2.
        assertEquals("onSuccess[lamp-1, [lamp-2]]", call(ITADeviceBindDeviceListResultCallback.class,
                callback -> ITAMachine.getDevicebindDeviceList("lamp-1", callback)).toString());
        // Unbinding works once; a second attempt fails with ERR_DEVICE_NOT_BOUND, again with
        // lamp-1 in both places.
        assertEquals("onSuccess[lamp-1, lamp-2]", call(ITAHostDeviceUnbindGuestDeviceResultCallback.class,
                callback -> ITAMachine.hostDeviceUnbindGuestDevice("lamp-1", "lamp-2", callback)).toString());
        assertEquals("onFail[lamp-1, lamp-1, " + ITAHostDeviceUnbindGuestDeviceResultCallback.ERR_DEVICE_NOT_BOUND + "]",
                call(ITAHostDeviceUnbindGuestDeviceResultCallback.class,
                        callback -> ITAMachine.hostDeviceUnbindGuestDevice("lamp-1", "lamp-2", callback)).toString());
    }

    @Test
    public void deviceConfigurationComesBackAloneAndAmongAllConfigurations() throws Exception {
        registerAndLogin("alice");
        bind("lamp-1");
        // Before any upload the query fails with ERR_MISS_CONFIG.
        assertEquals("onFail[lamp-1, " + ITAQueryDeviceConfigurationResultCallback.ERR_MISS_CONFIG + "]",
                call(ITAQueryDeviceConfigurationResultCallback.class,
                        callback -> ITAMachine.queryDeviceConfiguration("lamp-1", callback)).toString());
        ITADeviceConfig config = new ITADeviceConfig();
        config.setCustomConfig("room", "hall");
        // The first configuration upload answers with the device id and version 1.
        assertEquals("onSuccess[lamp-1, 1]", call(ITAUpLoadDeviceConfigurationResultCallback.class,
                callback -> ITAMachine.uploadDeviceConfiguration("lamp-1", config, callback)).toString());
        // Uploading for an unknown device fails with ERR_DEVICE_NOT_EXIST.
        assertEquals("onFail[nothing, " + ITAUpLoadDeviceConfigurationResultCallback.ERR_DEVICE_NOT_EXIST + "]",
                call(ITAUpLoadDeviceConfigurationResultCallback.class,
                        callback -> ITAMachine.uploadDeviceConfiguration("nothing", config, callback)).toString());

        Call query = call(ITAQueryDeviceConfigurationResultCallback.class,
                callback -> ITAMachine.queryDeviceConfiguration("lamp-1", callback));
        // The third callback argument is the stored ITADeviceConfig, whose custom Bundle holds
        // room=hall.
        assertEquals("hall", ((ITADeviceConfig) query.args[2]).getCustom().getString("room"));
        Call all = call(ITAQueryAllDeviceConfigurationResultCallback.class,
                callback -> ITAMachine.userQueryAllDeviceConfiguration("lamp-1", callback));
        // The all-configurations query answers with a Bundle keyed by device id whose values are
        // JSON text of the custom entries.
        assertEquals("hall", new JSONObject(((Bundle) all.args[1]).getString("lamp-1")).getString("room"));
    }

    @Test
    public void uploadedArgumentsComeBackInTheHistoryNewestFirst() throws Exception {
        // me is passed to the history queries as the user id.
        String me = registerAndLogin("alice");
        bind("lamp-1");
        // Two temperature readings go in, 21 then 23, the first as a Map and the second as a
        // Bundle through upLoadDeviceData; both answer with the device id.
        assertEquals("onSuccess[lamp-1]", upload("lamp-1", Map.of("temperature", "21")).toString());
        Bundle data = new Bundle();
        data.putString("temperature", "23");
        assertEquals("onSuccess[lamp-1]", call(ITAUpLoadDeviceDataResultCallback.class,
                callback -> ITAMachine.upLoadDeviceData("lamp-1", data, callback)).toString());
        // The humidity value uses another key, so it does not show in the temperature history.
        upload("lamp-1", Map.of("humidity", "40"));
        // lamp-2 was never bound here, so its upload fails with ERR_DEVICE_NOT_BOUND.
        assertEquals("onFail[lamp-2, " + ITAUpLoadDeviceDataResultCallback.ERR_DEVICE_NOT_BOUND + "]",
                upload("lamp-2", Map.of("humidity", "40")).toString());

        // The window runs from the epoch to a second after now and so covers both temperature
        // uploads.
        Call byTime = call(ITAQueryDeviceArgumentsHistoryByTimeResultCallback.class,
                callback -> ITAMachine.queryDeviceArgumentsHistoryByTime("lamp-1", me, "temperature",
                        new Date(0), new Date(System.currentTimeMillis() + 1000), 10, 1, callback));
        assertEquals("lamp-1", byTime.args[0]);
        List<?> records = (List<?>) byTime.args[1];
        assertEquals(2, records.size());
        // Each record is JSON text with the reading under KEY_VALUE; the newer 23 comes before 21.
        assertEquals("23", new JSONObject((String) records.get(0)).getString(KEY_VALUE));
        assertEquals("21", new JSONObject((String) records.get(1)).getString(KEY_VALUE));

        // A window starting a minute ahead holds no records and yields an empty list rather than a
        // failure.
        Call future = call(ITAQueryDeviceArgumentsHistoryByTimeResultCallback.class,
                callback -> ITAMachine.queryDeviceArgumentsHistoryByTime("lamp-1", me, "temperature",
                        new Date(System.currentTimeMillis() + 60000), new Date(System.currentTimeMillis() + 120000), 10, 1, callback));
        assertEquals(Collections.emptyList(), future.args[1]);

        // The query by id, with 1 and 2 as its trailing numbers, answers through the same callback
        // type; its first record is the older reading 21.
        Call secondPage = call(ITAQueryDeviceArgumentsHistoryByTimeResultCallback.class,
                callback -> ITAMachine.queryDeviceArgumentsHistoryById("lamp-1", me, "temperature", 1, 2, callback));
        assertEquals("21", new JSONObject((String) ((List<?>) secondPage.args[1]).get(0)).getString(KEY_VALUE));
    }

    @Test
    public void controlDeviceSetsItsArgumentsUnlessItIsOffline() throws Exception {
        registerAndLogin("alice");
        bind("lamp-1");
        bind("trap-9");
        // Controlling the online lamp succeeds, and the callback's first argument is the device
        // id.
        Call control = call(ITAUserControlDeviceResultCallback.class,
                callback -> ITAMachine.userControlDevice("lamp-1", Map.of("power", "on"), callback));
        assertEquals("onSuccess", control.method);
        assertEquals("lamp-1", control.args[0]);
        // trap-9 is bound but offline, so control fails and the second argument is
        // ERR_DEVICE_OFFLINE.
        Call offline = call(ITAUserControlDeviceResultCallback.class,
                callback -> ITAMachine.userControlDevice("trap-9", Map.of("power", "on"), callback));
        assertEquals("onFail", offline.method);
        assertEquals(ITAUserControlDeviceResultCallback.ERR_DEVICE_OFFLINE, offline.args[1]);
    }

    @Test
    public void bugCatchAmountsAreSummedPerTimeRange() throws Exception {
        String me = registerAndLogin("alice");
        bind("trap-9");
        // before and after bracket the two uploads by a second on each side, so the first range
        // below catches both and the second ends before either.
        long before = System.currentTimeMillis() - 1000;
        // Uploads to an offline device are accepted; the counts go under KEY_DEVICE_LAST_COUNT.
        upload("trap-9", Map.of(KEY_DEVICE_LAST_COUNT, "3"));
        upload("trap-9", Map.of(KEY_DEVICE_LAST_COUNT, "4"));
        long after = System.currentTimeMillis() + 1000;
        List<HashMap<String, Date>> ranges = new ArrayList<>();
        ranges.add(new HashMap<>(Map.of("start", new Date(before), "end", new Date(after))));
        ranges.add(new HashMap<>(Map.of("start", new Date(0), "end", new Date(before))));
        // Amounts come back in range order: 3 + 4 = 7 for the first range and 0 for the range
        // ending before the uploads.
        assertEquals("onSuccess[[7, 0]]", call(ITAQueryBugCatchAmountByTimeResultCallback.class,
                callback -> ITAMachine.userQueryBugCatchAmountByTime(me, "trap-9", ranges, callback)).toString());
    }

    @Test
    public void universalCommandAnswersWithTheReplyJsonText() throws Exception {
        registerAndLogin("alice");
        bind("lamp-1");
        // power=off is stored first so the universal command below has a value to read back.
        upload("lamp-1", Map.of("power", "off"));
        // TAG_DEVICE_MULTI_ARGUMENTS with a JSON body naming the device and a list of ids returns
        // those arguments; the reply's first argument is JSON text with the values under KEY_DATA.
        Call reply = call(ITAUniversalCommandResultCallback.class, callback -> ITAMachine.universalCommand("lamp-1",
                TAG_DEVICE_MULTI_ARGUMENTS, "{\"device_id\":\"lamp-1\",\"id\":[\"power\"]}", callback));
        assertEquals("onSuccess", reply.method);
        assertEquals("off", new JSONObject((String) reply.args[0]).getJSONObject(KEY_DATA).getString("power"));

        // This tag makes the command fail, and the failure text is JSON whose KEY_RESULT_CODE is
        // CODE_ILLEGAL.
        Call unknown = call(ITAUniversalCommandResultCallback.class,
                callback -> ITAMachine.universalCommand("lamp-1", 0x7777, "{}", callback));
        assertEquals("onFail", unknown.method);
        assertEquals(CODE_ILLEGAL, new JSONObject((String) unknown.args[0]).getInt(KEY_RESULT_CODE));
    }

    @Test
    public void easyLinkBindRecordsTheDeviceMac() throws Exception {
        registerAndLogin("alice");
        // EasyLink binding takes a uuid, the MAC and the device id with no bind beforehand, and
        // succeeds with the device id.
        Call bound = call(ITABindDeviceByEasyLinkResultCallback.class,
                callback -> ITAMachine.userBindDeviceByEasyLink("uuid-1", "AA:BB:CC:DD:EE:FF", "lamp-2", callback));
        assertEquals("onSuccess", bound.method);
        assertEquals("lamp-2", bound.args[0]);
        // The list query refreshes getUserBoundDeviceList; lamp-2 is the only bound device, so
        // index 0 is it and carries the MAC.
        call(ITAQueryBoundDeviceListResultCallback.class, ITAMachine::userGetBindDeviceList);
        assertEquals("AA:BB:CC:DD:EE:FF", ITAMachine.getUserBoundDeviceList()[0].getmMac());
    }

    @Test
    public void tryConnectDeviceSucceedsOnlineAndWithCode20Offline() throws Exception {
        registerAndLogin("alice");
        // tryConnectDevice takes an ArrayList, so the single address is wrapped in one.
        ArrayList<String> addresses = new ArrayList<>(Arrays.asList("192.168.1.20"));
        // No device is bound first; an online device succeeds with 0 as the third argument.
        Call online = call(ITATryConnectDeviceResultCallback.class,
                callback -> ITAMachine.tryConnectDevice("lamp-1", addresses, callback));
        assertEquals("onSuccess", online.method);
        assertEquals("lamp-1", online.args[0]);
        assertEquals(0, online.args[2]);
        // An offline device still reports onSuccess, with RESULT_DEV_OFFLINE as the third argument
        // instead of 0.
        Call offline = call(ITATryConnectDeviceResultCallback.class,
                callback -> ITAMachine.tryConnectDevice("trap-9", addresses, callback));
        assertEquals("onSuccess", offline.method);
        assertEquals(ITAResultCallback.RESULT_DEV_OFFLINE, offline.args[2]);
        // Of the three cases only the unknown device id fails, with ERR_DEVICE_NOT_EXIST.
        assertEquals("onFail[nothing, " + ITATryConnectDeviceResultCallback.ERR_DEVICE_NOT_EXIST + "]",
                call(ITATryConnectDeviceResultCallback.class,
                        callback -> ITAMachine.tryConnectDevice("nothing", addresses, callback)).toString());
    }
}
