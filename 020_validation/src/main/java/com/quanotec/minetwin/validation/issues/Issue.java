/*
 * Holds a validation finding as a severity and a message text. toString returns the message, so
 * printing an issue shows only its text.
 */
package com.quanotec.minetwin.validation.issues;

public class Issue {

    public enum Type {
        ERROR,
        WARNING
    }

    private Type type;
    private String messageError;

    public Issue(Type type, String messageError) {
        this.type = type;
        this.messageError = messageError;
    }

    public Type getType() {
        return type;
    }

    public String getMessageError() {
        return messageError;
    }

    @Override
    public String toString() {
        return getMessageError();
    }
}
