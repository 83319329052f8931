package com.melnetec;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.elsatix.cloud.framework.ITAMachine;
import com.elsatix.cloud.framework.ITAParameters;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.google.gson.JsonSyntaxException;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import cloudstub.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Every SDKBridge and push job, from the app's start through MainApplication's package and the real SDK. */
public class SDKBridgeJobsTest extends BridgeTestCase {

    private void loginAlice() throws Exception {
        js("Register", JavaOnlyMap.of("phone", "13800000001", "password", "pw"));
        assertEquals("resolve 10001", js("Login", JavaOnlyMap.of("username", "13800000001", "password", "pw")));
    }

    @Test
    public void registerAndLoginResolveWithTheUserAndRejectWithTheCodesText() throws Exception {
        assertEquals("resolve 10001", js("Register", JavaOnlyMap.of("phone", "13800000001", "password", "pw")));
        // Registering the same phone again rejects with code 22 and its message text; a wrong
        // password rejects with 6.
        assertEquals("reject 22 用户已存在", js("Register", JavaOnlyMap.of("phone", "13800000001", "password", "pw")));
        assertEquals("reject 6 密码错误", js("Login", JavaOnlyMap.of("username", "13800000001", "password", "nope")));
        assertEquals("resolve 10001", js("Login", JavaOnlyMap.of("username", "13800000001", "password", "pw")));
    }

    @Test
    public void passwordResetLetsTheUserLogInWithTheNewPassword() throws Exception {
        js("Register", JavaOnlyMap.of("phone", "13800000001", "password", "pw"));
        // PasswordReset resolves with the phone it reset; an unknown phone rejects with 19.
        assertEquals("resolve 13800000001", js("PasswordReset", JavaOnlyMap.of("phone", "13800000001", "password", "new")));
        assertEquals("resolve 10001", js("Login", JavaOnlyMap.of("username", "13800000001", "password", "new")));
        assertEquals("reject 19 用户不存在", js("PasswordReset", JavaOnlyMap.of("phone", "139", "password", "new")));
    }

    @Test
    public void boundDevicesAreListedAndUnbound() throws Exception {
        loginAlice();
        // BindDevice resolves with JSON text whose online flag is the string 1 or 0, not a
        // boolean; an unknown device rejects with 12.
        assertEquals("resolve {\"device_id\":\"lamp-1\",\"device_online\":\"1\"}", js("BindDevice", JavaOnlyMap.of("device_id", "lamp-1")));
        assertEquals("resolve {\"device_id\":\"trap-9\",\"device_online\":\"0\"}", js("BindDevice", JavaOnlyMap.of("device_id", "trap-9")));
        assertEquals("reject 12 设备不存在", js("BindDevice", JavaOnlyMap.of("device_id", "nothing")));
        assertEquals("resolve lamp-1", js("UnbindDevice", JavaOnlyMap.of("device_id", "lamp-1")));
        // After lamp-1 is unbound the list holds only trap-9, in the same JSON shape BindDevice
        // gives.
        assertEquals("resolve [{\"device_id\":\"trap-9\",\"device_online\":\"0\"}]", js("GetDeviceList", (Object) null));
    }

    @Test
    public void devicePropertiesAreSetAndReadThroughSocketAndH5Socket() throws Exception {
        loginAlice();
        js("BindDevice", JavaOnlyMap.of("device_id", "lamp-1"));
        // SetDeviceProperty resolves with the device id; lamp-2 is not bound, so it rejects with
        // 13.
        assertEquals("resolve lamp-1", js("SetDeviceProperty",
                JavaOnlyMap.of("device_id", "lamp-1", "control_data", JavaOnlyMap.of("power", "on"))));
        assertEquals("reject 13 设备未绑定", js("SetDeviceProperty",
                JavaOnlyMap.of("device_id", "lamp-2", "control_data", JavaOnlyMap.of("power", "on"))));
        // Socket sends a tagged command and resolves with just the returned data object; tag
        // 0x7777 rejects with 5 and an empty message.
        assertEquals("resolve {\"power\":\"on\"}", js("Socket", JavaOnlyMap.of("tag", 0x2111,
                "data", JavaOnlyMap.of("device_id", "lamp-1", "id", JavaOnlyArray.of("power")))));
        assertEquals("reject 5 ", js("Socket", JavaOnlyMap.of("tag", 0x7777, "data", JavaOnlyMap.of())));

        // H5Socket echoes the request's code beside the data; controlDevice answers with the value
        // just set.
        assertEquals("resolve {\"code\":\"c1\",\"data\":{\"power\":\"on\"}}", js("H5Socket", JavaOnlyMap.of("type", "getDeviceInfo",
                "code", "c1", "device_id", "lamp-1", "user_id", "10001", "data", JavaOnlyArray.of("power"))));
        assertEquals("resolve {\"code\":\"c2\",\"data\":{\"power\":\"off\"}}", js("H5Socket", JavaOnlyMap.of("type", "controlDevice",
                "code", "c2", "device_id", "lamp-1", "user_id", "10001", "data", JavaOnlyMap.of("power", "off"))));
    }

