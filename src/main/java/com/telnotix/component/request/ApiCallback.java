/*
 * Callback that receives a request's path, its raw reply body and the parsed status.
 */
package com.telnotix.component.request;

import com.telnotix.hamster.model.ApiResponse;

public interface ApiCallback {
    
    void onResponse(String url, String content, ApiResponse response);
    
}
