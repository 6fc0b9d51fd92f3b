/*
 * Joins the request callback with a presenter's own hooks: initModel makes the model, and
 * onRequestResult receives each reply.
 */
package com.telnotix.hamster.mvp;

import android.content.Context;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.hamster.model.ApiResponse;

/**
 * A presenter: it makes its model and hears the model's replies. The screen's lifecycle hooks do
 * nothing unless a presenter needs them; onDestroy lets go of the model.
 */
public interface BasePresenter extends ApiCallback {

    void initModel(Context context);

    /**
     * Receives the same url, content and response as ApiCallback.onResponse; BasePresenterImpl
     * forwards one to the other.
     */
    void onRequestResult(String url, String content, ApiResponse response);

    default void onStart() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }
}
