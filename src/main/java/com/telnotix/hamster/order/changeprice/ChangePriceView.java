/*
 * Calls the change-price presenter makes on its screen: show the loaded order, report a successful
 * change, or show an error.
 */
package com.telnotix.hamster.order.changeprice;

import com.telnotix.hamster.mvp.BaseView;
import com.telnotix.hamster.model.ORDER_DETAIL;

public interface ChangePriceView extends BaseView{

    void showDetail(ORDER_DETAIL detail);

    void onChangeSuccess(String result);

    void showError(String error);
}
