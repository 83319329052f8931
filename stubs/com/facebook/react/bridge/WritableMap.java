/* Stand-in for React Native, which is not served here: only the members this app calls. */
package com.facebook.react.bridge;

/** An object native code fills to hand to JavaScript. */
public interface WritableMap extends ReadableMap {
    void putString(String key, String value);
}
