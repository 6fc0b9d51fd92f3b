/*
 * Holds a seller's profile and converts it to and from a flat JSON object. fromJson and toJson use
 * the same keys, with the seller id under id, and both id and category_id carried as ints. A
 * parsed object written back therefore yields the same fields.
 */
package com.telnotix.hamster.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerInfo {
	
	/**
	 * Read from the key id, not seller_id; it is 0 when that key is missing or not numeric.
	 */
	private int 		sellerId;
	
	private String 		sellerName;
	
	private String 		sellerLogo;
	
	private String 		sellerCategory;
	
	private String 		sellerTelephone;
	
	private String 		sellerProvince;
	
	private String 		sellerCity;
	
	private String 		sellerAddress;
	
	private String 		sellerDescription;
	
	/**
	 * Kept as the string sent; no status values are checked here.
	 */
	private String 		reviewStatus;

	/**
	 * There is a getter but no setter, so only fromJson assigns this.
	 */
	private int 		categoryId;
	
	/**
	 * Leaves every String field null and both ints at 0.
	 */
	public SellerInfo() {}

	public int getCategoryId() {
		return categoryId;
	}

	public String getReviewStatus() {
		return reviewStatus;
	}

	public void setReviewStatus(String reviewStatus) {
		this.reviewStatus = reviewStatus;
	}
	
	public int getSellerId() {
		return sellerId;
	}

	public void setSellerId(int sellerId) {
		this.sellerId = sellerId;
	}

	public String getSellerName() {
		return sellerName;
	}

	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public String getSellerLogo() {
		return sellerLogo;
	}

	public void setSellerLogo(String sellerLogo) {
		this.sellerLogo = sellerLogo;
	}
	
	public String getSellerCategory() {
		return sellerCategory;
	}

	public void setSellerCategory(String sellerCategory) {
		this.sellerCategory = sellerCategory;
	}
	
	public String getSellerTelephone() {
		return sellerTelephone;
	}

	public void setSellerTelephone(String sellerTelephone) {
		this.sellerTelephone = sellerTelephone;
	}

	public String getSellerProvince() {
		return sellerProvince;
	}

	public void setSellerProvince(String sellerProvince) {
		this.sellerProvince = sellerProvince;
	}

	public String getSellerCity() {
		return sellerCity;
	}

	public void setSellerCity(String sellerCity) {
		this.sellerCity = sellerCity;
	}
	
	public String getSellerAddress() {
		return sellerAddress;
	}

	public void setSellerAddress(String sellerAddress) {
		this.sellerAddress = sellerAddress;
	}

	public String getSellerDescription() {
		return sellerDescription;
	}

	public void setSellerDescription(String sellerDescription) {
		this.sellerDescription = sellerDescription;
	}

	/**
	 * Null input returns null. Absent string keys become empty strings and absent int keys 0, so
	 * an object built here writes every key back out in toJson.
	 */
	public static SellerInfo fromJson(JSONObject json) throws JSONException {
        if (json == null) return null;

        SellerInfo model = new SellerInfo();
        model.sellerId = json.optInt("id");
        model.sellerName = json.optString("seller_name");
        model.sellerAddress = json.optString("seller_address");
        model.sellerCategory = json.optString("seller_category");
        model.sellerCity = json.optString("seller_city");
        model.sellerLogo = json.optString("seller_logo");
        model.sellerProvince = json.optString("seller_province");
        model.sellerTelephone = json.optString("seller_telephone");
        model.sellerDescription = json.optString("seller_description");
        model.reviewStatus = json.optString("review_status");
        model.categoryId = json.optInt("category_id");
        return model;
    }

    /**
     * A String field that is still null, as after the no-argument constructor, drops its key,
     * because org.json's put removes a key given null. The two int fields are always written.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", sellerId);
        json.put("seller_name", sellerName);
        json.put("seller_address", sellerAddress);
        json.put("seller_category", sellerCategory);
        json.put("seller_city", sellerCity);
        json.put("seller_logo", sellerLogo);
        json.put("seller_province", sellerProvince);
        json.put("seller_telephone", sellerTelephone);
        json.put("seller_description", sellerDescription);
        json.put("review_status", reviewStatus);
        json.put("category_id", categoryId);
        return json;
    }

}
