// Stand-in for the push SDK, which is not on Maven Central:
// a small own replacement with only the members this app calls.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;

/**
 * The app's push callbacks. PushManager starts the registered subclass with one of the actions
 * below, and the matching callback runs on the service's worker thread.
 */
public abstract class GTIntentService extends IntentService {

    /** Carries EXTRA_CLIENT_ID, the id under which this device gets pushes. */
    public static final String ACTION_RECEIVE_CLIENT_ID = "com.igexin.sdk.action.RECEIVE_CLIENT_ID";
    /** Carries EXTRA_TASK_ID, EXTRA_MESSAGE_ID and the EXTRA_PAYLOAD bytes of a pass-through message. */
    public static final String ACTION_RECEIVE_MESSAGE_DATA = "com.igexin.sdk.action.RECEIVE_MESSAGE_DATA";

    public static final String EXTRA_CLIENT_ID = "clientid";
    public static final String EXTRA_TASK_ID = "taskid";
    public static final String EXTRA_MESSAGE_ID = "messageid";
    public static final String EXTRA_PAYLOAD = "payload";

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        if (ACTION_RECEIVE_CLIENT_ID.equals(intent.getAction())) {
            onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
        } else if (ACTION_RECEIVE_MESSAGE_DATA.equals(intent.getAction())) {
            onReceiveMessageData(this, new GTTransmitMessage(intent.getStringExtra(EXTRA_TASK_ID),
                    intent.getStringExtra(EXTRA_MESSAGE_ID), intent.getByteArrayExtra(EXTRA_PAYLOAD)));
        }
    }

    /** The push client id of this device, after push is initialized. */
    public abstract void onReceiveClientId(Context context, String clientid);

    /** A pass-through message arrived. */
    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);
}
