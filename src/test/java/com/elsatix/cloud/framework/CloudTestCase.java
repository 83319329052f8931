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

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import cloudstub.CloudServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
        startClient();
    }

    /** Starts the framework as the SDK's caller does, and waits for the app's authority. */
    protected void startClient() throws Exception {
        ITAMachine.startMachine(app, handler);
        runAndroid();
        awaitEvent("authority true");
    }

    @After
    public void stopFramework() throws Exception {
        if (ITAMachine.isServiceBind()) {
            ITAMachine.stopMachine();
        }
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
    protected void awaitEvent(String expected) throws Exception {
        CompletableFuture<String> heard = new CompletableFuture<>();
        long deadline = System.currentTimeMillis() + 10000;
        while (!heard.isDone() && System.currentTimeMillis() < deadline) {
            String event = events.poll() ;
            if (event == null) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(5);
            } else if (event.equals(expected)) {
                heard.complete(event);
            }
        }
        assertEquals(expected, heard.getNow(null));
    }

    /** Waits until the condition holds, running the main looper, where the service calls its clients. */
    protected static void awaitTrue(BooleanSupplier condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        shadowOf(getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Waits for the future, running the main looper, where the service calls its clients. */
    protected static <T> T await(CompletableFuture<T> future) throws Exception {
        awaitTrue(future::isDone);
        return future.get(0, TimeUnit.SECONDS);
    }

    /** One call that a result callback received: the method's name and its arguments. */
    protected static final class Call {
        public final String method;
        public final Object[] args;

        Call(String method, Object[] args) {
            this.method = method;
            this.args = args == null ? new Object[0] : args;
        }

        @Override
        public String toString() {
            return method + Arrays.toString(args);
        }
    }

    /**
     * Makes a request with a callback of this type, checks that it got a request number, and
     * returns the first call the callback received.
     */
    protected static <T> Call call(Class<T> type, Function<T, Integer> request) throws Exception {
        CompletableFuture<Call> received = new CompletableFuture<>();
        T callback = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getName();
                    }
                    received.complete(new Call(method.getName(), args));
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                }));
        int number = request.apply(callback);
        assertTrue("request refused with " + number, number > 0);
        return await(received);
    }

    /** A second client, such as another phone, logging in to the cloud with this account; close it when done. */
    protected static Socket anotherClientLogsIn(String account, String password) throws Exception {
        Socket other = new Socket(InetAddress.getLoopbackAddress(), ITAParameters.MACRO_PORT);
        byte[] data = ("{\"user_name\":\"" + account + "\",\"user_password\":\"" + password + "\"}").getBytes(StandardCharsets.UTF_8);
        int length = 11 + data.length;
        OutputStream out = other.getOutputStream();
        out.write(new byte[] {(byte) 0xFA, (byte) 0xFA, (byte) (length >> 8), (byte) length, 0, 0x01, 0x04, 0, 1, 0, 0});
        out.write(data);
        out.flush();
        return other;
    }

    /** Registers a user of this name, password "pw", phone "p-" + name; returns the reply. */
    protected static Call register(String name) throws Exception {
        return call(ITARegisterResultCallback.class, callback -> ITAMachine.register(name, "pw", "p-" + name, name + "@mail", callback));
    }

    /** Logs in with this account and password; returns the reply. */
    protected static Call login(String account, String password) throws Exception {
        return call(ITALoginResultCallback.class, callback -> ITAMachine.userLogin(account, password, null, callback));
    }

    /** Registers and logs in a user of this name; returns the user's id. */
    protected static String registerAndLogin(String name) throws Exception {
        register(name);
        return (String) login(name, "pw").args[0];
    }
}
