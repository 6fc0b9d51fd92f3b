/*
 * Callback contract carrying a reply body together with its request path.
 */
package com.telnotix.component.request;

public interface ResponseCallback {
	void onResponse(String url, String content);
}
