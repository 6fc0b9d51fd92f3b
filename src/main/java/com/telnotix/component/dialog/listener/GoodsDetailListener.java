/*
 * Callback that receives a parsed goods detail object to display.
 */
package com.telnotix.component.dialog.listener;

import com.telnotix.hamster.model.GOODSDETAIL;

public interface GoodsDetailListener {
	public void showGoodsDetail(GOODSDETAIL goodsDetail);
}
