/*
 * Passes chat text from the messaging library's events to PushClient. Messages delivered while
 * offline and newly arriving ones go through the same onMessageReceived call with the application
 * context. Only the offline-batch and new-message events are handled; every other event type falls
 * to the default branch and is ignored.
 */
package com.dorvimex.zz.main;

import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.dorvimex.zz.getui.PushClient;

import java.util.List;

class MessageEventListener implements EMEventListener {

    final MainApp app;

    MessageEventListener(MainApp app) {
        this.app = app;
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        switch (event.getEvent()) {
            case EventOfflineMessage:
                // Offline events carry a list of messages, and new-message events carry a single
                // one. Only text bodies are forwarded; messages with other bodies are skipped.
                List<EMMessage> offlineMessages = (List<EMMessage>) event.getData();
                for (EMMessage message : offlineMessages) {
                    if (!(message.getBody() instanceof TextMessageBody)) {
                        continue;
                    }
                    TextMessageBody body = (TextMessageBody) message.getBody();
                    // Each text body in the batch is forwarded on its own, in list order.
                    PushClient.getInstance().onMessageReceived(MainApp.appContext, body.getMessage());
                }
                break;
            case EventNewMessage:
                EMMessage newMessage = (EMMessage) event.getData();
                if (!(newMessage.getBody() instanceof TextMessageBody)) {
                    // A non-text body leaves the switch here, so nothing is forwarded.
                    break;
                }
                TextMessageBody body = (TextMessageBody) newMessage.getBody();
                PushClient.getInstance().onMessageReceived(MainApp.appContext, body.getMessage());
                break;

            default:
                break;
        }
    }

}
