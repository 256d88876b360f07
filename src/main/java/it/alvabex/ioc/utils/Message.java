package it.alvabex.ioc.utils;

import java.io.Serializable;

/**
 * Text shown to the user together with its severity. It is Serializable because it travels as an
 * intent extra (the "message" extra of the login screen).
 */
public class Message implements Serializable {

    public enum MessageType {
        INFO,
        WARNING,
        ERROR
    }

    private String text;
    private MessageType type;

    public Message() {
    }

    public Message(String text, MessageType type) {
        this.text = text;
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public MessageType getType() {
        return type;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type + ": " + text;
    }
}
