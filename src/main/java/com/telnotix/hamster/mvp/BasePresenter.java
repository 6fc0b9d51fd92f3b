package com.telnotix.hamster.mvp;

import android.content.Context;

import com.telnotix.component.request.ApiCallback;
import com.telnotix.hamster.model.ApiResponse;

/**
 * A presenter: it makes its model and hears the model's replies.
 */
public interface BasePresenter extends ApiCallback {

    void initModel(Context context);

    void refreshDetail();

    void onRequestResult(String url, String content, ApiResponse response);
}
