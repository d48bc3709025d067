// Stand-in for the customer-service chat SDK, which is not on Maven Central:
// a small own replacement with only the members this app calls.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the intent of the conversation screen, carrying the client info the app sets.
 */
public class MQIntentBuilder {

    private Context context;
    private HashMap<String, String> clientInfo;

    public MQIntentBuilder(Context context) {
        this.context = context;
    }

    public MQIntentBuilder setClientInfo(Map<String, String> clientInfo) {
        this.clientInfo = new HashMap<>(clientInfo);
        return this;
    }

    public Intent build() {
        Intent intent = new Intent(context, MQConversationActivity.class);
        if (clientInfo != null) {
            intent.putExtra(MQConversationActivity.EXTRA_CLIENT_INFO, clientInfo);
        }
        return intent;
    }
}
