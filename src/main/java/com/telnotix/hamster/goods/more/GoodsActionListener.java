/*
 * The screen that hosts GoodsMoreDialog implements these callbacks. The dialog casts its context
 * to this interface, closes itself, and then calls exactly one of them with the goods detail it
 * was built with.
 */
package com.telnotix.hamster.goods.more;

import com.telnotix.hamster.model.GOODSDETAIL;

/**
 * What the goods detail's more dialog asks its screen to do with the goods.
 */
public interface GoodsActionListener {

    void openPromoteEditor(GOODSDETAIL goodsDetail);

    void openAlbum(GOODSDETAIL goodsDetail);

    void openDescEditor(GOODSDETAIL goodsDetail);

    void showOffSaleConfirm(GOODSDETAIL goodsDetail);

    void showOnSaleConfirm(GOODSDETAIL goodsDetail);

    void showResetConfirm(GOODSDETAIL goodsDetail);

    void showDeleteConfirm(GOODSDETAIL goodsDetail);

    void reloadGoods(GOODSDETAIL goodsDetail);
}
