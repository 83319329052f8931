package com.elsatix.cloud.framework;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.elsatix.cloud.framework.network.ITACloudLocalService;
import com.melnetec.IntentService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import cloudstub.CloudServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the cloud stand-in and the framework as an app starts it, doing Android's part by
 * hand: the service is built, its binder handed to the bind, its start intents delivered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CloudTestCase {

    protected CloudServer cloud;
    protected ITACloudLocalService service;
    protected Application app;
    /** What the global handler heard, e.g. "authority true", "cloud false", "network true". */
    protected final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    protected final ITAGlobalExceptionHandler handler = new ITAGlobalExceptionHandler() {
        @Override public void onLocalServiceStartError() { events.add("service error"); }
        @Override public void onNetworkStateChanged(boolean available) { events.add("network " + available); }
        @Override public void onMacroCloudStateChanged(boolean available) { events.add("cloud " + available); }
        @Override public void onAuthorityVerify(boolean valid) { events.add("authority " + valid); }
    };

    @Before
    public void startFramework() throws Exception {
        cloud = new CloudServer(ITAParameters.MACRO_PORT);
        cloud.addDevice("lamp-1", true);
        cloud.addDevice("lamp-2", true);
        cloud.addDevice("trap-9", false);
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(ITACloudLocalService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ITACloudLocalService.class), service.onBind(null));
        ITAMachine.startMachine(app, handler);
        runAndroid();
        awaitEvent("authority true");
    }

    @After
    public void stopFramework() throws Exception {
        ITAMachine.stopMachine();
        runAndroid();
        service.onDestroy();
        cloud.close();
    }

    /** Android's part: delivers the intents of started services, then runs the main looper. */
    protected void runAndroid() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (name.equals(ITACloudLocalService.class.getName())) {
                service.onStartCommand(intent, 0, 1);
            } else if (name.equals(IntentService.class.getName())) {
                Robolectric.buildService(IntentService.class, intent).create().startCommand(0, 1);
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Waits until the handler has heard this event; earlier events are passed over. */
    protected void awaitEvent(String expected) throws InterruptedException {
        String event;
        do {
            event = events.poll(10, TimeUnit.SECONDS);
        } while (event != null && !event.equals(expected));
        assertEquals(expected, event);
    }

    protected static <T> T await(CompletableFuture<T> future) throws Exception {
        return future.get(10, TimeUnit.SECONDS);
    }

    /** Registers and logs in a user of this name, password "pw" and phone "p-" + name. */
    protected void login(String name) throws Exception {
        CompletableFuture<String> done = new CompletableFuture<>();
        ITAMachine.register(name, "pw", "p-" + name, name + "@mail", new ITARegisterResultCallback() {
            @Override public void onSuccess(String id) { done.complete(id); }
            @Override public void onFail(int code, String msg) { done.complete("fail " + code); }
        });
        await(done);
        CompletableFuture<String> in = new CompletableFuture<>();
        ITAMachine.userLogin(name, "pw", null, new ITALoginResultCallback() {
            @Override public void onSuccess(String id) { in.complete(id); }
            @Override public void onFail(int code, String msg) { in.complete("fail " + code); }
        });
        await(in);
    }
}
