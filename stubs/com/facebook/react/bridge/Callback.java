/* Stand-in for React Native, which is not served here: only the members this app calls. */
package com.facebook.react.bridge;

/** A JavaScript function handed to a native method. */
public interface Callback {
    void invoke(Object... args);
}
