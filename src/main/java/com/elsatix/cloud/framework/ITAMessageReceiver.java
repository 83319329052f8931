package com.elsatix.cloud.framework;

/**
 * Receives the messages the cloud pushes, once registered with ITAMachine.registerMessageReceiver.
 */
public interface ITAMessageReceiver {

    /**
     * @param content the message text
     * @param attachedContent the value sent with it
     * @param date when the cloud sent it
     */
    void onReceiveMessage(String content, String attachedContent, String date);
}
