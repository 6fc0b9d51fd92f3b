/*
 * Base for presenters, holding the context and a typed view and routing each reply to
 * onRequestResult.
 */
package com.telnotix.hamster.mvp;

import android.content.Context;

import com.telnotix.hamster.model.ApiResponse;

/**
 * Keeps the screen, makes the model at once, and hands each of the model's replies to
 * onRequestResult.
 */
public abstract class BasePresenterImpl<V extends BaseView> implements BasePresenter {

    protected Context context;
    protected V view;

    public BasePresenterImpl(Context context, V view) {
        this.context = context;
        this.view = view;
        // initModel runs inside this constructor, before a subclass's own constructor body and
        // field initializers, so it must not rely on fields the subclass sets there.
        initModel(context);
    }

    @Override
    public void onResponse(String url, String content, ApiResponse response) {
        onRequestResult(url, content, response);
    }
}
