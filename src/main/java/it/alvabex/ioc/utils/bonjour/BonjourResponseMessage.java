package it.alvabex.ioc.utils.bonjour;

import android.content.Context;

import it.alvabex.ioc.R;
import it.alvabex.ioc.entities.BonjourEntity;
import it.alvabex.ioc.utils.Message;

/**
 * Turns a bonjour reply into the Message shown to the user, using the reply's own mapping:
 * BonjourEntity.getMessageId for the text and BonjourEntity.getType for the severity.
 */
public class BonjourResponseMessage {

    /**
     * A null reply gives the generic error text. A status with a string resource gives that
     * string; any other status gives the server's message, or the status itself when an error
     * comes without a message (a failed HTTP call stores its reason phrase as the status). An OK
     * reply without a message therefore gives an INFO message with empty text.
     */
    public static Message getMessage(BonjourEntity bonjour, Context context) {
        if (bonjour == null) {
            return new Message(context.getString(R.string.error_message), Message.MessageType.ERROR);
        }

        Message.MessageType type;
        switch (bonjour.getType()) {
            case OK:
                type = Message.MessageType.INFO;
                break;
            case WARN:
                type = Message.MessageType.WARNING;
                break;
            default:
                type = Message.MessageType.ERROR;
                break;
        }

        String text;
        int messageId = bonjour.getMessageId();
        if (messageId != BonjourEntity.UNHANDLED_STATUS) {
            text = context.getString(messageId);
        } else {
            text = bonjour.getMessage();
            if ((text == null || text.isEmpty()) && type == Message.MessageType.ERROR) {
                text = bonjour.getStatus();
            }
        }

        return new Message(text, type);
    }
}
