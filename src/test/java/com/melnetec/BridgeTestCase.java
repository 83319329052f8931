package com.melnetec;

import com.elsatix.cloud.framework.CloudTestCase;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;

/**
 * Plays the app's JavaScript: React Native's host in MainApplication makes SDKBridge, and the
 * JavaScript calls its methods by name and listens to its events.
 */
public abstract class BridgeTestCase extends CloudTestCase {

    protected SDKBridge bridge;
    /** The events that reached the JavaScript emitter, e.g. "ServiceStatus {data=MUTI_LOGIN}". */
    protected final List<String> jsEvents = new CopyOnWriteArrayList<>();

    @Override
    protected void startClient() throws Exception {
        ReactApplicationContext context = ((ReactApplication) app).getReactNativeHost().getReactContext();
        context.setJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class,
                (name, data) -> jsEvents.add(name + " " + data));
        bridge = context.getNativeModule(SDKBridge.class);
        assertEquals("resolve success", js("StartService", (Object) null));
    }

    /**
     * Calls a method of SDKBridge as JavaScript does and returns how its promise (or callback)
     * was settled: "resolve value", "reject code message" or "callback [arguments]". A method
     * that takes neither returns "done" at once.
     */
    protected String js(String name, Object... args) throws Exception {
        CompletableFuture<String> settled = new CompletableFuture<>();
        Promise promise = new Promise() {
            @Override public void resolve(Object value) { settled.complete("resolve " + value); }
            @Override public void reject(String code, String message) { settled.complete("reject " + code + " " + message); }
            @Override public void reject(String code, Throwable e) { settled.complete("reject " + code + " " + e); }
        };
        Callback callback = values -> settled.complete("callback " + Arrays.toString(values));
        for (Method method : SDKBridge.class.getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(ReactMethod.class)) {
                Object[] full = Arrays.copyOf(args, method.getParameterCount());
                Class<?>[] types = method.getParameterTypes();
                if (types.length == 0) {
                    settled.complete("done");
                } else if (types[types.length - 1] == Promise.class) {
                    full[types.length - 1] = promise;
                } else if (types[types.length - 1] == Callback.class) {
                    full[types.length - 1] = callback;
                }
                method.invoke(bridge, full);
            }
        }
        awaitTrue(() -> {
            runAndroid();
            return settled.isDone();
        });
        return settled.get();
    }
}