    @Test
    public void userConfigEntriesComeBack() throws Exception {
        loginAlice();
        // SetUserConfig resolves with the phone, and GetUserConfig with the stored entries as JSON
        // text.
        assertEquals("resolve 13800000001", js("SetUserConfig", JavaOnlyMap.of("data", JavaOnlyMap.of("theme", "dark"))));
        assertEquals("resolve {\"theme\":\"dark\"}", js("GetUserConfig", (Object) null));
    }

    @Test
    public void serviceStatusEventsTellOfAnotherLoginAndALostLink() throws Exception {
        loginAlice();
        // A second client logging in with the same phone makes the bridge emit ServiceStatus
        // MUTI_LOGIN; try-with-resources then closes that socket.
        try (Socket other = anotherClientLogsIn("13800000001", "pw")) {
            awaitTrue(() -> jsEvents.contains("ServiceStatus {data=MUTI_LOGIN}"));
        }
        cloud.close();
        awaitTrue(() -> jsEvents.contains("ServiceStatus {data=LINK_DISCONNECTED}"));
        cloud = new CloudServer(ITAParameters.MACRO_PORT);
    }

    @Test
    public void stopServiceStopsTheFramework() throws Exception {
        // StopService takes neither a promise nor a callback, so js answers done at once, and the
        // service is unbound afterwards.
        assertTrue(ITAMachine.isServiceBind());
        assertEquals("done", js("StopService"));
        assertFalse(ITAMachine.isServiceBind());
    }

    @Test
    public void getLocationGivesTheFixAndroidKnows() throws Exception {
        // With permission granted but no fix yet, GetLocation rejects with code 100 and an empty
        // message.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals("reject 100 ", js("GetLocation", (Object) null));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.82);
        fix.setLongitude(117.23);
        // The simulated GPS fix is what the following requests get, with latitude and longitude as
        // strings.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        List<Object> firstCall = new ArrayList<>();
        // This direct call has no wait of its own; its result is checked only after the js call
        // below has run the Android looper, and it receives the same fix.
        bridge.GetLocation(null, new Promise() {
            @Override public void resolve(Object value) { firstCall.add(value); }
            @Override public void reject(String code, String message) { firstCall.add(code); }
            @Override public void reject(String code, Throwable e) { firstCall.add(code); }
        });
        assertEquals("resolve {\"lat\":\"31.82\",\"lon\":\"117.23\"}", js("GetLocation", (Object) null));
        assertEquals("[{\"lat\":\"31.82\",\"lon\":\"117.23\"}]", firstCall.toString());
    }

    @Test
    public void pushGivesTheTokenAndAMessageBecomesANotificationAndAnEvent() throws Exception {
        // GetToken answers through a Callback whose first argument is null and whose second is a
        // 32-digit hex token.
        String token = js("GetToken");
        assertTrue(token, token.matches("callback \\[null, [0-9a-f]{32}]"));

        // A transmitted message with title, body and gate id is delivered; after runAndroid the
        // bridge emits PushService with 111.
        PushManager.getInstance().sendTransmitMessage(app,
                "{\"title\":\"Trap full\",\"body\":\"Empty trap-9\",\"gate_Id\":\"g1\"}".getBytes(StandardCharsets.UTF_8));
        runAndroid();
        awaitTrue(() -> jsEvents.contains("PushService {data=111}"));
        // Exactly one notification is shown, with a fixed title and the message title as content,
        // and the pushnum count in the pushtoken preferences becomes 1.
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("通知", shadowOf(shown.get(0)).getContentTitle());
        assertEquals("Trap full", shadowOf(shown.get(0)).getContentText());
        assertEquals(1, app.getSharedPreferences("pushtoken", Context.MODE_PRIVATE).getInt("pushnum", 0));
    }

    @Test
    public void aPayloadThatIsNotMsgBeanJsonShowsNoNotification() {
        // A payload Gson cannot parse makes startCommand throw JsonSyntaxException, and no
        // notification is posted.
        Intent message = new Intent(app, IntentService.class).putExtra("payload", "not json".getBytes(StandardCharsets.UTF_8));
        assertThrows(JsonSyntaxException.class, () -> Robolectric.buildService(IntentService.class, message).create().startCommand(0, 1));
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}
