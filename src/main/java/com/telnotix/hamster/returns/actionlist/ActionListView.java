/*
 * Contract the action list presenter calls to display a return's logs.
 */
package com.telnotix.hamster.returns.actionlist;

import com.telnotix.hamster.mvp.BaseView;
import com.telnotix.hamster.model.RETURN_LOG;

import java.util.ArrayList;

public interface ActionListView extends BaseView {
    void showLogs(ArrayList<RETURN_LOG> logs);
}
