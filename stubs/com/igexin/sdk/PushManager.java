/* Stand-in for the push SDK, which is not served here: only the members this app calls. */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * Starts push for the app. Once both the push service and the intent service are named, this
 * device gets its client id, and the pass-through messages sent to it reach the intent service.
 */
public class PushManager {

    private static final PushManager sInstance = new PushManager();

    private Class<? extends PushService> mPushService;
    private Class<? extends GTIntentService> mIntentService;
    private String mClientId;

    public static PushManager getInstance() {
        return sInstance;
    }

    public void initialize(Context context, Class<? extends PushService> pushService) {
        mPushService = pushService;
        context.startService(new Intent(context, pushService));
        registerClient(context);
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentService) {
        mIntentService = intentService;
        registerClient(context);
    }

    /** The push server's side: a pass-through message to this device. */
    public void sendTransmitMessage(Context context, byte[] payload) {
        if (mIntentService != null) {
            context.startService(new Intent(context, mIntentService).putExtra(GTIntentService.EXTRA_PAYLOAD, payload));
        }
    }

    private void registerClient(Context context) {
        if (mPushService != null && mIntentService != null) {
            if (mClientId == null) {
                mClientId = UUID.randomUUID().toString().replace("-", "");
            }
            context.startService(new Intent(context, mIntentService).putExtra(GTIntentService.EXTRA_CLIENT_ID, mClientId));
        }
    }
}
