package com.telnotix.hamster.returns.payback;

import com.telnotix.hamster.returns.detail.ReturnDetailSource;

/**
 * Refund operation shared by the presenter and the model.
 */
public interface PayBackOperator extends ReturnDetailSource {

    /**
     * typeAcount is "user_account" or "offline". money and pay_money are passed as raw text.
     */
    void refund(final String return_id ,final String typeAcount,final String money,final String pay_money,final String remark);

}
