package com.elsatix.cloud.framework;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elsatix.cloud.framework.network.ITACloudLocalService;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

import cloudstub.CloudServer;
import cloudstub.DeviceStandIn;

import static com.elsatix.cloud.framework.protocol.ITAProtocol.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Events that start at the cloud, the network or the LAN, and reach the SDK's caller. */
public class CloudEventsTest extends CloudTestCase {

    @Test
    public void theAppsAuthorityIsVerifiedAndAnEmptyOneIsRefused() throws Exception {
        assertTrue(ITAMachine.isServiceBind());
        // The restart carries an empty authority with the app's own package name, so the handler
        // should hear "authority false" and register should return RESULT_AUTHORITY_DENIED instead
        // of a request number.
        Intent restart = new Intent(app, ITACloudLocalService.class).setAction(ITACloudLocalService.ACTION_RESTART)
                .putExtra(ITAParameters.EXTRA_AUTHORITY, "").putExtra(ITAParameters.EXTRA_APP_PACKAGENAME, app.getPackageName());
        service.onStartCommand(restart, 0, 2);
        awaitEvent("authority false");
        assertEquals(ITAMachine.RESULT_AUTHORITY_DENIED, ITAMachine.register("alice", "pw", "", "", null));
    }

    @Test
    public void aCrashAfterASecondStartGoesToTheHandlerThatWasThereBefore() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passedOn = new CopyOnWriteArrayList<>();
        // Stops the machine that setup started, so the recording handler is the default one before
        // either start below.
        ITAMachine.stopMachine();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
        try {
            ITAMachine.startMachine(app, handler);
            // After two starts, one crash must reach the earlier handler exactly once:
            // List.of(crash) fails if the crash is dropped or passed on twice.
            ITAMachine.startMachine(app, handler);
            IllegalStateException crash = new IllegalStateException("crash");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(List.of(crash), passedOn);
        } finally {
            // Restores the machine state and the original default handler, so later tests do not
            // inherit the recording one.
            ITAMachine.stopMachine();
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void aLostCloudLinkIsReportedAndOpenedAgain() throws Exception {
        assertTrue(ITAMachine.isMacroCloudAvailable());
        cloud.close();
        awaitEvent("cloud false");
        assertFalse(ITAMachine.isMacroCloudAvailable());
        assertEquals(ITAMachine.RESULT_CLOUD_UNAVAILABLE, ITAMachine.register("alice", "pw", "", "", null));

        cloud = new CloudServer(ITAParameters.MACRO_PORT);
        awaitEvent("cloud true");
        assertTrue(ITAMachine.isMacroCloudAvailable());
        assertEquals("onSuccess[10001]", register("alice").toString());
    }

    @Test
    public void networkChangesReachTheHandler() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The shadow sets the active network and the broadcast makes the framework read it. The
        // wait between the two changes lets each show as its own event.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        awaitEvent("network false");
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        awaitEvent("network true");
    }

    @Test
    public void aLoginFromAnotherClientReachesTheReceiver() throws Exception {
        registerAndLogin("alice");
        CompletableFuture<String> told = new CompletableFuture<>();
        ITAMachine.anotherLogin(() -> told.complete("another login"));
        // The second socket logs the same account in from outside. Try-with-resources closes it
        // once the receiver has fired, and after that isUserLogin gives the string "false".
        try (Socket other = anotherClientLogsIn("alice", "pw")) {
            assertEquals("another login", await(told));
        }
        assertEquals("false", ITAMachine.isUserLogin("alice"));
    }

    @Test
    public void cloudMessagesReachTheRegisteredReceiverOnly() throws Exception {
        List<String> received = new CopyOnWriteArrayList<>();
        // Flattens each message to "content value hasDate", so one list comparison checks all
        // three arguments.
        ITAMessageReceiver receiver = (content, value, date) -> received.add(content + " " + value + " " + (date != null));
        ITAMachine.registerMessageReceiver(receiver);
        cloud.pushMessage("filter due", "trap-9");
        awaitTrue(() -> !received.isEmpty());
        assertEquals(List.of("filter due trap-9 true"), received);

        ITAMachine.unregisterMessagereceiver(receiver);
        // This push comes after unregistering and must not be recorded. Waiting for the later
        // update push gives it time to arrive before the size check of 1.
        cloud.pushMessage("late", "x");
        assertNull(ITAMachine.getUpdateInfo());
        cloud.pushUpdate("2.1.0", "http://downloads.example/app.apk");
        awaitTrue(() -> ITAMachine.getUpdateInfo() != null);
        assertEquals(Map.of(KEY_APP_VERSION, "2.1.0", KEY_APP_URL, "http://downloads.example/app.apk"), ITAMachine.getUpdateInfo());
        assertEquals(1, received.size());
    }

    @Test
    public void udpSearchFindsTheDeviceOnTheLan() throws Exception {
        try (DeviceStandIn device = new DeviceStandIn("lamp-7", ITAParameters.MICRO_SEND_PORT)) {
            assertEquals("onSuccess[lamp-7]", call(ITAUdpSearchResultCallback.class, ITAMachine::udpSearch).toString());
        }
    }
}
