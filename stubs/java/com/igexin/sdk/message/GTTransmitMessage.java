// Stand-in for the push SDK, which is not on Maven Central:
// a small own replacement with only the members this app calls.
package com.igexin.sdk.message;

/**
 * A pass-through message the push service hands to the app's GTIntentService; the payload is the
 * bytes the sender put in.
 */
public class GTTransmitMessage {

    private String taskId;
    private String messageId;
    private byte[] payload;

    public GTTransmitMessage(String taskId, String messageId, byte[] payload) {
        this.taskId = taskId;
        this.messageId = messageId;
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
