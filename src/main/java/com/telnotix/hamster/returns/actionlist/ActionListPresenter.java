/*
 * Presenter for the action list screen: loads a return's detail by id and hands its logs to the
 * view.
 */
package com.telnotix.hamster.returns.actionlist;

import com.telnotix.hamster.mvp.BasePresenter;
import com.telnotix.hamster.model.RETURN_LOG;

import java.util.ArrayList;

public interface ActionListPresenter extends BasePresenter {
    void showLogs(ArrayList<RETURN_LOG> logs);
    void loadReturnDetail(String returnId);

}
