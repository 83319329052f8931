/* Stand-in for the push SDK, which is not served here: only the members this app calls. */
package com.igexin.sdk.message;

/** A pass-through message: the payload the sender gave, untouched. */
public class GTTransmitMessage {

    private final byte[] mPayload;

    public GTTransmitMessage(byte[] payload) {
        mPayload = payload;
    }

    public byte[] getPayload() {
        return mPayload;
    }
}
