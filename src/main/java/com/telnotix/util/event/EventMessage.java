/*
 * An immutable value carried on the EventBus. The one-argument constructor sets messageId to 0, so
 * a message built from text alone reads back an id of 0.
 */
package com.telnotix.util.event;

/**
 * A message posted on the EventBus: its text, and an id where the text alone does not say what it
 * is for.
 */
public class EventMessage {

    private final String message;
    private final int messageId;

    public EventMessage(String message) {
        this(message, 0);
    }

    public EventMessage(String message, int messageId) {
        this.message = message;
        this.messageId = messageId;
    }

    public String getMessage() {
        return message;
    }

    public int getMessageId() {
        return messageId;
    }
}
