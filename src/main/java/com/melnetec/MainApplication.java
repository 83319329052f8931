package com.melnetec;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.igexin.sdk.PushManager;

import java.util.Collections;
import java.util.List;

/**
 * The app: it hosts React Native with the app's own package, and starts push with GTService,
 * IntentService receiving the push events.
 */
public class MainApplication extends Application implements ReactApplication {

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Collections.singletonList(new SDKBridgePackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PushManager.getInstance().initialize(this, GTService.class);
        PushManager.getInstance().registerPushIntentService(this, IntentService.class);
    }
}
