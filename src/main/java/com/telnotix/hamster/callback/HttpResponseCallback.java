/*
 * Lets several ApiCallback objects register with one request component and be removed one at a
 * time or all together.
 */
package com.telnotix.hamster.callback;

import com.telnotix.component.request.ApiCallback;

/**
 * A request component's listeners, which get each parsed reply.
 */
public interface HttpResponseCallback {

    void addListener(ApiCallback listener);

    void removeListener(ApiCallback listener);

    void clearListeners();
}
