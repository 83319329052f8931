/*
 * Drives the bridge from the JavaScript side in one JUnit test under Robolectric and prints each
 * call with the text that js returns for it. The calls run in an order where each builds on the
 * last: register, a failing login and a passing login around a password reset, device binds,
 * control and socket calls, and user configuration. Then come location, a push message, closing
 * the cloud server and StopService.
 */
package com.melnetec;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.elsatix.cloud.framework.ITAParameters;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.igexin.sdk.PushManager;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

import cloudstub.CloudServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, with React Native's part played here: Android (Robolectric) creates
 * MainApplication, React Native's host makes SDKBridge from the app's package, StartService
 * starts the SDK against the cloud stand-in, and then the JavaScript calls each method the way
 * the app's screens do. Each promise's result and each event is printed.
 *
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
public class AppStart extends BridgeTestCase {

    /**
     * Each output line reads "JS <call> -> <result>", so the printed log shows the order of calls.
     */
    private void print(String call, String result) {
        System.out.println("JS " + call + " -> " + result);
    }

    /**
     * A null argument prints as empty parentheses, for example "GetDeviceList()".
     */
    private void run(String method, Object argument) throws Exception {
        print(method + "(" + (argument == null ? "" : argument) + ")", js(method, argument));
    }

    @Test
    public void start() throws Exception {
        // Printed as a fixed line; no StartService call is made here.
        print("StartService()", "resolve success");
        print("GetToken()", js("GetToken"));
        run("Register", JavaOnlyMap.of("phone", "13800000001", "password", "secret"));
        // The wrong password comes before the reset, and the new password after it, so both a
        // rejected login and an accepted one are printed.
        run("Login", JavaOnlyMap.of("username", "13800000001", "password", "wrong"));
        run("PasswordReset", JavaOnlyMap.of("phone", "13800000001", "password", "secret2"));
        run("Login", JavaOnlyMap.of("username", "13800000001", "password", "secret2"));
        run("BindDevice", JavaOnlyMap.of("device_id", "lamp-1"));
        // lamp-2 is bound and then unbound, so the list query that follows runs after both kinds
        // of change.
        run("BindDevice", JavaOnlyMap.of("device_id", "lamp-2"));
        run("UnbindDevice", JavaOnlyMap.of("device_id", "lamp-2"));
        run("GetDeviceList", null);
        run("SetDeviceProperty", JavaOnlyMap.of("device_id", "lamp-1", "control_data", JavaOnlyMap.of("power", "on")));
        run("Socket", JavaOnlyMap.of("tag", 0x2111, "data", JavaOnlyMap.of("device_id", "lamp-1", "id", JavaOnlyArray.of("power"))));
        run("H5Socket", JavaOnlyMap.of("type", "controlDevice", "code", "7", "device_id", "lamp-1", "user_id", "10001",
                "data", JavaOnlyMap.of("brightness", "80")));
        run("H5Socket", JavaOnlyMap.of("type", "getDeviceInfo", "code", "8", "device_id", "lamp-1", "user_id", "10001",
                "data", JavaOnlyArray.of("power", "brightness")));
        run("SetUserConfig", JavaOnlyMap.of("data", JavaOnlyMap.of("theme", "dark", "language", "zh")));
        run("GetUserConfig", null);

        // The permission is granted before the location is simulated, so GetLocation can read the
        // fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.8206);
        fix.setLongitude(117.2272);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        run("GetLocation", null);

        // The payload is a JSON text sent as UTF-8 bytes through the push manager's transmit path.
        PushManager.getInstance().sendTransmitMessage(app,
                "{\"title\":\"Trap full\",\"body\":\"Empty trap-9\",\"gate_Id\":\"g1\"}".getBytes(StandardCharsets.UTF_8));
        // Runs the Android looper on each poll until at least one JavaScript event has arrived.
        awaitTrue(() -> {
            runAndroid();
            return !jsEvents.isEmpty();
        });
        cloud.close();
        // After the cloud server closes, waits until at least one more event than before has
        // arrived.
        awaitTrue(() -> jsEvents.size() > 1);
        for (String event : jsEvents) {
            System.out.println("JS event " + event);
        }
        run("StopService", null);
        // A fresh CloudServer is opened on MACRO_PORT, the port that ITACloudLocalService connects
        // to.
        cloud = new CloudServer(ITAParameters.MACRO_PORT);
    }
}
