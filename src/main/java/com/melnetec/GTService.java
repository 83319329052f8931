/*
 * An empty subclass of the push SDK's PushService that adds no behavior.
 */
package com.melnetec;

import com.igexin.sdk.PushService;

public class GTService extends PushService{
}
