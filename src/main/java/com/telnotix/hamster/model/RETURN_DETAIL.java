/*
 * Flattens one ReturnOrderDetail bean into the return's own fields plus three nested groups, so a
 * screen can read the consignee, order and goods data separately. fromBean copies each value
 * straight from the bean's getters without parsing or defaulting it. The nested objects are
 * created with the instance and filled in place, never replaced. The goods group comes from the
 * bean's single goods item when there is one; otherwise only its count is taken from the bean
 * itself.
 */
package com.telnotix.hamster.model;

import java.util.ArrayList;

/**
 * One return as its screens show it, made from the server's ReturnOrderDetail: the return's own
 * fields, its consignee, its order and its goods.
 */
public class RETURN_DETAIL {

    private String return_id;
    private String user_id;
    private String return_status;
    private String label_return_status;
    private String label_return_reason;
    private String return_description;
    private String apply_time;
    private String refund_price;
    /**
     * The return's images are plain address strings, unlike Goods.image, which is a PHOTO.
     */
    private ArrayList<String> return_images;
    private ArrayList<RETURN_LOG> return_log;
    /**
     * The three nested holders are created with the instance and only have their fields set, never
     * reassigned, so getConsigneeDetail, getOrder and getGoods never return null.
     */
    private ConsigneeDetail consigneeDetail = new ConsigneeDetail();
    private Order order = new Order();
    private Goods goods = new Goods();

    /**
     * bean must not be null, because its getters are called at once with no check. The two lists
     * are whatever the bean's getters return.
     */
    public static RETURN_DETAIL fromBean(ReturnOrderDetail bean) {
        RETURN_DETAIL detail = new RETURN_DETAIL();
        detail.return_id = bean.getReturnId();
        detail.user_id = bean.getUserId();
        detail.return_status = bean.getReturnStatus();
        detail.label_return_status = bean.getLabelReturnStatus();
        detail.label_return_reason = bean.getLabelReturnReason();
        detail.return_description = bean.getReturnDescription();
        detail.apply_time = bean.getApplyTime();
        detail.refund_price = bean.getRefundPrice();
        detail.return_images = bean.getReturnImages();
        detail.return_log = bean.getReturnLogs();

        // The bean's province, city and district go into the _name fields, which hold region
        // names.
        detail.consigneeDetail.consignee = bean.getConsignee();
        detail.consigneeDetail.mobile = bean.getMobile();
        detail.consigneeDetail.address = bean.getAddress();
        detail.consigneeDetail.province_name = bean.getProvince();
        detail.consigneeDetail.city_name = bean.getCity();
        detail.consigneeDetail.district_name = bean.getDistrict();

        // Two fields are renamed here: orderFrom takes the bean's order-source label, and
        // createTime takes its order time.
        detail.order.payName = bean.getPayName();
        detail.order.shippingName = bean.getShippingName();
        detail.order.invPayee = bean.getInvPayee();
        detail.order.invContent = bean.getInvContent();
        detail.order.orderSn = bean.getOrderSn();
        detail.order.orderId = bean.getOrderId();
        detail.order.orderFrom = bean.getLabelOrderSource();
        detail.order.createTime = bean.getOrderTime();
        detail.order.shippingFee = bean.getShippingFee();

        // The bean carries one goods item, not a list.
        ReturnOrderDetail.ReturnGoodsItem item = bean.getGoodsItems();
        if (item != null) {
            detail.goods.name = item.getGoodsName();
            // When an item is present, the returned count comes from the item.
            detail.goods.number = item.getReturnNumber();
            detail.goods.price = item.getGoodsPrice();
            detail.goods.image = item.getImg();
        } else {
            // When there is no item, name and price keep their empty-string defaults and image
            // keeps its empty PHOTO; only the count is read from the bean. For example, a bean
            // with no item and a return number of 2 gives goods with name "" and number 2.
            detail.goods.number = bean.getReturnNumber();
        }
        return detail;
    }

    public String getReturn_id() {
        return return_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getReturn_status() {
        return return_status;
    }

    public String getLabel_return_status() {
        return label_return_status;
    }

    public String getLabel_return_reason() {
        return label_return_reason;
    }

    public String getReturn_description() {
        return return_description;
    }

    public String getApply_time() {
        return apply_time;
    }

    public String getRefund_price() {
        return refund_price;
    }

    public ArrayList<String> getReturn_images() {
        return return_images;
    }

    public ArrayList<RETURN_LOG> getReturn_log() {
        return return_log;
    }

    public ConsigneeDetail getConsigneeDetail() {
        return consigneeDetail;
    }

    public Order getOrder() {
        return order;
    }

    public Goods getGoods() {
        return goods;
    }

    /** Who the goods went to; the region parts are names. */
    public static class ConsigneeDetail {
        /**
         * These fields have no setters. Only RETURN_DETAIL.fromBean fills them, which it can do
         * because an outer class may reach a nested class's private fields.
         */
        private String consignee;
        private String mobile;
        private String address;
        private String province_name;
        private String city_name;
        private String district_name;

        public String getConsignee() {
            return consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getDistrict_name() {
            return district_name;
        }
    }

    /** The order the return was made on. */
    public static class Order {
        /**
         * Filled only by fromBean; every value is kept as a string, including orderId and
         * shippingFee.
         */
        private String payName;
        private String shippingName;
        private String invPayee;
        private String invContent;
        private String orderSn;
        private String orderId;
        private String orderFrom;
        private String createTime;
        private String shippingFee;

        public String getPayName() {
            return payName;
        }

        public String getShippingName() {
            return shippingName;
        }

        public String getInvPayee() {
            return invPayee;
        }

        public String getInvContent() {
            return invContent;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderFrom() {
            return orderFrom;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getShippingFee() {
            return shippingFee;
        }
    }

    /** The returned goods. */
    public static class Goods {
        /**
         * The defaults are an empty name and price, a count of 0, and a PHOTO from fromJson(null)
         * whose thumb and url are null; these show through when fromBean finds no goods item.
         */
        private String name = "";
        private int number;
        private String price = "";
        private PHOTO image = PHOTO.fromJson(null);

        public String getName() {
            return name;
        }

        public int getNumber() {
            return number;
        }

        public String getPrice() {
            return price;
        }

        public PHOTO getImage() {
            return image;
        }
    }
}
