/* Stand-in for React Native, which is not served here: only the members this app calls. */
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

/** The activity that shows the React Native app; it starts React Native when it is made. */
public abstract class ReactActivity extends Activity {

    protected abstract String getMainComponentName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ReactApplication) getApplication()).getReactNativeHost().getReactContext();
    }
}
