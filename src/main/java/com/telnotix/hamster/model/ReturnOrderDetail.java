/*
 * Turns one return-order JSON object into a mutable bean holding the return's ids, status labels,
 * refund amounts, consignee address, times, one returned goods item, image strings and log
 * entries. The static fromJson is the only parser. It reads every scalar with the lenient opt
 * getters, hands the goods_items object to the nested ReturnGoodsItem.fromJson, and appends into
 * the two lists the constructor creates. There is no serializer, so data only flows from JSON into
 * the object. After that, callers read or replace fields through the accessors.
 */
package com.telnotix.hamster.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReturnOrderDetail {

	private String 			userId;

	private String 			sellerId;

	private String 			sellerName;

	private String 			returnId;

	private String 			returnSn;

	private String 			orderId;

	private String 			orderSn;

	private String 			servicePhone;

	private String 			returnType;

	private String 			returnStatus;

	private String 			labelReturnStatus;

	private String 			labelReturnReason;

	private String 			returnDescription;

	private String 			payName;

	private String 			shippingName;

	private String 			invPayee;

	private String 			invContent;

	/**
	 * refundPrice and formattedRefundPrice are both kept as the strings sent; nothing here
	 * converts one into the other or checks that they agree.
	 */
	private String 			refundPrice;

	private String 			formattedRefundPrice;

	private String 			shippingFee;

	/**
	 * fromJson reads this from the key number, not return_number as the nested goods item does;
	 * absent or non-numeric input leaves 0.
	 */
	private int 			returnNumber;

	private String 			consignee;

	private String 			mobile;

	private String 			country;

	private String 			province;

	private String 			city;

	private String 			district;

	private String 			address;

	private String 			applyTime;

	private String 			orderTime;

	private String 			labelOrderSource;

	/**
	 * Holds a single goods object, not a list, despite the plural name; it is null when the JSON
	 * has no goods_items object.
	 */
	private ReturnGoodsItem goodsItems;

	private ArrayList<String> returnImages;

	/**
	 * After fromJson this is in reverse of the JSON order, because the parser inserts each log at
	 * index 0.
	 */
	private ArrayList<RETURN_LOG> returnLogs;

	/**
	 * Both lists start empty, so fromJson can append without null checks and a default-built
	 * object returns empty lists rather than null. setReturnImages and setReturnLogs then swap in
	 * the caller's list object itself.
	 */
	public ReturnOrderDetail() {
		returnImages = new ArrayList<String>();
		returnLogs = new ArrayList<RETURN_LOG>();

	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLabelOrderSource() {
		return labelOrderSource;
	}

	public void setLabelOrderSource(String labelOrderSource) {
		this.labelOrderSource = labelOrderSource;
	}

	public String getPayName() {
		return payName;
	}

	public void setPayName(String payName) {
		this.payName = payName;
	}

	public String getShippingName() {
		return shippingName;
	}

	public void setShippingName(String shippingName) {
		this.shippingName = shippingName;
	}

	public String getInvPayee() {
		return invPayee;
	}

	public void setInvPayee(String invPayee) {
		this.invPayee = invPayee;
	}

	public String getInvContent() {
		return invContent;
	}

	public void setInvContent(String invContent) {
		this.invContent = invContent;
	}

	public String getRefundPrice() {
		return refundPrice;
	}

	public void setRefundPrice(String refundPrice) {
		this.refundPrice = refundPrice;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getReturnId() {
		return returnId;
	}

	public void setReturnId(String returnId) {
		this.returnId = returnId;
	}

	public String getReturnSn() {
		return returnSn;
	}

	public void setReturnSn(String returnSn) {
		this.returnSn = returnSn;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderSn() {
		return orderSn;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	public String getServicePhone() {
		return servicePhone;
	}

	public void setServicePhone(String servicePhone) {
		this.servicePhone = servicePhone;
	}

	public String getReturnType() {
		return returnType;
	}

	public void setReturnType(String returnType) {
		this.returnType = returnType;
	}

	public String getReturnStatus() {
		return returnStatus;
	}

	public void setReturnStatus(String returnStatus) {
		this.returnStatus = returnStatus;
	}

	public String getLabelReturnStatus() {
		return labelReturnStatus;
	}

	public void setLabelReturnStatus(String labelReturnStatus) {
		this.labelReturnStatus = labelReturnStatus;
	}

	public String getLabelReturnReason() {
		return labelReturnReason;
	}

	public void setLabelReturnReason(String labelReturnReason) {
		this.labelReturnReason = labelReturnReason;
	}

	public int getReturnNumber() {
		return returnNumber;
	}

	public void setReturnNumber(int returnNumber) {
		this.returnNumber = returnNumber;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getReturnDescription() {
		return returnDescription;
	}

	public void setReturnDescription(String returnDescription) {
		this.returnDescription = returnDescription;
	}

	public String getFormattedRefundPrice() {
		return formattedRefundPrice;
	}

	public void setFormattedRefundPrice(String formattedRefundPrice) {
		this.formattedRefundPrice = formattedRefundPrice;
	}

	/**
	 * There is no setter, so only fromJson assigns this; on a default-built object it stays null.
	 */
	public String getShippingFee() {
		return shippingFee;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public ReturnGoodsItem getGoodsItems() {
		return goodsItems;
	}

	public void setGoodsItems(ReturnGoodsItem goodsItems) {
		this.goodsItems = goodsItems;
	}

	/**
	 * Returns the live list held by this object, so a caller's additions or removals change it
	 * here too.
	 */
	public ArrayList<String> getReturnImages() {
		return returnImages;
	}

	public void setReturnImages(ArrayList<String> returnImages) {
		this.returnImages = returnImages;
	}

	public ArrayList<RETURN_LOG> getReturnLogs() {
		return returnLogs;
	}

	public void setReturnLogs(ArrayList<RETURN_LOG> returnLogs) {
		this.returnLogs = returnLogs;
	}

	/**
	 * Returns null for null input; otherwise every key is optional. A missing string key yields an
	 * empty string and a missing or non-numeric int yields 0. Fields are assigned directly rather
	 * than through setters because the method is inside the class.
	 */
	public static ReturnOrderDetail fromJson(JSONObject json) throws JSONException {
		if (json == null)
			return null;

		ReturnOrderDetail model = new ReturnOrderDetail();
		model.userId = json.optString("user_id");
		model.sellerId = json.optString("seller_id");
		model.sellerName = json.optString("seller_name");
		model.returnId = json.optString("return_id");
		model.returnSn = json.optString("return_sn");
		model.orderId = json.optString("order_id");
		model.orderSn = json.optString("order_sn");
		model.servicePhone = json.optString("service_phone");
		model.returnType = json.optString("return_type");
		model.returnStatus = json.optString("return_status");
		model.labelReturnStatus = json.optString("label_return_status");
		model.labelReturnReason = json.optString("label_return_reason");
		model.returnDescription = json.optString("return_description");
		model.payName = json.optString("pay_name");
		model.shippingName = json.optString("shipping_name");
		model.invPayee = json.optString("inv_payee");
		model.invContent = json.optString("inv_content");
		model.refundPrice = json.optString("refund_price");
		model.formattedRefundPrice = json.optString("formatted_refund_price");
		model.shippingFee = json.optString("shipping_fee");
		model.returnNumber = json.optInt("number");
		model.consignee = json.optString("consignee");
		model.mobile = json.optString("mobile");
		model.country = json.optString("country");
		model.province = json.optString("province");
		model.city = json.optString("city");
		model.district = json.optString("district");
		model.address = json.optString("address");
		model.applyTime = json.optString("apply_time");
		model.orderTime = json.optString("order_time");
		model.labelOrderSource = json.optString("label_order_source");
		// optJSONObject gives null when the key is absent or not an object, and
		// ReturnGoodsItem.fromJson turns that into null, so goodsItems can end up null.
		model.goodsItems = ReturnGoodsItem.fromJson(json.optJSONObject("goods_items"));
		// Each element is stored in its string form via optString. A missing key, or a value that
		// is not an array, leaves the list empty.
		JSONArray imageArray = json.optJSONArray("return_images");
		if (imageArray != null && imageArray.length() > 0) {
			for (int i = 0; i < imageArray.length(); i++) {
				model.returnImages.add(imageArray.optString(i));
			}
		}

		// The source key is return_log, singular, while the field is returnLogs.
		JSONArray logArray = json.optJSONArray("return_log");
		if (logArray != null && logArray.length() > 0) {
			for (int i = 0; i < logArray.length(); i++) {
				// Inserting at the head reverses order: a JSON array [a, b, c] ends as the list
				// [c, b, a].
				model.returnLogs.add(0, RETURN_LOG.fromJson(logArray.optJSONObject(i)));
			}
		}
		return model;
	}

	/**
	 * Single returned product inside a detail: id, returned quantity, name, price string and an
	 * image built by PHOTO.fromJson.
	 */
	public static class ReturnGoodsItem {

		private String goodsId;
		private int returnNumber;
		private String goodsName;
		private String goodsPrice;
		private PHOTO img;

		public String getGoodsId() {
			return goodsId;
		}

		public void setGoodsId(String goodsId) {
			this.goodsId = goodsId;
		}

		public int getReturnNumber() {
			return returnNumber;
		}

		public void setReturnNumber(int returnNumber) {
			this.returnNumber = returnNumber;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public void setGoodsName(String goodsName) {
			this.goodsName = goodsName;
		}

		public String getGoodsPrice() {
			return goodsPrice;
		}

		public void setGoodsPrice(String goodsPrice) {
			this.goodsPrice = goodsPrice;
		}

		public PHOTO getImg() {
			return img;
		}

		public void setImg(PHOTO img) {
			this.img = img;
		}

		/**
		 * Null in, null out, which is how a detail without goods_items keeps goodsItems null.
		 * Unlike the outer class, this reads the quantity from return_number.
		 */
		public static ReturnGoodsItem fromJson(JSONObject json) throws JSONException {
			if (json == null)
				return null;

			ReturnGoodsItem model = new ReturnGoodsItem();
			model.goodsId = json.optString("goods_id");
			model.returnNumber = json.optInt("return_number");
			model.goodsName = json.optString("goods_name");
			model.goodsPrice = json.optString("goods_price");
			// The img object, or null when it is absent or not an object, goes to PHOTO.fromJson,
			// and whatever that returns is stored as is.
			model.img = PHOTO.fromJson(json.optJSONObject("img"));
			return model;
		}

	}

}
