/* Stand-in for the push SDK, which is not served here: only the members this app calls. */
package com.igexin.sdk.message;

/** A notification the push SDK showed by itself. */
public class GTNotificationMessage {
}
