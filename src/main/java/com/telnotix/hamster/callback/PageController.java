/*
 * Callbacks for reading, setting, loading and refreshing a numbered page.
 */
package com.telnotix.hamster.callback;

public interface PageController {
    int getPage();
    void setPage(int page);
    void refresh();
    void loadPage(int page);
    void onPageChanged(int page);
}
