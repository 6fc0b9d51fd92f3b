/*
 * Models one entry of a return-order list as a bean that converts both ways with JSON. fromJson
 * reads the flat return fields and passes the goods_items object to the nested
 * ReturnGoodsDetail.fromJson. toJson writes the same keys back, nesting the goods detail's own
 * toJson, so a summary saved as JSON can be read again with matching field names. The nested class
 * mirrors this pair for the single goods entry, adding a formatted shop price and an image handled
 * by PHOTO.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ReturnOrderSummary {

	private String 			sellerId;

	private String 			sellerName;

	private String 			returnId;

	private String 			returnSn;

	private String 			orderSn;

	private String 			returnType;

	private String 			returnStatus;

	private String 			labelReturnStatus;

	private String 			refundPrice;

	private String 			formattedRefundPrice;

	private int 			returnNumber;

	private String 			mobile;

	private String 			applyTime;

	private String 			orderTime;

	/**
	 * Not null on a default-built object, since the constructor fills it. It is null after
	 * fromJson when the input lacks a goods_items object, so code reading it must allow for both.
	 */
	private ReturnGoodsDetail	goodsItems;

	/**
	 * Creates an empty ReturnGoodsDetail so callers that build a summary through setters get a
	 * non-null goods entry; fromJson replaces it straight away.
	 */
	public ReturnOrderSummary() {
		goodsItems = new ReturnGoodsDetail();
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

	public String getOrderSn() {
		return orderSn;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	public void setReturnSn(String returnSn) {
		this.returnSn = returnSn;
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

	public int getReturnNumber() {
		return returnNumber;
	}

	public void setReturnNumber(int returnNumber) {
		this.returnNumber = returnNumber;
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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRefundPrice() {
		return refundPrice;
	}

	public void setRefundPrice(String refundPrice) {
		this.refundPrice = refundPrice;
	}

	public String getFormattedRefundPrice() {
		return formattedRefundPrice;
	}

	public void setFormattedRefundPrice(String formattedRefundPrice) {
		this.formattedRefundPrice = formattedRefundPrice;
	}

	public ReturnGoodsDetail getGoodsItems() {
		return goodsItems;
	}

	public void setGoodsItems(ReturnGoodsDetail goodsItems) {
		this.goodsItems = goodsItems;
	}

	/**
	 * Null input returns null. Missing string keys become empty strings and a missing
	 * return_number becomes 0, so a later toJson writes those empty strings and 0 rather than
	 * dropping the keys.
	 */
	public static ReturnOrderSummary fromJson(JSONObject json) throws JSONException {
		if (json == null)
			return null;

		ReturnOrderSummary model = new ReturnOrderSummary();
		model.sellerId = json.optString("seller_id");
		model.sellerName = json.optString("seller_name");
		model.returnId = json.optString("return_id");
		model.returnSn = json.optString("return_sn");
		model.orderSn = json.optString("order_sn");
		model.returnType = json.optString("return_type");
		model.returnNumber = json.optInt("return_number");
		model.applyTime = json.optString("apply_time");
		model.orderTime = json.optString("order_time");
		model.returnStatus = json.optString("return_status");
		model.labelReturnStatus = json.optString("label_return_status");
		model.mobile = json.optString("mobile");
		model.refundPrice = json.optString("refund_price");
		model.formattedRefundPrice = json.optString("formatted_refund_price");
		// Overwrites the constructor's empty detail. The result is null when goods_items is absent
		// or not an object.
		model.goodsItems = ReturnGoodsDetail.fromJson(json.optJSONObject("goods_items"));
		return model;
	}

	/**
	 * Each put pairs with a key read in fromJson, so fromJson(toJson()) restores the same scalar
	 * values. A field that is still null, as on a default-built object never given that value,
	 * leaves its key out, because org.json's put with a null value removes the key.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("return_id", returnId);
		json.put("return_sn", returnSn);
		json.put("order_sn", orderSn);
		json.put("seller_id", sellerId);
		json.put("seller_name", sellerName);
		json.put("return_number", returnNumber);
		json.put("return_type", returnType);
		json.put("return_status", returnStatus);
		json.put("label_return_status", labelReturnStatus);
		json.put("apply_time", applyTime);
		json.put("order_time", orderTime);
		json.put("mobile", mobile);
		json.put("refund_price", refundPrice);
		json.put("formatted_refund_price", formattedRefundPrice);
		// This guard is needed because fromJson can leave goodsItems null, and calling toJson on
		// it would then throw NullPointerException.
		if (goodsItems != null) {
			json.put("goods_items", goodsItems.toJson());
		}
		return json;
	}

	/**
	 * Goods entry of a summary. Unlike the detail's ReturnGoodsItem, it also keeps
	 * formatted_shop_price and can write itself back to JSON.
	 */
	public static class ReturnGoodsDetail {

		private String 		goodsId;
		private int 		returnNumber;
		private String 		goodsName;
		private String 		goodsPrice;
		private String 		formattedShopPrice;
		private PHOTO 		img;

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

		public String getFormattedShopPrice() {
			return formattedShopPrice;
		}

		public void setFormattedShopPrice(String formattedShopPrice) {
			this.formattedShopPrice = formattedShopPrice;
		}

		public PHOTO getImg() {
			return img;
		}

		public void setImg(PHOTO img) {
			this.img = img;
		}

		/**
		 * Returns null for null input, which is how a summary ends up with no goods entry.
		 */
		public static ReturnGoodsDetail fromJson(JSONObject json) throws JSONException {
			if (json == null)
				return null;

			ReturnGoodsDetail model = new ReturnGoodsDetail();
			model.goodsId = json.optString("goods_id");
			model.returnNumber = json.optInt("return_number");
			model.goodsName = json.optString("goods_name");
			model.goodsPrice = json.optString("goods_price");
			model.formattedShopPrice = json.optString("formatted_shop_price");
			model.img = PHOTO.fromJson(json.optJSONObject("img"));
			return model;
		}

		/**
		 * Writes the same keys fromJson reads. img is nested only when present, since calling its
		 * toJson on null would throw.
		 */
		public JSONObject toJson() throws JSONException {
			JSONObject json = new JSONObject();
			json.put("goods_id", goodsId);
			json.put("return_number", returnNumber);
			json.put("goods_name", goodsName);
			json.put("goods_price", goodsPrice);
			json.put("formatted_shop_price", formattedShopPrice);
			if (img != null) {
				json.put("img", img.toJson());
			}
			return json;
		}

	}

}
