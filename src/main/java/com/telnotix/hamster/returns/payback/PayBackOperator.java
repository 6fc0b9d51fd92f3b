package com.telnotix.hamster.returns.payback;

import com.telnotix.hamster.returns.detail.ReturnDetailSource;

/**
 * Refund operation shared by the presenter and the model.
 */
public interface PayBackOperator extends ReturnDetailSource {

    /**
     * refundType is "user_account" or "offline". refundAmount and shippingFee are passed as raw text.
     */
    void refund(final String return_id ,final String refundType,final String refundAmount,final String shippingFee,final String remark);

}
