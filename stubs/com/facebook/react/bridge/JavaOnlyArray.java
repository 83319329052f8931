/* Stand-in for React Native, which is not served here: only the members this app calls. */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Arrays;

/** An array held in Java alone, as JavaScript would hand it over. */
public class JavaOnlyArray implements ReadableArray {

    private final ArrayList<Object> mValues;

    private JavaOnlyArray(Object... values) {
        mValues = new ArrayList<>(Arrays.asList(values));
    }

    public static JavaOnlyArray of(Object... values) {
        return new JavaOnlyArray(values);
    }

    @Override
    public ArrayList<Object> toArrayList() {
        return new ArrayList<>(mValues);
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
