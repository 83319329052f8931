package com.melnetec;

import com.facebook.react.ReactActivity;

/**
 * The app's one screen: the React Native app, which the push notifications bring forward.
 */
public class MainActivity extends ReactActivity {

    @Override
    protected String getMainComponentName() {
        return "SDKBridge";
    }
}
