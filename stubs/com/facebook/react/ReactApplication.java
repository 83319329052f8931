/* Stand-in for React Native, which is not served here: only the members this app calls. */
package com.facebook.react;

/** An Application that hosts React Native. */
public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
