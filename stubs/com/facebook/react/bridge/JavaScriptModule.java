/* Stand-in for React Native, which is not served here: only the members this app calls. */
package com.facebook.react.bridge;

/** A module that lives in JavaScript and that native code calls. */
public interface JavaScriptModule {
}
