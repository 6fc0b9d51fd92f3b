/*
 * Receives a request code, result code and untyped data when an operation completes.
 */
package com.telnotix.hamster.callback;

public interface ResultCallback {
    void onResult(int requestCode, int resultCode, Object data);
}
