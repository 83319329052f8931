/* Stand-in for React Native, which is not served here: only the members this app calls. */
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }
}
