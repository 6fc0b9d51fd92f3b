/*
 * Lets an object be handed the ResultCallback it should report results through.
 */
package com.telnotix.hamster.callback;

public interface ResultCallbackHolder {
    void setCallback(ResultCallback callback);
}
