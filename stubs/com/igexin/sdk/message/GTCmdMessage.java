/* Stand-in for the push SDK, which is not served here: only the members this app calls. */
package com.igexin.sdk.message;

/** The result of a command given to the push SDK. */
public class GTCmdMessage {
}
