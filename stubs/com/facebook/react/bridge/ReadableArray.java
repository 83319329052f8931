/* Stand-in for React Native, which is not served here: only the members this app calls. */
package com.facebook.react.bridge;

import java.util.ArrayList;

/** An array JavaScript handed over. */
public interface ReadableArray {
    ArrayList<Object> toArrayList();
}
