/* Stand-in for React Native, which is not served here: only the members this app calls. */
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's context as React Native runs it: it holds the native modules, and the JavaScript
 * modules that JavaScript set up for native code to call.
 */
public class ReactContext extends ContextWrapper {

    private final Map<Class<?>, Object> mNativeModules = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> mJSModules = new ConcurrentHashMap<>();

    public ReactContext(Context base) {
        super(base);
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
        T module = type.cast(mJSModules.get(type));
        if (module == null) {
            throw new IllegalStateException("JavaScript has no module " + type.getName());
        }
        return module;
    }

    /** JavaScript's side: the object that plays a JavaScript module for native calls. */
    public <T extends JavaScriptModule> void setJSModule(Class<T> type, T module) {
        mJSModules.put(type, module);
    }

    public <T extends NativeModule> T getNativeModule(Class<T> type) {
        return type.cast(mNativeModules.get(type));
    }

    public void addNativeModule(NativeModule module) {
        mNativeModules.put(module.getClass(), module);
    }
}
